/*
 * Launches the launcher activity under Robolectric with native graphics, draws its whole window
 * into a bitmap and saves that as a PNG, then prints where it went; nothing is asserted.
 */
package com.symenix.pragapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app's launcher screen as a phone would and writes what it shows to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.setupActivity(NewBabyDiaryCalendarActivity.class);
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setupActivity has run layout; a zero width
		// or height would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Resolved against the working directory, so the target folder must already exist or the
		// stream fails to open.
		File out = new File("target/screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot written to " + out.getAbsolutePath());
	}
}
