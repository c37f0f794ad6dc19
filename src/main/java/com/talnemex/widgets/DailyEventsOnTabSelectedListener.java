/*
 * Restyles a tab's text when the selection changes: the selected tab gets a bold span over its
 * whole title, and the unselected one is reset to plain text.
 */
package com.talnemex.widgets;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Day tabs of a TV guide: the selected day's title is bold.
 */
public class DailyEventsOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public static CharSequence updateTitle(String title, boolean selected) {
        if (!selected || title == null) {
            // Unselected titles come back as a plain String, which drops the bold span left from
            // an earlier selection.
            return title;
        }
        final SpannableString bold = new SpannableString(title);
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return bold;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setSelected(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setSelected(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private static void setSelected(TabLayout.Tab tab, boolean selected) {
        if (tab.getText() != null) {
            // toString strips existing spans, so the styling starts from the bare text.
            tab.setText(updateTitle(tab.getText().toString(), selected));
        }
    }
}
