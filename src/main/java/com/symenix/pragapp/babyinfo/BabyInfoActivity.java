/*
 * Shows a week-by-week pregnancy screen: the week count sets a trimester label, a picture and a
 * text, and the trimester images can be unlocked by an in-app purchase. The screen starts from a
 * weeks-left count passed in the launching intent, and the displayed week is always 40 minus that
 * count. The arrow buttons move two weeks-left counters, re-render through setBabyInfo, and then
 * re-apply lockVisibility. In-app billing is set up asynchronously in onCreate, and the purchase
 * result comes back through onActivityResult to mPurchaseFinishedListener, which saves the unlock
 * in shared preferences. A five-tab bar moves to the other screens by finishing this activity and
 * starting another one.
 */
package com.symenix.pragapp.babyinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.symenix.pragapp.R;
import com.symenix.pragapp.diary.NewBabyDiaryCalendarActivity;
import com.symenix.pragapp.myalbum.ImageDataAdapter;
import com.symenix.pragapp.myalbum.ImageGridViewActivity;
import com.symenix.pragapp.myalbum.JournalImage;
import com.symenix.pragapp.search.BabySearchActivity;
import com.symenix.pragapp.settings.BabySettingActivity;
import com.symenix.pragapp.settings.OrderBookActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import trivialdrivesample.util.IabHelper;
import trivialdrivesample.util.IabResult;
import trivialdrivesample.util.Inventory;
import trivialdrivesample.util.Purchase;

public class BabyInfoActivity extends Activity {
	
