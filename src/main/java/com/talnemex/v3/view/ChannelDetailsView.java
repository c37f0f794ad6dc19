/*
 * Presents a channel's details screen through data-binding observables. The presenter pushes the
 * name, images, description, favourite status and guide days, and the view turns them into
 * observable fields and a pager of day pages. Favourite buttons, page changes and event clicks go
 * back to the presenter. The description's expanded state is shared by the toggle method and the
 * ellipsize listener. The day list behind the pager is kept in page order, so a selected page
 * position maps straight to its guide day.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.view.ViewPager;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.PagerBinder;
import com.talnemex.v3.contract.ChannelDetails;
import com.talnemex.v3.contract.WatchAvailability;
import com.talnemex.v3.items.ChannelDayGuideItem;
import com.talnemex.v3.items.ChannelDetailsItem;
import com.talnemex.v3.view.items.ChannelDayGuideItemView;
import com.talnemex.v3.view.items.EventItemView;
import com.talnemex.v3.view.items.ItemViewBase;
import com.talnemex.widgets.DailyEventsOnTabSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailsView extends ObservableView<ChannelDetails.Presenter> implements ChannelDetails.View, ItemViewClickListener {
    private final ObservableBoolean mAddFavoritesVisible = new ObservableBoolean();
    private final ObservableBoolean mRemoveFavoritesVisible = new ObservableBoolean();
    private final ObservableField<String> mName = new ObservableField<>();
    private final ObservableField<CharSequence> mDescription = new ObservableField<>();
    private final ObservableField<IImage> mPreview = new ObservableField<>();
    private final ObservableField<IImage> mLogo = new ObservableField<>();
    private final ObservableBoolean mDescriptionExpanded = new ObservableBoolean(false);
    private final ObservableBoolean mDescriptionExpandable = new ObservableBoolean(false);
    private final ObservableArrayList<ChannelDayGuideItemView> mTvGuideDays = new ObservableArrayList<>();
    private final ObservableField<PagerBinder> mPages = new ObservableField<>();

    /**
     * Fed by the layout's ellipsize check: the description can be expanded only while its text is
     * cut off. An expanded state is reset once the text fits, so a later longer description starts
     * collapsed.
     */
    private final ModelUtils.OnEllipsizedListener mOnDescriptionEllipsizedListener = new ModelUtils.OnEllipsizedListener() {
        @Override
        public void onEllipsized(boolean isEllipsized) {
            mDescriptionExpandable.set(isEllipsized);
            if (!isEllipsized && mDescriptionExpanded.get())
                mDescriptionExpanded.set(false);
        }
    };

    /**
     * Child view for products tied to this content, created once with the same context and handed
     * to the presenter through the contract getter.
     */
    private final ProductsByContentView mProductsListView;
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Page events are ignored while detached and for positions outside the current day
            // list, since the position is used directly as an index into mTvGuideDays.
            if (isAttached() && position >= 0 && position < mTvGuideDays.size()) {
                final ChannelDayGuideItemView dayGuide = mTvGuideDays.get(position);
                getPresenter().onGuideDaySelected(dayGuide.getItem());
            }
        }
    };

    public ChannelDetailsView(ViewContext context) {
        super(context);
        this.mProductsListView = new ProductsByContentView(context);
    }

    public ObservableField<IImage> getLogo() {
        return mLogo;
    }

    public ObservableField<IImage> getPreview() {
        return mPreview;
    }

    public ObservableField<String> getName() {
        return mName;
    }

    public ObservableField<CharSequence> getDescription() {
        return mDescription;
    }

    public ObservableBoolean isAddFavoritesVisible() {
        return mAddFavoritesVisible;
    }

    public ObservableBoolean isRemoveFavoritesVisible() {
        return mRemoveFavoritesVisible;
    }

    public ObservableBoolean isDescriptionExpanded() {
        return mDescriptionExpanded;
    }

    public ObservableBoolean isDescriptionExpandable() {
        return mDescriptionExpandable;
    }

    public ModelUtils.OnEllipsizedListener getOnDescriptionEllipsizedListener() {
        return mOnDescriptionEllipsizedListener;
    }


    public void addToFavorites() {
        getPresenter().addToFavorites();
    }

    public void removeFromFavorites() {
        getPresenter().removeFromFavorites();
    }

    public void toggleDescriptionExpand() {
        mDescriptionExpanded.set(!mDescriptionExpanded.get());
    }

    @Override
    public WatchAvailability.View getWatchAvailabilityView() {
        return null;
    }

    public ObservableField<PagerBinder> getPages() {
        return mPages;
    }

    @Override
    public void showFavoritesStatus(int favoriteStatus) {
        // 2: can be added to favorites, 1: can be removed from favorites
        mAddFavoritesVisible.set(favoriteStatus == 2);
        // A status other than 1 or 2 leaves both favourite buttons hidden.
        mRemoveFavoritesVisible.set(favoriteStatus == 1);
    }

    @Override
    public ProductsByContentView getProductsListView() {
        return mProductsListView;
    }

    @Override
    public void showDetails(ChannelDetailsItem model) {
        mName.set(model.getName());
        mPreview.set(model.getPreview());
        mLogo.set(model.getLogo());
        mDescription.set(model.getDescription());
    }

    @Override
    public void showGuides(List<ChannelDayGuideItem> days, ChannelDayGuideItem day) {
        // The day list is rebuilt from scratch on each call, in the same order as the pages added
        // below, so pager positions index into it.
        mTvGuideDays.clear();

        final ArrayList<ChannelDayGuideItemView> daysViews = new ArrayList<>();
        int selectedIndex = 0;

        for (int i = 0; i < days.size(); i++) {
            final ChannelDayGuideItem d = days.get(i);
            daysViews.add(new ChannelDayGuideItemView(d));
            // Matches the selected day by reference, not equals, and with no match the index stays
            // 0; for days [A, B, C] and day B the index becomes 1.
            if (d == day) {
                selectedIndex = i;
            }
        }

        mTvGuideDays.addAll(daysViews);
        final PagerBinder.Builder builder = PagerBinder.builder();
        builder.onPageChangeListener(mOnPageChangeListener);
        builder.onTabSelectedListener(new DailyEventsOnTabSelectedListener());
        // Only a nonzero index is passed to the builder, so a match at index 0, or no match,
        // leaves the builder's own starting page.
        if (selectedIndex > 0) {
            builder.setCurrent(selectedIndex);
        }
        for (ChannelDayGuideItemView d : daysViews) {
            builder.page(d, DailyEventsOnTabSelectedListener.updateTitle(
                    d.getTitle(getActivity()), false), R.layout.item_daily_events);
        }
        // Publishing a new PagerBinder replaces the whole pager set-up bound to the layout.
        mPages.set(builder.build());

    }

    @Override
    public void onItemClick(ItemViewBase itemViewBase) {
        // The clicked item must be an EventItemView, and its event item is what the presenter
        // receives.
        getPresenter().onEventClick(((EventItemView) itemViewBase).getItem());
    }
}
