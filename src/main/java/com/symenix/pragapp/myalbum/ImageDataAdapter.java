/*
 * Data access for diary entries kept in SQLite: the constructor opens a writable database through
 * MyDbHelper, and each method then runs one query or statement on the journal table or the
 * journal_image table, whose rows link through journal_id. List readers walk a cursor from start
 * to end, collect one column per row and close the cursor before returning. Single-value readers
 * keep the value from the last matching row, so they return null or 0 when nothing matches.
 * Writers bind values through execSQL after turning each field into a string with String.valueOf.
 * Several readers pick columns by position, so they depend on the tables' column order.
 */
package com.symenix.pragapp.myalbum;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ImageDataAdapter {
    SQLiteOpenHelper helper;
    /**
     * Writable handle used by every method; it is opened once in the constructor and is not closed
     * anywhere in this class.
     */
    SQLiteDatabase db;

    /**
     * getWritableDatabase opens or creates the file at construction, so any schema creation or
     * upgrade done by MyDbHelper for version 2 runs here, before the first query.
     */
    public ImageDataAdapter(Context ctx)
    {
        this.helper = new MyDbHelper(ctx,"TwinsAppdb.sqlite", null, 2);
        this.db = helper.getWritableDatabase();
    }




//    Journal Image Table

    public ArrayList<JournalImage> getJournalList()
    {
        // Builds one JournalImage per journal_image row from columns 1 to 6 by position; column 0
        // is skipped and column 6 is read as an int.
        ArrayList<JournalImage> journalList = new ArrayList<>();

        Cursor c= this.db.query("journal_image", new String[]{"*"}, null, null, null, null, null);
        // moveToNext starts before the first row, so the loop covers every row and ends at once on
        // an empty table, giving an empty list.
        while(c.moveToNext())
        {
            JournalImage ji = new JournalImage(c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getInt(6));
            journalList.add(ji);
        }
        c.close();
         return journalList;
    }


    /**
     * Collects im_url from every journal_image row, looking the column up by name rather than by
     * position.
     */
    public ArrayList<String> getAllUrls()
    {
        ArrayList<String> allUrlList = new ArrayList<>();

        Cursor c= this.db.query("journal_image", new String[]{"*"}, null, null, null, null, null);
        while(c.moveToNext())
        {
            String urls = c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_URL));
            allUrlList.add(urls);
        }
        c.close();
        return allUrlList;
    }

    /**
     * Reads column 4 of every journal row by position, one entry per row, so a value shared by
     * several rows appears several times.
     */
    public ArrayList<String> getJournalDate()
    {
        ArrayList<String> journaldate = new ArrayList<>();

        Cursor c1= this.db.query(SymeNixDatabaseContract.Journal.TABLE_NAME, new String[]{"*"}, null, null, null, null, null);
        while(c1.moveToNext())
        {
            String date = c1.getString(4);
            journaldate.add(date);
        }
        c1.close();
        return journaldate;
    }

    /**
     * Reads column 2 of every journal_image row by position, in the order the unsorted query
     * returns them.
     */
    public ArrayList<String> getUrlList()
    {
        ArrayList<String> urlList = new ArrayList<>();

        Cursor c= this.db.query("journal_image", new String[]{"*"}, null, null, null, null, null);
        while(c.moveToNext())
        {
            String url = c.getString(2);
            urlList.add(url);
        }
        c.close();
        return urlList;
    }
    /**
     * Reads column 1 of every journal row by position.
     */
    public ArrayList<String> getDescriptionList()
    {
        ArrayList<String> descriptionList = new ArrayList<>();

        Cursor c= this.db.query("journal", new String[]{"*"}, null, null, null, null, null);
        while(c.moveToNext())
        {
            String description = c.getString(1);
            descriptionList.add(description);
        }
        c.close();
        return descriptionList;
    }
    /**
     * Collects the JID column of every journal row, looked up by name.
     */
    public ArrayList<Integer> getJIDList()
    {
        ArrayList<Integer> jidList = new ArrayList<>();

        Cursor c= this.db.query("journal", new String[]{"*"}, null, null, null, null, null);
        while(c.moveToNext())
        {
            int jid = c.getInt(c.getColumnIndex(SymeNixDatabaseContract.Journal.JID));
            jidList.add(jid);
        }
        c.close();
        return jidList;
    }

    /**
     * Reads column 3 of every journal_image row by position.
     */
    public ArrayList<String> getImgTagList()
    {
        ArrayList<String> imgTagList = new ArrayList<>();

        Cursor c= this.db.query("journal_image", new String[]{"*"}, null, null, null, null, null);
        while(c.moveToNext())
        {
            String tag = c.getString(3);
            imgTagList.add(tag);
        }
        c.close();
        return imgTagList;
    }


    /**
     * Returns the im_url of every image whose journal_id equals Jid; the int is written into the
     * SQL text, and no match gives an empty list.
     */
    public ArrayList<String> getJidImageUrl(int Jid)
    {
        ArrayList<String> jidImageUrl = new ArrayList<>();

        Cursor c= this.db.rawQuery("select im_url from journal_image where journal_id = "+Jid, null);
        while(c.moveToNext())
        {
            String urls = c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_URL));
            jidImageUrl.add(urls);
        }
        c.close();
        return jidImageUrl;
    }

    /**
     * Reads the create date of the journal with this id; if several rows match, the last one read
     * wins, and no match returns null.
     */
    public String getCreateDate(int jid)
    {
        String journal_create_date=null;
        Cursor c= this.db.rawQuery("select journal_create_date from journal where journal_id ="+jid, null);
        while(c.moveToNext())
        {
            journal_create_date = c.getString(c.getColumnIndex(SymeNixDatabaseContract.Journal.CREATE_DATE));
        }
        c.close();
        return journal_create_date;
    }

    /**
     * Same pattern as getCreateDate, reading the DESCRIPTION column; null when no row has this id.
     */
    public String getDescriptionCrea(int jid)
    {
        String jdescription = null;
        Cursor c= this.db.rawQuery("select journal_description from journal where journal_id ="+jid, null);
        while(c.moveToNext())
        {
            jdescription = c.getString(c.getColumnIndex(SymeNixDatabaseContract.Journal.DESCRIPTION));
        }
        c.close();
        return jdescription;
    }

    /**
     * Unlike getJidImageUrl, keeps only the im_url of the last matching image row, or null when
     * that journal has no images.
     */
    public String getImagUrl(int jid)
    {
        String jimageUrl = null;
        Cursor c= this.db.rawQuery("select im_url from journal_image where journal_id ="+jid, null);
        while(c.moveToNext())
        {
            jimageUrl = c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_URL));
        }
        c.close();
        return jimageUrl;
    }
    /**
     * Returns column 1 of each journal row whose JOURNAL_DATE equals the bound argument;
     * String.valueOf turns a null argument into the text null, which then matches only rows
     * holding that text.
     */
    public ArrayList<String> getDescriptionOfSameDate(String journal_date)
    {
        ArrayList<String> descriptionListOfSameDate = new ArrayList<>();

        Cursor c= this.db.query(SymeNixDatabaseContract.Journal.TABLE_NAME, new String[]{"*"}, SymeNixDatabaseContract.Journal.JOURNAL_DATE+"=?", new String[]{String.valueOf(journal_date)}, null, null, null);
        while(c.moveToNext())
        {
            String description = c.getString(1);
            descriptionListOfSameDate.add(description);
        }
        c.close();
        return descriptionListOfSameDate;
    }

    /**
     * Filters journal_image on its JID column by joining the int into the selection, then reads
     * column 3 of each matching row by position.
     */
    public ArrayList<String> getJidImageTag(int Jid)
    {
        ArrayList<String> jidImageTag = new ArrayList<>();

        Cursor c= this.db.query(SymeNixDatabaseContract.JournalImage.TABLE_NAME, new String[]{"*"}, SymeNixDatabaseContract.JournalImage.JID+"="+Jid, null, null, null, null);
        while(c.moveToNext())
        {
            String tag = c.getString(3);
            jidImageTag.add(tag);
        }
        c.close();
        return jidImageTag;
    }

    /**
     * Same date filter as getDescriptionOfSameDate, but returns column 0 of each matching journal
     * row as an int.
     */
    public ArrayList<Integer> getJournalIdForDiary(String journal_date)
    {
        ArrayList<Integer> journalIdListForDiary = new ArrayList<>();

        Cursor c= this.db.query(SymeNixDatabaseContract.Journal.TABLE_NAME, new String[]{"*"}, SymeNixDatabaseContract.Journal.JOURNAL_DATE+"=?", new String[]{String.valueOf(journal_date)}, null, null, null);
        while(c.moveToNext())
        {
            int journalId = c.getInt(0);
            journalIdListForDiary.add(journalId);
        }
        c.close();
        return journalIdListForDiary;
    }

    /**
     * this method is for getting journal ids on basis of journal date
     *
     * @param journal_date the journal date to match
     * @return the ids of all journals with that date
     */
    public ArrayList<Integer> getJournalIdForDiaryEntry(String journal_date)
    {
        // Unlike getJournalIdForDiary, this selects only the JID column and reads it by name, so
        // it does not rely on column order.
        ArrayList<Integer> jidForDiaryEntry = new ArrayList<>();
        Cursor c = db.rawQuery("select "+ SymeNixDatabaseContract.Journal.JID+" from "+ SymeNixDatabaseContract.Journal.TABLE_NAME+" where "+ SymeNixDatabaseContract.Journal.JOURNAL_DATE+" = ?",new String[]{String.valueOf(journal_date)});
        while (c.moveToNext())
        {
            int jid = c.getInt(c.getColumnIndex(SymeNixDatabaseContract.Journal.JID));
            jidForDiaryEntry.add(jid);
        }
        c.close();
        return jidForDiaryEntry;
    }

    /**
     * this method is for getting the id of the last row of journal table
     * @return int
     */
    public int getLastRowId()
    {
        // Walks every journal row in the order the unsorted query returns them and keeps the JID
        // of the last one read; an empty table gives 0.
        int lastid =0;
        Cursor c= this.db.query(SymeNixDatabaseContract.Journal.TABLE_NAME, new String[]{"*"}, null, null, null, null, null);
        while(c.moveToNext())
        {
            lastid = c.getInt(c.getColumnIndex(SymeNixDatabaseContract.Journal.JID));
        }
        c.close();
        return lastid;
    }

    /**
     * Each field goes through String.valueOf before binding, so a null object is stored as the
     * text null; journal_id is bound as its getter returns it.
     */
    public void addImage(JournalImage ji)
    {
        String q="insert  into journal_image(im_url ," +
                "im_tag ," +
                "im_latitude ," +
                "im_longitude," +
                "cap_date," +
                "journal_id ) values (?,?,?,?,?,?)";
        this.db.execSQL(q, new Object[]{String.valueOf(ji.getImage_url()),
                String.valueOf(ji.getImage_tag()),
                String.valueOf(ji.getImage_latitude()),
                String.valueOf(ji.getImage_longitude()),
                String.valueOf(ji.getCapture_date()),
                ji.getJournal_id()});
    }


