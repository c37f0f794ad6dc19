/*
 * Drives a collections page on the generic sections page presenter, with CollectionsListPresenter
 * loading the sections. For each collection section, both the data-list creator and the item
 * converters come from the section's raw collection through CollectionsUtil.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;

import com.talnemex.v3.items.CollectionItem;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.utils.CollectionsUtil;

public class CollectionsPagePresenter extends SectionsPagePresenter<CollectionItem> {

    public CollectionsPagePresenter(String pageId) {
        super(new CollectionsListPresenter(pageId));
    }

    @NonNull
    @Override
    protected DataListItemsPresenter.DataListCreator getDataListCreator(CollectionItem section) {
        return CollectionsUtil.createDataListCreator(section.getRawCollection());
    }

    @NonNull
    @Override
    protected Converters getDataConverters(@NonNull CollectionItem section) {
        return CollectionsUtil.getDataConverters(section.getRawCollection());
    }
}
