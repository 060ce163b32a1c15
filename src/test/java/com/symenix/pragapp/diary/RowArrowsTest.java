/*
 * Checks that the left and right arrows on a diary row move only that row's photo gallery, in the
 * entry list, in search results and on the landing screen. step finds the row by its photo count,
 * taps the arrows in the given order and records the gallery's selected position before and after
 * each tap as one space-separated string.
 */
package com.symenix.pragapp.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyUnlockActivity;
import com.symenix.pragapp.myalbum.TestData;
import com.symenix.pragapp.search.BabySearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RowArrowsTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the arrows of the row with that many photos; returns its gallery's position after each tap. */
	static String step(Activity screen, int listId, int photos, String arrows) {
		ListView list = (ListView) screen.findViewById(listId);
		// Scans laid-out rows from the top for the first whose gallery holds the given number of
		// photos; if none matches, getChildAt runs past the end and returns null.
		View v = list.getChildAt(0);
		for (int i = 1; ((Gallery) v.findViewById(R.id.galleryCal)).getCount() != photos; i++)
			v = list.getChildAt(i);
		Gallery gallery = (Gallery) v.findViewById(R.id.galleryCal);
		// Every expected string starts at 1, so the gallery is expected to open on its second
		// photo.
		String seen = "" + gallery.getSelectedItemPosition();
		for (char c : arrows.toCharArray()) {
			v.findViewById(c == '>' ? R.id.right_arrow_imageview : R.id.left_arrow_imageview).performClick();
			idle();
			seen += " " + gallery.getSelectedItemPosition();
		}
		return seen;
	}

	@Test
	public void rowArrowsStepThroughThatRowsPhotos() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
		int three = TestData.entry(ctx, "2020-3-7", "three photos");
		// One entry is dated years back and the other today; on the landing screen only the
		// two-photo row is looked for.
		int two = TestData.entry(ctx, today, "two photos");
		for (int i = 0; i < 3; i++)
			TestData.addPhoto(ctx, three, TestData.photo("t" + i, Color.RED), "t" + i);
		for (int i = 0; i < 2; i++)
			TestData.addPhoto(ctx, two, TestData.photo("w" + i, Color.BLUE), "w" + i);

		Activity diary = Robolectric.setupActivity(DiaryEntryListActivity.class);
		idle();
		// Taps past either end keep the position: from 2 a right stays at 2, and from 0 a left
		// stays at 0.
		assertEquals("1 2 2 1 0 0", step(diary, R.id.entryListView, 3, ">><<<"));
		assertEquals("1 0 1 1", step(diary, R.id.entryListView, 2, "<>>"));

		// The word photos appears in both descriptions, so the search should list both rows.
		BabySearchActivity search = Robolectric.setupActivity(BabySearchActivity.class);
		((EditText) search.findViewById(R.id.txtSearch)).setText("photos");
		idle();
		assertEquals("1 2 2 1", step(search, R.id.entryListView, 3, ">><"));

		Activity unlock = Robolectric.setupActivity(BabyUnlockActivity.class);
		idle();
		// Two photos go 1, then 0 and 0 on the left taps, then 1 and 1 on the right taps, clamped
		// at both ends.
		assertEquals("1 0 0 1 1", step(unlock, R.id.listView1, 2, "<<>>"));
	}
}
