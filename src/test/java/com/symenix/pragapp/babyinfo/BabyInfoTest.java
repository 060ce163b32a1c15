/*
 * Exercises the due-date screen, the week-by-week info screen and the landing screen through their
 * views, as a user would. Static helpers wrap view lookups and looper idling.
 * dateScreenFromSettings reaches the date screen through the settings list, pick sets the date
 * picker and presses its button, and info starts the info screen with a given number of weeks
 * left. The shown week is 40 minus the weeks left, e.g. info(28) shows week 12, and the trimester,
 * pictures and lock follow from that week.
 */
package com.symenix.pragapp.babyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.FullFeatureNewUnlockActivity;
import com.android.vending.billing.TestPurchases;
import com.symenix.pragapp.R;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.TestData;
import com.symenix.pragapp.settings.BabySettingActivity;
import com.symenix.pragapp.settings.DisclaimerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import trivialdrivesample.util.IabResult;
import trivialdrivesample.util.Purchase;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest {

	static void idle() {
		// Runs everything queued on the main looper so a click's posted work, started intents and
		// dialogs exist before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static Calendar inDays(int days) {
		// Keeps the current time of day and rolls months and years over, in the default time zone.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c;
	}

	static String ymd(Calendar c) {
		// Unpadded year-month-day with the month made 1-based, e.g. March 7, 2026 gives
		// "2026-3-7", the form the dueDate preference is compared against.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	/** Calendar days from today to the day c. */
	static int daysTo(Calendar c) {
		// Counting between LocalDates ignores time of day, so a day with a skipped or repeated
		// hour still counts as exactly one.
		return (int) ChronoUnit.DAYS.between(LocalDate.now(),
				LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
	}

	static Activity dateScreenFromSettings() {
		// Taps the first settings row and builds the date screen from the intent that tap started,
		// so it opens exactly as from settings.
		Activity s = Robolectric.setupActivity(BabySettingActivity.class);
		((ListView) s.findViewById(R.id.settingListView)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(BabyDateSetActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
	}

	static Intent pick(Activity a, Calendar c) {
		((DatePicker) a.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		// DatePicker months are 0-based like Calendar's, so the fields pass straight through.
		// Returns the next started intent, or null when the press started nothing.
		click(a, R.id.datePickBtn);
		return shadowOf(a).getNextStartedActivity();
	}

	static Activity info(int weeksLeft) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class);
		// Days are set to exactly seven times the weeks so the two extras agree.
		in.putExtra("NoOfWeaks", weeksLeft).putExtra("NoOfDays", weeksLeft * 7).putExtra("journalDate", "2026-3-7");
		return Robolectric.buildActivity(BabyInfoActivity.class, in).setup().get();
	}

	static int picture(Activity a, int id) {
		// Robolectric records the resource id a drawable was loaded from, so pictures are compared
		// by id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pickedDueDateIsSavedAndOpensBabyInfoAndOver40WeeksIsRefused() {
		Activity a = dateScreenFromSettings();
		Calendar due = inDays(100);
		// 100 days ahead leaves 14 whole weeks (100 / 7), shown below as week 40 - 14 = 26.
		Intent next = pick(a, due);
		assertEquals(ymd(due), a.getSharedPreferences("dueDatePref", 0).getString("dueDate", ""));
		// The setDate entry is expected to hold the literal text setDate, not the picked date.
		assertEquals("setDate", a.getSharedPreferences("setDate", 0).getString("setDate", ""));
		assertEquals(BabyInfoActivity.class.getName(), next.getComponent().getClassName());
		Activity b = Robolectric.buildActivity(BabyInfoActivity.class, next).setup().get();
		assertEquals("Week  26", text(b, R.id.textWeak));
		assertEquals(Integer.toString(daysTo(due)), text(b, R.id.textNoDays));

		// 300 days is past the 280-day (40-week) limit, so no screen starts and an alert explains
		// the refusal.
		assertEquals(null, pick(a, inDays(300)));
		assertEquals("Could not set date of after 9 months",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void daysAndWeeksLeftAreCalendarDaysAcrossMonthsAndClockChangesUpTo40Weeks() {
		Activity a = dateScreenFromSettings();
		// One to three whole months ahead crosses month ends of different lengths; days left must
		// equal the calendar-day count, weeks its floor division by 7, and the days are also saved
		// under NoOfDays.
		for (int months = 1; months <= 3; months++) {
			Calendar due = Calendar.getInstance();
			due.add(Calendar.MONTH, months);
			Intent next = pick(a, due);
			assertEquals(daysTo(due), next.getIntExtra("NoOfDays", -1));
			assertEquals(daysTo(due) / 7, next.getIntExtra("NoOfWeaks", -1));
			assertEquals(daysTo(due), a.getSharedPreferences("setDate", 0).getInt("NoOfDays", -1));
		}
		// Exactly 280 days ahead is still accepted and gives 40 weeks left.
		assertEquals(40, pick(a, inDays(280)).getIntExtra("NoOfWeaks", -1));

		// the day after the next spring-forward change, in whichever zone has one coming first
		TimeZone saved = TimeZone.getDefault();
		// A zone is used only when its next transition is a gap, where clocks jump forward; an
		// overlap skips it, and the default zone is restored in finally so later tests keep it.
		for (String id : new String[] { "America/New_York", "Australia/Sydney" }) {
			ZoneOffsetTransition t = ZoneId.of(id).getRules().nextTransition(Instant.now());
			if (!t.isGap())
				continue;
			TimeZone.setDefault(TimeZone.getTimeZone(id));
			try {
				// Midnight of the day after the jump in that zone, so the span from today contains
				// the shortened day; the count must still be whole calendar days.
				Calendar due = GregorianCalendar.from(t.getDateTimeAfter().toLocalDate().plusDays(1).atStartOfDay(ZoneId.of(id)));
				assertEquals(daysTo(due), pick(dateScreenFromSettings(), due).getIntExtra("NoOfDays", -1));
			} finally {
				TimeZone.setDefault(saved);
			}
		}
	}

	@Test
	public void weekInfoArrowsAndTheTrimesterLock() {
		// 28 weeks left is week 12, trimester 1, with the lock image hidden.
		Activity a = info(28);
		assertEquals("Week  12", text(a, R.id.textWeak));
		assertEquals("Trimester 1", text(a, R.id.textTrimester));
		assertTrue(text(a, R.id.txtBabyInfo).startsWith("This week is a big one"));
		assertEquals(R.drawable.pregnant_belly_week_11_12_13_14, picture(a, R.id.babyImg));
		assertEquals(View.GONE, shown(a, R.id.imgInappLock));

		// Stepping right to week 13 enters trimester 2 and shows its info picture; tapping the
		// picture hides it and reveals the lock, and stepping back to week 12 hides the lock
		// again.
		click(a, R.id.imageButtonRight);
		assertEquals("Week  13", text(a, R.id.textWeak));
		assertEquals("Trimester 2", text(a, R.id.textTrimester));
		assertTrue(text(a, R.id.txtBabyInfo).startsWith("Yah! You are in your 2nd Trimester"));
		assertEquals(R.drawable.trimester_info2, picture(a, R.id.trimesterInfo));
		click(a, R.id.trimesterInfo);
		assertEquals(View.GONE, shown(a, R.id.trimesterInfo));
		assertEquals(View.VISIBLE, shown(a, R.id.imgInappLock));
		click(a, R.id.imageButtonLeft);
		assertEquals("Week  12", text(a, R.id.textWeak));
		assertEquals(View.GONE, shown(a, R.id.imgInappLock));
		click(a, R.id.imageButtonRight);

		// Confirming the dialog alone unlocks nothing: the lock stays visible and no trimester key
		// is written to purchase_file.
		click(a, R.id.imgInappLock);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to View all trimesters..", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, shown(a, R.id.imgInappLock));
		assertFalse(a.getSharedPreferences("purchase_file", 0).contains("trimester"));

		((BabyInfoActivity) a).mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase("com.symenix.pregapp.trimester", ""));
		// After a success result (code 0) for the trimester product reaches the screen's purchase
		// listener, the lock hides and a thank-you alert shows.
		assertEquals(View.GONE, shown(a, R.id.imgInappLock));
		assertEquals("Thank you for unlock all Trimesters",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A fresh info screen at week 20 also shows no lock, so the unlock outlives the screen
		// that received it.
		assertEquals(View.GONE, shown(info(20), R.id.imgInappLock));
	}

	@Test
	public void trimestersTurnAtWeeks13And27AndTheBookFollowsWeek39() {
		// 14 weeks left is week 26, the last of trimester 2; one step right crosses into trimester
		// 3 at week 27.
		Activity a = info(14);
		assertEquals("Trimester 2", text(a, R.id.textTrimester));
		click(a, R.id.imageButtonRight);
		assertEquals("Week  27", text(a, R.id.textWeak));
		assertEquals("Trimester 3", text(a, R.id.textTrimester));
		assertEquals(R.drawable.trimester_info3, picture(a, R.id.trimesterInfo));

		// 1 week left is week 39 with the lock shown; stepping to week 40 shows the book image and
		// hides the lock, and stepping back brings the lock again.
		a = info(1);
		assertEquals(View.VISIBLE, shown(a, R.id.imgInappLock));
		click(a, R.id.imageButtonRight);
		assertEquals(View.VISIBLE, shown(a, R.id.imgPregBook));
		assertEquals(View.GONE, shown(a, R.id.imgInappLock));
		click(a, R.id.imageButtonLeft);
		assertEquals("Week  39", text(a, R.id.textWeak));
		assertEquals(View.VISIBLE, shown(a, R.id.imgInappLock));

		// 39 weeks left is week 1; stepping left from it keeps trimester 1's info picture visible.
		a = info(39);
		assertEquals("Week  1", text(a, R.id.textWeak));
		click(a, R.id.imageButtonLeft);
		assertEquals(R.drawable.trimester_info1, picture(a, R.id.trimesterInfo));
		assertEquals(View.VISIBLE, shown(a, R.id.trimesterInfo));
	}

	@Test
	public void landingShowsTodaysEntriesTheMonthAndOpensItsScreens() {
		Context ctx = RuntimeEnvironment.getApplication();
		Calendar today = Calendar.getInstance();
		// One diary entry dated today and a due date 180 days away are seeded before the landing
		// screen starts.
		TestData.entry(ctx, ymd(today), "Felt kicks today");
		ctx.getSharedPreferences("dueDatePref", 0).edit().putString("dueDate", ymd(inDays(180))).commit();

		Activity a = Robolectric.setupActivity(BabyUnlockActivity.class);
		assertEquals("The Fourth Month", text(a, R.id.txtMonth));
		// The first laid-out row exists because setupActivity has already run layout.
		View row = ((ListView) a.findViewById(R.id.listView1)).getChildAt(0);
		assertEquals("Felt kicks today", ((TextView) row.findViewById(R.id.diaryTableTxt)).getText().toString());
		// The row date is expected in full US English form, e.g. Saturday, March 7, 2026.
		assertEquals(new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(today.getTime()),
				((TextView) row.findViewById(R.id.txtEntryDate)).getText().toString());

		// Parallel arrays: the button id at index i must start the screen at the same index, and
		// the calendar is also handed today's date.
		int[] ids = { R.id.appUnlockBtn, R.id.setDateBtn, R.id.txt3, R.id.textView1 };
		Class<?>[] opens = { FullFeatureNewUnlockActivity.class, NewBabyDiaryCalendarActivity.class, OpenWebView.class,
				DisclaimerActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			Intent in = shadowOf(a).getNextStartedActivity();
			assertEquals(opens[i].getName(), in.getComponent().getClassName());
			if (ids[i] == R.id.setDateBtn)
				assertEquals(ymd(today), in.getStringExtra("journalDate"));
		}
	}

	@Test
	public void adIsHiddenOnceTheAdProductIsPaid() {
		// The ad view shows until TestPurchases records the ad product as paid, after which a
		// fresh date screen hides it.
		assertEquals(View.VISIBLE, shown(Robolectric.setupActivity(BabyDateSetActivity.class), R.id.adview));
		TestPurchases.pay("com.symenix.pregapp.ad");
		assertEquals(View.GONE, shown(Robolectric.setupActivity(BabyDateSetActivity.class), R.id.adview));
	}
}
