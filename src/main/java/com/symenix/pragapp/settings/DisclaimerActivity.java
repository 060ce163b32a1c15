package com.symenix.pragapp.settings;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.symenix.pragapp.R;

public class DisclaimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txtTitle = (TextView) findViewById(R.id.txtPageTitle);
		txtTitle.setText("Disclaimer");
		TextView txtPage = (TextView) findViewById(R.id.txtPageText);
		txtPage.setText(R.string.disclaimer_text);
	}
}
