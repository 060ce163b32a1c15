/*
 * Shows a set of images from URIs in two linked Gallery widgets, a thumbnail strip and a large
 * gallery, with a tag caption and arrow buttons. onCreate reads the URL and tag lists from
 * ImageDataAdapter and copies the URLs into urlArray. It then builds the views and adapters in
 * setupUI and selects the position passed in the intent. selectedImagePosition is shared by all
 * four arrow handlers and the large gallery's selection listener. The large gallery's selection
 * writes it, and the arrows step it within the bounds of urlArray.
 */
package com.symenix.pragapp.myalbum;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symenix.pragapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SampleGallery extends Activity {
	private Gallery gallery, gallery2;
	private ImageView leftArrowImageView, largeleftArrowImageView,
			rightArrowImageView, largerightArrowImageView;
	private ImageView selectedImageView;
	/**
	 * Zero-based index into urlArray. The arrow handlers keep it between 0 and urlArray.length -
	 * 1.
	 */
	private int selectedImagePosition = 0;
	private GalleryImageAdapter galImageAdapter;
	private List<Drawable> drawables;
	private List<Bitmap> bitmaps;
	private FullGalleryImageAdapter fullgalImageAdapter;
	/**
	 * Filled by getUrlList from urlArrayList. Both adapters and the right-arrow bounds read it, so
	 * it must be set before setupUI runs.
	 */
	String[] urlArray;
	ArrayList<String> urlArrayList;
	ArrayList<String> tagArrayList;
	String[] tagArray;
	TextView scrollTagTxt;
	/**
	 * Raw pixel size of the default display. It is passed to both adapters and used for the bar
	 * height.
	 */
	int screenWidth;
	int screenHeight;
	Display display;
	ImageDataAdapter imgDataAdapter;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.samplefull_image);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Starting gallery position. When the intent has no "id" extra it is 1, the second item.
		int id = getIntent().getIntExtra("id", 1);
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		imgDataAdapter = new ImageDataAdapter(SampleGallery.this);
		urlArrayList = imgDataAdapter.getUrlList();
		tagArrayList = imgDataAdapter.getImgTagList();
		RelativeLayout rlBar = (RelativeLayout) findViewById(R.id.barLayOut);
		// On a tablet the bar is a twentieth of the screen height; for example, 1280 px gives 64
		// px.
		if(isTablet())
		{
			ViewGroup.LayoutParams lp = rlBar.getLayoutParams();
			lp.height = screenHeight/20;
			rlBar.setLayoutParams(lp);
		}
		// Must run before setupUI, which hands urlArray to the adapters and reads its length in
		// the arrow handlers.
		getUrlList();
		setupUI();
		// Runs after setupUI because the adapters are attached there. Passing false selects
		// without animation.
		gallery.setSelection(id, false);
		gallery2.setSelection(id, false);
	}

	private void setupUI() {
		leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
		largeleftArrowImageView = (ImageView) findViewById(R.id.largeleft_arrow_imageview);
		rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
		largerightArrowImageView = (ImageView) findViewById(R.id.largeright_arrow_imageview);

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery2 = (Gallery) findViewById(R.id.largegallery);
		scrollTagTxt = (TextView) findViewById(R.id.scrollTagTxt);
		// gallery data comes from image uris; no drawables are created
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At position 0 the index stays 0 and the first item is selected again. This arrow
				// moves only the thumbnail strip, though the index is shared with the large
				// arrows.
				if (selectedImagePosition > 0) {
					selectedImagePosition--;
				}
				gallery.setSelection(selectedImagePosition, false);

			}
		});
		largeleftArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImagePosition > 0) {
					selectedImagePosition--;
				}
				gallery2.setSelection(selectedImagePosition, false);

			}
		});

		rightArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper bound is the last index; with 5 URLs the position stops at 4.
				if (selectedImagePosition < urlArray.length - 1) {
					selectedImagePosition++;
				}
				gallery.setSelection(selectedImagePosition, false);

			}
		});
		largerightArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImagePosition < urlArray.length - 1) {
					selectedImagePosition++;
				}
				gallery2.setSelection(selectedImagePosition, false);

			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Moves the large gallery to the clicked thumbnail. tagArrayList is read at the
				// same position, so it must be at least as long as the URL list or get throws.
				gallery2.setSelection(arg2, false);
				// A tag longer than 20 characters shows its first 20 plus five dots, so a
				// 25-character tag is shown as 20 characters and ".....".
				if (tagArrayList.get(arg2).length() > 20) {
					scrollTagTxt.setText(tagArrayList.get(arg2)
							.substring(0, 20)
							+ ".....");
				} else {
					scrollTagTxt.setText(tagArrayList.get(arg2));
				}
			}
		});

		gallery2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Swipes and selections in the large gallery set the shared index, which keeps the
				// arrows in step with what is shown.
				selectedImagePosition = arg2;
				if (tagArrayList.get(arg2).length() > 20) {
					scrollTagTxt.setText(tagArrayList.get(arg2)
							.substring(0, 20)
							+ ".....");
				} else {
					scrollTagTxt.setText(tagArrayList.get(arg2));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Both adapters get the same URL array and screen size, and setData is called on each
		// before it is attached.
		galImageAdapter = new GalleryImageAdapter(SampleGallery.this, urlArray,
				screenWidth, screenHeight); // -- for uri data
		galImageAdapter.setData(); // -- for uri data
		fullgalImageAdapter = new FullGalleryImageAdapter(SampleGallery.this,
				urlArray, screenWidth, screenHeight);
		fullgalImageAdapter.setData();

		gallery.setAdapter(galImageAdapter);
		gallery2.setAdapter(fullgalImageAdapter);
	}

	/**
	 * Gives every visible child of both galleries the plain border, then gives each gallery's
	 * selected view the selected border. Only views returned by getChildCount are touched. Every
	 * child must be an ImageView, and each gallery needs a selected view, or the cast or call
	 * fails.
	 */
	private void changeBorderForSelectedImage(int selectedItemPos) {
		int count = gallery.getChildCount();
		int count2 = gallery2.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView v = (ImageView) gallery.getChildAt(i);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_border));
			v.setPadding(1, 1, 1, 1);
		}
		for (int i = 0; i < count2; i++) {
			ImageView v = (ImageView) gallery2.getChildAt(i);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_border));
			v.setPadding(1, 1, 1, 1);
		}
		ImageView v = (ImageView) gallery.getSelectedView();
		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selected_image_border));
		v.setPadding(1, 1, 1, 1);
		v = (ImageView) gallery2.getSelectedView();
		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selected_image_border));
		v.setPadding(1, 1, 1, 1);

	}

	/**
	 * Copies the URL list into an array of the same size, in the same order.
	 */
	private void getUrlList() {
		urlArray = urlArrayList.toArray(new String[urlArrayList.size()]);

	}

	@SuppressWarnings("unused")
	private void getTagList() {
		tagArray = tagArrayList.toArray(new String[tagArrayList.size()]);
	}

	/**
	 * Decodes each uri and scales it to 600x800. EXIF orientation "6" gets a 90-degree rotation of
	 * the scaled bitmap. Without readable EXIF the scaled bitmap is kept, and an image that cannot
	 * be decoded is kept as null, so bitmaps stays as long as urlArray and matches gallery positions.
	 */
	public void getBitmapList() {
		bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < urlArray.length; i++) {
			try{
			InputStream in = getContentResolver()
					.openInputStream(Uri.parse(urlArray[i]));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// The decoded image is always scaled to 600 by 800, whatever its aspect ratio.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 600, 800, true);

			try {
				ExifInterface exif = new ExifInterface(Uri.parse(urlArray[i]).getPath());
				String orientString = exif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				if ("6".equals(orientString)) {
					Matrix mat = new Matrix();
					mat.postRotate(90);
					// Rotating the 600 by 800 source by 90 degrees yields an 800 by 600 bitmap.
					Bitmap bMapRotate = Bitmap.createBitmap(scaledBitmap, 0, 0, 600,
							800, mat, true);
					bitmaps.add(bMapRotate);
				} else {
					bitmaps.add(scaledBitmap);
				}
			} catch (Exception e) {
				bitmaps.add(scaledBitmap);
			}
			
		}catch(Exception e)
		{
			bitmaps.add(null);
		}
		}
	}

	/**
	 * Decides by physical size, dividing pixels by dpi on each axis. For example, 800x1280 at 213
	 * dpi gives about 3.76 by 6.01 inches, a diagonal near 7.09, so the result is true. Any
	 * Throwable leaves the result false.
	 */
	public boolean isTablet() {
		boolean result = false;
		try{
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			// screen diagonal in inches
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			if (size >= 6) {
				result = true;
			}
		}catch(Throwable t)
		{
			
		}
		return result;
	}
}
