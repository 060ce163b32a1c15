/*
 * Lets the user pick a gallery photo, take a camera photo, or edit an existing one, then tag it
 * and store it through ImageDataAdapter. onCreate sizes the views from the screen and reads the
 * mode from the "selectPhoto" extra. It then either shows the given image or launches a picker or
 * the camera, and onActivityResult shows the returned picture and records its location in im_url.
 * The Done button builds a JournalImage from im_url and the tag text and updates or adds it, so a
 * new image carries a URL only if a result arrived before Done. Changing to any tab but the
 * second, or confirming delete, finishes this screen and starts another activity.
 */
package com.symenix.pragapp.myalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyDateSetActivity;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class ImagePreferenceActivity extends Activity{

	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares them to tell a
	 * gallery pick from a camera capture.
	 */
	private static final int RESULT_LOAD_IMAGE = 100;
	private static final int CAMERA_REQUEST = 2500;

	String locationPoints;
	String imgUrl, description;
	/**
	 * im_url is set only in onActivityResult, to a content URI for a gallery pick or a file URI
	 * for a saved camera shot, and it is the URL written on Done.
	 */
	String im_url;
	String im_tag;
	String im_latitude;
	String im_longitude;
	String im_cap_date;
	int comeMonth;
	int comeYear;

	String swtchStr;
	Date date;
	String journalDate;
	int jid;
	Display display;
	int screenWidth,screenHeight;
	int noRows;
	RelativeLayout rlBar;
	LinearLayout locationLayout;
	TextView txtLocation, txtImagePref;

	Button prefDoneButton;
	ImageView captureImage;
	EditText txtTag;
	ImageDataAdapter imgDataAdapter;
	/**
	 * Camera bitmap kept in a field so the save step after the display try block can compress the
	 * same 600x600 image to disk.
	 */
	Bitmap scaled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preference);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		SharedPreferences sp=getSharedPreferences("Lock",0);
		String ort=sp.getString("unlock", "");
		// The baby-date preferences are read once here, and the tab listener below uses these
		// values, so changes made elsewhere while this screen is open are not seen.
		SharedPreferences sp1= getSharedPreferences("setDate", MODE_PRIVATE);
		String setDate= sp1.getString("setDate", "");
		// NoOfDays and NoOfWeaks default to 1 when unset and are only forwarded to
		// BabyInfoActivity.
		int noOfDays= sp1.getInt("NoOfDays", 1);
		int noOfWeaks= sp1.getInt("NoOfWeaks", 1);
		prefDoneButton = (Button) findViewById(R.id.imagePrefDoneButton);
		captureImage = (ImageView) findViewById(R.id.captureImage);
		txtTag = (EditText) findViewById(R.id.tagText);
		rlBar =(RelativeLayout) findViewById(R.id.relativeLayout1);
		txtImagePref =(TextView) findViewById(R.id.txtImagePref);
		txtImagePref.setText(" ");
		// On a diagonal of 6 inches or more the top bar is set to a twentieth of the screen
		// height, e.g. 96 px on a 1920 px tall screen.
		if(isTablet())
		{
			ViewGroup.LayoutParams lp1 =rlBar.getLayoutParams();
			lp1.height =screenHeight/20;
			rlBar.setLayoutParams(lp1);
		}

		// The preview takes half the height and two thirds of the width, so a 1080x1920 screen
		// gives 720x960; the tag box below takes half the width, 540 px.
		ViewGroup.LayoutParams params1 = captureImage.getLayoutParams();
		params1.height = screenHeight/2;
		params1.width=(int)(screenWidth/1.5);
		captureImage.setLayoutParams(params1);

		ViewGroup.LayoutParams params3 = txtTag.getLayoutParams();
		params3.width = screenWidth/2;
		txtTag.setLayoutParams(params3);

		Intent in = getIntent();
		String photoType = in.getStringExtra("selectPhoto");
		imgUrl = in.getStringExtra("imgUrl");
		description = in.getStringExtra("description");
		// Defaults apply when the caller omits these extras; both are only passed on to
		// ImageDeatilViewActivity on Done.
		comeMonth=in.getIntExtra("comeMonth", 0);
		comeYear=in.getIntExtra("comeYear", 2014);
		String imgTag=in.getStringExtra("imgTag");
		// noRow defaults to 1 and becomes the journal_id of the JournalImage built on Done.
		noRows=in.getIntExtra("noRow", 1);

		imgDataAdapter = new ImageDataAdapter(this);

		date = new Date();

		journalDate = in.getStringExtra("journalDate");
		swtchStr = in.getStringExtra("switch");
		jid = in.getIntExtra("jid", 0);
		
		// photoType picks the mode: "take photo" starts the camera, "update" shows the existing
		// imgUrl with its tag, and anything else opens the gallery picker; results of the camera
		// and picker arrive in onActivityResult.
		if(photoType.equals("take photo")) {

				
				Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
				startActivityForResult( intent, CAMERA_REQUEST );	
			} 
		else if(photoType.equals("update"))
		{
			captureImage = (ImageView) findViewById(R.id.captureImage);
			txtTag = (EditText) findViewById(R.id.tagText);
			try{	
				
				// The stream is decoded in full and then stretched to exactly 600x600, so the
				// preview does not keep the source aspect ratio; any failure here is shown as a
				// toast with the exception text.
				InputStream is = getContentResolver().openInputStream(Uri.parse(imgUrl));
				Bitmap originalBitmap = BitmapFactory.decodeStream(is);
				is.close();
				Bitmap scaleBitmap = Bitmap.createScaledBitmap(originalBitmap, 600, 600, true);

				captureImage.setImageBitmap(scaleBitmap);
				txtTag.setText(imgTag);
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
		}else {
			Intent in2 = new Intent( Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(in2, RESULT_LOAD_IMAGE);
		}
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
		// The My Album tab is selected before the listener is attached, so this initial selection
		// does not trigger navigation.
		tabHost.setCurrentTab(1);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { 
			@Override
			public void onTabChanged(String tabId) { 
				// Each branch except Tab 2 finishes this activity before starting the next one, so
				// going back does not return here.
				if ( tabId.equals( "Tab 1" ) ) {

					Intent in = new Intent(ImagePreferenceActivity.this,NewBabyDiaryCalendarActivity.class);
					ImagePreferenceActivity.this.finish();
					startActivity(in);
				}
				else if ( tabId.equals( "Tab 2" ) ) {


				}
				else if ( tabId.equals( "Tab 3" ) ) {
					// An empty saved date means none has been set, so the user is sent to set it
					// instead of to the info screen.
					if(setDate.equals("")){
						
						
						Intent in = new Intent(ImagePreferenceActivity.this,BabyDateSetActivity.class);
						ImagePreferenceActivity.this.finish();
						startActivity(in);
						
					}
					else {
						Intent in = new Intent(ImagePreferenceActivity.this, BabyInfoActivity.class);
						in.putExtra("NoOfDays", noOfDays);
						in.putExtra("NoOfWeaks", noOfWeaks);
						ImagePreferenceActivity.this.finish();
						startActivity(in);
					}}
				else if ( tabId.equals( "Tab 4" ) ) {

					Intent in = new Intent(ImagePreferenceActivity.this, BabySearchActivity.class);
					in.putExtra("journalDate", journalDate);
					ImagePreferenceActivity.this.finish();
					startActivity(in);
				}
				else if ( tabId.equals( "Tab 5" ) ) {
					Intent in = new Intent(ImagePreferenceActivity.this, BabySettingActivity.class);
					in.putExtra("journalDate", journalDate);
					ImagePreferenceActivity.this.finish();
					startActivity(in);
				}
			}
		});		
		ImageView deleteImage = (ImageView) findViewById(R.id.deleteImage);
		deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAlertForDelete();
			}
		});		
		// updates the existing image when a tag was passed in, otherwise (null tag) adds a new one
		prefDoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				// A null imgTag makes equals throw NullPointerException, and the catch below is
				// what performs the add; an empty tag takes neither path and only navigates on.
				if(!imgTag.equals(""))
				{
				Log.e("Running = ", "Else is running");

				Calendar c = Calendar.getInstance();

				int day = c.get(Calendar.DATE);
				int c_month = c.get(Calendar.MONTH)+1;
				int year = c.get(Calendar.YEAR);

				Log.e("No rows = ", "No rows = "+Integer.toString(noRows));

				// Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so the
				// ninth day of the third month gives year-3-9.
				im_cap_date = Integer.toString(year)+"-"+Integer.toString(c_month) +"-"+Integer.toString(day);

				// im_latitude and im_longitude are not assigned anywhere in this class, so both go
				// in as null.
				JournalImage ji = new JournalImage(im_url, txtTag.getText().toString(), im_latitude, im_longitude, im_cap_date, noRows);
				imgDataAdapter.updateJournalImage(ji,imgTag);
				}
				}catch(Exception e){
					Log.e("Running = ", "Catch is running");
					Calendar c = Calendar.getInstance();

					int day = c.get(Calendar.DATE);
					int c_month = c.get(Calendar.MONTH)+1;
					int year = c.get(Calendar.YEAR);

					Log.e("No rows = ", "No rows = "+Integer.toString(noRows));

					im_cap_date = Integer.toString(year)+"-"+Integer.toString(c_month) +"-"+Integer.toString(day);

					JournalImage ji = new JournalImage(im_url, txtTag.getText().toString(), im_latitude, im_longitude, im_cap_date, noRows);
					// Any other exception thrown in the update path also lands here, so it too
					// ends in an add.
					imgDataAdapter.addImage(ji);
				}

				Intent in = new Intent(ImagePreferenceActivity.this, ImageDeatilViewActivity.class);
				// The switch value is sent twice: keyed by its own text and keyed by "switch".
				in.putExtra(swtchStr, swtchStr);
				in.putExtra("switch", swtchStr);
				in.putExtra("comeMonth", comeMonth);
				in.putExtra("comeYear", comeYear);
				in.putExtra("journalDate", journalDate);
				in.putExtra("description", description);
				ImagePreferenceActivity.this.finish();
				startActivity(in);
			}
			private void checkEmpty() {
				Toast.makeText(getApplicationContext(),
						"Tag field shouldn't be empty", Toast.LENGTH_LONG)
						.show();
			}
		});

	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture (resultCode not RESULT_OK) matches neither branch and leaves
		// the preview and im_url unchanged.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();

			try{	
				// im_url is set before decoding, so it holds the picked URI even if the decode or
				// scale below fails.
				im_url = selectedImage.toString();
				InputStream in = getContentResolver().openInputStream(selectedImage);
				Bitmap originalBitmap = BitmapFactory.decodeStream(in);
				in.close();
				Bitmap scaleBitmap = Bitmap.createScaledBitmap(originalBitmap, 600, 600, true);

				captureImage.setImageBitmap(scaleBitmap);
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), e.toString()+"empty image",
						Toast.LENGTH_LONG).show();
			}
		}

		// image captured with the camera
		else if (( requestCode == CAMERA_REQUEST && resultCode == RESULT_OK ) && (data!=null) ) {
			try {

				// The "data" extra holds the bitmap the camera app returns, which is stretched to
				// 600x600; if it is absent the cast or scale throws.
				scaled  = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get( "data" ), 600, 600, true);
				captureImage.setImageBitmap(scaled);


			} catch (Exception e) {
				// With no picture to save, the same message as a failed pick is shown and nothing
				// is saved.
				Toast.makeText(getApplicationContext(), e.toString()+"empty image",
						Toast.LENGTH_LONG).show();
				return;
			}

			// Save the Bitmap in the app's data folder with a unique filename
			File dir = new File("/data/data/com.symenix.pragapp/Baby Photo/");
			dir.mkdirs();
			// The name is the time in hundredths of a second, e.g. 123456789 ms gives
			// 12345678.jpg.
			String nameimage = Long.toString(System.currentTimeMillis() / 10);
			File file = new File(dir, nameimage + ".jpg");
			String pressImg = Long.toString(System.currentTimeMillis() / 10);
			FileOutputStream fOut;
			try {
				fOut = new FileOutputStream(file);
				// JPEG at quality 100; im_url switches to the file URI only after the write
				// completes, and on FileNotFoundException or IOException it keeps its previous
				// value.
				scaled.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();

				im_url = file.toURI().toString();	

			} catch (FileNotFoundException e) {

			} catch (IOException e) {
			}
		}
	}

	/**
	 * Non-cancelable prompt: Yes opens the system location settings, No just dismisses the dialog.
	 */
	@SuppressWarnings("deprecation")
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Yout GPS seems to be disabled, do you want to enable it?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}


	// set alert for deleting image and row from database
	public void setAlertForDelete(){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("!Delete Image");
		alertbox.setMessage("Are you sure you want to delete Image")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

						// The database row goes first, keyed by imgUrl; File.delete then removes
						// something only when the URI path names a real file, and any exception is
						// ignored so navigation still happens.
						imgDataAdapter.deleteImage(imgUrl);
						try{
							File file = new File(Uri.parse(imgUrl).getPath());
							file.delete();
						}catch(Exception e){}
						// jid is forwarded on this path but not on the Done path.
						Intent in = new Intent(ImagePreferenceActivity.this, ImageDeatilViewActivity.class);
						in.putExtra(swtchStr, swtchStr);
						in.putExtra("jid", jid);
						in.putExtra("switch", swtchStr);
						in.putExtra("journalDate", journalDate);
						in.putExtra("description", description);
						ImagePreferenceActivity.this.finish();
						startActivity(in);


					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();

					}
				});
		final AlertDialog alert1 = alertbox.create();
		alert1.show();
	}
	
	
	/**
	 * Estimates the diagonal in inches from pixels over physical dpi, and 6 or more counts as a
	 * tablet: 720x1280 at 320 dpi gives 2.25 by 4 inches, about 4.59, so false; any Throwable also
	 * yields false.
	 */
	public boolean isTablet() {
	    boolean xlarge = false;
	    try {
	        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
	        float screenWidth = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	        if (size >= 6) xlarge = true; 
	    } catch(Throwable t) { }
	    return xlarge;
	}


}
