/*
 * Wraps a list of banners for a ViewPager and advances it on a timer. The banners are converted to
 * item views once, and the pager reports page selection and scroll state through the listener. An
 * Rx interval moves mCurrentBanner forward and notifies the bindable property. Auto-advance runs
 * only after activate and while the user is not dragging: deactivate and the start of a drag
 * cancel the timer, and an idle scroll state restarts it when the view is active.
 */
package com.talnemex.v3.view.items;

import android.databinding.Bindable;
import android.support.v4.view.ViewPager;

import com.talnemex.mvp.Activatable;
import com.talnemex.smartphone.BR;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.ItemConverters;
import com.talnemex.v3.items.BannersListItem;
import com.talnemex.v3.view.ItemViewClickListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannersListItemView extends ItemViewBase<BannersListItem> implements Activatable, ItemViewClickListener {
    /**
     * Delay before the first automatic change; later changes follow every BANNER_CHANGE_TIME_S
     * seconds.
     */
    private static final int BANNER_START_CHANGE_TIMEOUT_S = 3;
    private static final int BANNER_CHANGE_TIME_S = 5;

    private final List<Object> mItemsViews;
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the index in step with manual swipes, so the next timed change continues from
            // the page the user chose.
            mCurrentBanner = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startBannersUpdate();
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                stopBannerUpdate();
            }
        }
    };
    /**
     * Non-null exactly while a timer is running. startBannersUpdate checks it, so a second start
     * does not create a second timer.
     */
    private Subscription mUpdateBannerSubscription;
    private int mCurrentBanner = 0;
    private boolean mIsActive = false;
    /**
     * Set and cleared independently of mIsActive; showNextBanner needs both flags to be true.
     */
    private boolean mBannersUpdateEnabled = false;

    public BannersListItemView(BannersListItem item) {
        super(item);
        mItemsViews = ItemConverters.getInstance().convertAll(item.getItems());
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    @Bindable
    public int getCurrentBanner() {
        return mCurrentBanner;
    }

    @Override
    public void onItemClick(ItemViewBase item) {
        getItem().onItemClick(item.getItem());
    }

    public List<Object> getItems() {
        return mItemsViews;
    }

    @Override
    public void activate() {
        mIsActive = true;
        startBannersUpdate();
    }

    @Override
    public void deactivate() {
        mIsActive = false;
        stopBannerUpdate();
    }

    private void startBannersUpdate() {
        mBannersUpdateEnabled = true;
        // When inactive, only the enabled flag is set, and the timer starts later from activate.
        if (mIsActive && mUpdateBannerSubscription == null) {
            mUpdateBannerSubscription = Observable.interval(BANNER_START_CHANGE_TIMEOUT_S, BANNER_CHANGE_TIME_S, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuppressErrorSubscriber<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showNextBanner();
                        }
                    });
        }
    }

    private void stopBannerUpdate() {
        mBannersUpdateEnabled = false;
        if (mUpdateBannerSubscription != null) {
            mUpdateBannerSubscription.unsubscribe();
            mUpdateBannerSubscription = null;
        }
    }

    private void showNextBanner() {
        if (mIsActive && mBannersUpdateEnabled) {
            // Wraps to the first banner after the last one: with three banners the index goes 0,
            // 1, 2, 0.
            mCurrentBanner = (mCurrentBanner + 1) % getItems().size();
            notifyPropertyChanged(BR.currentBanner);
        }
    }
}
