/*
 * The order book page: the shared web screen with its own title and URL resource.
 */
package com.symenix.pragapp.settings;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.OpenWebView;

public class OrderBookActivity extends OpenWebView {
	{
		title = "Order Book";
		url = R.string.order_book_url;
	}
}
