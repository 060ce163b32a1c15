package com.symenix.pragapp.settings;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.symenix.pragapp.R;

public class OrderBookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txtTitle = (TextView) findViewById(R.id.txtPageTitle);
		txtTitle.setText("Order Book");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getString(R.string.order_book_url));
	}
}
