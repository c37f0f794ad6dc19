/*
 * Immutable options carried with an item click: an optional related list, a tag, a selected item
 * id and two display flags. Instances come from Builder or the constructor, and DEFAULT is what a
 * fresh builder produces.
 */
package com.talnemex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.adapters.IEventHandler;
import com.talnemex.api.lists.DataListBase;
import com.talnemex.content.IContent;

public class ItemClickArgs implements IEventHandler {
    /**
     * No related list, tag or selected id; stub pages are off and the current event is shown as a
     * channel.
     */
    @NonNull
    public static final ItemClickArgs DEFAULT = builder().build();

    private final DataListBase<? extends IContent> mRelated;
    private final Object mTag;
    private final String mSelectedItemId;
    private final boolean mUseStubPage;
    private final boolean mCurrentEventAsChannel;

    public static Builder builder() {
        return new Builder();
    }

    public ItemClickArgs(@Nullable final DataListBase<? extends IContent> related,
                         @Nullable final Object tag, @Nullable final String selectedItemId,
                         final boolean useStubPage, final boolean currentEventAsChannel) {
        mRelated = related;
        mTag = tag;
        mSelectedItemId = selectedItemId;
        mUseStubPage = useStubPage;
        mCurrentEventAsChannel = currentEventAsChannel;
    }

    @Nullable
    public DataListBase<? extends IContent> getRelated() {
        return mRelated;
    }

    public boolean isSelectedItem(@NonNull final IContent item) {
        // True only when a related list and a selected id are both set and the item's id matches.
        // A selected id without a related list never matches.
        return (mRelated != null && mSelectedItemId != null && TextUtils.equals(item.getId(), mSelectedItemId));
    }

    @Nullable
    public Object getTag() {
        return mTag;
    }

    public boolean needUseStubPage() {
        return mUseStubPage;
    }

    public boolean needShowCurrentEventAsChannel() {
        return mCurrentEventAsChannel;
    }

    /**
     * The flag setters switch their flag one way only, with no method to switch it back. build()
     * can be called repeatedly, and each call yields a new instance with the current values.
     */
    public static final class Builder {
        private DataListBase<? extends IContent> mRelated;
        private String mSelectedItemId;
        private boolean mUseStubPage;
        /**
         * Defaults to true; only showCurrentEventAsEvent clears it.
         */
        private boolean mCurrentEventAsChannel = true;
        private Object mTag;

        public Builder setRelated(@Nullable final DataListBase<? extends IContent> related) {
            mRelated = related;
            return this;
        }

        public Builder setSelectedId(@Nullable final String id) {
            mSelectedItemId = id;
            return this;
        }

        public Builder showCurrentEventAsEvent() {
            mCurrentEventAsChannel = false;
            return this;
        }

        public Builder setTag(@Nullable final Object tag) {
            mTag = tag;
            return this;
        }

        public Builder useStubPages() {
            mUseStubPage = true;
            return this;
        }

        public ItemClickArgs build() {
            return new ItemClickArgs(mRelated, mTag, mSelectedItemId, mUseStubPage, mCurrentEventAsChannel);
        }
    }
}
