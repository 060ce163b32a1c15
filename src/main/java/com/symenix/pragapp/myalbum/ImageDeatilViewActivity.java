/*
 * Shows one journal entry: its description in an editable box and a list of its photos with tags,
 * inside a five-tab bar whose tabs each finish this screen and open another. onCreate reads the
 * journal id, description, date and a "switch" origin string from the intent. It then picks which
 * journal row to load through ImageDataAdapter and fills jidImageUrlArrayList and
 * jidImageTagArrayList, which the list adapter, the photo picker, the Done button and the sharing
 * code all read. The Done button resets noon alarms for each date from getDistinctDateList, saves
 * the description into the chosen row, then goes to a screen chosen by the switch string. Sharing
 * checks the network, logs in through the Facebook SDK when needed, and posts the text and each
 * photo on a background task, while thumbnails are decoded downsampled off the UI thread into a
 * memory cache keyed by image URI.
 */
package com.symenix.pragapp.myalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.babyinfo.LruCache;
import com.symenix.pragapp.diary.DiaryEntryListActivity;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.diary.TimeAlarm;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;
import com.symenix.pragapp.settings.NetworkCkeck;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ImageDeatilViewActivity extends Activity {
	
	//Facebook Login
	
	
	Facebook facebook;
	AsyncFacebookRunner asyncFacebookRunner;
	/**
	 * Preferences file "facebook" holding the saved access_token and access_expires; checkLogin
	 * writes them and checkLoginDetail reads them back.
	 */
	SharedPreferences spl;
	ProgressDialog progDialog;
	
	
	/**
	 * Permissions requested by both authorize calls, the one in checkLogin and the one in login.
	 */
	private static final String[] PERMISSIONS =
		new String[] {"user_photos", "publish_stream", "read_stream","offline_access","photo_upload"};

	
	String description;
	int comeMonth;
	int comeYear;
	String[] imgTagArray;
	ArrayList<String> imgTagArrayList;
	String[] urlArray;
	ArrayList<String> urlArrayList;
	/**
	 * Labels shown by choosePhotoType; its click handler compares the clicked label text, so
	 * changing a label here needs the same change in those comparisons.
	 */
	String[] photoArray={"Take Photo","Choose Photo","Cancel"};
	/**
	 * Placeholder rows bound to the list when the journal has no tagged images.
	 */
	String[] empty={"No images"," "," "};
	/**
	 * Journal row id this screen writes to and passes on as the noRow extra; set in onCreate and
	 * set again by the Done button.
	 */
	int noRows;
	ImageDataAdapter imgDataAdapter;
	
	//this is journalDate is for which tag is called
	String journalDate;
	/**
	 * Origin string from the switch extra; the Done button and onBackPressed compare it with "",
	 * "come from diary" and "come from search" to choose the next screen. It may be null, and
	 * those comparisons then throw into their catch blocks.
	 */
	String swtchStr;
	/**
	 * Journal id from the intent; 0, the default, means none was given and onCreate looks the row
	 * up instead.
	 */
	int jid;
	int screenWidth;
	int screenHeight;
	
	//First Image Url Array and Image Tag Array for this journal id
	ArrayList<String> jidImageUrlArrayList;
	/**
	 * Index-parallel lists: position i of the URL list and of the tag list describe the same
	 * image, and the adapter, the item click and share all rely on that pairing.
	 */
	ArrayList<String> jidImageTagArrayList;
	
	/**Image Detail View Widget on layout*/
	EditText txtdescription;
	Button imgDetailDoneBtn;
	ImageView captureButton,btnShare;
	ListView lst;
	GridView grid_main;
	RelativeLayout rlBar;
	
	//For Notification
	AlarmManager am;
	Date date;
	
	Display display;
	private static final int RESULT_LOAD_IMAGE = 100;
	private static final int CAMERA_REQUEST = 2500; 
	
	/**Journal List Variable Access*/
	ArrayList<JournalImage> jiList;
	
	/**The last error of a share, shown when it ends; null when all went through.*/
	Exception shareError;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.image_detail_view);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    /** Facebook Login*/
	    String APP_ID=getString(R.string.APP_ID);
		facebook=new Facebook(APP_ID);
		// Kept for sendNotification, which sets one alarm per stored journal date.
		am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);		
		spl=this.getSharedPreferences("facebook",Context.MODE_PRIVATE);
		/** End Code*/
		
		display = getWindowManager().getDefaultDisplay(); 
		// Raw pixel size of the display; later divided to size the bar, the description box and
		// each row's thumbnail.
		screenWidth = display.getWidth(); 
		screenHeight = display.getHeight();
		
		//Declare the button id;
		imgDetailDoneBtn=(Button)findViewById(R.id.imageDetailDoneButton);
		btnShare=(ImageView)findViewById(R.id.btnShare);
		captureButton=(ImageView)findViewById(R.id.CatureButton);	
		imgDataAdapter = new ImageDataAdapter(this);
		// Only its size is used below, sent as the size extra when leaving after Done.
		jiList=imgDataAdapter.getJournalList();
		
		urlArray=new String[0];
		imgTagArray=new String[0];
		txtdescription=(EditText)findViewById(R.id.txtDescription);
		date = new Date();
		
		/**Bar Layout object*/
		rlBar=(RelativeLayout)findViewById(R.id.relativeLayout1);
		
		//For Lock Password Get String UnLock here
		SharedPreferences sp = getSharedPreferences("Lock",MODE_PRIVATE);
		sp.getString("unlock", "");	
		
		//For Start date and End date Get String set here
		SharedPreferences sp1 = getSharedPreferences("setDate",MODE_PRIVATE);
		String setDate=sp1.getString("setDate", "");
		// Both default to 1 when never saved, and are forwarded to the baby info screen from the
		// third tab.
		int noOfDays=sp1.getInt("NoOfDays", 1);
		int noOfWeaks=sp1.getInt("NoOfWeaks", 1);
		
		//Get Month and year from Intent
		
		Intent in = getIntent();
		// Later navigation depends on these extras; missing int extras fall back to the defaults
		// given here, and missing strings are null.
		swtchStr = in.getStringExtra("switch");
		comeMonth = in.getIntExtra("comeMonth", 0);
		comeYear = in.getIntExtra("comeYear", 2013);
		jid = in.getIntExtra("jid", 0);
		
		journalDate=in.getStringExtra("journalDate");
		description=in.getStringExtra("description");
		txtdescription.setText(description);
		
		if(isTablet())
		{
			ViewGroup.LayoutParams lp=rlBar.getLayoutParams();
			// On a tablet, as isTablet judges it, the bar is a twentieth of the screen height, so
			// 1280 pixels give 64.
			lp.height=(screenHeight/20);
			rlBar.setLayoutParams(lp);
			
			txtdescription.setTextSize(25);
		}
		
		//Decraler Textfield Height
		ViewGroup.LayoutParams lp=txtdescription.getLayoutParams();
		// A 1280-pixel-high screen gives 1280/3.5 = 365.7, cut to 365 by the int cast.
		lp.height=(int) (screenHeight/3.5);
		txtdescription.setLayoutParams(lp);
		
		/**add Tab View for tab bar of the App*/
		
		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		 tabHost.setup();
		 
		 TabSpec spec1 = tabHost.newTabSpec("Tab 1");
		 spec1.setContent(R.id.tab1);
		 spec1.setIndicator("Diary",getResources().getDrawable(R.drawable.diary_icon));
		 
		 TabSpec spec2 = tabHost.newTabSpec("Tab 2");		 
		 spec2.setIndicator("My Album",getResources().getDrawable(R.drawable.album_icon));
		 spec2.setContent(R.id.tab2);
		 
		 TabSpec spec3 = tabHost.newTabSpec("Tab 3");	 
		 spec3.setIndicator("Baby Info",getResources().getDrawable(R.drawable.babyinfo_icon));
		 spec3.setContent(R.id.tab3);
		 
		 TabSpec spec4 = tabHost.newTabSpec("Tab 4");	
		 spec4.setIndicator("Search",getResources().getDrawable(R.drawable.search_icon));
		 spec4.setContent(R.id.tab4);
		 
		 TabSpec spec5 = tabHost.newTabSpec("Tab 5");
		 spec5.setIndicator("Settings",getResources().getDrawable(R.drawable.settings_icon));
		 spec5.setContent(R.id.tab5);		
		
		 tabHost.addTab(spec1);
		 tabHost.addTab(spec2);
		 tabHost.addTab(spec3);
		 tabHost.addTab(spec4);
		 tabHost.addTab(spec5);
		 
		 // Index 1 is the album tab; the change listener is attached after this call, so selecting
		 // it here starts no navigation.
		 tabHost.setCurrentTab(1);
		 
		 tabHost.setOnTabChangedListener(new OnTabChangeListener(){

			@Override
			public void onTabChanged(String arg0) {
				
				// The ids compared are the strings given to newTabSpec above. Each branch finishes
				// this screen before starting its target, so this screen is not left in the back
				// stack.
				if(arg0.equals("Tab 1"))
				{
					Intent in=new Intent(ImageDeatilViewActivity.this,NewBabyDiaryCalendarActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					in.putExtra("journalDate", journalDate);
					finish();
					startActivity(in);
				}
				else if(arg0.equals("Tab 2"))
				{
					Intent in=new Intent(ImageDeatilViewActivity.this,ImageGridViewActivity.class);
					in.putExtra("journalDate", journalDate);
					finish();
					startActivity(in);
				}
				else if(arg0.equals("Tab 3"))
				{
					// An empty setDate means no date has been saved yet, so the date setup screen
					// opens instead of baby info.
					if(setDate.equals(""))
					{
						Intent in=new Intent(ImageDeatilViewActivity.this,BabyDateSetActivity.class);
						finish();
						startActivity(in);
					}
					else{
						
						Intent in=new Intent(ImageDeatilViewActivity.this,BabyInfoActivity.class);
						in.putExtra("NoOfDays", noOfDays);
						in.putExtra("NoOfWeaks", noOfWeaks);
						finish();
						startActivity(in);
					}
					
				}
				else if(arg0.equals("Tab 4"))
				{
					Intent in=new Intent(ImageDeatilViewActivity.this,BabySearchActivity.class);
					in.putExtra("journalDate", journalDate);
					finish();
					startActivity(in);
				}
				else if(arg0.equals("Tab 5"))
				{
						Intent in=new Intent(ImageDeatilViewActivity.this,BabySettingActivity.class);
						in.putExtra("journalDate", journalDate);
						finish();
						startActivity(in);
				}
				
			}
			 
		 });
		
		/**End tab Code View*/
		
		 btnShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Without a network only the warning is shown. With a valid session the share
					// prompt opens at once; otherwise login runs and its listener opens the prompt
					// after authorizing.
					if (NetworkCkeck.isNetworkAvailable(getApplicationContext())) {
						
						if(facebook.isSessionValid())
							showShareAlert();
						else
							login();
						
					}else{
						showNetworkAlert();
					}				
				}

				private void showNetworkAlert() {
					new AlertDialog.Builder(ImageDeatilViewActivity.this)
						 	.setTitle("! Warning")
							.setMessage("There is no network so please try again later.")
							.setCancelable(false)
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							})
							.show();
				}
			});
		 /**end*/
		
		captureButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				choosePhotoType();
			}
		});
		
		// With no jid, an empty description means the newest row is used, and a non-empty one is
		// matched by its text, falling back to the newest row when the match gives 0.
		if(jid==0)
		{
			Log.e("JID =0 is running", "IF is running");
			try
			{
				// A missing description extra leaves description null, so length() throws and the
				// outer catch loads the newest row instead.
				if(description.length()==0)
				{
					Log.e("Running = ","if is running");
					try
					{
						urlArrayList=imgDataAdapter.getUrlList();
						imgTagArrayList=imgDataAdapter.getImgTagList();
						
						// getLastRowId gives the newest journal row; its image URLs and tags fill
						// the two parallel lists.
						noRows=imgDataAdapter.getLastRowId();
						jidImageUrlArrayList = imgDataAdapter.getJidImageUrl(noRows);
						jidImageTagArrayList = imgDataAdapter.getJidImageTag(noRows);
						
						Log.e("Size = ", Integer.toString(jidImageUrlArrayList.size()));
						Log.e("Size = ", Integer.toString(jidImageTagArrayList.size()));
					}
					catch(Exception e)
					{
						Toast.makeText(getApplicationContext(), e.toString(), 50000).show();
					}
				}
				else if(description.length()>0)
				{
					Log.e("Running = ","else if is running");
					jidImageTagArrayList=new ArrayList<String>();
					jidImageUrlArrayList=new ArrayList<String>();
					// The id found is kept in the jid field, which later intents carry.
					jid=imgDataAdapter.getJournalId(description);
					
					if(jid==0){
						
						jid = imgDataAdapter.getLastRowId();
					}		
					// noRows now equals jid, so later intents carry the same row in both the noRow
					// and jid extras.
					noRows=jid;
					jidImageUrlArrayList=imgDataAdapter.getImgUrlListFromDescription(jid);
					jidImageTagArrayList=imgDataAdapter.getImgTagListFromDescription(jid);					
				}
			}
			catch(Exception e)
			{
				Log.e("Running = ","catch is running");
				noRows=imgDataAdapter.getLastRowId();
				jidImageUrlArrayList = imgDataAdapter.getJidImageUrl(noRows);
				jidImageTagArrayList = imgDataAdapter.getJidImageTag(noRows);
			}
			
		}	
		else
		{
			// With a jid from the intent, both the row written to and the listed images come from
			// that id.
			noRows=jid;
			jidImageUrlArrayList = imgDataAdapter.getJidImageUrl(jid);
			jidImageTagArrayList = imgDataAdapter.getJidImageTag(jid);
		}
		
		
		
		imgDetailDoneBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Alarms are rebuilt from the dates already stored before anything is saved,
				// whichever branch runs below.
				sendNotification();
				// An empty box saves "." as the text through updateJournal, passing the
				// description the screen opened with.
				if(txtdescription.getText().toString().equals(""))
				{
					Log.e("State = ","if is running");
					Calendar current = Calendar.getInstance(); 
					int currentDate = current.get(Calendar.DAY_OF_MONTH);
					int currentMonth = current.get(Calendar.MONTH) + 1;
					int currentYear = current.get(Calendar.YEAR);
					
					// Dates carry no zero padding: month 5 and day 7 end in -5-7. Calendar.MONTH
					// counts from 0, hence the +1.
					String create_date = Integer.toString(currentYear) + "-" + 
									     Integer.toString(currentMonth) + "-" +
									     Integer.toString(currentDate);
					
					String update_date = Integer.toString(currentYear) + "-" +
										Integer.toString(currentMonth) + "-" +
										Integer.toString(currentDate);
					
					//Update Journal
					try
					{
						Journal j = new Journal(".", create_date, update_date, journalDate);
						 imgDataAdapter.updateJournal(j, description);
					}
					catch(Exception e)
					{	
					}			
				
					try
					{
						// "" and "come from diary" leave this screen open; any other origin
						// returns to the calendar. A null swtchStr throws here and the catch opens
						// the image grid instead.
						if(swtchStr.equals("")||swtchStr.equals("come from diary")){
							
						}
						else
						{
							Intent in=new Intent(ImageDeatilViewActivity.this,NewBabyDiaryCalendarActivity.class);
							in.putExtra("journalDate", journalDate);
							in.putExtra("size", jiList.size());
							finish();
							startActivity(in);
						}
						
					}
					catch(Exception e)
					{					
						Intent in=new Intent(ImageDeatilViewActivity.this,ImageGridViewActivity.class);
						in.putExtra("journalDate", journalDate);
						in.putExtra("size", jiList.size());
						finish();
						startActivity(in);	
					}
	
				}
				else if(txtdescription.getText().toString()!=null){
					
					Log.e("State = ","else is running");
					
					Calendar current = Calendar.getInstance(); 
					int currentDate = current.get(Calendar.DAY_OF_MONTH);
					int currentMonth = current.get(Calendar.MONTH) + 1;
					int currentYear = current.get(Calendar.YEAR);
					
					String create_date = Integer.toString(currentYear) + "-" +
										 Integer.toString(currentMonth) + "-" +
										 Integer.toString(currentDate);
					
					String update_date = Integer.toString(currentYear) + "-" + 
										 Integer.toString(currentMonth) + "-" +
										 Integer.toString(currentDate);				
					
					//Update Journal
					try
					{
						// An empty opening description updates the newest row. Otherwise the row
						// is found by that description, falling back to the newest row on 0, and
						// journalDate is reloaded from the row so the save and the next screen use
						// its stored date. A null description throws on equals and the catch
						// updates the newest row.
						if(description.equals(""))
						{
							noRows=imgDataAdapter.getLastRowId();
							Journal j = new Journal(txtdescription.getText().toString(), create_date, update_date,journalDate);
							imgDataAdapter.updateJournalId(j, noRows);
						}
						else
						{
							Log.e("Running = ","else is running");
							noRows = imgDataAdapter.getJournalId(description);
							if(noRows==0)
							{
								noRows=imgDataAdapter.getLastRowId();
							}
							
							journalDate=imgDataAdapter.getJournaldate(noRows);							
							Journal j = new Journal(txtdescription.getText().toString(), create_date, update_date,journalDate);
							imgDataAdapter.updateJournalId(j, noRows);	
						}				
					}
					catch(Exception e)
					{
						Log.e("Running = ","catch is running");
						
						noRows=imgDataAdapter.getLastRowId();
						Journal j = new Journal(txtdescription.getText().toString(), create_date, update_date,journalDate);
						imgDataAdapter.updateJournalId(j, noRows);					
					}
					
					try
					{
						// "" keeps this screen open; diary returns to the entry list for the month
						// and year received; search returns to search; any other value goes to the
						// calendar.
						if(swtchStr.equals(""))
						{}
						else{
							
							if(swtchStr.equals("come from diary")){
								
								Intent in=new Intent(ImageDeatilViewActivity.this,DiaryEntryListActivity.class);
								in.putExtra("journalDate", journalDate);
								in.putExtra("comeMonth", comeMonth);
								in.putExtra("comeYear", comeYear);
								in.putExtra("size", jiList.size());
								finish();
								startActivity(in);
							}
							else if(swtchStr.equals("come from search")){
								
								Intent in=new Intent(ImageDeatilViewActivity.this,BabySearchActivity.class);
								finish();
								startActivity(in);
								
							}
							else{
								Intent in=new Intent(ImageDeatilViewActivity.this,NewBabyDiaryCalendarActivity.class);
								in.putExtra("journalDate", journalDate);
								in.putExtra("size", jiList.size());
								finish();
								startActivity(in);	
							}
						}
						
					}
					catch(Exception e)
					{
						
						// Reached when swtchStr is null; unlike the other exits it does not finish
						// this screen.
						Intent in=new Intent(ImageDeatilViewActivity.this,NewBabyDiaryCalendarActivity.class);
						in.putExtra("journalDate", journalDate);
						in.putExtra("size", jiList.size());
						startActivity(in);
					}
	
				}			
			}
		});
		
		
		lst = (ListView) findViewById(R.id.listView);
		
		// The tag list's size decides between the image adapter and the placeholder rows.
		if(jidImageTagArrayList.size()>0)
		{
			lst.setAdapter(new ImageAdapter(this));
			
			lst.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// The clicked position indexes both parallel lists, so the edit screen gets
					// the matching tag and URL along with the state it needs to come back here.
					Intent in=new Intent(ImageDeatilViewActivity.this,ImagePreferenceActivity.class);
					in.putExtra("noRow", noRows);
					in.putExtra("selectPhoto","update");
					in.putExtra("journalDate", journalDate);
					in.putExtra("comeMonth", comeMonth);
					in.putExtra("comeYear", comeYear);
					in.putExtra("jid", jid);
					in.putExtra("switch", swtchStr);
					in.putExtra("description", txtdescription.getText().toString());
					in.putExtra("imgTag", jidImageTagArrayList.get(arg2));
					in.putExtra("imgUrl", jidImageUrlArrayList.get(arg2));
					
					finish();
					startActivity(in);
				}
			});
		}
		
		else
		{
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.customlist,empty);
			lst.setAdapter(adapter);
		}
		
		//Code For Cache
				
				// Get memory class of this device, exceeding this amount will throw an
			    // OutOfMemory exception.
			    final int memClass = ((ActivityManager) getSystemService(
			            Context.ACTIVITY_SERVICE)).getMemoryClass();		

			    // Use 1/8th of the available memory for this memory cache.
			    final int cacheSize = 1024 * 1024 * memClass / 8;
			    // With a memory class of 64 MB the budget is 1024*1024*64/8 = 8388608 bytes.
			    // sizeOf counts a 200x250 ARGB_8888 bitmap as 800 bytes per row times 250 =
			    // 200000. getView reads this cache, so it must exist before any row is drawn.
			    mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			        @Override
			        protected int sizeOf(String key, Bitmap bitmap) {
			            // The cache size will be measured in bytes rather than number
			            // of items.
			            return bitmap.getRowBytes() * bitmap.getHeight();
			        }
			    };
			    
			  //End Cache Code  
	}
	
	 
	 protected void showAlert() {
	
		 new AlertDialog.Builder(this)
		 	.setMessage("! Please enter journal description")
			.setCancelable(false)
			.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.show();		
	}
	

	/**
	 * 
	 * Display Two Option to User: 
	 * 1. Take Photo
	 * 2. Choose Photo
	 * 
	 * */
	
	public void choosePhotoType()
	{
		// The dialog is not cancelable, so only the Cancel row closes it without starting the
		// picker.
		final Dialog listDialog= new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_list, null, false);
		listDialog.setContentView(view);
		listDialog.setCancelable(false);
		listDialog.show();

		ListView list = (ListView) listDialog.findViewById(R.id.listView);
				
		list.setAdapter(new ArrayAdapter(this,R.layout.customlist,photoArray));
		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// Both picker rows pass the same extras apart from selectPhoto, and unlike a list
				// item click they do not finish this screen.
				if(photoArray[arg2].equals("Take Photo"))
				{
					Intent in=new Intent(ImageDeatilViewActivity.this,ImagePreferenceActivity.class);
					in.putExtra("selectPhoto", "take photo");
					in.putExtra("switch", swtchStr);
					in.putExtra("comeMonth", comeMonth);
					in.putExtra("comeYear", comeYear);
					in.putExtra("jid", jid);
					in.putExtra("description", txtdescription.getText().toString());					
					in.putExtra("journalDate",journalDate);
					in.putExtra("noRow",noRows);
					startActivity(in);
					listDialog.dismiss();
				}
				else if(photoArray[arg2].equals("Choose Photo"))
				{

					Intent in=new Intent(ImageDeatilViewActivity.this,ImagePreferenceActivity.class);
					in.putExtra("selectPhoto", "choose photo");
					in.putExtra("journalDate",journalDate);
					in.putExtra("comeMonth", comeMonth);
					in.putExtra("comeYear", comeYear);
					in.putExtra("jid", jid);
					in.putExtra("description", txtdescription.getText().toString());					
					in.putExtra("switch", swtchStr);
					in.putExtra("noRow", noRows);
					startActivity(in);
					listDialog.dismiss();
					
				}
				else if(photoArray[arg2].equals("Cancel"))
				{
					listDialog.dismiss();					
				}				
			}
		});
	}
	
	/**
	 * Rows come from the activity's parallel lists: getCount uses the URL list and getView also
	 * reads the tag list at the same position.
	 */
	public class ImageAdapter extends BaseAdapter {

	    Context mContext;
	    public static final int ACTIVITY_CREATE=10;
	   public ImageAdapter(Context c) {
	        mContext = c;
	        
	    }

	    public int getCount() {
	        return jidImageUrlArrayList.size();
	    }

	    public Object getItem(int position) {
	        // Position stands for both the item and its id; no separate item object exists.
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v;
	        
	        if (convertView == null) {
	            v = getLayoutInflater().inflate(R.layout.image_tableview,null);
	        } else {
	            v = convertView;
	        }
	        // A recycled row is filled in again, so it shows this position's tag and image.
	        TextView tv = (TextView) v.findViewById(R.id.tableTag);
	        tv.setText(jidImageTagArrayList.get(position));

	        ImageView iv = (ImageView) v.findViewById(R.id.tableImageView);

	        //Set Image Height Width
	        ViewGroup.LayoutParams params=iv.getLayoutParams();
	        // On an 800x1280 screen each thumbnail is 160 high and 133 wide.
	        params.height=screenHeight/8;
	        params.width=screenWidth/6;
	        iv.setLayoutParams(params);
	        
	        
	        final String imageKey = jidImageUrlArrayList.get(position);
	        Bitmap bm=getBitmapFromMemCache(imageKey);
	        
	        // On a cache miss a background task decodes and caches the image and sets it on this
	        // view when done.
	        if(bm==null)
			{
				final BitmapWorkerTask task = new BitmapWorkerTask(iv);
				task.execute(imageKey);
			}
	        
	        // bm is null on a miss, which clears any image left in a recycled row until the task
	        // delivers.
	        iv.setImageBitmap(bm);
	        
	        return v;
	        
	    }
	}
	
	public void setAdapterForList() {
		
		// Builds a fresh adapter so the list reads the current contents of the two parallel lists.
		lst.setAdapter(new ImageAdapter(this));
	}
	
	public boolean isTablet(){

     try {
         // Compute screen size
         DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
         // Physical inches are pixels over dots per inch. 1280x800 at 213 dpi gives about 6.0 by
         // 3.76 inches, a diagonal near 7.1, so a tablet; 720x1280 at 320 dpi gives 2.25 by 4,
         // about 4.6, so not.
         float screenWidth  = dm.widthPixels / dm.xdpi;
         float screenHeight = dm.heightPixels / dm.ydpi;
         double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

         // Tablet devices should have a screen size of at least 6 inches
         return size >= 6;
     } catch(Throwable t) {
     }
     // Any failure while reading the metrics counts as not a tablet.
     return false;
 }
	
	
	public void sendNotification()
	{
		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Every notification this app has shown is cleared before the alarms are set again.
		nMgr.cancelAll();
		
		ArrayList<String> journalDateList=imgDataAdapter.getDistinctDateList();
		
		for(int i=0;i<journalDateList.size();i++)
		{
			// Each stored date is split on '-' as year, month, day; an entry such as year-5-7
			// becomes month index 4, day 7, at noon. A value without three numeric parts throws
			// out of this method.
			String[] splitDate=journalDateList.get(i).split("-");
			int year=Integer.parseInt(splitDate[0]);
			int month=Integer.parseInt(splitDate[1]);
			int day=Integer.parseInt(splitDate[2]);
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			
			// clear resets every field, so the seconds and milliseconds left unset are zero and
			// the time is exactly noon.
			cal.clear();
			cal.set(year,month - 1,day,12 , 00 , 00);		// Noon
			
			Intent in=new Intent(this,TimeAlarm.class);		
			// The request code i differs per date; with one shared code and the same intent,
			// getBroadcast would return one PendingIntent and each set would replace the last
			// alarm. A noon already past fires at once.
			PendingIntent pi = PendingIntent.getBroadcast(this,i,in, 0);
			am.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), pi);
		}
	}
	
	
	/**Facebook Login */
	public void dismissBar()
	{
		
		Log.e("running", "dismiss in dissmiss bar");
		progDialog.dismiss();

	}
	
	
	/**
	 * With a session, restores the saved token and posts through wallPost; without one, restores
	 * it and asks to authorize, storing the new token and expiry before calling wallPost.
	 */
	public void checkLogin() {
		if(facebook.isSessionValid())
		{
			checkLoginDetail();
			
			try
			{
				wallPost();				
			}
			catch(Exception e)
			{		
		
			}		
			
		}else
		{
			checkLoginDetail();
			
			facebook.authorize(this,PERMISSIONS,new DialogListener() {
				
				@Override
				public void onFacebookError(FacebookError e) {
					
				}
				
				@Override
				public void onError(DialogError e) {
					
				}
				
				@Override
				public void onComplete(Bundle values) {
					
					// commit writes synchronously, so checkLoginDetail can read the token back on
					// a later run.
					SharedPreferences.Editor editor=spl.edit();
					editor.putString("access_token", facebook.getAccessToken());
					editor.putLong("access_expires", facebook.getAccessExpires());
					editor.commit();			
					wallPost();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
		}
	}
	
	public class mRequestListener implements RequestListener {

		@Override
		public void onComplete(String response, Object state) {

		}

		@Override
		public void onIOException(IOException e, Object state) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
		
		}

	}

	

	/**
	 * Needs at least one image: get(0) on an empty list throws, and only an IOException is
	 * caught. The picture is halved, so 2000x1500 becomes 1000x750, then encoded as JPEG at
	 * quality 100.
	 */
	public void wallPost()
	{	
		Bundle params=new Bundle();
		
		try{

			InputStream in = getContentResolver().openInputStream(Uri.parse(jidImageUrlArrayList.get(0)));
			Bitmap bi=BitmapFactory.decodeStream(in);
			in.close();
			if(bi==null)
				throw new IOException(jidImageUrlArrayList.get(0));
			// Integer division halves each side, so an odd width of 1001 becomes 500.
			Bitmap scaledBitmap=Bitmap.createScaledBitmap(bi,bi.getWidth()/2,bi.getHeight()/2, true);	
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
			byte[] data = baos.toByteArray();  
			
			params.putString("message", txtdescription.getText().toString());	
			params.putString("access_token", facebook.getAccessToken());
			params.putByteArray("picture", data);
		}
		catch(IOException e)
		{
			Toast.makeText(getApplicationContext(), e.toString(),50000).show();
		}
	}
	
	
	public void checkLoginDetail() {
		// Only saved values are applied: a null token or a zero expiry leaves the client's current
		// value.
		String access_token = spl.getString("access_token", null);
		long access_expires = spl.getLong("access_expires", 0);
		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}
		if (access_expires != 0) {
			facebook.setAccessExpires(access_expires);
		}
	}
	
	/**
	 * Authorizes on the UI thread; MyDialogListeneer opens the share prompt once it completes.
	 * This path does not store the token in the facebook preferences.
	 */
	public void login() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					facebook.authorize(ImageDeatilViewActivity.this, PERMISSIONS,new MyDialogListeneer());
				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), 50000).show();
		}
	}
	/** End Facebook Login */
	
	
	
	//Call when user click on hardware back button
	
		@Override
		public void onBackPressed() {
			// The default back handling already finishes this screen. The two ifs are separate, so
			// "come from diary" also reaches the else and starts the calendar; a null swtchStr
			// throws and is only logged.
			super.onBackPressed();
			
			try
			{
				if(swtchStr.equals("come from diary"))
					finish();
				if(swtchStr.equals("come from search")){
					
					Intent in=new Intent(this,BabySearchActivity.class);
					finish();
					startActivity(in);
					
				} 				
				else{
					
					Intent in=new Intent(this,NewBabyDiaryCalendarActivity.class);
					in.putExtra("journalDate", journalDate);
					startActivity(in);
					
				}
					
			}
			catch(Exception e)
			{
				Log.e("Exception e",e.toString());
			}			
		}
		
		/**
		 * Runs share off the UI thread behind a progress dialog, then reports the stored error or
		 * shows success.
		 */
		public class AsyncClass extends AsyncTask<Void, Void, Void>
		{
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd=new ProgressDialog(ImageDeatilViewActivity.this);
				pd.setMessage("Please wait while sharing...");
				pd.show();
				
			}

			@Override
			protected Void doInBackground(Void... params) {
				share();
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				pd.cancel();
				// share writes shareError on the background thread; AsyncTask makes writes in
				// doInBackground visible here in onPostExecute.
				if(shareError!=null)
					Toast.makeText(getApplicationContext(), shareError.toString(), 50000).show();
				else
					showSuccessfulAlert();
			}	
		}
		
		
	/**
	 * Listener for login(); only completion has an effect, opening the share prompt.
	 */
	public class MyDialogListeneer implements DialogListener
	{
		@Override
		public void onComplete(Bundle values) 
		{
			showShareAlert();
		}
		@Override
		public void onFacebookError(FacebookError e) {
		}
		@Override
		public void onError(DialogError e) {
		}
		@Override
		public void onCancel() {
			
		}
	}
	
	//Facebook comment	
	public void share() {		
		//Post full detail of journal without picture
		
		shareError=null;
		// One feed post with the text, then one photo post per image; each failure is stored in
		// shareError and the rest still run, so only the last error is reported. With three images
		// where the first and third cannot be read, the third's error is shown.
		Bundle bundle=new Bundle();
		bundle.putString("from","fromMe");
		bundle.putString("picture","https://cdn.example/profile.png");
		bundle.putString("link","https://page.example/babyapp");
		bundle.putString("message",txtdescription.getText().toString());
		bundle.putString("access_token",facebook.getAccessToken());	
		
		// An error from the feed post is kept to be shown, and the photo posts below still run.
		try {
			facebook.request("me/feed", bundle, "POST");
			
		} catch (Exception e) {
			shareError=e;
		}
		
		//Post full detail of journal with picture
		
		for(int i=0;i<jidImageUrlArrayList.size();i++)
		{
			Bundle bundle1=new Bundle();
			bundle1.putString("from","fromMe");
			bundle1.putString("picture","https://cdn.example/profile.png");
			
			try 
			{
				// Each image is read in full and sent as JPEG at quality 100 with its tag as
				// caption; the index pairs URL and tag.
				InputStream in = getContentResolver().openInputStream(Uri.parse(jidImageUrlArrayList.get(i)));
				Bitmap b=BitmapFactory.decodeStream(in);
				in.close();
				// A photo that can no longer be decoded is told like one that is missing.
				if(b==null)
					throw new IOException(jidImageUrlArrayList.get(i));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] imgData = baos.toByteArray(); 			
				bundle1.putString("caption", jidImageTagArrayList.get(i));
				bundle1.putByteArray("photo",imgData);			
				
			} catch (IOException e) {
				
				Log.e("Exception e",e.toString());
				shareError=e;
				// continue skips the post for this image only; the loop goes on to the next one.
				continue;
			}
			
			try {
				facebook.request("me/photos", bundle1, "POST");
			} catch (FileNotFoundException e) {
				shareError=e;
			} catch (MalformedURLException e) {
				shareError=e;
			} catch (IOException e) {
				shareError=e;
			}
		}		
	}
	
	public void showShareAlert()
	{

		// The positive button logs out and the negative one shares; the share runs on AsyncClass
		// so its network calls stay off the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("! Share");
	    builder.setMessage("Are you sure you want to share this Journal.")
		
		       .setCancelable(false)
		       .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		  		    try {
							facebook.logout(getApplicationContext());
							dialog.cancel();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), e.toString(), 50000).show();
						}
		             }
		       })
		       .setNegativeButton("Share", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   
		        	   AsyncClass async=new AsyncClass();
		        	   async.execute();
		        	   
		        	   dialog.cancel();
		             }
		       });
	    
	    AlertDialog alert = builder.create();
	    alert.show();	
	}	
	
	public void showSuccessfulAlert()
	{
		// Shown by AsyncClass when share ended with no stored error.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("! Share");
	    builder.setMessage("Share Successfully")
		
		       .setCancelable(false)
		       .setPositiveButton("OK !", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		  		    try {
		  		    	dialog.cancel();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.toString(), 50000).show();
					}
		             }
		       });
	    AlertDialog alert = builder.create();
	    alert.show();	
	}
	
	
	/**Faster the speed of image fetch Code Declare Here*/
	
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Held weakly so a pending decode does not keep a removed row's ImageView alive.
     */
    private final WeakReference<ImageView> imageViewReference;

    public BitmapWorkerTask(ImageView imageView) {
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

	@Override
	protected Bitmap doInBackground(String... params) {
        // Decoded for a 200x250 target and cached under the same URI string getView looks up, so
        // the next bind of that row finds it.
        Bitmap bitmap = decodeSampledBitmapFromUri(params[0],200,250);
        addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
        // A failed decode gives null and leaves the view as it is; a view already collected is
        // skipped.
        if (imageViewReference != null && bitmap != null) 
        {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) 
            {
                imageView.setImageBitmap(bitmap);
            }
        }
		
	}
		
}
	
