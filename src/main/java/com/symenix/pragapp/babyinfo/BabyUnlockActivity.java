/*
 * A screen that, depending on stored preferences, either forwards straight to a date-setup or
 * baby-info screen or shows the current pregnancy month with today's diary entries. onCreate
 * removes unreadable journal rows, then fills the shared lists descriptionList, newContDateList
 * and jidForDiaryList through getCurrentDate and getContentForList, and sizes the layout from
 * those lists. DiaryImageAdapter turns each entry into a row holding a Gallery, and
 * CalGalleryImageAdapter fills that gallery. Its images come from mMemoryCache or from a
 * BitmapWorkerTask, which decodes a downsampled bitmap off the main thread and caches it under its
 * URI string.
 */
package com.symenix.pragapp.babyinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.vending.billing.FullFeatureNewUnlockActivity;
import com.symenix.pragapp.R;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.settings.DisclaimerActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BabyUnlockActivity extends Activity {

	Button appUnlockBtn;
	Button setDateBtn;
	TextView txtMonth;
	TextView txt1;
	TextView txt2;
	TextView txtLink;
	TextView txt4;
	TextView txt5;
	TextView txt6;
	TextView txt7;
	ImageView imgTwins;
	ListView lst;
	String journal_date;
	/**
	 * Descriptions of diary entries whose date matches today's; its size is the row count of the
	 * list and decides which layout onCreate applies.
	 */
	ArrayList<String> descriptionList;
	GridView grid_main;
	/**
	 * Journal ids for the rows, read by DiaryImageAdapter.getView by row position to fetch each
	 * row's image URIs.
	 */
	ArrayList<Integer> jidForDiaryList;
	 /**
	  * Image URIs of the row most recently bound; each getView call replaces this list before
	  * building that row's gallery.
	  */
	 ArrayList<String> jidImageUrlListForDiary;
	 /**
	  * Journal date of each description, index-aligned with descriptionList and shown formatted in
	  * each row.
	  */
	 ArrayList<String> newContDateList;
	 ImageDataAdapter imgDataAdapter;
	 Display display;
		int screenWidth;
		int screenHeight;
	 LinearLayout layoutListview;
	 RelativeLayout rlInstruction;
	 ScrollView scrollView; 
	 /**
	  * Bitmaps keyed by image URI string, shared by the gallery adapter and the background decode
	  * tasks.
	  */
	 private  LruCache<String, Bitmap> mMemoryCache;
	 private int selectedImagePosition = 0;
	 TextView txtdisclaimerLink;
	 ImageView leftArrowImageView;
	 ImageView rightArrowImageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SharedPreferences sp = getSharedPreferences("Lock", Context.MODE_PRIVATE);
		// An empty value keeps the user on this screen; any other value makes onCreate forward to
		// another activity further down.
		String chkLock = sp.getString("unlock", "");
		
		SharedPreferences sp1 = getSharedPreferences("setDate", Context.MODE_PRIVATE);
		String setDate = sp1.getString("setDate", "");
		// Both counts default to 1 when never stored and are only passed on to BabyInfoActivity.
		final int noOfDays = sp1.getInt("NoOfDays",1);
		final int noOfWeaks = sp1.getInt("NoOfWeaks", 1);
		
	txtMonth = (TextView)findViewById(R.id.txtMonth);
	txt1 = (TextView)findViewById(R.id.txt1);
	txt2 = (TextView)findViewById(R.id.txt2);
	txtLink = (TextView)findViewById(R.id.txt3);
	txt4 = (TextView)findViewById(R.id.txt4);
	txt5 = (TextView)findViewById(R.id.txt5);
	txt6 = (TextView)findViewById(R.id.txt6);
	txt7 = (TextView)findViewById(R.id.txt7);
	txtdisclaimerLink = (TextView)findViewById(R.id.textView1);
	 
	appUnlockBtn = (Button)findViewById(R.id.appUnlockBtn);
	setDateBtn = (Button)findViewById(R.id.setDateBtn);
	imgDataAdapter = new ImageDataAdapter(BabyUnlockActivity.this);
	// Walks ids from the last row down to 1, so every id in that range is checked.
	int noOfRows = imgDataAdapter.getLastRowId();
	
	// Rows whose create date or image url can't be read are deleted.
	for(int i = noOfRows; i> 0; i--){
	// Only a create date exactly four characters long leads to the image URL being read; an
	// exception from either read, such as length() on a null value, sends the row to the catch.
	String createDate = imgDataAdapter.getCreateDate(i);	
	try{
		if(createDate.length()==4){
		if(imgDataAdapter.getImagUrl(i).length()>0 ){
			Log.e("sd", "sd");
		}
	}
	}catch(Exception e1){
		imgDataAdapter.deleteJournalId(i);
	}
	}

		// Use 1/8th of the app's memory class for this memory cache.
		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 
		int memoryClass = manager.getMemoryClass();	
		// With a memory class of 32, this gives 32 * 1024 * 1024 / 8 = 4,194,304 bytes.
		final int cacheSize = memoryClass * 1024 * 1024 / 8;
		Log.e("TAG", "befire mCache");
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
		            @Override
		            protected int sizeOf(String key, Bitmap bitmap) {
		                // The cache size will be measured in bytes rather than number of items.
		            	return bitmap.getRowBytes() * bitmap.getHeight();
		            }};
	
	txtLink.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent in = new Intent(BabyUnlockActivity.this, OpenWebView.class);
			startActivity(in);
			
		}
	});	
	imgTwins = (ImageView)findViewById(R.id.imageView1);
	lst = (ListView)findViewById(R.id.listView1);
	// Must run before the isTablet branch below, because it assigns descriptionList through
	// getContentForList, which that branch reads; it also needs lst, txtMonth and imgDataAdapter
	// to be set already.
	getCurrentDate();
	display = getWindowManager().getDefaultDisplay();
    // Pixel sizes that drive every height, width and margin set below and in the adapters.
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
	layoutListview = (LinearLayout)findViewById(R.id.linearLayout1);
	rlInstruction = (RelativeLayout)findViewById(R.id.rlInstruction);
	scrollView = (ScrollView)findViewById(R.id.scrollView);
	// Add the link.
			txtLink.setText(Html.fromHtml("<p><u>http://pregnancyguide.example</u></p>"));
		
			txtdisclaimerLink.setText(Html.fromHtml("<p><u>Disclaimer</u></p>"));
	
	
	// A tablet with no entries hides the month title, shrinks the list to 1 pixel and enlarges the
	// text; with a 1280-pixel height the scroll view gets 640, the image 512 and the unlock button
	// a 42-pixel bottom margin.
	if(isTablet()){
		if(descriptionList.size()==0){
			
			txtMonth.setVisibility(View.GONE);
			
			txt1.setTextSize(30);
			txt2.setTextSize(30);
			txtLink.setTextSize(30);
			txt4.setTextSize(30);
			txt5.setTextSize(30);
			txt6.setTextSize(30);
			txt7.setTextSize(30);
					
			ViewGroup.LayoutParams param1 = layoutListview.getLayoutParams();
			param1.height =1;
			layoutListview.setLayoutParams(param1);
			ViewGroup.LayoutParams scrollParam = scrollView.getLayoutParams();
			scrollParam.height = screenHeight/2;
			scrollView.setLayoutParams(scrollParam);
			
			ViewGroup.LayoutParams param2 = imgTwins.getLayoutParams();
			param2.height = (int)(screenHeight / 2.5);
			param2.width = screenWidth/2;
			imgTwins.setLayoutParams(param2);
			
			ViewGroup.MarginLayoutParams ml1 = (ViewGroup.MarginLayoutParams)appUnlockBtn.getLayoutParams();
			ml1.setMargins(0, 0, 0, screenHeight/30);
			appUnlockBtn.setLayoutParams(ml1);
			
			 ViewGroup.MarginLayoutParams ml2 = (ViewGroup.MarginLayoutParams)setDateBtn.getLayoutParams();
			 ml2.setMargins(0, 0, 0,screenHeight/40);
			 setDateBtn.setLayoutParams(ml2);
			 
			 ViewGroup.MarginLayoutParams ml3 = (ViewGroup.MarginLayoutParams)txtdisclaimerLink.getLayoutParams();
			 ml3.setMargins(0, 0, 0,screenHeight/350);
			 txtdisclaimerLink.setLayoutParams(ml3);
			 
		
			}else{
				 
				 ViewGroup.MarginLayoutParams ml1 = (ViewGroup.MarginLayoutParams)appUnlockBtn.getLayoutParams();
				 ml1.setMargins(0, screenHeight/5, 0, screenHeight/90);
				 appUnlockBtn.setLayoutParams(ml1);
				 
				 ViewGroup.MarginLayoutParams ml2 = (ViewGroup.MarginLayoutParams)setDateBtn.getLayoutParams();
				 ml2.setMargins(0, 0, 0,screenHeight/80);
				 setDateBtn.setLayoutParams(ml2);
				 
				 ViewGroup.MarginLayoutParams ml3 = (ViewGroup.MarginLayoutParams)txtdisclaimerLink.getLayoutParams();
				 ml3.setMargins(0, 0, 0,screenHeight/350);
				 txtdisclaimerLink.setLayoutParams(ml3);
				 
				 ViewGroup.LayoutParams param2 = imgTwins.getLayoutParams();
					param2.height = screenHeight / 3;
					param2.width = screenWidth/2;
					imgTwins.setLayoutParams(param2);
				rlInstruction.setVisibility(View.GONE);	
				ViewGroup.LayoutParams param1 = layoutListview.getLayoutParams();
				param1.height =screenHeight/3;
				layoutListview.setLayoutParams(param1);
				ViewGroup.LayoutParams param4 = scrollView.getLayoutParams();
				param4.height =  screenHeight/10;
				scrollView.setLayoutParams(param4);
				
			}
	
	}else{
		// On a phone with no entries, the month title and list are hidden; otherwise the list gets
		// a third of the screen height.
		if(descriptionList.size()==0){
			ViewGroup.LayoutParams lp2 = imgTwins.getLayoutParams();
			lp2.height = screenHeight / 4;
			lp2.width = screenWidth/3;
			imgTwins.setLayoutParams(lp2);
			txtMonth.setVisibility(View.GONE);
			layoutListview.setVisibility(View.GONE);
			
		}else{
			ViewGroup.LayoutParams lp2 = imgTwins.getLayoutParams();
			lp2.height = screenHeight / 5;
			lp2.width = screenWidth/3;
			imgTwins.setLayoutParams(lp2);
			ViewGroup.LayoutParams lp1 = layoutListview.getLayoutParams();
			lp1.height = screenHeight / 3;
			layoutListview.setLayoutParams(lp1);
		}
	}
		txtdisclaimerLink.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(BabyUnlockActivity.this, DisclaimerActivity.class);
						startActivity(in);
						
					}
				});
		// May be null when the caller set no extra; it is passed on unchanged.
		journal_date = getIntent().getStringExtra("journalDate");
		
		// startActivity is called without finish(), so this screen stays underneath the forwarded
		// one.
		if(!chkLock.equals(""))
		{
			if(setDate.equals(""))
			{
			Intent in = new Intent(BabyUnlockActivity.this, BabyDateSetActivity.class);
			in.putExtra("journalDate", journal_date);
			startActivity(in);
			
			}
			else
			{
				Intent in = new Intent(BabyUnlockActivity.this, BabyInfoActivity.class);
				in.putExtra("journalDate", journal_date);
				in.putExtra("NoOfDays",noOfDays);
				in.putExtra("NoOfWeaks",noOfWeaks);
				startActivity(in);
			}
			
			
			
		}
		setDateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				int date = calendar.get(Calendar.DATE);
				int month = (calendar.get(Calendar.MONTH) + 1);
				int year = calendar.get(Calendar.YEAR);
				
				// Month and day get no leading zero, so a single-digit month or day appears as one
				// digit.
				journal_date = Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(date);
				
				Intent in = new Intent(BabyUnlockActivity.this, NewBabyDiaryCalendarActivity.class);
				in.putExtra("journalDate", journal_date);
				startActivity(in);
				
			}
		});
		appUnlockBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(BabyUnlockActivity.this, FullFeatureNewUnlockActivity.class);
				startActivity(in);
				
			}
		});
		
		
}
	/**
	 * Builds a new adapter each time; it reads the shared lists at bind time, so they must be
	 * filled first.
	 */
	public void setAdapterForList()
	{
		lst.setAdapter(new DiaryImageAdapter(BabyUnlockActivity.this));
	}
	
	public void getCurrentDate(){
		Calendar calendar = Calendar.getInstance();
		int date = calendar.get(Calendar.DATE);
		int month = (calendar.get(Calendar.MONTH) + 1);
		int year = calendar.get(Calendar.YEAR);
	  // Uses the same unpadded year-month-day form as the diary button, and getContentForList
	  // looks descriptions up by this exact string.
	  String	todayDate = Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(date);
	 
	getContentForList(todayDate);
		
	}
	/**
	 * Replaces all three shared lists, then rebinds the list and updates the month title.
	 */
	public void getContentForList(String todayDate){
		newContDateList = new ArrayList<String>();
		jidForDiaryList = new ArrayList<Integer>();
		descriptionList = imgDataAdapter.getDescriptionOfSameDate(todayDate);
		
		if(descriptionList.size()!=0)
		{
			for(int i = 0; i<descriptionList.size(); i++)
			{
				newContDateList.add(imgDataAdapter.getJournalDateForDescription(descriptionList.get(i)));
				
			}
		
			// Journal ids come only from the date of the first description, while getView indexes
			// them by row position.
			jidForDiaryList = imgDataAdapter.getJournalIdForDiary(newContDateList.get(0));	
		}
		
		setAdapterForList();
		try {
			// An unstored due date reads as "Def"; splitting it yields one part, so parseInt
			// throws and the month text is cleared.
			getCurrentMonth();
		} catch (Exception e) {
			txtMonth.setText("");
		}
		
			
		
		
	}
	/**
	 * Accepts indexes 0 to 8; a negative or larger value throws inside the try and is swallowed,
	 * leaving the text as it was.
	 */
	public void printMonth(int month)
	{
		Log.e("Month = ", "Month is = "+Integer.toString(month));
		String monthStr[] = {"The First Month",
							 "The Second Month",
							 "The Third Month",
					 		 "The Fourth Month",
							 "The Fifth Month",
							 "The Sixth Month",
							 "The Seventh Month",
							 "The Eighth Month",
							 "The Ninth Month"};	
		try
		{			
		txtMonth.setText(monthStr[month]);
		}
		catch(Exception e1){}
	}
	public void getCurrentMonth(){

		SharedPreferences sp = getSharedPreferences("dueDatePref", Context.MODE_PRIVATE);
		String dueDate = sp.getString("dueDate", "Def");
		Log.e("Due date", "Due Date is = "+dueDate);
		// The pregnancy started 40 weeks before the due date.
		String[] actualDate = dueDate.split("-");
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, so the stored month is lowered by one; the time of day
		// stays at the current time.
		c.set(Integer.parseInt(actualDate[0]), Integer.parseInt(actualDate[1])-1,Integer.parseInt(actualDate [2]));
		c.add(Calendar.WEEK_OF_YEAR,-40);
		
		
		Calendar comeC = Calendar.getInstance();
		long diff = comeC.getTimeInMillis()-c.getTimeInMillis();
		
		float days = diff / (1000f*60*60*24);
		// Whole 30-day blocks since the computed start, truncated: 95 days gives 3.17, then 3,
		// which shows "The Fourth Month". Minus 10 days truncates to 0, while minus 40 gives -1,
		// which printMonth ignores.
		int forTextMonth = (int) (days/(30));
		Log.e("Month", Integer.toString(forTextMonth));
	
		printMonth(forTextMonth);
	
		
	}

	/**
	 * Measures the screen diagonal in inches from pixel counts and dpi, and treats 6 or more as a
	 * tablet.
	 */
	public boolean isTablet() {
	       boolean result = true;
		try {
	        // Compute screen size
	        DisplayMetrics dm =

	getApplicationContext().getResources().getDisplayMetrics();
	        float screenWidth = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        double size =

	Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	        if (size >= 6) {
			result = true;
		} else {
			result = false;
		}
	    } catch(Throwable t) {
			// Any failure while reading metrics makes the device count as a phone.
			result = false;
			 
	    }
	    return result;
	}
