/*
 * Base for a titled group of items. The constructor converts the raw items once through the given
 * converters and keeps the reported total, so hasMoreItems can compare the two. Clicks go to click
 * handlers whose default form asks createDataList for related content. That list is built on each
 * request from the subclass's data list plus the loaded items' data.
 */
package com.talnemex.v3.items;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.app.TvApplication;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.core.handlers.RelatedContentSource;
import com.talnemex.v3.items.converters.Converters;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionItem implements ItemsGroup {
    private final List<Object> items;
    private final int totalCount;
    protected ItemClickHandlers itemClickHandlers;

    public SectionItem(List<?> items, int totalCount, Converters converters) {
        // The stored list is whatever convertAll returns; the items are not converted again later.
        this.items = converters.convertAll(items);
        this.totalCount = totalCount;
        // The anonymous source calls createDataList only when asked, by which time subclass fields
        // assigned after super() are set; calling it here would see them as null.
        itemClickHandlers = ItemClickHandlers.createDefault(new RelatedContentSource() {
            @Override
            public DataListBase getRelated() {
                return createDataList();
            }
        });
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean hasMoreItems() {
        // A total of 40 with 10 loaded gives true; a total equal to or below the loaded size gives
        // false.
        return getTotalCount() > getItems().size();
    }

    public List<Object> getItems() {
        return items;
    }

    public void onItemClick(final Object item) {
        itemClickHandlers.onItemClick(item, null);
    }

    public DataListBase createDataList() {
        DataListBase dataList = createDataListInternal();
        if (dataList != null) {
            List<Object> items = new ArrayList<>();
            // Assumes every converted item is a ContentItemBase; any other element throws
            // ClassCastException here. The wrapped data objects, not the items themselves, go into
            // the list.
            for (ContentItemBase dataItem : (List<ContentItemBase>) (List) getItems()) {
                items.add(dataItem.getData());
            }
            dataList.addDataItems(items);
        }
        return dataList;
    }

    public abstract void onMoreButtonClicked();

    @Nullable
    protected abstract DataListBase createDataListInternal();

    public abstract String getTitle(Context context);

    public String getTitle() {
        // Resolves the title with the application instance as the context.
        return getTitle(TvApplication.getInstance());
    }
}
