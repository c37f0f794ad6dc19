/*
 * Tracks whether a SurfaceView's surface exists and forwards the holder's callbacks to an optional
 * outer callback, which may be set later or cleared. The adapter registers itself on the holder at
 * construction and unregisters in onDestroy; setToPlayer hands the player the holder.
 */
package com.talnemex.tv.player;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.widgets.PlayerHolder;

/**
 * The video drawn on a SurfaceView; the callback hears the SurfaceHolder's own callbacks.
 */
public class SurfaceAdapter extends SurfaceAdapterAbstract implements SurfaceHolder.Callback {
	private final SurfaceView mSurfaceView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; false until the first creation.
	 */
	private boolean mReady;

	public SurfaceAdapter(SurfaceView view, SurfaceHolder.Callback callback) {
		super(view, callback);
		mSurfaceView = view;
		view.getHolder().addCallback(this);
	}

	/** For a PlayerHolder: its owner sets the callback later. */
	public static SurfaceAdapter init(SurfaceView view, PlayerHolder holder) {
		// The holder argument is not used; the callback starts as null.
		return new SurfaceAdapter(view, null);
	}

	@Override
	public boolean isSurfaceReady() {
		return mReady;
	}

	@Override
	public void setToPlayer(TalneMexMediaPlayer player) {
		player.setDisplay(mSurfaceView.getHolder());
	}

	@Override
	public void onDestroy() {
		mSurfaceView.getHolder().removeCallback(this);
		// Cleared as well, so the outer callback hears nothing more.
		mCallback = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before forwarding, so the callback already sees isSurfaceReady as true.
		mReady = true;
		if (mCallback != null)
			mCallback.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCallback != null)
			mCallback.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared before forwarding, so during surfaceDestroyed the callback already sees the
		// surface as gone.
		mReady = false;
		if (mCallback != null)
			mCallback.surfaceDestroyed(holder);
	}
}
