/*
 * Grid item for a VodVideo. It fills the title, rating, duration and description, but only in
 * those views the cell's layout contains, and loads the preview image on the first measure. A
 * click either opens a grid page for a non-movie item through the listener, or builds a
 * channel-page Bundle for a movie and hands it to the exchange manager. The constructor calls the
 * overridable initSize, so subclasses set their own size during construction.
 */
package com.talnemex.tv.market.ui.grid.items;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.app.ApplicationInit;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.ui.vod.VodViewHolderBase;
import com.squareup.picasso.Picasso;

/**
 * An channel item
 * Used to show details in VOD
 */
public class ItemVodVideo extends BaseItemWithImage {
    public static final int ITEM_TYPE = 4;
    private final VodVideo vod;
    private final int mNumCellsPerRow;

    public ItemVodVideo(VodVideo channel) {
        super(channel.getPreviewUrl(), channel.mHref);
        this.vod = channel;
        final Resources resources = Application.getAppResources();
        mNumCellsPerRow = resources.getInteger(R.integer.vod_video_cells_per_row);
        // initSize is overridable; a subclass override runs here, before the subclass's own
        // constructor body.
        initSize(resources);
    }

    @Override
    public void bind(ViewGroup cell, boolean isEnable) {
        super.bind(cell, isEnable);
        final TextView titleTxtView = (TextView) cell.findViewById(R.id.market_item_title);
        // Each detail view is optional because the layouts differ; a missing view is skipped.
        if (titleTxtView != null) {
            if (cell instanceof FrameLayout) {
                // FrameLayout cells show the title in the Roboto typeface
                VodViewHolderBase.initTypeface(titleTxtView);
                titleTxtView.setTypeface(VodViewHolderBase.getRobotoTypeface());
            }
            titleTxtView.setText(vod.mName);
        }

        final RatingBar rating = (RatingBar) cell.findViewById(R.id.market_item_content_rating);
        // With no rating data the bar keeps its previous value.
        if (rating != null && vod.mRating != null) {
            rating.setRating(vod.mRating.mValue);

        }
        final TextView durationTxtView = (TextView) cell.findViewById(R.id.market_item_duration);
        if (durationTxtView != null) {
            durationTxtView.setText(vod.mDuration);
        }
        final TextView descriptionTxtView = (TextView) cell.findViewById(R.id.market_item_content_description);
        if (descriptionTxtView != null) {
            descriptionTxtView.setText(vod.mDescription);
        }
    }

    @Override
    protected void onMeasureCell(int cellW, int cellH, ViewGroup cell) {
        // Same loading as the base class, but it looks up the view before checking the URL.
        final ImageView image = (ImageView) cell.findViewById(mImageViewId);
        if (image != null && !TextUtils.isEmpty(mImageUrl)) {
            Picasso.with(cell.getContext())
                    .load(mImageUrl)
                    .noFade()
                    .into(image);
        }
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_item_vod_video;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        Bundle params = new Bundle();
        //if not movie, then use grid
        if (!vod.isMovie()) {
            params.putParcelable("selItem", vod);
            params.putString("itemTitle", vod.mName);
            mListener.navigateTo(mNavUrl, params);
        } else {
            //else build the channel page directly
            Bundle data = new Bundle();
            data.putParcelable("channel", vod);
            data.putParcelable("category", vod);
            data.putString("title", vod.mName);
            data.putString("pageId", vod.mId);
            data.putString("intentFilter", ".page_channel");
            data.putString("url", vod.mHref);
            // When mId is null, pageId falls back to the href's tail from its last slash, keeping
            // the slash: "a/b/123" gives "/123".
            if (data.getString("pageId") == null && vod.mHref != null) {
                data.putString("pageId", vod.mHref.substring(vod.mHref.lastIndexOf("/")));
            }
            data.putParcelable("channelPreview", vod.getPreview());
            // Movie pages skip mListener and go straight to the exchange manager, so they open
            // even when no listener is set.
            ApplicationInit.getXmlExchangeManager().onPageRecieved(data);
        }
    }

    /**
     * Default sizing; ItemMovieVideo overrides this with movie row sizing.
     */
    protected void initSize(final Resources resources) {
        setDefaultCellSize(resources);
    }

}
