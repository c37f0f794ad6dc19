package com.talnemex.utils;

import android.os.Bundle;
import android.os.Parcel;

import com.talnemex.baselib.app.ApplicationBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Bundles kept in the app's cache directory, by name or by URL. All instances share one store,
 * held in memory and written to a file per entry.
 */
public class BundlesCache {
	private static final Map<String, Bundle> sBundles = new HashMap<String, Bundle>();
	private static final Executor sWriter = Executors.newSingleThreadExecutor();
	private static final Object sFileLock = new Object();
	private static final int BUFFER_SIZE = 8192;

	/** The bundle stored under the name (a copy), or an empty bundle. */
	public Bundle get(String key) {
		return read("bundle_" + key);
	}

	public void put(String key, Bundle bundle) {
		put(key, bundle, false);
	}

	/** Stores a copy of the bundle; the file is written now when sync, otherwise in the background. */
	public void put(String key, Bundle bundle, boolean sync) {
		write("bundle_" + key, bundle, sync);
	}

	public Bundle getByUrl(String url) {
		return read(ParcelUtil.getCacheName(url) + ".bundle");
	}

	public void putByUrl(String url, Bundle bundle) {
		write(ParcelUtil.getCacheName(url) + ".bundle", bundle, false);
	}

	private static Bundle read(String name) {
		synchronized (sBundles) {
			Bundle bundle = sBundles.get(name);
			if (bundle == null) {
				bundle = new Bundle();
				Parcel parcel = ParcelUtil.load(file(name), BUFFER_SIZE);
				try {
					if (parcel.dataSize() > 0) {
						bundle = parcel.readBundle(ParcelUtil.mBundleClassLoader);
					}
				} catch (RuntimeException e) {
					LogTv.e("BundlesCache", "Broken cache file ", name, ": ", e);
				} finally {
					parcel.recycle();
				}
				sBundles.put(name, bundle);
			}
			return new Bundle(bundle);
		}
	}

	private static void write(final String name, Bundle bundle, boolean sync) {
		final Bundle copy = new Bundle(bundle);
		synchronized (sBundles) {
			sBundles.put(name, copy);
		}
		Runnable save = new Runnable() {
			@Override
			public void run() {
				synchronized (sFileLock) {
					synchronized (sBundles) {
						if (sBundles.get(name) != copy) {
							return;
						}
					}
					Parcel parcel = Parcel.obtain();
					try {
						parcel.writeBundle(copy);
						ParcelUtil.save(parcel, file(name));
					} finally {
						parcel.recycle();
					}
				}
			}
		};
		if (sync) {
			save.run();
		} else {
			sWriter.execute(save);
		}
	}

	private static File file(String name) {
		return new File(ApplicationBase.getInstance().getCacheDir(), name);
	}
}
