/*
 * Shows a channel's schedule as a swipeable pager of day pages centred on one day, with a switcher
 * that shows either the cast list or the channel description. setData takes a channel and a day,
 * from the arguments in onCreate or from callers later. When a pager exists and the new data is
 * flagged as having casts, setData defers the swap to queueIdle, which rebuilds every page and
 * reselects the centre; otherwise it applies the data at once, refreshes any pager and requests
 * that day's casts. Pages cover mScheduleDaysTotal consecutive days starting mScheduleDaysBefore
 * days before the centre, and days are Julian days whose boundary is 5 a.m. local time.
 * preCastsSet, switchToCasts and switchToDescription keep mHasCasts and the visible switcher child
 * in step.
 */
package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talnemex.R;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.utils.DateUtil;
import com.talnemex.utils.LogTv;

import java.util.List;

public class PageCastsForDays extends PageCastsBase {

    /**
     * Fallbacks used by onAttach when the schedule integers can't be read from resources: ten
     * pages, with three days before the central day.
     */
    private static final int DEFAULT_SCHEDULE_DAYS_TOTAL = 10;
    private static final int DEFAULT_SCHEDULE_DAYS_BEFORE = 3;

    /**
     * KEY_FIRST_VISIBLE_CAST_POSITION is read only from the fragment arguments, by
     * selectCentralItem, while the other three keys make up the bundle of setData and getData.
     */
    public static final String KEY_FIRST_VISIBLE_CAST_POSITION = "firstVisiblePosition";
    public static final String KEY_GULIAN_DAY = "date";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_HAS_CASTS = "cast";

    /**
     * Pending channel and day swap built by setData; queueIdle runs it once and clears it, and a
     * newer setData call replaces one still waiting.
     */
    private Runnable mUpdateChannelRunnable;

    private ViewPager mPager;
    private MyFragmentPagerAdapter mAdapter;

    private int mScheduleDaysTotal;
    private int mScheduleDaysBefore;
    /**
     * Julian day shown on the central page, which sits at pager index mScheduleDaysBefore.
     */
    private int mCentralGulianDay;

    private boolean mHasCasts;

    private ViewSwitcher mSwitcher;

