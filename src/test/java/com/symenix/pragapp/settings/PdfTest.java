/*
 * Tests Settings' Export PDF. Without a due date only an alert appears. bookScreen stores a due
 * date, opens PDFGenerateActivity and fills in the title, author and page size. createBook deletes
 * the old file, clicks create, expects the "saved at" alert and opens the result with PdfReader.
 * Until TestPurchases.pay marks the PDF product bought, no file is written and the alert leads to
 * FullFeatureNewUnlockActivity. Entries and the due-date preference live in the shared application
 * context within a test.
 */
package com.symenix.pragapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.vending.billing.FullFeatureNewUnlockActivity;
import com.android.vending.billing.TestPurchases;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.symenix.pragapp.R;
import com.symenix.pragapp.myalbum.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Settings → Export PDF, and the rules the book rests on. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {
	/**
	 * The application context is where entries and the due-date preference are stored, so the
	 * activities see the same data.
	 */
	Context ctx = RuntimeEnvironment.getApplication();

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Position 3 of the settings list is Export PDF. The activity is returned so its started
	 * intent can be read.
	 */
	static BabySettingActivity exportPdf() {
		BabySettingActivity a = Robolectric.setupActivity(BabySettingActivity.class);
		((ListView) a.findViewById(R.id.settingListView)).performItemClick(null, 3, 3);
		idle();
		return a;
	}

	/** Due date set, Export PDF opened from Settings, title and author typed, page size chosen. */
	PDFGenerateActivity bookScreen(int pageSize) {
		// commit writes synchronously, so the due date 2026-10-1 is there before Export PDF checks
		// it.
		ctx.getSharedPreferences("dueDatePref", 0).edit().putString("dueDate", "2026-10-1").commit();
		Intent in = shadowOf(exportPdf()).getNextStartedActivity();
		PDFGenerateActivity p = Robolectric.buildActivity(PDFGenerateActivity.class, in).setup().get();
		((EditText) p.findViewById(R.id.edtBookTitle)).setText("Our Twins");
		((EditText) p.findViewById(R.id.edtAuthorName)).setText("Ann Author");
		((Spinner) p.findViewById(R.id.spnPageSize)).setSelection(pageSize);
		return p;
	}

	/** SymeNix.pdf where PDFGenarate writes it (its path is fixed when the class first loads). */
	static File pdf() throws Exception {
		// FILE is a private static field, read by reflection.
		Field f = PDFGenarate.class.getDeclaredField("FILE");
		f.setAccessible(true);
		return new File((String) f.get(null));
	}

	static PdfReader createBook(PDFGenerateActivity p) throws Exception {
		// Deleting first means an existing file afterwards was written by this click.
		pdf().delete();
		p.findViewById(R.id.btnCreateBook).performClick();
		idle();
		assertTrue(alert().startsWith("Your book is saved at "));
		return new PdfReader(pdf().getPath());
	}

	static List<String> pages(PdfReader r) throws Exception {
		List<String> pages = new ArrayList<>();
		// PdfReader numbers pages from 1, so the loop runs 1 to getNumberOfPages inclusive.
		for (int i = 1; i <= r.getNumberOfPages(); i++) {
			pages.add(new PdfTextExtractor(r).getTextFromPage(i));
		}
		return pages;
	}

	@Test
	public void exportPdfMakesTheBookOncePaid() throws Exception {
		// No due date is stored yet, so Export PDF only raises the alert.
		exportPdf();
		assertEquals("Please set Due Date", alert());

		int j1 = TestData.entry(ctx, "2026-1-10", "first trimester words");
		TestData.addPhoto(ctx, j1, TestData.photo("red", Color.RED), "red tag");
		int j2 = TestData.entry(ctx, "2026-4-10", "second trimester words");
		TestData.addPhoto(ctx, j2, TestData.photo("green", Color.GREEN), "green tag");
		TestData.entry(ctx, "2026-8-10", "third trimester words");
		PDFGenerateActivity p = bookScreen(0);
		p.findViewById(R.id.btnCoverPhoto).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(TestData.photo("cover", Color.BLUE))));

		// Unpaid, the create click writes no file. The alert's positive button opens the unlock
		// screen.
		pdf().delete();
		p.findViewById(R.id.btnCreateBook).performClick();
		idle();
		assertFalse(pdf().exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(FullFeatureNewUnlockActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

		TestPurchases.pay("com.symenix.pregapp.pdf");
		PdfReader r = createBook(p);
		// Page 1 has an XObject resource dictionary, the place where drawn images are kept.
		assertNotNull(r.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
		String text = String.join("\n", pages(r));
		for (String s : new String[] { "Our Twins", "Ann Author", "Trimester 1", "Trimester 2", "Trimester 3",
				"Saturday, January 10, 2026", "Friday, April 10, 2026", "Monday, August 10, 2026",
				"first trimester words", "second trimester words", "third trimester words", "red tag", "green tag" }) {
			assertTrue(s, text.contains(s));
		}
	}

	@Test
	public void eachPageSizeGivesItsPage() throws Exception {
		TestPurchases.pay("com.symenix.pregapp.pdf");
		// Sizes are in points for spinner positions 0 to 3: 595×842 is A4 portrait, 842×595 A4
		// landscape, 612×792 US Letter portrait and 792×612 Letter landscape.
		float[][] sizes = { { 595, 842 }, { 842, 595 }, { 612, 792 }, { 792, 612 } };
		for (int i = 0; i < sizes.length; i++) {
			PdfReader r = createBook(bookScreen(i));
			// A delta of 0 demands exact sizes.
			assertEquals(sizes[i][0], r.getPageSize(1).getWidth(), 0);
			assertEquals(sizes[i][1], r.getPageSize(1).getHeight(), 0);
		}
	}

	// entries before the pregnancy's first week and after the due date follow the trimesters,
	// each once, and every numbered page carries one number, counting up
	@Test
	public void datesOutsideTheTrimestersAreInTheBookOnce() throws Exception {
		TestPurchases.pay("com.symenix.pregapp.pdf");
		TestData.entry(ctx, "2026-1-10", "inside");
		// With the due date at 2026-10-1, 2026-10-5 falls after it, two entries share that day,
		// and 2025-11-5 comes before the first week.
		int jid = TestData.entry(ctx, "2026-10-5", "after the due date");
		TestData.addPhoto(ctx, jid, TestData.photo("cyan", Color.CYAN), "cyan tag");
		TestData.entry(ctx, "2026-10-5", "same day again");
		TestData.entry(ctx, "2025-11-5", "before the first week");
		String text = "";
		List<String> numbers = new ArrayList<>();
		for (String page : pages(createBook(bookScreen(0)))) {
			text += page;
			for (String line : page.split("\n")) {
				// A line of only digits and spaces counts as a page number, so any text line made
				// only of digits would also be counted.
				if (line.trim().matches("[0-9 ]+")) {
					numbers.add(line.trim());
				}
			}
		}
		for (String s : new String[] { "after the due date", "same day again", "before the first week", "cyan tag" }) {
			// indexOf equal to lastIndexOf allows at most one occurrence, and contains requires at
			// least one, so each string appears exactly once.
			assertEquals(s, text.indexOf(s), text.lastIndexOf(s));
			assertTrue(s, text.contains(s));
		}
		assertTrue(text.contains("Monday, October 5, 2026") && text.contains("Wednesday, November 5, 2025"));
		for (int i = 0; i < numbers.size(); i++) {
			assertEquals(Integer.toString(i + 1), numbers.get(i));
		}
		assertEquals(4, numbers.size());
	}
}
