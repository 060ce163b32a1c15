/*
 * Feeds a Gallery with one ImageView for each content URL. setData decodes every photo up front
 * into the bitmaps array at about a quarter of the screen width, and getView only reads that
 * array. The static decodeBitmap is also used by the album grid.
 */
package com.symenix.pragapp.myalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.InputStream;

/**
 * The small strip of SampleGallery: one ImageView per url.
 */
public class GalleryImageAdapter extends BaseAdapter {
	Context context;
	String[] urls;
	/**
	 * Parallel to urls. A slot stays null until setData runs, or when its photo could not be
	 * decoded, and that cell then shows no image.
	 */
	Bitmap[] bitmaps;
	int width, height;

	public GalleryImageAdapter(Context context, String[] urls, int screenWidth, int screenHeight) {
		this.context = context;
		this.urls = urls;
		width = screenWidth / 4;
		height = screenHeight / 7;
		bitmaps = new Bitmap[urls.length];
	}

	/**
	 * Decodes every URL in turn on the calling thread before returning.
	 */
	public void setData() {
		for (int i = 0; i < urls.length; i++) {
			bitmaps[i] = decodeBitmap(context, urls[i], width);
		}
	}

	public int getCount() {
		return urls.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setPadding(1, 1, 1, 1);
		imageView.setImageBitmap(bitmaps[position]);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
		return imageView;
	}

	/**
	 * Decodes the photo at url scaled down to about reqWidth pixels wide; null if it cannot be read.
	 */
	public static Bitmap decodeBitmap(Context context, String url, int reqWidth) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size into outWidth; the stream is used up by it, so
			// the photo is opened again for the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// An integer width ratio: a 3000-pixel photo with reqWidth 270 gives 11. BitmapFactory
			// rounds this down to a power of two, here 8, so the photo decodes 375 pixels wide. A
			// ratio of 1 or less keeps full size.
			options.inSampleSize = options.outWidth / reqWidth;
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(Uri.parse(url));
			bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			Log.e("Exception in decodeBitmap", e.toString());
		}
		return bm;
	}
}