    public static PageCastsForDays newInstance(Bundle args) {
        PageCastsForDays fragment = new PageCastsForDays();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Day of pager index 0, and page i shows this plus i; with centre 2456300 and three days
     * before, index 0 is 2456297 and index 3 is the centre.
     */
    public int getFirstGulianDay() {
        return mCentralGulianDay - mScheduleDaysBefore;
    }

    public void setData(Bundle data) {
        if (data != null) {
            MarketChannel item = data.getParcelable(KEY_CHANNEL);
            // A missing day defaults to today by the 5 a.m. boundary of getGulianDay, and a
            // missing flag means no casts.
            int julianDay = data.getInt(KEY_GULIAN_DAY, getGulianDay(0));
            boolean hasCasts = data.getBoolean(KEY_HAS_CASTS, false);
            setData(item, julianDay, hasCasts);
        }
    }

    public Bundle getData() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CHANNEL, mCurrentChannel);
        bundle.putInt(KEY_GULIAN_DAY, mCentralGulianDay);
        bundle.putBoolean(KEY_HAS_CASTS, mHasCasts);
        return bundle;
    }

    public int getCurrentVisibleDay() {
        // Relies on the position the adapter last saw as primary, so it needs onCreateView to have
        // run.
        return getFirstGulianDay() + mAdapter.getCurrentPosition();
    }

    public MarketChannel getCurrentChannel() {
        return mCurrentChannel;
    }

    public void setData(final MarketChannel channel, final int day, final boolean hasCasts) {
        // Nothing happens when ItemsUtils.checkIdEquals reports the same channel and the day also
        // matches, so repeated calls with the same data don't refetch.
        if (!ItemsUtils.checkIdEquals(mCurrentChannel, channel) || mCentralGulianDay != day) {
            mHasCasts = hasCasts;
            // With a live pager and casts expected, the swap is handed to queueIdle through
            // requestIdleHandler, and no casts are requested on this path.
            if (mAdapter != null && mHasCasts) {
                mUpdateChannelRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mCurrentChannel = channel;
                        mCentralGulianDay = day;
                        mAdapter.notifyDataSetChanged();
                        selectCentralItem();
                    }
                };
                requestIdleHandler();
            } else {
                // Before onCreateView the adapter is null, so only the fields change and the pager
                // is built from them later.
                mCurrentChannel = channel;
                mCentralGulianDay = day;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    selectCentralItem();
                }

                // Any failure while building or sending the request, a null channel included, is
                // logged and the fetch is skipped.
                try {
                    Time time = getCurrentDay(mCentralGulianDay);
                    long startTime = time.toMillis(false);

                    // The tag joins channel id and day of month as text, e.g. id 42 on the 7th
                    // gives "427".
                    String tag = new StringBuilder(
                            String.valueOf(mCurrentChannel.mId))
                            .append(time.monthDay)
                            .toString();

                    //from 5 a.m. of the day till 5 a.m. of the next day
                    requestCasts(mCurrentChannel.mId, startTime + 3600000l * 5, startTime + 3600000l * (5 + 24), getCurrentTime() + 1000l * 60 * 60, tag);
                } catch (Exception e) {
                    LogTv.e("PageCasts", e);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Resources res = activity.getResources();

        // Either lookup failing resets both values to the defaults, so they always stay a matching
        // pair.
        try {
            mScheduleDaysBefore = res.getInteger(R.integer.schedule_days_before);
            mScheduleDaysTotal = res.getInteger(R.integer.schedule_days_total);
        } catch (Exception e) {
            mScheduleDaysTotal = DEFAULT_SCHEDULE_DAYS_TOTAL;
            mScheduleDaysBefore = DEFAULT_SCHEDULE_DAYS_BEFORE;
        }
    }


    @Override
    public boolean queueIdle() {
        // Clearing the task after running it keeps later idle passes from rebuilding the pager
        // again.
        if (mUpdateChannelRunnable != null) {
            mUpdateChannelRunnable.run();
            mUpdateChannelRunnable = null;
        }
        return super.queueIdle();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // No view exists yet, so any change this applies takes the immediate path in setData,
            // which requests the casts.
            setData(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_page_casts_days, container, false);
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.preview_cast_switcher);

        TextView description = (TextView) view.findViewById(R.id.preview_cast_text);
        // The description is read without a check, so the arguments must already have set
        // mCurrentChannel.
        description.setText(mCurrentChannel.getDescription());
        description.setTypeface(CastsListAdapter.sMiscTypeface);

        // A tap on the page background acts as Back, unless the activity is gone or finishing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }

            }
        });

        ViewPager pager = (ViewPager) view.findViewById(R.id.main_page_casts_days_pager);
        pager.setPageMargin(getActivity().getResources().getDimensionPixelSize(R.dimen.grid_item_strip_width));
        PagerTabStrip tabStrip = (PagerTabStrip) view.findViewById(R.id.main_page_casts_days_indicator);
        tabStrip.setTextColor(getResources().getColor(R.color.cast_text_color));
        tabStrip.setTabIndicatorColorResource(R.color.pager_days_indicator_color);


        // The child fragment manager makes the day pages belong to this fragment; mPager must be
        // assigned before selectCentralItem, which uses it.
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(mAdapter);
        mPager = pager;
        selectCentralItem();

        // switchToCasts may have set mHasCasts before the view existed, so the starting child
        // follows the flag.
        if (!mHasCasts) {
            mSwitcher.setDisplayedChild(0);
        } else {
            mSwitcher.setDisplayedChild(1);
        }

        return view;
    }

    public int getFirstVisibleCastPosition() {
        int currentItem = mPager.getCurrentItem();
        // instantiateItem returns the page the adapter already holds for that index, or creates
        // one.
        PageCastsForDay castsForDay = (PageCastsForDay) mAdapter.instantiateItem(mPager, currentItem);
        return castsForDay.getFirstVisibleCastPosition();
    }

    public static int getGulianDay(int daysOffsetFromNow) {
        Time tt = new Time();
        tt.setToNow();
        // Subtracting five hours moves the day boundary to 5 a.m. local time: at 03:00 the result
        // is still the previous day, at 06:00 it is today.
        return Time.getJulianDay(tt.toMillis(false) - 3600000l * 5, tt.gmtoff) + daysOffsetFromNow;
    }

    @Override
    protected void switchToCasts() {
        mHasCasts = true;
        if (mSwitcher != null) {
            mSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    protected void switchToDescription() {
        mHasCasts = false;
        if (mSwitcher != null) {
            mSwitcher.setDisplayedChild(0);
        }
    }

    @Override
    protected void preCastsSet(List<Cast> casts) {
        // A null or empty list shows the description instead of an empty cast list.
        if (casts != null && !casts.isEmpty()) {
            switchToCasts();
        } else {
            switchToDescription();
        }
    }

    @Override
    protected boolean hasCasts() {
        return mHasCasts;
    }

    /**
     * Jumps to the central day and applies a saved scroll position from the arguments, where -1 or
     * an absent key leaves the page's scroll alone; before the adapter exists it does nothing.
     */
    private void selectCentralItem() {
        if (mAdapter != null) {
            mPager.setCurrentItem(mScheduleDaysBefore);
            PageCastsForDay pageCastsForDay = (PageCastsForDay) mAdapter.instantiateItem(mPager, mScheduleDaysBefore);
            Bundle args = getArguments();
            if (args != null) {
                int firstPosition = args.getInt(KEY_FIRST_VISIBLE_CAST_POSITION, -1);
                if (firstPosition != -1) {
                    pageCastsForDay.setScrollPosition(firstPosition);
                }
            }
        }
    }

    private final class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private int mCurrentPosition = 0;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles take the switcher's context, so they can only be built once the view exists.
            return DateUtil.getDayOfMonth(getFirstGulianDay() + position, mSwitcher.getContext());
        }

        @Override
        public int getCount() {
            return mScheduleDaysTotal;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new
            // channel or centre day reaches pages already created.
            return POSITION_NONE;
        }

        public int getCurrentPosition() {
            return mCurrentPosition;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded for getCurrentVisibleDay before the base class handles the primary page.
            mCurrentPosition = position;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return PageCastsForDay.newInstance(mCurrentChannel, getFirstGulianDay() + position);
        }
    }
}
