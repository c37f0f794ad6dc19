/*
 * Supplies the app-specific actions for push handling. It reads the push resource, channel path
 * and stats URLs plus the channel id map from the cached account, opens web and market links
 * through local broadcasts, and posts analytics. switchChannel loads the account data itself if
 * the map is still null. It then sends a synchronous ".handle_action" broadcast for a known
 * channel, and otherwise calls openMarket with the channel path URL.
 */
package com.talnemex.app.recievers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.ApplicationInit;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.recievers.BasePushMessageReceiver;

import java.util.ArrayList;

public class PushMessageReceiver extends BasePushMessageReceiver implements DialogInterface.OnClickListener {
    private Bundle channelHashmap;

    public PushMessageReceiver() {

    }

    public PushMessageReceiver(Context context) {
        super(context);
    }

    /**
     * Loads the data needed for handling pushes from the cached account.
     *
     * @return true if ready, false otherwise
     */
    @Override
    public boolean initDataFromAccount() {
        // Each URL is filled only while still null, so values from an earlier call are kept.
        // Readiness depends only on the "chHash" bundle. A non-empty custom resource string takes
        // priority over the account's "push_resource".
        boolean ok = false;
        Bundle account = ApplicationInit.getAccount();
        if (account != null) {
            channelHashmap = account.getBundle("chHash");
            if (channelHashmap != null) {
                if (mPushResourceURL == null) {
                    String pushRes = ApplicationBase.getInstance().getResources().getString(R.string.push_resource_custom);
                    if (TextUtils.isEmpty(pushRes)) {
                        pushRes = account.getString("push_resource");
                    }
                    mPushResourceURL = pushRes;
                }
                if (mChannelPathURL == null) {
                    String channelPath = account.getString("channel_path");
                    mChannelPathURL = channelPath;
                }
                if (mPushStatsURL == null) {
                    mPushStatsURL = account.getString("push_stats_url");
                }
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public void openURL(Bundle extras) {
        // The "url" extra must be present, since its value is dereferenced immediately.
        String targetUrl = extras.getString("url");

        if (!targetUrl.startsWith("https://") && !targetUrl.startsWith("http://") && !targetUrl.startsWith("market://")) {
            targetUrl = "http://" + targetUrl;
        }

        Intent intent = new Intent(".handle_web_target");
        intent.putExtra("target", targetUrl);
        intent.putExtra(Intent.EXTRA_TITLE, extras.getString("name"));
        // Market links always get the default-browser flag, as does any push whose
        // "default_browser" is "true" in any letter case.
        intent.putExtra("default_browser", "true".equalsIgnoreCase(extras.getString("default_browser")) || targetUrl.startsWith("market://"));

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /*
     * load and show market url
     */
    @Override
    public void openMarketURL(String url) {
        showProgressDialog();
        Intent handleExt = new Intent(".page_send_url");
        handleExt.putExtra("url", url);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(handleExt);
    }

    /**
     * send event to analytics
     */
    @Override
    public void sendPushAnalytics(String pushId, String event) {
        if (!TextUtils.isEmpty(mPushStatsURL) && !TextUtils.isEmpty(pushId)) {
            // Appends the id and event as query parameters, e.g. pushId "42" and event "open" add
            // notification_id=42&action=open. Nothing is sent when the stats URL or push id is
            // empty.
            Uri.Builder builder = Uri.parse(mPushStatsURL).buildUpon();
            builder.appendQueryParameter("notification_id", pushId);
            builder.appendQueryParameter("action", event);

            Intent intAnalytics = new Intent(".page_send_url");
            intAnalytics.putExtra("url", builder.build().toString());
            intAnalytics.putExtra("sendOnly", true);
            intAnalytics.putExtra("getPar", 1);
            intAnalytics.putExtra("postPar", 0);
            ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(intAnalytics);
        }
    }

    @Override
    public void sendPushAnalytics(String pushId) {

    }

    @Override
    public void switchChannel(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            // A "ch-" prefix is stripped before lookup, e.g. "ch-105" becomes "105".
            if (channelId.startsWith("ch-")) {
                channelId = channelId.substring(3);
            }
            if (channelHashmap == null) {
                initDataFromAccount();
                if (channelHashmap == null) {
                    return;
                }
            }
            if (channelHashmap.getInt(channelId, -1) != -1) {
                Action act = Action.convertAction(channelId);
                if (act != null) {
                    showProgressDialog();
                    ArrayList<Action> actions = new ArrayList<Action>(1);
                    actions.add(act);
                    Intent switchContent = new Intent(".handle_action");
                    switchContent.putParcelableArrayListExtra("actions", actions);
                    // sendBroadcastSync runs the matching receivers before returning, after the
                    // progress dialog has been shown.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(switchContent);
                }
            } else {
                // Channels not in the map are handed to openMarket with the channel path URL and
                // the "$CHANNEL_ID" token.
                openMarket(channelId, mChannelPathURL, "$CHANNEL_ID");
            }
        }
    }
}
