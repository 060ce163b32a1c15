package com.android.vending.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.symenix.pragapp.R;

import trivialdrivesample.util.IabHelper;
import trivialdrivesample.util.IabResult;
import trivialdrivesample.util.Inventory;
import trivialdrivesample.util.Purchase;

public class FullFeatureNewUnlockActivity extends Activity implements
		View.OnClickListener {

	int totalPurchase = 3;
	int currentPurchase = 1;

	String productId;
	boolean mIsPremium = false;
	ImageView imgFwd, imgBack;
	Button btnTrimesterPurchase, btnPdfPurchase, btnAdPurchase;

	SharedPreferences sp;
	SharedPreferences.Editor ed;

	String trimesterPurchaseStatus, pdfPurchaseStatus, adPurchaseStatus,
			globItem;

	ViewFlipper page;
	Animation animFlipInForeward, animFlipOutForeward, animFlipInBackward,
			animFlipOutBackward;

	TextView txtPurchaseDescription, txtPurchaseNo;

	RelativeLayout rl1, rl2, rl3;

	IabHelper mHelper;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_feature_unlock);
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				Log.e("Setting", "setting");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.

					complain("Problem setting up in-app billing: " + result);

					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

		sp = getSharedPreferences("purchase_file", 0);
		trimesterPurchaseStatus = sp.getString("trimester", "def");
		pdfPurchaseStatus = sp.getString("pdf", "def");
		adPurchaseStatus = sp.getString("ad", "def");

		rl1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		rl2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		rl3 = (RelativeLayout) findViewById(R.id.relativeLayout3);

		txtPurchaseDescription = (TextView) findViewById(R.id.txtPurchaseDescription);
		txtPurchaseNo = (TextView) findViewById(R.id.txtPurchaseNo);

		imgFwd = (ImageView) findViewById(R.id.imgFwd);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		page = (ViewFlipper) findViewById(R.id.viewflip);

		animFlipInForeward = AnimationUtils.loadAnimation(this, R.anim.flipin);
		animFlipOutForeward = AnimationUtils.loadAnimation(this, R.anim.flipout);
		animFlipInBackward = AnimationUtils.loadAnimation(this,
				R.anim.flipin_reverse);
		animFlipOutBackward = AnimationUtils.loadAnimation(this,
				R.anim.flipout_reverse);

		btnTrimesterPurchase = (Button) findViewById(R.id.btnTrimesterPurchase);
		btnPdfPurchase = (Button) findViewById(R.id.btnPDFPurchase);
		btnAdPurchase = (Button) findViewById(R.id.btnAdPurchase);

		btnTrimesterPurchase.setOnClickListener(this);
		btnPdfPurchase.setOnClickListener(this);
		btnAdPurchase.setOnClickListener(this);

		imgFwd.setOnClickListener(this);
		imgBack.setOnClickListener(this);

		if (!trimesterPurchaseStatus.equals("def")) {
			page.removeView(rl1);
			totalPurchase--;
		}

		if (!pdfPurchaseStatus.equals("def")) {
			page.removeView(rl2);
			totalPurchase--;
		}

		if (!adPurchaseStatus.equals("def")) {
			page.removeView(rl3);
			totalPurchase--;
		}

		setItems(currentPurchase, totalPurchase);

	}

	GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			float SWIPE_MIN_DISTANCE = 50;

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
				currentPurchase++;
				if (currentPurchase > totalPurchase) {
					currentPurchase = totalPurchase;
				} else {
					SwipeLeft();
					setItems(currentPurchase, totalPurchase);
				}
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
				currentPurchase--;
				if (currentPurchase < 1) {
					currentPurchase = 1;
				} else {
					SwipeRight();
					setItems(currentPurchase, totalPurchase);
				}
			}
			return true;
		}
	};

	GestureDetector gestureDetector;

	{
		gestureDetector = new GestureDetector(simpleOnGestureListener);
	}

	public boolean onTouchEvent(MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.imgFwd:
			currentPurchase++;
			if (currentPurchase > totalPurchase) {
				currentPurchase = totalPurchase;
			} else {
				SwipeLeft();
				setItems(currentPurchase, totalPurchase);
			}
			break;

		case R.id.imgBack:
			currentPurchase--;
			if (currentPurchase < 1) {
				currentPurchase = 1;
			} else {
				SwipeRight();
				setItems(currentPurchase, totalPurchase);
			}
			break;

		case R.id.btnTrimesterPurchase:
			showPurchaseAlert("trimester", "trimester_purchased",
					"com.symenix.pregapp.trimester");

			productId = "com.symenix.pregapp.trimester";
			globItem = "trimester";
			break;

		case R.id.btnPDFPurchase:
			showPurchaseAlert("pdf", "pdf_purchased", "com.symenix.pregapp.pdf");

			productId = "com.symenix.pregapp.pdf";
			globItem = "pdf";
			break;

		case R.id.btnAdPurchase:
			showPurchaseAlert("ad", "ad_purchased", "com.symenix.pregapp.ad");

			productId = "com.symenix.pregapp.ad";
			globItem = "ad";
			break;

		default:
			break;

		}
	}

	public void showPurchaseAlert(String item, String message,
			final String purchaseRequest) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("! Unlock");

		builder.setMessage("Are you sure you want to purchase this")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								productId = purchaseRequest;

								performPurchase(purchaseRequest);
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();

		alert.show();
	}

	public void setItems(int count, int totlPurchase) {

		// A bought product's page is gone: the last page's number steps back with it.
		if (count > totlPurchase)
			count = currentPurchase = totlPurchase;

		if (totlPurchase == 0) {
			txtPurchaseNo.setText("All Purchased");
			TextView txt = new TextView(this);
			txt.setText("Congratulations ! You have purchased all the products");
			page.removeAllViews();
			page.addView(txt);

		}

		else
			txtPurchaseNo.setText(Integer.toString(count) + " of "
					+ Integer.toString(totlPurchase));

	}

	private void SwipeRight() {

		page.setInAnimation(animFlipInBackward);
		page.setOutAnimation(animFlipOutBackward);
		page.showPrevious();
	}

	private void SwipeLeft() {

		page.setInAnimation(animFlipInForeward);
		page.setOutAnimation(animFlipOutForeward);
		page.showNext();
	}

	/************* IN APP PURCHASE *******************/
	private void performPurchase(String purchaseRequest) {
		String payload = "";
		if (mHelper != null)
			mHelper.flagEndAsync();

		mHelper.launchPurchaseFlow(FullFeatureNewUnlockActivity.this, purchaseRequest,
				RC_REQUEST, mPurchaseFinishedListener, payload);
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				// handle error here
				Log.e("Failed to query inventory: " + result.toString(),
						"failed");

			} else {
				// does the user have the premium upgrade?
				Purchase premiumPurchase = inventory.getPurchase(productId);
				mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

			}

		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			Log.e("Alert", "Purchase finished: " + result + ", purchase: "
					+ purchase);

			ed = sp.edit();
			String purchaseResult = "" + result;

			if (result.isFailure()) {

				if (purchaseResult.contains("Item Already Owned")) { // App
																		// purchased
																		// or
																		// not

					if (productId.contains("ad")) {
						ed.putString("ad", "ad_purchased");
						ed.commit();
						page.removeView(rl3);
						totalPurchase--;
						setItems(currentPurchase, totalPurchase);
						alert("Ads removed successfully !!");
						mIsPremium = true;

					}

					if (productId.contains("trimester")) {
						ed.putString("trimester", "trimester_purchased");
						ed.commit();
						page.removeView(rl1);
						totalPurchase--;
						setItems(currentPurchase, totalPurchase);
						alert("Thank you for unlock all Trimesters");
						mIsPremium = true;

					}
					if (productId.contains("pdf")) {
						ed.putString("pdf", "pdf_purchased");
						ed.commit();
						page.removeView(rl2);
						totalPurchase--;
						setItems(currentPurchase, totalPurchase);
						alert("Thank you for purchasing this !!");
						mIsPremium = true;

					}

				}

				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.e("Alert", "Purchase successful.");

			if (purchase.getSku().equals("com.symenix.pregapp.trimester")) {
				Log.e("purchase status", purchase.getSku());
				ed.putString("trimester", "trimester_purchased");
				ed.commit();
				page.removeView(rl1);
				totalPurchase--;
				setItems(currentPurchase, totalPurchase);
				Log.e("Alert", "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for unlock all Trimesters");
				mIsPremium = true;

			} else if (purchase.getSku().equals("com.symenix.pregapp.pdf")) {
				Log.e("purchase status", purchase.getSku());
				ed.putString("pdf", "pdf_purchased");
				ed.commit();
				page.removeView(rl2);
				totalPurchase--;
				setItems(currentPurchase, totalPurchase);
				Log.e("Alert", "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for purchasing this !!");
				mIsPremium = true;

			} else if (purchase.getSku().equals("com.symenix.pregapp.ad")) {
				Log.e("purchase status", purchase.getSku());
				ed.putString("ad", "ad_purchased");
				ed.commit();
				page.removeView(rl3);
				totalPurchase--;
				setItems(currentPurchase, totalPurchase);
				Log.e("Alert", "Purchase is premium upgrade. Congratulating user.");
				alert("Ads removed successfully !!");
				mIsPremium = true;

			}
		}
	};

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	void complain(String message) {
		Log.e("Alert", "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);

		if (message.contains("Already Owned"))

			bld.setMessage("You have already owned this item !!");

		else
			bld.setMessage(message);

		ed = sp.edit();

		if (message.contains("Already Owned")) {
			if (productId.equals("com.symenix.pregapp.trimester")) {
				ed.putString("trimester", "trimester_purchased");
				ed.commit();
				page.removeView(rl1);
				totalPurchase--;
				setItems(currentPurchase, totalPurchase);

			} else if (productId.equals("com.symenix.pregapp.pdf")) {
				ed.putString("pdf", "pdf_purchased");
				ed.commit();
				page.removeView(rl2);
				totalPurchase--;
				setItems(currentPurchase, totalPurchase);

			} else if (productId.equals("com.symenix.pregapp.ad")) {
				ed.putString("ad", "ad_purchased");
				ed.commit();
				page.removeView(rl3);
				totalPurchase--;
				setItems(currentPurchase, totalPurchase);

			}
		}

		bld.setNeutralButton("OK", null)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
					}
				});
		Log.e("Alert", "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Alert", "Destroying helper.");
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Alert", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

		else {
			Log.e("Alert", "onActivityResult handled by IABUtil.");
		}
	}
}
