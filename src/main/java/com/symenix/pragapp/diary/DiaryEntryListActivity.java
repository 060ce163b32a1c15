/*
 * Shows diary entries as a list, each row with a formatted date, its text and a small gallery of
 * attached pictures, and sends tab and icon taps to the app's other screens. onCreate first sweeps
 * the stored journal rows, deleting those where checking the create date or image path throws. It
 * then calls getNewEntries, which fills three position-aligned lists (descriptions, journal ids,
 * dates) in reverse order, attaches DiaryImageAdapter and creates the bitmap memory cache. Each
 * row hands its image paths to a CalGalleryImageAdapter, which serves thumbnails from the cache or
 * starts a BitmapWorkerTask. That task decodes a down-sampled bitmap off the UI thread, caches it,
 * and sets it on the view if the view is still reachable.
 */
package com.symenix.pragapp.diary;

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
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.babyinfo.LruCache;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageDeatilViewActivity;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class DiaryEntryListActivity extends Activity {
	TextView txtMonth;
	ListView lst;
	ImageView imgPrevMonth, imgNextMonth, imgCalendarIcon;

	ArrayList<String>  allDateArrayList;
	
	ArrayList<String> descriptionList;
	/**
	 * reverseDescriptionList, jidForDiaryList and journalDateList are read together by position in
	 * DiaryImageAdapter, so index i in each must describe the same entry; getNewEntries fills them
	 * in the reverse of the order getJIDList returns.
	 */
	ArrayList<String> reverseDescriptionList;
	ArrayList<Integer> jidForDiaryList;
	/**
	 * Overwritten on every DiaryImageAdapter.getView call with the image paths of the row being
	 * built, so it only ever holds the most recently bound row's list.
	 */
	ArrayList<String> jidImageUrlListForDiary;
	ArrayList<String> newContDateList;
	ArrayList<String> descriptionBetDates;
	ArrayList<String> urlArrayList;
	ArrayList<String> journalDateList;

	Display display;
	String[] actualDate;

	int screenWidth, screenHeight, yearBefore, montBefore, dateBefore, betYear, betMonth, betDate;
	int pos, strtYear, newstartYear, strtMonth, newstartMonth, newstartDate, strtDate;
	int forTextMonth;
	String dueDate,journal_date;
	SharedPreferences spPurchase;
	ImageDataAdapter imgDataAdapter;
	ProgressDialog progDialog;
	ImageView leftArrowImageView,rightArrowImageView;
	private int selectedImagePosition=0;
	GridView grid_main;
	/**
	 * Keyed by image path string; created in getNewEntries and read by getBitmapFromMemCache, so
	 * thumbnail loading depends on getNewEntries having run.
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	public ImageLoader imageLoader;
	
	String adPurchaseStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_entry_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		spPurchase = getSharedPreferences("purchase_file",MODE_PRIVATE);
		// Any stored value other than the default "def" hides the banner; the ad request is issued
		// before this check either way.
		adPurchaseStatus = spPurchase.getString("ad", "def");
		AdView adView = (AdView)findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);
		if(!adPurchaseStatus.equals("def")){
			adView.setVisibility(View.GONE);
		}
		imgDataAdapter = new ImageDataAdapter(this);
		
		try {
			// Drop rows whose data can no longer be read
			int  rows = imgDataAdapter.getLastRowId();
			
			// Walks row ids from the last id down to 1, assuming ids run contiguously. An
			// exception from getCreateDate itself is not inside the inner try, so it reaches the
			// outer catch and ends the whole sweep.
			for (int i = rows; i > 0; i--) {

				String createDate = imgDataAdapter.getCreateDate(i);
				
				// A null create date throws on length(), as does a null image path for a
				// four-character date; either sends that row to deleteJournalId. Rows read without
				// an exception are kept whatever their content.
				try {

					if (createDate.length() != 4) {

					}

					else if (createDate.length() == 4) {

						String destFileName = imgDataAdapter.getImagUrl(i);
						if (destFileName.length() > 0) {
							Log.e("sd", "sd");
						}

					}

				} catch (Exception e) {
					imgDataAdapter.deleteJournalId(i);
				}

			}
		} catch (Exception e) {
			Log.e("Exception ", e.toString());
		}

		
		
		// Screen size in pixels drives the gallery height (screenHeight / 8) and the thumbnail
		// size (screenWidth / 4 by screenHeight / 7); on a 480x800 display that is a 100-pixel
		// gallery and 120x114 thumbnails.
		display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		txtMonth = (TextView) findViewById(R.id.txtMonth);
		lst = (ListView) findViewById(R.id.entryListView);

		imgPrevMonth = (ImageView) findViewById(R.id.prevMonth);
		imgNextMonth = (ImageView) findViewById(R.id.nextMonth);
		imgCalendarIcon = (ImageView) findViewById(R.id.calendarIcon);
		imgCalendarIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(DiaryEntryListActivity.this, NewBabyDiaryCalendarActivity.class);
				in.putExtra("journalDate", journal_date);
				// finish() comes before startActivity so the diary list leaves the back stack;
				// every tab switch below uses the same order.
				finish();
				startActivity(in);
			}
		});
		
		Intent in = getIntent();
		// May be null when the launching intent carried no such extra; it is only forwarded to
		// other screens, never parsed here.
		journal_date = in.getStringExtra("journalDate");
		urlArrayList = imgDataAdapter.getUrlList();
		
		journalDateList = new ArrayList<String>();

			reverseDescriptionList = new ArrayList<String>();

			// Read once here and captured by the tab listener, so Tab 3 routes on the values saved
			// when this activity was created, not on later changes.
			SharedPreferences sp1 = getSharedPreferences("setDate", MODE_PRIVATE);
			String setDate = sp1.getString("setDate", "");
			int noOfDays = sp1.getInt("NoOfDays", 1);
			int noOfWeaks = sp1.getInt("NoOfWeaks", 1);

			// Must run before the list is used: it fills the position-aligned lists, attaches the
			// adapter and creates the bitmap cache.
			getNewEntries();

			
			lst.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent in = new Intent(DiaryEntryListActivity.this, ImageDeatilViewActivity.class);
					// Position indexes reverseDescriptionList directly because the adapter's rows
					// follow the same order.
					in.putExtra("description", reverseDescriptionList.get(position));
					in.putExtra("switch", "come from diary");
					in.putExtra("journalDate", journal_date);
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
		// Tab 1 is this screen, so selecting it does nothing, while every other tab replaces this
		// activity.
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {						
				if (tabId.equals("Tab 1")) {
					
	        	}else if (tabId.equals("Tab 2")) {
					Intent in = new Intent(DiaryEntryListActivity.this, ImageGridViewActivity.class);
					in.putExtra("size", urlArrayList.size());
					in.putExtra("journalDate", journal_date);	
					in.putExtra("switch", "switch");
					finish();
					startActivity(in);
	        	}else if (tabId.equals("Tab 3")) {
	        		// An empty stored date sends the user to the date-setting screen first;
	        		// otherwise the saved day and week counts go to the info screen.
	        		if (setDate.equals("")) {

						Intent in = new Intent(DiaryEntryListActivity.this, BabyDateSetActivity.class);
						finish();
						startActivity(in);

					} else {

						Intent in = new Intent(DiaryEntryListActivity.this, BabyInfoActivity.class);
						in.putExtra("NoOfDays", noOfDays);
						in.putExtra("NoOfWeaks", noOfWeaks);
						finish();
						startActivity(in);

					}
				}else if (tabId.equals("Tab 4")) {
					Intent in = new Intent(DiaryEntryListActivity.this, BabySearchActivity.class);
					in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
	        	}else if (tabId.equals("Tab 5")) {
	        		Intent in = new Intent(DiaryEntryListActivity.this, BabySettingActivity.class);
	        		in.putExtra("journalDate", journal_date);
					finish();
					startActivity(in);
				}
				
			}
		});
	
	}
	
	//final date string format
		public String getDateInStringFormat(String strDate)
		{
			// Expects "year-month-day" with numeric parts: a non-numeric part throws
			// NumberFormatException and fewer than three parts throws
			// ArrayIndexOutOfBoundsException. For parts year, "3", "05" the month name is
			// monthStr[2] = "March" and the day text keeps its leading zero, giving "<weekday>,
			// March 05, <year>".
			String[] monthStr = { "January", "February", "March", "April", "May",
					"June", "July", "August", "September", "October", "November",
					"December" };
			
			Calendar c = Calendar.getInstance();
			String[] toConvert = strDate.split("-");
			// Calendar months are zero-based, hence the - 1; DAY_OF_WEEK runs from 1 (Sunday) to
			// 7, so subtracting 1 indexes weekDay.
			c.set(Integer.parseInt(toConvert[0]), Integer.parseInt(toConvert[1]) - 1,Integer.parseInt(toConvert[2]));
			String[] weekDay = { "Sunday", "Monday", "Tuesday", "Wednesday",
					"Thursday", "Friday", "Saturday" };
			String finalDateStr = weekDay[c.get(Calendar.DAY_OF_WEEK) - 1] + ", "+ monthStr[Integer.parseInt(toConvert[1]) - 1] + " "+ toConvert[2] + ", " + toConvert[0];
			
			return finalDateStr;
		}
		
		public void setAdapterForList() {
			try {
					// Any exception while building or attaching the adapter is shown to the user
					// as a toast instead of stopping the activity.
					lst.setAdapter(new DiaryImageAdapter(this));
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.toString(), 50000).show();
				}
			}
		
		
		/**
		 * Row count and order come from reverseDescriptionList; each row also reads
		 * jidForDiaryList and journalDateList at the same position.
		 */
		public class DiaryImageAdapter extends BaseAdapter {
			public static final int ACTIVITY_CREATE = 10;
			
			Context mContext;

				public DiaryImageAdapter(Context c) {
					mContext = c;
			}

			public int getCount() {
				return reverseDescriptionList.size();
			}

			public Object getItem(int position) {
				// Returns the position itself rather than an entry; callers look entries up in the
				// shared lists.
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View convertView,ViewGroup parent) {
				View v = convertView;
				
		    	
		    	// Row views are recycled, so everything below is reset on each call, including
		    	// click listeners, gallery height and gallery adapter.
		    	if (v == null) {
					LayoutInflater li = getLayoutInflater();
					v = li.inflate(R.layout.table_image_for_diaryentry, parent,
							false);
				}
				
		    	
		    	v.setBackgroundResource(R.drawable.view_selector);
		    	
				// Besides the description, this row-level listener passes the entry's jid, which
				// the list-level item listener in onCreate does not.
				v.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

					Intent in = new Intent(DiaryEntryListActivity.this,
								ImageDeatilViewActivity.class);
						in.putExtra("description",reverseDescriptionList.get(position));
						in.putExtra("switch", "come from diary");
						in.putExtra("jid",jidForDiaryList.get(position));
						in.putExtra("journalDate",journal_date);
					startActivity(in);

					}
				});

				TextView tvDate = (TextView)v.findViewById(R.id.txtEntryDate);
				TextView tv = (TextView) v.findViewById(R.id.diaryTableTxt);
				String strDate = getDateInStringFormat(journalDateList.get(position));
				tvDate.setText(strDate);
				tv.setText(reverseDescriptionList.get(position));

				// Queried from the data adapter on each bind, so scrolling repeats this lookup for
				// every row that comes into view.
				jidImageUrlListForDiary = imgDataAdapter.getJidImageUrl(jidForDiaryList.get(position));
				
					final Gallery gallery = (Gallery) v.findViewById(R.id.galleryCal);
				// A row with no pictures shrinks its gallery to one pixel high; a row with any
				// pictures gets an eighth of the screen height.
				if (jidImageUrlListForDiary.size() == 0) {
					ViewGroup.LayoutParams params = gallery.getLayoutParams();
					params.height = 1;
					gallery.setLayoutParams(params);
					
				} else {
					ViewGroup.LayoutParams params = gallery.getLayoutParams();
					params.height = screenHeight / 8;
					gallery.setLayoutParams(params);
					
				}

				gallery.setFocusable(false);

				leftArrowImageView = (ImageView) v.findViewById(R.id.left_arrow_imageview);
				
				rightArrowImageView = (ImageView) v.findViewById(R.id.right_arrow_imageview);
				
				
				leftArrowImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The arrows step the selection by one item and stop at either end; the
						// false argument selects without animation.
						if(gallery.getSelectedItemPosition()>0)
					    gallery.setSelection(gallery.getSelectedItemPosition()-1, false);
					}
				});
				
				rightArrowImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						
						if(gallery.getSelectedItemPosition()<gallery.getCount() -1)
						gallery.setSelection(gallery.getSelectedItemPosition()+1, false);
					}
				});
				try {
					// A fresh gallery adapter is built per bind and keeps a reference to the row's
					// path list.
					CalGalleryImageAdapter	 galImageAdapter = new CalGalleryImageAdapter(
									mContext,
									jidImageUrlListForDiary,
									screenWidth,
									screenHeight);
					gallery.setAdapter(galImageAdapter);

					

					// Selection ends at index 1 when there are two or more images and at
					// selectedImagePosition (0) when there is one; a single image also swaps the
					// right arrow to its disabled drawable.
					if(jidImageUrlListForDiary.size() > 0){
						gallery.setSelection(selectedImagePosition, false);
					}
					
					if(jidImageUrlListForDiary.size() == 1){
						rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_disabled));
					}
					if(jidImageUrlListForDiary.size() > 1)
					gallery.setSelection(1, false);
				} catch (Exception e) {
					Log.e("Error", e.toString());
				}
				
				

				leftArrowImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(gallery.getSelectedItemPosition()>0)
					    gallery.setSelection(gallery.getSelectedItemPosition()-1, false);
					}
				});
				
				rightArrowImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						
						if(gallery.getSelectedItemPosition()<gallery.getCount() -1)
						gallery.setSelection(gallery.getSelectedItemPosition()+1, false);
					}
				});
				
				return v;
			}
		}
		
		 /**
		  * Serves one entry's thumbnails to a Gallery, each item an ImageView sized a quarter of
		  * the screen width by a seventh of its height.
		  */
		 public class CalGalleryImageAdapter extends BaseAdapter {
		    	
				private Context context;
				ArrayList<String> imageUrlList = new ArrayList<String>();
				private ImageView imageView;
				private int screenWidth;
				private int screenHeight;
				private ViewHolder holder;

				public CalGalleryImageAdapter(	Context mContext,
												ArrayList<String> jidImageUrlListForDiary,
												int mScreenWidth,
												int mScreenHeight) {
					context = mContext;
					imageUrlList = jidImageUrlListForDiary;
					screenWidth=mScreenWidth;
					screenHeight=mScreenHeight;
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

				public class ViewHolder
				  {

				    ImageView imageView;

				  }
				
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// New views get a ViewHolder stored as their tag; recycled views reuse the
					// holder from their tag.
					if (convertView==null)
					  {
					    holder=new ViewHolder();
					    imageView = new ImageView(context);
					    imageView.setPadding(1, 1, 1, 1);
					    convertView=imageView;
					    holder.imageView=imageView;
					    convertView.setTag(holder);
					  }
					else
					  {
					    holder = (ViewHolder) convertView.getTag();
					  }
					
					final String imageKey = imageUrlList.get(position);

					final Bitmap bm = getBitmapFromMemCache(imageKey);

					// On a cache miss a background decode starts and the view gets null for now,
					// which clears any picture left from a recycled view; the task sets the real
					// bitmap when it finishes.
					if (bm == null) {
						BitmapWorkerTask task = new BitmapWorkerTask(holder.imageView);   
						task.execute(imageKey);

					}

					holder.imageView.setImageBitmap(bm);
					holder.imageView.setScaleType(ScaleType.FIT_CENTER);
					holder.imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth/4, screenHeight/7));
					return holder.imageView;
				}
			}
		
		 /**
		  * Reads every journal id, then each id's description and journal date, and appends all
		  * three to the shared lists in reverse; with ids [3, 5, 9] jidForDiaryList becomes [9, 5,
		  * 3] and the other lists follow suit. reverseDescriptionList and journalDateList are
		  * appended to, not recreated, so they must start empty as onCreate leaves them.
		  */
		 @SuppressLint("NewApi")
			public void getNewEntries() {
				descriptionList = new ArrayList<String>();
				jidForDiaryList = new ArrayList<Integer>();

				ArrayList<String> newDate = new ArrayList<String>();
				ArrayList<Integer> jidNewList = imgDataAdapter.getJIDList();

				for (int i = 0; i < jidNewList.size(); i++) {

					String descString = imgDataAdapter.getDescriptionCrea(jidNewList.get(i));
					descriptionList.add(descString);

					String jDate = imgDataAdapter.getJournaldate(jidNewList.get(i));
					newDate.add(jDate);

				}

				for (int i = jidNewList.size()-1; i >= 0 ; i--) {
					jidForDiaryList.add(jidNewList.get(i));
				}
				
				for (int i = descriptionList.size()-1; i >= 0 ; i--) {
					reverseDescriptionList.add(descriptionList.get(i));
				}
				
				for (int i = newDate.size()-1; i >= 0 ; i--) {
					journalDateList.add(newDate.get(i));
				}
				
				// The cache is created after the adapter is attached, so nothing in this method
				// may request a thumbnail before it returns.
				setAdapterForList();

				// getMemoryClass gives the per-app heap limit in megabytes; with 32 the capacity
				// is 1024 * 1024 * 32 / 8 = 4194304, compared against the byte counts returned by
				// sizeOf.
				final int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
				
				// Use 1/8th of the available memory for this memory cache.
				final int cacheSize = 1024 * 1024 * memClass / 8;

				mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			        @SuppressLint("NewApi")
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
			            // The cache size will be measured in bytes rather than number of items.
			            return bitmap.getRowBytes()	* bitmap.getHeight();
					}
			    };
			    
			}
		 
		 /**
		  * Rebuilds jidForDiaryList and appends to journalDateList by looking up each displayed
		  * description, then reattaches the adapter; journalDateList must be empty beforehand for
		  * positions to line up.
		  */
		 public void getEntriesWithMonths() {
				jidForDiaryList = new ArrayList<Integer>();
				descriptionList = imgDataAdapter.getDescriptionList();
				
				for (int i = 0; i < reverseDescriptionList.size(); i++) {
					String journalDate =  imgDataAdapter.getJournalDateForDescription(reverseDescriptionList.get(i));
					journalDateList.add(journalDate);
					int jid =  imgDataAdapter.getJournalId(reverseDescriptionList.get(i));
					jidForDiaryList.add(jid);
				}

				setAdapterForList();

			}
		 
		 /**
		  * Precondition: getNewEntries has created mMemoryCache.
		  */
		 @SuppressLint("NewApi")
		public Bitmap getBitmapFromMemCache(String key) {
		        return mMemoryCache.get(key);
		    }
		 
		 
		 /**
		  * Decodes in two passes over the same content URI: the first reads only the dimensions
		  * into options, the second decodes with the computed sample size. The stream is reopened
		  * because the first pass consumes it. Any failure is logged and null is returned.
		  */
		 public Bitmap decodeSampledBitmapFromUri(String ImagePath, int reqWidth, int reqHeight) {

			    Bitmap bm = null;
			    
			    try {
				
			    // First decode with inJustDecodeBounds=true to check dimensions
				    final BitmapFactory.Options options = new BitmapFactory.Options();
				    options.inJustDecodeBounds = true;
				    
				    InputStream in = getContentResolver().openInputStream(Uri.parse(ImagePath));
				    BitmapFactory.decodeStream(in,null,options);
				    in.close();
	
				    // Calculate inSampleSize
				    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
				    // Decode bitmap with inSampleSize set
				    options.inJustDecodeBounds = false;
				    in = getContentResolver().openInputStream(Uri.parse(ImagePath));
				    bm = BitmapFactory.decodeStream(in,null,options);
				    in.close();
				    
			    } catch (Exception e) {
					Log.e("Exception in decodeSample", e.toString());
				}
	
				return bm;
		}
		 
		 /**
		  * Picks the factor from the shorter side: a 2000x1500 landscape image with a 130x150
		  * target gives round(1500 / 150) = 10, a 1500x2000 portrait one gives round(1500 / 130) =
		  * 12. A very short side can round to 0, which BitmapFactory treats like 1; images within
		  * both bounds keep 1.
		  */
		 public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
			    
			 // Raw height and width of image
			    final int height = options.outHeight;
			    final int width = options.outWidth;
			    int inSampleSize = 1;
	
			    if (height > reqHeight || width > reqWidth) {
	
			        // Calculate ratios of height and width to requested height and width
			        if(width>height){
			        	
			        	inSampleSize = Math.round((float)height / (float)reqHeight);
			        }else{
			        	inSampleSize = Math.round((float)width / (float)reqWidth);
			        }
			    }
			    return inSampleSize;
		 }
		 
		 /**
		  * Called from BitmapWorkerTask.doInBackground, off the UI thread. Stores a bitmap only
		  * when its key is absent, so the first decode of a path stays cached; any exception from
		  * the cache is logged and swallowed.
		  */
		 @SuppressLint("NewApi")
		public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
				try{
					
			        if (getBitmapFromMemCache(key) == null) {

			            mMemoryCache.put(key, bitmap);
			            
			        }

			    }catch (Exception e) {
					Log.e("Tag", e.toString());
				}

		 }
		 
		 /**
		  * Decoding and caching run in doInBackground; only onPostExecute, on the UI thread,
		  * touches the view, through the weak reference taken at construction.
		  */
		 public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {   
				private final WeakReference<ImageView> imageViewReference;

				public BitmapWorkerTask(ImageView imageView) { 

					// Use a WeakReference to ensure the ImageView can be garbage collected

					imageViewReference = new WeakReference<ImageView>(imageView);

				}

				// Decode image in background.   

				@Override 

				protected Bitmap doInBackground(String... params) {
					
					// The sample size aims at about 130x150 pixels, and the result is cached under
					// its path even if the target view is gone by the time decoding ends.
					Bitmap bitmap = decodeSampledBitmapFromUri(params[0], 130, 150);   
					addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);

					return bitmap;

				}

				// Once complete, see if ImageView is still around and set bitmap.

				@Override

				protected void onPostExecute(Bitmap bitmap) {

					// A failed decode yields null, in which case the view keeps whatever it
					// already shows.
					if (imageViewReference != null && bitmap != null) {

						final ImageView imageView = imageViewReference.get();

						if (imageView != null) {   

							imageView.setImageBitmap(bitmap);
						}
					}
				}
			}
		
	}
