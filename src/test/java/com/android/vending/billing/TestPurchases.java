package com.android.vending.billing;

import org.robolectric.Robolectric;

import trivialdrivesample.util.IabResult;
import trivialdrivesample.util.Purchase;

/**
 * Test-only: the billing stand-in always answers unpaid, so a test that needs the paid path hands
 * the unlock screen's purchase listener a success result and a purchase built here.
 */
public final class TestPurchases {

	public static void pay(String sku) {
		FullFeatureNewUnlockActivity a = Robolectric.setupActivity(FullFeatureNewUnlockActivity.class);
		a.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(sku, ""));
	}
}
