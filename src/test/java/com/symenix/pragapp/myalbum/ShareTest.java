package com.symenix.pragapp.myalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	static String shareAndRead(Activity entry) {
		entry.findViewById(R.id.btnShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void shareWarnsWithoutNetworkAndHandsTextAndTaggedPhotosToTheSignIn() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int jid = TestData.entry(ctx, "2026-3-7", "Our first scan");
		TestData.addPhoto(ctx, jid, TestData.photo("a", Color.RED), "left twin");
		TestData.addPhoto(ctx, jid, TestData.photo("b", Color.BLUE), "right twin");
		DiaryEntryListActivity diary = Robolectric.setupActivity(DiaryEntryListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) diary.findViewById(R.id.entryListView)).getChildAt(0).performClick();
		Activity entry = Robolectric.buildActivity(ImageDeatilViewActivity.class,
				shadowOf(diary).getNextStartedActivity()).setup().get();
		ConnectivityManager cm = (ConnectivityManager) entry.getSystemService(Context.CONNECTIVITY_SERVICE);
		Facebook.requests.clear();

		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("There is no network so please try again later.", shareAndRead(entry));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("Are you sure you want to share this Journal.", shareAndRead(entry));
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		background.shutdown();
		background.awaitTermination(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Share Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(3, Facebook.requests.size());
		assertTrue(Facebook.requests.get(0).matches("POST me/feed .* message=Our first scan .*"));
		assertTrue(Facebook.requests.get(1).matches("POST me/photos caption=left twin .* photo=[1-9][0-9]* bytes.*"));
		assertTrue(Facebook.requests.get(2).matches("POST me/photos caption=right twin .* photo=[1-9][0-9]* bytes.*"));
	}
}
