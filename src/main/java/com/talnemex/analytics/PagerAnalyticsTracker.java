/*
 * Reports the page a ViewPager shows to the analytics manager by name: each position is resolved
 * to a layout resource from the given list, then to a fixed label. The public constructor reports
 * the starting page once; after that only page selections trigger a report, and scroll callbacks
 * do nothing.
 */
package com.talnemex.analytics;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talnemex.smartphone.R;

import java.util.ArrayList;

public class PagerAnalyticsTracker implements ViewPager.OnPageChangeListener {

    private final ArrayList<Integer> mLayouts;
    private final AnalyticsManager mAnalytics;
    /**
     * Maps layout resource id to page label; layouts not listed here produce no report.
     */
    private final SparseArray<String> mLayoutsToPagesMapping;

    private PagerAnalyticsTracker(ArrayList<Integer> layouts) {
        mLayouts = layouts;
        mAnalytics = AnalyticsManager.getInstance();
        mLayoutsToPagesMapping = new SparseArray<>();

        mLayoutsToPagesMapping.append(R.layout.page_current_epg_list, "On Air");
        mLayoutsToPagesMapping.append(R.layout.page_channels_list, "TV Channels");
        mLayoutsToPagesMapping.append(R.layout.page_tv_channels_epg, "TV Guide");
        mLayoutsToPagesMapping.append(R.layout.fragment_movie_details, "Movie");
        mLayoutsToPagesMapping.append(R.layout.about_activity, "About");
        mLayoutsToPagesMapping.append(R.layout.activity_feedback, "Feedback");
    }

    public PagerAnalyticsTracker(ArrayList<Integer> layouts, int selectedPage) {
        this(layouts);
        // Runs only after the chained constructor has filled the mapping, so the starting page can
        // already be resolved.
        onPageSelected(selectedPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the list, for example 5 in a three-item list, are ignored rather than
        // throwing.
        if (position >= 0 && position < mLayouts.size()) {
            Integer layout = mLayouts.get(position);
            String page = mLayoutsToPagesMapping.get(layout, null);
            if (!TextUtils.isEmpty(page)) {
                mAnalytics.showPlayerDependentPage(page);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
