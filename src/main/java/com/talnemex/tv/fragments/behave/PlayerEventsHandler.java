/*
 * Drives video playback for a player screen: it turns stream lists received by broadcast or in the
 * activity intent into a chosen stream, and passes that stream to the host activity. Ordered
 * broadcasts carry stream lists, single streams, content pages, video pages and account data;
 * their receivers store bundles in fields and call the same selection and playback path used by
 * onStart. handleStream and getStreamUrl pick a stream by preferred protocol, codec and quality,
 * and playback builds the loading data, such as advertisement ids, logo, title and bitrate, for
 * the listener. A VideoSession follows each playback: sendStatistics closes the previous session
 * before playback opens a new one, and onStop sends the last one. onAttach must run before the
 * other callbacks, because it creates the session and resolves the activity listeners.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.app.ApplicationInit;
import com.talnemex.app.TvApplication;
import com.talnemex.app.recievers.ProxyRecieverStreams;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;
import com.talnemex.tv.VideoSession;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.Stream;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;
import com.talnemex.utils.dialogs.BaseDialogAuth;

import java.util.ArrayList;
import java.util.List;

public class PlayerEventsHandler extends BaseBehaveFragmentBroadcast {
    /**
     * Read from app resources once, when the class loads, and used as the starting quality on most
     * API levels.
     */
    private static final int QUAILTY_DEFAULT = Application.getAppResources().getInteger(R.integer.default_quality);

    public static final String ADVERTISEMENT_IDS = "advIDs";
    public static final String ADV_DISABLED = "advDisabled";

    public static interface OnPlaybackListener {
        public void onPlayback(String url, int bitrate, Bundle addInfo);
    }

    public static interface OnChannelsListener {
        public void onChannelsListShow(List<ItemUi> list, String selectedId);
        public void onVodChannelOpen(Bundle args);
        public void onVodCategoriesOpen(Bundle args);
        public void onItemsOpen(Bundle args);
    }

    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_HIGH = 1;

    private static final String IF_STREAMS = ".page_streams";
    private static final String IF_STREAM = ".page_stream";
    private static final String IF_SHOW_ADV = ".handle_show_adv";

    private static final String INTENT_KEY_BUNDLE = "bundle";
    private static final String KEY_STREAMS = "streams";
    private static final String KEY_ANALYTICS = "analytics";
    private static final String KEY_CHANNELS = "items";

    private static final String KEY_CURRENT_QUALITY = "videoQuality";

    /**
     * Account bundle holding the channel list under "items" and the statistics template under
     * "stats".
     */
    private Bundle mAccount;
    /**
     * Content path from the last handled intent's "contPath" extra; playback uses its
     * second-to-last element as the category for VOD advertisements.
     */
    protected String[] m_path;
    private static final String TAG = PlayerEventsHandler.class.getSimpleName();
    private static final IntentFilter IF_ACCOUNT = new IntentFilter(".page_account");
    private OnPlaybackListener mListener;
    private OnChannelsListener mChannelsListener;

    /**
     * Last stream-list bundle, used to choose a stream by quality and as the source of the
     * selected channel.
     */
    protected Bundle mStreams;
    /**
     * Single-stream bundle from the ".page_stream" broadcast; while set, it wins over mStreams in
     * onStart and as the source of the advertisement-disabled flag.
     */
    protected Bundle mTargetStream;
    private VideoSession mSession;

    private String[] mPreferedVideoCodecs;
    private String[] mPreferedProtocols;
    private ItemBrowsable mCurrentPlayItem;
    private String mStorefront;
    private String mConnectionType;
    /**
     * Holds QUALITY_LOW or QUALITY_HIGH after a toggle, or whatever value was stored in
     * preferences or given by getDefaultQuality.
     */
    private int mCurrentQuality;

    public int getDefaultQuality() {
        // API levels 11 to 13 always start at low quality; every other level uses the resource
        // default.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? QUALITY_LOW : QUAILTY_DEFAULT;
    }

    public int getCurrentQuality() {
        return mCurrentQuality;
    }

    /**
     * Any value other than QUALITY_HIGH, including the resource default, becomes QUALITY_HIGH, so
     * the first toggle from an unknown value moves up. The choice is saved, then the stream is
     * picked again from the stored list and played for the current item.
     */
    public void changeQuality() {
        LogTv.d(TAG, "change quality. was " + mCurrentQuality);
        if (mCurrentQuality == QUALITY_HIGH) {
            mCurrentQuality = QUALITY_LOW;
        } else {
            mCurrentQuality = QUALITY_HIGH;
        }
        PreferenceUtil.setInt(KEY_CURRENT_QUALITY, mCurrentQuality);

        Stream st = handleStream(mStreams, mCurrentQuality);
        playback(st, mCurrentPlayItem, null);
    }

    @Override
    protected void initBroadcasts() {
        // Handles a new stream list. The selected channel is read before and after the list is
        // stored, because getSelectedChannel reads the channel from mStreams; playback happens
        // only when both reads find a channel.
        BroadcastReceiver streamsReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ItemUi currentChannel = getSelectedChannel();
                // Priority 3 with abortBroadcast keeps this ordered broadcast from reaching
                // lower-priority receivers.
                abortBroadcast();
                LogTv.d(TAG, "handle broadcast streams");
                mStreams = handleStreamsIntent(intent);
                // A new list replaces any earlier single stream, so later onStart and
                // advertisement logic use the list.
                mTargetStream = null;
                Stream st = handleStream(mStreams, mCurrentQuality);

                ItemUi newChannel = getSelectedChannel();
                if (currentChannel != null && newChannel != null) {
                    playback(st, getSelectedChannel(), null);
                }
            }
        };
        IntentFilter st = new IntentFilter(IF_STREAMS);
        st.setPriority(3);
        registerReciever(st, streamsReciever);


        BroadcastReceiver streamReciever = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                abortBroadcast();
                LogTv.d(TAG, "handle broadcast stream");
                mTargetStream = handleStreamsIntent(intent);
                // A single-stream bundle passes quality -1, which takes the first stream in its
                // list with no preference matching.
                Stream st = handleOneStream(mTargetStream);
                playback(st, getSelectedChannel(), null);
            }

        };
        IntentFilter st_one = new IntentFilter(IF_STREAM);
        st_one.setPriority(3);
        registerReciever(st_one, streamReciever);

        BroadcastReceiver cb = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle page = intent.getBundleExtra(INTENT_KEY_BUNDLE);

                handleContentPage(page);
            }
        };
        IntentFilter cf = new IntentFilter(".page_content");
        cf.setPriority(3);
        registerReciever(cf, cb);

        BroadcastReceiver vb = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle page = intent.getBundleExtra(INTENT_KEY_BUNDLE);
                handleVideosPage(page);
            }
        };
        IntentFilter vf = new IntentFilter(".page_videos");
        vf.setPriority(3);
        registerReciever(vf, vb);

        // After the first non-null account arrives, the receiver unregisters itself; null bundles
        // leave it registered for a later delivery.
        BroadcastReceiver account = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogTv.d(TAG, "Account recieved in player");
                abortBroadcast();
                Bundle account = intent.getBundleExtra("bundle");
                if (account != null) {
                    mAccount = account;
                    handleAccount(account);
                    unregisterReciever(this);
                }
            }

        };
        // IF_ACCOUNT is a static filter shared by all instances, so this mutates the same object
        // each time.
        IF_ACCOUNT.setPriority(3);
        registerReciever(IF_ACCOUNT, account);
    }

    @Override
    public void onStart() {
        LogTv.d(TAG, "on Start");
        super.onStart(); // recieving broadcasts
        // The stored quality must be loaded before any stream is picked below.
        mCurrentQuality = PreferenceUtil.getInt(KEY_CURRENT_QUALITY, getDefaultQuality());
        // 1) ad
        Intent intent = getActivity().getIntent();
        mStreams = handleStreamsIntent(intent);
        String advID = intent.getStringExtra("show_adv");
        // An advertisement request takes the place of normal playback: the extra is removed so a
        // later start does not show it again, and the listener gets an empty URL, bitrate 0 and a
        // one-element id list.
        if (!TextUtils.isEmpty(advID)) {
            intent.removeExtra("show_adv");
            Bundle loadingData = new Bundle();
            loadingData.putString("chId", advID);

            ArrayList<String> advIDs = new ArrayList<String>();
            advIDs.add(advID);
            loadingData.putStringArrayList(ADVERTISEMENT_IDS, advIDs);

            mListener.onPlayback("", 0, loadingData);
        } else {
            // 2) account
            mAccount = ApplicationInit.getAccount();
            handleAccount(mAccount);
            // 3) recieved playlist
            Stream st;
            // mTargetStream keeps its value from an earlier single-stream broadcast across stop
            // and start, so that stream is replayed in place of a fresh pick from the list.
            if (mTargetStream != null) {
                st = handleOneStream(mTargetStream);
            } else {
                st = handleStream(mStreams, mCurrentQuality);
            }
            if (st != null) {
                playback(st, getSelectedChannel(), null);
            }
        }
    }

    @Override
    public void onStop() {
        LogTv.d(TAG, "on Stop");
        Intent intent = getActivity().getIntent();
        // Quality goes both into the activity intent and into preferences before the session
        // statistics are sent.
        intent.putExtra(KEY_CURRENT_QUALITY, mCurrentQuality);
        PreferenceUtil.setInt(KEY_CURRENT_QUALITY, mCurrentQuality);
        sendStatistics(mSession);
        // A positive duration means the session played; only then, and only in hard-usage mode, is
        // the player close requested by local broadcast.
        if (mSession.getDuration() > 0 && Application.getInstance_2().isHardUsage()){
            // close from hard usage on player
            Intent closeIntent = new Intent(".handle_player_close");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(closeIntent);
        }
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        LogTv.d(TAG, "on Attach");
        super.onAttach(activity);
        mAccount = ApplicationInit.getAccount();
        TvApplication app = TvApplication.getTvInstance();
        mPreferedVideoCodecs = app.getPreferedVideoCodecs();
        mPreferedProtocols = app.getPreferedProtocols();
        Resources res = activity.getResources();
        mStorefront = res.getString(R.string.config_storefront);
        mConnectionType = DeviceIdUtils.getConnectionType(activity);
        PackageInfo pi;
        try {
            pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // The session records device id, storefront, connection type and app version; if
            // package info is missing, the version name is empty and the code 0.
            mSession = new VideoSession("", DeviceIdUtils.getDeviceId(), mStorefront, mConnectionType, Util.getVersionName(activity), pi.versionCode, Build.VERSION.SDK_INT);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mSession = new VideoSession("", DeviceIdUtils.getDeviceId(), mStorefront, mConnectionType, "", 0, Build.VERSION.SDK_INT);
        }
        // Both listeners come from the host activity through castActivity; code below null-checks
        // them before use.
        mListener = castActivity(OnPlaybackListener.class);
        mChannelsListener = castActivity(OnChannelsListener.class);
    }

    /**
     * Saves the current content path to preferences and starts the session clock.
     */
    public void onStartPlay() {
        LogTv.d(TAG, "player onStartPlay");
        ProxyRecieverStreams.handleItemPathForPrefs(m_path);
        mSession.play();
    }

    public void requestItemData(ItemBrowsable item) {
        if (item != null) {
            sendUrl(item.getBrowseHref(), false, true);
        }
    }

    public boolean playItem(ItemBrowsable item, boolean checkEquals) {
        // With checkEquals set, a request for the item already playing (same id) is skipped and
        // false is returned; otherwise the browse URL is requested and true returned.
        if (item != null && (!checkEquals || !ItemsUtils.checkIdEquals(mCurrentPlayItem, item))) {
            Bundle extras = new Bundle();
            // VOD videos also carry their parent's id so the response can be tied to its category.
            if (item instanceof VodVideo) {
                extras.putString("parentId", ItemsUtils.getId(item.getParent()));
            }
            extras.putParcelable("channel", item);
            sendUrl(item.getBrowseHref(), extras);
            return true;
        }
        return false;
    }

    /**
     * Requests the current item again with the advertisement-disabled flag set; returns false when
     * nothing has played yet.
     */
    public boolean restartStream() {
        if (mCurrentPlayItem != null) {
            Bundle extras = new Bundle();
            if (mCurrentPlayItem instanceof VodVideo) {
                extras.putString("parentId", ItemsUtils.getId(mCurrentPlayItem.getParent()));
            }
            extras.putParcelable("channel", mCurrentPlayItem);
            extras.putBoolean(ADV_DISABLED, true);
            sendUrl(mCurrentPlayItem.getBrowseHref(), extras);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the channel at position num in the account's channel list; an index at or past the
     * list size is ignored.
     */
    public void playItem(int num) {
        List<ItemUi> items = mAccount.getParcelableArrayList(KEY_CHANNELS);
        if (items != null && items.size() > num) {
            playItem(items.get(num), false);
        }
    }

    public void showChannelsGallery() {
        if (mChannelsListener != null && mAccount != null) {
            List<ItemUi> items = mAccount.getParcelableArrayList(KEY_CHANNELS);
            if (items != null) {
                String chId = getSelectedChannelId();
                mChannelsListener.onChannelsListShow(items, chId);
            }
        }
    }

    /**
     * Copies every extra of the incoming intent into the activity's own intent, so onStart can
     * rebuild state from it later. Returns the intent's "bundle" extra, with the channel, the
     * advertisement-disabled flag (false when absent) and the selected item added to it, or null
     * when either the intent or that bundle is missing.
     */
    protected Bundle handleStreamsIntent(Intent intent) {
        Bundle result;
        if (intent == null) {
            result =  null;
        } else {
            if (getActivity() != null && getActivity().getIntent() != null) {
                getActivity().getIntent().putExtras(intent);
            }
            // Overwritten on each call, so an intent without "contPath" clears the path.
            m_path = intent.getStringArrayExtra("contPath");
            result = intent.getBundleExtra(INTENT_KEY_BUNDLE);
            ItemUi item = intent.getParcelableExtra("channel");
            if (item != null && result != null) {
                result.putParcelable("channel", item);
            }
            if (result != null) {
                result.putBoolean(ADV_DISABLED, intent.getBooleanExtra(ADV_DISABLED, false));
            }

            ItemUi selItem = intent.getParcelableExtra("selItem");
            if (selItem != null && result != null) {
                result.putParcelable("selItem", selItem);
            }
        }
        return result;
    }

    /**
     * Returns -1 when there is no account, no stored channel id or no channel list; otherwise
     * returns whatever searchItemById finds.
     */
    public int getSelectedChannelIndex() {
        int i = -1;
        if (mAccount != null) {
            String id = getSelectedChannelId();
            if (!TextUtils.isEmpty(id)) {
                List<ItemUi> items = mAccount.getParcelableArrayList(KEY_CHANNELS);
                if (items != null && !items.isEmpty()) {
                    i = ItemsUtils.searchItemById(items, id);
                }
            }
        }
        return i;
    }

    /**
     * Chooses the screen from the type of the first item only: a category with content type 2
     * opens VOD categories, other categories open an item list, a VOD video opens a VOD channel,
     * and any other type or an empty list does nothing.
     */
    private void handleContentPage(Bundle page) {
        if (page != null && mChannelsListener != null) {
            List<ItemUi> items = page.getParcelableArrayList(KEY_CHANNELS);
            if (items != null && items.size() != 0) {
                ItemUi item = items.get(0);
                if (item instanceof MarketCategory) {
                    MarketCategory cat = ((MarketCategory) item);
                    if (cat.mContentType == 2) {
                        mChannelsListener.onVodCategoriesOpen(page);
                    } else {
                        mChannelsListener.onItemsOpen(page);
                    }
                } else if (item instanceof VodVideo) {
                    mChannelsListener.onVodChannelOpen(page);
                }
            }
        }
    }

    private void handleVideosPage(Bundle page) {
        if (page != null && mChannelsListener != null) {
            mChannelsListener.onVodChannelOpen(page);
        }
    }

    /**
     * Returns null for a null bundle or an empty list. Quality -1 takes the first stream; any
     * other value goes through getStreamUrl with the preferred codecs and protocols cached in
     * onAttach. For a non-empty list, the analytics bundle is always passed to the statistic
     * manager, even when it is null.
     */
    protected Stream handleStream(Bundle stream, int quality) {
        Stream result = null;
        LogTv.d(TAG, "handle streams");
        if (stream != null) {
            List<Stream> streams = stream.getParcelableArrayList(KEY_STREAMS);
            if (streams == null || streams.size() == 0) {
                result = null;
            } else {
                if (quality == -1) {
                    result = streams.get(0);
                } else {
                    result = getStreamUrl(streams, mPreferedVideoCodecs, mPreferedProtocols, quality);
                }
                Bundle params = stream.getBundle(KEY_ANALYTICS);
                ITalneMexMediaPlayerStatistics analytics = ApplicationBase
                        .getInstance().getStatisticManager();
                if (analytics != null) {
                    analytics
                            .setParams((Bundle) params);
                }
            }
        }
        return result;
    }

    protected Stream handleOneStream(Bundle stream) {
        return handleStream(stream, -1);
    }

    /**
     * A new account is requested only when neither the stored nor the given account exists and the
     * auth dialog is not showing. Otherwise a stored account is kept over the given one, and its
     * statistics template is set on the session.
     */
    private void handleAccount(Bundle account) {
        LogTv.d(TAG, "handle account");
        if (mAccount == null && account == null && !BaseDialogAuth.isShowingOn(getActivity())) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(".request_account"));
        } else {
            if (mAccount == null) {
                mAccount = account;
            }
            if (mAccount != null) {
                mSession.setTemplate(mAccount.getString("stats"));
            }
        }
    }

    /**
     * Runs only for an open session, so calling it twice in a row sends statistics once. The stats
     * URL is sent when present, and the analytic event is sent after it.
     */
    private void sendStatistics(VideoSession session) {
        if (mSession.isOpen()) {
            mSession.close();
            String url = session.getStatsUrl();
            if (url != null) {
                LogTv.d(TAG, "statistics url: " + url);
                sendUrlWithoutRes(url, 2);
            }
            session.sendAnalytic();
        }
    }

    protected void playback(Stream stream, ItemBrowsable videoItem, Bundle advertisement) {
        // Returns without effect when no stream was picked or the fragment is detached from its
        // activity.
        if (stream == null || getActivity() == null) {
            // Nothing to play
            return;
        }
        mCurrentPlayItem = videoItem;
        // The playing item is put into the activity intent so it is still there after a restart.
        getActivity().getIntent().putExtra("chPl", videoItem);
        String url = configUrl(stream.mHref);
        LogTv.d(TAG, "playback url: " + url);
        if (mListener != null) {
            // The previous session is closed and reported before the new stream opens it again.
            sendStatistics(mSession);
            mSession.open(stream);

            Bundle loadingData = new Bundle();
            String bitrate;
            if (stream.mBitrate > 0) {
                bitrate = String.valueOf(stream.mBitrate);
            } else {
                bitrate = "";
            }
            String chId = ItemsUtils.getId(videoItem);
            mSession.setChannelId(chId);
            // Logo width is a third of the smaller display dimension; a 1920x1080 display asks for
            // 360.
            int preferedWidth = Math.min(Util.getDisplaySizeFromPreferences().x, Util.getDisplaySizeFromPreferences().y) / 3;
            boolean isVod = videoItem instanceof VodVideo;
            String chName = ItemsUtils.getName(videoItem);
            String chLogoUrl;
            // VOD items fall back to the preview image when no logo fits; channels use their logo,
            // and other items get an empty string.
            if (isVod) {
                chLogoUrl = ((VodVideo) videoItem).getLogoUrl(preferedWidth);
                if (TextUtils.isEmpty(chLogoUrl)) {
                    chLogoUrl = ((VodVideo)videoItem).getPreviewUrl();
                }
            } else if (videoItem instanceof MarketChannel) {
                chLogoUrl = ((MarketChannel) videoItem).getLogoUrl(preferedWidth);
            } else {
                chLogoUrl = "";
            }
            setTitle(chName);

            loadingData.putString("chBitr", bitrate);
            loadingData.putString("chId", chId);

            ArrayList<String> advIDs = new ArrayList<String>();
            // VOD advertisement ids are the video's categories. If it has none, they come from the
            // category taken from the path: for a path of root, category and video, that is the
            // second element. Live channels use their own id.
            if (isVod) {
                VodVideo vodItem = (VodVideo) videoItem;
                ArrayList<String> vodCategories = vodItem.getCategories();
                if (!vodCategories.isEmpty()) {
                    advIDs.addAll(vodCategories);
                } else if (m_path != null && m_path.length > 1) {
                    loadingData.putString("chCatId", m_path[m_path.length - 2]);
                    advIDs.add(m_path[m_path.length - 2]);
                }
            } else {
                advIDs.add(chId);
            }
            loadingData.putStringArrayList(ADVERTISEMENT_IDS, advIDs);

            if (chLogoUrl != null) {
                loadingData.putString("chLogo", chLogoUrl);
            }
            String name = null;
            // A VOD item prefers the "itemTitle" extra of the activity intent over the item name;
            // the title set before is replaced here.
            if (isVod) {
                name = getActivity().getIntent().getStringExtra("itemTitle");
            }
            if (TextUtils.isEmpty(name)) {
                name = chName;
            }
            setTitle(name);
            loadingData.putString("chName", name);

            // The advertisement-disabled flag is read once and then cleared in its source bundle,
            // so a later replay such as a quality change shows advertisements again.
            Bundle advSource = mTargetStream != null ? mTargetStream : mStreams;
            if (advSource != null) {
                loadingData.putBoolean(ADV_DISABLED, advSource.getBoolean(ADV_DISABLED));
                advSource.putBoolean(ADV_DISABLED, false);
            }

            mListener.onPlayback(url, stream.mBitrate, loadingData);

            Analytics.sendAction("Player", "Playback", chId, 0L);
        }
    }

    public String configUrl(String strUri) {
        return PlayerUtils.configStreamUrl(strUri, getActivity());
    }


    /**
     * Scans protocols and then codecs in preference order; the first pair that matches any stream
     * sets both bounds. A stream's quality is mQuality, or mBitrate when mQuality is 0. In the max
     * pass, a stream whose quality is still 0 is taken at once; otherwise the highest wins. The
     * min pass skips zero-quality streams and keeps the lowest. Matches at 500, 1500 and 3000 give
     * 3000 for QUALITY_HIGH and 500 for low or any other value; with no matching stream, null is
     * returned.
     */
    private Stream getStreamUrl(List<Stream> streams, String[] preferedCodecs, String[] preferedProtocols, int quality) {
        Stream minQ = null;
        Stream maxQ = null;
        if (streams == null) {
            return null;
        }
        if (streams.size() == 0) {
            return null;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        Stream streamFirst = null;
        Stream streamSecond = null;
        for (int i = 0; maxQ == null && i < preferedProtocols.length; i++) {
            String ppr = preferedProtocols[i];
            for (int c = 0; maxQ == null && c < preferedCodecs.length; c++) {
                String cod = preferedCodecs[c];
                for (Stream ss : streams) {
                    if (ppr.equals(ss.mProtocol) && cod.equals(ss.mVideoCodec)) {
                        // The first two matches seen are kept as fallbacks for when the min pass
                        // finds only unrated streams.
                        if (streamFirst == null) {
                            streamFirst = ss;
                        } else if (streamSecond == null) {
                            streamSecond = ss;
                        }

                        // quality falls back to bitrate when not set
                        int streamQuality = ss.mQuality == 0 ? ss.mBitrate : ss.mQuality;
                        if (streamQuality == 0) {
                            maxQ = ss;
                            break;
                        }
                        if (max < streamQuality) {
                            max = streamQuality;
                            maxQ = ss;
                        }
                    }
                }
            }
        }
        if (maxQ == null) {
            maxQ = streamFirst;
        }
        if (maxQ == maxQ) {
            // Same order as the max pass; the outer loops stop at the first pair that yields a
            // rated stream.
            for (int i = 0; minQ == null && i < preferedProtocols.length; i++) {
                String ppr = preferedProtocols[i];
                for (int c = 0; minQ == null && c < preferedCodecs.length; c++) {
                    String cod = preferedCodecs[c];
                    for (Stream ss : streams) {
                        if (ppr.equals(ss.mProtocol) && cod.equals(ss.mVideoCodec)) {
                            int mBitrate = ss.mQuality == 0 ? ss.mBitrate : ss.mQuality;
                            if (mBitrate == 0) {
                                continue;
                            }
                            if (min > mBitrate) {
                                min = mBitrate;
                                minQ = ss;
                            }
                        }
                    }
                }
            }
        }
        // With only unrated matches, low quality takes the second match, or the max result when
        // there was one match.
        if (minQ == null) {
            if (streamSecond == null) {
                minQ = maxQ;
            } else {
                minQ = streamSecond;
            }
        }

        // Only QUALITY_HIGH switches to the max result; every other value, including the resource
        // default, returns the min result.
        switch(quality) {
            case QUALITY_HIGH:
                minQ = maxQ;
                break;
            case QUALITY_LOW:
            default:
                break;
        }
        return minQ;
    }

    /**
     * Skipped when detached, because there is no activity to hold the title.
     */
    private void setTitle(String title) {
        Activity aa = getActivity();
        if (aa != null) {
            aa.setTitle(title);
        }
    }

    /**
     * The channel from the stream bundle wins over the account channel found by the stored id;
     * when both exist, the account channel is set as its parent, which changes the object held in
     * mStreams.
     */
    protected ItemUi getSelectedChannel() {
        ItemUi baseItem = null;
        if (mAccount != null) {
            String id = PreferenceUtil.getString("PrefCurrentChId");
            List<ItemUi> items = mAccount.getParcelableArrayList(KEY_CHANNELS);
            baseItem = ItemsUtils.getItemById(items, id);
        }
        if (mStreams != null) {
            ItemUi parcelable = mStreams.getParcelable("channel");
            if (parcelable != null) {
                if (baseItem != null) {
                    parcelable.setParent(baseItem);
                }
                return parcelable;
            }
        }
        return baseItem;
    }

    /**
     * Reads the id from the same preference key that getSelectedChannel matches against the
     * account list.
     */
    protected String getSelectedChannelId() {
        return PreferenceUtil.getString("PrefCurrentChId");
    }
}
