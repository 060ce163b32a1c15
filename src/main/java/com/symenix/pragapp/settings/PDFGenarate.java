/*
 * Builds a journal PDF with iText on Android. It starts with a title page holding the book title,
 * author and cover bitmap. It then writes one section per trimester, looking up each section's
 * journal dates through ImageDataAdapter, and ends with every remaining journal date that falls in
 * no trimester group. generatePdf drives the run; the add* helpers either append flowing
 * paragraphs and images to the Document or draw at fixed coordinates on the PdfWriter's direct
 * content, so footers, links and page numbers land on whatever page is current when they are
 * called. getData must be called before generatePdf, because it creates the adapter that the
 * content steps query.
 */
package com.symenix.pragapp.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.symenix.pragapp.myalbum.ImageDataAdapter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class PDFGenarate {
	/**
	 * Output path at the root of external storage; FileOutputStream replaces any existing file
	 * there on each generation.
	 */
	private static String FILE = Environment.getExternalStorageDirectory().toString()+ "/SymeNix.pdf";
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
			Font.BOLD);
	private static Font blackNormal = new Font(Font.FontFamily.TIMES_ROMAN, 20,
			Font.NORMAL,BaseColor.BLACK);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 40,
			Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 30,
			Font.NORMAL);
	private static Font matterNormal = new Font(Font.FontFamily.TIMES_ROMAN, 16,
			Font.NORMAL,BaseColor.GRAY);
	private static Font imgTagFont = new Font(Font.FontFamily.TIMES_ROMAN, 14,
			Font.NORMAL,BaseColor.GRAY);
	private static Font blueColorLink = new Font(Font.FontFamily.TIMES_ROMAN, 20,
			Font.NORMAL,BaseColor.BLUE);
	String bookTitle,authorName,pgSize,imgUrl,trimester;
	/**
	 * Next number to print; helpers pass pageNumber++ to addPageNo, which prints the current value
	 * and advances it, so the title page is never numbered.
	 */
	int pageNumber=1;
	Activity activity;
	Bitmap bitmap,logoBitmap;
	ArrayList<String>trimesterList = new ArrayList<String>();
	/**
	 * Date strings grouped per trimester and matched by index to trimesterList;
	 * getDateInStringFormat reads each one as year-month-day.
	 */
	ArrayList<ArrayList<String>>grupJournalDateList = new ArrayList<ArrayList<String>>();
	ArrayList<String>otherDateLst = new ArrayList<String>();
	ArrayList<String>allDateList= new ArrayList<String>();
	ImageDataAdapter imageDataAdapter;


	public PDFGenarate(){
	}

	/**
	 * Stores the caller's own list objects; setDataForOtherDate later appends to otherdatList.
	 */
	public PDFGenarate(Activity act, String b_title,String auth_name,Bitmap bt,String pageSize,Bitmap logoBt,ArrayList<String>triList,ArrayList<ArrayList<String>>journalDateList,ArrayList<String>otherdatList){
		activity=act;
		bookTitle=b_title;
		authorName=auth_name;
		bitmap = bt;
		pgSize=pageSize;
		logoBitmap=logoBt;
		trimesterList=triList;
		grupJournalDateList = journalDateList;
		otherDateLst=otherdatList;
	}
	/**
	 * Returns false when any exception escapes the steps, after trying to close the document, and
	 * returns true only once the whole document has been written and closed.
	 */
	public boolean generatePdf() {

		Document document=null;
		try{
			// Sizes are in PDF points (1/72 inch): 595 x 842 is A4, 612 x 792 is US Letter, and
			// landscape swaps the two. Any other string, such as "A5", falls through to US Letter
			// landscape, and a null pgSize throws here so the method returns false.
			if(pgSize.equals("A4 Portrait")){
				Rectangle a4Portrait = new Rectangle(595, 842);
				document = new Document(a4Portrait);
			}
			else if(pgSize.equals("A4 Landscape")){
				Rectangle a4Landscape =new Rectangle(842,595);
				document = new Document(a4Landscape);
			}
			else if(pgSize.equals("US Letter Portrait")){
				Rectangle usPortrait=new Rectangle(612,792);
				document = new Document(usPortrait);
			}
			else {
				Rectangle usLandscape=new Rectangle(792,612);
				document = new Document(usLandscape);
			}
			PdfWriter pw=PdfWriter.getInstance(document, new FileOutputStream(FILE));
			document.open();
			// If bitmap is null, toString throws and the catch still calls addTitle. Its image
			// step then fails inside its own catch and skips its newPage, so the explicit newPage
			// below moves the content onto a fresh page.
			try{
				Log.e("Log", bitmap.toString());
				addTitle(document,bookTitle,authorName,bitmap);}
			catch(Exception e){
				addTitle(document,bookTitle,authorName,bitmap);
				document.newPage();
			}
			// Trimester sections come first, then the dates outside every group; both steps need
			// imageDataAdapter from getData.
			addPdfContent(document,pw,trimesterList,grupJournalDateList,logoBitmap);
			setDataForOtherDate(document,pw);
			document.close();
		}catch(Exception e){
			Log.e("Log ",e.toString());
			if(document!=null){
				try{document.close();}catch(Exception ex){}
			}
			return false;}
		return true;
	}

	/**
	 * Writes each trimester as a header followed by its dates' entries, then forces a page break
	 * so the next trimester starts on its own page.
	 */
	public void addPdfContent(Document document,PdfWriter pw,ArrayList<String>trimList,ArrayList<ArrayList<String>>journalDateLst,Bitmap logBitmap){
		// Trimester titles and journal date groups are matched by index, so journalDateLst needs at
		// least as many entries as trimList.
		for(int i=0;i<trimList.size();i++){
			addHeader(document,trimList.get(i));
			addMetadata(document,journalDateLst.get(i),pw,logBitmap);
			document.newPage();
		}
	}

	/**
	 * For each date string, prints the formatted date with a page number, then every journal entry
	 * saved on that date; the raw string is the adapter key and, once formatted, the heading.
	 */
	public void addMetadata(Document document,ArrayList<String>journalDtList,PdfWriter pw,Bitmap loBitmap) {
		for(int i=0; i<journalDtList.size();i++){
			addJournalDate(document,getDateInStringFormat(journalDtList.get(i)),pw);
			addImageAndTag(document, journalDtList.get(i),journalDtList.get(i),pw,loBitmap,getDateInStringFormat(journalDtList.get(i)));
		}
	}

	/**
	 * Renders the journal entries stored for one date: for each journal id, the description text,
	 * then the images, each on a page with its tag, the footer and, when a logo exists, the link.
	 * imgtag needs at least as many items as imgUrl.
	 */
	public void addImageAndTag(Document document, String date,String string,PdfWriter pw,Bitmap loBitmap,String jDate) {
		ArrayList<Integer> jidList = imageDataAdapter.getJournalIdForDiary(date);
		for(int i =0;i<jidList.size();i++){
			ArrayList<String> imgUrl = imageDataAdapter.getImgUrlListFromDescription(jidList.get(i));
			ArrayList<String> imgtag = imageDataAdapter.getImgTagListFromDescription(jidList.get(i));
			String dscString = imageDataAdapter.getDescriptionCrea(jidList.get(i));
			addJournalMatter(document, dscString,pw,i);
			String dsArr[] = dscString.split("\r\n|\r|\n");
			// An entry without images gets a footer on its text page, and a second footer on the
			// fresh page that whatever is added next starts on.
			if(imgUrl.size()==0){
				addFooter(document, pw, loBitmap);
				if(logoBitmap!=null){
					addLinkLine(pw, document);
					addLink(pw, document);}
				document.newPage();
				addFooter(document, pw, loBitmap);
				if(logoBitmap!=null){
					addLinkLine(pw, document);
					addLink(pw, document);}
			}
			// The first image shares the page with the description unless addJournalImages moves
			// it; each later image gets its own numbered page, because the previous iteration
			// ended with newPage.
			for(int j=0;j<imgUrl.size();j++){
				if(j!=0){
					addPageNo(pw, document, pageNumber++);}
				addJournalImages(document,imgUrl.get(j),pw,dscString,loBitmap,j);
				addImageTag(document, imgtag.get(j));
				addFooter(document, pw, loBitmap);
				if(logoBitmap!=null){
					addLinkLine(pw, document);
					addLink(pw, document);}
				document.newPage();
				if(imgUrl.size()>1){
				}else{
				}
			}
		}

	}



	/**
	 * Writes the title page in this order: centred title, spacer lines, centred author, more
	 * spacers, then the cover re-encoded as JPEG at quality 90, then a page break. Landscape uses
	 * fewer spacers. The text and image steps have separate catches, so a bad bitmap still leaves
	 * the text.
	 */
	public void addTitle(Document document,String bookTitle,String authName,Bitmap bt) {
		try {
			Paragraph preface = new Paragraph(bookTitle, subFont);
			preface.setAlignment(Element.ALIGN_CENTER);
			document.add(preface);
			Paragraph precat = new Paragraph();
			if (pgSize.contains("Landscape")) {
				addEmptyLine(precat, 1);
			} else {
				addEmptyLine(precat, 3);
			}
			document.add(precat);
			preface = new Paragraph(authName, smallBold);
			preface.setAlignment(Element.ALIGN_CENTER);
			document.add(preface);
			precat = new Paragraph();
			if (pgSize.contains("Landscape")) {
				addEmptyLine(precat, 2);
			} else {
				addEmptyLine(precat, 3);
			}
			document.add(precat);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
		try {
			Bitmap btr = bt;
			if (btr.getWidth() > btr.getHeight()) {
				Log.e("width is grater", "width is greater");
				Matrix matrix = new Matrix();
				matrix.postRotate(0);
				btr = Bitmap.createBitmap(btr, 0, 0, btr.getWidth(), btr.getHeight(), matrix, true);
			} else {
				Log.e("width is lesser", "width is lesser");
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			btr.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			byte[] bitMapData = stream.toByteArray();
			Image img = Image.getInstance(bitMapData);
			// Height and width are set independently, so the cover is stretched to a box rather
			// than scaled in proportion; on A4 portrait a wider-than-tall cover gets 842/2.5 =
			// 336.8 by 595/1.5 ≈ 396.7 points.
			if (pgSize.contains("Landscape")) {
				if (bt.getWidth() > bt.getHeight()) {
					img.scaleAbsoluteHeight((float) (document.getPageSize().getHeight() / 1.7));
					img.scaleAbsoluteWidth((float) (document.getPageSize().getWidth() / 2.3));
				} else {
					img.scaleAbsoluteHeight((float) (document.getPageSize().getHeight() / 1.7));
					img.scaleAbsoluteWidth((float) (document.getPageSize().getWidth() / 2.9));
				}
			} else {
				if (bt.getWidth() > bt.getHeight()) {
					Log.e("TAG", "If in btr");
					img.scaleAbsoluteHeight((float) (document.getPageSize().getHeight() / 2.5));
					img.scaleAbsoluteWidth((float) (document.getPageSize().getWidth() / 1.5));
				} else {
					Log.e("TAG", "else in btr");
					img.scaleAbsoluteHeight(document.getPageSize().getHeight() / 2);
					img.scaleAbsoluteWidth((float) (document.getPageSize().getWidth() / 1.8));
				}
			}
			img.setAlignment(Element.ALIGN_MIDDLE);
			document.add(img);
			document.newPage();
		} catch (Exception e) {
			Log.e("Error", e.toString());

		}

	}

	/**
	 * Each " " paragraph adds one blank line; a number of zero or less adds nothing.
	 */
	public void addEmptyLine(Paragraph preface,
							 int number) {
		for (int i = 0; i < number; i++) {
			preface.add(new Paragraph(" "));
		}
	}

	public void addHeader(Document document,String header){

		try{Paragraph preface = new Paragraph(header, blackNormal);
			preface.setAlignment(Element.ALIGN_CENTER);
			document.add(preface);}catch(Exception e){Log.e("Exception e", e.toString());}
	}
	/**
	 * Prints pageNumber at the top right of the current page, then the date heading on the left.
	 */
	public void addJournalDate(Document document,String journalDate,PdfWriter pw) {
		try {
			addPageNo(pw, document, pageNumber++);
			Paragraph preface = new Paragraph(journalDate, blackNormal);
			preface.setAlignment(Element.ALIGN_LEFT);
			document.add(preface);}
		catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/**
	 * i is the entry's index within its date. The first entry sits under the date heading that
	 * already numbered the page, so only later entries print a number. A blank line separates the
	 * text from what is above it.
	 */
	public void addJournalMatter(Document document,String journalMatter,PdfWriter pw,int i){
		try{
			if(i!=0){
				addPageNo(pw,document, pageNumber++);}
			Paragraph precat = new Paragraph();
			addEmptyLine(precat, 1);
			document.add(precat);
			Paragraph preface = new Paragraph(journalMatter,matterNormal);
			preface.setAlignment(Element.ALIGN_LEFT);
			document.add(preface);
		}catch(Exception e){Log.e("Error",e.toString());}
	}

	/**
	 * Draws the rule at y = 100 and the logo below it; with a null logo the logo step fails inside
	 * addLogo and only the rule is drawn.
	 */
	public void addFooter(Document document,PdfWriter pw,Bitmap btLogo){
		try{
			addLine(pw, document);
			addLogo(document, btLogo);
		}catch(Exception e){
			Log.e("Error",e.toString());
		}
	}
	/**
	 * i is the image index within the entry, and only the first image can trigger the page break
	 * below. Load or scale errors are ignored, leaving the page without that image while the
	 * caller still adds its tag and footer.
	 */
	public void addJournalImages(Document document,String url,PdfWriter pw,String dscString,Bitmap loBitmap,int i){
		String desArr[]= dscString.split("\r\n|\r|\n");
		// long descriptions push the first image onto a new page
		if (i == 0) {
			if (desArr.length > 3
					|| dscString.length()>200) {
				addFooter(document, pw, loBitmap);
				if(logoBitmap!=null){
					addLinkLine(pw, document);
					addLink(pw, document);}
				document.newPage();
				addPageNo(pw, document, pageNumber++);

			}
		}
		try {

			// Image.getInstance reads the string as a URL or file path, and scaleToFit keeps the
			// aspect ratio. For example, a 1900 x 2600 image must fit within 1000 x 1300 in
			// portrait or within 1000 x 1000 in landscape.
			Image img = Image.getInstance(url);
			if (pgSize.contains("Landscape")) {
				img.scaleToFit((float) (img.getWidth() / 1.9),
						(float) (img.getHeight() / 2.6));
			} else {
				img.scaleToFit((float) (img.getWidth() / 1.9),
						img.getHeight() / 2);
			}

			img.setAlignment(Element.ALIGN_MIDDLE);
			document.add(img);

		} catch (Exception e) {
		}
	}

	/**
	 * Tag text is centred under the image; a failure shows the error in a Toast on activity
	 * instead of logging it.
	 */
	public void addImageTag(Document document,String imageTag){
		try {
			Paragraph preface = new Paragraph(imageTag,imgTagFont);
			preface.setAlignment(Element.ALIGN_CENTER);
			document.add(preface);
		}catch (Exception e) {
			Toast.makeText(activity, e.toString(), 50000).show();
		}
	}

	/**
	 * Draws a black horizontal rule 50 points in from each side at y = 100, above the footer logo;
	 * on A4 portrait it runs from x 50 to 545. Direct content ignores the flow, so the rule lands
	 * on the current page only.
	 */
	public void addLine(PdfWriter pw, Document document) {
		try{
			PdfContentByte cb = pw.getDirectContent();
			cb.setFontAndSize(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,false), 24);

			//start line
			cb.setColorStroke(BaseColor.BLACK);
			float startX = 50;
			float startY = 100;
			float endX = document.getPageSize().getWidth()-50;
			float endY = 100;
			cb.moveTo(startX, startY);
			cb.lineTo(endX, endY);
			cb.stroke();
		}  catch (Exception e) {
			Log.e("Exception e", e.toString());
		}
	}

	/**
	 * Draws a blue 160-point underline centred at y = 45, just below the link text that addLink
	 * writes at y = 50; on A4 portrait it spans x 217.5 to 377.5.
	 */
	public void addLinkLine(PdfWriter pw, Document document) {
		try{
			PdfContentByte cb1 = pw.getDirectContent();
			cb1.setFontAndSize(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,false), 24);
			//start line
			cb1.setColorStroke(BaseColor.BLUE);
			float startX1 = document.getPageSize().getWidth()/2 - 80;
			float startY1 = 45;
			float endX1 = document.getPageSize().getWidth()/2 + 80;
			float endY1 = 45;
			cb1.moveTo(startX1, startY1);
			cb1.lineTo(endX1, endY1);
			cb1.stroke();
			//end underline
		}  catch (Exception e) {
			Log.e("Exception e", e.toString());
		}
	}

	/**
	 * Encodes the logo as JPEG, which drops any transparency. Its lower-left corner goes to
	 * (width/2 - 25, 60), so a logo scaled to the full 50 points wide sits centred between the
	 * rule at 100 and the link at 50.
	 */
	public void addLogo(Document document, Bitmap btLogo){
		try{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			btLogo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bitMapData = stream.toByteArray();
			Image img = Image.getInstance(bitMapData);
			img.setAbsolutePosition(document.getPageSize().getWidth()/2 - 25, 60);
			img.scaleToFit(50, 50);
			img.setBackgroundColor(BaseColor.WHITE);
			img.setAlignment(Element.ALIGN_BASELINE);

			document.add(img);

		}catch(Exception e){
			Log.e("Error", e.toString());
		}
	}

	/**
	 * Turns a "year-month-day" string into "Weekday, MonthName day, year", copying the day part as
	 * written so a leading zero is kept. Fewer than three parts or a non-numeric part throws, and
	 * nothing here catches it.
	 */
	public String getDateInStringFormat(String strDate){
		String monthStr[] =  {"January","February","March","April","May","June","July","August","September","October","November","December"};
		Calendar c= Calendar.getInstance();
		String dateSplit[] = strDate.split("-");
		// Calendar months are zero-based, hence the minus one.
		c.set(Integer.parseInt(dateSplit[0]),Integer.parseInt(dateSplit[1])-1,Integer.parseInt(dateSplit[2]));
		String weekDay[] = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
		// weekDay.
		String finalDateStr = weekDay[c.get(Calendar.DAY_OF_WEEK)-1]+", "+monthStr[Integer.parseInt(dateSplit[1])-1]+" "+dateSplit[2]+", "+dateSplit[0];
		return finalDateStr;
	}

	/**
	 * Draws pageNo right-aligned 50 points from the right edge and 60 below the top, e.g. at (545,
	 * 782) on A4 portrait. It only writes the text; callers advance pageNumber.
	 */
	public void addPageNo(PdfWriter pw, Document document,int pageNo){
		try{
			PdfContentByte cb = pw.getDirectContent();
			cb.setFontAndSize(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,false), 16);

			cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, Integer.toString(pageNo), document.getPageSize().getWidth()-50,
					document.getPageSize().getHeight()-60, 0);
			cb.stroke();
		}  catch (Exception e) {
			Log.e("Exception e", e.toString());
		}
	}

	/**
	 * Writes the site address in blue, centred at y = 50 above the addLinkLine underline; callers
	 * draw both only when logoBitmap is not null.
	 */
	public void addLink(PdfWriter pw, Document document){
		try{
			PdfContentByte cb = pw.getDirectContent();
			cb.setFontAndSize(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,false), 14);
			cb.setColorFill(BaseColor.BLUE);
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER,"www.pregnancy-journal.example", document.getPageSize().getWidth()/2,50,0);
			cb.stroke();

		}catch(Exception e){
			Log.e("Exception e", e.toString());
		}
	}

	/**
	 * Creates the adapter that addImageAndTag, setDataForOtherDate and setPDFForOtherDate query;
	 * without it setDataForOtherDate throws and generatePdf returns false.
	 */
	public void getData(){
		imageDataAdapter=new ImageDataAdapter(activity);
		for(int i=0;i<grupJournalDateList.size();i++){
			ArrayList<String> lst = new ArrayList<String>();
		}
	}
	/**
	 * Appends to otherDateLst every adapter date that is in no trimester group and not already
	 * listed, keeping adapter order and skipping duplicates, then renders them. Each contains
	 * check is linear in the list size.
	 */
	public void setDataForOtherDate(Document document,PdfWriter pw){
		// The flattened group dates are used only for this membership test.
		allDateList=imageDataAdapter.getJournalDate();
		ArrayList<String>dateList= new ArrayList<String>();
		for(int i =0;i<grupJournalDateList.size();i++){
			ArrayList<String> dateLst=grupJournalDateList.get(i);
			for(int j=0;j<dateLst.size();j++){
				dateList.add(dateLst.get(j));}
		}
		// dates not covered by any trimester group
		for(int i=0;i<allDateList.size();i++){
			if(!dateList.contains(allDateList.get(i)) && !otherDateLst.contains(allDateList.get(i))){
				otherDateLst.add(allDateList.get(i));
			}
		}
		setPDFForOtherDate(document, pw);
	}
	/**
	 * Renders each leftover date's entries one after another: a numbered date heading, the
	 * description, and a footer and link on that page. Then come the images, each on its own page,
	 * as in addImageAndTag; a short description lets the first image flow onto the text page.
	 */
	public void setPDFForOtherDate(Document document,PdfWriter pw){
		for(int i=0;i<otherDateLst.size();i++){
			ArrayList<Integer>jidList=imageDataAdapter.getJournalIdForDiary(otherDateLst.get(i));
			for(int j=0;j<jidList.size();j++){
				String jrnlDate=imageDataAdapter.getJournaldate(jidList.get(j));
				String description=imageDataAdapter.getDescriptionCrea(jidList.get(j));
				addJournalDate(document, getDateInStringFormat(jrnlDate),pw);
				addJournalMatter(document, description, pw, 0);
				addFooter(document, pw, logoBitmap);
				if(logoBitmap!=null){
					addLinkLine(pw, document);
					addLink(pw, document);}
				ArrayList<String> imageUrlList = imageDataAdapter.getImgUrlListFromDescription(jidList.get(j));
				ArrayList<String> imageTagList = imageDataAdapter.getImgTagListFromDescription(jidList.get(j));
				// Later images print a page number here; the first image uses the number from
				// addJournalDate unless a long description moves it to a new numbered page.
				for(int k=0;k<imageUrlList.size();k++){
					if(k!=0){
						addPageNo(pw, document, pageNumber++);}
					addJournalImages(document, imageUrlList.get(k), pw, description, logoBitmap, k);
					addImageTag(document,imageTagList.get(k));
					addFooter(document, pw, logoBitmap);
					if(logoBitmap!=null){
						addLinkLine(pw, document);
						addLink(pw, document);}
					document.newPage();
				}
				// Closes the entry's last page; the following entry's date numbers the next one.
				document.newPage();
			}
		}
	}
}
