package com.talnemex.utils;

import android.os.Bundle;
import android.util.LruCache;

/** Bundles kept in memory only, the least recently used dropped beyond maxSize entries. */
public class LruBundlesCache {
	private final LruCache<String, Bundle> mCache;

	public LruBundlesCache(int maxSize) {
		mCache = new LruCache<String, Bundle>(maxSize);
	}

	/** The stored bundle, or an empty one. */
	public Bundle get(String key) {
		Bundle bundle = mCache.get(key);
		return bundle != null ? bundle : new Bundle();
	}

	public void put(String key, Bundle bundle) {
		mCache.put(key, bundle);
	}

	public Bundle getByUrl(String url) {
		return get(ParcelUtil.getCacheName(url));
	}

	public void putByUrl(String url, Bundle bundle) {
		put(ParcelUtil.getCacheName(url), bundle);
	}

	public void evictAll() {
		mCache.evictAll();
	}
}
