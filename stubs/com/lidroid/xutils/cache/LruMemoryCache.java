package com.lidroid.xutils.cache;

import android.util.LruCache;

/**
 * Stands in for xUtils 2's LruMemoryCache (a copy of Android's LruCache): entries past maxSize
 * are evicted least recently used first.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
