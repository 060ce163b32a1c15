/*
 * Tests Settings' backup and restore. choose opens the "Data Backup & Restore" dialog and picks
 * one option. A backup writes a SymeNix_*.zip of the photos and TwinsAppdb.sqlite to external
 * storage and offers it through a share chooser. A restore runs from RestoreActivity on a chosen
 * zip and ends in an alert. Within a test the database and external storage carry over from step
 * to step. backup() therefore requires exactly one SymeNix_ zip, so extra zips are written only
 * after it has been called.
 */
package com.symenix.pragapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.ZipFile;

/** Settings → Data Backup & Restore → Back-Up Data / Restore Data. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks "Data Backup & Restore", then the choice at pos (0 Back-Up Data, 1 Restore Data). */
	static void choose(BabySettingActivity a, int pos) {
		((ListView) a.findViewById(R.id.settingListView)).performItemClick(null, 2, 2);
		idle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, pos, pos);
		idle();
	}

	static File backup() {
		File[] zips = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("SymeNix_") && n.endsWith(".zip"));
		// Any second matching zip, such as the hand-made ones in the failure test, makes this
		// fail, so those are written only after backup() has run.
		assertEquals(1, zips.length);
		return zips[0];
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Picks the zip on the restore screen and waits until the progress dialog is gone; returns the alert. */
	static String restore(String name) throws Exception {
		// The restore screen is built directly with a one-name fileList extra, skipping the
		// Settings path.
		RestoreActivity r = Robolectric.buildActivity(RestoreActivity.class, new Intent()
				.putStringArrayListExtra("fileList", new ArrayList<>(Arrays.asList(name)))).setup().get();
		((ListView) r.findViewById(R.id.restoreListView)).performItemClick(null, 0, 0);
		// The loop polls every 10 ms for up to 5 s until the progress dialog exists and is hidden,
		// idling the main looper so results posted from the restore thread can run. A timeout
		// reaches the assertFalse below and fails there.
		for (long end = System.currentTimeMillis() + 5000; (r.progDialog == null || r.progDialog.isShowing())
				&& System.currentTimeMillis() < end; idle()) {
			Thread.sleep(10);
		}
		assertFalse(r.progDialog.isShowing());
		return alert();
	}

	@Test
	public void backUpZipsPhotosAndDatabaseAndSendsIt() throws Exception {
		BabySettingActivity a = Robolectric.setupActivity(BabySettingActivity.class);
		int jid = TestData.entry(a, "2026-3-7", "first kicks");
		TestData.addPhoto(a, jid, TestData.photo("red", Color.RED), "red");
		TestData.addPhoto(a, jid, TestData.photo("blue", Color.BLUE), "blue");
		choose(a, 0);

		File zip = backup();
		try (ZipFile z = new ZipFile(zip)) {
			HashSet<String> names = new HashSet<>();
			z.stream().forEach(e -> names.add(e.getName()));
			// Entries are stored by bare file name, without folders, alongside the database file.
			assertEquals(new HashSet<>(Arrays.asList("red.jpg", "blue.jpg", "TwinsAppdb.sqlite")), names);
		}
		// The backup ends by starting a chooser around an ACTION_SEND whose stream is the zip's
		// file URI.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(zip), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void restorePutsTheBackupBack() throws Exception {
		BabySettingActivity a = Robolectric.setupActivity(BabySettingActivity.class);
		choose(a, 1);
		// Before any backup exists, choosing restore only raises this alert.
		assertEquals("No file found for data restore", alert());

		int jid = TestData.entry(a, "2026-3-7", "in the backup");
		TestData.addPhoto(a, jid, TestData.photo("red", Color.RED), "red");
		choose(a, 0);
		ImageDataAdapter db = new ImageDataAdapter(a);
		// After the backup the entry and its photo are deleted and a different entry is added.
		// Only a real restore can bring the database back to exactly the backed-up rows.
		db.deleteImageID(jid);
		db.deleteJournalId(jid);
		TestData.entry(a, "2026-3-8", "after the backup");

		// Clearing the earlier chooser intent means the next started activity is the restore
		// screen.
		shadowOf(a).clearNextStartedActivities();
		choose(a, 1);
		RestoreActivity r = Robolectric.buildActivity(RestoreActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView files = r.findViewById(R.id.restoreListView);
		assertEquals(backup().getName(), files.getItemAtPosition(0));
		files.performItemClick(null, 0, 0);
		// Here the wait ends on the success alert itself, with the same 5 s cap.
		for (long end = System.currentTimeMillis() + 5000; !alert().equals("Data Restore Successfully")
				&& System.currentTimeMillis() < end; idle()) {
			Thread.sleep(10);
		}
		assertEquals("Data Restore Successfully", alert());
		db = new ImageDataAdapter(a);
		assertEquals(Collections.singletonList("in the backup"), db.getDescriptionList());
		assertEquals(Collections.singletonList("red"), db.getImgTagArrayList());
		// Dismissing the success alert finishes the restore screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(r.isFinishing());
	}

	// a backup missing a photo is not sent; a zip without the database, or one cut short, is not
	// reported as restored
	@Test
	public void failedBackUpOrRestoreIsNotShownAsDone() throws Exception {
		BabySettingActivity a = Robolectric.setupActivity(BabySettingActivity.class);
		String photo = Uri.parse(TestData.photo("red", Color.RED)).getPath();
		TestData.addPhoto(a, TestData.entry(a, "2026-3-7", "kept"), "file://" + photo, "red");
		choose(a, 0);
		byte[] zip = Files.readAllBytes(backup().toPath());
		File dir = Environment.getExternalStorageDirectory();
		// Half of a valid zip's bytes gives a cut-short archive for the restore check.
		Files.write(new File(dir, "SymeNix_cut.zip").toPath(), Arrays.copyOf(zip, zip.length / 2));
		// The zip helper is given only the photo, producing an archive with no database.
		assertTrue(BabySettingActivity.zip(new String[] { photo }, dir + "/SymeNix_nodb.zip"));

		// Once the photo file is gone, the next backup must start no chooser and alert failure.
		new File(photo).delete();
		shadowOf(a).clearNextStartedActivities();
		choose(a, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Data Backup Failed", alert());

		assertEquals("Data Restore Failed", restore("SymeNix_nodb.zip"));
		assertEquals("Data Restore Failed", restore("SymeNix_cut.zip"));
	}
}
