/*
 * Loads an ImageBuffer for one URL on a background thread. When the class is loaded, it installs a
 * default java.net.ResponseCache that keeps response bodies and headers as files in the app cache
 * directory. A load first tries ImageBuffer.load, then opens a URLConnection with caching on, so
 * that connection reads from or writes to this cache through get and put. Headers are stored
 * beside each body in a file with the _header suffix: writeHeadersToFile encodes them as a Parcel
 * and readHeadersFromFile decodes them.
 */
package com.talnemex.utils;

import android.content.Context;
import android.os.Parcel;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.talnemex.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CachesStreamLoader extends AsyncTaskLoader<ImageBuffer> {

	private static final String TAG = "CachesStreamLoader";
	private static final String HEADER_FILE = "_header";

	private final String mImageUrl;
	/**
	 * Set during class initialisation, so the application instance must already exist when this
	 * class is first loaded; the response cache below reads it.
	 */
	static File mCacheDir = Application.getInstance().getCacheDir();

	static {
		// ResponseCache.setDefault is process-wide, so every URLConnection that uses caches goes
		// through this cache, not only the ones opened by this loader.
		java.net.ResponseCache.setDefault(new java.net.ResponseCache() {
			@Override
			public java.net.CacheResponse get(final URI uri, final String requestMethod, Map<String, List<String>> requestHeaders) throws IOException {
				java.net.CacheResponse res = null;
				// A null or empty cache name means the URL is not cached; get then returns null
				// and the connection goes to the network.
				String cache = ParcelUtil.getCacheName(uri.toString());
				if (!TextUtils.isEmpty(cache)) {
					final File f = new File(mCacheDir, cache);
					final File fh = new File(mCacheDir, cache + HEADER_FILE);
					// A hit needs only the body file; if the header file is absent or empty,
					// getHeaders returns null.
					if (f.exists()) {
						res = new java.net.CacheResponse() {
							public Map<String, List<String>> getHeaders() throws IOException {
								return readHeadersFromFile(fh);
							}

							public InputStream getBody() throws IOException {
								return new FileInputStream(f);
							}
						};
					}
				}
				return res;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection conn) throws IOException {
				CacheRequest req = null;
				final String cache = ParcelUtil.getCacheName(conn.getURL().toString());
				if (!TextUtils.isEmpty(cache)) {
					final File f = new File(mCacheDir, cache);
					final File fh = new File(mCacheDir, cache + HEADER_FILE);
					// Headers are written as soon as put is called, before any body bytes, so a
					// header file can exist for a body that never completes.
					writeHeadersToFile(conn.getHeaderFields(), fh);
					req = new CacheRequest() {
						private volatile File tmp;
						private volatile boolean aborted;

						public void abort() {
							//can delete partial content
							aborted = true;
							if (tmp != null) {
								tmp.delete();
							}
						}

						public OutputStream getBody() throws IOException {
							// The body is first written to a temporary file in the same directory,
							// so get never opens a half-written body file.
							final File t = File.createTempFile(cache + "_tmp", null, mCacheDir);
							tmp = t;
							return new FileOutputStream(t) {
								@Override
								public void close() throws IOException {
									super.close();
									// On close the temporary file replaces the body file unless
									// abort was called; if the rename fails the temporary file is
									// deleted.
									if (!aborted && t.exists() && !t.renameTo(f)) {
										t.delete();
									}
								}
							};
						}
					};
				}
				return req;
			}
		});
	}

	private ImageBuffer mData;

	public CachesStreamLoader(Context ctx, String url) {
		super(ctx);
		mImageUrl = url;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// A held result is delivered again without reloading; otherwise loadInBackground is
		// started.
		if (mData != null) {
			deliverResult(mData);
		} else {
			forceLoad();
		}
	}

	@Override
	public ImageBuffer loadInBackground() {
		// A non-null result from ImageBuffer.load skips the network entirely.
		ImageBuffer result = ImageBuffer.load(mImageUrl);
		if (result == null) {
			try {
				URL url = new URL(mImageUrl);
				URLConnection con = url.openConnection();
				// Lets the connection consult the default response cache installed above.
				con.setUseCaches(true);
				InputStream is = con.getInputStream();
				if (is != null) {
					try {
						ImageBuffer ib = new ImageBuffer(0);
						ib.setUrl(mImageUrl);
						ib.read(is);
						result = ib;
					} finally {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}
				}
			} catch (Exception e) {
				// Any failure, such as a malformed URL or a read error, ends with a null result
				// for the caller.
				LogTv.e(TAG, "" + e);
				result = null;
			}
		}
		return result;
	}

	static Map<String, List<String>> readHeadersFromFile(File f) {
		Map<String, List<String>> result = null;
		try {
			// File.length is zero for a missing file, so a missing header file yields null rather
			// than an empty map.
			int sz = (int) f.length();
			if (sz > 0) {
				InputStream is = new FileInputStream(f);
				byte[] data = new byte[sz];
				is.read(data);
				is.close();
				Parcel p = Parcel.obtain();
				// Layout: an int entry count, then for each entry the key string, an int value
				// count and that many value strings; the position is reset so reading starts at
				// the count.
				p.unmarshall(data, 0, data.length);
				p.setDataPosition(0);
				result = new HashMap<String, List<String>>();
				sz = p.readInt();
				for (int i = 0; i < sz; i++) {
					String k = p.readString();
					int lsz = p.readInt();
					List<String> vl = new ArrayList<String>();
					for (int j = 0; j < lsz; j++) {
						String v = p.readString();
						vl.add(v);
					}
					result.put(k, vl);
				}
				p.recycle();
			}
		} catch (Exception e) {
			LogTv.e(TAG, "" + e);
		}
		return result;
	}

	static void writeHeadersToFile(Map<String, List<String>> m, File f) {
		try {
			Parcel p = Parcel.obtain();
			// Any exception here is only logged, which can leave the header file missing or partly
			// written.
			p.writeInt(m.size());
			Set<String> keys = m.keySet();
			for(String k : keys) {
				p.writeString(k);
				List<String> vl = m.get(k);
				int lsz = vl.size();
				p.writeInt(lsz);
				for (int j = vl.size() - 1; j >= 0; --j) {
					p.writeString(vl.get(j));
				}
			}
			OutputStream os = new FileOutputStream(f);
			os.write(p.marshall());
			os.close();
			p.recycle();
		} catch (Exception e) {
			LogTv.e(TAG, "" + e);
		}
	}
}
