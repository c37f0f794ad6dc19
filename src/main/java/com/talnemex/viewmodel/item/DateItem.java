/*
 * Bindable day entry holding a timestamp with its day-of-month and day-of-week text; init builds a
 * run of consecutive days around today.
 */
package com.talnemex.viewmodel.item;

import android.databinding.Bindable;
import android.text.format.DateUtils;

import com.talnemex.utils.UiDateHelper;
import com.talnemex.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateItem extends BaseViewModel {

    private final long mTimeStamp;
    private final String mDayOfMonth;
    private final String mDayOfWeek;

    /**
     * Returns daysBefore + daysAfter + 1 items starting daysBefore days ago, each truncated to
     * midnight in the default Calendar's time zone; for example daysBefore 2 and daysAfter 3 give
     * 6 items, with today at index 2.
     */
    public static List<DateItem> init(int daysBefore, int daysAfter) {
        List<DateItem> result = new ArrayList<>(daysBefore + daysAfter + 1);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < daysBefore + daysAfter + 1; i++) {
            calendar.setTimeInMillis(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * (i - daysBefore));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            result.add(new DateItem(calendar.getTimeInMillis()));
        }
        return result;
    }

    public DateItem(long timeStamp) {
        // Both labels are formatted once here, so the getters only return stored strings.
        Date currentDate = new Date(timeStamp);
        this.mTimeStamp = timeStamp;
        this.mDayOfMonth = UiDateHelper.getDayOfMonth(currentDate);
        this.mDayOfWeek = UiDateHelper.getDayOfWeek(currentDate);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    @Bindable
    public String getDayOfMonth() {
        return mDayOfMonth;
    }

    @Bindable
    public String getDayOfWeek() {
        return mDayOfWeek;
    }

}
