package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.symenix.pragapp.R;
import com.symenix.pragapp.settings.BabySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import trivialdrivesample.util.IabResult;
import trivialdrivesample.util.Purchase;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs messages posted during the click, so the counter text is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String count(Activity a) {
		return ((TextView) a.findViewById(R.id.txtPurchaseNo)).getText().toString();
	}

	static FullFeatureNewUnlockActivity fromSettings() {
		Activity s = Robolectric.setupActivity(BabySettingActivity.class);
		ListView list = s.findViewById(R.id.settingListView);
		// Item 1 of the settings list starts the purchase screen; its intent is then used to build
		// that activity.
		list.performItemClick(null, 1, 1);
		return Robolectric.buildActivity(FullFeatureNewUnlockActivity.class,
				shadowOf(s).getNextStartedActivity()).setup().get();
	}

	@Test
	public void productsFlipAndABuyEndsUnpaid() {
		FullFeatureNewUnlockActivity a = fromSettings();
		ViewFlipper page = a.findViewById(R.id.viewflip);
		assertEquals("1 of 3", count(a));
		assertSame(a.findViewById(R.id.relativeLayout1), page.getCurrentView());
		click(a, R.id.imgFwd);
		click(a, R.id.imgFwd);
		// The third forward click shows that the counter stays on "3 of 3" at the last page and
		// does not wrap.
		click(a, R.id.imgFwd);
		assertEquals("3 of 3", count(a));
		assertSame(a.findViewById(R.id.relativeLayout3), page.getCurrentView());
		click(a, R.id.imgBack);
		assertEquals("2 of 3", count(a));
		assertSame(a.findViewById(R.id.relativeLayout2), page.getCurrentView());

		click(a, R.id.btnPDFPurchase);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to purchase this", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSharedPreferences("purchase_file", 0).getAll().isEmpty());
		assertEquals("2 of 3", count(a));

		TestPurchases.pay("com.symenix.pregapp.ad");
		// A new screen reads the ad purchase that was saved and counts two products left.
		a = Robolectric.setupActivity(FullFeatureNewUnlockActivity.class);
		assertEquals("1 of 2", count(a));
		click(a, R.id.imgFwd);
		click(a, R.id.imgFwd);
		assertEquals("2 of 2", count(a));
		assertSame(a.findViewById(R.id.relativeLayout2), ((ViewFlipper) a.findViewById(R.id.viewflip)).getCurrentView());
	}

	@Test
	public void payingTheShownProductKeepsTheCountInRange() {
		FullFeatureNewUnlockActivity a = Robolectric.setupActivity(FullFeatureNewUnlockActivity.class);
		click(a, R.id.imgFwd);
		click(a, R.id.imgFwd);
		a.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("com.symenix.pregapp.ad", ""));
		// A successful ad purchase is stored as "ad_purchased" under "ad" in purchase_file.
		assertEquals("ad_purchased", a.getSharedPreferences("purchase_file", 0).getString("ad", "def"));
		// Starting from "3 of 3", one product is removed and the position is held at the new
		// total: "2 of 2".
		assertEquals("2 of 2", count(a));
		click(a, R.id.imgBack);
		assertEquals("1 of 2", count(a));
		a.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("com.symenix.pregapp.pdf", ""));
		// Each further purchase lowers the total by one; with none left the counter reads "All
		// Purchased".
		assertEquals("1 of 1", count(a));
		a.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("com.symenix.pregapp.trimester", ""));
		assertEquals("All Purchased", count(a));
	}
}
