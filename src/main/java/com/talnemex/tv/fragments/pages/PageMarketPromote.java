/*
 * Shows market channels as a grid of preview images in random order, and a tap on the message text
 * opens the market through the activity's OnMarketCallListener. The list arrives by local
 * broadcast: the receiver registered in onAttach and removed in onDetach replaces the contents
 * with the MarketChannel items of the broadcast, shuffles them and refreshes the grid when one
 * exists. The list is saved with the instance state and restored in onCreate, which runs after
 * onAttach has supplied an empty list, and it is shuffled again each time the view is built.
 */
package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.ui.fragments.AccountChannelsListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageMarketPromote extends PageFragmentBase {

    public static PageMarketPromote newInstance() {
        PageMarketPromote fragment = new PageMarketPromote();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Priority 2 orders this receiver among others for the same action, and the receiver
        // aborts an ordered broadcast once it has taken the items.
        IntentFilter intentFilter = new IntentFilter(".page_market");
        intentFilter.setPriority(2);
        Application.getInstance_2().getLocalBroadcastManager().registerReceiver(mReceiver, intentFilter);

        // Keeps a list from an earlier attach; otherwise it starts empty so the receiver can clear
        // and fill it.
        if (mItems == null) {
            mItems = new ArrayList<MarketChannel>();
        }

        // Taken from the activity through castActivity and cleared in onDetach, so clicks after
        // detach do nothing.
        mMarketCallListener = castActivity(AccountChannelsListFragment.OnMarketCallListener.class);
    }

    @Override
    public void onDetach() {
        Application.getInstance_2().getLocalBroadcastManager().unregisterReceiver(mReceiver);
        mMarketCallListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_promote_page, container, false);
        mItemsList = (GridView) view.findViewById(R.id.preview_container);
        mPreviewAdapter = new PreviewAdapter(getActivity());
        TextView touchToAddView = (TextView) view.findViewById(R.id.message);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.market_title);
        }

        touchToAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMarketCallListener != null) {
                    mMarketCallListener.onMarketCall();
                }
            }
        });

        if (mItemsList != null) {
            mItemsList.setAdapter(mPreviewAdapter);
        }

        if (mItems != null) {
            // Shuffling before the grid asks for items changes the order on each view rebuild.
            Collections.shuffle(mItems);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putParcelableArrayList(KEY_ITEMS, mItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved list replaces the one from onAttach; getCount and getItem treat a null list
            // as empty.
            mItems = savedInstanceState.getParcelableArrayList(KEY_ITEMS);
        }
    }

    protected class PreviewAdapter extends BaseAdapter {

        protected LayoutInflater mLayoutInflater;

        /**
         * Positions drawn since the last data change, each recorded once; the observer registered
         * below empties it on notifyDataSetChanged.
         */
        private List<Integer> usedPositions = new ArrayList<Integer>();

        public PreviewAdapter(Context ctx) {
            mLayoutInflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    usedPositions.clear();
                }
            });
        }

        public boolean areAllItemsEnabled() {
            return false;
        }

        public long getItemId(int pos) {
            return pos;
        }

        public Object getItem(int pos) {
            return mItems == null ? null : mItems.get(pos);
        }

        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        public View getView(int pos, View convertView, ViewGroup parent) {
            final MarketChannel channel = (MarketChannel) getItem(pos);
            // The preview is the image Image.getBestImage picks from the channel's previews for
            // mPreviewWidth.
            String previewURL = Image.getBestImage(channel.mPreviews, mPreviewWidth).mUrl;
            ImageView imageView;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.grid_preview_item, parent, false);
                imageView = (ImageView) convertView.findViewById(R.id.logo);
                convertView.setTag(new PreviewHolder(imageView));
            } else {
                PreviewHolder holder = (PreviewHolder) convertView.getTag();
                imageView = holder.view;
            }

            // A preview image is requested every time a position is shown, since a recycled item
            // view may still hold the preview of another channel.
            requestImage(imageView, previewURL, false);
            if (!usedPositions.contains(pos)) {
                usedPositions.add(pos);
            }

            return convertView;
        }
    }

    /**
     * Stored as the item view's tag so a recycled view gives back its ImageView without another
     * findViewById.
     */
    private static final class PreviewHolder {
        public ImageView view;

        public PreviewHolder(ImageView view) {
            this.view = view;
        }
    }

    private static final String TAG = PageMarketPromote.class.getCanonicalName();
    private static final String INTENT_KEY_BUNDLE = "bundle";
    public static final String KEY_ITEMS = "items";

    private PreviewAdapter mPreviewAdapter;
    private ArrayList<MarketChannel> mItems;
    private GridView mItemsList;
    private int mPreviewWidth;
    private AccountChannelsListFragment.OnMarketCallListener mMarketCallListener;
    /**
     * A single receiver object per fragment, so the instance unregistered in onDetach is the one
     * registered in onAttach.
     */
    private PromotePageReceiver mReceiver = new PromotePageReceiver();

    public class PromotePageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with an explicit component and a bundle extra holding the item list are
            // handled; anything else is ignored.
            if (intent.getComponent() != null) {
                Bundle bundle = intent.getBundleExtra(INTENT_KEY_BUNDLE);
                if (bundle != null) {
                    List<Parcelable> items = bundle.getParcelableArrayList(KEY_ITEMS);
                    if (items != null) {
                        // The old contents are dropped before filtering, so each broadcast
                        // replaces the list rather than extending it.
                        mItems.clear();
                        for (Parcelable item : items) {
                            // only market channels are shown
                            switch (item.describeContents()) {
                                // Items are told apart by their describeContents value; any other
                                // value is skipped.
                                case MarketChannel.TYPE:
                                    mItems.add((MarketChannel) item);
                                    break;

                            }
                        }
                        Collections.shuffle(mItems);

                        // Before onCreateView there is no grid to refresh; the list is still
                        // updated and shown once the view is built.
                        if (mItemsList != null) {
                            mPreviewAdapter.notifyDataSetChanged();
                            mItemsList.setAdapter(mPreviewAdapter);
                        }

                        // Aborting keeps lower-priority receivers of an ordered broadcast from
                        // getting it.
                        if (isOrderedBroadcast()) {
                            abortBroadcast();
                        }
                    }
                }
            }
        }
    }
}
