/*
 * Wraps one resolved activity for display and launch. The icon, banner and label come from the
 * package manager, except when the item is flagged as the app-market entry. In that case a bundled
 * add icon replaces the icon and the banner is null. A click starts the wrapped activity from
 * whichever activity was last started.
 */
package com.talnemex.v3.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import com.talnemex.lib.R;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

public class AppItem {
    private final ResolveInfo mInfo;
    private String mTitle;
    private boolean mIsAppMarket;

    public AppItem(final ResolveInfo info) {
        mInfo = info;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public Drawable getBanner(Context context) {
        return !mIsAppMarket ? mInfo.activityInfo.loadBanner(context.getPackageManager()) : null;
    }

    public Drawable getIcon(Context context) {
        return mIsAppMarket ? ContextCompat.getDrawable(context, R.drawable.ic_add_box_white) : mInfo.loadIcon(context.getPackageManager());
    }

    public String getTitle(Context context) {
        // The label is loaded once and cached, so later calls ignore the passed context.
        if (mTitle == null) {
            mTitle = mInfo.loadLabel(context.getPackageManager()).toString();
        }
        return mTitle;
    }

    public void setAppMarket(final boolean isAppMarket) {
        mIsAppMarket = isAppMarket;
    }

    public boolean isAppMarket() {
        return mIsAppMarket;
    }

    public void onClick() {
        final Activity activity = LastStartedActivityLink.getActivity();
        // The launch is skipped silently when there is no running activity to start from, or when
        // the ResolveInfo carries no activityInfo.
        if (activity != null && !activity.isFinishing() && mInfo.activityInfo != null) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(mInfo.activityInfo.packageName, mInfo.activityInfo.name);
            // NEW_TASK lets the launched app run in its own task instead of on top of this app's
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
