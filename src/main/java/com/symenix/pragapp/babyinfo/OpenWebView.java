package com.symenix.pragapp.babyinfo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.symenix.pragapp.R;

public class OpenWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txtTitle = (TextView) findViewById(R.id.txtPageTitle);
		txtTitle.setText("Pregnancy Guide");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getString(R.string.pregnancy_guide_url));
	}
}
