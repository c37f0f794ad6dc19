/*
 * Pairs the channel details screen's presenter and view. The presenter takes favorites changes,
 * guide day picks and event clicks. The view shows details, favorite status and day guides, and
 * hands out its product list and watch availability sub-views.
 */
package com.talnemex.v3.contract;

import com.talnemex.v3.items.ChannelDayGuideItem;
import com.talnemex.v3.items.ChannelDetailsItem;
import com.talnemex.v3.items.EventItem;

import java.util.List;

public class ChannelDetails {
    public interface Presenter {
        void addToFavorites();

        void removeFromFavorites();

        void onGuideDaySelected(ChannelDayGuideItem day);

        void onEventClick(EventItem event);
    }

    public interface View {
        void showDetails(ChannelDetailsItem item);

        /**
         * 2: can be added to favorites, 1: can be removed, 0: unknown.
         */
        void showFavoritesStatus(int favoriteStatus);

        void showGuides(List<ChannelDayGuideItem> days, ChannelDayGuideItem selectedDay);

        ProductsByContent.View getProductsListView();

        WatchAvailability.View getWatchAvailabilityView();
    }
}
