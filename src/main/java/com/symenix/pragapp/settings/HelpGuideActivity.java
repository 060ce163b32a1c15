/*
 * The help page: the text screen with its own title and string resource.
 */
package com.symenix.pragapp.settings;

import com.symenix.pragapp.R;

public class HelpGuideActivity extends DisclaimerActivity {
	{
		title = "Help Guide";
		text = R.string.help_guide_text;
	}
}
