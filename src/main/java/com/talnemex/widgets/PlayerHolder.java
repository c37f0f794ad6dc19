/*
 * Calls the abstract createSurface from the constructor and keeps the result for
 * getSurfaceAdapter.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talnemex.tv.player.SurfaceAdapterAbstract;

/**
 * Frame holding the video surface; subclasses choose the kind of surface, which is created with
 * the holder.
 */
public abstract class PlayerHolder extends FrameLayout {
    private final SurfaceAdapterAbstract mSurfaceAdapter;

    public PlayerHolder(Context context) {
        this(context, null);
    }

    public PlayerHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the base constructor, before a subclass's own fields are initialised,
        // so createSurface must not rely on them.
        mSurfaceAdapter = createSurface(context);
    }

    protected abstract SurfaceAdapterAbstract createSurface(Context context);

    public SurfaceAdapterAbstract getSurfaceAdapter() {
        return mSurfaceAdapter;
    }
}
