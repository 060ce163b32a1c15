package com.symenix.pragapp.babyinfo;

/**
 * Memory cache of the screens' bitmaps; android.util.LruCache does the work.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
