/*
 * Restores app data from a backup the user picks. The activity lists archive names passed in the
 * launching intent's "fileList" extra. Tapping one starts a worker thread that unzips that archive
 * from external storage into a RestoreData folder, then moves TwinsAppdb.sqlite into the app's
 * database directory. The worker reports through a Handler using codes 1 (show progress), 2
 * (success) and 3 (failure), so all dialog work runs on the UI thread. The result alert finishes
 * the activity.
 */
package com.symenix.pragapp.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.symenix.pragapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RestoreActivity extends Activity {
	Display display;
	int screenHeight, screenWidth;
	ListView restoreList;
	RelativeLayout rlBar;
	ProgressDialog progDialog;
	ArrayList<String> fileList;
	SharedPreferences spPurchase;
	String adPurchaseStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.restore);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		spPurchase = getSharedPreferences("purchase_file", MODE_PRIVATE);
		// "def" comes back when nothing was stored; any other value hides the ad banner below.
		adPurchaseStatus = spPurchase.getString("ad", "def");
		AdView adView = (AdView) this.findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest();
		adRequest.setTesting(true);
		adView.loadAd(adRequest);

		if (!adPurchaseStatus.equals("def")) {
			adView.setVisibility(View.GONE);
		}
		fileList = new ArrayList<String>();
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		rlBar = (RelativeLayout) findViewById(R.id.restoreLayout);
		restoreList = (ListView) findViewById(R.id.restoreListView);
		fileList = getIntent().getStringArrayListExtra("fileList");
		if (isTablet()) {
			LayoutParams lp = rlBar.getLayoutParams();
			// A tablet bar gets a twentieth of the screen height (1280 px gives 64), and the list
			// width becomes width/1.2 (800 px gives 666 after truncation).
			lp.height = screenHeight / 20;
			rlBar.setLayoutParams(lp);

			LayoutParams lp1 = restoreList.getLayoutParams();
			lp1.width = (int) (screenWidth / 1.2);
			restoreList.setLayoutParams(lp1);

		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.customlist, fileList);
		restoreList.setAdapter(adapter);
		restoreList.setSoundEffectsEnabled(true);

		restoreList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				getBar(arg2);

			}
		});
	}

	/**
	 * Estimates the physical diagonal from pixel counts and per-axis dpi; e.g. 720x1280 px at 320
	 * dpi is 2.25 by 4 inches, about 4.59 diagonal, so not a tablet. Any error yields false.
	 */
	public boolean isTablet() {
		boolean isTab = false;
		try {

			DisplayMetrics dm = getApplicationContext().getResources()
					.getDisplayMetrics();
			float widthDpi = dm.xdpi;
			float heightDpi = dm.ydpi;
			float widthInches = dm.widthPixels / widthDpi;
			float heightInches = dm.heightPixels / heightDpi;
			double diagonalInches = Math.sqrt(Math.pow(widthInches, 2)
					+ Math.pow(heightInches, 2));

			if (diagonalInches >= 6) {
				isTab = true;
			} else {
				isTab = false;
			}

		} catch (Throwable ignored) {

		}
		return isTab;

	}


	/**
	 * Copies inputPath+inputFile to outputPath+inputFile in 1024-byte chunks, then deletes the
	 * source; paths are joined by plain concatenation, so both directories must end with a
	 * separator. Any exception is logged and gives false, and finally closes whichever stream was
	 * not yet nulled.
	 */
	public boolean moveFile(String inputPath, String inputFile, String outputPath) {

		InputStream in = null;
		OutputStream out = null;
		try {

			// create output directory if it doesn't exist
			File dir = new File(outputPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			in = new FileInputStream(inputPath + inputFile);
			out = new FileOutputStream(outputPath + inputFile);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

			in.close();
			in = null;

			// write the output file (You have now copied the file)
			out.flush();
			out.close();
			out = null;

			// delete the original file
			new File(inputPath + inputFile).delete();
			return true;
		}

		catch (FileNotFoundException fnfe1) {

			Log.e("tag", fnfe1.getMessage());
		}

		catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public void showAlert(String alertMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("!Restore");
		builder.setMessage(alertMessage).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						RestoreActivity.this.finish();
					}

				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void getBar(final int pos) {

		// Built on the UI thread from the click listener, so messages are handled there in order;
		// message 1 sets progDialog before 2 or 3 calls dismissBar.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					progDialog = ProgressDialog.show(RestoreActivity.this, "",
							"Please Wait..", true, false);
					progDialog.setContentView(R.layout.loader);
					progDialog.setCancelable(false);
					break;
				case 2:
					dismissBar();
					showAlert("Data Restore Successfully");
					break;
				case 3:
					dismissBar();
					showAlert("Data Restore Failed");
					break;

				}
			}

		};

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(1);
					String zipFilename = Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ fileList.get(pos);
					String unzipLocation = Environment
							.getExternalStorageDirectory().toString()
							+ "/RestoreData/";
					DecompressZip d = new DecompressZip(zipFilename,
							unzipLocation);
					// Extracts into RestoreData/, where moveFile expects TwinsAppdb.sqlite at the
					// top level.
					d.unzip();
					if (moveFile(unzipLocation, "TwinsAppdb.sqlite",
							getDatabasePath("TwinsAppdb.sqlite").getParent() + "/")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
					

				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			}

		});

		thread.start();
	}

	public void dismissBar() {
		Log.e("running", "dismiss in dissmiss bar");
		progDialog.dismiss();
	}

}
