package com.talnemex.v3.contract;

import android.support.annotation.Nullable;

/**
 * Class with contract of sectioned list page
 */
public class SectionedListPage {
    public interface Presenter {
    }

    /**
     * Holds two lists and switches between showing all sections and showing one section's items.
     */
    public interface View {
        ListItems.View getSectionsList();

        ListItems.View getSingleSectionItemsList();

        /**
         * May return null, so callers must check before using the indicator.
         */
        @Nullable
        LoadingIndicator.View getLoadingIndicatorView();

        /**
         * Shows a mode in which the sections are hidden and only items are visible
         *
         * @param section A section to show
         */
        void setSingleSectionMode(Object section);

        /**
         * Shows a mode in which the sections list is visible
         */
        void setSectionsListMode();
    }
}