public Bitmap decodeSampledBitmapFromUri(String imgUri, int reqWidth, int reqHeight) {

    Bitmap bm = null;

	 try{
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // The stream is opened twice because the bounds pass consumes the first; that pass only fills
    // outWidth and outHeight.
    InputStream in = getContentResolver().openInputStream(Uri.parse(imgUri));
    BitmapFactory.decodeStream(in,null,options);     
    in.close();
    

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    
    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    in = getContentResolver().openInputStream(Uri.parse(imgUri));
    // Any failure in either pass is logged and null is returned.
    bm = BitmapFactory.decodeStream(in,null,options);  
    in.close();
    
	}
	 
	catch(Exception e)
	{
		Log.e("Exception in decodeSample", e.toString());
	}

    return bm;
}

public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
{
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    // Images within both limits keep a factor of 1. Otherwise landscape 4000x3000 with a 200x250
    // target gives round(3000/250) = 12, and portrait 3000x4000 gives round(3000/200) = 15; the
    // decoder then rounds down to a power of two.
    if (height > reqHeight || width > reqWidth) 
    {

        // Calculate ratios of height and width to requested height and width
        if(width>height)
        	inSampleSize=Math.round((float) height/ (float) reqHeight);
        else
        	inSampleSize =Math.round((float) width / (float) reqWidth);
    }

    return inSampleSize;    
}

//Code For Cache
	private LruCache<String, Bitmap> mMemoryCache;
	
	//Cache Code End Here
	
	@SuppressLint("NewApi")
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {		

	    try {
			// Only the first bitmap for a key is stored; a key already present keeps its bitmap.
			// Exceptions from the cache are logged and dropped.
			if (getBitmapFromMemCache(key) == null) {
					mMemoryCache.put(key, bitmap);
			}
		} catch (Exception e) {
			Log.e("Tag", e.toString());
		}
	}

	@SuppressLint("NewApi")
	public Bitmap getBitmapFromMemCache(String key) {
	    // Null on a miss; getView uses that to start a decode.
	    return mMemoryCache.get(key);
	}
}
