/*
 * Holds the table and column name strings for the journal table and the image table, so queries
 * and table creation use the same text.
 */
package com.symenix.pragapp.myalbum;

/**
 * Table and column names of the tables MyDbHelper creates.
 */
public final class SymeNixDatabaseContract {

	public static abstract class Journal {
		public static final String TABLE_NAME = "journal";
		public static final String JID = "journal_id";
		public static final String DESCRIPTION = "journal_description";
		public static final String CREATE_DATE = "journal_create_date";
		public static final String JOURNAL_DATE = "journal_date";
	}

	public static abstract class JournalImage {
		public static final String TABLE_NAME = "journal_image";
		/**
		 * Has the same column name as Journal.JID, which is how an image row is tied to a journal.
		 */
		public static final String JID = "journal_id";
		public static final String IM_URL = "im_url";
		public static final String IM_TAG = "im_tag";
	}
}
