/*
 * Wraps a TextureView's SurfaceTexture in a Surface and reports its life to a
 * SurfaceHolder.Callback, passing null for the holder and 0 for the format. The Surface field is
 * the ready state. It is created when a texture becomes available, or at construction if one
 * already is, and released and nulled when the texture or the adapter is destroyed. setToPlayer
 * hands that Surface, possibly null, to the player.
 */
package com.talnemex.tv.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.talnemex.widgets.PlayerHolder;

/**
 * The video drawn on a TextureView. Its texture's life is reported to the callback as the
 * SurfaceHolder callbacks (with no holder).
 */
public class SurfaceAdapterTexture extends SurfaceAdapterAbstract implements TextureView.SurfaceTextureListener {
	private final TextureView mTextureView;
	/**
	 * Non-null exactly while a texture is available and not yet released; isSurfaceReady reads
	 * this.
	 */
	private Surface mSurface;

	public SurfaceAdapterTexture(TextureView view, SurfaceHolder.Callback callback) {
		super(view, callback);
		mTextureView = view;
		view.setSurfaceTextureListener(this);
		// The listener only hears about future availability, so a texture that is already
		// available is wrapped here.
		if (view.isAvailable())
			mSurface = new Surface(view.getSurfaceTexture());
	}

	/** For a PlayerHolder: its owner sets the callback later. */
	public static SurfaceAdapterTexture init(TextureView view, PlayerHolder holder) {
		return new SurfaceAdapterTexture(view, null);
	}

	@Override
	public boolean isSurfaceReady() {
		return mSurface != null;
	}

	@Override
	public void setToPlayer(TalneMexMediaPlayer player) {
		player.setSurface(mSurface);
	}

	@Override
	public void onDestroy() {
		mTextureView.setSurfaceTextureListener(null);
		mCallback = null;
		releaseSurface();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		mSurface = new Surface(texture);
		if (mCallback != null) {
			// Availability is reported as created followed by changed with the texture size, as a
			// SurfaceView's holder would report it.
			mCallback.surfaceCreated(null);
			mCallback.surfaceChanged(null, 0, width, height);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		if (mCallback != null)
			mCallback.surfaceChanged(null, 0, width, height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (mCallback != null)
			mCallback.surfaceDestroyed(null);
		releaseSurface();
		// Returning true lets the TextureView release the texture itself; our Surface around it
		// was released just before.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	private void releaseSurface() {
		// Guarded so that onDestroy after onSurfaceTextureDestroyed does not release the Surface
		// twice.
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
	}
}
