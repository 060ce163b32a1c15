/*
 * Runs the diary's month calendar. On start it reads the diary dates and image URLs through
 * ImageDataAdapter. It takes the month from the "journalDate" extra, or from today when there is
 * none. setMonth then fills the grid with blank lead cells followed by the day numbers, and days
 * that have an entry are drawn highlighted. The arrows change month and year and call setMonth
 * again, and the grid's click handler and CalendarAdapter both read firstDay, which setMonth sets.
 * A tapped day opens or creates its entry. The tab bar finishes this screen and starts another
 * section, passing journal_date on.
 */
package com.symenix.pragapp.diary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageDeatilViewActivity;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.myalbum.Journal;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class NewBabyDiaryCalendarActivity extends Activity {
	TextView txtMonth;
	ImageView imgPrevMonth, imgNextMonth, imgCalendarIcon;
	GridView calendarGrid;
	Display display;
	int screenWidth, screenHeight;
	// month is 0-based, as Calendar keeps it
	int month, year, firstDay, daysInMonth;
	/**
	 * A "year-month-day" string with a 1-based, unpadded month, as built below; it is handed
	 * unchanged to the entry list, search and settings screens.
	 */
	String journal_date;
	ImageDataAdapter imgDataAdapter;
	/**
	 * Matched with an exact string compare in getView, so a date is only highlighted when its
	 * stored text has the same unpadded form as the one built there.
	 */
	ArrayList<String> journalDateList;
	ArrayList<String> urlArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		display = getWindowManager().getDefaultDisplay();
		// Read once; getView sizes every cell at a twelfth of this height.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		imgDataAdapter = new ImageDataAdapter(this);
		journalDateList = imgDataAdapter.getJournalDate();
		urlArrayList = imgDataAdapter.getUrlList();

		Intent in = getIntent();
		journal_date = in.getStringExtra("journalDate");
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		if (journal_date != null) {
			// The extra must have at least two numeric parts, or split and parseInt throw and the
			// screen fails to start.
			String[] toConvert = journal_date.split("-");
			year = Integer.parseInt(toConvert[0]);
			// Stored months are 1-based, so "…-3-…" becomes 2, the value Calendar uses for March.
			month = Integer.parseInt(toConvert[1]) - 1;
		} else {
			// Started without a date (from the launcher): today's date is the one handed on.
			journal_date = year + "-" + (month + 1) + "-" + c.get(Calendar.DATE);
		}

		// An empty setDate means no baby date has been set yet; Tab 3 uses this to choose between
		// the date form and the info screen. The day and week counts default to 1 and are read
		// only once here.
		SharedPreferences sp1 = getSharedPreferences("setDate", MODE_PRIVATE);
		String setDate = sp1.getString("setDate", "");
		int noOfDays = sp1.getInt("NoOfDays", 1);
		int noOfWeaks = sp1.getInt("NoOfWeaks", 1);

		txtMonth = (TextView) findViewById(R.id.txtMonth);
		calendarGrid = (GridView) findViewById(R.id.calendarGrid);
		imgPrevMonth = (ImageView) findViewById(R.id.prevMonth);
		imgNextMonth = (ImageView) findViewById(R.id.nextMonth);
		imgCalendarIcon = (ImageView) findViewById(R.id.calendarIcon);

		imgPrevMonth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Wraps back over January: month 0 goes to -1, which becomes 11 with the year
				// reduced by one.
				month--;
				if (month < 0) {
					month = 11;
					year--;
				}
				setMonth();
			}
		});

		imgNextMonth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Wraps forward over December: month 11 goes to 12, which becomes 0 with the year
				// raised by one.
				month++;
				if (month > 11) {
					month = 0;
					year++;
				}
				setMonth();
			}
		});

		imgCalendarIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passes the date the screen was opened with, not the month now shown; finishing
				// first means Back does not return to this calendar.
				Intent in = new Intent(NewBabyDiaryCalendarActivity.this, DiaryEntryListActivity.class);
				in.putExtra("journalDate", journal_date);
				finish();
				startActivity(in);
			}
		});

		calendarGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps a cell to its day: with firstDay 3, positions 0 to 2 are blanks and are
				// ignored, and position 3 is day 1.
				int day = position - firstDay + 1;
				if (day < 1) {
					return;
				}
				// The date is built unpadded with a 1-based month, the same form the highlight
				// check and journal_date use.
				openDate(year + "-" + (month + 1) + "-" + day);
			}
		});

		// Must come after the views are found, since setMonth writes to txtMonth and calendarGrid.
		setMonth();

		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();

		TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab 1");
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Diary",getResources().getDrawable(R.drawable.diary_icon));

		TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab 2");
		spec2.setIndicator("My Album",getResources().getDrawable(R.drawable.album_icon));
		spec2.setContent(R.id.tab2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("Tab 3");
		spec3.setIndicator("Baby Info",getResources().getDrawable(R.drawable.babyinfo_icon));
		spec3.setContent(R.id.tab3);

		TabHost.TabSpec spec4 = tabHost.newTabSpec("Tab 4");
		spec4.setIndicator("Search",getResources().getDrawable(R.drawable.search_icon));
		spec4.setContent(R.id.tab4);

		TabHost.TabSpec spec5 = tabHost.newTabSpec("Tab 5");
		spec5.setIndicator("Settings",getResources().getDrawable(R.drawable.settings_icon));
		spec5.setContent(R.id.tab5);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		tabHost.addTab(spec5);
		// The listener is registered only afterwards, so selecting this screen's own tab here does
		// not start another screen.
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if (tabId.equals("Tab 1")) {

				}else if (tabId.equals("Tab 2")) {
					Intent in = new Intent(NewBabyDiaryCalendarActivity.this, ImageGridViewActivity.class);
					// ImageGridViewActivity is given the album's URL count as read in onCreate.
					in.putExtra("size", urlArrayList.size());
					in.putExtra("journalDate", journal_date);
					in.putExtra("switch", "switch");
					finish();
					startActivity(in);
				}else if (tabId.equals("Tab 3")) {
					// setDate was captured in onCreate, so a date saved elsewhere while this
					// screen is open is not seen until it is recreated.
					if (setDate.equals("")) {
						Intent in = new Intent(NewBabyDiaryCalendarActivity.this, BabyDateSetActivity.class);
						finish();
						startActivity(in);
					} else {
						Intent in = new Intent(NewBabyDiaryCalendarActivity.this, BabyInfoActivity.class);
						in.putExtra("NoOfDays", noOfDays);
						in.putExtra("NoOfWeaks", noOfWeaks);
						finish();
						startActivity(in);
					}
				}else if (tabId.equals("Tab 4")) {
					Intent in = new Intent(NewBabyDiaryCalendarActivity.this, BabySearchActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}else if (tabId.equals("Tab 5")) {
					Intent in = new Intent(NewBabyDiaryCalendarActivity.this, BabySettingActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}
			}
		});
	}

	/**
	 * Recomputes the grid for the current year and month and sets a new adapter so the cells are
	 * redrawn. With a month whose 1st is a Wednesday, DAY_OF_WEEK is 4, so firstDay is 3; with 30
	 * days the grid then has 33 cells.
	 */
	public void setMonth() {
		String[] monthStr = { "January", "February", "March", "April", "May",
				"June", "July", "August", "September", "October", "November",
				"December" };
		Calendar c = Calendar.getInstance();
		// Only the day of week and the month's length are read afterwards, so the time of day left
		// in c does not matter.
		c.set(year, month, 1);
		// DAY_OF_WEEK runs from 1 (Sunday), so this is the number of blank cells before the 1st.
		firstDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		// getActualMaximum takes leap years into account, giving 29 for a leap February and 28
		// otherwise.
		daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		txtMonth.setText(monthStr[month] + " " + year);
		calendarGrid.setAdapter(new CalendarAdapter());
	}

	/**
	 * A day without an entry first gets an empty journal row, which the entry screen then edits
	 * as the newest row.
	 */
	public void openDate(String date) {
		// Only a null result counts as a missing entry; a row whose description is empty is opened
		// as it is, with no second row added.
		String description = imgDataAdapter.getDescriptionOfDate(date);
		if (description == null) {
			imgDataAdapter.addJournal(new Journal("", null, null, date));
			description = "";
		}
		Intent in = new Intent(NewBabyDiaryCalendarActivity.this, ImageDeatilViewActivity.class);
		in.putExtra("description", description);
		// The detail screen receives this marker in "switch" together with the tapped date.
		in.putExtra("switch", "come from calendar");
		in.putExtra("journalDate", date);
		finish();
		startActivity(in);
	}

	/**
	 * Draws the calendar cells: firstDay blank cells, then one cell for each day of the month, all
	 * read from the outer activity's fields.
	 */
	public class CalendarAdapter extends BaseAdapter {

		public int getCount() {
			return firstDay + daysInMonth;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is made for each cell and convertView is not reused; the blank lead
			// cells are returned with no text.
			TextView tv = new TextView(NewBabyDiaryCalendarActivity.this);
			tv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 12));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			int day = position - firstDay + 1;
			if (day < 1) {
				return tv;
			}
			tv.setText(Integer.toString(day));
			// Highlighted in white on pink only when a journal date string matches this one
			// exactly.
			if (journalDateList.contains(year + "-" + (month + 1) + "-" + day)) {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.rgb(233, 30, 99));
			}
			return tv;
		}
	}
}
