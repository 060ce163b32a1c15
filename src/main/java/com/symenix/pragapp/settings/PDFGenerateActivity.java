/*
 * Collects a book title, author name, cover photo and page size for a PDF of the diary. The cover
 * comes from the gallery picker through onActivityResult. Create Book checks the stored "pdf"
 * purchase. If it is not bought, the unlock dialog is shown. Otherwise PDFGenarate is built with
 * three trimester names and the diary dates sorted into three lists. getData and then generatePdf
 * are called on it, and only a true result shows the saved path.
 */
package com.symenix.pragapp.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.vending.billing.FullFeatureNewUnlockActivity;
import com.symenix.pragapp.R;
import com.symenix.pragapp.myalbum.ImageDataAdapter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class PDFGenerateActivity extends Activity {

	/**
	 * The request code that onActivityResult checks to recognise the cover picker's answer.
	 */
	public static final int PICK_COVER = 1;
	/**
	 * The chosen label is passed to PDFGenarate as plain text.
	 */
	String[] pageSizes = { "A4 Portrait", "A4 Landscape", "US Letter Portrait", "US Letter Landscape" };
	EditText edtBookTitle, edtAuthorName;
	ImageView imgCover;
	Spinner spnPageSize;
	/**
	 * Stays null until a photo is picked, and is passed to PDFGenarate even when null.
	 */
	Bitmap coverBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_generate);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		edtBookTitle = (EditText) findViewById(R.id.edtBookTitle);
		edtAuthorName = (EditText) findViewById(R.id.edtAuthorName);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		spnPageSize = (Spinner) findViewById(R.id.spnPageSize);
		spnPageSize.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, pageSizes));

		Button btnCoverPhoto = (Button) findViewById(R.id.btnCoverPhoto);
		btnCoverPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(in, PICK_COVER);
			}
		});

		Button btnCreateBook = (Button) findViewById(R.id.btnCreateBook);
		btnCreateBook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// the "pdf" product unlocks the export
				SharedPreferences sp = getSharedPreferences("purchase_file", 0);
				// Only the default "def" counts as locked, so any value stored under "pdf" unlocks
				// the export.
				if (sp.getString("pdf", "def").equals("def")) {
					showUnlockAlert();
				} else {
					createBook();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or any other request, leaves the cover as it was.
		if (requestCode == PICK_COVER && resultCode == RESULT_OK) {
			try {
				// Decodes the photo at full size with no scaling; a file that cannot be opened is
				// logged and the cover stays unchanged.
				coverBitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
				imgCover.setImageBitmap(coverBitmap);
			} catch (FileNotFoundException e) {
				Log.e("Error", e.toString());
			}
		}
	}

	public void createBook() {
		ArrayList<String> trimesterList = new ArrayList<String>();
		trimesterList.add("Trimester 1");
		trimesterList.add("Trimester 2");
		trimesterList.add("Trimester 3");
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.symenix_logo);

		// The dates from getTrimesterDates line up with trimesterList by index; the last argument
		// is an empty list.
		PDFGenarate pdf = new PDFGenarate(this, edtBookTitle.getText().toString(),
				edtAuthorName.getText().toString(), coverBitmap,
				spnPageSize.getSelectedItem().toString(), logo, trimesterList,
				getTrimesterDates(), new ArrayList<String>());
		pdf.getData();
		if (pdf.generatePdf()) {
			// The path in the message is built here from the storage root, not read back from
			// PDFGenarate; a false result shows no message at all.
			showAlert("Your book is saved at "
					+ Environment.getExternalStorageDirectory().toString() + "/SymeNix.pdf");
		}
	}

	// diary dates of weeks 1-12, 13-26 and 27-40, counted from the due date less 40 weeks
	public ArrayList<ArrayList<String>> getTrimesterDates() {
		// Three lists are always returned, even when some or all of them are empty.
		ArrayList<ArrayList<String>> dateLists = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < 3; i++) {
			dateLists.add(new ArrayList<String>());
		}
		SharedPreferences sp = getSharedPreferences("dueDatePref", MODE_PRIVATE);
		// Counts back 280 days (24,192,000,000 ms) from the due date; the L keeps the product from
		// overflowing int. A missing due date gives an empty string, and getTime then throws
		// NumberFormatException.
		long start = getTime(sp.getString("dueDate", "")) - 40L * 7 * 24 * 60 * 60 * 1000;

		ArrayList<String> dateList = new ImageDataAdapter(this).getDistinctDateList();
		// Sorts by parsed time rather than by text, because unpadded strings would otherwise put
		// day 10 before day 9.
		Collections.sort(dateList, new Comparator<String>() {
			public int compare(String d1, String d2) {
				return Long.valueOf(getTime(d1)).compareTo(getTime(d2));
			}
		});
		for (int i = 0; i < dateList.size(); i++) {
			// Rounding absorbs the hour lost or gained at a daylight-saving change: 23 hours is
			// about 0.96 days and rounds to 1. A date 90 days after start is week 13 and goes to
			// the second list; day 83 is week 12 and goes to the first.
			long days = Math.round((getTime(dateList.get(i)) - start) / 86400000d);
			long week = days / 7 + 1;
			// Dates before start are skipped, and weeks past 40 (day 280 on) match no branch and
			// are dropped.
			if (days < 0) {
				continue;
			} else if (week <= 12) {
				dateLists.get(0).add(dateList.get(i));
			} else if (week <= 26) {
				dateLists.get(1).add(dateList.get(i));
			} else if (week <= 40) {
				dateLists.get(2).add(dateList.get(i));
			}
		}
		return dateLists;
	}

	// "year-month-day" with a 1-based month
	public long getTime(String date) {
		// Needs three numeric parts, or split and parseInt throw.
		String[] dateSplit = date.split("-");
		Calendar c = Calendar.getInstance();
		// clear resets the time fields to midnight, so two dates differ by whole days apart from
		// daylight-saving shifts.
		c.clear();
		c.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1,
				Integer.parseInt(dateSplit[2]));
		return c.getTimeInMillis();
	}

	/**
	 * Only the two buttons close this dialog; Unlock opens the purchase screen without finishing
	 * this one, so Back returns here.
	 */
	public void showUnlockAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("!Alert");
		builder.setMessage("Export PDF is locked. Unlock it from Unlock Full Features.");
		builder.setIcon(R.drawable.symenix_logo).setCancelable(false)
				.setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						startActivity(new Intent(PDFGenerateActivity.this,
								FullFeatureNewUnlockActivity.class));
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public void showAlert(String alertMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("!Alert");
		builder.setMessage(alertMessage);
		builder.setIcon(R.drawable.symenix_logo).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