	/**
	 * Weekly text, indexed by 39 minus the weeks-left count, which is the displayed week minus
	 * one. Index 0 is week 1, and setBabyInfo reads it with the same index as image_id and its
	 * trimester table.
	 */
	String description[] = { 
			
			"Congratulations!   Conception has occurred.   The first trimester is the most significant time for you and your little fetuses. Expect to be feeling some pretty radical changes within yourself. Nausea, tiredness, and irritability just to name a few and in some cases but not all, these symptoms can hit you twice as bad when you\u2019re expecting twins. ",
			
			"Congratulations!   Conception has occurred.   The first trimester is the most significant time for you and your little fetuses. Expect to be feeling some pretty radical changes within yourself. Nausea, tiredness, and irritability just to name a few and in some cases but not all, these symptoms can hit you twice as bad when you\u2019re expecting twins. ",
					
			"Implantation has occurred so congrats you\u2019re pregnant! You wouldn\u2019t yet know you have conceived twins, but there is a lot happening beneath the surface. Two little balls of cells have just implanted into the lining of your uterus. Things like yolk sacs and waters have begun to develop and as crazy as it sounds, some pretty major organs. Seriously can you believe the foundations for your babies\u2019 brains and spinal cords are in place. Simply amazing!",
			
			"Implantation has occurred so congrats you\u2019re pregnant! You wouldn\u2019t yet know you have conceived twins, but there is a lot happening beneath the surface. Two little balls of cells have just implanted into the lining of your uterus. Things like yolk sacs and waters have begun to develop and as crazy as it sounds, some pretty major organs. Seriously can you believe the foundations for your babies\u2019 brains and spinal cords are in place. Simply amazing! ",
			
			"Your little embryos which look a lot like little tadpoles are growing at a rapid pace. Their little tiny hearts have started to beat and pump blood. This is quite fascinating when everything is so small and new. But wait, there\u2019s more! The kidneys, livers and intestines are developing and the arm and leg limb buds are also starting to appear. By the way we are talking about something the size of two apple seeds here.",
			
			"Facial features, such as eyes, cheeks, lips, jaws, chins, and cute little button noses are forming. Such amazing developments on something as tiny as a pea. Well two peas in your case. Let\u2019s just say they are both about 5 -6mm in length.",
					
			"Think of the size of a blueberry or better still go buy a punnet, because not only does the blueberry resemble the rough size of each baby right now, but they also pack a good punch of vitamins. Just what mum and bubs need at this all important time. Talk about growing and developing fast. This week includes little webbed fingers and toes and not just ten fingers and ten toes but twenty. The kidneys are starting to function, which have the all important task of excreting urine.",
					
			"Congratulations this is the week you are probably finding out the lovely surprise that you\u2019re expecting TWINS. Fraternal or Identical? The first scan is usually around weeks 8 \u2013 12. Shocked, amazed, surprised, excited, scared. I bet you\u2019re feeling a lot of different emotions right now, along with your partner. Your sweet like raspberries are now classified or called fetuses and are about 1.6cm in length this week. Their facial features are becoming even more developed with their eyelids, nose and lips starting to take shape and become more defined. Their muscles and developing organs are beginning to function. Although it\u2019s a bit early to hear your twins\u2019 heart beats, they are beating at a rate of about 150 beats per minute.",
					
			"Still in shock about what the scan revealed? Yes you are having twins, how good is that! I am sure you have thought back many times to that scan and how it all unfolded. This week you can refer to them as olives as that\u2019s about how big they really are, or if you prefer about 2.5cm in length. Their arms and legs are developing more and more and their webbed fingers and toes are properly defined. They are starting to move around a lot more now but it\u2019s a wee bit early to be feeling anything just yet. In some cases you may be able to feel some butterflies or flutters every so often.",
					
			"Huge developments this week with your little bean pods developing bones and cartilage. This evidently will allow them to bend their arm and leg joints. Little indentations on the legs are keeping room for the developing knees. Most vital organs are fully formed and starting to function. Also growing at a rapid rate are things like finger nails and hair.  Doesn\u2019t it make you wonder what colour hair your bean pods are going to have? Unfortunately you have a bit of a wait to find that out, if they have any hair at all. ",
					
			"Your little figs are roughly about 5 cm long this week and looking a lot more like babies, as opposed to tadpoles. They only look like tadpoles because of their slightly bigger heads to their bodies in the beginning. Exciting news! Your twins genitals are starting to develop but unfortunately it\u2019s a wee bit early to know what sex they are just yet. More hair follicles and nail buds are growing and even little tooth buds are forming in their mouths.",
					
			"This week is a big one, as you may be booked in for your Nuchal Translucency scan (The scan which can assess whether the babies are likely to have Down syndrome). Some of you may or may not have told family or friends you are pregnant yet, let alone revealing that you are in fact actually carrying double the joy. So much growth and development has occurred in the last 12 weeks with your double trouble as plump as little plums, weighing in at about 14 grams and measuring about 6cm in length. Two precious little plums!! Although their major organs are developed and functioning, they just need to grow and mature along the way. Their digestive systems are in place and ready to start working. ",
					
			"Yah! You are in your 2nd Trimester; let\u2019s hope that dreaded morning sickness has nicked off and is going to allow you to enjoy your pregnancy without staring down the toilet bowl before and after each meal. For those lucky enough not to have suffered so far, lets hope it stays that way. This week your little peaches are about 8cm in length crown to rump and roughly 23 grams. Although the twins fingers are ever so slight they have tiny little fingerprints to match. So sweet.",
					
			"Your twins are about the size of a lemon, 8cm long and approximately 40 \u2013 45grams. They have lots of fuzzy hair growing all over their bodies, called \u2018Lanugo\u2019, much like what you see on a peach. This will help to keep them nice, warm and cozy. Their kidneys are starting to make urine and their livers and spleens are working away.",
					
			"This week the twins are about 10cms in length and 70 \u2013 80grams, roughly the size of navel oranges. Their joints and limbs can move more freely now and they can even suck their own thumbs. You may even be able to feel some small movements or flutters, especially being that there are two inside your tummy. ",
					
			"A wee little growth spurt this week for your little avocados tipping the scales at around 100 \u2013 120 grams. (Not quite tipping scales but a growth spurt never-the-less). All their tiny little muscles are becoming a lot stronger which you will soon find out when they start somersaulting and kicking inside of you, especially when the cartilage in their arms and legs turns to bone. Your twins are starting to look more adorable now with much more defined facial features such as eyebrows and eyelashes. ",
					
			"We don\u2019t really want to refer to your little sweethearts as onions but that\u2019s about what size they are right now. Approximately 140 grams and 13 \u2013 14cm in length, crown to rump. The cartilage in your babies\u2019 limbs is now starting to turn into bone, which means hopefully you will be able to feel some good kicks and punches, (all in love of course).  They will put on some good body fat this week, which is fabulous and exactly what you want them to be doing. ",
					
			"Grab yourself a small sweet potato and that\u2019s approximately the size of each twin this week, or if you prefer about190 grams and 15cm in length. Your babies can now hiccup, which you will be able to feel soon enough. Its hard to explain but it\u2019s a consistent feeling or ticking motion that continues for a while. They are also practicing their sucking and swallowing.",
					
			"This week or next you may be booked in for another major scan, this time to ensure proper growth and development. (Oh and for those of you who want to find out the gender of your bundles, this is the scan to do it). Yikes! What a decision. Lots of growing has occurred in the last week, with each baby around the size of an average size mango, weighing about 240grams. Now remember, when you go for this scan you should never expect or compare sizes and lengths as every baby develops differently and this is especially the case with identical twins. It might be time to plan that nursery, blue, pink, or a bit of both? Are you going to find out?",
					
			"Did you find out what you\u2019re having? Are you buying pinks, blues or a bit of both? Grab yourself a banana because not only is it the size of each bambino this week but it is full of folic acid and iron, great for Mum and Bubs. You may be feeling a lot more movement now, as each baby still has lots of room to twist, turn and somersault. The babies are also gulping down lots of amniotic fluid every day, which is good practice for their digestive systems.",
					
			"Your twins are roughly the size of a cucumber this week, about 310 grams. They are swallowing amniotic fluid not only for nutrition and of course hydration but to help the digestive system, as mentioned previously.",
					
			"Your twins are about 440grams this week and about 25cm in length from crown to heel. Their eyes and lips are much more developed now and they are starting to look more like those gorgeous little newborns you can\u2019t wait to meet. Their skin however still has a little way to go as it is still quite translucent. This will all change once they start putting on more weight over the next few weeks.",
					
			"Roughly 500 grams or the size of a grapefruit with the length of 28cm crown to heel. Their hearing has now developed so they can hear all sorts of noises from within, such as voices, music, the hair dryer, washing machine etc. Believe it or not some of these noises are quite soothing for newborns once they are outside the womb.  Honestly there is no harm in popping on the hair dryer to get the little ones to sleep occasionally, especially if they find it nice and soothing. If all else fails try it, it does work.",
					
			"About 680 grams this week and about 30cm in length, crown to heel your babies are about the size of a rock melon. That translucent skin that we previously mentioned is starting to look a lot pinker and less see through. Their facial features are so much more defined now and they are looking adorable, equipped with eye brows and eye lashes. ",
					
			"A whopping good growth spurt this week with the twins weighing in at roughly  750grams and about 35cm in length, with the not so interesting vegetable comparison of a cauliflower. Doesn\u2019t matter at least you get the drift. This week is much like last week with the extra body fat helping to make that skin pinker and less translucent. ",
					
			"Your twins are approximately 900 grams this week each about the size of an iceberg lettuce. They are becoming more and more responsive with each sound that they can hear. Play them some music and maybe you will feel them grooving and moving. Your babies\u2019 eyes can also open and close now.",
					
			"This week bubs are practicing their breathing technique which is great for their developing lungs. Their brains are very active as well and word has it they can even start dreaming. Sweet dreams precious ones. (Small eggplants).",
					
			"Babies have grown quite a lot and have probably tipped the scales at just over a kilo and about 40cm in length. Due to the fat being gained your babies\u2019 skin are looking less wrinkled and starting to smooth out. Bubs are hiccupping, coughing and sucking all in preparation for their first breaths after delivery.",
					
			"Your twins could be about 1.2kg by now and measure about 43cm, the size of a cabbage.  If you are starting to feel a little cramped for room right now you may not want to hear that your little bundles are going to more than double in size before the end. The babies will often get the hiccups which you probably can feel and have been feeling for a while now, quite funny when they both get them at the same time.",
					
			"You have probably noticed your ever increasing tummy growing by the day, as bubs probably weigh in now at a good 1.5kg and could even be a long as 43cms now.  The fuzzy hair that accompanies your babies\u2019 wrinkled skin along with the hair that has been keeping your precious ones warm will start to shed. If you haven\u2019t already I suggest you pack your hospital bag.",
					
			"About 1.7kg and 46cm long this week you may notice your little butternut pumpkins are not moving around as much as they used to, and that is simply because they are just running out of room. You will start to feel nice big stretches and shuffles as opposed to those vigorous kicks and punches. Babies\u2019 brains are developing and forming senses. ",
					
			"EIGHT MONTHS Hip Hip Hoorah you are so close to meeting your little bundles. At almost 1.8 \u2013 1.9kg and approximately 48 cm long your babies are truly growing up a storm. In these last weeks the twins will start practicing their breathing and swallowing more than before. Oh and guess what, your babies skin are no longer see through but rather squishy and pink, and almost ready for you to kiss those soft cheeks.",
					
			"Almost tipping the scales at 1.9 - 2kg your twins are starting to feel that their house is getting a little small and there is not much room to branch out anymore. As was mentioned before, the kicks and somersaults won\u2019t be as frequent and strong anymore. The amniotic fluid levels have reached there max and there is simply no more room for any more fluid. ",
					
			"Can you believe you are almost carrying two butternut pumpkins within your tummy? Weighing almost 2.3 kilos and 49cm in length your twins are recognising and reacting to sounds a lot more now, especially the sounds of voices. Try having a sing along and see if you get any sort of response.",
					
			"Each twin is about the size of a small coconut weighing about 2.5 kilos give or take. Your bubs will continue to pile on the weight right up until delivery, which is exactly what you want. Get ready you could very well pop this week.",
					
			"Wow you have reached your last and final month or week of pregnancy, you can now give yourself a pat on the back or better still treat yourself to a facial or massage because you are probably feeling rather exhausted, uncomfortable and very heavy right now. Most twins are born early so your Dr or Midwife have probably provided you with a delivery date. In fact most women carrying twins will naturally go into labour early. You may have already had some symptoms or have been feeling Braxton Hicks (practice contractions). How exciting, not long now.",
			
			"I\u2019m sure you are experiencing a lot of aches and pains right now so there is no harm in treating yourself to another pregnancy safe massage and I\u2019m sure hubby won\u2019t mind either. After all, look at what you have accomplished. You are about to meet your twins very soon and you have completed one of the hardest tasks you will ever do.",
					
			"OMG are you still really pregnant. You would definitely know by now what the plan is as twins are classified as full term at 38 weeks. Wow the constant toilet trips must be fun, maybe you should set up camp for awhile since you are going to be on the toilet so often. Congrats again and enjoy your experience and your beautiful bundles of joy.",
					
			" "
	};
	
