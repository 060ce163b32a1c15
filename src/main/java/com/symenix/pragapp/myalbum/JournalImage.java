/*
 * Carries one journal_image row: URL, tag, coordinates, capture date and owning journal id.
 * Neither constructor sets thumb_url, so getThumb_url returns null, and toString yields only the
 * image URL.
 */
package com.symenix.pragapp.myalbum;

public class JournalImage {
	private String image_url;
	private String thumb_url;
	private String image_tag;
	private String image_latitude;
	private String image_longitude;
	private String capture_date;
	private int journal_id;
	
	public JournalImage(){
	
	}
	
	/**
	 * Package-private, so only code in this package, such as ImagePreferenceActivity, builds
	 * filled instances.
	 */
	JournalImage(String im_url,  String im_tag, String im_latitude, String im_longitude, String cap_date, int j_id){
		this.image_url = im_url;
		this.image_tag = im_tag;
		this.image_latitude = im_latitude;
		this.image_longitude = im_longitude;
		this.capture_date = cap_date;
		this.journal_id=j_id;
	}
	
	public int getJournal_id() {
		return journal_id;
	}
	
	public String getImage_url() {
		return image_url;
	}
	
	public String getImage_latitude() {
		return image_latitude;
	}

	public String getImage_tag() {
		return image_tag;
	}
	
	public String getImage_longitude() {
		return image_longitude;
	}
	
	public String getCapture_date() {
		return capture_date;
	}
	
	public String getThumb_url() {
		return thumb_url;
	}
	
	@Override
	public String toString() {
		 
		return  image_url;
	}
	
}
