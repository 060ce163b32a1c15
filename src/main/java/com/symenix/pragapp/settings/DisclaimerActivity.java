/*
 * Shows a portrait page of static text with a title above it. A subclass changes which page is
 * shown by setting title and text in an instance initializer, which runs before onCreate reads
 * them.
 */
package com.symenix.pragapp.settings;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.symenix.pragapp.R;

/** One text page with its title; HelpGuideActivity sets its own. */
public class DisclaimerActivity extends Activity {
	protected String title = "Disclaimer";
	/**
	 * Holds a string resource id; setText(int) looks up that resource, so it must name a string.
	 */
	protected int text = R.string.disclaimer_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txtTitle = (TextView) findViewById(R.id.txtPageTitle);
		txtTitle.setText(title);
		TextView txtPage = (TextView) findViewById(R.id.txtPageText);
		txtPage.setText(text);
	}
}