	/**
	 * Picture for each week, on the same index as description. Neighbouring weeks share a
	 * drawable; for example, indexes 0 and 1 both map to weeks 1 and 2.
	 */
	int image_id[] = {
			R.drawable.pregnant_belly_week_1_2,
			R.drawable.pregnant_belly_week_1_2,
			R.drawable.pregnant_belly_week_3_4,
			R.drawable.pregnant_belly_week_3_4,
			R.drawable.pregnant_belly_week_5,
			R.drawable.pregnant_belly_week_6_7,
			R.drawable.pregnant_belly_week_6_7,
			R.drawable.pregnant_belly_week_8_9_10,
			R.drawable.pregnant_belly_week_8_9_10,
			R.drawable.pregnant_belly_week_8_9_10,
			R.drawable.pregnant_belly_week_11_12_13_14,
			R.drawable.pregnant_belly_week_11_12_13_14,
			R.drawable.pregnant_belly_week_11_12_13_14,
			R.drawable.pregnant_belly_week_11_12_13_14,
			R.drawable.pregnant_belly_week_15_16_17_18,
			R.drawable.pregnant_belly_week_15_16_17_18,
			R.drawable.pregnant_belly_week_15_16_17_18,
			R.drawable.pregnant_belly_week_15_16_17_18,
			R.drawable.pregnant_belly_week_19_20_21_22,
			R.drawable.pregnant_belly_week_19_20_21_22,
			R.drawable.pregnant_belly_week_19_20_21_22,
			R.drawable.pregnant_belly_week_19_20_21_22,
			R.drawable.pregnant_belly_week_23_24_25_26,
			R.drawable.pregnant_belly_week_23_24_25_26,
			R.drawable.pregnant_belly_week_23_24_25_26,
			R.drawable.pregnant_belly_week_23_24_25_26,
			R.drawable.pregnant_belly_week_27_28_29_30,
			R.drawable.pregnant_belly_week_27_28_29_30,
			R.drawable.pregnant_belly_week_27_28_29_30,
			R.drawable.pregnant_belly_week_27_28_29_30,
			R.drawable.pregnant_belly_week_31_32_33_34,
			R.drawable.pregnant_belly_week_31_32_33_34,
			R.drawable.pregnant_belly_week_31_32_33_34,
			R.drawable.pregnant_belly_week_31_32_33_34,
			R.drawable.pregnant_belly_week_35_36_37_38,
			R.drawable.pregnant_belly_week_35_36_37_38,
			R.drawable.pregnant_belly_week_35_36_37_38,
			R.drawable.pregnant_belly_week_35_36_37_38,
			R.drawable.pregnant_belly_week_38_39_40,
			R.drawable.pregnant_belly_week_38_39_40
	};
	
