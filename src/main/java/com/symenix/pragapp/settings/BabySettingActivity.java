/*
 * Shows the settings tab of a five-tab screen, which is an eight-row list whose rows open date
 * setup, unlock, backup and restore, PDF export and several info screens. Choosing any of the
 * first four tabs finishes this activity and starts the matching screen. onCreate reads purchase,
 * date and due-date preferences into fields that the list adapter, the row click handler and the
 * tab listener read later. Backup goes from chooseType through getAllFiles and zip to an email
 * chooser. Restore lists matching archives on external storage and passes their names to
 * RestoreActivity.
 */
package com.symenix.pragapp.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.vending.billing.FullFeatureNewUnlockActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.myalbum.JournalImage;
import com.symenix.pragapp.search.BabySearchActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BabySettingActivity extends Activity {

	/**
	 * Created in onCreate; it supplies the journal list used for the album tab and the image URLs
	 * that getAllFiles collects for backup.
	 */
	ImageDataAdapter imgDataAdapter;
	/**
	 * getAllFiles overwrites this with the adapter's URL list on every backup.
	 */
	ArrayList<String> filesNames;
	ListView settingListView;
	ArrayList<JournalImage> jiList;
	/**
	 * An empty setDate sends the Baby Info tab to date setup, and the "Due date not sate" text in
	 * dueDate marks an unset due date. In adPurchaseStatus, "def" means no ad purchase is stored.
	 */
	String setDate, dueDate, journalDate, adPurchaseStatus;
	Display display;
	RelativeLayout rlBar;
	/**
	 * These are raw display pixels and are used only for the tablet sizing below.
	 */
	int screenWidth, screenHeight;
	SharedPreferences spPurchase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.baby_setting);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		spPurchase = getSharedPreferences("purchase_file", MODE_PRIVATE);
		// Any stored value other than "def" hides the banner at the end of onCreate, after the ad
		// request has already been made.
		adPurchaseStatus= spPurchase.getString("ad", "def");
		
		AdView adView = (AdView) this.findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);
		
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight(); 
		
		settingListView = (ListView) findViewById(R.id.settingListView);
		
		rlBar = (RelativeLayout) findViewById(R.id.settingLayout);
		
		// On tablets the bar becomes one twentieth of the screen height and the list five sixths
		// of the width. For example, 1280 px gives a 64 px bar and 800 px gives a 666 px list
		// after the int cast.
		if(isTablet())
		{
			ViewGroup.LayoutParams lp = rlBar.getLayoutParams();
			lp.height = screenHeight / 20;
			rlBar.setLayoutParams(lp);
			
			ViewGroup.LayoutParams listLp = settingListView.getLayoutParams();
			listLp.width = (int) (screenWidth / 1.2);
			settingListView.setLayoutParams(listLp);
		}
		
		//getting the journal date from the intent
		Intent in = getIntent();
		// This value may be null if the caller sent no extra; it is forwarded unchanged to each
		// screen started from here.
		journalDate = in.getStringExtra("journalDate");

		/* reading the lock status and the set date from the shared preferences */
		SharedPreferences sp = this.getSharedPreferences("Lock",
				MODE_PRIVATE);
		sp.getString("unlock", "");

		SharedPreferences sdate = this.getSharedPreferences("setDate",
				MODE_PRIVATE);
		setDate = sdate.getString("setDate", "");
		// Both counts default to 1 when absent and are forwarded to BabyInfoActivity. The
		// "NoOfWeaks" key must match the spelling used where it is stored.
		int noDays = sdate.getInt("NoOfDays", 1);
		int noWeeks = sdate.getInt("NoOfWeaks", 1);
		
		/* reading the due date from due date preference */
		SharedPreferences sp1 = getSharedPreferences("dueDatePref",
				MODE_PRIVATE);
		// The default text also serves as the unset marker tested in the Export PDF case, so both
		// literals must stay identical.
		dueDate = sp1.getString("dueDate", "Due date not sate");

		// initialize the file names array
		filesNames = new ArrayList<String>();

		// getting the tab host
		final TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		// setup() must run before tabs are added, because the TabHost is found by id inside a
		// plain Activity.
		tabHost.setup();

		// creating first tab 
		TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab 1");
		// adding the image and the layout to the first tab
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Diary", getResources().getDrawable(
						R.drawable.diary_icon));

		// creating the second tab
		TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab 2");
		// adding the image and the layout to the second tab
		spec2.setIndicator("My Album", getResources().getDrawable(
						R.drawable.album_icon));
		spec2.setContent(R.id.tab2);

		// creating the third tab
		TabHost.TabSpec spec3 = tabHost.newTabSpec("Tab 3");
		// adding the image and the layout to the third tab
		spec3.setIndicator("Baby Info", getResources().getDrawable(
						R.drawable.babyinfo_icon));
		spec3.setContent(R.id.tab3);
		
		// creating the forth tab
		TabHost.TabSpec spec4 = tabHost.newTabSpec("Tab 4");
		// adding the image and the layout to the forth tab
		spec4.setIndicator("Search", getResources().getDrawable(
				R.drawable.search_icon));
		spec4.setContent(R.id.tab4);
		

		// creating the five tab
		TabHost.TabSpec spec5 = tabHost.newTabSpec("Tab 5");
		// adding the image and the layout to the five tab
		spec5.setIndicator("Settings", getResources().getDrawable(
						R.drawable.settings_icon));
		spec5.setContent(R.id.tab5);

		// adding the five tabs to the tab host
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		tabHost.addTab(spec5);

		// Index 4 is the Settings tab. It is selected before the change listener is attached, so
		// this selection does not start any navigation.
		tabHost.setCurrentTab(4);

		imgDataAdapter = new ImageDataAdapter(this);
		jiList = imgDataAdapter.getJournalList();
		
		settingListView.setAdapter(new SettingListAdapter(
				BabySettingActivity.this));
		
		// Add click listener for setting list so that it goes to right page
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of settingItems in SettingListAdapter, so reordering
				// that array needs the same change here.
				switch (position) {
				
					
				case 0:
					Intent in = new Intent(BabySettingActivity.this, BabyDateSetActivity.class);
					in.putExtra("journalDate", journalDate);
					startActivity(in);
					break;
					
				// case for Unlock Full Feature
				case 1:
					Intent fullIntent = new Intent(BabySettingActivity.this, FullFeatureNewUnlockActivity.class);
					startActivity(fullIntent);
					break;
				// case for Backup Data
				case 2: 
					chooseType();
					break;
				// case for Export to PDF
				case 3: 
					// A PDF is only started once a real due date is stored; otherwise the user is
					// told to set one.
					if (!dueDate.equals("Due date not sate")) {
						Intent intent = new Intent(BabySettingActivity.this, PDFGenerateActivity.class);
						intent.putExtra("journalDate", journalDate);
						startActivity(intent);
					} else {
						showAlert("Please set Due Date");
					}
					break;
				// case for Community
				case 4: 
					shareCommunity();
					break;
				// case for Disclaimer
				case 5: 
					showDisclaimer();
					break;
				// case for Order Book
				case 6: 
					orderBook();
					break;

				case 7: 
					helpGuide();
					break;
					
				default:
					break;
				}
			}
		});

		/* implementing the switching between tabs */
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// if daily diary tab is clicked then jump to daily diary tab
				if (tabId.equals("Tab 1")) {
					Intent in = new Intent(BabySettingActivity.this, 
							NewBabyDiaryCalendarActivity.class);
					in.putExtra("journalDate", journalDate);
					// Finishing before starting keeps this screen out of the back stack, so Back
					// from the new tab does not return here.
					finish();
					startActivity(in);
				}
				// if my album tab is clicked then jump to the my album tab
				else if (tabId.equals("Tab 2")) {
					Intent in = new Intent(BabySettingActivity.this, ImageGridViewActivity.class);
					in.putExtra("journalDate", journalDate);
					// The album screen receives the journal entry count loaded in onCreate, not a
					// fresh count.
					in.putExtra("size", jiList.size());
					finish();
					startActivity(in);
				}
				// if baby info tab is clicked then jump to the baby info tab
				else if (tabId.equals("Tab 3")) {
					// if no date is set then display the date set page 
					if (setDate.equals("")) {
						Intent in = new Intent(BabySettingActivity.this,
								BabyDateSetActivity.class);
						finish();
						startActivity(in);
					}  
					// otherwise load the baby info page
					else {
						Intent in = new Intent(BabySettingActivity.this,BabyInfoActivity.class);
						in.putExtra("NoOfDays", noDays);
						in.putExtra("NoOfWeaks", noWeeks);
						finish();
						startActivity(in);
					}
				}
				// if search tab is clicked then jump to the search tab
				else if (tabId.equals("Tab 4")) {
					Intent in = new Intent(BabySettingActivity.this, BabySearchActivity.class);
					in.putExtra("journalDate", journalDate);
					finish();
					startActivity(in);
				}
			}
		});
		if(!adPurchaseStatus.equals("def"))
		{
			adView.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Each row position indexes settingItems and id, which both hold eight entries. getItem and
	 * getItemId return the position itself.
	 */
	public class SettingListAdapter extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;
		
		Context mContext;
		String[] settingItems = { "Due Date", "Unlock Full Features", "Data Backup & Restore", "Export PDF", "Community",
				"Disclaimer", "Order Book", "Help Guide" };
		int[] id = { R.drawable.setting_due_date, R.drawable.setting_account, R.drawable.setting_data_backup,  R.drawable.setting_export,
				R.drawable.setting_share, R.drawable.setting_disclaimer,R.drawable.settinng_orderbook, R.drawable.question_mark };
		int[] icon_id = { R.drawable.setting_arrow, R.drawable.setting_arrow, R.drawable.setting_arrow,  R.drawable.setting_arrow,
				R.drawable.setting_arrow, R.drawable.setting_arrow, R.drawable.setting_arrow, R.drawable.setting_arrow, };

		public SettingListAdapter(Context c) {

			mContext = c;
		}

		@Override
		public int getCount() {
			return settingItems.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled, which is why the due-date text is cleared on every row except the
			// first.
			if (v == null) {
				LayoutInflater li = getLayoutInflater();
				v = li.inflate(R.layout.setting_item_details, null);
			}
			TextView tv = (TextView) v.findViewById(R.id.txtSettings);
			if(isTablet()==true){
				tv.setTypeface(null, Typeface.BOLD);
			}
			tv.setText(settingItems[position]);
			
			TextView txtDueDate = (TextView) v.findViewById(R.id.txtDueDate);
			// Row 0 shows the formatted due date. While dueDate is still the unset marker, parsing
			// throws NumberFormatException, which is logged here, and the text is left as it was.
			if (position == 0) {					
				try {
				txtDueDate.setText(getDateInStringFormat(dueDate));
				txtDueDate.setTextColor(Color.RED);
				} catch (Exception e) {
					Log.e("Log", e.toString());
				}
			} else {
				txtDueDate.setText("");
			}

			ImageView iv1 = (ImageView) v.findViewById(R.id.settingImageView);
			iv1.setImageResource(id[position]);

			return v;
		}

	}
	
	public String[] getAllFiles() {

		ArrayList<String> pathList = new ArrayList<String>();
		// getting all image's url one by one and adding them to the arraylist
		filesNames = imgDataAdapter.getAllUrls();
		for (int i = 0; i < filesNames.size(); i++) {
			Log.e("Files = ", filesNames.get(i));
			
			String finalPath	= filesNames.get(i).replace("file://", "");
			pathList.add(finalPath);
		}

		// adding the database path
		String db	=	getDatabasePath("TwinsAppdb.sqlite").getPath();
		Log.e("DB Path", "DB Path = " + db);
		pathList.add(db);

		String[] filesArrayStrings = pathList.toArray(new String[pathList.size()]);
		
		return filesArrayStrings;
	}

	private static final int BUFFER_SIZE = 2048;

	/**
	 * Writes every listed file into one archive at zipFile and returns true only when all entries
	 * are written and the archive is closed. Any failure while opening, reading or writing is
	 * logged and returns false.
	 */
	public static boolean zip(String[] files, String zipFile) {
		BufferedInputStream origin = null;
		try {
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFile)));

			byte data[] = new byte[BUFFER_SIZE];

			for (int i = 0; i < files.length; i++) {

				try {
					FileInputStream fi = new FileInputStream(files[i]);

					origin = new BufferedInputStream(fi, BUFFER_SIZE);
		
					try {
						// Each entry is named by the text after the last "/", so the database path
						// ends up as "TwinsAppdb.sqlite" at the archive root. Two files with the
						// same base name make putNextEntry throw, which ends the whole backup as a
						// failure.
						ZipEntry entry = new ZipEntry(files[i].substring(files[i]
								.lastIndexOf("/") + 1));
						out.putNextEntry(entry);

						int count;
						// The file is copied in 2048-byte chunks until read returns -1 at end of
						// file.
						while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
							out.write(data, 0, count);
						}
					} finally {
						// The input file is closed even when writing its entry fails.
						origin.close();
					}
				} catch (Throwable t) {
					// close the archive before passing the failure on
					out.close();
					throw t;
				}
			}
			try {
				out.close();
			} catch (Exception ex) {
				Log.e("Error", ex.toString());
				return false;
			}
		} catch (Exception ex) {
			Log.e("Error", ex.toString());
			return false;
		}
		return true;
	}

	/**
	 * Looks up the MediaStore DATA column for a content URI and returns the first row.
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	
	public void sentEmailWithZip(String zipPath, String fileName) {
		Intent in = new Intent(Intent.ACTION_SEND);
		in.setType("text/html");
		in.putExtra(Intent.EXTRA_EMAIL, new String[] { " " });
		in.putExtra(Intent.EXTRA_SUBJECT, "SymeNix Zipped Data");

		// fileName starts with "/", but File(parent, child) still resolves it under the external
		// storage directory, which is where zip wrote the archive.
		File s = new File(Environment.getExternalStorageDirectory(), fileName);
		
		Uri pictureUri = Uri.fromFile(s);
		in.putExtra(Intent.EXTRA_STREAM, pictureUri);

		startActivity(Intent.createChooser(in, "Send mail..."));
	}
	
	public void shareCommunity() {

		Intent in = new Intent(BabySettingActivity.this, CommunityActivity.class);
		in.putExtra("journalDate", journalDate);
		startActivity(in);
	}

	public void showDisclaimer() {
		
		Intent in = new Intent(BabySettingActivity.this, DisclaimerActivity.class);
		in.putExtra("journalDate", journalDate);
		startActivity(in);
	}
	
	public void helpGuide(){
		
		Intent in = new Intent(BabySettingActivity.this, HelpGuideActivity.class);
		in.putExtra("journalDate", journalDate);
		startActivity(in);
	}
	
	public void orderBook(){
		
		Intent in = new Intent(BabySettingActivity.this, OrderBookActivity.class);
		in.putExtra("journalDate", journalDate);
		startActivity(in);
	}
	
	/**
	 * Estimates the diagonal in inches from pixels divided by dpi. For example, 1280/160 = 8 and
	 * 800/160 = 5 give sqrt(64 + 25) ≈ 9.43, which is at least 6, so the device counts as a
	 * tablet. Any exception gives false.
	 */
	public boolean isTablet() {
		boolean result = false;
		try{
			DisplayMetrics dm = this.getApplicationContext().getResources()
					.getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)); // Pythagorean
																							// theorem
			if (size >= 6){
				result = true;
			}
		}catch(Throwable t){
			
		}
		return result;

	}
	
	// for converting a date from yyyy-MM-dd to "Month dd, yyyy"
	public String getDateInStringFormat(String strDate) {

		String[] monthStr = { "January", "February", "March", "April", "May",
				"June", "July", "August", "September", "October", "November",
				"December" };
		Calendar c = Calendar.getInstance();
		// The input must be three numeric parts split by "-", or parsing throws. The output keeps
		// the day exactly as written, so "2014-03-07" becomes "March 07, 2014".
		String[] dateSplit = strDate.split("-");
		c.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]),
				Integer.parseInt(dateSplit[2]));

		// Month 1 to 12 is mapped to array index 0 to 11; a month outside that range throws
		// ArrayIndexOutOfBoundsException.
		String finalDateStr = monthStr[Integer.parseInt(dateSplit[1]) - 1]
				+ " " + dateSplit[2] + ", " + dateSplit[0];

		return finalDateStr;
	}
	
	/**
	 * Opens a choice of backup, restore or cancel. Each branch of the click handler dismisses the
	 * dialog itself, because the dialog cannot be cancelled any other way.
	 */
	public void chooseType()
	{
		final String[] selectArray = { "Back-Up Data","Restore Data","Cancel" };
		
		// open the backup / restore choice dialog
		final Dialog listDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_list, null, false);
        listDialog.setContentView(layout);
        listDialog.setCancelable(false); // the back key does not close the dialog
    	listDialog.show();
		
	    ListView list = (ListView) listDialog.findViewById(R.id.listView);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.customlist, selectArray));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if(selectArray[position].equals("Back-Up Data"))
				{
					String[] files = getAllFiles();
					
				    Calendar c = Calendar.getInstance();

				    String date = Integer.toString(c.get(Calendar.DATE));
				    // Calendar.MONTH counts from zero, so adding 1 gives the month numbers 1 to
				    // 12.
				    String month =	Integer.toString(c.get(Calendar.MONTH)+1);
				    String year = Integer.toString(c.get(Calendar.YEAR));
				    String time	=	Long.toString(System.currentTimeMillis()/100/2);
				    
				    // The name must keep "SymeNix" and ".zip", because restoreData only offers
				    // files whose names contain both.
				    String fileName = "/SymeNix_"+date+"_"+month+"_"+year+"_"+time+".zip";
					// The email chooser appears only after the archive was written; otherwise a
					// failure alert is shown.
					if (zip(files, Environment.getExternalStorageDirectory().toString()+fileName)) {
						sentEmailWithZip(Environment.getExternalStorageDirectory().toString(), fileName);
					} else {
						showAlert("Data Backup Failed");
					}
					
					listDialog.dismiss();
				}
				else if(selectArray[position].equals("Restore Data"))
				{
					// calling restore class
					restoreData();
					listDialog.dismiss();
				}
				else
				{
			        // do nothing
					listDialog.dismiss();
				}
				
			}
        	
        });
	}
	
	/**
	 * Formats the current moment in the default time zone as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getCurrentTimeStamp() 
	{
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		return strDate;
	}
	
	/**
	 * Scans only the top level of external storage for backup archives. listFiles returns null
	 * when the directory cannot be listed, which is treated the same as finding no files.
	 */
	public void restoreData()
	{
		ArrayList<String> fileNameList	= new ArrayList<String>();
		File sdCard = Environment.getExternalStorageDirectory();
		File[] sdFiles = sdCard.listFiles();
		
		if (sdFiles != null)
		{
			for (File f : sdFiles) 
			{
				if (f.isFile())
				{
					String name		=	f.getName();
					if(name.contains("SymeNix") && name.contains(".zip"))
						{
							fileNameList.add(name);
							Log.e("File Name = ", name);
						}
				}
			}
		}
		
		if(fileNameList.size()	>	0)
		{
			Intent in = new Intent(this, RestoreActivity.class);
			// Only bare file names are passed, not full paths.
			in.putExtra("fileList", fileNameList);
			startActivity(in);
		}
          else
          {	
        	showAlert("No file found for data restore");
          }
	}
	 /**
	  * The alert cannot be cancelled, so only its Ok button closes it.
	  */
	 public void showAlert(String alertMessage)
		{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("!Alert");
		builder.setMessage(alertMessage);
		builder.setIcon(R.drawable.symenix_logo)
				.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								dialog.dismiss();
							}
						});
		// Get the AlertDialog from create()
		AlertDialog alert = builder.create();
		alert.show();
	}
}