/**
 * One row per description, showing its text, its formatted date and a gallery of the images stored
 * for the row's journal id, with arrows stepping the selection.
 */
public class DiaryImageAdapter extends BaseAdapter {

	Context mContext;
	public static final int ACTIVITY_CREATE = 10;
	public DiaryImageAdapter(Context c) {
		mContext = c;
	}

	public Object getItem(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
	    if (convertView == null) {
	        v = getLayoutInflater().inflate(R.layout.table_image_for_diaryentry, null);
	    } 
	    else
	    {
	        v = convertView;
	    }
	    
	    TextView tv = (TextView)v.findViewById(R.id.diaryTableTxt);
	    tv.setText(descriptionList.get(position));
	    TextView tvDate = (TextView)v.findViewById(R.id.txtEntryDate);
	    String	strDate = getDateInStringFormat(newContDateList.get(position));
	    tvDate.setText(strDate);
	   // Overwrites the shared field; the gallery adapter below receives this list object, so its
	   // contents are fixed for this row.
	   jidImageUrlListForDiary = imgDataAdapter.getJidImageUrl(jidForDiaryList.get(position));
	   final Gallery gallery = (Gallery) v.findViewById(R.id.galleryCal);
	   
	   
		leftArrowImageView = (ImageView) v.findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = (ImageView) v.findViewById(R.id.right_arrow_imageview);
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping stops at the first item, so the selection never goes below 0.
				if (gallery.getSelectedItemPosition() > 0) {
					gallery.setSelection(gallery.getSelectedItemPosition() - 1, false);
				}
			}
		});

		rightArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping stops at the last item, count - 1.
				if (gallery.getSelectedItemPosition() < gallery.getCount() - 1) {
					gallery.setSelection(gallery.getSelectedItemPosition() + 1, false);
				}
			}
		});
	
			
			try {
				CalGalleryImageAdapter galImageAdapter = new CalGalleryImageAdapter(mContext,jidImageUrlListForDiary,screenWidth,screenHeight);
					gallery.setAdapter(galImageAdapter);
					// A single image keeps selection 0 and shows the disabled right arrow; two or
					// more move the selection to index 1, the second image.
					if (jidImageUrlListForDiary.size() > 0) {
						gallery.setSelection(selectedImagePosition, false);
					}
					if(jidImageUrlListForDiary.size()==1)
					{
						rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_disabled));
					}
					if(jidImageUrlListForDiary.size()>1)
					{
					gallery.setSelection(1, false);
					}
				
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			
			// setOnClickListener replaces the listeners attached above with ones of identical
			// behaviour.
			leftArrowImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gallery.getSelectedItemPosition() > 0) {
						gallery.setSelection(gallery.getSelectedItemPosition() - 1, false);
					}
				}
			});

			rightArrowImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gallery.getSelectedItemPosition() < gallery.getCount() - 1) {
						gallery.setSelection(gallery.getSelectedItemPosition() + 1, false);
					}
				}
			});
			// With no images the gallery collapses to 1 pixel; otherwise it is an eighth of the
			// screen height, 160 at 1280 pixels.
			if(jidImageUrlListForDiary.size()==0)
			{
				ViewGroup.LayoutParams params = gallery.getLayoutParams();
				params.height = 1;
				gallery.setLayoutParams(params);
			}
			else
			{
				ViewGroup.LayoutParams params = gallery.getLayoutParams();
				params.height = screenHeight/8;
				gallery.setLayoutParams(params);
			}
	    
	    return v;
	}
	public long getItemId(int position) {
		return position;
	}

	

	public int getCount() {
		return descriptionList.size();
	}
	/**
	 * Each cell decodes its URI in full on the calling thread and scales it to 100 by 100 pixels;
	 * any failure leaves the cell's image as it was.
	 */
	public class DiaryImageListAdapter extends BaseAdapter {

		Context myContext;
		public static final int ACTIVITY_CREATE = 10;
		public DiaryImageListAdapter(Context c) {
			
			myContext = c;
		}


		public int getCount() {
			return jidImageUrlListForDiary.size();
			
			
		}

		public Object getItem(int arg0) {
			
			return arg0;
		}

		public long getItemId(int arg0) {
	
			return arg0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			
			View v1;
			Bitmap scaleBitmap;
		
			

			if (arg1 == null) {
				v1 = getLayoutInflater().inflate(R.layout.image_grid_view_diary,
						null);
			}				

			else {
				v1 = arg1;
			}
			
				ImageView iv = (ImageView) v1.findViewById(R.id.icon_image);
				
			
				
				try{
					
					Bitmap tempBitmap;
					tempBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(jidImageUrlListForDiary.get(arg0))));
					scaleBitmap = Bitmap.createScaledBitmap(tempBitmap, 100, 100, true);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					params.height = screenHeight/10; 
					params.width = screenWidth/6; 
					iv.setLayoutParams(params);
					iv.setImageBitmap(scaleBitmap);
				 	
				}catch(Exception e)
				{
					
				}
			return v1;
		}

	}
}
/**
 * Turns an unpadded "year-month-day" string into text such as "Wednesday, January 23, " followed
 * by the year part. The day and year parts are kept exactly as written, and the weekday is
 * computed by Calendar.
 */
