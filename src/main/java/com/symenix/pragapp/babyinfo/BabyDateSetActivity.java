/*
 * Lets the user pick a due date and checks that it is no more than 40 weeks ahead. If it passes,
 * the date and its day and week counts are saved in shared preferences and the settings or
 * baby-info screen opens. The picker sits under a five-tab bar with the third tab selected, and
 * choosing another tab finishes this activity and starts that tab's screen. The journal date comes
 * from the launching intent or defaults to today, and it is passed on to each screen started here.
 * Preference files read at start-up (purchase, lock, saved date) decide whether the ad shows and
 * where the Baby Info tab leads.
 */
package com.symenix.pragapp.babyinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.symenix.pragapp.R;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.myalbum.JournalImage;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class BabyDateSetActivity extends Activity {

	Calendar _calendar;

	/**
	 * journal_date is year-month-day text with a 1-based month and no padding, taken from the
	 * "journalDate" extra or built from today.
	 */
	String journal_date, pdfPurchaseStatus;

	Button datePickBtn;
	/**
	 * Today's day, 1-based month and year, filled in by onCreate whichever date branch runs,
	 * including the catch block.
	 */
	int date, month, year;
	DatePicker datePicker;
	/**
	 * Set by the button handler to today's date, the starting point of the day and week counts.
	 */
	int currentDate, currentMonth, currentYear;
	int dueDate, dueMonth, dueYear;

	ImageDataAdapter imgDataAdapter;
	/**
	 * Only the size of this list is used, passed as the "size" extra to the album tab.
	 */
	ArrayList<JournalImage> jiList;

	Display display;
	int screenHeight, screenWidth;
	RelativeLayout rlBar;
	/**
	 * Holds the purchase preferences; onCreate later declares a local of the same name for the
	 * lock file, so later code in onCreate reads the local.
	 */
	SharedPreferences sp;

	private Context mContext;
	private static final String TAG = "BillingService";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_setdate);

		sp = getSharedPreferences("purchase_file", 0);
		pdfPurchaseStatus = sp.getString("pdf", "def");
		String adPurcaseStatus = sp.getString("ad", "def");

		AdView adView = (AdView) this.findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);

		// Any stored "ad" value other than the default "def" hides the banner; the ad request
		// above is still made.
		if (!(adPurcaseStatus.equals("def"))) {
			adView.setVisibility(View.GONE);

		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		rlBar = (RelativeLayout) findViewById(R.id.advertRl);

		// On screens with a diagonal of 6 inches or more, the ad bar is set to a twentieth of the
		// screen height, e.g. 60 px on a 1200 px tall screen.
		if (isTablet()) {

			android.view.ViewGroup.LayoutParams params = rlBar.getLayoutParams();
			params.height = screenHeight / 20;
			rlBar.setLayoutParams(params);

		}

		// These values are read once, and the tab listener uses them as captured, so a date saved
		// by the button in this same screen does not change where the Baby Info tab leads.
		SharedPreferences sp = getSharedPreferences("Lock", 0);
		String chkLock = sp.getString("unlock", "");

		SharedPreferences checkSharedPreferences = getSharedPreferences("setDate", MODE_PRIVATE);

		String setDate = checkSharedPreferences.getString("setDate", "");
		// Both counts default to 1 when no date has been saved yet.
		int noOfDays = checkSharedPreferences.getInt("NoOfDays", 1);
		int noOfWeaks = checkSharedPreferences.getInt("NoOfWeaks", 1);

		Intent in = getIntent();
		// Null when the extra is absent; the button handler relies on that to choose between the
		// settings and baby-info screens.
		String fromSetting = in.getStringExtra("fromSettings");
		journal_date = in.getStringExtra("journalDate");

		imgDataAdapter = new ImageDataAdapter(this);
		jiList = imgDataAdapter.getJournalList();

		datePicker = (DatePicker) findViewById(R.id.datePicker1);
		datePickBtn = (Button) findViewById(R.id.datePickBtn);

		android.view.ViewGroup.LayoutParams params2 = datePicker.getLayoutParams();
		// The picker is given a third of the screen height, e.g. 400 px on a 1200 px tall screen.
		params2.height = screenHeight / 3;
		datePicker.setLayoutParams(params2);

		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		TabSpec spec1 = tabHost.newTabSpec("Tab 1");
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Diary", getResources().getDrawable(R.drawable.diary_icon));

		TabSpec spec2 = tabHost.newTabSpec("Tab 2");
		spec2.setIndicator("My Album", getResources().getDrawable(R.drawable.album_icon));
		spec2.setContent(R.id.tab2);

		TabSpec spec3 = tabHost.newTabSpec("Tab 3");
		spec3.setIndicator("Baby Info", getResources().getDrawable(R.drawable.babyinfo_icon));
		spec3.setContent(R.id.tab3);

		TabSpec spec4 = tabHost.newTabSpec("Tab 4");
		spec4.setIndicator("Search", getResources().getDrawable(R.drawable.search_icon));
		spec4.setContent(R.id.tab4);

		TabSpec spec5 = tabHost.newTabSpec("Tab 5");
		spec5.setIndicator("Settings", getResources().getDrawable(R.drawable.settings_icon));
		spec5.setContent(R.id.tab5);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		tabHost.addTab(spec5);

		// The Baby Info tab is selected before the change listener is attached, so this selection
		// does not start another screen.
		tabHost.setCurrentTab(2);

		try {
			// A null extra throws here and lands in the catch block. A missing or empty date becomes
			// today, e.g. March 7 gives "...-3-7", because Calendar.MONTH is zero-based.
			if (journal_date.equals("")) {

				_calendar = Calendar.getInstance(Locale.getDefault());

				date = _calendar.get(Calendar.DATE);
				month = _calendar.get(Calendar.MONTH) + 1;
				year = _calendar.get(Calendar.YEAR);

				journal_date = Integer.toString(year) + "-" + Integer.toString(month) + "-"
						+ Integer.toString(date);

			} else {

				// A non-empty journal date passed in is kept as is; only the day, month and year
				// fields are reset to today.
				_calendar = Calendar.getInstance(Locale.getDefault());

				date = _calendar.get(Calendar.DATE);
				month = _calendar.get(Calendar.MONTH) + 1;
				year = _calendar.get(Calendar.YEAR);
			}

		} catch (Exception e) {

			_calendar = Calendar.getInstance(Locale.getDefault());

			date = _calendar.get(Calendar.DATE);
			month = _calendar.get(Calendar.MONTH) + 1;
			year = _calendar.get(Calendar.YEAR);

			journal_date = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(date);

		}

		// Days before today cannot be picked, because the picker's lower bound is one second
		// before now.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);

		datePickBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// c ends up as today at midnight: its date fields are read, the calendar is
				// cleared so the time parts are zero, and then only the date is set back.
				Calendar c = Calendar.getInstance();

				currentDate = c.get(Calendar.DATE);
				currentMonth = c.get(Calendar.MONTH) + 1;
				currentYear = c.get(Calendar.YEAR);

				c.clear();
				c.set(currentYear, currentMonth - 1, currentDate);

				Calendar c2 = Calendar.getInstance();

				c2.clear();

				// c2 is the picked date at midnight; DatePicker months are zero-based like
				// Calendar's, so no adjustment is needed here.
				c2.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

				Log.e("Due Date = ", Integer.toString(datePicker.getYear()) + "-"
						+ Integer.toString(datePicker.getMonth() + 1) + "-"
						+ Integer.toString(datePicker.getDayOfMonth()));

				// The due date is stored as year-month-day with a 1-based month and no zero
				// padding. It is saved only once the 40-week check lets it through.
				SharedPreferences sp = getSharedPreferences("dueDatePref", MODE_PRIVATE);

				Editor ed = sp.edit();

				ed.putString(
						"dueDate",
						Integer.toString(datePicker.getYear()) + "-"
								+ Integer.toString(datePicker.getMonth() + 1) + "-"
								+ Integer.toString(datePicker.getDayOfMonth()));

				// Both days start at midnight; the daylight-saving offsets are added so a clock
				// change between them does not cost an hour.
				long diff = c2.getTimeInMillis() + c2.get(Calendar.DST_OFFSET) - c.getTimeInMillis()
						- c.get(Calendar.DST_OFFSET);

				// dayCount uses float division, so it keeps any fraction until the int casts
				// below.
				float dayCount = (diff / (1000f * 60 * 60 * 24));
				// weakCount divides a long by an int, so the weeks are truncated to whole numbers
				// before the float conversion. For example, 286 days gives 40 weeks and is
				// accepted, while 287 days gives 41 and is rejected.
				float weakCount = (diff / (1000 * 60 * 60 * 24 * 7));

				int weeks = (int) weakCount;

				// A rejected date shows the alert and nothing is saved or started, so the user
				// stays on this picker.
				if (weeks > 40) {

					showAlert();

				} else {

					ed.commit();

					try {

						// A non-empty "fromSettings" extra returns to settings. A null extra
						// throws, and the catch opens the baby-info screen with the counts. An
						// empty string starts no screen, though the date is still saved.
						if (!fromSetting.equals("")) {

							Intent in = new Intent(BabyDateSetActivity.this, BabySettingActivity.class);
							in.putExtra("journalDate", journal_date);

							startActivity(in);

						}

					} catch (Exception e) {

						Intent in = new Intent(BabyDateSetActivity.this, BabyInfoActivity.class);

						in.putExtra("NoOfDays", (int) dayCount);

						in.putExtra("journalDate", journal_date);
						in.putExtra("NoOfWeaks", (int) weakCount);

						startActivity(in);

					}
					// Marks a date as set, which makes later instances send the Baby Info tab to
					// the baby-info screen instead of back here; it also stores the counts that
					// tab passes on.
					SharedPreferences checkSharedPreferences2 = getSharedPreferences("setDate", MODE_PRIVATE);

					Editor ed1 = checkSharedPreferences2.edit();

					ed1.putString("setDate", "setDate");
					ed1.putInt("NoOfDays", (int) dayCount);
					ed1.putInt("NoOfWeaks", (int) weakCount);
					ed1.commit();

				}

			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String arg0) {

				// Each tab finishes this screen and then starts its target with no animation,
				// passing the journal date; the compared names are the tags given to the tab specs
				// above.
				if (arg0.equals("Tab 1")) {

					Intent in = new Intent(BabyDateSetActivity.this, NewBabyDiaryCalendarActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					in.putExtra("journalDate", journal_date);

					finish();
					startActivity(in);
				} else if (arg0.equals("Tab 2")) {

					Intent in = new Intent(BabyDateSetActivity.this, ImageGridViewActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					in.putExtra("journalDate", journal_date);
					in.putExtra("size", jiList.size());

					finish();
					startActivity(in);
				} else if (arg0.equals("Tab 3")) {

					// With an empty "unlock" value, the Baby Info tab opens the unlock screen.
					// Once unlocked, it reopens this picker until a date has been saved, and after
					// that it opens the baby-info screen.
					if (chkLock.equals("")) {
						Intent in = new Intent(BabyDateSetActivity.this, BabyUnlockActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						in.putExtra("journalDate", journal_date);

						finish();
						startActivity(in);

					} else {

						if (setDate.equals("")) {

							Intent in = new Intent(BabyDateSetActivity.this, BabyDateSetActivity.class);
							in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

							in.putExtra("journalDate", journal_date);

							finish();
							startActivity(in);

						} else {

							Intent in = new Intent(BabyDateSetActivity.this, BabyInfoActivity.class);
							in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

							in.putExtra("journalDate", journal_date);
							in.putExtra("NoOfDays", noOfDays);
							in.putExtra("NoOfWeaks", noOfWeaks);

							finish();
							startActivity(in);

						}

					}

				} else if (arg0.equals("Tab 4")) {

					Intent in = new Intent(BabyDateSetActivity.this, BabySearchActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					in.putExtra("journalDate", journal_date);

					finish();
					startActivity(in);
				} else if (arg0.equals("Tab 5")) {

					Intent in = new Intent(BabyDateSetActivity.this, BabySettingActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					in.putExtra("journalDate", journal_date);

					finish();
					startActivity(in);
				}
			}
		});

	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause())");

		super.onPause();
	}

	/**
	 * Shown when the due date is rejected; the dialog cannot be cancelled by back or outside
	 * touches, and its single button only dismisses it.
	 */
	public void showAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Could not set date of after 9 months").setCancelable(false)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		alertDialogBuilder.show();
	}

	/**
	 * Converts pixels to inches on each axis using the physical dpi and tests the diagonal. For
	 * example, 720 by 1280 pixels at 320 dpi is 2.25 by 4 inches, a diagonal of about 4.6, so it
	 * returns false. Any throwable also gives false.
	 */
	public boolean isTablet() {
		try {
			// Compute screen size
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			// Tablet devices have a screen diagonal of at least 6 inches
			return size >= 6;
		} catch (Throwable t) {
			return false;
		}
	}

}
