/*
 * Wraps a replaceable inner Drawable and forwards drawing, bounds, state, visibility, alpha, color
 * filter and size queries to it; while no inner drawable is set it draws nothing and reports
 * itself as transparent. It registers as the inner drawable's callback and relays invalidate and
 * schedule calls to its own callback, naming itself as the source. setDrawable swaps the inner
 * drawable and, if the intrinsic size changed, re-sets the wrapper on its host view so that view
 * measures again. Copies made through getConstantState share DrawableState and get a new inner
 * drawable built from the current one's constant state.
 */
package com.talnemex.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * Simple implementation of delegated Drawable
 */
public class DynamicDrawable extends Drawable implements Drawable.Callback {
    private DrawableState mState;
    private boolean mMutated;

    /**
     * Drawable's private mCallback field, used only when getCallback is not available; it is null
     * if reflection could not reach it.
     */
    private static final Field FLD_CALLBACK;

    static {
        Field fld;
        try {
            fld = Drawable.class.getDeclaredField("mCallback");
            fld.setAccessible(true);
        } catch (Throwable e) {
            fld = null;
        }
        FLD_CALLBACK = fld;
    }

    /**
     * Holds the inner drawable and a cached answer to whether it can be copied; the wrapper's
     * ConstantState is this object.
     */
    static final class DrawableState extends ConstantState {
        int mChangingConfigurations;
        Drawable mDrawable;
        // optimization for not-mutable case
        boolean mCanConstantState;
        boolean mCheckedConstantState;

        DrawableState(DrawableState orig, DynamicDrawable owner, Resources res) {
            // With no original the state starts empty, as for the public constructor. With an
            // original, the inner drawable is rebuilt from its constant state and bound to the new
            // owner.
            if (orig != null) {
                if (orig.mDrawable == null) {
                    mDrawable = null;
                } else {
                    ConstantState cs = orig.mDrawable.getConstantState();
                    mDrawable = res == null ? cs.newDrawable() : cs.newDrawable(res);
                    mDrawable.setCallback(owner);
                }
                // The copy was built from a constant state, so it is marked as copyable without
                // checking again.
                mCanConstantState = mCheckedConstantState = true;
            }
        }

        @Override
        public Drawable newDrawable() {
            return new DynamicDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new DynamicDrawable(this, res);
        }

        @Override
        public int getChangingConfigurations() {
            return mChangingConfigurations;
        }

        /**
         * The answer is cached after the first check. setDrawable resets it, so it
         * describes the drawable that is currently set.
         */
        boolean canConstantState() {
            // With no inner drawable there is nothing to copy, so getConstantState returns null.
            if (mDrawable != null) {
                if (!mCheckedConstantState) {
                    mCanConstantState = mDrawable.getConstantState() != null;
                    mCheckedConstantState = true;
                }
                return mCanConstantState;
            }
            return false;
        }
    }

    private DynamicDrawable(DrawableState state, Resources res) {
        mState = new DrawableState(state, this, res);
    }

