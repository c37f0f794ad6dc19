/*
 * Holds generic advertisement display settings as public int fields plus one URL parameter string,
 * and carries them across Android Parcels. The no-argument constructor fills in defaults. The
 * private Parcel constructor, reached through CREATOR, reads the eleven fields in exactly the
 * order writeToParcel writes them, so the two must change together. equals and hashCode cover the
 * same eleven fields, so a new field has to be added to both of them as well as to the parcel
 * pair.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseItem;

public class AdRulesGeneric extends BaseItem implements Parcelable {
    
    /**
     * id for AdRulesGeneric parcelable
     */
    public static final int TYPE=103;
    // values default/none
    public static final int DISPLAY_TIME_DEFAULT = 5*1000; // 5 sec
    /**
     * With DISPLAY_TIME_DEFAULT above (5 * 1000 = 5000), this supplies the constructor's starting
     * values; the literal -1 the constructor assigns to mSkipAdvDelay equals this constant.
     */
    public static final int SKIP_ADV_BTN_DELAY_NONE = -1;
    
    // minimal display period
    public static final int DISPLAY_PERIOD_VIDEO_DEFAULT = 6 * 1000; // 6 sec
    
    // possible click modes
    public static final int CLICK_MODE_1CLICK = 0;
    /**
     * Click modes for mClickMode run from 0 to 2; the constructor starts at CLICK_MODE_1CLICK,
     * which is 0.
     */
    public static final int CLICK_MODE_2CLICK = 1;
    public static final int CLICK_MODE_1CLICK_SILENT = 2;    
    
    // values types for video embedded:
    // want to show advrt in separated instream video
    public static final int VIDEO_EMBEDDED_INSTREAM = 1;
    // want to show adv in player.
    public static final int VIDEO_EMBEDDED_INPLAYER = 2;
    // want to show a local file adv in player.
    public static final int VIDEO_EMBEDDED_LOCALFILE = 3;
    // want to show adv directly, no embedded
    public static final int VIDEO_EMBEDDED_NONE = 0;
         
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // AdRulesGeneric, even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        AdRulesGeneric other = (AdRulesGeneric) obj;
        if (mClickMode != other.mClickMode)
            return false;
        if (mVideoEmbedded != other.mVideoEmbedded)
            return false;
        if (mSkipAdvDelay != other.mSkipAdvDelay)
            return false;
        if (mMinDisplayPeriodIMG != other.mMinDisplayPeriodIMG)
            return false;
        if (mMinDisplayPeriodVideo != other.mMinDisplayPeriodVideo)
            return false;
        if (mMinDisplayPeriodHtml != other.mMinDisplayPeriodHtml)
            return false;
        if (mMinDisplayPeriod != other.mMinDisplayPeriod)
            return false;
        if (mMinDisplayTime != other.mMinDisplayTime)
            return false;
        if (mMaxPrepareTime != other.mMaxPrepareTime)
            return false;
        if (mUpdateInterval != other.mUpdateInterval)
            return false;
        // mVideoUrlParam is the only reference field compared; two nulls count as equal, and the
        // no-argument constructor leaves it null.
        if (mVideoUrlParam == null) {
            if (other.mVideoUrlParam != null)
                return false;
        } else if (!mVideoUrlParam.equals(other.mVideoUrlParam))
            return false;
        return true;
    }

    /**
     * Starts with -1 for the unset limits and periods, 6000 for the video period, 5000 for the
     * display time and the first click mode; mVideoUrlParam stays null.
     */
    public AdRulesGeneric()
    {
    	mMaxPrepareTime = -1;
    	mUpdateInterval = -1;
    	mClickMode = CLICK_MODE_1CLICK;
    	mMinDisplayPeriodIMG = -1;
    	mMinDisplayPeriodVideo = DISPLAY_PERIOD_VIDEO_DEFAULT;
    	mMinDisplayPeriodHtml = -1;
    	mMinDisplayPeriod = -1;
    	mMinDisplayTime = DISPLAY_TIME_DEFAULT;    	    	
    	// 0 is VIDEO_EMBEDDED_NONE, so the ad is shown directly rather than embedded.
    	mVideoEmbedded = 0; // default
    	mSkipAdvDelay = -1;
    }
    
    /**
     * The read order must mirror writeToParcel exactly: the string sits ninth, between the display
     * time and the embedded mode, and a shifted read would load one field's value into another.
     */
    private AdRulesGeneric (Parcel in)
    {
    	mMaxPrepareTime = in.readInt();
    	mUpdateInterval = in.readInt();
    	mClickMode = in.readInt();
    	mMinDisplayPeriodIMG = in.readInt();
    	mMinDisplayPeriodVideo = in.readInt();
    	mMinDisplayPeriodHtml = in.readInt();
    	mMinDisplayPeriod = in.readInt();    	
    	mMinDisplayTime = in.readInt();    	
    	mVideoUrlParam = in.readString();
    	mVideoEmbedded = in.readInt();
    	mSkipAdvDelay = in.readInt();
    }
    
    @Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(mMaxPrepareTime);
    	dest.writeInt(mUpdateInterval);
    	dest.writeInt(mClickMode);
    	dest.writeInt(mMinDisplayPeriodIMG);
    	dest.writeInt(mMinDisplayPeriodVideo);
    	dest.writeInt(mMinDisplayPeriodHtml);
    	dest.writeInt(mMinDisplayPeriod);    	
    	dest.writeInt(mMinDisplayTime);
    	dest.writeString(mVideoUrlParam);
    	dest.writeInt(mVideoEmbedded);
    	dest.writeInt(mSkipAdvDelay);
	}
    
    @Override
    public int describeContents() {
        // Returns the TYPE id 103 here in place of content flags.
        return TYPE;
    }
    
    public static final Parcelable.Creator<AdRulesGeneric> CREATOR = new Parcelable.Creator<AdRulesGeneric> () {

        @Override
        public AdRulesGeneric[] newArray(int size) {
            AdRulesGeneric[] res = new AdRulesGeneric[size];
            return res;
        }

        @Override
        public AdRulesGeneric createFromParcel(Parcel source) {
            return new AdRulesGeneric(source);
        }
    };
    
    public int mMaxPrepareTime;
    public int mUpdateInterval;
    public int mClickMode;    
    public int mMinDisplayPeriodIMG;
    public int mMinDisplayPeriodVideo;
    public int mMinDisplayPeriodHtml;    
    public int mMinDisplayPeriod;      
    public int mMinDisplayTime;
    public String mVideoUrlParam;        
    public int mVideoEmbedded;    
    public int mSkipAdvDelay;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mClickMode;
        result = prime * result + mMinDisplayPeriodIMG;
        result = prime * result + mMinDisplayPeriodVideo;
        result = prime * result + mMinDisplayPeriodHtml;
        result = prime * result + mMinDisplayPeriod;
        result = prime * result + mMinDisplayTime;
        result = prime * result + mUpdateInterval;
        result = prime * result + mMaxPrepareTime;
        result = prime * result + mVideoEmbedded;
        result = prime * result + mSkipAdvDelay;
        // A null mVideoUrlParam contributes 0, which matches equals treating two nulls as equal.
        result = prime * result + ((mVideoUrlParam == null) ? 0 : mVideoUrlParam.hashCode());
        return result;
    }

	@Override
	public String toString() {
		return "AdRulesGeneric [mUpdateInterval=" + mUpdateInterval
				+ ", mMaxPrepareTime=" + mMaxPrepareTime + ", mClickMode="
				+ mClickMode + ", mVideoEmbedded=" + mVideoEmbedded
				+ ", mMinDisplayPeriodIMG=" + mMinDisplayPeriodIMG
				+ ", mSkipAdvDelay=" + mSkipAdvDelay
				+ ", mMinDisplayPeriodVideo=" + mMinDisplayPeriodVideo
				+ ", mMinDisplayPeriod=" + mMinDisplayPeriod
				+ ", mMinDisplayPeriodHtml=" + mMinDisplayPeriodHtml
				+ ", mVideoUrlParam=" + mVideoUrlParam
				+ ", mMinDisplayTime=" + mMinDisplayTime + "]";
	}
        
}
