/*
 * Shows the album tab: a grid of every stored image URL. Each cell is a square a third of the
 * screen wide, decoded through GalleryImageAdapter.decodeBitmap whenever the grid asks for that
 * cell. Tapping a photo opens SampleGallery with its position, leaving this screen underneath. The
 * tab bar matches the calendar's, with Tab 2 as this screen; other tabs finish it and start their
 * section, passing journal_date on.
 */
package com.symenix.pragapp.myalbum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import java.util.ArrayList;

public class ImageGridViewActivity extends Activity {
	GridView imageGrid;
	Display display;
	int screenWidth, screenHeight;
	String journal_date;
	ImageDataAdapter imgDataAdapter;
	/**
	 * Read once in onCreate. The grid's count and positions index into this list, and the position
	 * sent to SampleGallery is an index into it as read here.
	 */
	ArrayList<String> urlArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// This is null when the screen is started without the extra; it is passed on as is, and
		// the calendar then falls back to today.
		journal_date = getIntent().getStringExtra("journalDate");
		imgDataAdapter = new ImageDataAdapter(this);
		urlArrayList = imgDataAdapter.getUrlList();

		// The same preference file and keys the calendar reads, used here to route Tab 3 the same
		// way.
		SharedPreferences sp1 = getSharedPreferences("setDate", MODE_PRIVATE);
		String setDate = sp1.getString("setDate", "");
		int noOfDays = sp1.getInt("NoOfDays", 1);
		int noOfWeaks = sp1.getInt("NoOfWeaks", 1);

		imageGrid = (GridView) findViewById(R.id.imageGrid);
		imageGrid.setAdapter(new GridImageAdapter());
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(ImageGridViewActivity.this, SampleGallery.class);
				// The "id" extra carries the grid position of the tapped photo.
				in.putExtra("id", position);
				// Unlike the tab switches, this screen is not finished, so Back from the gallery
				// returns to the grid.
				startActivity(in);
			}
		});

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
		// Selects the album tab before the listener exists, so this call starts no other screen.
		tabHost.setCurrentTab(1);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if (tabId.equals("Tab 1")) {
					// Finishing before startActivity replaces the album with the calendar instead
					// of stacking them.
					Intent in = new Intent(ImageGridViewActivity.this, NewBabyDiaryCalendarActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}else if (tabId.equals("Tab 2")) {

				}else if (tabId.equals("Tab 3")) {
					// An empty setDate sends the user to the date form; otherwise the info screen
					// gets the stored day and week counts, both defaulting to 1.
					if (setDate.equals("")) {
						Intent in = new Intent(ImageGridViewActivity.this, BabyDateSetActivity.class);
						finish();
						startActivity(in);
					} else {
						Intent in = new Intent(ImageGridViewActivity.this, BabyInfoActivity.class);
						in.putExtra("NoOfDays", noOfDays);
						in.putExtra("NoOfWeaks", noOfWeaks);
						finish();
						startActivity(in);
					}
				}else if (tabId.equals("Tab 4")) {
					Intent in = new Intent(ImageGridViewActivity.this, BabySearchActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}else if (tabId.equals("Tab 5")) {
					Intent in = new Intent(ImageGridViewActivity.this, BabySettingActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}
			}
		});
	}

	/**
	 * Builds one square image cell for each stored URL, in list order.
	 */
	public class GridImageAdapter extends BaseAdapter {

		public int getCount() {
			// An empty album gives zero cells and an empty grid.
			return urlArrayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(ImageGridViewActivity.this);
			imageView.setPadding(2, 2, 2, 2);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// The cell side is a third of the screen width: on a 1080-pixel screen each cell is
			// 360 pixels square.
			imageView.setLayoutParams(new GridView.LayoutParams(screenWidth / 3, screenWidth / 3));
			// Decodes on the UI thread each time a cell is built, with no cache, so scrolling a
			// cell back into view decodes its photo again. A failed decode gives null and an empty
			// cell.
			imageView.setImageBitmap(GalleryImageAdapter.decodeBitmap(ImageGridViewActivity.this, urlArrayList.get(position), screenWidth / 3));
			return imageView;
		}
	}
}
