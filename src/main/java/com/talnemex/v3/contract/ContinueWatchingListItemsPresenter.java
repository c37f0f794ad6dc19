/*
 * Presents the continue-watching list with watched entries grouped under date headers. Data comes
 * from a ContinueWatchingDataList, and a ContinueWatchingChangeDetector bound to the presenter's
 * lifecycle calls reload whenever it reports a change. convertItems passes each item through the
 * shared converters and inserts a HeaderTitleItem wherever the update-date label of a
 * WatchedContent differs from the previous one; the last header survives between calls and is
 * cleared in cleanInternal.
 */
package com.talnemex.v3.contract;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.talnemex.api.lists.ContinueWatchingDataList;
import com.talnemex.api.lists.DataListBase;
import com.talnemex.data.WatchedContent;
import com.talnemex.v3.items.HeaderTitleItem;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.presenter.DataListItemsPresenter;
import com.talnemex.v3.utils.ChangeDetectorBase;
import com.talnemex.v3.utils.ContinueWatchingChangeDetector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContinueWatchingListItemsPresenter extends DataListItemsPresenter {

    /**
     * Day, full month name and four-digit year, in Android DateFormat pattern letters.
     */
    private static final String HEADER_DATE_FORMAT = "d MMMM yyyy";
    /**
     * Last header emitted, kept across convertItems calls so a batch continuing the same day adds
     * no duplicate header; null means no header has been emitted yet.
     */
    private HeaderTitleItem mLastHeader;

    public ContinueWatchingListItemsPresenter() {
        super(new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataListBase createDataList() {
                return new ContinueWatchingDataList();
            }
        });

        final ChangeDetectorBase.OnChangeDetectedListener listener = new ChangeDetectorBase.OnChangeDetectedListener() {
            @Override
            public void onChangeDetected() {
                reload();
            }
        };
        bindToLifecycle(new ContinueWatchingChangeDetector(listener));
    }

    @Override
    protected void cleanInternal() {
        super.cleanInternal();
        // Forgetting the header makes the next conversion start its first group with a fresh
        // header.
        mLastHeader = null;
    }

    @Override
    protected List<Object> convertItems(final List<?> items) {
        final Converters converters = getDataConverter();
        final List<Object> res = new ArrayList<>();
        for (Object item : items) {
            // Exact class match, so subclasses of WatchedContent skip the header logic and are
            // converted like any other item.
            if (item.getClass() == WatchedContent.class) {
                final WatchedContent watched = (WatchedContent) item;
                final String title = getLastUpdateDateLabel(watched.getWatchProgress().getUpdateDate());
                // A header is added only when the label changes, and it goes into the result as
                // is, without conversion. Example: entries updated today, today, then on an
                // earlier day yield header, item, item, header, item. Two null dates in a row
                // count as equal and share one null-titled header.
                if (mLastHeader == null || !TextUtils.equals(mLastHeader.getTitle(), title)) {
                    mLastHeader = new HeaderTitleItem(title);
                    res.add(mLastHeader);
                }
                res.add(converters.convert(watched));
            } else {
                res.add(converters.convert(item));
            }
        }
        return res;
    }

    /**
     * Returns null for a missing date, the localized today string when the date falls on the
     * current day, and the formatted date otherwise.
     */
    private String getLastUpdateDateLabel(Date date) {
        if (date == null)
            return null;

        if (DateUtils.isToday(date.getTime())) {
            return getApplicationContext().getString(com.talnemex.lib.R.string.today);
        }

        return DateFormat.format(HEADER_DATE_FORMAT, date.getTime()).toString();
    }
}
