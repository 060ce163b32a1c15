/*
 * Creates the app's SQLite schema the first time the database is opened: journal_image, journal
 * and tbl_bayInfo. journal_image.journal_id links an image to a journal only by value, with no
 * foreign key. onUpgrade is empty, so raising the version leaves existing tables unchanged.
 */
package com.symenix.pragapp.myalbum;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper{

	public MyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// im_id as INTEGER primary key aliases the SQLite rowid, so an insert that omits it gets a
		// new id assigned.
		db.execSQL("CREATE TABLE journal_image (journal_id int,im_id INTEGER primary key, im_url varchar(80),im_tag varchar(80),im_latitude varchar(80),im_longitude varchar(80),cap_date varchar(80))");
		db.execSQL("CREATE TABLE journal (journal_id INTEGER primary key, journal_description varchar(5000), journal_create_date varchar(80),journal_update_date varchar(80),journal_date varchar(80))");
		db.execSQL("CREATE TABLE tbl_bayInfo (baby_id INTEGER primary key autoincrement, weak int, baby_desciption varchar(255))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		
	}

}
