/*
 * Tests BabySearchActivity. Text typed into txtSearch lists matching entry texts and photo tags,
 * paints each match red, shows a "No results found" row when nothing matches, and opens the
 * matched entry on click. type builds the activity on its first call and keeps it in the search
 * and list fields, so later calls retype on the same screen. shown flattens a row into its text
 * plus its red parts, which lets the assertions compare one string.
 */
package com.symenix.pragapp.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.myalbum.ImageDeatilViewActivity;
import com.symenix.pragapp.myalbum.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	BabySearchActivity search;
	ListView list;

	/**
	 * Idling after setText lets the text-change handling refill the list before the caller reads
	 * it.
	 */
	void type(String text) {
		if (search == null) {
			search = Robolectric.buildActivity(BabySearchActivity.class).setup().get();
			list = (ListView) search.findViewById(R.id.entryListView);
		}
		((EditText) search.findViewById(R.id.txtSearch)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The row view is built straight from the adapter, so it can be read without the ListView
	 * laying out its children.
	 */
	View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The row's text, then the parts shown in red after a "|". */
	static String shown(View row) {
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.diaryTableTxt)).getText();
		StringBuilder sb = new StringBuilder(text + "|");
		// Each red span adds its covered text and a ";", in the order getSpans returns them. Other
		// colours are skipped.
		for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			if (s.getForegroundColor() == Color.RED)
				sb.append(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)) + ";");
		return sb.toString();
	}

	@Test
	public void findsEntriesAndTagsWithTheMatchInRedAndOpensTheEntry() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		TestData.entry(ctx, "2026-3-7", "We walked in the park today");
		// This entry's text does not contain "park", so it can match only through its "park bench"
		// tag. The "scan" tag matches nothing.
		int visit = TestData.entry(ctx, "2026-3-9", "Doctor visit");
		TestData.addPhoto(ctx, visit, TestData.photo("bench", Color.RED), "park bench");
		TestData.addPhoto(ctx, visit, TestData.photo("scan", Color.BLUE), "scan");

		type("park");
		// Two rows appear, one for the matching entry text and one for the matching tag. Each row
		// shows its entry's date in long form, for example 2026-3-7 as "Saturday, March 7, 2026".
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("We walked in the park today|park;", shown(row(0)));
		assertEquals("Saturday, March 7, 2026", ((TextView) row(0).findViewById(R.id.txtEntryDate)).getText().toString());
		assertEquals("park bench|park;", shown(row(1)));
		assertEquals("Monday, March 9, 2026", ((TextView) row(1).findViewById(R.id.txtEntryDate)).getText().toString());

		type("zebra");
		assertEquals("No results found", list.getAdapter().getItem(0));
		// Clicking the "No results found" row must not start any activity.
		list.performItemClick(row(0), 0, 0);
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		type("park");
		// The tag row opens the entry that owns the photo, marked "come from search". That entry
		// shows its own text and both of its photos.
		row(1).performClick();
		Intent in = shadowOf(search).getNextStartedActivity();
		assertEquals("come from search", in.getStringExtra("switch"));
		ImageDeatilViewActivity entry = Robolectric.buildActivity(ImageDeatilViewActivity.class, in).setup().get();
		assertEquals("Doctor visit", ((TextView) entry.findViewById(R.id.txtDescription)).getText().toString());
		assertEquals(2, ((ListView) entry.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void aMatchAtTheEndOrFillingTheWholeTextIsShownInRed() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int jid = TestData.entry(ctx, "2026-3-7", "Kicks all day, kicks");
		TestData.addPhoto(ctx, jid, TestData.photo("k", Color.RED), "kicks");
		type("kicks");
		// Only the lowercase "kicks" at the end is red; the capitalised "Kicks" at the start gets
		// no red span. The tag row shows a match that fills its whole text.
		assertEquals("Kicks all day, kicks|kicks;", shown(row(0)));
		assertEquals("kicks|kicks;", shown(row(1)));
	}
}