public String getDateInStringFormat(String strDate)
{
	String monthStr[] = {
			 "January",
		 	 "February",
			 "March",
			 "April",
			 "May",
			 "June",
			 "July",
			 "August",
			 "September",
			 "October",
			 "November",
			 "December"};
	/*2013-1-23*/
	Calendar c = Calendar.getInstance();
	String[] dateSplit = strDate.split("-");
	c.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1])-1, Integer.parseInt(dateSplit[2]));
	
	String[] weekDay = { 
			"Sunday", 
			"Monday",
			"Tuesday", 
			"Wednesday",
			"Thursday",
			"Friday",
			"Saturday"
			};
	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDay.
	String finalDateStr = weekDay[c.get(Calendar.DAY_OF_WEEK)-1]+", "+monthStr[Integer.parseInt(dateSplit[1])-1]+" "+dateSplit[2]+", "+dateSplit[0];
	return finalDateStr;
}
@SuppressLint("NewApi")
public Bitmap getBitmapFromMemCache(String key) {
    return mMemoryCache.get(key);
}
/**
 * Decodes twice: first only the bounds, to pick a sample size, then the pixels. The stream is
 * reopened because the first pass consumes it. Any failure is logged and null returned.
 */
public  Bitmap decodeSampledBitmapFromUri(String path,int reqWidth, int reqHeight) {
    
    Bitmap bm = null;
    try {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    
    InputStream in = getContentResolver().openInputStream(Uri.parse(path));
    BitmapFactory.decodeStream(in, null, options);
    in.close();

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    
    in = getContentResolver().openInputStream(Uri.parse(path));
    bm=BitmapFactory.decodeStream(in, null, options);
    in.close();

    } catch (Exception e) {
        Log.e("Exception in decodeSample", e.toString());
    }
    return bm;    

}
/**
 * Divides the smaller side by its requested size and rounds. A 2000 by 1500 image with a request
 * of 130 by 150 gives 1500 / 150 = 10. A 1500 by 2000 image gives 1500 / 130 = 11.54, rounded to
 * 12.
 */
