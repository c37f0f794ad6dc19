/*
 * Joins several lists into one observable list for a data-bound adapter, each source list forming
 * a section with its own item layout. Each Section keeps its builder order (mIndex) and the
 * position of its first item in the flat list (mOffset). For observable sources, inserts and
 * removals are applied to the flat list in place and later sections' offsets are shifted, while
 * change and move events rebuild the whole flat list through invalidateSections, which replaces
 * mItems and notifies BR.items. The item view selector maps an adapter position back to its
 * section's layout using these offsets.
 */
package com.talnemex.viewmodel;

import android.databinding.Bindable;
import android.databinding.ObservableList;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.talnemex.smartphone.BR;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.RangeRemoveObservableCollection;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import me.tatarka.bindingcollectionadapter.BaseItemViewSelector;
import me.tatarka.bindingcollectionadapter.ItemView;

public final class SectionedList extends BaseViewModel {

    private final List<Section> mSections;
    /**
     * Flat list of all section items in section order; it is replaced, not refilled, on every
     * rebuild.
     */
    private RangeRemoveObservableCollection<Object> mItems;
    /**
     * Number of distinct layouts; for example, four sections with four different layouts give 4,
     * while two sections sharing one layout count it once.
     */
    private final int mViewTypeCount;

    public static Builder build() {
        return new Builder();
    }

    public static final class Builder {

        private final List<Section> mSections = new LinkedList<>();

        public Builder add(@NonNull Object object, @LayoutRes int layoutRes) {
            return addSection( object, layoutRes);
        }

        /**
         * Wraps a single object as a one-item section; singletonList is not observable, so that
         * section never reports changes.
         */
        public Builder addSection(@NonNull Object object, @LayoutRes int layoutRes) {
            return addSection(Collections.singletonList(object), layoutRes);
        }

        public Builder add(@NonNull List<?> objectList, @LayoutRes int layoutRes) {
            return addSection( objectList, layoutRes);
        }

        public Builder addSection(@NonNull List<?> objectList, @LayoutRes int layoutRes) {
            // The index is the number of sections already added, so sections are numbered 0, 1, 2
            // and so on in the order they are added.
            mSections.add(new Section(objectList, layoutRes, mSections.size()));
            return this;
        }

        public SectionedList build() {
            return new SectionedList(mSections);
        }

    }

    private static final class Section {

        public final List<?> mItems;
        public final int mLayoutRes;
        public int mIndex;
        /**
         * Start of this section in the flat list; it is recomputed by invalidateSections and
         * shifted when an earlier section grows or shrinks.
         */
        public int mOffset;

        private Section(List<?> items, int layoutRes, int index) {
            mItems = items;
            mLayoutRes = layoutRes;
            mIndex = index;
        }
    }

    private SectionedList(List<Section> sections) {
        mSections = sections;
        for (Section section : sections) {
            // Only observable sources are tracked; other lists are copied at each rebuild and
            // their own changes are not seen.
            if (section.mItems instanceof ObservableList) {
                ((ObservableList) section.mItems).addOnListChangedCallback(new SectionsCallback(section));
            }
        }

        HashSet<Integer> layouts = new HashSet<>();
        for (Section section : sections) {
            layouts.add(section.mLayoutRes);
        }
        mViewTypeCount = layouts.size();

        // Builds the first flat list, so getItems has a value as soon as the object exists.
        invalidateSections();
    }

    @Bindable
    public ObservableList<?> getItems() {
        return mItems;
    }

    /**
     * Offsets are running totals of section sizes: sizes 2, 0, 1 and 3 give offsets 0, 2, 2 and 3.
     */
    public void invalidateSections() {
        RangeRemoveObservableCollection<Object> items = new RangeRemoveObservableCollection<>();
        for (Section section : mSections) {
            section.mOffset = items.size();
            items.addAll(section.mItems);
        }
        mItems = items;
        notifyPropertyChanged(BR.items);
    }

    /**
     * Example with offsets 0, 2, 2 and 3: inserting one item at position 0 of section 1 moves
     * sections 2 and 3 to offsets 3 and 4, and the item goes to flat position 0 + 2 = 2.
     */
    private void onSectionItemsAdded(Section section, int position, int itemCount) {
        if (mItems != null) {
            for (Section s : mSections) {
                // Sections added after this one are shifted forward by the inserted item count
                if (s.mIndex > section.mIndex && s.mOffset >= section.mOffset) {
                    s.mOffset += itemCount;
                }
            }
            // The inserted items are copied from the source list, which the callback reads as
            // already containing them.
            mItems.addAll(position + section.mOffset, section.mItems.subList(position, itemCount + position));
        } else {
            invalidateSections();
        }
    }

    /**
     * If the in-place removal throws, the whole flat list is rebuilt, which also recomputes the
     * offsets already shifted above.
     */
    private void onSectionItemsRemoved(Section section, int position, int itemCount) {
        if (mItems != null) {
            try {
                for (Section s : mSections) {
                    // Sections added after this one are shifted back by the removed item count
                    if (s.mIndex > section.mIndex && s.mOffset >= section.mOffset) {
                        s.mOffset -= itemCount;
                    }
                }
                mItems.removeRange(position + section.mOffset, position + section.mOffset + itemCount);
            } catch (Exception ex) {
                LogTv.d(this, ex);
                invalidateSections();
            }
        } else {
            invalidateSections();
        }
    }

    public BaseItemViewSelector<Object> getItemViewSelector() {
        return new BaseItemViewSelector<Object>() {
            @Override
            public void select(ItemView itemView, int position, Object item) {
                // The first section whose range holds the position supplies the layout; empty
                // sections never match.
                for (Section section : mSections) {
                    if (isPositionInSection(section, position)) {
                        itemView.set(BR.model, section.mLayoutRes);
                        break;
                    }
                }
            }

            @Override
            public int viewTypeCount() {
                return mViewTypeCount;
            }
        };
    }

    private boolean isPositionInSection(Section section, int position) {
        // The range is half-open: offset 2 and size 1 cover only position 2.
        return section.mOffset <= position && (section.mOffset + section.mItems.size()) > position;
    }

    private final class SectionsCallback extends ObservableList.OnListChangedCallback<ObservableList<?>> {
        private final Section mSection;

        public SectionsCallback(Section section) {
            mSection = section;
        }

        @Override
        public void onChanged(ObservableList sender) {
            invalidateSections();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            invalidateSections();
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            onSectionItemsAdded(mSection, positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            invalidateSections();
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            onSectionItemsRemoved(mSection, positionStart, itemCount);
        }
    }

}
