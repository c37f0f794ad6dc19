package com.talnemex.utils;

import com.talnemex.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class ImageBuffer extends StreamBuffer implements Runnable {
	
	private static final String TAG = "ImageBuffer";

	// Image type tag values
	public static final int TYPE_ERROR = -1;
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_GIF = 1;
	public static final int TYPE_PNG = 2;
	public static final int TYPE_JPG = 3;
	
	// Headers for image type detection
	private static final String HEAD_GIF = "GIF";
	private static final String HEAD_PNG = "PNG";
	private static final String HEAD_JPG = new String(new char[]{0xFFD8});
	
	// Saving image into cache file
	private final File mCacheDir;
	private String mUrl;
	private boolean mExecutor;

	public ImageBuffer(int size) {
		super(size);
		mCacheDir = Application.getInstance_2().getCacheDir();
	}

	/** Returns image URL
	 * @return URL or null, if buffer loaded from stream
	 */
	public String getUrl() {
		return mUrl;
	}

	/** Sets URL
	 * @param url URL string
	 */
	public void setUrl(String url) {
		mUrl = url;
	}
	
	/** Saves image into file
	 */
	public void save(ExecutorService executor) {
		if (executor == null) {
			mExecutor = false;
			run();
		} else {
			mExecutor = true;
			executor.submit(this);
		}
	}
	
	/** Loads image from file
	 * @param url Image URL
	 */
	public static ImageBuffer load(String url) {
		FileInputStream fis = null;
		try {
			final File f = new File(Application.getInstance_2().getCacheDir(), ParcelUtil.getCacheName(url));
			fis = new FileInputStream(f);
			ImageBuffer buf = new ImageBuffer((int)f.length());
			buf.read(fis);
			fis.close();
			return buf;
		} catch (FileNotFoundException e) {
			LogTv.d(TAG, "File not found - " + ParcelUtil.getCacheName(url));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/** Checks for image, existing in cache
	 * @param url Image URL
	 * @return True, in case, image is in cache, otherwise - false
	 */
	public static boolean isCached(String url) {
		boolean res = false;
		try {
			final File ff = new File(Application.getInstance_2().getCacheDir(), ParcelUtil.getCacheName(url));
			res = ff.exists();
		} catch (Throwable e) {
		}
		return res;
	}

	@Override
	public void run() {
		if (mExecutor) android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		FileOutputStream fos = null;
		File f = null;
		try {
			f = new File(mCacheDir, ParcelUtil.getCacheName(mUrl));
			fos = new FileOutputStream(f);
			fos.write(getBuffer(), 0, size());
		} catch (Throwable e) {
			e.printStackTrace();
			FileUtil.closeSilent(fos);
			if (f != null) f.delete();
		} finally {
			FileUtil.closeSilent(fos);
			FileUtil.closeSilent(this);
		}
	}
	
	public static int getType(ImageBuffer imb) {
		// Determining image type
		int type = TYPE_DEFAULT;
		final byte[] buf = imb.getBuffer();
		if (buf.length >= 6) {
			final StringBuilder sb = new StringBuilder(6);
			for (int i = 0; i < 6; i++) { sb.append((char)buf[i]); }
			final String str = sb.toString();
			if (str.startsWith(HEAD_GIF)) {
				type = TYPE_GIF;
			} else if (str.startsWith(HEAD_PNG, 1)) {
				type = TYPE_PNG;
			} else if (str.startsWith(HEAD_JPG, 1)) {
				type = TYPE_JPG;
			}
		} else {
			type = TYPE_ERROR;
		}
		return type;
	}
}