public int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) {
// Raw height and width of image
final int height = options.outHeight;
final int width = options.outWidth;
int inSampleSize = 1;

if (height > reqHeight || width > reqWidth) {

    // Calculate ratios of height and width to requested height and width
    if(width > height)
    {
     // Rounding can give 0 when the side is under half the request; BitmapFactory treats values of
     // 1 or less as no subsampling.
     inSampleSize = Math.round((float)height / (float)reqHeight);
    }
    else
    {
        inSampleSize = Math.round((float)width / (float)reqWidth);
    }
}
return inSampleSize;
}

@SuppressLint("NewApi")
public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
	try{
    // Keeps the first bitmap stored for a key. A null bitmap from a failed decode reaches put
    // here, and any exception is logged without caching.
    if (getBitmapFromMemCache(key) == null) {
        mMemoryCache.put(key, bitmap);
        
    }}
	catch(Exception e){
		Log.e("Tag",e.toString());
	}
}
/**
 * Decodes one URI at about 130 by 150 pixels on a background thread, caches it, then shows it on
 * the main thread if the target view still exists.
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
        Bitmap bitmap = decodeSampledBitmapFromUri(params[0], 130, 150);
        addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);
        return bitmap;
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed decode leaves the view showing what it had, which the gallery adapter sets to
        // null on a cache miss.
        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
           
            if (imageView  != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
/**
 * Supplies one ImageView per URI in the list handed to it, sized from the screen dimensions it was
 * given.
 */
