/*
 * Builds a VOD page that shows one titled horizontal gallery per category, stacked in the layout's
 * list container. onCreateView adds a header and an empty frame for each category and records each
 * frame by category id. Later, onNewVodVideos finds the frame by the parent's id, picks the video
 * to preselect from the saved per-category preference, and posts a runnable that builds the
 * gallery and inserts it on the UI thread. Clicking a gallery item navigates to that item's browse
 * href.
 */
package com.talnemex.tv.market.ui.vod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.ui.SpbGallery;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketPageVodCategoriesGalleries extends MarketPageVodCategoriesBase implements AdapterView.OnItemClickListener {
    private final static int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final static int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Maps category id to its placeholder frame; it is filled in onCreateView and read in
     * onNewVodVideos. If an id repeats, only the last frame is kept, and videos for ids not in the
     * map are dropped.
     */
    private final Map<String, ViewGroup> mContainers = new HashMap<>(16);
    /**
     * Fallback selection index, used when no saved video index fits the list.
     */
    private int mDefaultGalleryPosition;

    public static MarketPageVodCategoriesGalleries newInstance(Bundle args) {
        MarketPageVodCategoriesGalleries page = new MarketPageVodCategoriesGalleries();
        page.setArguments(args);
        return page;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Point pp = Util.getDisplaySize(activity.getWindowManager());
        // The result is half the number of preview tiles that fit across the screen, rounded to
        // the nearest integer. For example, a width of 1920 with mVodWidth 240 gives 1920 / 480 +
        // 0.5 = 4.5, which truncates to 4.
        this.mDefaultGalleryPosition = (int) (((float) pp.x) / (mVodWidth * 2) + 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(getLayoutId(), container, false);
        ViewGroup cc = (ViewGroup) page.findViewById(R.id.market_vods_list_container);

        Context ctx = inflater.getContext();
        // One params object is shared by every header. The frames need none because
        // createEmptyContainer sets their own.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        for (ItemBrowsable item : getCategories()) {
            cc.addView(createDivider(ctx, item.getName()), lp);
            final ViewGroup emptyCont = createEmptyContainer(ctx);
            mContainers.put(item.getId(), emptyCont);
            cc.addView(emptyCont);
        }
        return page;
    }

    @Override
    public void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent) {
        // A null parent, or an id with no frame, leaves the page unchanged.
        if (parent != null) {
            final String id = parent.getId();
            final ViewGroup vg = mContainers.get(id);
            if (vg != null) {
                final String videoId = PreferenceUtil.getVideoForCategory(id);
                // -1 means no saved video. createVods ignores any index outside 0 to size - 1, so
                // a search result that falls outside that range also falls back.
                final int defPos = TextUtils.isEmpty(videoId) ? -1 : ItemsUtils.searchItemById(videos, videoId);
                // Building and adding views is deferred to the UI thread. The activity is captured
                // here, and if it is null, createVods returns null and nothing is added.
                runOnUiThread(new SetVodsRunnable(videos, vg, defPos, getActivity()));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // The item comes from the clicked view's tag, not from the adapter position. A view
            // without a tag is ignored.
            final ItemBrowsable item = (ItemBrowsable) view.getTag();
            if (item != null) {
                navigateTo(item.getBrowseHref(), null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_vods_list;
    }

    //------------------------------------------- private utils -------------------------------------------

    private View createDivider(Context ctx, String title) {
        // The ContextThemeWrapper applies the ContentHeaderText style to the header text.
        final TextView tv = new TextView(new ContextThemeWrapper(ctx, R.style.ContentHeaderText));
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        return tv;
    }

    private ViewGroup createEmptyContainer(Context ctx) {
        final FrameLayout vg = new FrameLayout(ctx);
        // Params are set here so the later addView without params gets full width and content
        // height.
        vg.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return vg;
    }

    /**
     * Creates gallery with videos
     *
     * @param videos       list of videos
     * @param ctx          context to be referenced as UI one
     * @param defaultVideo position of the video to be initially selected
     * @return view with videos or {@code null}
     */
    private View createVods(ArrayList<ItemUi> videos, Context ctx, int defaultVideo) {
        View view = null;
        if (videos != null && videos.size() > 0 && ctx != null) {
            SpbGallery gallery = new SpbGallery(ctx);
            gallery.setAdapter(new VodsAdapter(ctx, videos));
            // Clicks on gallery items are handled by this page's onItemClick.
            gallery.setOnItemClickListener(this);

            final int size = videos.size();
            // Only a saved index from 0 to size - 1 is used. The -1 "no saved video" value falls
            // through to the screen-based default.
            if (defaultVideo >= 0 && defaultVideo < size) {
                gallery.setSelection(defaultVideo);
            } else if (mDefaultGalleryPosition < size) {
                gallery.setSelection(mDefaultGalleryPosition);
            }
            view = gallery;
        }
        return view;
    }

    //------------------------------------------- inner classes -------------------------------------------

    private class SetVodsRunnable implements Runnable {
        private final List<? extends ItemUi> videos;
        private final ViewGroup container;
        private final int defPos;
        private final Context context;

        public SetVodsRunnable(List<? extends ItemUi> videos, ViewGroup container, int defPosition, Context context) {
            this.videos = videos;
            this.container = container;
            this.context = context;
            defPos = defPosition;
        }

        @Override
        public void run() {
            // The list is copied into an ArrayList because createVods and the adapter require that
            // type.
            final View view = createVods(new ArrayList<>(videos), context, defPos);
            if (view != null) {
                // Each delivery adds another gallery to the frame and does not remove an earlier
                // one.
                container.addView(view, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            }
        }
    }

    /**
     * Shares the page's preview size with the base adapter and inflates fullscreen_vod_item for
     * each entry.
     */
    private class VodsAdapter extends AdapterVods {

        public VodsAdapter(Context ctx, ArrayList<ItemUi> data) {
            super(ctx, data);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.fullscreen_vod_item;
        }

        @Override
        protected int getPreviewHeight() {
            return mVodHeight;
        }

        @Override
        protected int getPreviewWidth() {
            return mVodWidth;
        }
    }

    public interface OnMarketVodEventsListener {
        void onVodRequest(ItemBrowsable item);
    }
}
