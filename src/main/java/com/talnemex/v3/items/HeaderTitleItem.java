/*
 * Holds a single fixed title string for a header row.
 */
package com.talnemex.v3.items;

public class HeaderTitleItem {
    private final String mTitle;

    public HeaderTitleItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
