/*
 * Opens the community page in the shared web page screen.
 */
package com.symenix.pragapp.settings;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.OpenWebView;

/**
 * The initializer runs before OpenWebView.onCreate reads title and url.
 */
public class CommunityActivity extends OpenWebView {
	{
		title = "Community";
		url = R.string.community_url;
	}
}
