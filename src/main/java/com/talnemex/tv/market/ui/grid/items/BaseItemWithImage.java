/*
 * Base grid item that wires a cell's accessibility overlay to click navigation and loads the
 * item's image into the cell's logo view once, on the first measure callback. bind stores the cell
 * and registers this item as the overlay's click listener. onMeasureCel later reads that stored
 * cell, so bind has to run first. By default a click hands mNavUrl to the listener with no extra
 * parameters, and subclasses override onClick or onMeasureCell to change this.
 */
package com.talnemex.tv.market.ui.grid.items;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnemex.R;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;
import com.talnemex.utils.LogTv;
import com.squareup.picasso.Picasso;

/**
 * An item which will load image
 */
public abstract class BaseItemWithImage extends BaseMarketGridItem implements View.OnClickListener {
    protected static final String TAG = "GridItem";
    /**
     * Id of {@link ImageView} to which we should assign loaded image.
     */
    protected final int mImageViewId = R.id.market_item_logo;
    protected final String mImageUrl;
    protected final String mNavUrl;
    protected OnPageCallListener mListener;
    /**
     * Set after the first onMeasureCel, so the image request runs only once per item even if the
     * cell is measured again.
     */
    private boolean mIsImageInitialized;
    /**
     * Cell from the latest bind; if onMeasureCel ran before any bind, onMeasureCell would receive
     * null here.
     */
    private ViewGroup mCell;

    public BaseItemWithImage(String imageUrl, String navigeteUrl) {
        super();
        mImageUrl = imageUrl;
        mNavUrl = navigeteUrl;
    }

    public void setOnPageCallListener(OnPageCallListener listener) {
        mListener = listener;
    }

    @Override
    public void bind(final ViewGroup cell, boolean isColored) {
        mCell = cell;
        View mAccessibilityOverlay = cell.findViewById(R.id.market_item_accesibility_overlay);
        mAccessibilityOverlay.setOnClickListener(this);
    }

    @Override
    public void onMeasureCel(int newW, int newH) {
        if (!mIsImageInitialized) {
            onMeasureCell(newW, newH, mCell);
            mIsImageInitialized = true;
        }
    }

    @Override
    public void onClick(View v) {
        LogTv.d(TAG, "Clicked");
        // With no listener the click is only logged.
        if (mListener != null) {
            mListener.navigateTo(mNavUrl, null);
        }
    }

    /**
     * Base logic loads image into the cell
     *
     * @param cellW Cell width
     * @param cellH Cell height
     * @param cell  Cell that we should put image to
     */
    protected void onMeasureCell(int cellW, int cellH, ViewGroup cell) {
        // A null or empty URL, or a layout without the logo view, loads nothing and leaves the
        // view as it is.
        if (TextUtils.isEmpty(mImageUrl)) return;
        final ImageView image = (ImageView) cell.findViewById(mImageViewId);
        if (image == null) return;
        Picasso.with(cell.getContext())
                .load(mImageUrl)
                .noFade()
                .into(image);
    }

}