    public DynamicDrawable(Drawable drawable) {
        this(null, null);
        setDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (mState.mDrawable != drawable) {
            // Read before the swap; -1 means no drawable was set.
            final int oldWidth = getIntrinsicWidth();
            final int oldHeight = getIntrinsicHeight();

            // The old drawable is detached, hidden and stopped so it no longer redraws or animates
            // through this wrapper.
            if (mState.mDrawable != null) {
                mState.mDrawable.setCallback(null);
                mState.mDrawable.setVisible(false, false);
                if (mState.mDrawable instanceof Animatable) {
                    ((Animatable) mState.mDrawable).stop();
                }
            }

            mState.mDrawable = drawable;
            mState.mCheckedConstantState = false;
            if (drawable != null) {
                drawable.setCallback(this);
                // The new drawable takes this wrapper's visibility and bounds; restart is true, so
                // its animation starts from the beginning.
                drawable.setVisible(isVisible(), true);
                drawable.setBounds(getBounds());
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }

            // If the size changed, re-set this drawable on the host view so it is measured again.
            Drawable.Callback callback = innerGetCallback();
            if (callback != null) {
                // Example: going from 48x48 to 96x96 in an ImageView that shows this wrapper sets
                // null, then this wrapper again, so the view reads the new size. Hosts are checked
                // as ImageView content, then FrameLayout foreground, then background; the first
                // match returns without the invalidate below.
                if (callback instanceof View && (getIntrinsicWidth() != oldWidth || getIntrinsicHeight() != oldHeight)) {
                    if (callback instanceof ImageView) {
                        ImageView iv = (ImageView) callback;
                        if (iv.getDrawable() == this) {
                            // Setting null first makes the view take the wrapper as a new drawable
                            // rather than the one it already holds.
                            iv.setImageDrawable(null);
                            iv.setImageDrawable(this);
                            return;
                        }
                    }
                    if (callback instanceof FrameLayout) {
                        FrameLayout fl = (FrameLayout) callback;
                        if (fl.getForeground() == this) {
                            fl.setForeground(null);
                            fl.setForeground(this);
                            return;
                        }
                    }
                    View v = (View) callback;
                    if (v.getBackground() == this) {
                        v.setBackgroundDrawable(null);
                        v.setBackgroundDrawable(this);
                        return;
                    }
                }
                // Reached when the size is unchanged or no host slot holds this wrapper; the host
                // is only asked to redraw.
                callback.invalidateDrawable(this);
            }
        }
    }

    protected Callback innerGetCallback() {
        Callback cb;
        // ApiHelper.HAS_GET_CALLBACK picks the public getter; otherwise the reflected field is
        // read, and any failure yields no callback.
        if (ApiHelper.HAS_GET_CALLBACK) {
            cb = getCallback();
        } else {
            if (FLD_CALLBACK != null) {
                try {
                    cb = (Callback) FLD_CALLBACK.get(this);
                } catch (Throwable e) {
                    cb = null;
                }
            } else {
                cb = null;
            }
        }
        return cb;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        Callback cb = innerGetCallback();
        if (cb != null) {
            // Passes this wrapper rather than the inner drawable, because the host holds the
            // wrapper.
            cb.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback cb = innerGetCallback();
        if (cb != null) {
            cb.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        Callback cb = innerGetCallback();
        if (cb != null) {
            cb.unscheduleDrawable(this, what);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mState.mDrawable != null) {
            mState.mDrawable.draw(canvas);
        }
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the wrapper's own flags, those recorded in the shared state and the inner
        // drawable's.
        int cc = super.getChangingConfigurations() | mState.mChangingConfigurations;
        if (mState.mDrawable != null) {
            cc |= mState.mDrawable.getChangingConfigurations();
        }
        return cc;
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mState.mDrawable == null ? false : mState.mDrawable.getPadding(padding);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (mState.mDrawable != null) {
            mState.mDrawable.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mState.mDrawable != null) {
            mState.mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (mState.mDrawable != null) {
            mState.mDrawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        return mState.mDrawable == null ? PixelFormat.TRANSPARENT : mState.mDrawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return mState.mDrawable == null ? false : mState.mDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        if (mState.mDrawable != null) {
            // Bounds are applied again after the state change; the return value is whether the
            // inner drawable reported a change.
            changed = mState.mDrawable.setState(state);
            onBoundsChange(getBounds());
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mState.mDrawable != null) {
            mState.mDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mState.mDrawable == null ? -1 : mState.mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mState.mDrawable == null ? -1 : mState.mDrawable.getIntrinsicHeight();
    }

    @Override
    public ConstantState getConstantState() {
        if (mState.canConstantState()) {
            // Records the current changing configurations in the shared state before handing it
            // out, so copies report them.
            mState.mChangingConfigurations = super.getChangingConfigurations();
            return mState;
        }
        return null;
    }

    @Override
    public Drawable mutate() {
        // The inner drawable is mutated only once, and only when the base mutate returns this
        // wrapper.
        if (!mMutated && super.mutate() == this) {
            if (mState.mDrawable != null) {
                mState.mDrawable.mutate();
            }
            mMutated = true;
        }
        return this;
    }
}
