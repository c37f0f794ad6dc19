/*
 * Abstract carousel fragment in which a ViewPager of item pages and a BookshelfProgressBar stay in
 * step, each moving the other. Items come from the "items" parcelable-list argument. Subclasses
 * supply each position's name and image URL and decide what sendAction does with the current item.
 * A horizontal fling on a page steps the bar by one, and onProgressChanged then moves the pager. A
 * page swipe updates the bar through onPageSelected, and a tap sends the item at the bar's
 * position.
 */
package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.widgets.BookshelfProgressBar;

import java.util.Collections;
import java.util.List;

public abstract class FragmentBookshelfBase<TItem extends Parcelable> extends BaseLibUiFragment implements BookshelfProgressBar.ProgressChangedListener {
    public static final String KEY_ITEMS = "items";
    public static final String KEY_ANIMATION_TIMER = "auto_animation_timer";

    /**
     * Timers below this are replaced by the default, not raised to the minimum.
     */
    public static final int MINIMUM_ANIMATION_TIMER_MS = 1000;
    public static final int DEFAULT_ANIMATION_TIMER_MS = 5000;

    protected ViewPager mImagePager;
    protected BookshelfProgressBar mProgress;
    protected LayoutInflater mInflater;
    protected List<TItem> mItems;

    protected int previousExpandedItem = 0;
    protected int mAnimatonTimer = DEFAULT_ANIMATION_TIMER_MS;

    protected abstract void sendAction(TItem item);

    protected abstract String getItemName(int position);

    protected abstract String getImageUrl(int position);


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before onCreateView, so mItems is non-null when the view sizes
        // the bar and the adapter.
        setArgs(getArguments());
        // The gesture listener is created once and kept across later attaches.
        if (listener == null)
            listener = new GestureListener(activity);

    }


    /**
     * May also be called later with new arguments: it resets items and timer and, if the pager
     * already exists, rebuilds its pages and returns to the first one.
     */
    protected void setArgs(Bundle bundle) {

        if (bundle != null) {
            mItems = bundle.getParcelableArrayList(KEY_ITEMS);
            mAnimatonTimer = bundle.getInt(KEY_ANIMATION_TIMER, DEFAULT_ANIMATION_TIMER_MS);
        }
        if (mItems == null)
            mItems = Collections.emptyList();

        // Example: 500 becomes 5000, while 1000 is kept as is.
        if (mAnimatonTimer < MINIMUM_ANIMATION_TIMER_MS) mAnimatonTimer = DEFAULT_ANIMATION_TIMER_MS;

        if (mImagePager != null) {
            // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
            // recreate every page.
            mImagePager.getAdapter().notifyDataSetChanged();
            mImagePager.setCurrentItem(0);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookshelf, container, false);

        mInflater = inflater;
        mProgress = (BookshelfProgressBar) v.findViewById(R.id.bookshelf_seekbar);
        mProgress.setProgressChangeListener(this);
        // Progress values serve as indexes into mItems, so bar positions line up with page
        // positions.
        mProgress.setMax(mItems.size());
        mImagePager = (ViewPager) v.findViewById(R.id.pager);

        if (mImagePager != null) {

            // Keeps up to three pages on each side of the current one alive.
            mImagePager.setOffscreenPageLimit(3);
            BookShelfAdapter bfAdapter = new BookShelfAdapter();
            mImagePager.setAdapter(bfAdapter);

            // The adapter also acts as the page listener, so a swipe updates the bar.
            mImagePager.setOnPageChangeListener(bfAdapter);
        }
        mProgress.setProgress(0);
        return v;
    }

    /**
     * Turns touches on each page into gestures through a GestureDetectorCompat; returning true
     * from onDown lets the detector receive the rest of each gesture.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private GestureDetectorCompat mDetector;
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;


        public GestureListener(Context context) {
            mDetector = new GestureDetectorCompat(context, this);
        }


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return mDetector.onTouchEvent(motionEvent);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            Log.d("onFling: ", velocityX + " " + velocityY);
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Only horizontally dominant flings count. Example: diffX=-150, diffY=20,
            // velocityX=-400 passes both 100 thresholds and, being leftward, advances the bar by
            // one.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        mProgress.decreaseBy(1);
                    } else {
                        mProgress.increaseBy(1);
                    }
                }
            }
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            boolean result = false;
            // The item sent is the one at the bar's progress, which follows the current page
            // through onPageSelected.
            int progress = mProgress.getProgress();
            if (mImagePager != null) {

                sendAction(mItems.get(progress));
                result = true;
            }
            return result;
        }

    }

    @Override
    public void onProgressChanged(BookshelfProgressBar bar, int progress, boolean fromUser) {
        // The item is looked up by the new progress, so progress must stay within 0 to size-1.
        TItem item = mItems.get(progress);
        if (item != null && mImagePager != null) {
            mImagePager.setCurrentItem(progress, true);
        }
    }

    protected FragmentBookshelfBase<TItem>.GestureListener listener;

    private class BookShelfAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {


        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getItemName(position);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            int id = R.layout.item_bookshelf_expanded;
            View item = mInflater.inflate(id, container, false);
            final ImageView image = (ImageView) item.findViewById(R.id.logo);
            final TextView name = (TextView) item.findViewById(R.id.name);

            // The image is requested with the URL the subclass gives for this position.
            requestImage(image, getImageUrl(position));
            name.setText(getItemName(position));
            container.addView(item);
            // The one shared gesture listener handles touches on every page.
            item.setOnTouchListener(listener);
            return item;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }


        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void onClick(View v) {
            sendAction(mItems.get(mProgress.getProgress()));
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bar in step with the page the user swiped to.
            mProgress.setProgress(position, false);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
