/*
 * Provides a search screen that filters stored diary descriptions and image tags by the text typed
 * into a search field. Each match is listed with the search term shown in red, the entry's date
 * and a scrolling strip of that entry's images. onCreate loads the description and tag lists from
 * ImageDataAdapter once. Each keystroke then rebuilds three parallel lists (matched text, journal
 * date, journal id) that DiaryImageAdapter reads by row position. Gallery thumbnails are decoded
 * in AsyncTasks with downsampling and kept in a byte-sized LRU cache shared by every gallery row.
 * A five-tab bar leaves this screen by finishing it and starting the chosen activity.
 */
package com.symenix.pragapp.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.babyinfo.LruCache;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageDeatilViewActivity;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class BabySearchActivity extends Activity {

	// ****************************** Variables For Visibility of Ads **********
	// *******************************//

	SharedPreferences spPurchase;
	String adPurchaseStatus;

	RelativeLayout rlBar;
	Display display;
	int screenHeight, screenWidth;
	/**
	 * Shown through a plain ArrayAdapter whenever the query is empty or nothing matches; the two
	 * blank strings pad the list with empty rows under the message.
	 */
	String[] noResults = { "No results found", "", "" };
	String journal_date;
	EditText txtSearch;
	ImageDataAdapter imgDataAdapter;
	ListView lst;
	GridView grid_main;
	/**
	 * descriptionList, reverseJournalDateList and jidForDiaryList stay index-aligned: entry i of
	 * each describes the same result row, and DiaryImageAdapter reads all three at the same
	 * position.
	 */
	ArrayList<String> urlArrayList, journalDateList, descriptionList,
			imgTagArrayList, finalImTagArrayList;
	ArrayList<Integer> jidForDiaryList;
	ProgressDialog progDialog;
	ArrayList<String> ar, reverseJournalDateList, jidImageUrlListForDiary;
	ImageView leftArrowImageView;
	ImageView rightArrowImageView;
	private int selectedImagePosition = 0;
	/**
	 * Snapshot of every description and image tag, taken once in getNewEntries; each search
	 * filters these rather than querying again.
	 */
	ArrayList<String> newDescriptionList, newImgTagList;

	/**
	 * Shared by all CalGalleryImageAdapter instances, keyed by image URI string, sized in bytes
	 * rather than entries.
	 */
	private LruCache<String, Bitmap> mMemoryCache;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_search);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// ****************************** Visibility Code Of Ad
		// *********************

		spPurchase = getSharedPreferences("purchase_file", 0);
		// The "ad" value stays at the default "def" until something else stores a different value
		// in "purchase_file"; any other value hides the banner below, although the request is
		// still loaded first.
		adPurchaseStatus = spPurchase.getString("ad", "def");

		AdView adView = (AdView) this.findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);
		if (!(adPurchaseStatus.equals("def"))) {
			adView.setVisibility(View.GONE);
		}

		imgDataAdapter = new ImageDataAdapter(this);

		// Must run before the search field gets its listener, because onTextChanged filters
		// newDescriptionList and newImgTagList.
		getNewEntries();

		display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		rlBar = (RelativeLayout) findViewById(R.id.rlBar);

		// On screens of 6 inches or more the bar is sized from the screen, e.g. a height of 1280
		// px gives a 64 px bar.
		if (isTablet()) {
			LayoutParams lp = rlBar.getLayoutParams();
			lp.height = screenHeight / 20;
			rlBar.setLayoutParams(lp);
		}
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty query skips filtering and falls back to the "No results found" list.
				if (s.length() > 0) {
					try {

						// forDescriptionSearch must come first: it allocates fresh result lists,
						// and forTagListSearch only appends tag matches to them.
						forDescriptionSearch(s.toString());
						forTagListSearch(s.toString());

					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.toString(),
								50000).show();

					}

					if (descriptionList.size() > 0) {
						setAdapterForList();
					}

					else {

						adapterForNoResults();
					}

				} else {

					adapterForNoResults();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// getMemoryClass is in megabytes, so a memClass of 64 gives 64 * 1024 * 1024 / 8 = 8388608
		// bytes of cache.
		final int memClass = ((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.

		final int cacheSize = 1024 * 1024 * memClass / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// The cache size will be measured in bytes rather than number

				// of items.

				return bitmap.getRowBytes() * bitmap.getHeight();

			}

		};

		lst = (ListView) findViewById(R.id.entryListView);
		lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A result row exists only while there is query text and at least one match, so
				// placeholder rows never open the detail screen.
				if (txtSearch.getText().toString().length() > 0 && descriptionList.size() > 0) {
					int jid = imgDataAdapter.getJournalId(descriptionList
							.get(position));
					// A zero id from getJournalId is treated as a tag match: the id is found via
					// getJid, and that journal date's diary description is sent instead of the tag
					// text.
					if (jid == 0) {
						jid = imgDataAdapter.getJid(descriptionList
								.get(position));
						String jdate = imgDataAdapter.getJournaldate(jid);

						String description = imgDataAdapter
								.getDescriptionOfDate(jdate);

						Intent in = new Intent(BabySearchActivity.this,
								ImageDeatilViewActivity.class);
						in.putExtra("journalDate", journal_date);
						in.putExtra("switch", "come from search");
						in.putExtra("description", description);
						startActivity(in);
					} else {

						Intent in = new Intent(BabySearchActivity.this,
								ImageDeatilViewActivity.class);
						in.putExtra("journalDate", journal_date);
						in.putExtra("switch", "come from search");
						in.putExtra("description",
								descriptionList.get(position));
						startActivity(in);
					}
				}
			}
		});

		Intent in = getIntent();
		journal_date = in.getStringExtra("journalDate");

		urlArrayList = imgDataAdapter.getUrlList();
		journalDateList = imgDataAdapter.getJournalDate();

		finalImTagArrayList = new ArrayList<String>();
		imgTagArrayList = imgDataAdapter.getImgTagArrayList();

		// The list starts with the placeholder because no query has been typed yet.
		adapterForNoResults();
		SharedPreferences sp = getSharedPreferences("Lock", 0);
		String s = sp.getString("unlock", "");

		SharedPreferences sp1 = getSharedPreferences("setDate", MODE_PRIVATE);

		String setDate = sp1.getString("setDate", "");
		// Read once here; the tab listener below captures these values, so later preference
		// changes are not seen until the activity is recreated.
		int noOfDays = sp1.getInt("NoOfDays", 1);
		int noOfWeaks = sp1.getInt("NoOfWeaks", 1);

		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();

		TabSpec spec1 = tabHost.newTabSpec("Tab 1");
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Diary",
				getResources().getDrawable(R.drawable.diary_icon));

		TabSpec spec2 = tabHost.newTabSpec("Tab 2");
		spec2.setIndicator("My Album",
				getResources().getDrawable(R.drawable.album_icon));
		spec2.setContent(R.id.tab2);

		TabSpec spec3 = tabHost.newTabSpec("Tab 3");
		spec3.setIndicator("Baby Info",
				getResources().getDrawable(R.drawable.babyinfo_icon));
		spec3.setContent(R.id.tab3);

		TabSpec spec4 = tabHost.newTabSpec("Tab 4");
		spec4.setIndicator("Search",
				getResources().getDrawable(R.drawable.search_icon));
		spec4.setContent(R.id.tab4);

		TabSpec spec5 = tabHost.newTabSpec("Tab 5");
		spec5.setIndicator("Settings",
				getResources().getDrawable(R.drawable.settings_icon));
		spec5.setContent(R.id.tab5);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		tabHost.addTab(spec5);

		// Index 3 is the Search tab. It is selected before the change listener is attached, so
		// this selection does not trigger any navigation.
		tabHost.setCurrentTab(3);

		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Every branch finishes this activity before starting the next, so tabs swap
				// screens instead of stacking them. "Tab 4" is this screen and has no branch.
				if (tabId.equals("Tab 1")) {
					Intent in = new Intent(BabySearchActivity.this,
							NewBabyDiaryCalendarActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				} else if (tabId.equals("Tab 2")) {
					Intent in = new Intent(BabySearchActivity.this,
							ImageGridViewActivity.class);
					in.putExtra("size", urlArrayList.size());

					in.putExtra("journalDate", journal_date);
					in.putExtra("switch", "switch");
					finish();
					startActivity(in);

				} else if (tabId.equals("Tab 3")) {
					// An empty stored date means no date has been set yet, so the date-setup
					// screen opens instead of the info screen.
					if (setDate.equals("")) {
						Intent in = new Intent(BabySearchActivity.this,
								BabyDateSetActivity.class);
						finish();
						startActivity(in);

					} else {
						Intent in = new Intent(BabySearchActivity.this,
								BabyInfoActivity.class);
						in.putExtra("NoOfDays", noOfDays);
						in.putExtra("NoOfWeaks", noOfWeaks);
						finish();
						startActivity(in);
					}

				} else if (tabId.equals("Tab 5")) {
					Intent in = new Intent(BabySearchActivity.this,
							BabySettingActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}

			}
		});

	}

	public void setAdapterForList() {
		lst.setAdapter(new DiaryImageAdapter(this));

	}

	/**
	 * Expects "year-month-day" with a 1-based month. The weekday comes from a Calendar set to that
	 * day, and the day part is copied as typed, so a leading zero is kept. The result reads
	 * "Weekday, Month day, year".
	 */
	public String getDateInStringFormat(String strDate) {
		String[] monthStr = { "January", "February", "March", "April", "May",
				"June", "July", "August", "September", "October", "November",
				"December" };

		Calendar c = Calendar.getInstance();
		String[] dateSplit = strDate.split("-");
		// Calendar months are 0-based, hence the - 1. The same 1-based value, minus one, indexes
		// monthStr below.
		c.set(Integer.parseInt(dateSplit[0]),
				Integer.parseInt(dateSplit[1]) - 1,
				Integer.parseInt(dateSplit[2]));

		String[] weekDay = { "Sunday", "Monday", "Tuesday", "Wednesday",
				"Thursday", "Friday", "Saturday" };

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so - 1 maps it onto weekDay.
		String finalDateStr = weekDay[c.get(Calendar.DAY_OF_WEEK) - 1] + ", "
				+ monthStr[Integer.parseInt(dateSplit[1]) - 1] + " "
				+ dateSplit[2] + ", " + dateSplit[0];

		return finalDateStr;

	}

	/**
	 * Matching is case-sensitive substring search with String.contains. Tag matches are added by
	 * forTagSearch, which appends to jidForDiaryList and reverseJournalDateList, so those lists
	 * must already exist.
	 */
	public void searchList(String searchTxt) {

		int i = 0;
		descriptionList = new ArrayList<String>();
		journalDateList = new ArrayList<String>();
		ArrayList<String> newDescList = imgDataAdapter.getDescriptionList();

		for (i = 0; i < newDescList.size(); i++) {

			if (newDescList.get(i).contains(searchTxt)) {

				descriptionList.add(newDescList.get(i));

				String date = imgDataAdapter
						.getJournalDateForDescription(newDescList.get(i));
				journalDateList.add(date);

			}

		}

		forTagSearch(searchTxt);

	}

	public void getBar() {

		// Created on the calling thread's looper, so getBar must be called from the UI thread for
		// the dialog messages to run there. Message 1 shows the dialog and message 2 dismisses it,
		// in send order.
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				// process incoming messages here
				switch (msg.what) {
				case 1:
					progDialog = ProgressDialog.show(BabySearchActivity.this,
							"..", "Please Wait..", true, false);
					progDialog.setCancelable(false);

					break;
				case 2:
					progDialog.dismiss();

					break;
				}

				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			public void run() {
				try {
					handler.sendEmptyMessage(1);
					setAdapterForList();

					handler.sendEmptyMessage(2);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG)
							.show();
				}

			}

		}).start();

	}

	public void adapterForNoResults() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.customlist, noResults);
		lst.setAdapter(adapter);

	}

	/**
	 * Wraps every piece of descriptionText between occurrences of clrTxt in black and follows each
	 * piece with a red copy of clrTxt. With "cat" in "a cat sat", the split gives "a " and " sat",
	 * producing black("a ") red("cat") black(" sat") red("cat"). The final red part, which is not
	 * in the text, is then cut off. Returns null if the cut fails.
	 */
	public String calForText(String clrTxt, String descriptionText) {

		String fin = null;
		ar = new ArrayList<String>();
		
		// Pattern.quote makes regex characters in the query match literally. Limit -1 keeps
		// trailing empty pieces, so text ending in the query still ends with an empty black piece
		// before the extra red suffix.
		String[] arrayStr = descriptionText.split(Pattern.quote(clrTxt), -1);

		for (int i = 0; i < arrayStr.length; i++) {
			String s = setCalc(arrayStr[i], clrTxt);
			ar.add(s);
		}
		String result = "";

		for (int i = 0; i < ar.size(); i++) {

			result = result + ar.get(i);
		}
		// The red suffix is 21 characters of "<font color =#FF0000>", plus 7 of "</font>", plus
		// the query, i.e. 28 + 3 = 31 characters for "cat".
		try {
			// Strip the red highlight appended after the last fragment
			fin = result.substring(0,
					result.length() - 28 - clrTxt.length());

		} catch (Exception e) {

		}
		
		return fin;
	}

	public String setCalc(String text, String colorText) {
		String blackOpen = "<font color=#000000>";
		String blackClose = "</font>";
		String redOpen = "<font color =#FF0000>";
		String redClose = "</font>";

		String finalString = blackOpen + text + blackClose + redOpen + colorText
				+ redClose;

		Log.e("Final String = ", finalString);
		return finalString;

	}

	/**
	 * Walks journalDateList from last to first, so reverseJournalDateList and the appended
	 * descriptions come out newest-last reversed. Each date's diary ids are all appended to
	 * jidForDiaryList.
	 */
	public void getMoreDataInList() {

		for (int i = journalDateList.size() - 1; i >= 0; i--) {
			reverseJournalDateList.add(journalDateList.get(i));
			descriptionList.add(imgDataAdapter.getDescriptionOfDate(journalDateList.get(i)));
			ArrayList<Integer> jidList = imgDataAdapter.getJournalIdForDiaryEntry(journalDateList.get(i));
			for (int j = 0; j < jidList.size(); j++) {
				jidForDiaryList.add(jidList.get(j));
			}
		}
	}

	public void forTagSearch(String txtSearch) {

		ArrayList<String> finalTagList = new ArrayList<String>();
		// Tags come from imgTagArrayList loaded in onCreate, not from the newImgTagList snapshot
		// used by forTagListSearch.
		for (int i = 0; i < imgTagArrayList.size(); i++) {
			if (imgTagArrayList.get(i).contains(txtSearch)) {
				finalTagList.add(imgTagArrayList.get(i));
			}
		}
		for (int i = 0; i < finalTagList.size(); i++) {

			descriptionList.add(finalTagList.get(i));
			int jid = imgDataAdapter.getJid(finalTagList.get(i));

			jidForDiaryList.add(jid);

			String journalDate = imgDataAdapter.getJournaldate(jid);
			reverseJournalDateList.add(journalDate);
		}
	}

	/**
	 * Returns the screen diagonal in inches from pixels and dpi, e.g. 1280 x 800 at 160 dpi gives
	 * 8 and 5 inches and sqrt(64 + 25), about 9.4, so it counts as a tablet. Any error yields
	 * false.
	 */
	public boolean isTablet() {
		try {
			// Compute screen size
			DisplayMetrics dm = getApplicationContext().getResources()
					.getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
			// Tablet devices should have a screen size of at least 6 inches
			return size >= 6;
		} catch (Throwable t) {

			return false;

		}
	}

	public void getNewEntries() {
		newDescriptionList = imgDataAdapter.getDescriptionList();
		newImgTagList = imgDataAdapter.getImgTagList();
	}

	/**
	 * Replaces all three result lists, so results from the previous keystroke are dropped before
	 * matching starts.
	 */
	public void forDescriptionSearch(String searchTxt) {

		descriptionList = new ArrayList<String>();
		jidForDiaryList = new ArrayList<Integer>();
		reverseJournalDateList = new ArrayList<String>();

		for (int i = 0; i < newDescriptionList.size(); i++) {
			if (newDescriptionList.get(i).contains(searchTxt)) {

				descriptionList.add(newDescriptionList.get(i));

				reverseJournalDateList.add(imgDataAdapter.getJournalDateForDescription(newDescriptionList
								.get(i)));

				jidForDiaryList.add(imgDataAdapter
						.getJournalId(newDescriptionList.get(i)));

			}

		}

	}

	/**
	 * Appends to the lists built by forDescriptionSearch. For each matching tag, getJid gives its
	 * journal id and the date is looked up from that id, keeping the three lists aligned.
	 */
	public void forTagListSearch(String searchTxt) {

		int jid;

		for (int i = 0; i < newImgTagList.size(); i++) {

			if (newImgTagList.get(i).contains(searchTxt)) {

				descriptionList.add(newImgTagList.get(i));

				jid = imgDataAdapter.getJid(newImgTagList.get(i));

				reverseJournalDateList.add(imgDataAdapter.getJournaldate(jid));
				jidForDiaryList.add(jid);

			}

		}

	}
	
	@SuppressLint("NewApi")
	public Bitmap getBitmapFromMemCache(String key) {

		return mMemoryCache.get(key);

	}
	
	/**
	 * Decodes one image URI off the UI thread and hands the result to the ImageView. The view is
	 * held weakly so a recycled or closed row is not kept alive.
	 */
	public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;

		public BitmapWorkerTask(ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(String... params) {

			// 130 x 150 is the target size passed to the sampling step, not the final bitmap size,
			// which only shrinks by a whole-number factor.
			final Bitmap bitmap = decodeSampledBitmapFromUri(params[0], 130,
					150);

			addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);

			return bitmap;
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap means the decode failed; the view then keeps what it had.
			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}

	}
	
	/**
	 * Opens the URI twice. The first pass, with inJustDecodeBounds set, reads only the size and
	 * consumes the stream. The second decodes pixels at the chosen sample size. Any failure is
	 * logged and null is returned.
	 */
	public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth,
			int reqHeight) {

		Bitmap bm = null;

		try {

			// First decode with inJustDecodeBounds=true to check dimensions

			final BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;

			InputStream in = getContentResolver().openInputStream(Uri.parse(path));
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			// Calculate inSampleSize

			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			// Decode bitmap with inSampleSize set

			options.inJustDecodeBounds = false;

			in = getContentResolver().openInputStream(Uri.parse(path));
			bm = BitmapFactory.decodeStream(in, null, options);
			in.close();

		} catch (Exception e) {

			Log.e("Exception in decodeSample", e.toString());

		}

		return bm;

	}
	
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// Raw height and width of image

		final int height = options.outHeight;

		final int width = options.outWidth;

		int inSampleSize = 1;

		// The ratio uses the shorter side. For a 1300 x 900 image, width exceeds height, so
		// round(900 / 150) = 6. For 600 x 800, round(600 / 130) = round(4.6) = 5. Images within
		// the target keep 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {

				inSampleSize = Math.round((float)height/(float)reqHeight);
			}else{
				inSampleSize = Math.round((float)width/(float)reqWidth);
			}

		}

		return inSampleSize;

	}
	
	
	@SuppressLint("NewApi")
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {

		try {

			// Only the first bitmap stored for a key is kept; later decodes of the same URI do not
			// replace it.
			if (getBitmapFromMemCache(key) == null) {

				mMemoryCache.put(key, bitmap);

			}

		} catch (Exception e) {

			Log.e("Tag", e.toString());

		}

	}
	
	/**
	 * Backs one row's gallery. The URL list passed in is kept by reference, and every item is a
	 * fixed fraction of the screen size.
	 */
	public class CalGalleryImageAdapter extends BaseAdapter {
		
		ArrayList<String> imageUrlList = new ArrayList<String>();
		
		private ImageView imageView;

		private Context context;

		private int screenWidth, screenHeight;

		public class ViewHolder {
			ImageView imageView;
		}

		private ViewHolder holder;

		public CalGalleryImageAdapter(Context mContext,
				ArrayList<String> jidImageUrlListForDiary,
				int screenWidth, int screenHeight) {

			this.context = mContext;
			this.imageUrlList = jidImageUrlListForDiary;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
		}

		public int getCount() {
			return imageUrlList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// The holder is stored as the ImageView's own tag, so a recycled convertView is that
			// ImageView and the holder is taken back from it.
			if (convertView == null) {

				holder = new ViewHolder();

				imageView = new ImageView(context);
				imageView.setPadding(1, 1, 1, 1);

				holder.imageView = imageView;
				imageView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String imageKey = imageUrlList.get(position);

			final Bitmap bm = getBitmapFromMemCache(imageKey);

			// On a cache miss the view is cleared to null now and filled in when the background
			// task finishes. On a hit the cached bitmap is shown at once.
			if (bm == null) {
				final BitmapWorkerTask task = new BitmapWorkerTask(
						holder.imageView);
				task.execute(imageKey);
				
			}
			holder.imageView.setImageBitmap(bm);

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// On a 720 x 1280 screen each item is 180 x 182 pixels.
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(
					screenWidth / 4, screenHeight / 7));

			return holder.imageView;

		}
	}

	

	/**
	 * Result-list adapter. getCount follows descriptionList, so any rebuild of the shared lists
	 * must keep reverseJournalDateList and jidForDiaryList at least as long.
	 */
	public class DiaryImageAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public DiaryImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return descriptionList.size();

		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			if (convertView == null) {
				v = getLayoutInflater().inflate(
						R.layout.table_image_for_diaryentry, null);
			}

			v.setBackgroundResource(R.drawable.view_selector);

			v.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// The click opens the detail screen for the journal id at this row. The
					// description sent is looked up from that id, not taken from the row text.
					if (txtSearch.getText().toString().length() > 0) {
						Intent in = new Intent(BabySearchActivity.this,
								ImageDeatilViewActivity.class);
						in.putExtra("journalDate", journal_date);
						in.putExtra("jid", jidForDiaryList.get(position));
						in.putExtra("switch", "come from search");
						in.putExtra("description",
								imgDataAdapter.getDescriptionCrea(jidForDiaryList.get(position)));
						startActivity(in);
					}
				}
			});

			TextView tv = (TextView) v.findViewById(R.id.diaryTableTxt);

			try {

				// Only rows containing the current query get HTML highlighting. The catch leaves
				// the text view unchanged if highlighting fails.
				if (descriptionList.get(position).contains(
						txtSearch.getText().toString())) {

					String str = calForText(txtSearch.getText().toString(),
							descriptionList.get(position));
					tv.setText(Html.fromHtml(str));

				} else {

					String str = descriptionList.get(position);

					tv.setText(str);

				}
			} catch (Exception e) {

			}

			TextView tvDate = (TextView) v.findViewById(R.id.txtEntryDate);
			String strDate = getDateInStringFormat(reverseJournalDateList.get(position));
			tvDate.setText(strDate);

			// Overwrites the shared field for each row bound. The gallery adapter below keeps the
			// list it receives here.
			jidImageUrlListForDiary = imgDataAdapter.getJidImageUrl(jidForDiaryList.get(position).intValue());
			
			final Gallery gallery = (Gallery) v.findViewById(R.id.galleryCal);

			leftArrowImageView = (ImageView) v.findViewById(R.id.left_arrow_imageview);
			rightArrowImageView = (ImageView) v.findViewById(R.id.right_arrow_imageview);

			leftArrowImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The arrows move the selection by one and stop at the first and last item.
					if (gallery.getSelectedItemPosition() > 0) {
						gallery.setSelection(gallery.getSelectedItemPosition() - 1, false);
					}
				}
			});

			rightArrowImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gallery.getSelectedItemPosition() < gallery.getCount() - 1) {
						gallery.setSelection(gallery.getSelectedItemPosition() + 1, false);
					}
				}
			});

			try {

				CalGalleryImageAdapter galImageAdapter = new CalGalleryImageAdapter(
						mContext, jidImageUrlListForDiary, screenWidth, screenHeight);

				gallery.setAdapter(galImageAdapter);

				// With several images, index 1 is selected, which takes precedence over the
				// selectedImagePosition applied just before. A single image greys out the right
				// arrow.
				if (jidImageUrlListForDiary.size() > 0) {
					gallery.setSelection(selectedImagePosition, false);
				}

				if (jidImageUrlListForDiary.size() == 1) {
					rightArrowImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.arrow_right_disabled));
				}

				if (jidImageUrlListForDiary.size() > 1) {
					gallery.setSelection(1, false);
				}
			} catch (Exception e) {

				Log.e("Error", e.toString());
			}

			leftArrowImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (gallery.getSelectedItemPosition() > 0) {

						gallery.setSelection(gallery.getSelectedItemPosition() - 1, false);

					}

				}

			});

			rightArrowImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (gallery.getSelectedItemPosition() < gallery.getCount() - 1) {

						gallery.setSelection(gallery.getSelectedItemPosition() + 1, false);

					}

				}

			});
			// Height 1 hides the gallery for entries without images; otherwise it gets an eighth
			// of the screen height.
			if (jidImageUrlListForDiary.size() == 0) {
				LayoutParams params = gallery.getLayoutParams();
				params.height = 1;
				gallery.setLayoutParams(params);

			} else {
				LayoutParams params = gallery.getLayoutParams();
				params.height = screenHeight / 8;
				gallery.setLayoutParams(params);
			}

			return v;
		}

		/**
		 * Shows thumbnails for jidImageUrlListForDiary, read at call time. It therefore follows
		 * whichever row was bound most recently.
		 */
		public class DiaryImageListAdapter extends BaseAdapter {
			public static final int ACTIVITY_CREATE = 10;
			Context myContext;

			public DiaryImageListAdapter(Context c) {
				myContext = c;
			}

			public int getCount() {
				return jidImageUrlListForDiary.size();

			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View convertView,
					ViewGroup parent) {

				View v1 = convertView;
				if (convertView == null) {
					v1 = getLayoutInflater().inflate(R.layout.image_grid_view_diary,
							null);
				}

				ImageView iv = (ImageView) v1.findViewById(R.id.icon_image);

				try {

					// Decodes each image at full size and then scales it to 100 x 100. The view is
					// sized to a sixth of the screen width and a tenth of its height. Any failure
					// leaves the row image unchanged.
					Bitmap bMap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(Uri.parse(jidImageUrlListForDiary.get(position))));

					Bitmap scaleBitmap = Bitmap
							.createScaledBitmap(bMap, 100, 100, true);

					LayoutParams params = iv.getLayoutParams();

					params.height = screenHeight / 10;
					params.width = screenWidth / 6;
					iv.setLayoutParams(params);

					iv.setImageBitmap(scaleBitmap);

				} catch (Exception e) {

				}

				return v1;
			}

		}

	}

}
