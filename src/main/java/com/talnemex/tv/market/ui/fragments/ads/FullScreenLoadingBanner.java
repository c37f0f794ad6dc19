/*
 * Shows an advertisement image inside a full-screen loading fragment. The factories store the
 * channel and advert data in the arguments, and onCreate passes the advert URL to setUrl. When a
 * loader delivers an ImageBuffer, the bitmap is decoded, scaled to fit the banner view and
 * displayed. The work is submitted to a cached thread pool but posted straight back to the UI
 * thread, so mBanner and mBitmap are only touched there. mBitmap keeps the bitmap on screen so the
 * next load can recycle it.
 */
package com.talnemex.tv.market.ui.fragments.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnemex.R;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.ImageBuffer;
import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FullScreenLoadingBanner extends FullScreenLoadingBannerBase {

	public static final String ADVERTISEMENT = "advert";
	public static final String TAG = "Banner";

	protected ImageView mBanner;
	/**
	 * Bitmap currently shown in mBanner; it is recycled and cleared at the start of each load so
	 * that old and new images are not both held.
	 */
	protected Bitmap mBitmap;

	private int containerWidth;
	private int containerHeight;

	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	private View mView;

	public static FullScreenLoadingBanner newInstanceAdIMG(String chName, String chLogoUrl, String chBitrate, Advertisement advert) {

		Bundle params = new Bundle(3);

		params.putString("chName", chName);
		params.putString("chLogo", chLogoUrl);
		params.putString("chBitr", chBitrate);

		params.putParcelable(ADVERTISEMENT, advert);

		FullScreenLoadingBanner fr = new FullScreenLoadingBanner();
		fr.setArguments(params);

		return fr;

	};

	/**
	 * A null bundle is replaced with a new one; otherwise the caller's own bundle gets the "aTag"
	 * entry added to it.
	 */
	public static final FullScreenLoadingBanner newInstanceIMG(Bundle args) {
		if (args == null) {
			args = new Bundle();
		}
		FullScreenLoadingBanner fr = new FullScreenLoadingBanner();

		args.putString("aTag", TAG);

		fr.setArguments(args);
		return fr;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an advert no URL is set.
		if (mAdvert != null) {
			setUrl(mAdvert.mUrl);
		}
	}

	@Override
	protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fullscreen_loading_banner_down, container, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mView = v;

		// The layout may lack this view, so every later use of mBanner checks for null.
		mBanner = (ImageView) v.findViewById(R.id.banner);

		if (mAdvert != null && mBanner != null) {
			mBanner.setBackgroundColor(mAdvert.mBackground);
			mBanner.setOnClickListener(this);
		}
		return v;
	}

	@Override
	public void onLoadFinished(Loader<ImageBuffer> loader, final ImageBuffer imageBuffer) {
		super.onLoadFinished(loader, imageBuffer);

		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				final Activity activity = getActivity();
				// Stops if the fragment is detached from its activity or its view has not been
				// created.
				if (activity == null || mBanner == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The image is cleared before recycling so the view never draws a recycled
						// bitmap.
						if (mBanner != null) {
							mBanner.setImageBitmap(null);
						}
						if (mBitmap != null) {
							mBitmap.recycle();
							mBitmap = null;
						}
						System.gc();
						try {
							Bitmap rawBitmap = BitmapFactory.decodeByteArray(imageBuffer.getBuffer(), 0, imageBuffer.size());
							if (rawBitmap == null) {
								sendEventError(405L, "Can`t decode image");
							} else {
								try {
									imageBuffer.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								double koef;
								int h, w;
								double koef1, koef2;
								int resH, resW;

								int realH = rawBitmap.getHeight();
								int realW = rawBitmap.getWidth();

								h = mBanner.getHeight();
								w = mBanner.getWidth();

								LogTv.d(TAG, "BannerLoaded: realW #" + realW + " realH #" + realH + " w #" + w + " h #" + h);

								// onBannerLoaded fires only for images wider and taller than 10
								// pixels.
								if (realH > 10 && realW > 10) {
									onBannerLoaded();
								}

								koef1 = ((double) h) / (double) realH;
								koef2 = ((double) w) / (double) realW;
								LogTv.d(TAG, "koef1 #" + koef1 + " koef2 #" + koef2);

								// The smaller ratio makes the image fit inside the banner and
								// keeps its aspect ratio, which can also enlarge it. For example,
								// an 800x600 image in a 1280x720 banner gives koef1 1.2 and koef2
								// 1.6, so koef is 1.2 and the result is 960x720.
								koef = Math.min(koef1, koef2);
								resH = (int) ((double) realH * (double) koef);
								resW = (int) ((double) realW * (double) koef);

								LogTv.d(TAG, "resW #" + resW + " resH #" + resH);

								// Не удалось понять, как избежать двойного
								// использования памяти при максимально возможном
								// изображении
								if (koef != 1 && resW > 0 && resH > 0) {
									// If the banner has not been laid out, w or h is 0, so the
									// result size is 0 and the raw bitmap is shown unscaled.
									Bitmap bmp = Bitmap.createScaledBitmap(rawBitmap, resW, resH, true);
									mBanner.setImageBitmap(bmp);
									// createScaledBitmap can return its input unchanged, and
									// recycling it then would destroy the bitmap just displayed.
									if (bmp != rawBitmap) {
										rawBitmap.recycle();
									}
									mBitmap = bmp;
								} else {
									mBanner.setImageBitmap(rawBitmap);
									mBitmap = rawBitmap;
								}
							}
						} catch (Exception e) {
							LogTv.e(TAG, "Cannot create bitmap id=" + mAdvert.mId + " '" + mAdvert.mUrl + "'");
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							LogTv.e(TAG, "OutOfMemory error bitmap id=" + mAdvert.mId + " '" + mAdvert.mUrl + "'");
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<ImageBuffer> loader) {
	}

	@Override
	protected void preventJumping(boolean onHide) {
		// INVISIBLE keeps the banner's layout space, so hiding it does not shift the surrounding
		// views.
		int visibility = onHide ? View.INVISIBLE : View.VISIBLE;
		if (mBanner != null) {
			mBanner.setVisibility(visibility);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		sendAnalytics("aTag");
	}

}
