/*
 * One section of search results for a query and a content type: channels, movies, series or on-air
 * events. The type selects the header string, which is filled with the total count. It also
 * selects the search page the more button opens and the data list that reruns the query. Event
 * sections swap in click handlers built by createEventAsChannel. Every type uses the channel logo
 * converters.
 */
package com.talnemex.v3.items;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.talnemex.api.lists.ChannelsDataList;
import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.EventsDataList;
import com.talnemex.api.lists.MoviesDataList;
import com.talnemex.api.lists.SerialDataList;
import com.talnemex.app.Page;
import com.talnemex.lib.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.items.converters.ChannelLogoConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

public class SearchSectionItem extends SectionItem {
    private final String mQuery;
    private final int mType;

    public SearchSectionItem(String query, List<?> items, int totalCount, final int type) {
        // The same converters are used for every type.
        super(items, totalCount, ChannelLogoConverters.getInstance());
        mQuery = query;
        mType = type;
        // Replaces the default handlers assigned in SectionItem's constructor.
        if (mType == TYPE_EVENTS) {
            itemClickHandlers = ItemClickHandlers.createEventAsChannel();
        }
    }

    @Override
    public String getTitle(final Context context) {
        // %d with the default locale adds no digit grouping, so a total of 1234 gives "1234",
        // which fills the header string.
        final String countStr = String.format(Locale.getDefault(), "%d", getTotalCount());
        return context.getString(getHeaderRes(), countStr);
    }

    @SectionType
    public int getType() {
        return mType;
    }

    @Override
    public void onMoreButtonClicked() {
        PageUtil.showSearchPage(getPageAction(), mQuery);
    }

    @Nullable
    @Override
    protected DataList createDataListInternal() {
        // An unknown type leaves this null, and SectionItem.createDataList then returns null
        // without adding any items.
        DataList dataList = null;
        switch (mType) {
            case TYPE_CHANNELS:
                dataList = ChannelsDataList.search(mQuery);
                break;
            case TYPE_MOVIES:
                dataList = MoviesDataList.search(mQuery);
                break;
            case TYPE_SERIES:
                dataList = SerialDataList.search(mQuery);
                break;
            case TYPE_EVENTS:
                dataList = EventsDataList.search(mQuery);
                break;
        }
        return dataList;
    }

    @StringRes
    private int getHeaderRes() {
        int res;
        switch (mType) {
            case TYPE_MOVIES:
                res = R.string.search_header_movies;
                break;
            case TYPE_SERIES:
                res = R.string.search_header_series;
                break;
            case TYPE_EVENTS:
                res = R.string.search_header_on_air;
                break;
            case TYPE_CHANNELS:
            // Unknown type values fall back to the channels header, whereas createDataListInternal
            // returns null for them.
            default:
                res = R.string.search_header_channels;
                break;
        }
        return res;
    }

    private String getPageAction() {
        String action;
        switch (mType) {
            case TYPE_MOVIES:
                action = Page.SEARCH_MOVIES_LIST;
                break;
            case TYPE_SERIES:
                action = Page.SEARCH_SERIALS_LIST;
                break;
            case TYPE_EVENTS:
                action = Page.SEARCH_ONLINE_EVENTS_LIST;
                break;
            case TYPE_CHANNELS:
            // Unknown types fall back to the channels search page here as well.
            default:
                action = Page.SEARCH_CHANNELS_LIST;
                break;
        }
        return action;
    }

    /**
     * Only lint checks that these values are used through SectionType. The annotation is kept at
     * source level only, so the compiler still accepts any int.
     */
    public static final int TYPE_CHANNELS = 0;
    public static final int TYPE_MOVIES = 1;
    public static final int TYPE_SERIES = 2;
    public static final int TYPE_EVENTS = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_CHANNELS, TYPE_MOVIES, TYPE_SERIES, TYPE_EVENTS})
    public @interface SectionType {
    }
}
