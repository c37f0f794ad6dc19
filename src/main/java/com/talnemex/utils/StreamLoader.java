/*
 * Loads an image into an ImageBuffer on a background thread, first from its cache file and
 * otherwise over HTTP. With mOpenImage false it acts as a low-priority prefetch that writes the
 * download to the cache; with it true the buffer is returned without saving.
 */
package com.talnemex.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class StreamLoader extends AsyncTaskLoader<ImageBuffer> {
	
	private static final String TAG = "StreamLoader";
	
	private final String mImageUrl;
	private ImageBuffer mData;
	private boolean mOpenImage;

	public StreamLoader(Context context, String imageUrl, boolean openImage) {
		super(context);
		mImageUrl = imageUrl;
		mOpenImage = openImage;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// Amounts to mOpenImage or not yet cached, so prefetching an already cached URL starts
		// nothing.
		if (mOpenImage || (!mOpenImage && !ImageBuffer.isCached(mImageUrl))) {
			if (mData != null) {
				deliverResult(mData);
			} else {
				forceLoad();
			}
		}
	}

	@Override
	public ImageBuffer loadInBackground() {
		ImageBuffer buf = ImageBuffer.load(mImageUrl);
		if (buf != null) {
			return buf;
		}
		if (!mOpenImage) android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		final HttpClient httpClient = BaseDownload.getHttpClient();
		try {
			// The URL is encoded except for :/?=&#+ so its scheme, path and query separators
			// survive.
			final HttpGet request = new HttpGet(Uri.encode(mImageUrl, ":/?=&#+"));
			final HttpResponse response = httpClient.execute(request);
			final StatusLine line = response.getStatusLine();
			if (line != null) {
				final int code = line.getStatusCode();
				if (code == HttpStatus.SC_OK) {
					final HttpEntity entity = response.getEntity();
					if (entity != null) {
						final ImageBuffer ib = new ImageBuffer((int)entity.getContentLength());
						ib.setUrl(mImageUrl);
						ib.read(entity.getContent());
						if (!mOpenImage)  {
							// A null executor makes save write the cache file on this loader
							// thread before returning.
							ib.save(null);
						}
						return ib;
					}
				}
			}
		} catch (Exception e) {
	        // Exceptions are only logged; they, a non-200 status, a missing status line or a
	        // missing entity all end in null.
	        LogTv.e(TAG, String.valueOf(e));
		}
		return null;
	}
}
