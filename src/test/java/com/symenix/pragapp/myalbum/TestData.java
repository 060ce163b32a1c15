package com.symenix.pragapp.myalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Diary entries and photos for tests, written through the app's own ImageDataAdapter. */
public final class TestData {

	/** Adds a saved entry (create date set) for the date and returns its journal id. */
	public static int entry(Context c, String date, String text) {
		ImageDataAdapter a = new ImageDataAdapter(c);
		a.addJournal(new Journal(text, "2026-12-1", "2026-12-1", date));
		return a.getLastRowId();
	}

	/** Writes a small JPEG under external storage and returns its file: URI text. */
	public static String photo(String name, int color) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "photos");
		dir.mkdirs();
		File f = new File(dir, name + ".jpg");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(f).toString();
	}

	/** Stores a photo row under the journal id. */
	public static void addPhoto(Context c, int jid, String url, String tag) {
		new ImageDataAdapter(c).addImage(new JournalImage(url, tag, null, null, "2026-12-1", jid));
	}
}