public class CalGalleryImageAdapter extends BaseAdapter
{
	
	ArrayList<String> imageUrlList = new ArrayList<String>();
	private Context context;
	private ImageView imageView;
	private int screenHeight;
	private int screenWidth;
	private ViewHolder holder;
	
	public class ViewHolder{
			
			ImageView imageView;
    }
	
public CalGalleryImageAdapter(Context mContext, ArrayList<String> jidImageUrlListForDiary, int screenWidth, int screenHeight) {
	context=mContext;
	// Keeps the caller's list object, so the item count follows that list.
	imageUrlList=jidImageUrlListForDiary;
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
 // Shows the cached bitmap for the position, or loads it in the background when it isn't cached.
 public View getView(int position, View convertView, ViewGroup parent) {
	 if (convertView == null){
	      holder = new ViewHolder();
		  
	      imageView = new ImageView(context);
	      imageView.setPadding(1, 1, 1, 1);

	      holder.imageView = imageView;

		    imageView.setTag(holder);
		  }
		  else{
		    // The tag set above lets a recycled view give back its holder, whose imageView is that
		    // same view.
		    holder = (ViewHolder) convertView.getTag();
		  }
	  Bitmap bm;
		String imageKey = imageUrlList.get(position);
		bm = getBitmapFromMemCache(imageKey);

		if (bm == null) {
			BitmapWorkerTask task = new BitmapWorkerTask(holder.imageView);
			task.execute(imageKey);
		}
		  
		// On a cache miss this sets null, clearing a recycled view's old image until the started
		// task delivers the new one.
		holder.imageView.setImageBitmap(bm);
		
		
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// At 720 by 1280 pixels each item is 180 by 213.
		holder.imageView.setLayoutParams(new Gallery.LayoutParams(
               screenWidth/4,screenHeight/6));
		return holder.imageView;
 }
}
}
