/*
 * Feeds a Gallery with square channel-logo views, one per ItemData entry. An entry whose
 * drawableId is -1 has its logo fetched from logoUrl through one Picasso instance shared by all
 * adapters; any other entry shows its local drawable and its own background. getView builds a
 * FastLogoImageView only when no recycled view is given, then setImage fills it and copies the
 * entry's locked flag. A locked view draws a shared lock drawable over its top-right corner after
 * the normal drawing.
 */
package com.talnemex.tv.market.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talnemex.R;
import com.talnemex.widgets.FastImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterChannels extends BaseAdapter {
    private final List<ItemData> mLogos;
    private final Resources mRes;
    /**
     * Static so every adapter shares one lock drawable, loaded from the resources of the first
     * adapter built.
     */
    private static Drawable mLock;

    /**
     * Created lazily on first use and then reused by every adapter instance.
     */
    private static Picasso mPicassoInstanceForIcons;
    /**
     * Side length in pixels of each square item, and the fallback size when the lock is drawn on
     * an empty or non-square clip.
     */
    private final int mBackgroundWidth;
    /**
     * Built on the first new view and shared by all later views, so each item is mBackgroundWidth
     * square.
     */
    private Gallery.LayoutParams mItemLayout;

    /**
     * Lazy creation with no locking, so it relies on being called from one thread such as the UI
     * thread.
     */
    private static Picasso getPicassoInstanceForIcons(Context context) {
        if (mPicassoInstanceForIcons == null) {
            mPicassoInstanceForIcons = new Picasso.Builder(context).build();
        }
        return mPicassoInstanceForIcons;
    }

    public AdapterChannels(Context ctx, List<ItemData> logos) {
        mRes = ctx.getResources();
        mLogos = logos;
        if (mLock == null) {
            mLock = mRes.getDrawable(R.drawable.closed);
        }
        mBackgroundWidth = mRes.getDimensionPixelSize(R.dimen.gallery_item_width);
    }

    @Override
    public int getCount() {
        return mLogos.size();
    }

    /**
     * Returns the position itself, not the ItemData; getItemId does the same.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the background and layout it was built with; only the image, lock
        // flag and tag change below.
        View retval = convertView;
        final ItemData data = mLogos.get(position);
        if (retval == null) {
            Drawable background;
            // Remote logos (drawableId -1) get the shared selector as background; local ones use
            // their own backgroundDrawableId.
            if (data.drawableId == -1) {
                background = mRes.getDrawable(R.drawable.gallery_logo_background_selector);
            } else {
                background = mRes.getDrawable(data.backgroundDrawableId);
            }
            if (mItemLayout == null) {
                mItemLayout = new Gallery.LayoutParams(mBackgroundWidth, mBackgroundWidth);
            }
            final FastLogoImageView view = new FastLogoImageView(parent.getContext());
            view.setLayoutParams(mItemLayout);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // apply background
            view.setBackgroundDrawable(background);
            retval = view;
        }
        setImage((FastLogoImageView) retval, mLogos.get(position));
        // The tag holds the adapter position, so click or selection code can map a view back to
        // its entry.
        retval.setTag(position);
        return retval;
    }

    /**
     * Picasso loads the remote logo asynchronously without the fade-in; local drawables are set at
     * once.
     */
    public void setImage(FastLogoImageView dest, ItemData data) {
        if (data.drawableId == -1) {
            final Picasso pic = getPicassoInstanceForIcons(dest.getContext());
            pic.load(data.logoUrl).noFade().into(dest);
        } else {
            dest.setImageDrawable(mRes.getDrawable(data.drawableId));
        }
        // Set on every bind, so a recycled view never keeps the lock of the entry it showed
        // before.
        dest.isLocked = data.locked;
    }

    public static class ItemData {
        public final String logoUrl;
        public final boolean locked;
        /**
         * A value of -1 means the logo comes from logoUrl rather than from a resource.
         */
        public final int drawableId;
        public final int backgroundDrawableId;

        /**
         * Builds the market entry: empty URL, unlocked, the market icon, and the market background
         * selector.
         */
        public static ItemData buildMarketData() {
            return new ItemData("", false, R.drawable.ic_menu_market, R.drawable.market_logo_selector);
        }

        public ItemData(String logo_url, boolean lock, int drawableId, int backgroundId) {
            logoUrl = logo_url;
            locked = lock;
            this.drawableId = drawableId;
            backgroundDrawableId = backgroundId;
        }
    }

    /**
     * Inner, not static, so drawLock can read mBackgroundWidth from the owning adapter.
     */
    public class FastLogoImageView extends FastImageView {
        public boolean isLocked;

        public FastLogoImageView(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            // The lock is drawn after the view's own content so that it stays on top of the logo.
            super.draw(canvas);
            if (isLocked) {
                drawLock(canvas);
            }
        }

        private void drawLock(Canvas canvas) {
            int w = canvas.getClipBounds().width();
            int h = canvas.getClipBounds().height();
            // When the clip is not square or is empty, the configured item size is used instead of
            // the clip size.
            if (w != h || w == 0 || h == 0) {
                w = h = mBackgroundWidth;
            }
            // The lock sits one sixteenth of the side in from the top and right edges; with w = h
            // = 160 and a 24x24 lock the bounds are 126, 10, 150, 34.
            mLock.setBounds(w - mLock.getIntrinsicWidth() - (w >> 4),
                    h >> 4,
                    w - (w >> 4),
                    (h >> 4) + mLock.getIntrinsicHeight());
            mLock.draw(canvas);
        }
    }
}
