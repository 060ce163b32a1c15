package com.symenix.pragapp.diary;

/**
 * Held as a field by DiaryEntryListActivity; nothing is called on it.
 */
public class ImageLoader {

}
