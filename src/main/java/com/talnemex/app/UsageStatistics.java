/*
 * Counts one day's request outcomes: each add records a duration and whether the request used the
 * HTTP path, and isHardUsage turns the counters into a yes/no decision. The day is stored as
 * midnight GMT in milliseconds, and the static helpers compare calendar dates in that form. The
 * parcel constructor must read the fields in the same order writeToParcel writes them.
 */
package com.talnemex.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UsageStatistics implements Parcelable {
    public final static long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000L;

    private long mDate = 0L;
    private long mDuration = 0L;
    private int mTotal = 0;
    private int mSuccessful = 0;
    private int mHttp = 0;

    public UsageStatistics(){
        // получаем текущую дату в миллисекундах от канлендаря GMT. Время всегда 00:00:00
        mDate = getDateToLong(new GregorianCalendar(TimeZone.getTimeZone("GMT")));
        mDuration = 0L;
        mTotal = 0;
        mSuccessful = 0;
        mHttp = 0;
    }

    public UsageStatistics(Parcel src) {
        // Reads in the same order as writeToParcel: date, duration, total, successful, http.
        mDate = src.readLong();
        mDuration = src.readLong();
        mTotal = src.readInt();
        mSuccessful = src.readInt();
        mHttp = src.readInt();
    }

    public static long getDateToLong(Calendar date){
        // получаем из календаря даты в миллисекундах, с отсчетом от 1970:00:00:00:00.000
        // т.к. canlendar.getTimeInMillis() зависит от местного времени, то переносим дату на GMT
        Calendar gmtCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // clear resets the time fields to zero, so only the copied year, month and day remain;
        // those come from the given calendar in its own time zone and then read as that date at
        // midnight GMT.
        gmtCalendar.clear();
        gmtCalendar.set(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));

        return gmtCalendar.getTimeInMillis();
    }

    public static int getSignedDiffInDays(Calendar beginDate, Calendar endDate)
    {
        long beginMS = getDateToLong(beginDate);
        long endMS   = getDateToLong(endDate);

        // Both values are midnight GMT, and GMT has no daylight shifts, so the difference is an
        // exact multiple of a day; an end date three days before the begin date gives -3.
        long diff =(endMS - beginMS) / (MILLISECS_PER_DAY);
        return (int)diff;
    }

    public long getDate(){
        return mDate;
    }

    public void add(long nDuration, boolean bHttpStr){
        mDuration   += nDuration;
        mTotal      ++;

        // A positive duration counts as success; zero or negative counts as failure but is still
        // added to mDuration.
        if(nDuration > 0)
            mSuccessful ++;

        if(bHttpStr)
            mHttp   ++;
    }

    public boolean isHardUsage(){
        // считаем процент неудачных запросов. если он достигает определенного уровня,
        // то возвращаем использование протокола http: в качестве основного

        boolean bHard = false;
        // Decided only after more than two HTTP requests; otherwise false.
        if(mHttp > 2){
            // эмперическая оценка надежности в зависимости от количества неудачных запросов
            bHard = (((mTotal - mSuccessful) * 100 / mTotal) < 10);
        }

        return bHard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate);
        dest.writeLong(mDuration);
        dest.writeInt(mTotal);
        dest.writeInt(mSuccessful);
        dest.writeInt(mHttp);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public UsageStatistics createFromParcel(Parcel in) {
            return new UsageStatistics(in);
        }

        @Override
        public UsageStatistics[] newArray(int size) {
            return new UsageStatistics[size];
        }
    };
}
