/*
 * Represents one VAST tracking URL tagged with an integer event code: 0 for impression, 25, 50, 75
 * and 100 for progress percentages, and negative codes for close, skip, error and unknown. The
 * String constructor maps VAST event names to these codes, and AdVastInLine matches codes to
 * decide which URLs to send. getErrorUrl fills the error-code macro, and instances travel in
 * Parcels with mUrl written before mEvent.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseItem;

public class AdVastTrackingEvent extends BaseItem implements Parcelable {

    public static final int TYPE = 109;

    public final static int IMPRESSION_EVENT = 0;
    public final static int ERROR_EVENT = -1;
    public final static int CLOSELINEAR_EVENT = -2;
    public final static int SKIP_EVENT = -3;
    /**
     * Given to any event name that the String constructor does not recognize.
     */
    public final static int UNDEFINE_EVENT = -4;

    /**
     * Numeric error codes that getErrorUrl can substitute into an error URL.
     */
    public final static int VAST_TIME_OUT          = 301;    
    public final static int VAST_WRAPPER_LIMIT     = 302;
    public final static int VAST_NO_ADS            = 303;
    public final static int VAST_GENERAL_LINEAR_ERROR = 400;
    public final static int VAST_FILE_NOT_FOUND    = 401;
    public final static int VAST_NOT_SUPPORT       = 403;
    public final static int VAST_PROBLEM_DISPLAYING= 405;
    public final static int VAST_UNIDENTIFIED_ERROR = 900;

    /**
     * Final, so the event code is fixed by whichever constructor runs.
     */
    public final int mEvent;
    public String mUrl;

    public AdVastTrackingEvent(int mEvent) {
        this.mEvent = mEvent;
    }

    public AdVastTrackingEvent(int mEvent, String mUrl) {
        this.mEvent = mEvent;
        this.mUrl = mUrl;
    }

    private final static String CREATIVEVIEW = "creativeview";
    private final static String ON_VAST_LOAD = "onvastload";
    private final static String START = "start";
    private final static String FIRSTQUARTILE = "firstquartile";
    private final static String MIDPOINT = "midpoint";
    private final static String THIRDQUARTILE = "thirdquartile";
    private final static String COMPLETE = "complete";
    private final static String CLOSELINEAR = "closelinear";
    private final static String CLOSE = "close";
    private final static String SKIP = "skip";
    private final static String ON_SKIP_AD = "onskipad";
    private final static String ON_VAST_EMPTY = "onvastempty";
    
    private final static String ERROR_MACRO = "[ERRORCODE]";

    /** Maps a VAST tracking event name (case-insensitive) to its event code. */
    public AdVastTrackingEvent(String evnt) {
        // Lower-casing makes "FirstQuartile" and "firstquartile" both map to 25. A null name
        // throws NullPointerException here. Several names share a code; for example, creativeView,
        // onVastLoad and start all become IMPRESSION_EVENT.
        String event = evnt.toLowerCase();
        if (CREATIVEVIEW.equals(event)) {
            mEvent = IMPRESSION_EVENT;
        } else if (ON_VAST_LOAD.equals(event)) {
            mEvent = IMPRESSION_EVENT;
        } else if (START.equals(event)) {
            mEvent = IMPRESSION_EVENT;
        } else if (FIRSTQUARTILE.equals(event)) {
            mEvent = 25;
        } else if (MIDPOINT.equals(event)) {
            mEvent = 50;
        } else if (THIRDQUARTILE.equals(event)) {
            mEvent = 75;
        } else if (COMPLETE.equals(event)) {
            mEvent = 100;
        } else if (CLOSELINEAR.equals(event)) {
            mEvent = CLOSELINEAR_EVENT;
        } else if (CLOSE.equals(event)) {
            mEvent = CLOSELINEAR_EVENT;
        } else if (SKIP.equals(event)) {
            mEvent = SKIP_EVENT;
        } else if (ON_SKIP_AD.equals(event)) {
            mEvent = SKIP_EVENT;
        } else if (ON_VAST_EMPTY.equals(event)) {
            // An empty-VAST notice is filed as an error event, so sendEventError in AdVastInLine
            // sends its URL.
            mEvent = ERROR_EVENT;
        } else {
            mEvent = UNDEFINE_EVENT;
        }
    }
    
    /**
     * Replaces every "[ERRORCODE]" in mUrl with the decimal code; for example, 303 turns
     * "e=[ERRORCODE]" into "e=303". A URL without the macro is returned unchanged, and a null mUrl
     * throws.
     */
    public String getErrorUrl(final int nErrorCode) {
    
        return mUrl.replace(ERROR_MACRO, "" + nErrorCode );
    }

    @Override
    public int describeContents() {
    	return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(mUrl);
    	dest.writeInt(mEvent);
    }
    
    private AdVastTrackingEvent(Parcel source) {
    	mUrl = source.readString();
        mEvent = source.readInt();
    }
    
    public static final Creator<AdVastTrackingEvent> CREATOR = new Creator<AdVastTrackingEvent>() {
		@Override
		public AdVastTrackingEvent[] newArray(int size) {
			return new AdVastTrackingEvent[size];
		}
		@Override 
		public AdVastTrackingEvent createFromParcel(Parcel source) {
			return new AdVastTrackingEvent(source);
		}
	};

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mEvent;
		result = prime * result + ((mUrl == null) ? 0 : mUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdVastTrackingEvent other = (AdVastTrackingEvent) obj;
		if (mEvent != other.mEvent)
			return false;
		if (mUrl == null) {
			if (other.mUrl != null)
				return false;
		} else if (!mUrl.equals(other.mUrl))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AdVastTrackingEvent [mUrl=" + mUrl + ", mEvent=" + mEvent + "]";
	}
}
