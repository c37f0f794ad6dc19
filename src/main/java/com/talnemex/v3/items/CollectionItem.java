/*
 * A section backed by a server collection. The collection supplies the title, the converters for
 * the items, and the data list for related content, and the more button opens the collection page.
 * The is...Collection checks classify it by the collection's item-object string or its type. One
 * collection can match several of these checks or none.
 */
package com.talnemex.v3.items;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnemex.api.lists.DataList;
import com.talnemex.data.CollectionData;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.utils.CollectionsUtil;

import java.util.List;

public class CollectionItem extends SectionItem {
    private final CollectionData mCollection;

    public CollectionItem(CollectionData collection, List<?> items, int totalCount) {
        // The converters are chosen per collection and applied by the base class before it stores
        // the items.
        super(items, totalCount, CollectionsUtil.getDataConverters(collection));
        mCollection = collection;
    }

    @Nullable
    @Override
    protected DataList createDataListInternal() {
        // SectionItem.createDataList appends the already loaded items to the list returned here.
        return CollectionsUtil.createDataList(mCollection);
    }

    public CollectionData getRawCollection() {
        return mCollection;
    }

    @Override
    public String getTitle(final Context context) {
        return mCollection.getName();
    }

    @Override
    public void onMoreButtonClicked() {
        PageUtil.showCollection(mCollection);
    }

    public boolean isPostersCollection() {
        // The literal is compared first, so a null item object yields false instead of throwing.
        return "movies_poster_collection".equals(getRawCollection().getItemObject());
    }

    public boolean isMoviesCollection() {
        return "movies_collection".equals(getRawCollection().getItemObject());
    }

    public boolean isLogoCollection() {
        // The favorite_channels type also counts as a logo collection, whatever its item object.
        return "channels_logo_collection".equals(getRawCollection().getItemObject())
                || getRawCollection().isType("favorite_channels");
    }

    public boolean isSeriesCollection() {
        return "series_collection".equals(getRawCollection().getItemObject());
    }

    public boolean isChannelsCollection() {
        return getRawCollection().isType("channels_collection");
    }
}
