/*
 * Headless fragment that turns broadcast page data into calls on the host activity's
 * OnAccountEventsListener and sends navigation requests through sendUrl. onResume reads the cached
 * account: if it is invalid, it shows a progress dialog and asks for the account by local
 * broadcast, and the account receiver later passes the reply to handleAccount. handleAccount
 * either downloads an agreement offer first or stores the account, checks for a newer build,
 * publishes the channel list, rebuilds the menu and registers for push. Item requests record a
 * pending waiter (an item or a URL), and VOD pages open only when their category matches that
 * waiter.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;

import com.talnemex.R;
import com.talnemex.app.ApplicationInit;
import com.talnemex.app.TvApplication;
import com.talnemex.app.recievers.BaseBroadcastReciever;
import com.talnemex.baselib.activity.BaseSearchableSupportActivity;
import com.talnemex.baselib.activity.OfferActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;
import com.talnemex.tv.fragments.dialogs.DialogUpdate;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.market.items.MenuAction;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.parsers.PageParserAccount;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.OnOptionsItemsHandler;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.dialogs.BaseDialogAuth;
import com.talnemex.utils.dialogs.DialogProgress;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AccountEventsHandler extends BaseBehaveFragmentBroadcast implements OnOptionsItemsHandler {
    /**
     * Broadcast actions and extra keys shared with the page senders; the item id extra is written
     * onto the host activity's own Intent.
     */
    private static final String ACTION_CONTENT = ".page_content";
    private static final String ACTION_VIDEOS = ".page_videos";
    private static final String INTENT_FILTER_LAUNCH_MARKET = ".page_launch_market";
    private static final String INTENT_FILTER_PAGE_CAST = ".page_cast";
    private static final String INTENT_ACTION_REQUEST_ACCOUNT = ".request_account";
    private static final String INTENT_KEY_ITEM_ID = "itemId";
    private static final String INTENT_KEY_BUNDLE = "bundle";

    public static final String KEY_ITEM = "channel";

    /**
     * Keys into the account Bundle: the login and logout values are URLs passed to sendUrl, and
     * KEY_BUILD is compared with the installed versionCode.
     */
    private static final String KEY_LOGIN = "login_path";
    private static final String KEY_LOGOUT = "logout_path";
    private static final String KEY_CHANNELS = "items";
    private static final String KEY_BUILD = "build";

    private static final String KEY_TABS = "tabs";

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_BLOCKING = "blocking";

    private static final String KEY_BUILD_HREF = "buildhref";
    private static final String KEY_BUILD_MESSAGE = "buildmessage";

    private static final String TAG = "AccountEventsHandlerFragment";

    private static final String[] ACTIONS_MARKET = ApplicationInit.ACTIONS_MARKET;
    private static final String[] ACTIONS_PLAYER = ApplicationInit.ACTIONS_PLAYER;

    /**
     * Static, so the priority set in initBroadcasts applies to this one shared filter in every
     * instance.
     */
    private static final IntentFilter IF_ACCOUNT = new IntentFilter(".page_account");

    private static final int MENU_ACTION_FIRST_ORDER = 1000;
    protected OnAccountEventsListener mListener;

    protected Bundle mAccountData;
    private PackageInfo mPackageInfo;

    /**
     * Ten seconds, passed to every DialogProgress this class shows.
     */
    private static final int PROGRESS_DIALOG_TIMEOUT_MS = 10 * 1000;

    private static final int AGREEMENT_REQUEST_ID = 1;
    private String mAgreementPath;

    /**
     * Pending request, matched by id (mItemsWaiter) or by browse URL (mItemsWaiterUrl) in
     * checkWaiters and cleared once a page matches.
     */
    private ItemBrowsable mItemsWaiter;
    private String mItemsWaiterUrl;

    @Override
    protected void initBroadcasts() {
        BroadcastReceiver accountReciever = new BaseBroadcastReciever() {
            // Extra written onto the received Intent to mark it as already handled.
            private static final String KEY_EXECUTED = "key-executed";

            public void onReceive(Context context, Intent intent) {
                // Aborting an ordered broadcast stops lower-priority receivers, such as the
                // dismiss receiver at priority 0, from also getting it.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
                //ensure that this code will be executed only once, not twice
                if (!intent.getBooleanExtra(KEY_EXECUTED, false)) {
                    // The flag goes on the Intent object itself, so the check only skips
                    // deliveries that share this same Intent instance.
                    intent.putExtra(KEY_EXECUTED, true);

                    // Passing null dismisses the progress dialog shown while the account was
                    // requested.
                    if (mListener != null)
                        mListener.showDialog(null);
                    // The account is read from ApplicationInit, not from the intent; a null result
                    // leaves the current state unchanged.
                    Bundle data = ApplicationInit.getAccount();

                    if (data != null) {
                        handleAccount(data);
                    }
                }
            }
        };
        IF_ACCOUNT.setPriority(2);
        registerReciever(IF_ACCOUNT, accountReciever);
        // Registered both system-wide and locally, so a reply from either source triggers it;
        // KEY_EXECUTED guards against handling it twice.
        registerLocalReciever(IF_ACCOUNT, accountReciever);

        BroadcastReceiver contentReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The bundle extra may be null; handleContent then does nothing.
                handleContent(intent.getBundleExtra(INTENT_KEY_BUNDLE));
            }

        };
        IntentFilter contentFilter = new IntentFilter(ACTION_CONTENT);
        contentFilter.setPriority(2);
        registerReciever(contentFilter, contentReciever);


        BroadcastReceiver castDescriptionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleCastDescription(intent.getBundleExtra(INTENT_KEY_BUNDLE));
            }
        };
        IntentFilter castDescriptionFilter = new IntentFilter(INTENT_FILTER_PAGE_CAST);
        castDescriptionFilter.setPriority(2);
        registerReciever(castDescriptionFilter, castDescriptionReceiver);

        BroadcastReceiver videosReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleVodVideos(intent.getBundleExtra(INTENT_KEY_BUNDLE));
            }

        };
        IntentFilter videosFilter = new IntentFilter(ACTION_VIDEOS);
        videosFilter.setPriority(2);
        registerReciever(videosFilter, videosReciever);

        IntentFilter dismissDialogFilter = new IntentFilter();
        // Collects every market and player action, so any of them closes the current dialog.
        for (String action : ACTIONS_MARKET)
            dismissDialogFilter.addAction(action);

        for (String action : ACTIONS_PLAYER)
            dismissDialogFilter.addAction(action);

        //lower priority than the page receivers above
        dismissDialogFilter.setPriority(0);

        BroadcastReceiver dismissDialogReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mListener != null)
                    mListener.showDialog(null);
            }
        };
        registerReciever(dismissDialogFilter, dismissDialogReciever);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the agreement, including backing out, closes the
        // host activity.
        if (requestCode == AGREEMENT_REQUEST_ID && resultCode != Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the lookup fails, mPackageInfo stays null and handleAccount skips the update
            // check.
            mPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            LogTv.e(TAG, "No package info");
        }

        mListener = castActivity(OnAccountEventsListener.class);

        // The host must be a BaseSupportActivity; it routes options-menu handling to this
        // fragment.
        BaseSupportActivity act = (BaseSupportActivity) getActivity();
        act.setOnOptionsItemsHandler(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // The menu stays empty until account data exists; handleAccount invalidates the menu once
        // it arrives.
        if (mAccountData != null) {
            // Login or logout takes order 999 so it comes before the account menu actions. For
            // example, when logged in with two actions, the orders are logout 999, then 1000 and
            // 1001.
            int order = MENU_ACTION_FIRST_ORDER - 1;
            // Logout is chosen from the stored preference; otherwise login is shown only when the
            // account has a login path, and neither is shown if both checks fail.
            if ((PreferenceUtil.getInt("authorizedByDialog", 0) == 1)) {
                menu.add(Menu.NONE, R.id.logout, order++, R.string.logout);
            } else if (!TextUtils.isEmpty(mAccountData.getString(KEY_LOGIN))) {
                menu.add(Menu.NONE, R.id.login, order++, R.string.login);
            }
            ArrayList<MenuAction> menuItems = mAccountData.getParcelableArrayList("menu_actions");
            if (menuItems != null) {
                for (MenuAction act : menuItems) {
                    // Items get no id (Menu.NONE), so selecting one runs through the attached
                    // intent.
                    menu.add(Menu.NONE, Menu.NONE, order++, act.mName)
                            .setIntent(act.getIntent(null));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while an auth dialog is up or the activity is finishing, so no account request
        // runs underneath them.
        if (!(BaseDialogAuth.isShowingOn(getActivity()) || getActivity().isFinishing())) {
            mAccountData = ApplicationInit.getAccount();
            // An invalid account shows a progress dialog and asks for a fresh account; the account
            // receiver dismisses the dialog when the reply arrives.
            if (PageParserAccount.isInvalid(mAccountData)) {
                mListener.showDialog(DialogProgress.newInstance(PROGRESS_DIALOG_TIMEOUT_MS));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(INTENT_ACTION_REQUEST_ACCOUNT));
            } else {
                handleAccount(mAccountData);
            }
            LogTv.d(TAG, "On resume complete");
        }
    }

    public void playChannel(ItemBrowsable item) {
        if (item != null) {
            Bundle bundle = new Bundle(1);
            bundle.putParcelable(KEY_ITEM, item);
            // The item goes along under KEY_ITEM; the progress dialog is closed by the dismiss
            // receiver when a market or player action arrives.
            sendUrl(item.getBrowseHref(), bundle);
            mListener.showDialog(DialogProgress.newInstance(PROGRESS_DIALOG_TIMEOUT_MS));
        }
    }

    public void playNonVodChannel(MarketChannel channel) {
        Activity activity = getActivity();
        if (activity != null) {
            // Stores the channel id on the activity's Intent under "itemId" so it can be read back
            // later from there.
            activity.getIntent().putExtra(INTENT_KEY_ITEM_ID, channel.mId);
        }
        sendUrl(channel.mStreamsHref);
        mListener.showDialog(DialogProgress.newInstance(PROGRESS_DIALOG_TIMEOUT_MS));
    }

    public void playVodChannel(String channel_id, String stream) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getIntent().putExtra(INTENT_KEY_ITEM_ID, channel_id);
        }
        // With an empty stream URL, nothing is sent and no dialog appears, but the channel id has
        // already been stored.
        if (!TextUtils.isEmpty(stream)) {
            sendUrl(stream);
            mListener.showDialog(DialogProgress.newInstance(PROGRESS_DIALOG_TIMEOUT_MS));
        }
    }

    public void launchMarket() {
        if (mAccountData != null) {
            ArrayList<MarketTab> tabs = mAccountData.getParcelableArrayList(KEY_TABS);
            // Only launches when there is at least one tab; the whole account Bundle is forwarded,
            // not just the tabs.
            if (tabs != null && tabs.size() > 0) {    //TODO show something if there are no market items?
                Intent intent = new Intent(INTENT_FILTER_LAUNCH_MARKET);
                intent.putExtra(INTENT_KEY_BUNDLE, mAccountData);
                mLocalBroadcast.sendBroadcast(intent);
            }
        }
    }

    public void login() {
        userAuthActions(KEY_LOGIN);
    }

    public void logout() {
        // Asks for a fresh account before sending the logout URL.
        mLocalBroadcast.sendBroadcast(new Intent(INTENT_ACTION_REQUEST_ACCOUNT));
        userAuthActions(KEY_LOGOUT);
    }

    /**
     * urlKey selects the login or logout URL; with no account or an empty URL, nothing happens.
     */
    private void userAuthActions(String urlKey) {
        if (mAccountData != null) {
            String logoutUrl = mAccountData.getString(urlKey);
            if (!TextUtils.isEmpty(logoutUrl))
                sendUrl(logoutUrl);
        }
    }

    /**
     * No waiter is set, so a matching videos page goes to onNewVodVideos rather than opening a new
     * screen.
     */
    public void requestVodChannel(ItemBrowsable parent) {
        LogTv.d(TAG, "request vod. parent: " + parent);

        if (parent != null)
            sendUrl(parent.getBrowseHref());
    }


    public Bundle getAccountData() {
        return mAccountData;
    }

    public void requestUiForItem(ItemBrowsable channel) {
        if (channel != null && mListener != null) {
            mItemsWaiter = null;
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_ITEM, channel);

            // Non-VOD MarketChannels open at once; VOD channels and every other item first request
            // their page and wait for it.
            if (channel instanceof MarketChannel) {
                if (((MarketChannel) channel).isVOD())
                    requestDataForItem(channel);
                else
                    mListener.onChannelOpen(bundle);
            } else {
                requestDataForItem(channel);
            }
        }
    }

    public void requestUiForItem(String url, Bundle extras) {
        if (!TextUtils.isEmpty(url)) {
            mItemsWaiter = null;
            // A URL waiter replaces any item waiter; checkWaiters compares it with the browse URL
            // of the page's category.
            mItemsWaiterUrl = url;
            sendUrl(url, extras);
        }
    }

    private void requestDataForItem(ItemBrowsable item) {
        mItemsWaiter = item;

        if (item != null)
            sendUrl(item.getBrowseHref());
    }

    private boolean checkWaiters(ItemBase parent) {
        // Matches when the page's category has the waiter's id, or when the category is browsable
        // and its URL equals the pending URL.
        return ItemsUtils.checkIdEquals(mItemsWaiter, parent)
                || parent instanceof ItemBrowsable && ItemsUtils.checkUrlEquals((ItemBrowsable) parent, mItemsWaiterUrl);
    }

    protected void handleAccount(Bundle account) {
        LogTv.d(this, "handle account");

        ApplicationBase app = ApplicationBase.getInstance();
        mAgreementPath = account.getString("agreement_path");

        // If the agreement is not yet accepted, the offer is downloaded in the background and the
        // account is not stored or shown in this call.
        if (!TextUtils.isEmpty(mAgreementPath) && !app.isOfferAccepted(mAgreementPath)) {
            app.getExecutor().submit(new OfferDownloadRunnable());
        } else {
            mAccountData = account;

            // The update dialog appears only when the account's build number exceeds versionCode.
            // For example, build 42 against versionCode 41 shows it; a missing build reads as 0
            // and never does.
            if (!TvApplication.wasUpdateRequested(true) && mPackageInfo != null) {
                int currentVer = mPackageInfo.versionCode;
                int newVer = account.getInt(KEY_BUILD, 0);
                if (newVer > currentVer) {
                    DialogUpdate dialog = DialogUpdate.newInstance(account.getString(KEY_BUILD_MESSAGE), account.getString(KEY_BUILD_HREF));
                    mListener.showDialog(dialog);
                }
            }

            List<ItemUi> items = account.getParcelableArrayList(KEY_CHANNELS);
            //this one to avoid NPE in log
            LogTv.d(this, "show items. size - ", (items == null) ? "null" : items.size());
            // items may be null when the account has no channel list; the listener accepts null.
            mListener.onChannelsListUpdate(items);
            Activity activity = getActivity();
            if (activity != null) {
                if (activity instanceof BaseSearchableSupportActivity) {
                    ((BaseSearchableSupportActivity) activity).hideProgress();
                }
                // The menu is rebuilt only when the account has a login path or at least one menu
                // action.
                if (!TextUtils.isEmpty(account.getString(KEY_LOGIN)) ||
                        hasMenuActions(account)) {
                    ((BaseSupportActivity) activity).supportInvalidateOptionsMenu();
                }
            }
            // Push registration defaults to on when the preference was never set; push_url may be
            // absent, giving null.
            if (PreferenceUtil.getBool(getResources().getString(R.string.switch_push_notifications), true)) {
                String pushServerURL = account.getString("push_url");
                ApplicationBase.getInstance().registerOnPushServer(pushServerURL);
            }
        }
    }

    private void handleContent(Bundle page) {
        if (page != null) {
            MarketCategory parent = page.getParcelable("category");
            // Routing: content type 2 goes to videos, 1 goes to categories, and any other type or
            // a missing category goes to the grid page.
            if (parent == null)
                handleMarketItems(page);
            else if (parent.mContentType == 2)
                handleVodVideos(page);
            else if (parent.mContentType == 1)
                handleVodCategories(page);
            else
                handleMarketItems(page);
        }
    }

    private void handleVodCategories(Bundle bundle) {
        if (bundle != null && mListener != null) {
            ItemBase parent = bundle.getParcelable("category");
            // A categories page opens only when it answers the pending request; unmatched pages
            // are dropped.
            if (checkWaiters(parent)) {
                mItemsWaiter = null;
                mItemsWaiterUrl = null;
                mListener.onVodCategoriesOpen(bundle);
            }
        }
    }

    private void handleVodVideos(Bundle bundle) {
        if (bundle != null && mListener != null) {
            ItemBase parent = bundle.getParcelable("category");
            // A matching page opens the poster screen; any other page's items are passed on as new
            // videos for its category.
            if (checkWaiters(parent)) {
                mItemsWaiter = null;
                mItemsWaiterUrl = null;
                mListener.onVodChannelOpen(bundle);
            } else {
                ArrayList<ItemUi> vids = bundle.getParcelableArrayList("items");
                mListener.onNewVodVideos(vids, parent);
            }
        }
    }


    private void handleMarketItems(Bundle page) {
        if (mListener != null) {
            mListener.onGridPageOpen(page);
        }
    }

    private void handleCastDescription(Bundle data) {
        if (mListener != null) {
            mListener.onCastDescriptionOpen(data);
        }
    }

    private boolean hasMenuActions(Bundle account) {
        boolean hasActions = false;
        if (account != null) {
            List<MenuAction> acts = account.getParcelableArrayList("menu_actions");
            if (acts != null && !acts.isEmpty()) {
                hasActions = true;
            }
        }
        return hasActions;
    }

    /**
     * Runs on the application executor. It reads the agreement text into memory, decodes it as
     * UTF-8 and starts OfferActivity with the text and the path as title; the result comes back to
     * onActivityResult.
     */
    private class OfferDownloadRunnable implements Runnable {
        @Override
        public void run() {
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                OkUrlFactory factory = new OkUrlFactory(new OkHttpClient());
                conn = factory.open(new URL(mAgreementPath));
                // Only HTTP 200 counts as success; any other status, or any exception, goes to
                // handleOfferError.
                if (conn.getResponseCode() == 200) {
                    in = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Reads 4096-byte chunks until read returns 0 or -1.
                    while ((len = in.read(buffer)) > 0) {
                        bos.write(buffer, 0, len);
                    }
                    Intent intent = new Intent(ApplicationBase.getInstance().getApplicationContext(), OfferActivity.class);
                    intent.putExtra(Intent.EXTRA_TEXT, new String(bos.toByteArray(), "UTF-8"));
                    intent.putExtra(Intent.EXTRA_TITLE, mAgreementPath);
                    startActivityForResult(intent, AGREEMENT_REQUEST_ID);
                } else {
                    handleOfferError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleOfferError();
            } finally {
                // Runs on success and on failure alike; errors from close are ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void handleOfferError() {
            LogTv.e(TAG, "offer download error from url " + mAgreementPath);
            // Passes finishApp as true, so the message is shown with the app-finishing flag set.
            mListener.showMessage(getResources().getString(R.string.cannot_open_channel), true);
        }
    }

    /**
     * Callbacks the host activity implements; onNewVodVideos is inherited from
     * VodChannelLoader.OnNewVodVideosListener.
     */
    public interface OnAccountEventsListener extends VodChannelLoader.OnNewVodVideosListener {

        /**
         * Show modal dialog.
         *
         * @param dialog The dialog that should be shown, or null to dismiss the current one.
         */
        boolean showDialog(DialogFragment dialog);

        /**
         * Invoked when all channels list received.
         *
         * @param item list of channels. Can be null.
         */
        void onChannelsListUpdate(List<ItemUi> item);

        /**
         * Invoked to open a non-VOD channel.
         *
         * @param channel Bundle with the channel item.
         */
        void onChannelOpen(Bundle channel);

        /**
         * Invoked when channel list received.
         *
         * @param category Channel list category.
         */
        void onGridPageOpen(Bundle category);

        /**
         * Invoked when cast description received.
         *
         * @param data Cast description data.
         */
        void onCastDescriptionOpen(Bundle data);

        /**
         * Show popup with a text message.
         *
         * @param message Popup text message.
         */
        void showMessage(String message, boolean finishApp);

        /**
         * Show progress page.
         */
        void showProgressPage();

        /**
         * Invoked when vod categories received.
         *
         * @param category Vod categories.
         */
        void onVodCategoriesOpen(Bundle category);

        /**
         * Invoked when vod posters received.
         *
         * @param category Vod channel posters.
         */
        void onVodChannelOpen(Bundle category);
    }
}
