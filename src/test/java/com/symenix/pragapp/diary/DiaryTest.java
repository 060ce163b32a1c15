/*
 * Drives the diary through its screens (calendar, entry screen, photo preference screen, entry
 * list and search) and checks both the views and what ImageDataAdapter holds afterwards. The
 * fields give each test the application and an adapter over the store the screens write to.
 * Helpers chain screens: after each action, next idles the looper and builds whatever activity was
 * started from the started intent, so one test can walk from calendar to entry to photo and back.
 * TestData seeds entries and photos directly.
 */
package com.symenix.pragapp.diary;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyUnlockActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageDeatilViewActivity;
import com.symenix.pragapp.myalbum.TestData;
import com.symenix.pragapp.search.BabySearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Diary entries, their photos and reminders, driven from the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	/**
	 * JUnit makes a new instance for each test, so these are rebuilt against that test's
	 * application.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final ImageDataAdapter db = new ImageDataAdapter(app);

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T start(Class<T> c, String date) {
		// The date travels as the journalDate extra; a null date puts a null extra.
		return Robolectric.buildActivity(c, new Intent(app, c).putExtra("journalDate", date)).setup().get();
	}

	/** Runs the activity that a started. */
	static Activity next(Activity a) throws Exception {
		// Idles first so activities started by posted work have been started. A click that started
		// nothing leaves the intent null and throws here.
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Loads the started class by name and runs it through create, start and resume with the
		// very intent it was sent.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window, so any view in the activity's layout is found.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Opens the calendar on the date's month and taps that day: the entry screen. */
	Activity tap(String date) throws Exception {
		Activity cal = start(NewBabyDiaryCalendarActivity.class, date);
		// The grid opens with one blank cell per weekday before the 1st, Sunday being DAY_OF_WEEK
		// 1: for 2026-4-15, April 1 is a Wednesday (4), so pos = 3 + 15 - 1 = 17.
		String[] d = date.split("-");
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, 1);
		int pos = c.get(Calendar.DAY_OF_WEEK) - 1 + Integer.parseInt(d[2]) - 1;
		((GridView) cal.findViewById(R.id.calendarGrid)).performItemClick(null, pos, pos);
		return next(cal);
	}

	static Activity done(Activity entry, String text) throws Exception {
		((EditText) entry.findViewById(R.id.txtDescription)).setText(text);
		// Returns the screen Done leads to; an empty text is allowed and is stored as ".".
		entry.findViewById(R.id.imageDetailDoneButton).performClick();
		return next(entry);
	}

	/** Camera icon, Choose Photo, the picked image, its tag, Done: the entry screen shown after. */
	static Activity choosePhoto(Activity entry, String url, String tag) throws Exception {
		// Item 1 of the camera dialog's list is Choose Photo. The preference screen then issues an
		// ACTION_PICK request, answered with RESULT_OK and the given Uri through receiveResult.
		entry.findViewById(R.id.CatureButton).performClick();
		idle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
		Activity pref = next(entry);
		Intent pick = shadowOf(pref).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pref).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(url)));
		((EditText) pref.findViewById(R.id.tagText)).setText(tag);
		pref.findViewById(R.id.imagePrefDoneButton).performClick();
		return next(pref);
	}

	/** The rows the entry screen's photo list shows. */
	static List<String> shown(Activity entry) {
		// Each row is built fresh through the adapter with no convertView, so rows off screen
		// count too; a plain TextView row contributes its own text, other rows their tag.
		ListView l = entry.findViewById(R.id.listView);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			out.add(v instanceof TextView ? ((TextView) v).getText().toString() : text(v, R.id.tableTag));
		}
		return out;
	}

	@Test
	public void launcherOpensCalendarOnItsMonth() {
		TestData.entry(app, "2026-4-9", "Kicks");
		// Taken from the manifest, so the test also checks which activity is the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(NewBabyDiaryCalendarActivity.class.getName(), launch.getComponent().getClassName());
		Activity cal = Robolectric.buildActivity(NewBabyDiaryCalendarActivity.class, launch.putExtra("journalDate", "2026-4-1")).setup().get();
		assertEquals("April 2026", text(cal, R.id.txtMonth));
		assertEquals("Tab 1", ((TabHost) cal.findViewById(R.id.tabHost)).getCurrentTabTag());
		// April 1, 2026 is a Wednesday: three blank cells, then 30 days
		GridView g = cal.findViewById(R.id.calendarGrid);
		// Three blank cells plus 30 days make 33; day 9 sits at 3 + 9 - 1 = 11 and is white, as
		// the day with an entry, while day 10 at 12 is black.
		assertEquals(33, g.getAdapter().getCount());
		assertEquals("", ((TextView) g.getAdapter().getView(2, null, g)).getText().toString());
		TextView day9 = (TextView) g.getAdapter().getView(11, null, g);
		assertEquals("9", day9.getText().toString());
		assertEquals(Color.WHITE, day9.getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) g.getAdapter().getView(12, null, g)).getCurrentTextColor());
	}

	@Test
	public void tapDayTypeAndDoneSavesEntryForThatDate() throws Exception {
		Activity entry = tap("2026-4-15");
		assertTrue(entry instanceof ImageDeatilViewActivity);
		assertTrue(done(entry, "First kicks") instanceof NewBabyDiaryCalendarActivity);
		done(tap("2026-5-2"), "");
		// Dates come back in insertion order as unpadded text, and the empty description as ".".
		assertEquals(asList("2026-4-15", "2026-5-2"), db.getJournalDate());
		assertEquals(asList("First kicks", "."), db.getDescriptionList());
	}

	@Test
	public void listShowsEntriesNewestFirstAndTapOpensEntry() throws Exception {
		TestData.entry(app, "2026-3-7", "Older");
		int newer = TestData.entry(app, "2026-3-9", "Newer");
		// Only the newer entry gets a photo, so each row's gallery count shows its own photos
		// under newest-first order.
		TestData.addPhoto(app, newer, TestData.photo("list", Color.RED), "Ultrasound");
		Activity list = start(DiaryEntryListActivity.class, "2026-3-9");
		ListView l = list.findViewById(R.id.entryListView);
		assertEquals(2, l.getAdapter().getCount());
		View first = l.getAdapter().getView(0, null, l), second = l.getAdapter().getView(1, null, l);
		assertEquals("Monday, March 9, 2026", text(first, R.id.txtEntryDate));
		assertEquals("Newer", text(first, R.id.diaryTableTxt));
		assertEquals(1, ((Gallery) first.findViewById(R.id.galleryCal)).getAdapter().getCount());
		assertEquals("Saturday, March 7, 2026", text(second, R.id.txtEntryDate));
		assertEquals("Older", text(second, R.id.diaryTableTxt));
		assertEquals(0, ((Gallery) second.findViewById(R.id.galleryCal)).getAdapter().getCount());
		second.performClick();
		Activity entry = next(list);
		assertEquals("Older", text(entry, R.id.txtDescription));
		// An entry with no photos shows "No images" and two blank rows.
		assertEquals(asList("No images", " ", " "), shown(entry));
	}

	@Test
	public void bindingTheRowAScrollBringsInLeavesTheShownRowsBound() throws Exception {
		for (int i = 1; i <= 5; i++)
			TestData.addPhoto(app, TestData.entry(app, "2026-3-" + i, "day " + i), TestData.photo("d" + i, Color.RED), "t" + i);
		// Five entries, each with one photo, fill the list.
		ListView l = start(DiaryEntryListActivity.class, "2026-3-9").findViewById(R.id.entryListView);
		idle();
		// Marks the last laid-out row, binds the next position with no convertView, then lays out
		// again; the marked row must keep its text, so binding a position the scroll brings in
		// must not rewrite a row on screen.
		TextView shownText = l.getChildAt(l.getChildCount() - 1).findViewById(R.id.diaryTableTxt);
		shownText.setText("seen");
		l.getAdapter().getView(l.getLastVisiblePosition() + 1, null, l);
		l.requestLayout();
		idle();
		assertEquals("seen", shownText.getText().toString());
	}

	@Test
	public void anUnsavedEntryDoneFromTheListAfterALauncherStartKeepsADate() throws Exception {
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
		// A photo under an entry with empty text for today; the launcher intent below carries no
		// journalDate.
		TestData.addPhoto(app, TestData.entry(app, today, ""), TestData.photo("unsaved", Color.RED), "unsaved");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity cal = Robolectric.buildActivity(NewBabyDiaryCalendarActivity.class, launch).setup().get();
		cal.findViewById(R.id.calendarIcon).performClick();
		Activity list = next(cal);
		ListView l = list.findViewById(R.id.entryListView);
		l.getAdapter().getView(0, null, l).performClick();
		done(next(list), "Kicks");
		// Completing that entry from the list must leave exactly one row, dated today.
		assertEquals(asList(today), db.getJournalDate());
	}

	@Test
	public void choosePhotoWithTagStoresItUnderTheEntry() throws Exception {
		TestData.entry(app, "2026-5-2", "Other day");
		Activity entry = tap("2026-5-20");
		// The tap on 2026-5-20 created the newest row, so this is that entry's id.
		int jid = db.getLastRowId();
		String url = TestData.photo("bump", Color.GREEN);
		entry = choosePhoto(entry, url, "Bump at 20 weeks");
		assertEquals(asList("Bump at 20 weeks"), shown(entry));
		assertEquals(asList(url), db.getJidImageUrl(jid));
		assertEquals(asList("Bump at 20 weeks"), db.getJidImageTag(jid));
	}

	@Test
	public void photoAddedToAnOpenedEntryIsStoredUnderIt() throws Exception {
		int fromList = TestData.entry(app, "2026-8-3", "From list");
		int fromSearch = TestData.entry(app, "2026-8-5", "From search");
		int fromCalendar = TestData.entry(app, "2026-8-7", "From calendar");
		TestData.entry(app, "2026-8-9", "Newest");
		Activity list = start(DiaryEntryListActivity.class, "2026-8-9");
		ListView l = list.findViewById(R.id.entryListView);
		// Newest first, so index 3 is the oldest, From list; its photo's tag must map back to that
		// entry's id.
		l.getAdapter().getView(3, null, l).performClick();
		Activity entry = choosePhoto(next(list), TestData.photo("a", Color.RED), "list tag");
		assertEquals(asList("list tag"), shown(entry));
		assertEquals(fromList, db.getJid("list tag"));

		// Typing the description is expected to narrow the search list to that one entry.
		Activity search = start(BabySearchActivity.class, "2026-8-9");
		((EditText) search.findViewById(R.id.txtSearch)).setText("From search");
		ListView s = search.findViewById(R.id.entryListView);
		s.getAdapter().getView(0, null, s).performClick();
		entry = choosePhoto(next(search), TestData.photo("b", Color.RED), "search tag");
		assertEquals(asList("search tag"), shown(entry));
		assertEquals(fromSearch, db.getJid("search tag"));

		entry = choosePhoto(tap("2026-8-7"), TestData.photo("c", Color.RED), "calendar tag");
		assertEquals(asList("calendar tag"), shown(entry));
		assertEquals(fromCalendar, db.getJid("calendar tag"));
	}

	@Test
	public void changeTagThenDeletePhoto() throws Exception {
		int jid = TestData.entry(app, "2026-6-3", "Scan day");
		TestData.addPhoto(app, jid, TestData.photo("scan", Color.BLUE), "Scan");
		// Tapping the photo row opens the preference screen with the tag filled in; Done saves the
		// edited tag.
		Activity entry = tap("2026-6-3");
		((ListView) entry.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		Activity pref = next(entry);
		assertEquals("Scan", text(pref, R.id.tagText));
		((EditText) pref.findViewById(R.id.tagText)).setText("First scan");
		pref.findViewById(R.id.imagePrefDoneButton).performClick();
		entry = next(pref);
		assertEquals(asList("First scan"), shown(entry));
		assertEquals(asList("First scan"), db.getJidImageTag(jid));

		((ListView) entry.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		pref = next(entry);
		// Delete must be confirmed in an alert; afterwards the entry shows placeholders and no
		// tags remain.
		pref.findViewById(R.id.deleteImage).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		entry = next(pref);
		assertEquals(asList("No images", " ", " "), shown(entry));
		assertTrue(db.getImgTagArrayList().isEmpty());
	}

	@Test
	public void aRecycledPhotoRowShowsItsOwnTagAndImage() throws Exception {
		// AsyncTasks run inline on the calling thread, so image loading started through them
		// finishes within the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		int jid = TestData.entry(app, "2026-6-5", "Two scans");
		String second = TestData.photo("second", Color.BLUE);
		TestData.addPhoto(app, jid, TestData.photo("first", Color.RED), "First");
		TestData.addPhoto(app, jid, second, "Second");
		ImageDeatilViewActivity entry = (ImageDeatilViewActivity) tap("2026-6-5");
		ListView l = entry.findViewById(R.id.listView);
		// Binds position 1 into the view made for position 0, as ListView recycling would; the row
		// must show the second tag and the same cached Bitmap instance, not the first's.
		View row = l.getAdapter().getView(1, l.getAdapter().getView(0, null, l), l);
		idle();
		assertEquals("Second", text(row, R.id.tableTag));
		ImageView image = row.findViewById(R.id.tableImageView);
		assertSame(entry.getBitmapFromMemCache(second), ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void doneSetsOneNoonAlarmPerDateAndAlarmPostsNotification() throws Exception {
		TestData.entry(app, "2026-7-1", "Morning");
		TestData.entry(app, "2026-7-1", "Evening");
		done(tap("2026-7-9"), "Scan");
		ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		List<Long> times = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
			times.add(a.getTriggerAtMs());
		}
		Calendar c = Calendar.getInstance();
		// clear zeroes every field, seconds and milliseconds included, before setting noon;
		// Calendar months are 0-based, so 6 is July.
		c.clear();
		c.set(2026, 6, 1, 12, 0, 0);
		long first = c.getTimeInMillis();
		c.set(2026, 6, 9, 12, 0, 0);
		// Two entries on July 1 and one on July 9 must give one alarm per date, at noon local
		// time, in date order.
		assertEquals(asList(first, c.getTimeInMillis()), times);

		// Firing the first alarm must post exactly one notification with the fixed text.
		am.fireAlarm(am.getScheduledAlarms().get(0));
		idle();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("New Entry Found.....", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void dateTextsNameWeekdayMonthDayAndYear() {
		// Covers a leap day, a month end, a year end and a new year; all three screens must
		// produce the same text.
		String[][] cases = { { "2026-3-7", "Saturday, March 7, 2026" }, { "2026-3-29", "Sunday, March 29, 2026" },
				{ "2024-2-29", "Thursday, February 29, 2024" }, { "2026-12-31", "Thursday, December 31, 2026" },
				{ "2027-1-1", "Friday, January 1, 2027" } };
		for (String[] c : cases) {
			// Called on bare instances that never went through onCreate.
			assertEquals(c[1], new DiaryEntryListActivity().getDateInStringFormat(c[0]));
			assertEquals(c[1], new BabySearchActivity().getDateInStringFormat(c[0]));
			assertEquals(c[1], new BabyUnlockActivity().getDateInStringFormat(c[0]));
		}
	}

	@Test
	public void startupDropsUnsavedCalendarRowsWithoutPhoto() throws Exception {
		TestData.entry(app, "2026-9-1", "Saved");
		// 9-1 is seeded as saved, 9-5 is completed with empty text, 9-2 is only tapped, and 9-3 is
		// tapped and given a photo but never completed.
		done(tap("2026-9-5"), "");
		tap("2026-9-2");
		choosePhoto(tap("2026-9-3"), TestData.photo("kept", Color.RED), "Unsaved with photo");
		start(DiaryEntryListActivity.class, "2026-9-1");
		// Starting the list drops 9-2, the only unsaved row without a photo; 9-3 stays because of
		// its photo.
		assertEquals(asList("2026-9-1", "2026-9-5", "2026-9-3"), db.getJournalDate());
		tap("2026-9-4");
		start(BabyUnlockActivity.class, null);
		// The landing screen drops the only-tapped 9-4 the same way.
		assertEquals(asList("2026-9-1", "2026-9-5", "2026-9-3"), db.getJournalDate());
	}
}