	/**
	 * Raw pixel size of the default display, read in onCreate and used only to size views.
	 */
	int screenWidth,screenHeight;
	ImageView babyImage,rightImageBtn,leftImagebtn,trimesterImg,imgInAppLock,imgPregBook;
	TextView txtTrimester,txtdaysLeft,txtWeaksLeft,txtBabyInfo,txtCreateBook;
	ScrollView sv;
	private Context mContext;
	RelativeLayout rlBar,rlTab,rlWeek,rlTrimester;
	Display display;
	TabHost tabHost;
	/**
	 * Both hold a weeks-left count, not a week number. Each arrow button changes its own counter
	 * and then copies the result into the other, so the two stay in step. setBabyInfo also
	 * overwrites incWeak for its special values and on its fallback path.
	 */
	int incWeak,decWeak;
	
	ImageDataAdapter imgDataAdapter;
    /**
     * Loaded once in onCreate; only its size is used, passed to the album tab as the "size" extra.
     */
    ArrayList<JournalImage> jiList ;
    ArrayList<Integer> weekList;

	/**
	 * Filled only when no journal date arrives in the intent, to build today's date.
	 */
	int currentDate,month,year;
	Calendar _calendar;
	/**
	 * Passed as the "journalDate" extra to every screen that a tab or the restart opens, so the
	 * date carries from screen to screen.
	 */
	String journal_date;

	boolean mIsPremium = false;

	/**
	 * "def", the preference default, means the trimesters are still locked. Any other value
	 * unlocks them in lockVisibility. The purchase paths set it to "trimester_purchased".
	 */
	String trimester_status;
	/**
	 * Set by performPurchase before the purchase flow starts. The inventory listener, the purchase
	 * listener and alert all read it to decide which item a result belongs to.
	 */
	String productId;

	// Debug tag, for logging
	private static final String TAG = "BillingService";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// The helper object
	IabHelper mHelper;
	/**
	 * The "purchase_file" preferences hold the persisted purchase flags "trimester", "pdf" and
	 * "ad". edInApp is taken again from here each time something is written.
	 */
	SharedPreferences spInApp;
	SharedPreferences.Editor edInApp;
	

