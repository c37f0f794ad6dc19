package com.talnemex.utils.http;

import java.util.HashMap;

/**
 * The ETag last received for each url, sent back as If-None-Match.
 */
public class CachingHeaders {

	public static class CachingHeaderData {
		public final String etag;

		public CachingHeaderData(String etag) {
			this.etag = etag;
		}
	}

	private static final CachingHeaders INSTANCE = new CachingHeaders();

	private final HashMap<String, CachingHeaderData> mData = new HashMap<String, CachingHeaderData>();

	public static CachingHeaders get() {
		return INSTANCE;
	}

	public synchronized CachingHeaderData getData(String url) {
		return mData.get(url);
	}

	/**
	 * A null tag forgets the url.
	 */
	public synchronized void setTag(String url, String etag) {
		if (etag == null) {
			mData.remove(url);
		} else {
			mData.put(url, new CachingHeaderData(etag));
		}
	}
}
