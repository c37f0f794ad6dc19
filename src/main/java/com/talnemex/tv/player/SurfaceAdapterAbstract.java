package com.talnemex.tv.player;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view the video is drawn on (a SurfaceView or a TextureView). The callback hears when its
 * surface is created and destroyed; setToPlayer draws a player's video on it.
 */
public abstract class SurfaceAdapterAbstract {
	protected final View mView;
	protected SurfaceHolder.Callback mCallback;

	protected SurfaceAdapterAbstract(View view, SurfaceHolder.Callback callback) {
		mView = view;
		mCallback = callback;
	}

	/** An adapter for view, a TextureView or a SurfaceView. */
	public static SurfaceAdapterAbstract createSurface(View view, SurfaceHolder.Callback callback) {
		if (view instanceof TextureView)
			return new SurfaceAdapterTexture((TextureView) view, callback);
		return new SurfaceAdapter((SurfaceView) view, callback);
	}

	public void setCallback(SurfaceHolder.Callback callback) {
		mCallback = callback;
	}

	public View getView() {
		return mView;
	}

	/** Whether the surface exists, so a player can draw on it. */
	public abstract boolean isSurfaceReady();

	public abstract void setToPlayer(TalneMexMediaPlayer player);

	public abstract void onDestroy();

	/**
	 * Destroys the surface and makes a new one (the view is taken out of its parent and put back),
	 * so the callback hears surfaceDestroyed and then surfaceCreated.
	 */
	public void recreateSurface(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ViewGroup parent = (ViewGroup) mView.getParent();
				if (parent != null) {
					final int index = parent.indexOfChild(mView);
					final ViewGroup.LayoutParams params = mView.getLayoutParams();
					parent.removeViewAt(index);
					parent.addView(mView, index, params);
				}
			}
		});
	}
}