	/**
	 * Builds the whole screen. It starts billing setup, sizes the views for tablet or phone,
	 * renders the week from the intent extras, builds the tab bar and wires the buttons. The week
	 * is rendered before the listeners are attached, so the first render comes only from the
	 * extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info);

		// The layout sizes below come from the display's width and height at creation, so the
		// screen is held in portrait to keep those numbers valid.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// startSetup runs asynchronously. Only after it reports success is the inventory queried,
		// so mGotInventoryListener never runs before setup finishes.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.e("Setting", "setting");
				// On failure, complain shows an error dialog and no inventory query is made. The
				// screen still works, using only the persisted "trimester" flag.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}



				// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.

				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});


		// Read once here. Later changes to the flag during this session go through the
		// trimester_status field, not through this read.
		spInApp = getSharedPreferences("purchase_file", 0);

		// A missing key yields "def", so lockVisibility and equals never see null.
		trimester_status = spInApp.getString("trimester", "def");

		txtTrimester = (TextView) findViewById(R.id.textTrimester);
		display = getWindowManager().getDefaultDisplay();
		// Pixel sizes, not dp. Every size below is a fraction of these numbers.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		babyImage = (ImageView) findViewById(R.id.babyImg);
		txtBabyInfo = (TextView) findViewById(R.id.txtBabyInfo);
		txtdaysLeft = (TextView) findViewById(R.id.textNoDays);
		txtWeaksLeft = (TextView) findViewById(R.id.textWeak);
		rlBar = (RelativeLayout) findViewById(R.id.relativeLayout1);
		rlWeek = (RelativeLayout) findViewById(R.id.relativeLayout2);
		rlTrimester = (RelativeLayout) findViewById(R.id.relativeLayout3);
		trimesterImg = (ImageView) findViewById(R.id.trimesterInfo);
		rlTab = (RelativeLayout) findViewById(R.id.tab3);
		sv = (ScrollView) findViewById(R.id.scrollView1);
		txtCreateBook = (TextView) findViewById(R.id.txtCreateBook);
		imgInAppLock = (ImageView) findViewById(R.id.imgInappLock);
		trimesterImg.setVisibility(View.GONE);
		imgPregBook = (ImageView) findViewById(R.id.imgPregBook);
		
		// This button opens the order screen. It only becomes visible on the fallback path of
		// setBabyInfo, when the week has no entry.
		imgPregBook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(BabyInfoActivity.this,OrderBookActivity.class);
				startActivity(in);
			}
		});
		
		// Tapping the full-screen trimester overlay dismisses it and restores the normal layout
		// and the tab bar.
		trimesterImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				hideTrimesterImage();
			}
		});
		
		
		// On large screens the views are sized from the display. For example, a height of 1920 px
		// gives a picture height of 1920/3-100 = 540 px.
		if(isTablet()){
			android.view.ViewGroup.LayoutParams lp = babyImage.getLayoutParams();
			lp.height = (screenHeight/3)-100;
			babyImage.setLayoutParams(lp);
			
			android.view.ViewGroup.LayoutParams lp2 = imgInAppLock.getLayoutParams();
			lp2.height = (int) (screenHeight/1.5);
			lp2.width = (int) (screenWidth/1.5);
			imgInAppLock.setLayoutParams(lp2);
			
			txtTrimester.setTextSize(30);
			
			android.view.ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) rlTrimester.getLayoutParams();
			mlp2.setMargins(0, screenHeight/50, 0, 0);
			rlTrimester.setLayoutParams(mlp2);
			
			txtWeaksLeft.setTextSize(25);
			ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) rlWeek.getLayoutParams();
			mlp1.setMargins(0, screenHeight/50, 0, 0);
			rlWeek.setLayoutParams(mlp1);
			
			android.view.ViewGroup.LayoutParams lp1 = rlBar.getLayoutParams();
			lp1.height = screenHeight/20;
			rlBar.setLayoutParams(lp1);
			android.view.ViewGroup.LayoutParams lpsv = txtBabyInfo.getLayoutParams();
			// This is width - width/2 + width/8, about five eighths of the width. For example,
			// 1200 px gives 1200-600+150 = 750 px.
			lpsv.width = screenWidth-(screenWidth/2)+(screenWidth/8);
			txtBabyInfo.setLayoutParams(lpsv);
			txtBabyInfo.setTextSize(27);
			
		}
		else{
			// On phones the picture gets half the height minus 100; for example, 1920 px gives 860
			// px. The scroll view takes the full width less 20 px.
			android.view.ViewGroup.LayoutParams lp = babyImage.getLayoutParams();
			lp.height = (screenHeight/2)-100;
			babyImage.setLayoutParams(lp);
			
			android.view.ViewGroup.LayoutParams lpsv = sv.getLayoutParams();
			lpsv.width = screenWidth-20;
			sv.setLayoutParams(lpsv);
			
		}
		
		imgDataAdapter = new ImageDataAdapter(BabyInfoActivity.this);
		jiList = imgDataAdapter.getJournalList();
		// chkLock, setDate, noOfDays and noOfWeaks are read once here and captured by the tab
		// listener. Re-selecting the Baby Info tab uses them to choose which screen to open.
		SharedPreferences sp = getSharedPreferences("Lock", 0);
		String chkLock = sp.getString("unlock", "");
		// An empty "setDate" means no date has been stored. In that case the Baby Info tab sends
		// the user to the date-setting screen instead of reopening this one.
		SharedPreferences sp1 = getSharedPreferences("setDate", MODE_PRIVATE);
		String setDate = sp1.getString("setDate", "");
		int noOfDays= sp1.getInt("NoOfDays",1);
		int noOfWeaks = sp1.getInt("NoOfWeaks", 1);

		leftImagebtn = (ImageView) findViewById(R.id.imageButtonLeft);
		rightImageBtn = (ImageView) findViewById(R.id.imageButtonRight);

		Intent in = getIntent();
		// Both extras default to 1 when absent. A weeks-left count of 1 renders as week 39.
		int daysLeft = in.getIntExtra("NoOfDays", 1);
		int weaksLeft = in.getIntExtra("NoOfWeaks", 1);
		// Both counters start at the same weeks-left value, so the first press of either arrow
		// steps exactly one week from the rendered one.
		decWeak = weaksLeft;
		journal_date = in.getStringExtra("journalDate");
		

		incWeak = weaksLeft;
		// Renders the starting week. For example, weeks-left 27 gives week 13 and index 12.
		setBabyInfo(weaksLeft);
		// The lock check takes the displayed week (40 minus weeks left), while setBabyInfo takes
		// the weeks-left count itself.
		lockVisibility(trimester_status, (40-weaksLeft));
		txtdaysLeft.setText(Integer.toString(daysLeft));
		txtWeaksLeft.setText("Week  "+Integer.toString(40-weaksLeft));


		// A missing journal date falls back to today's date
		try{
			// getStringExtra returns null when the extra is absent, so equals throws and the catch
			// builds today's date. An empty string passes through unchanged.
			if(journal_date.equals("")){			

			}
		}catch(Exception e){

			_calendar = Calendar.getInstance(Locale.getDefault());
			currentDate = _calendar.get(Calendar.DATE);
			// Calendar.MONTH counts from 0, so 1 is added to get the usual 1–12 month.
			month = _calendar.get(Calendar.MONTH)+1;
			year = _calendar.get(Calendar.YEAR);

			// Built as year-month-day joined by hyphens, without zero padding on the month or day.
			journal_date = Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(currentDate);
		}



		tabHost = (TabHost) findViewById(R.id.tabHost);
		// A TabHost taken from the layout needs setup() before tabs can be added.
		tabHost.setup();		
		TabHost.TabSpec spec1=tabHost.newTabSpec("Tab 1");	
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Diary",getResources().getDrawable(R.drawable.diary_icon));	

		TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab 2");		
		spec2.setIndicator("My Album",getResources().getDrawable(R.drawable.album_icon));
		spec2.setContent(R.id.tab2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("Tab 3");
		spec3.setIndicator("Baby Info",getResources().getDrawable(R.drawable.babyinfo_icon));
		spec3.setContent(R.id.tab3);

		TabHost.TabSpec spec4 = tabHost.newTabSpec("Tab 4");
		spec4.setIndicator("Search",getResources().getDrawable(R.drawable.search_icon));
		spec4.setContent(R.id.tab4);

		TabHost.TabSpec spec5 = tabHost.newTabSpec("Tab 5");
		spec5.setIndicator("Settings",getResources().getDrawable(R.drawable.settings_icon));
		spec5.setContent(R.id.tab5);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		tabHost.addTab(spec5);

		// The Baby Info tab is selected before the change listener is attached. Because of that
		// order, the initial selection opens no other screen.
		tabHost.setCurrentTab(2);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Each branch finishes this activity before starting the target, so the screens
				// replace each other instead of stacking. FLAG_ACTIVITY_NO_ANIMATION makes the
				// switch look like a tab change.
				if(tabId.equals("Tab 1")){

					Intent in = new Intent(BabyInfoActivity.this,NewBabyDiaryCalendarActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					in.putExtra("journalDate",journal_date);				
					
					finish();
					startActivity(in);

				}else if(tabId.equals("Tab 2")){

					Intent in = new Intent(BabyInfoActivity.this,ImageGridViewActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					in.putExtra("journalDate",journal_date);
					// The album screen receives the journal-list size read in onCreate, not a
					// fresh count.
					in.putExtra("size",jiList.size());					
					
					finish();
					startActivity(in);

				}else if(tabId.equals("Tab 3")){
					
					// Re-selecting this tab walks a chain. With no unlock value stored it opens
					// the unlock screen; then, with no stored date, the date-setting screen;
					// otherwise it restarts this screen with the stored day and week counts.
					if(chkLock.equals("")){
						Intent in = new Intent(BabyInfoActivity.this,BabyUnlockActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						in.putExtra("journalDate",journal_date);						
						
						finish();
						startActivity(in);
					}
					else if(setDate.equals("")){
						Intent in = new Intent(BabyInfoActivity.this,BabyDateSetActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						in.putExtra("journalDate",journal_date);						
						
						finish();
						startActivity(in);
					}
					else{
						// Restarts this same activity, using the counts from the "setDate"
						// preferences rather than the current arrow position.
						Intent in = new Intent(BabyInfoActivity.this,BabyInfoActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						in.putExtra("journalDate",journal_date);
						in.putExtra("NoOfDays",noOfDays);
						in.putExtra("NoOfWeaks",noOfWeaks);						
						
						finish();
						startActivity(in);
					}

				}else if(tabId.equals("Tab 4")){

					Intent in = new Intent(BabyInfoActivity.this,BabySearchActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					in.putExtra("journalDate",journal_date);				
					
					finish();
					startActivity(in);

				}else if(tabId.equals("Tab 5")){

					Intent in = new Intent(BabyInfoActivity.this,BabySettingActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					in.putExtra("journalDate",journal_date);				
					
					finish();
					startActivity(in);
				}
			}
		});

		leftImagebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left arrow steps back one week by adding one to the weeks-left count. For
				// example, 27 becomes 28, and the label changes from week 13 to week 12.
				incWeak++;
				int week = 40-incWeak;
				txtWeaksLeft.setText("Week  "+Integer.toString(40-incWeak));
				decWeak = incWeak;
				// When the count passes 40, the label is forced to week 1 and incWeak is held at
				// 40. decWeak has already been copied from the unclamped value.
				if(incWeak>40){					
					txtWeaksLeft.setText("Week  "+Integer.toString(1));
					incWeak = 40;
				}
				setBabyInfo(incWeak);
				// Landing on week 0, 12 or 26 replaces the whole screen with a trimester overlay
				// image; the user taps it to return.
				if (week == 0) {
					showTrimesterImage();					
					trimesterImg.setImageResource(R.drawable.trimester_info1);
				}
				if (week == 12) {
					showTrimesterImage();					
					
					trimesterImg.setImageResource(R.drawable.trimester_info2);
				}
				if (week == 26) {					
					showTrimesterImage();
					
					trimesterImg.setImageResource(R.drawable.trimester_info3);
				}

				// lockVisibility runs on every step. Any exception from it is logged so that one
				// step does not end the activity.
				try{
					lockVisibility(trimester_status, week);
				}catch(Exception e){
					Log.e("Exception e",e.toString());
				}
			}
		});

		imgInAppLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPurchaseAlert();
			}
		});

		rightImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right arrow steps forward by taking one from the weeks-left count. For
				// example, 27 becomes 26, and the label changes from week 13 to week 14.
				decWeak--;
				int week=40-decWeak;
				txtWeaksLeft.setText("Week  "+Integer.toString(40-decWeak));
				incWeak=decWeak;				
				// Below -2, the label is forced to week 38 and incWeak is held at -2. decWeak
				// itself is not clamped here.
				if(decWeak<-2){
					txtWeaksLeft.setText("Week  "+Integer.toString(38));
					incWeak=-2;

				}
				// Going forward, the overlays appear on weeks 13 and 27, which are the first weeks
				// of trimesters 2 and 3 in the trimester table.
				setBabyInfo(decWeak);
				if (week == 13) {
					showTrimesterImage();					
					trimesterImg.setImageResource(R.drawable.trimester_info2);
				}
				if (week == 27) {					
					showTrimesterImage();
					trimesterImg.setImageResource(R.drawable.trimester_info3);
				}
				try{
					lockVisibility(trimester_status, week);
				}catch(Exception e){
					Log.e("Exception e",e.toString());
				}

			}
		});
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause())");
		super.onPause();
	}	

	/**
	 * Maps a weeks-left count to the week's trimester, picture and text. It first makes the
	 * content sections visible and hides the book prompt, so a week that renders normally always
	 * clears an earlier fallback screen.
	 */
	public void setBabyInfo(int weak){
		sv.setVisibility(View.VISIBLE);
		rlTrimester.setVisibility(View.VISIBLE);
		rlWeek.setVisibility(View.VISIBLE);
		imgPregBook.setVisibility(View.GONE);
		txtCreateBook.setVisibility(View.GONE);
		
		
		Log.e("Weak", Integer.toString(weak));
		
		// Trimester per index: 12 ones for weeks 1–12, then 14 twos for weeks 13–26, then 14
		// threes for weeks 27–40.
		int [] trimesterTxt =
			{1,1,1,1,1,1,1,1,1,1,1,1,
				2,2,2,2,2,2,2,2,2,2,2,2,2,2,
				3,3,3,3,3,3,3,3,3,3,3,3,3,3};
		
		
		// The values -1 and -4 set the labels week 39 and week 40 and write incWeak directly.
		// Their index, 40 or 43, then falls into the catch below.
		if(weak==-1){
			txtWeaksLeft.setText("Week  "+Integer.toString(39));
			incWeak=-3;
		}
		else if(weak==-4) {
			Log.e("Week 40", "Week 40");
			txtWeaksLeft.setText("Week  "+Integer.toString(40));

			incWeak = -4;} 

	
		// Weeks outside the table fall through to the book screen
		try {
			// The index is 39 minus the weeks-left count. For example, a count of 27 gives index
			// 12, "Trimester 2", and the week-13 picture and text. An index outside an array
			// throws ArrayIndexOutOfBoundsException, and any assignments made before that one stay
			// applied.
			txtTrimester.setText("Trimester "
					+ Integer.toString(trimesterTxt[39-weak]));
			babyImage.setImageResource(image_id[39-weak]);
			txtBabyInfo.setText(description[39-weak]);
		} catch (Exception e) {

			// Any failed lookup sets incWeak to 0, hides the week sections, and shows the
			// order-book button with its text instead.
			incWeak = 0;
			sv.setVisibility(View.GONE);
			rlTrimester.setVisibility(View.GONE);
			rlWeek.setVisibility(View.GONE);
			imgPregBook.setVisibility(View.VISIBLE);
			txtCreateBook.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Treats the device as a tablet when the screen diagonal is at least 6 inches. The diagonal
	 * comes from pixels divided by dpi on each axis, and any error counts as a phone.
	 */
	public boolean isTablet() {
		boolean result = false;
		try {
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			// These locals are sizes in inches and shadow the pixel fields. For example, 1080×1920
			// px at 400 dpi gives 2.7 and 4.8 inches, a diagonal of about 5.5, so the device
			// counts as a phone.
			double size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
			result = size >= 6;
		} catch (Throwable t) {
			result = false;
		}
		return result;
	}

	/**
	 * Hides every section, including the tab bar, so the trimester image fills the screen until it
	 * is tapped.
	 */
	public void showTrimesterImage(){
		rlBar.setVisibility(View.GONE);
		sv.setVisibility(View.GONE);
		babyImage.setVisibility(View.GONE);
		txtBabyInfo.setVisibility(View.GONE);
		rlTrimester.setVisibility(View.GONE);
		rlWeek.setVisibility(View.GONE);
		imgPregBook.setVisibility(View.GONE);
		txtCreateBook.setVisibility(View.GONE);
		trimesterImg.setVisibility(View.VISIBLE);
		tabHost.getTabWidget().setVisibility(View.GONE);
	}

	/**
	 * Undoes showTrimesterImage. It always shows the week content and hides the book prompt,
	 * whatever was on screen before the overlay.
	 */
	public void hideTrimesterImage(){
		rlBar.setVisibility(View.VISIBLE);
		rlWeek.setVisibility(View.VISIBLE);
		rlTrimester.setVisibility(View.VISIBLE);
		sv.setVisibility(View.VISIBLE);
		txtBabyInfo.setVisibility(View.VISIBLE);
		babyImage.setVisibility(View.VISIBLE);
		imgPregBook.setVisibility(View.GONE);
		txtCreateBook.setVisibility(View.GONE);
		trimesterImg.setVisibility(View.GONE);
		tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	/**
	 * Greys out and blocks the picture and text for weeks 13–39 until the trimester purchase flag
	 * is set. Weeks 12 and below, and 40 and above, are always shown in full. NewApi is suppressed
	 * because View.setAlpha needs API level 11.
	 */
	@SuppressLint("NewApi")
	public void lockVisibility(String trim_status,int week){
		Log.e("Week in loc",Integer.toString(week));
		// Weeks up to 12 fall to the final else, so they are never locked.
		if(week>12){
			if(week>=40){
				imgInAppLock.setVisibility(View.GONE);
				babyImage.setAlpha((float)1.0);
				txtBabyInfo.setTextColor(Color.parseColor("#000000"));
			}
			else{
				// While the status is still the "def" default, the lock image is shown, the
				// picture drops to 10% opacity, and the text turns near-white on the light
				// background.
				if(trim_status.equals("def")){											
					imgInAppLock.setVisibility(View.VISIBLE);
					babyImage.setAlpha((float) 0.1);
					txtBabyInfo.setTextColor(Color.parseColor("#F5F5F5"));
					
					// A touch listener that returns true consumes every event, so the locked text
					// cannot be scrolled.
					sv.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
				}
				else{
					imgInAppLock.setVisibility(View.GONE);
					babyImage.setAlpha((float)1.0);
					txtBabyInfo.setTextColor(Color.parseColor("#000000"));
					
					// Returning false hands the touch back to the ScrollView, so scrolling works
					// again after unlocking.
					sv.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
				}
			}
		}
		else{						
			imgInAppLock.setVisibility(View.GONE);		
			babyImage.setAlpha((float)1.0);
			txtBabyInfo.setTextColor(Color.parseColor("#000000"));
			sv.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
	}

	/**
	 * Asks for confirmation before buying the trimester unlock. setCancelable(false) means only
	 * Yes or No can close the dialog.
	 */
	public void showPurchaseAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("! Unlock");
		builder.setMessage("Are you sure you want to View all trimesters..").setCancelable(
				false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int id) {						
						// The purchase flow is launched first and the dialog is closed afterwards.
						// The result arrives later through onActivityResult.
						performPurchase();
						dialog.cancel();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();	
	}

	/**
	 * Starts the purchase of the trimester unlock with an empty developer payload and RC_REQUEST
	 * as the request code.
	 */
	public void performPurchase(){
		String payload = "";

		if(mHelper!=null){
			// Clears the helper's in-progress marker. launchPurchaseFlow refuses to start while
			// another asynchronous operation is marked as running.
			mHelper.flagEndAsync();
		}

		// productId has to be set before the flow starts, because the purchase listener and alert
		// read it when the result comes back.
		productId="com.symenix.pregapp.trimester";
		mHelper.launchPurchaseFlow(BabyInfoActivity.this, "com.symenix.pregapp.trimester", RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		// Disposing the helper releases its billing service connection. Setting the field to null
		// afterwards makes the null check in performPurchase see that the helper is gone.
		super.onDestroy();

		Log.d("Alert", "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();			
		}
		 mHelper = null;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Called once the setup query finishes. A failed query is only logged, and in that case
		// mIsPremium stays false.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// Is it a failure?
			if (result.isFailure()) {
				Log.e("Failed to query inventory: " + result.toString(),"failed");

				return;
			}

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */		
			Purchase premiumPurchase = inventory.getPurchase(productId);
			// mIsPremium is true only when the inventory holds a purchase for productId and
			// verifyDeveloperPayload accepts it.
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
		}
	};

	/**
	 * Handles the result of launchPurchaseFlow. It persists the flag for whichever item was bought
	 * and, for the trimester item, unlocks the screen at once.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@SuppressLint("NewApi")
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.e("Alert", "Purchase finished: " + result + ", purchase: " + purchase);

			// A fresh editor is taken for each result, since alert may also have replaced edInApp.
			edInApp = spInApp.edit();

			String purchaseResult = result + "";

			if (result.isFailure()) {

				// A failed result whose text says the item is already owned still unlocks the
				// trimesters when productId names the trimester item. Every other failure returns
				// without a dialog.
				if (purchaseResult.contains("Item Already Owned")) {
					if (productId.contains("trimester")) {
						edInApp.putString("trimester", "trimester_purchased");
						edInApp.commit();
						trimester_status = "trimester_purchased";
						imgInAppLock.setVisibility(View.GONE);
						babyImage.setAlpha((float) 1.0);
						txtBabyInfo.setTextColor(Color.parseColor("#000000"));
						alert("Thank you for unlock all Trimesters");
						mIsPremium = true;
					}
				}

				return;
			}

			// A purchase that fails payload verification is reported through complain and not
			// persisted.
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.e("Alert", "Purchase successful.");

			// The result is dispatched by SKU. Only the trimester item changes this screen; the
			// pdf and ad items only store their own flag.
			if (purchase.getSku().equals("com.symenix.pregapp.trimester")) {

				Log.e("purchase status", purchase.getSku());

				// bought the premium upgrade!
				edInApp.putString("trimester", "trimester_purchased");
				edInApp.commit();
				// The field is updated as well as the preference, so later arrow steps call
				// lockVisibility with the unlocked status without re-reading preferences.
				trimester_status = "trimester_purchased";
				imgInAppLock.setVisibility(View.GONE);
				babyImage.setAlpha((float) 1.0);
				txtBabyInfo.setTextColor(Color.parseColor("#000000"));
				Log.e("Alert", "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for unlock all Trimesters");
				mIsPremium = true;

			} else if (purchase.getSku()
					.equals("com.symenix.pregapp.pdf")) {

				// Stores the "pdf" flag only, and sets no visual state on this screen.
				Log.e("purchase status", purchase.getSku());

				// bought the premium upgrade!
				edInApp.putString("pdf", "pdf_purchased");
				edInApp.commit();

				Log.e("Alert", "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for upgrading to premium!");
				mIsPremium = true;

			} else if (purchase.getSku().equals("com.symenix.pregapp.ad")) {

				// Stores the "ad" flag only, and sets no visual state on this screen.
				Log.e("purchase status", purchase.getSku());

				// bought the premium upgrade!
				edInApp.putString("ad", "ad_purchased");
				edInApp.commit();

				Log.e("Alert", "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for upgrading to premium!");
				mIsPremium = true;

			}

		}

	};

	/**
	 * Logs the error and shows it in a dialog. Because it goes through alert, an error text
	 * containing "Already Owned" also gets that method's persistence step.
	 */
	void complain(String message) {		
		Log.e("Alert", "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Shows a one-button dialog. A message containing "Already Owned" is reworded and also saves
	 * the flag of the item named by productId.
	 */
	@SuppressLint("NewApi")
	void alert(String message) {
		


		AlertDialog.Builder bld = new AlertDialog.Builder(this);

		// The raw billing text is replaced by a short notice whenever the item is already owned.
		if (message.contains("Already Owned")) {
			bld.setMessage("You have already owned this item !!");
		} else {
			bld.setMessage(message);
		}
		edInApp = spInApp.edit();
		// For the trimester item this also unlocks the screen and updates trimester_status. For
		// the pdf and ad items it only writes their preference flag.
		if (message.contains("Already Owned")) {
			if (productId.equals("com.symenix.pregapp.trimester")) {

				trimester_status = "trimester_purchased";
				imgInAppLock.setVisibility(View.GONE);
				babyImage.setAlpha((float) 1.0);
				txtBabyInfo.setTextColor(Color.parseColor("#000000"));
				edInApp.putString("trimester", "trimester_purchased");
				edInApp.commit();
			} else if (productId.equals("com.symenix.pregapp.pdf")) {
				edInApp.putString("pdf", "pdf_purchased");
				edInApp.commit();
			} else if (productId.equals("com.symenix.pregapp.ad")) {
				edInApp.putString("ad", "ad_purchased");
				edInApp.commit();
			}
		}
		// OK has no listener, and the cancel listener does nothing, so closing the dialog changes
		// no state.
		bld.setNeutralButton("OK", null).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		Log.e("Alert", "Showing alert dialog: " + message);
		bld.create().show();
	}

	/** Accepts every purchase; the developer payload is read but not checked. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}

	/**
	 * Purchase results come back as an activity result. mHelper.handleActivityResult claims the
	 * request that matches RC_REQUEST and calls mPurchaseFinishedListener; any other request goes
	 * to the default handler.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Alert", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.e("Alert", "onActivityResult handled by IABUtil.");
		}
		
	}

}
