/*
 * Turns the one-item click callback into one that also gets a related content list. The list is
 * fetched from an optional source at each click and handed to the subclass's three-argument
 * onItemClick.
 */
package com.talnemex.v3.core.handlers;

import android.os.Bundle;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.v3.items.ContentItemBase;

public abstract class ContentItemClickHandler<T extends ContentItemBase> implements ItemClickHandler<T> {
    private final RelatedContentSource mRelatedContentSource;

    public ContentItemClickHandler(RelatedContentSource relatedContentSource) {
        mRelatedContentSource = relatedContentSource;
    }

    @Override
    public final void onItemClick(T item, Bundle bundleOptions) {
        onItemClick(item, getRelated(), bundleOptions);
    }

    protected abstract void onItemClick(T item, DataListBase<?> related, Bundle bundleOptions);

    protected DataListBase<?> getRelated() {
        // With no source, the related list is null rather than an error, so subclasses must accept
        // a null list.
        return mRelatedContentSource == null ? null : mRelatedContentSource.getRelated();
    }
}
