/*
 * Binder that fills a horizontal strip with one ImageView per screenshot URL, with coloured spacer
 * views between them. Each image is loaded through Picasso, resized to the configured screenshot
 * size. The sizes and colour are read once from app config and resources in the constructor. Only
 * the first image gets the preview id and a click listener, and that click runs the stored
 * Runnable.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.squareup.picasso.Picasso;

public class ScreenshotsViewBinder extends BaseBinder implements View.OnClickListener {
    protected final String[] mImagesUrls;
    private final int mScreenshotH;
    private final int mScreenshotW;
    private final int mSeparatorW;
    private final int mScreenshotsBackground;
    private Runnable mOnPreviewClickAction;

    public ScreenshotsViewBinder(int parentLayoutId, String[] imagesUrls) {
        super(parentLayoutId, R.layout.market_details_horizontalscroll);
        mImagesUrls = imagesUrls;

        Application.ConfigParams params = Application.getConfigParams();
        mScreenshotH = params.market_screenshot_height;
        mScreenshotW = params.market_screenshot_width;
        Resources res = Application.getAppResources();
        mSeparatorW = res.getDimensionPixelSize(R.dimen.gallery_spacing);
        mScreenshotsBackground = res.getColor(R.color.market_details_screenshot_background);
    }

    /**
     * Despite its name, this stores a Runnable that runs when the first screenshot is clicked;
     * null means clicks do nothing.
     */
    public void setOnPageCallListener(Runnable action) {
        mOnPreviewClickAction = action;
    }

    @Override
    public void bindView(View view, LayoutInflater inflater) {
        // A null or empty URL array returns without calling the base binding at all.
        if (mImagesUrls == null || mImagesUrls.length == 0) return;
        //do base actions
        super.bindView(view, inflater);
    }

    @Override
    public void bindData(View v, LayoutInflater inflater) {
        Context context = inflater.getContext();

        final ViewGroup parent = (ViewGroup) v.findViewById(R.id.market_details_screenshots);
        // One LayoutParams instance is shared by every image: fixed screenshot width, parent
        // height.
        final ViewGroup.LayoutParams imViewParams = new ViewGroup.LayoutParams(mScreenshotW, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup.LayoutParams separatorLayoutParams = new ViewGroup.LayoutParams(mSeparatorW, ViewGroup.LayoutParams.MATCH_PARENT);
        boolean isFirst = true;
        for (String screenShotUrl : mImagesUrls) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An empty URL still adds a blank ImageView, so the slot and its separators remain.
            if (!TextUtils.isEmpty(screenShotUrl)) {
                Picasso.with(context)
                        .load(screenShotUrl)
                        .skipMemoryCache()
                        .resize(mScreenshotW, mScreenshotH)
                        .into(image);
            }

            // A separator goes before every image except the first, so N URLs produce N−1
            // separators; three URLs give image, separator, image, separator, image.
            if (!isFirst) {
                View separator = new View(context);
                separator.setBackgroundColor(mScreenshotsBackground);
                parent.addView(separator, separatorLayoutParams);
            } else {
                isFirst = false;
                image.setId(R.id.market_details_channel_preview);
                image.setOnClickListener(this);
            }

            parent.addView(image, imViewParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnPreviewClickAction != null)
            mOnPreviewClickAction.run();
    }

}
