package com.talnemex.app;

import android.os.Parcel;
import android.text.TextUtils;

import com.talnemex.utils.ParcelUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Class to store positions where playback has stopped.
 */
public class PlaybackPositions {
    /**
     * Cache file that holds the saved positions; both the constructor and save() use it.
     */
    private static final String FILE_NAME = "playbackPositions";
    /**
     * The constructor checks for this value first and ignores the whole file on a mismatch.
     */
    private static final int FILE_SIGN = 638784665;
    /**
     * Cap on older entries kept by save(), and the initial map capacity. Entries under a week old
     * are not capped.
     */
    private static final int MAP_SIZE = 200;

    final private HashMap<String, PlaybackPosition> mPositions;

    private static class PlaybackPosition {
        public static final long MILLISECS_PER_DAY = 24*60*60*1000;

        public int mPosition;
        public int mDuration;
        public long mDate;

        public PlaybackPosition(int pos, int dur) {
            Calendar date = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            mPosition = pos;
            mDuration = dur;
            mDate = date.getTimeInMillis();
        }

        public PlaybackPosition(Parcel in) {
            mPosition = in.readInt();
            mDuration = in.readInt();
            mDate = in.readLong();
        }

        public void writeToParcel(Parcel dest) {
            dest.writeInt(mPosition);
            dest.writeInt(mDuration);
            dest.writeLong(mDate);
        }

        /**
         * Counts whole days and truncates, so an entry 6 days and 23 hours old counts as 6.
         */
        int daysFrom(long today) {
            return (int)((today - mDate) / MILLISECS_PER_DAY);
        }

        /**
         * Orders by date with newer items first, so sorting the older entries puts the most recent
         * ones at the head.
         */
        int compare(PlaybackPosition item) {
            if(mDate < item.mDate)
                return 1;
            else if(mDate > item.mDate)
                return -1;
            return 0;
        }
    }

    private static class SortPosition {
        public String mID;
        public PlaybackPosition mPos;

        SortPosition(String id, PlaybackPosition pos) {
            mID = id;
            mPos = pos;
        }
    }

    public static PlaybackPositions get() {
        return Application.getInstance().getPlaybackPositions();
    }

    public PlaybackPositions() {
        Parcel parcel = ParcelUtil.load(Application.getCacheFile(FILE_NAME), 65536);
        HashMap<String, PlaybackPosition> pos = null;
        try {
            // Try to read the save's contents
            if(parcel.readInt() == FILE_SIGN) {
                pos = new HashMap<String, PlaybackPosition>(MAP_SIZE);
                // An empty key ends the list. This matches the "" that save() writes last.
                // putPosition never stores an empty id, so no real key can end the list early.
                for(String key = parcel.readString(); key.length() > 0; key = parcel.readString())
                    pos.put(key, new PlaybackPosition(parcel));
            }
        }
        catch(Throwable t) {
            /// If we fail to read the save, so be it, the playback positions will be lost
            t.printStackTrace();
            // Any read failure drops everything, including entries already read, so a partly read
            // file never survives.
            pos = null;
        }
        finally {
            parcel.recycle();
        }
        mPositions = (pos != null) ? pos : new HashMap<String, PlaybackPosition>(MAP_SIZE);
    }

    /**
     * Saves the playback positions to a file, keeping all positions younger than a week
     * and, up to {@value #MAP_SIZE} in total, the newest of the older ones
     */
    public void save() {
        int count = 0;
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(FILE_SIGN);
        long today = new GregorianCalendar(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        ArrayList<SortPosition> tail = new ArrayList<SortPosition>(MAP_SIZE);
        for(String id : mPositions.keySet()) {
            PlaybackPosition pos = mPositions.get(id);
            // We keep all positions younger than one week
            if(pos.daysFrom(today) < 7) {
                parcel.writeString(id);
                pos.writeToParcel(parcel);
                ++count;
            }
            else {
                tail.add(new SortPosition(id, pos));
            }
        }
        Collections.sort(tail, new Comparator<SortPosition>() {
            public int compare(SortPosition i, SortPosition j) {
                return i.mPos.compare(j.mPos);
            }
        });
        for(SortPosition sp : tail) {
            // The count includes the recent entries, so with 200 or more recent ones no older
            // entry is written.
            if(count >= MAP_SIZE)
                break;
            parcel.writeString(sp.mID);
            sp.mPos.writeToParcel(parcel);
            ++count;
        }
        parcel.writeString("");
        ParcelUtil.save(parcel, Application.getCacheFile(FILE_NAME));
        parcel.recycle();
    }

    /**
     * Save the playback position.
     * @param id   Video ID
     * @param pos  Current playback position
     * @param dur  Duration of the video
     */
    public void putPosition(String id, int pos, int dur) {
        if(!TextUtils.isEmpty(id)) {
            // A zero position deletes the entry instead of storing it. Every change is written to
            // disk right away.
            if(pos == 0)
                mPositions.remove(id);
            else
                mPositions.put(id, new PlaybackPosition(pos, dur));
            save();
        }
    }

    /**
     * Returns saved playback position
     * @param id   Video ID
     * @param def  Default value to return if nothing is found in the cache
     * @return Returns the saved playback position.
     *         If the resumption point is near the end of the video - 'def' is returned.
     *         If a position is not found in the cache - 'def' is returned.
     *         Otherwise 'pos' saved with {@link #putPosition(String, int, int)} is returned.
     */
    public int getPosition(String id, int def) {
        if(!TextUtils.isEmpty(id) && mPositions.containsKey(id)) {
            PlaybackPosition item = mPositions.get(id);
            // Returns def when the stored position is at or past the duration, or less than 3000
            // short of it. With dur=60000 and pos=58000 the gap is 2000, so def is returned.
            if(item.mPosition >= item.mDuration || (item.mDuration - item.mPosition) < 3000)
                return def;
            return item.mPosition;
        }
        return def;
    }

    /**
     * Returns saved playback position in percent (out of whole duration)
     * @param id Video ID
     * @return Returns position in percent, or 0 if nothing is saved
     */
    public int getPositionPer(String id) {
        int per = 0;
        if(!TextUtils.isEmpty(id) && mPositions.containsKey(id)) {
            PlaybackPosition item = mPositions.get(id);
            // Example: pos=30000, dur=120000 gives (3000000+60000)/120000 = 25. pos*100 must stay
            // within int range.
            per = (item.mPosition * 100 + item.mDuration / 2) / item.mDuration;
        }
        return per;
    }
}
