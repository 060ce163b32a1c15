/*
 * Robolectric tests for sharing a diary entry from ImageDeatilViewActivity. shareAndRead clicks
 * the share button and returns the alert it raised; share also confirms and waits for the
 * background task; online makes the network look connected. The posts are checked through
 * Facebook.requests, a static list that every request call appends to, so each test clears it
 * before counting. online must come before share, because with no active network the first alert
 * is the no-network warning and share's opening assertion fails.
 */
package com.symenix.pragapp.myalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.facebook.android.Facebook;
import com.symenix.pragapp.R;
import com.symenix.pragapp.diary.DiaryEntryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Idling the main looper lets the click handler run and show its dialog before the newest
	 * alert's message is read, whether that is the warning or the confirm prompt.
	 */
	static String shareAndRead(Activity entry) {
		entry.findViewById(R.id.btnShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Share icon, then Share in the confirm dialog; the sharing runs on a worker thread to its end. */
	static String share(Activity entry) throws InterruptedException {
		assertEquals("Are you sure you want to share this Journal.", shareAndRead(entry));
		// A single-thread executor is swapped in for the AsyncTask's executor, so the test holds
		// the thread it later shuts down and waits on.
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// In this dialog the negative button is the one that starts the share.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// shutdown lets the queued task finish. awaitTermination's result is ignored, so after a
		// 10 s timeout the assertions still run.
		background.shutdown();
		background.awaitTermination(10, TimeUnit.SECONDS);
		// A second idle runs whatever the finished task posted back to the main thread, including
		// the result alert.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void online(Activity entry) {
		ConnectivityManager cm = (ConnectivityManager) entry.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void shareWarnsWithoutNetworkAndHandsTextAndTaggedPhotosToTheSignIn() throws Exception {
		// This bare activity only serves as a Context for writing the entry and its photos.
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int jid = TestData.entry(ctx, "2026-3-7", "Our first scan");
		TestData.addPhoto(ctx, jid, TestData.photo("a", Color.RED), "left twin");
		TestData.addPhoto(ctx, jid, TestData.photo("b", Color.BLUE), "right twin");
		// The entry is opened the way a user reaches it: click the first diary row, then build
		// ImageDeatilViewActivity from the intent that click started.
		DiaryEntryListActivity diary = Robolectric.setupActivity(DiaryEntryListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) diary.findViewById(R.id.entryListView)).getChildAt(0).performClick();
		Activity entry = Robolectric.buildActivity(ImageDeatilViewActivity.class,
				shadowOf(diary).getNextStartedActivity()).setup().get();
		ConnectivityManager cm = (ConnectivityManager) entry.getSystemService(Context.CONNECTIVITY_SERVICE);
		Facebook.requests.clear();

		// A null active network produces the no-network warning instead of the confirm prompt.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("There is no network so please try again later.", shareAndRead(entry));

		online(entry);
		assertEquals("Share Successfully", share(entry));
		// Three requests are made: one feed post carrying the text, then one photo post per photo
		// in insertion order. The [1-9][0-9]* pattern requires a non-empty byte array.
		assertEquals(3, Facebook.requests.size());
		assertTrue(Facebook.requests.get(0).matches("POST me/feed .* message=Our first scan .*"));
		assertTrue(Facebook.requests.get(1).matches("POST me/photos caption=left twin .* photo=[1-9][0-9]* bytes.*"));
		assertTrue(Facebook.requests.get(2).matches("POST me/photos caption=right twin .* photo=[1-9][0-9]* bytes.*"));
	}

	@Test
	public void anUnreadablePhotoOrAFailedPostIsToldAndNotShownAsSuccess() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int jid = TestData.entry(ctx, "2026-3-7", "Our first scan");
		// Plain text saved as .jpg, with invalid image data disallowed, makes the decode of this
		// first photo fail.
		File bad = new File(Environment.getExternalStorageDirectory(), "bad.jpg");
		Files.write(bad.toPath(), "not a photo".getBytes());
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		TestData.addPhoto(ctx, jid, Uri.fromFile(bad).toString(), "unreadable");
		TestData.addPhoto(ctx, jid, TestData.photo("a", Color.RED), "left twin");
		ImageDeatilViewActivity entry = Robolectric.buildActivity(ImageDeatilViewActivity.class,
				new Intent(ctx, ImageDeatilViewActivity.class).putExtra("jid", jid)).setup().get();
		online(entry);
		Facebook.requests.clear();

		assertNotEquals("Share Successfully", share(entry));
		assertEquals("java.io.IOException: " + Uri.fromFile(bad), ShadowToast.getTextOfLatestToast());
		// The unreadable photo produces no request, so only the feed post and the readable photo's
		// post remain, the photo at index 1.
		assertEquals(2, Facebook.requests.size());
		assertTrue(Facebook.requests.get(1).startsWith("POST me/photos caption=left twin "));

		// Replacing the facebook field makes every request throw, which tests a failed post
		// instead of a failed read.
		entry.facebook = new Facebook("offline") {
			@Override
			public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
				throw new IOException("offline");
			}
		};
		assertNotEquals("Share Successfully", share(entry));
		assertEquals("java.io.IOException: offline", ShadowToast.getTextOfLatestToast());
	}
}
