/*
 * Shows market tabs in a ViewPager with a sliding tab strip, one MarketPageGrid per tab, built in
 * onCreate from the tab list and per-tab item lists in the arguments. The selected tab is kept in
 * the host activity's Intent under "selTab" plus the pager's URL, so each pager remembers its own
 * tab. It is written in onStop and whenever the save-state local broadcast arrives, read back in
 * onCreate, and clamped to the tab range in onCreateView. mHeaders and mPages are filled together,
 * one page per tab, and the adapter reads both by position.
 */
package com.talnemex.tv.market.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FragmentPager extends MarketBaseUiFragment {
    private static final String KEY_TABS = "tabs";
    private static final String KEY_SELECTED = "selTab";
    private static final String KEY_URL = "url";
    /**
     * Action of the local broadcast that makes every live pager store its current tab.
     */
    public static final String IF_SAVE_STATE = "com.talnemex.tv.intent_save_state";
    private static final IntentFilter IF_ACTION_SAVE_STATE = new IntentFilter(IF_SAVE_STATE);

    private static final String TAG = "Pager2";

    public static FragmentPager newInstance(final Bundle data) {
        final FragmentPager fpr = new FragmentPager();
        fpr.setArguments(data);
        return fpr;
    }

    private MyFragmentPagerAdapter mAdapter;

    private ArrayList<MarketTab> mHeaders;
    private final List<Fragment> mPages = new ArrayList<Fragment>();
    /**
     * Tab to show first: taken from the arguments, then replaced by any value saved in the
     * activity Intent.
     */
    private int mStartPage;

    private ViewPager mPager;
    private String mPagerHref;

    public FragmentPager() {
        LogTv.d(TAG, "constructor");
        // Registered in the constructor, so the receiver is set up before the fragment is
        // attached.
        registerLocalReciever(IF_ACTION_SAVE_STATE, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                saveState();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogTv.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            mHeaders = args.getParcelableArrayList(KEY_TABS);
            mStartPage = args.getInt(KEY_SELECTED, 0);
            mPagerHref = args.getString(KEY_URL);
            if (mHeaders == null) {
                mHeaders = new ArrayList<MarketTab>();
            }
            // Each tab's items are stored in the arguments under that tab's key.
            for (final MarketTab tab : mHeaders) {
                final ArrayList<ItemUi> items =  args.getParcelableArrayList(tab.getKey());
                mPages.add(MarketPageGrid.newInstance(items, tab.getKey()));
            }
        } else {
            mHeaders = new ArrayList<MarketTab>();
        }
        final Intent intent = getActivity().getIntent();
        // A value saved earlier for this URL wins over the one in the arguments.
        mStartPage = intent.getIntExtra(KEY_SELECTED + mPagerHref, mStartPage);
        LogTv.d(TAG, "restore current item - " + mStartPage);
    }

    @Override
    public void onStop() {
        LogTv.d(TAG, "onStop");
        saveState();
        super.onStop();
    }

    private void saveState() {
        // Does nothing until onCreateView has set mPager.
        if (mPager != null) {
            final int curItem = mPager.getCurrentItem();
            LogTv.d(TAG, "save current item - ", Integer.valueOf(curItem), " pagerHref - ", mPagerHref);
            // The Intent outlives this fragment, so the tab survives the fragment being recreated
            // within the same activity.
            final Intent intent = getActivity().getIntent();
            saveSelectedTab(intent, mPagerHref, curItem);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogTv.d(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.market_main_viewpager, container, false);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.market_main_viewpager_pager);
        // Child fragment manager because the pages are nested inside this fragment.
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        final PagerSlidingTabStrip pagerTab = (PagerSlidingTabStrip) view.findViewById(R.id.market_main_viewpager_indicator);
        // 4 dp converted to pixels for the current screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(mAdapter);
        pagerTab.setViewPager(pager);

        final int size = mAdapter.getCount();
        // A saved index may be out of range, for example 5 with three tabs, and then the first tab
        // is shown.
        if (mStartPage < 0 || mStartPage >= size) {
            mStartPage = 0;
        }
        pager.setCurrentItem(mStartPage);
        mPager = pager;
        // Redraws the strip after the current item is set so the selected tab is highlighted.
        pagerTab.invalidate();
        return view;
    }

    /**
     * Static so other code can preset which tab a pager with the given URL opens on.
     */
    public static final void saveSelectedTab(final Intent intent, final String pagerHref, final int selectedItem) {
        intent.putExtra(KEY_SELECTED + pagerHref, selectedItem);
    }

    private final class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return mHeaders.get(position).mName;
        }

        @Override
        public int getCount() {
            return mHeaders.size();
        }

        @Override
        public Fragment getItem(final int position) {
            // Pages are built up front; a null entry falls back to a loading fragment.
            Fragment fr = mPages.get(position);
            if (fr == null) {
                fr = LoadingFragment.newInstance();
            }
            return fr;
        }

    }
}
