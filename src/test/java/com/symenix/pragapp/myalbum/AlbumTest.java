/*
 * Tests the photo album: the grid reached from the calendar's second tab, the SampleGallery viewer
 * it opens, and that viewer's bitmap list. Each test seeds entries and photos through TestData,
 * starts the screens under Robolectric and idles the main looper so posted loading and selection
 * finish before positions and the tag caption are checked.
 */
package com.symenix.pragapp.myalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String tag(Activity a) {
		return ((TextView) a.findViewById(R.id.scrollTagTxt)).getText().toString();
	}

	@Test
	public void albumTabListsEveryPhotoAndATapOpensTheGalleryOnItWithItsTag() throws Exception {
		// A bare Activity serves only as the Context for seeding.
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int first = TestData.entry(ctx, "2026-3-7", "first scan");
		int second = TestData.entry(ctx, "2026-3-9", "second scan");
		TestData.addPhoto(ctx, first, TestData.photo("red", Color.RED), "left twin");
		TestData.addPhoto(ctx, second, TestData.photo("green", Color.GREEN), "right twin");
		TestData.addPhoto(ctx, second, TestData.photo("blue", Color.BLUE), "both twins");

		// Selecting Tab 2 starts the album, which is built from the intent the calendar started.
		NewBabyDiaryCalendarActivity calendar = Robolectric.setupActivity(NewBabyDiaryCalendarActivity.class);
		((TabHost) calendar.findViewById(R.id.tabHost)).setCurrentTabByTag("Tab 2");
		ImageGridViewActivity album = Robolectric.buildActivity(ImageGridViewActivity.class,
				shadowOf(calendar).getNextStartedActivity()).setup().get();
		idle();
		GridView grid = (GridView) album.findViewById(R.id.imageGrid);
		// Three photos across two entries give three laid-out cells.
		assertEquals(3, grid.getChildCount());

		// Photos are ordered as added, so the middle cell is "right twin"; both the large gallery
		// and the thumbnail strip must open on position 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent in = shadowOf(album).getNextStartedActivity();
		SampleGallery gallery = Robolectric.buildActivity(SampleGallery.class, in).setup().get();
		idle();
		assertEquals(1, ((Gallery) gallery.findViewById(R.id.largegallery)).getSelectedItemPosition());
		assertEquals(1, ((Gallery) gallery.findViewById(R.id.gallery)).getSelectedItemPosition());
		assertEquals("right twin", tag(gallery));
	}

	@Test
	public void arrowsStepOnFromTheOpenedPhotoAndTagsOver20CharactersAreCut() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int jid = TestData.entry(ctx, "2026-3-7", "scan day");
		String[] tags = {"one", "exactly twenty chars", "a tag longer than twenty", "last"};
		for (int i = 0; i < tags.length; i++)
			TestData.addPhoto(ctx, jid, TestData.photo("p" + i, Color.RED), tags[i]);
		SampleGallery gallery = Robolectric.buildActivity(SampleGallery.class,
				new Intent(ctx, SampleGallery.class).putExtra("id", 2)).setup().get();
		idle();
		Gallery large = (Gallery) gallery.findViewById(R.id.largegallery);
		// Tags over 20 characters are cut to their first 20 and get five dots; "exactly twenty
		// chars" is 20 long and stays whole.
		assertEquals("a tag longer than tw.....", tag(gallery));

		// From 2 a right reaches 3, the last; another right stays at 3, then two lefts go 3, 2, 1.
		click(gallery, R.id.largeright_arrow_imageview);
		assertEquals(3, large.getSelectedItemPosition());
		assertEquals("last", tag(gallery));
		click(gallery, R.id.largeright_arrow_imageview);
		assertEquals(3, large.getSelectedItemPosition());
		click(gallery, R.id.largeleft_arrow_imageview);
		click(gallery, R.id.largeleft_arrow_imageview);
		assertEquals(1, large.getSelectedItemPosition());
		assertEquals("exactly twenty chars", tag(gallery));
	}

	@Test
	public void bitmapListKeepsEveryPhotoInPlaceAndTurnsAnOrientation6OneFromItsScaledCopy() throws Exception {
		Activity ctx = Robolectric.setupActivity(Activity.class);
		int jid = TestData.entry(ctx, "2026-3-7", "scan day");
		String turned = TestData.photo("turned", Color.BLUE);
		ExifInterface exif = new ExifInterface(Uri.parse(turned).getPath());
		// Orientation 6 is the EXIF value for an image that must be turned 90 degrees clockwise to
		// display.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		TestData.addPhoto(ctx, jid, TestData.photo("plain", Color.RED), "plain");
		TestData.addPhoto(ctx, jid, turned, "turned");
		SampleGallery gallery = Robolectric.setupActivity(SampleGallery.class);
		gallery.getBitmapList();
		// bitmaps is a private field, so it is read by reflection after getBitmapList fills it.
		List<Bitmap> bitmaps = ReflectionHelpers.getField(gallery, "bitmaps");
		assertEquals(2, bitmaps.size());
		// Both photos stay in insertion order; the turned one is expected 800 wide and 600 high
		// while the plain one is 600 wide.
		assertEquals(600, bitmaps.get(0).getWidth());
		assertEquals(800, bitmaps.get(1).getWidth());
		assertEquals(600, bitmaps.get(1).getHeight());
	}
}
