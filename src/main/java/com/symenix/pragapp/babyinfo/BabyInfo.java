/*
 * Holds one row of baby information: an id, a week number and a description text, set only through
 * the three-argument constructor and read through getters.
 */
package com.symenix.pragapp.babyinfo;

public class BabyInfo {
	
	private int baby_id;
	private int weak;
	private String baby_description;
	
	public BabyInfo() {
		
	}
	
	public BabyInfo(int b_id, int b_weak, String description) {
		this.baby_id = b_id;
		this.weak = b_weak;
		this.baby_description = description;
	}

	public int getBaby_id() {
		return baby_id;
	}

	public int getWeak() {
		return weak;
	}

	public String getBaby_description() {
		return baby_description;
	}

}
