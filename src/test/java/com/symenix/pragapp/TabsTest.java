/*
 * Checks the tab bar: choosing a tab finishes the current screen and starts another, passing the
 * journalDate extra along. tab() performs one hop and returns the started target so the test can
 * inspect what it shows. The last hop first seeds the setDate preferences, then checks that Tab 3
 * opens the info screen with the saved counts.
 */
package com.symenix.pragapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/** Starts the screen on 2026-3-7, taps the tab and returns the screen it opened, started. */
	static Activity tab(Class<? extends Activity> screen, String tab, Class<? extends Activity> opens) {
		// Every hop starts from the same fixed date, so the value passed on can be compared
		// exactly.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("journalDate", "2026-3-7");
		Activity from = Robolectric.buildActivity(screen, start).setup().get();
		((TabHost) from.findViewById(R.id.tabHost)).setCurrentTabByTag(tab);
		// Runs any work the tab change posted to the main looper before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(from.isFinishing());
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(opens.getName(), in.getComponent().getClassName());
		// Only Tab 3 may start its screen without the date; any other tab that drops it fails in
		// the else branch.
		if (in.hasExtra("journalDate"))
			assertEquals("2026-3-7", in.getStringExtra("journalDate"));
		else
			assertEquals("Tab 3", tab);
		// The target is built from the exact intent it was sent, so its own handling of the extras
		// runs.
		return Robolectric.buildActivity(opens, in).setup().get();
	}

	@Test
	public void eachTabOpensItsSectionWithTheSameDate() {
		tab(NewBabyDiaryCalendarActivity.class, "Tab 2", ImageGridViewActivity.class);
		tab(NewBabyDiaryCalendarActivity.class, "Tab 3", BabyDateSetActivity.class);
		tab(NewBabyDiaryCalendarActivity.class, "Tab 4", BabySearchActivity.class);
		tab(NewBabyDiaryCalendarActivity.class, "Tab 5", BabySettingActivity.class);
		Activity calendar = tab(BabySearchActivity.class, "Tab 1", NewBabyDiaryCalendarActivity.class);
		assertEquals("March 2026", ((TextView) calendar.findViewById(R.id.txtMonth)).getText().toString());
		tab(BabySearchActivity.class, "Tab 2", ImageGridViewActivity.class);
		tab(BabySearchActivity.class, "Tab 5", BabySettingActivity.class);

		// The stored 200 days and 11 weeks do not agree (200 / 7 is 28), so matching extras show
		// the counts are copied from the preferences rather than recomputed; commit writes before
		// the tap reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("setDate", Context.MODE_PRIVATE).edit()
				.putString("setDate", "2026-1-1").putInt("NoOfDays", 200).putInt("NoOfWeaks", 11).commit();
		Intent in = tab(BabySearchActivity.class, "Tab 3", BabyInfoActivity.class).getIntent();
		assertEquals(11, in.getIntExtra("NoOfWeaks", 0));
		assertEquals(200, in.getIntExtra("NoOfDays", 0));
	}
}
