/*
 * Picks the video rendering surface once, when PlayerHolder asks for it. Devices that
 * PlayerPreferences marks as high end get a TextureView with a SurfaceAdapterTexture, and all
 * others get a SurfaceView with a SurfaceAdapter. The chosen view is added to this layout as a
 * full-size centered child, and its adapter is returned to PlayerHolder.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.talnemex.tv.player.SurfaceAdapter;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.tv.player.SurfaceAdapterTexture;
import com.talnemex.utils.PlayerPreferences;

public class PlayerHolderAdaptiveSurface extends PlayerHolder {

    public PlayerHolderAdaptiveSurface(Context context) {
        super(context);
    }

    public PlayerHolderAdaptiveSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PlayerHolderAdaptiveSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SurfaceAdapterAbstract createSurface(Context context) {
        SurfaceAdapterAbstract adapter;
        View view;
        // The choice is made per call from the device preference, so the same holder on another
        // device may render through a different view type.
        if (PlayerPreferences.isHiEndDevice()) {
            TextureView textureView = new TextureView(context);
            view = textureView;
            adapter = SurfaceAdapterTexture.init(textureView, this);
        } else {
            SurfaceView surfaceView = new SurfaceView(context);
            view = surfaceView;
            adapter = SurfaceAdapter.init(surfaceView, this);
        }
        // The view is attached here, before the adapter is returned, so the caller only receives
        // the adapter and never adds the view itself.
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return adapter;
    }
}