//  Journal Table
public void addJournal(Journal j)
{
    // No journal_id is supplied, so its value depends on the table definition; the four text
    // fields use the same String.valueOf conversion as addImage.
    String q="insert into journal(journal_description,journal_create_date,journal_update_date,journal_date) values (?,?,?,?)";
    this.db.execSQL(q, new Object[]{String.valueOf(j.getJournal_description()),
            String.valueOf(j.getJournal_create_date()),
            String.valueOf(j.getJournal_update_date()),
            String.valueOf(j.getJournal_date())});
}

    /**
     * Rewrites all four fields of every journal row whose description equals jdescription, so rows
     * that share a description all change together.
     */
    public void updateJournal(Journal j, String jdescription)
    {
        String q = "update journal set journal_description= ?"+
                ",journal_create_date=?"+
                ",journal_update_date=?"+
                ",journal_date=?"+
                " where journal_description=?";
        this.db.execSQL(q, new Object[]{String.valueOf(j.getJournal_description()),
                String.valueOf(j.getJournal_create_date()),
                String.valueOf(j.getJournal_update_date()),
                String.valueOf(j.getJournal_date()),
                String.valueOf(jdescription)});
    }

    /**
     * Matches rows by im_tag; every image with that tag gets the new tag, coordinates and capture
     * date, while im_url and journal_id keep their values.
     */
    public void updateJournalImage(JournalImage ji, String imgTag)
    {
        String q = "update journal_image set im_tag = ?"+
                ",im_latitude = ?"+
                ",im_longitude = ?"+
                ",cap_date = ?"+
                " where im_tag = ?";

        this.db.execSQL(q, new Object[]{String.valueOf(ji.getImage_tag()),
                String.valueOf(ji.getImage_latitude()),
                String.valueOf(ji.getImage_longitude()),
                String.valueOf(ji.getCapture_date()),
                String.valueOf(imgTag)});
    }

    /**
     * Runs the same statement as updateJournal, matching rows whose description equals
     * descriptionOfSameDate.
     */
    public void updateNewJournal(Journal jUpdate, String descriptionOfSameDate)
    {
        String q = "update journal set journal_description = ?"+
                ",journal_create_date = ?"+
                ",journal_update_date = ?"+
                ",journal_date = ?"+
                " where journal_description = ?";
        this.db.execSQL(q, new Object[]{String.valueOf(jUpdate.getJournal_description()),
                String.valueOf(jUpdate.getJournal_create_date()),
                String.valueOf(jUpdate.getJournal_update_date()),
                String.valueOf(jUpdate.getJournal_date()),
                String.valueOf(descriptionOfSameDate)});
    }






    /**
     * Deletes every journal row whose description exactly equals jdescription.
     */
    public void deleteJournal(Journal j, String jdescription)
    {
        String q = "delete from journal where journal_description = ?";

        this.db.execSQL(q, new Object[]{String.valueOf(jdescription)});
    }

    /**
     * Deletes the journal rows with this id, writing the int into the SQL text; this statement
     * touches only the journal table.
     */
    public void deleteJournalId(int  jid)
    {
        String q = "delete from journal where journal_id = "+jid;

        this.db.execSQL(q);
    }

    /**
     * Removes every image row holding this url, whichever journal it belongs to.
     */
    public void deleteImage(String imgUrl)
    {
        String q = "delete from journal_image where im_url = ?";
        this.db.execSQL(q, new Object[]{String.valueOf(imgUrl)});
    }

    /**
     * Removes all image rows whose journal_id equals jId, that is every image of one journal
     * entry.
     */
    public void deleteImageID(int jId)
    {
        String q = "delete from journal_image where journal_id = "+jId;
        this.db.execSQL(q);
    }

    /**
     * Runs the same delete by id as deleteJournalId.
     */
    public void deleteJournal(int  jid)
    {
        String q = "delete from journal where journal_id = "+jid;

        this.db.execSQL(q);
    }

    /**
     * Returns the description of the last journal row read for this date, or null if none; earlier
     * rows with the same date are read and dropped.
     */
    public String getDescriptionOfDate(String date)
    {
        String strdate =null;
        Cursor c = this.db.rawQuery("select journal_description from journal where journal_date = ?",new String[]{String.valueOf(date)});

        while (c.moveToNext())
        {
            strdate = c.getString(c.getColumnIndex(SymeNixDatabaseContract.Journal.DESCRIPTION));

        }
        c.close();
        return strdate;

    }

    /**
     * Inverse of getDescriptionOfDate: the date for a description, last match wins, null when
     * absent.
     */
    public String getJournalDateForDescription(String description)
    {
        String jdate =null;
        Cursor c = this.db.rawQuery("select journal_date from journal where journal_description = ?",new String[]{String.valueOf(description)});

        while (c.moveToNext())
        {
            jdate = c.getString(c.getColumnIndex(SymeNixDatabaseContract.Journal.JOURNAL_DATE));

        }
        c.close();
        return jdate;
    }

    /**
     * Maps a description to its journal id; 0 comes back when no row matches, so 0 is the
     * not-found value.
     */
    public int getJournalId(String jdescription)
    {
        int jid =0;
        Cursor c = this.db.rawQuery("select journal_id from journal where journal_description = ?",new String[]{String.valueOf(jdescription)});

        while (c.moveToNext())
        {
            jid = c.getInt(c.getColumnIndex(SymeNixDatabaseContract.Journal.JID));

        }
        c.close();
        return jid;
    }

    /**
     * Returns every im_url of images with this journal_id, read by column name.
     */
    public ArrayList<String> getImgUrlListFromDescription(int jid)
    {
        ArrayList<String> imgUrlList = new ArrayList<>();
        Cursor c = this.db.rawQuery("select im_url from journal_image where journal_id ="+jid,null);
        while (c.moveToNext())
        {
            String imUrl = c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_URL));
            imgUrlList.add(imUrl);
        }
        c.close();
        return imgUrlList;
    }

    /**
     * Tag counterpart of getImgUrlListFromDescription, collecting im_tag for one journal_id.
     */
    public ArrayList<String> getImgTagListFromDescription(int j_id)
    {
        ArrayList<String> imgTagList = new ArrayList<>();
        Cursor c = this.db.rawQuery("select im_tag from journal_image where journal_id ="+j_id,null);
        while (c.moveToNext())
        {
            imgTagList.add(c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_TAG)));
        }
        c.close();
        return imgTagList;
    }

    /**
     * Logs each value at error level, then rewrites all four fields of the rows with this id; as
     * rows are found by id, a changed description does not stop the match the way it would in
     * updateJournal.
     */
    public void updateJournalId(Journal j, int jid)
    {
        Log.e("jid = ",Integer.toString(jid));
        Log.e("description = ",String.valueOf(j.getJournal_description()));
        Log.e("create date = ",String.valueOf(j.getJournal_create_date()));
        Log.e("Update date = ",String.valueOf(j.getJournal_update_date()));
        Log.e("Journal date = ",String.valueOf(j.getJournal_date()));
        String q ="update journal set journal_description = ?"+
                ",journal_create_date = ?"+
                ", journal_update_date = ?"+
                ",journal_date = ?"+
                " where journal_id = "+jid;
        this.db.execSQL(q, new Object[]{String.valueOf(j.getJournal_description()),
                String.valueOf(j.getJournal_create_date()),
                String.valueOf(j.getJournal_update_date()),
                String.valueOf(j.getJournal_date())});
    }

    /**
     * Collects im_tag of every journal_image row by column name, in query order.
     */
    public ArrayList<String> getImgTagArrayList()
    {
        ArrayList<String> imgTagArrayList = new ArrayList<>();
        Cursor c = this.db.rawQuery("select im_tag from journal_image",null);
        while (c.moveToNext())
        {
            String tag = c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_TAG));
            imgTagArrayList.add(tag);
        }
        c.close();
        return imgTagArrayList;
    }

    /**
     * Finds the journal that owns an image tag; with repeated tags the last row read wins, and 0
     * means no match.
     */
    public int getJid(String imgTag)
    {
        int journal_id=0;
        Cursor c = this.db.rawQuery("select journal_id from journal_image where im_tag = ?",new String[]{String.valueOf(imgTag)});
        while (c.moveToNext())
        {
            journal_id = c.getInt(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.JID));
        }
        c.close();
        return journal_id;
    }
    /**
     * Same tag lookup as getJid, returning the image url, or null when the tag is not found.
     */
    public String getImUrl(String imgTag)
    {
        String image_url=null;
        Cursor c = this.db.rawQuery("select im_url from journal_image where im_tag = ?",new String[]{String.valueOf(imgTag)});
        while (c.moveToNext())
        {
            image_url = c.getString(c.getColumnIndex(SymeNixDatabaseContract.JournalImage.IM_URL));
        }
        c.close();
        return image_url;
    }

    /**
     * Returns the journal_date of the journal with this id, or null if none exists.
     */
    public String getJournaldate(int jid)
    {
        String journal_Date=null;
        Cursor c = this.db.rawQuery("select journal_date from journal where journal_id ="+jid,null);
        while (c.moveToNext())
        {
            journal_Date = c.getString(c.getColumnIndex(SymeNixDatabaseContract.Journal.JOURNAL_DATE));
        }
        c.close();
        return journal_Date;
    }

    /**
     * BETWEEN compares the text values and includes both ends, so the stored date text must sort
     * in date order for the range to be right.
     */
    public ArrayList<String> getEntryBetweenDate(String startDate, String endDate)
    {
        ArrayList<String> descriptionList = new ArrayList<>();
        // the lower bound is the bare start date, which sorts before every value stored on that
        // date; the upper bound is the end date directly followed by '00:00:00'
        Cursor c = db.rawQuery("SELECT journal_description FROM journal WHERE journal_date BETWEEN ? AND ?",new String[]{startDate,endDate+"'00:00:00"});
        while (c.moveToNext())
        {
            String description = c.getString(c.getColumnIndex(SymeNixDatabaseContract.Journal.DESCRIPTION));
            descriptionList.add(description);
        }
        c.close();
        return descriptionList;
    }

    /**
     * GROUP BY on JOURNAL_DATE makes SQLite return one row per distinct date, and column 4 of that
     * row is read by position; for example, three rows on two dates give a list of two.
     */
    public ArrayList<String> getDistinctDateList()
    {
        ArrayList<String> distinctDateList = new ArrayList<>();
        Cursor cursor = this.db.query(true, SymeNixDatabaseContract.Journal.TABLE_NAME, new String[]{"*"}, null, null, SymeNixDatabaseContract.Journal.JOURNAL_DATE, null, null, null);
        while (cursor.moveToNext())
        {
            String date = cursor.getString(4);
            distinctDateList.add(date);
        }
        cursor.close();
        return distinctDateList;
    }
}
