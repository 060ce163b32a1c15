/*
 * Holds one journal entry's description and its create, update and entry dates as strings, set
 * only through the four-argument constructor; the no-argument one leaves all four null, and there
 * are no setters.
 */
package com.symenix.pragapp.myalbum;

public class Journal {
	private String journal_description;
	private String journal_create_date;
	private String journal_update_date;
	private String journal_date;
	
	public Journal(){
	
	}
	
	public Journal(String j_description, String j_create_date, String j_update_date, String j_date){
		this.journal_description = j_description;
		this.journal_create_date = j_create_date;
		this.journal_update_date = j_update_date;
		this.journal_date = j_date;
		
	}
	
	public String getJournal_date() {
		return journal_date;
	}
	
	public String getJournal_description() {
		return journal_description;
	}
	
	public String getJournal_create_date() {
		return journal_create_date;
	}
	
	public String getJournal_update_date() {
		return journal_update_date;
	}
	
	
}
