/*
 * Checks that Settings rows 4 to 7, two links on BabyUnlockActivity and the book picture on
 * BabyInfoActivity each start the expected screen. opens takes the intent the source activity
 * started last, checks its class, builds that activity, and compares its txtPageTitle. Then, if
 * the screen's layout has a webView, it compares the last URL loaded into it; otherwise it
 * compares the txtPageText text.
 */
package com.symenix.pragapp.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.babyinfo.BabyInfoActivity;
import com.symenix.pragapp.babyinfo.BabyUnlockActivity;
import com.symenix.pragapp.babyinfo.OpenWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Community, Disclaimer, Order Book and Help Guide from Settings, and the Baby Info links. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	/** Runs the screen the activity started last and checks its title and its page or text. */
	static void opens(Activity from, Class<?> cls, String title, String page) {
		// Idling first lets the click's startActivity be recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		// asSubclass gives buildActivity the Activity type it needs from the Class<?> argument.
		Activity a = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), in).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.txtPageTitle)).getText().toString());
		WebView web = a.findViewById(R.id.webView);
		assertEquals(page, web != null ? shadowOf(web).getLastLoadedUrl()
				: ((TextView) a.findViewById(R.id.txtPageText)).getText().toString());
	}

	@Test
	public void settingsRowsAndBabyInfoLinksOpenTheirPages() {
		BabySettingActivity s = Robolectric.setupActivity(BabySettingActivity.class);
		ListView rows = s.findViewById(R.id.settingListView);
		// Rows 4, 5, 6 and 7 of the settings list are Community, Disclaimer, Order Book and Help
		// Guide, in that order.
		rows.performItemClick(null, 4, 4);
		opens(s, CommunityActivity.class, "Community", "http://www.pregnancy-journal.example/community");
		rows.performItemClick(null, 5, 5);
		opens(s, DisclaimerActivity.class, "Disclaimer", s.getString(R.string.disclaimer_text));
		rows.performItemClick(null, 6, 6);
		opens(s, OrderBookActivity.class, "Order Book", "http://www.pregnancy-journal.example/book");
		rows.performItemClick(null, 7, 7);
		opens(s, HelpGuideActivity.class, "Help Guide", s.getString(R.string.help_guide_text));

		BabyUnlockActivity u = Robolectric.setupActivity(BabyUnlockActivity.class);
		u.findViewById(R.id.txt3).performClick();
		opens(u, OpenWebView.class, "Pregnancy Guide", "http://pregnancyguide.example");
		u.findViewById(R.id.textView1).performClick();
		opens(u, DisclaimerActivity.class, "Disclaimer", s.getString(R.string.disclaimer_text));

		// past week 40 Baby Info shows the book picture
		BabyInfoActivity b = Robolectric.buildActivity(BabyInfoActivity.class,
				new Intent().putExtra("NoOfWeaks", -5)).setup().get();
		View book = b.findViewById(R.id.imgPregBook);
		assertEquals(View.VISIBLE, book.getVisibility());
		book.performClick();
		opens(b, OrderBookActivity.class, "Order Book", "http://www.pregnancy-journal.example/book");
	}
}
