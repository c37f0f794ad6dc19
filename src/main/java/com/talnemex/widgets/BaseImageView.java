/*
 * Loads the bound image through Picasso and keeps a single refresh runnable cycling. Each finished
 * load, successful or not, schedules the next load after the image's refresh rate, but only while
 * the view is attached. Setting a new image or detaching cancels the pending refresh.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talnemex.baselib.parcelables.IImage;

/**
 * Image view that loads an IImage at its own size and reloads it at the image's refresh rate
 * while attached. Bound layouts load their images through ModelUtils, which tells an
 * ImageLoadingListener when one is loaded.
 */
public class BaseImageView extends AppCompatImageView {
    private IImage mImage;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any pending refresh for the previous image is dropped before loading, so the new image
     * starts its own full interval.
     */
    public void setImageEntity(IImage image) {
        mImage = image;
        removeCallbacks(mRefresh);
        load();
    }

    private void load() {
        // A null or empty image cancels any in-flight request, so a late result cannot overwrite
        // the cleared view.
        if (mImage == null || mImage.isEmpty()) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(null);
            return;
        }
        // Before layout the size is unknown, so the image's default URL is used instead of a sized
        // one.
        final String url = getWidth() > 0 && getHeight() > 0
                ? mImage.getImageUrl(getWidth(), getHeight(), getScaleType())
                : mImage.getImageUrl();
        Picasso.with(getContext()).load(url).noPlaceholder().into(this, new Callback() {
            @Override
            public void onSuccess() {
                scheduleRefresh();
            }

            @Override
            public void onError() {
                scheduleRefresh();
            }
        });
    }

    private void scheduleRefresh() {
        removeCallbacks(mRefresh);
        // The delay goes to postDelayed, so the rate is in milliseconds; zero or a negative rate
        // means no refresh.
        if (mImage != null && mImage.getRefreshRate() > 0 && isAttachedToWindow()) {
            postDelayed(mRefresh, mImage.getRefreshRate());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRefresh);
        super.onDetachedFromWindow();
    }

    public interface ImageLoadingListener {
        void onImageLoaded();
    }
}
