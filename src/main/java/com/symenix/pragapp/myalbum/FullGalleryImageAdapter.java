package com.symenix.pragapp.myalbum;

import android.content.Context;

/**
 * The large view of SampleGallery: the same as the small strip with full-width photos.
 */
public class FullGalleryImageAdapter extends GalleryImageAdapter {

	public FullGalleryImageAdapter(Context context, String[] urls, int screenWidth, int screenHeight) {
		super(context, urls, screenWidth, screenHeight);
		width = screenWidth;
		height = screenHeight / 2;
	}
}
