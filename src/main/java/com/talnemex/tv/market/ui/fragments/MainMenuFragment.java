/*
 * Builds a side drawer menu from an account Bundle: a Main entry and one entry per market tab in
 * the top container, then Settings and Manage channels in the bottom one. The menu is rebuilt in
 * onResume from the cached account and again whenever a ".page_account" local broadcast brings a
 * new account. Every entry closes the drawer first, then passes its Intent to the host activity's
 * MenuActivityListener when there is one; Main, market tabs and Manage channels fall back to a
 * local broadcast if the listener does not handle it, while Settings always broadcasts.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.baselib.fragment.DrawerMenuFragment;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.parsers.PageParserMarket;

import java.util.List;

public class MainMenuFragment extends MarketBaseUiFragment implements View.OnClickListener {

    /**
     * Source of the cached account Bundle used in onResume and when a market entry is tapped.
     */
    private final AccountCacher mAccountCacher = AccountCacher.getInstance();

    /**
     * May be null; every use below checks it first.
     */
    private MenuActivityListener mListener;

    private ViewGroup mTopContainer;
    private ViewGroup mBottomContainer;

    /**
     * Implemented by the host activity: onAction returns true when it handled the Intent itself,
     * so no broadcast is sent.
     */
    public static interface MenuActivityListener {
        public void showProgressPage();

        public boolean onAction(Intent intent);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        registerLocalReciever(new IntentFilter(".page_account"), mAccountReciever);
        mListener = castActivity(MenuActivityListener.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.main_menu, container, false);
        mTopContainer = (ViewGroup) view.findViewById(R.id.container);
        mBottomContainer = (ViewGroup) view.findViewById(R.id.bottom_container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        buildMenu(getLayoutInflater(null), mTopContainer, mBottomContainer, mAccountCacher.getCachedAccount());
    }

    private final BroadcastReceiver mAccountReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts without an account bundle leave the current menu as it is.
            final Bundle account = intent.getBundleExtra("bundle");
            if (account != null) {
                final Activity aa = getActivity();
                if (aa != null) {
                    // The rebuild is posted to the UI thread because it changes views.
                    aa.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            buildMenu(getLayoutInflater(null), mTopContainer, mBottomContainer, account);
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onClick(final View v) {
        // The view's tag is taken as the target URL; a missing tag becomes the text "null".
        final String url = String.valueOf(v.getTag());
        final Bundle extras = new Bundle();
        extras.putBoolean("cleareCache", true);
        navigateTo(url, extras);
        hideMenu();
    }

    private void buildMenu(final LayoutInflater inflater, final ViewGroup top, final ViewGroup bottom, final Bundle account) {
        // A null account leaves the existing menu untouched.
        if (account != null) {
            if (top != null) {
                // Clearing first stops entries from being duplicated when the menu is rebuilt.
                top.removeAllViews();
            }
            if (bottom != null) {
                bottom.removeAllViews();
            }
            addMenuItem(inflater, top, String.valueOf(getText(R.string.main)), launchMainActivity());
            addMenuDivider(inflater, top);
            final List<MarketTab> tabs = account.getParcelableArrayList("tabs");
            if (tabs != null && !tabs.isEmpty()) {
                for (final MarketTab tab : tabs) {
                    addMenuItem(inflater, top, tab.mName, launchMarket(tab.mHref));
                    // Every tab entry is followed by a divider, the last one included.
                    addMenuDivider(inflater, top);
                }
            }
            addMenuItem(inflater, bottom, String.valueOf(getText(R.string.settings)), showSettings());
            addMenuDivider(inflater, bottom);
            addMenuItem(inflater, bottom, String.valueOf(getText(R.string.manage_channels)), manageChannels());
        }
    }

    private View addMenuItem(final LayoutInflater inflater, final ViewGroup container, final String text,
            final View.OnClickListener click) {
        if (container != null) {
            // Inflated without attaching so the click listener and text can be set before the item
            // is added.
            final View item = inflater.inflate(R.layout.main_menu_item, container, false);
            item.setOnClickListener(click);
            ((TextView) item.findViewById(R.id.menu_item_text)).setText(text);
            container.addView(item);
            return item;
        }
        return null;
    }

    private void addMenuDivider(final LayoutInflater inflater, final ViewGroup container) {
        if (container != null) {
            // Inflating with attachToRoot true adds the divider directly to the container.
            inflater.inflate(R.layout.main_menu_divider, container, true);
        }
    }

    private View.OnClickListener launchMarket(final String tabHref) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                hideMenu();
                final Intent intent = new Intent(".page_launch_market");
                // Works on a copy of the cached account with this tab marked as selected, and
                // drops its item list before sending.
                Bundle page = PageParserMarket.setSelectedTabHref(new Bundle(mAccountCacher.getCachedAccount()), tabHref);
                page.remove("items");
                intent.putExtra("cleareCache", true);
                intent.putExtra("bundle", page);
                if (mListener != null) {
                    // The progress page is shown before the listener is asked, whether or not it
                    // then handles the Intent.
                    mListener.showProgressPage();
                    if (mListener.onAction(intent)) {
                        return;
                    }
                }
                sendLocalBroadcast(intent);
            }
        };
    }

    private View.OnClickListener launchMainActivity() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideMenu();
                final Intent action = new Intent(".activity_main_launch");
                if (mListener == null || !mListener.onAction(action)) {
                    sendLocalBroadcast(action);
                }
            }
        };
    }

    private View.OnClickListener showSettings() {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                hideMenu();
                // Unlike the other entries this one never asks the listener and always broadcasts.
                final Intent action = new Intent(".activity_set");
                sendLocalBroadcast(action);
            }
        };
    }

    private View.OnClickListener manageChannels() {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                hideMenu();
                final Intent action = new Intent("activity_manage_ch_launch");
                if (mListener == null || !mListener.onAction(action)) {
                    sendLocalBroadcast(action);
                }
            }
        };
    }

    private void hideMenu() {
        DrawerMenuFragment.hide(getActivity());
    }
}
