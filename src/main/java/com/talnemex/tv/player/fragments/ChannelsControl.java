/*
 * Runs the channel-switching overlay of the player: a horizontal strip of channel logos above a
 * switcher that shows either a live preview with the current programme or an embedded horizontal
 * VOD list. Arguments give the channel array and start index. onCreate builds the logo adapter,
 * and onCreateView wires the strip so that selections are applied later, from an idle handler,
 * through handleItemSelect. The hosting activity, looked up as OnChannelsControlListener, gets
 * play, select and data requests and sends content back through setData, onNewVodVideos and
 * setImagePreview. Programme info arrives as local broadcasts, listened for only between onStart
 * and onStop, the same span in which the VOD fragment is attached.
 */
package com.talnemex.tv.player.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talnemex.R;
import com.talnemex.app.TvApplication;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.app.IBaseActivity;
import com.talnemex.tv.fragments.BaseHidablePlayerControl;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.VodChannel;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.fragments.AdapterChannels;
import com.talnemex.tv.market.ui.fragments.OnVodDataListener;
import com.talnemex.tv.market.ui.vod.MarketPageVodsHorizontal;
import com.talnemex.tv.market.ui.vod.VodViewHolderBase;
import com.talnemex.ui.ChannelsList;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelsControl extends BaseHidablePlayerControl implements View.OnClickListener, BaseSupportActivity.OnUserInteractionListener,
        MessageQueue.IdleHandler, OnVodDataListener {

    /**
     * Callbacks to the host activity, looked up in onAttach; every call site checks for null, so
     * the control still runs without a listener.
     */
    public interface OnChannelsControlListener {

        void onMarketCall();

        void onItemPlay(ItemBrowsable item);

        void onChannelSelect(ItemUi channel);

        /**
         * Receives the item whose content should be loaded; onStop passes null when the control
         * goes away.
         */
        void onChannelDataRequest(ItemUi channel);

    }

    private static final String TAG = "PlayerControlChannels";

    /**
     * Delay before hiding is retried while the VOD list of the selected item is still loading.
     */
    private static final int DEFAULT_IF_PROGRESS_TIMEOUT_MS = 1000;

    public static final String KEY_SELECTED_CHANNEL_INDEX = "selected";
    public static final String KEY_CHANNELS = "items";


    /**
     * Never null after onCreate; adapter positions and mSelectedChannel index into this array.
     */
    private ItemUi[] mChannels;
    private ChannelsList mGallery;
    private AdapterChannels mAdapter;
    private TextView mChInfo;
    private ViewSwitcher mSwitcher;
    private ImageView mPreview;
    private ProgressBar mTimeBar;
    /**
     * Index whose decoration is shown; -1 only when there are no channels.
     */
    private int mSelectedChannel;
    /**
     * Latest strip position, applied only when queueIdle runs.
     */
    private int mLastSelectedChannelIndex;
    /**
     * Id of the VOD channel or category whose list was last requested, so selecting it again does
     * not reload.
     */
    private String mLastVodChannelId;

    private FragmentManager mFrManager;
    private OnChannelsControlListener mListener;
    private final MarketPageVodsHorizontal mVodFragment;
    private LocalBroadcastManager mLocal;

    /**
     * Child indices of mSwitcher, the preview child and the VOD list child.
     */
    private static final int ORDER_PREVIEW = 0;
    private static final int ORDER_VOD = 1;

    /**
     * Handles ".casts" broadcasts carrying the current programme of a channel.
     */
    private final BroadcastReceiver mCastReciever;
    /**
     * Template copied for each request in requstCastsForNow.
     */
    private final Intent mRequestCast;


    /**
     * A null list stores no array, and onCreate then falls back to an empty one; an out-of-range
     * index is clamped in onCreate.
     */
    public static ChannelsControl newInstance(List<ItemUi> channels, int selectedChannelIndex) {
        Bundle b = new Bundle();
        if (channels != null) {
            ItemUi[] chs = channels.toArray(new ItemUi[channels.size()]);
            b.putParcelableArray(KEY_CHANNELS, chs);
        }
        b.putInt(KEY_SELECTED_CHANNEL_INDEX, selectedChannelIndex);
        ChannelsControl ch = new ChannelsControl();
        ch.setArguments(b);
        return ch;
    }
    /**
     * Sizes come from application resources because no Context is attached while the constructor
     * runs.
     */
    public ChannelsControl(){
            Resources res = TvApplication.getAppResources();
            mVodFragment = MarketPageVodsHorizontal.newInstance(R.layout.fullscreen_vod_list, R.layout.pip_vod_item, (int) res.getDimension(R.dimen.fullscreen_vod_width), (int) res.getDimension(R.dimen.fullscreen_vod_height));

        mCastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "selCast" indexes into the "casts" list; a missing index (-1) or one past the
                // list end drops the broadcast, and "pgs" defaults to -1, meaning no progress. The
                // update is posted to the UI thread because setCasts touches views, and it is
                // dropped if the fragment is detached.
                int index = intent.getIntExtra("selCast", -1);
                if (index >= 0) {
                    final ArrayList<Cast> casts = intent.getParcelableArrayListExtra("casts");
                    if (casts != null && casts.size() > index) {
                        final Cast cast = casts.get(index);
                        final String channelId = intent.getStringExtra("chId");
                        final float progress = intent.getFloatExtra("pgs", -1);
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setCasts(cast, channelId, progress);
                                }
                            });
                        }
                    }
                }
            }
        };
        mRequestCast = new Intent(".requests_casts");
    }

    @Override
    protected void hideUserUi() {
        // While the selected VOD list is waiting, hiding is pushed back by 1000 ms and checked
        // again each time, so the overlay stays up until loading ends.
        if (isWaiting()) {
            scheduleHide(DEFAULT_IF_PROGRESS_TIMEOUT_MS);
        } else {
            super.hideUserUi();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast directly, so a host that is not an IBaseActivity throws
        // ClassCastException here.
        mFrManager = ((IBaseActivity)activity).getSupportFragmentManager();
        mListener = castActivity(OnChannelsControlListener.class);
        mLocal = LocalBroadcastManager.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mChannels = (ItemUi[]) args.getParcelableArray(KEY_CHANNELS);
            mSelectedChannel = args.getInt(KEY_SELECTED_CHANNEL_INDEX, -1);
        } else {
            mSelectedChannel = -1;
        }
        if (mChannels == null) {
            mChannels = new ItemUi[0];
        }
        List<AdapterChannels.ItemData> logos = new ArrayList<AdapterChannels.ItemData>(mChannels.length);
        for (ItemUi ch : mChannels) {
            logos.add(new AdapterChannels.ItemData(ch.getLogoUrl(0), ch.isLocked(), -1, -1));
        }
        // Clamps to the last channel: with 5 channels an index of 7 or -1 becomes 4, and with none
        // it becomes -1.
        if (mSelectedChannel < 0 || mSelectedChannel >= logos.size()) {
            mSelectedChannel = logos.size() - 1;
        }
        mAdapter = new AdapterChannels(getActivity(), logos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fullscreen_channels, container, false);
        view.setOnTouchListener(this);
        mGallery = (ChannelsList) view.findViewById(R.id.channels);
        if (!TvApplication.getAppResources().getBoolean(R.bool.show_plus_in_player)) {
            mGallery.setPlusItemsInList(true);
        }
        mGallery.setOnPlusClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callMarket();
            }
        });
        mChInfo = (TextView) view.findViewById(R.id.channel_info);
        VodViewHolderBase.initTypeface(mChInfo);
        mChInfo.setTypeface(VodViewHolderBase.getRobotoTypeface());
        mTimeBar = (ProgressBar)view.findViewById(R.id.spenttimebar);
        mSwitcher = (ViewSwitcher)view.findViewById(R.id.vod_switcher);
        mGallery.setAdapter(mAdapter);
        if (mSelectedChannel >= 0) {
            mGallery.setSelection(mSelectedChannel);
        }
        final ChannelsControl control = this;
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions outside mChannels, such as any extra items the list adds, are ignored.
                if (arg2 >=0 && arg2 < mChannels.length) {
                    mLastSelectedChannelIndex = arg2;
                    // queueIdle returns false, so each registration runs once. During fast
                    // scrolling only the newest index is kept, and a duplicate registration finds
                    // nothing left to do.
                    Looper.myQueue().addIdleHandler(control);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        mPreview = (ImageView)view.findViewById(R.id.preview);
        mPreview.setOnClickListener(this);
        // Shows the decoration of the start channel, which also sends its first data request.
        if (mSelectedChannel >= 0) {
            setChannelDecor(mChannels[mSelectedChannel]);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adds the VOD list only if it is not already attached; commit is applied asynchronously.
        if (mVodFragment != null && !mVodFragment.isAdded()) {
            FragmentTransaction frTr = mFrManager.beginTransaction();
            frTr.add(R.id.vod_container, mVodFragment);
            frTr.commit();
        }
        mLocal.registerReceiver(mCastReciever, new IntentFilter(".casts"));
        BaseSupportActivity ba = (BaseSupportActivity) getActivity();
        ba.setOnUserInteractionListener(this);
    }

    @Override
    public void onStop() {
        BaseSupportActivity ba = (BaseSupportActivity) getActivity();
        ba.setOnUserInteractionListener(null);
        try {
            // Removal is skipped once the activity has stopped, and an IllegalStateException from
            // the transaction is ignored, so onStop always reaches the unregister call.
            if (!ba.isActivityStopped()) {
                FragmentTransaction frTr = mFrManager.beginTransaction();
                frTr.remove(mVodFragment);
                frTr.commit();
            }
        } catch (IllegalStateException e) {}
        mLocal.unregisterReceiver(mCastReciever);
        // A null request tells the listener that this control no longer needs channel data.
        requestChannelData(null);
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    public void setData(Bundle data) {
        if (data != null) {
            List<ItemUi> items = data.getParcelableArrayList("items");
            ItemBase parent = data.getParcelable("category");
            if (parent instanceof MarketCategory) {
                final MarketCategory cat = (MarketCategory) parent;
                if (cat.mContentType == 2) {
                    for (ItemUi video:items) {
                        video.setParent(parent);
                    }
                    onNewVodVideos(items, parent);
                } else {
                    String itemId = PreferenceUtil.getVideoForCategory(ItemsUtils.getId(parent));
                    ItemUi item = ItemsUtils.getItemById(items, itemId);
                    if (item == null) {
                        if (items != null && items.size() > 0) {
                            item = items.get(0);
                        }
                    }
                    requestChannelData(item);
                }
            }
        }
    }

    /**
     * Null resets the VOD list. Like onUserInteraction, each update calls scheduleHide(-1), so new
     * content counts as activity.
     */
    public void onNewVodVideos(VodChannel data) {
        scheduleHide(-1);
        if (data == null) {
            //to reset ui
            mVodFragment.onNewVodVideos(null);
        } else {
            mVodFragment.onNewVodVideos(data.mItems, data);
        }
    }

    @Override
    public void onNewVodVideos(List<? extends ItemUi> data, ItemBase categoryItem) {
        scheduleHide(-1);
        mVodFragment.onNewVodVideos(data, categoryItem);
    }

    @Override
    public void onNewVodVideos(Bundle data) {
        scheduleHide(-1);
        mVodFragment.onNewVodVideos(data);
    }

    /**
     * Returns false and leaves the bitmap unused when the preview is not on screen, for example
     * while the VOD child or a hidden overlay covers it.
     */
    public boolean setImagePreview(Bitmap bmp) {
        boolean result = false;
        if (mPreview.isShown()) {
            mPreview.setImageBitmap(bmp);
            result = true;
        }
        return result;
    }

    public void setCasts(Cast cast, String chId, float progress) {
        // Updates for any channel other than the selected one are ignored, so a late broadcast for
        // a channel scrolled past cannot overwrite the label.
        if (cast != null && mSelectedChannel >= 0 && TextUtils.equals(chId, mChannels[mSelectedChannel].getId())) {
            mChInfo.setText(cast.mName);
            if (progress >= 0) {
                // Progress is a fraction: 0.37 gives a bar value of 37.
                mTimeBar.setProgress((int)(100 * progress));
                mTimeBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the preview plays the selected channel.
        if (mListener != null && mSelectedChannel >= 0) {
            mListener.onItemPlay(mChannels[mSelectedChannel]);
        }
    }

    @Override
    public void onUserInteraction(BaseSupportActivity activity) {
        LogTv.d(TAG, "on user interaction");
        scheduleHide(-1);
    }

    @Override
    public boolean queueIdle() {
        // Example: selections 3 then 4 before idle run handleItemSelect(4) once; the second queued
        // run sees 4 equal to 4 and does nothing.
        if (mLastSelectedChannelIndex != mSelectedChannel) {
            handleItemSelect(mLastSelectedChannelIndex);
        }
        return false;
    }

    private void handleItemSelect(int newIndex) {
        LogTv.d(TAG, "handle item select");
        // newIndex is always a valid index, since onItemSelected records only positions inside
        // mChannels.
        final ItemUi selectedChannel = mChannels[newIndex];
        mSelectedChannel = newIndex;
        if (mListener != null) {
            mListener.onChannelSelect(selectedChannel);
        }
        setChannelDecor(selectedChannel);
    }

    @Override
    protected void preventJumping(boolean onHide) {
        // INVISIBLE keeps the views' layout space, unlike GONE, so the surrounding layout does not
        // shift.
        int i = onHide? View.INVISIBLE : View.VISIBLE;
        mGallery.setVisibility(i);
        mSwitcher.setVisibility(i);
    }

    /**
     * Calls the market view when the "PLUS" button is clicked.
     */
    private void callMarket() {
        if (mListener != null) {
            mListener.onMarketCall();
        }
    }

    private boolean isWaiting() {
        return isSelectedItemVod() && mVodFragment.isVisible() && mVodFragment.isWaiting();
    }

    /**
     * The channel id is sent both as "chId" and as "tag"; a null item sends nothing.
     */
    private void requstCastsForNow(ItemUi item) {
        if (item != null) {
            Intent intent = new Intent(mRequestCast);
            intent.putExtra("chId", item.getId());
            intent.putExtra("tag", item.getId());
            mLocal.sendBroadcast(intent);
        }
    }

    /**
     * VOD channels and categories switch to the list and reload only when their id differs from
     * mLastVodChannelId. Live channels switch to the preview, reset name, image and bar, and
     * request data and the current programme on every selection.
     */
    private void setChannelDecor(ItemUi item) {
        if (item != null) {
            if (item instanceof MarketChannel) {
                MarketChannel channel = (MarketChannel)item;
                if (channel.isVOD()) {
                    if (mSwitcher.getDisplayedChild() != ORDER_VOD) {
                        mSwitcher.setDisplayedChild(ORDER_VOD);
                    }
                    if (!ItemsUtils.checkIdEquals(item, mLastVodChannelId)) {
                        // Clears the list before new data is requested for this item.
                        onNewVodVideos(null, item);
                        mLastVodChannelId = item.getId();
                        requestChannelData(item);
                    }
                } else {
                    if (mSwitcher.getDisplayedChild() != ORDER_PREVIEW) {
                        mSwitcher.setDisplayedChild(ORDER_PREVIEW);
                    }
                    mChInfo.setText(item.getName());
                    mPreview.setImageBitmap(null);
                    mTimeBar.setVisibility(View.INVISIBLE);
                    requestChannelData(item);
                    requstCastsForNow(item);
                }
            } else if (item instanceof MarketCategory) {
                if (mSwitcher.getDisplayedChild() != ORDER_VOD) {
                    mSwitcher.setDisplayedChild(ORDER_VOD);
                }
               if (!TextUtils.equals(item.getId(), mLastVodChannelId)) {
                   onNewVodVideos(null, item);
                   mLastVodChannelId = item.getId();
                   requestChannelData(item);
               }
            }
        }
    }

    private void requestChannelData(ItemUi channel) {
        if (mListener != null) {
            mListener.onChannelDataRequest(channel);
        }
    }

    private boolean isSelectedItemVod() {
        if (mSelectedChannel < 0) return false;
        ItemUi item = mChannels[mSelectedChannel];
        // Any item that is not a MarketChannel, such as a category, counts as VOD.
        return item instanceof MarketChannel? ((MarketChannel)item).isVOD() : true;
    }

}
