/*
 * Provides a process-wide in-memory cache mapping String keys to any object, backed by xUtils'
 * LruMemoryCache with a limit of MAX_CACHE_SIZE. getInstance lazily creates the shared instance
 * under double-checked locking. The constructor is public, so any instance created directly holds
 * its own separate map.
 */
package com.ixvebex.app.util;

import com.lidroid.xutils.cache.LruMemoryCache;

/**
 * 用于缓存和读取内容
 * 
 */
public class CacheUtils {
	private static final int MAX_CACHE_SIZE = 32;
	private LruMemoryCache<String, Object> lruMemoryMap = null;
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
	 * other threads.
	 */
	private static volatile CacheUtils instance = null;

	public CacheUtils() {
		lruMemoryMap = new LruMemoryCache<String, Object>(MAX_CACHE_SIZE);
	}

	public static CacheUtils getInstance() {
		if (instance == null) {
			synchronized (CacheUtils.class) {
				if (instance == null) {
					instance = new CacheUtils();
				}
			}
		}

		return instance;
	}

	public void putCache(String key, Object value) {
		lruMemoryMap.put(key, value);
	}

	public Object getCache(String key) {
		return lruMemoryMap.get(key);
	}

	public void remove(String key) {
		lruMemoryMap.remove(key);
	}

	public void clear() {
		// evictAll empties the shared map for every caller of getInstance.
		lruMemoryMap.evictAll();
	}
}
