package com.talnemex.baselib.parcelables;

import android.os.Parcelable;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

public interface IImage extends Parcelable {

	boolean isEmpty();

	String getImageUrl();

	/**
	 * The url with size placeholders left in.
	 */
	String getTemplateUrl();

	String getImageUrl(int width, int height);

	String getImageUrl(int width, int height, ImageView.ScaleType scaleType);

	/**
	 * In milliseconds; 0 means the image does not change.
	 */
	int getRefreshRate();

	int getRefreshRate(TimeUnit unit);

	/**
	 * 0 when the size is unknown.
	 */
	default int getOriginalWidth() {
		return 0;
	}

	default int getOriginalHeight() {
		return 0;
	}
}
