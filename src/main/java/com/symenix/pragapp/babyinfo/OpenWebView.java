/*
 * Shows a portrait page with a title line and a WebView that loads the address stored in a string
 * resource. Subclasses put their own title and url in an instance initializer, which runs before
 * onCreate reads the two fields.
 */
package com.symenix.pragapp.babyinfo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.symenix.pragapp.R;

/** One web page with its title; the other page screens set theirs. */
public class OpenWebView extends Activity {
	protected String title = "Pregnancy Guide";
	/**
	 * Holds a string resource id, not the address itself; onCreate turns it into text with
	 * getString.
	 */
	protected int url = R.string.pregnancy_guide_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txtTitle = (TextView) findViewById(R.id.txtPageTitle);
		txtTitle.setText(title);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getString(url));
	}
}
