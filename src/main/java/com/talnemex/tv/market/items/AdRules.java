package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class describes advertisement rules for advertisement scheduling.
 * In order to understand if a given advertisement is suitable, one should call {@link #isChannelAllowed(com.talnemex.tv.market.items.AdRules, String)}
 */
public class AdRules implements Parcelable {
    /**
     * Id returned by describeContents for this type; AdRulesGeneric uses 103 and AdVast uses 107.
     */
    public static final int TYPE=101;//it's an AdRules
    
    /**
     * Both channel lists start empty, so isChannelAllowed accepts every channel until entries are
     * added, and each list must be kept sorted for its binary search. The per-type display
     * periods, skip delay and prepare time start at -1, the same "not set" value the no-argument
     * constructor uses.
     */
    public AdRules (long start, long end, int valid_max, int priority_level, int priority_weight, int min_displaytime, int displaydelay)
    {
        mValidStart = start;
        mValidEnd = end;
        mMaxImpressions = valid_max;
        mPriorityLevel = priority_level;
        mPriorityWeight = priority_weight;
        mMinDisplayPeriod = min_displaytime;
        mMinDisplayTime = displaydelay;
    	mDissallowedChannels = new ArrayList<String>();
    	mAllowedChannels = new ArrayList<String>();
    	mVideoEmbedded = 0;
    	mSkipAdvDelay = -1;
    	mMaxPrepareTime = -1;
    	
    	// set control values as -1
    	mMinDisplayPeriodImage = -1;
    	mMinDisplayPeriodVideo = -1;
    	mMinDisplayPeriodHtml = -1;       
    }    
    /**
     * Fields not assigned here keep Java defaults: a validity window of 0 to 0, and zero for
     * maximum impressions, priority level and priority weight.
     */
    public AdRules ()
    {
        this.mDissallowedChannels = new ArrayList<String>();
        this.mAllowedChannels = new ArrayList<String>();
        
        // display period
        mMinDisplayPeriod = -1;//no default for display period
        mMinDisplayTime = -1;//no default for display timed
        mMaxPrepareTime = -1;//no prepare timeout by default
        
        // set as -1
        mMinDisplayPeriodImage = -1;
        mMinDisplayPeriodVideo = -1;
        mMinDisplayPeriodHtml = -1;
        mVideoEmbedded = 0; // no adv in player by default
        mSkipAdvDelay = -1; // no skip button by default
    }
    
    /**
     * Fields are read in exactly the order writeToParcel writes them, so the two must change
     * together. This is not the declaration order: mMinDisplayTime comes after the three per-type
     * periods.
     */
    private AdRules(Parcel in)
    {
        this.mValidStart = in.readLong();
        this.mValidEnd = in.readLong();
        this.mMaxImpressions = in.readInt();
        this.mPriorityLevel = in.readInt();
        this.mPriorityWeight = in.readInt();
        this.mMinDisplayPeriod = in.readInt();        
        this.mMinDisplayPeriodImage = in.readInt();
        this.mMinDisplayPeriodVideo = in.readInt();
        this.mMinDisplayPeriodHtml = in.readInt();
        this.mMinDisplayTime = in.readInt();
        this.mDissallowedChannels = in.createStringArrayList();
        this.mAllowedChannels = in.createStringArrayList();
        this.mVideoEmbedded = in.readInt();
        this.mSkipAdvDelay = in.readInt();
        this.mMaxPrepareTime = in.readInt();
    }
    
    /**this function checks if we can play an add in a certain channel.
     * Null rules never allow it. If mDissallowedChannels contains the requested channel id,
     * the adv is rejected; otherwise it is approved when mAllowedChannels is empty
     * or contains the requested channel id.
     * Both lists are searched with a binary search, so they have to be sorted.
     * @param rules
     * @param channelId
     * @return true if adv plays fine, false otherwise
     */
    public static boolean isChannelAllowed(AdRules rules, String channelId)
    {
    	boolean result = false;
    	if(rules!=null)
    	{
	    	// A negative result means the channel is absent. The disallowed list is checked first,
	    	// so a channel present in both lists is rejected. A null channelId throws
	    	// NullPointerException once a searched list is non-empty, because String.compareTo is
	    	// called with it.
	    	if (Collections.binarySearch(rules.mDissallowedChannels, channelId)<0)
	    	{
	    		// An empty allowed list imposes no whitelist, so any channel that is not
	    		// disallowed passes.
	    		if (rules.mAllowedChannels.size()==0)
	    			result = true;
	    		else
	    		{
	    			if(Collections.binarySearch(rules.mAllowedChannels, channelId)>=0)
	    				result = true;	    			
	    		}
	    	}
    	}    	
    	return result;
    }

    public static final Parcelable.Creator<AdRules> CREATOR = new Parcelable.Creator<AdRules> () {

        @Override
        public AdRules[] newArray(int size) {
            AdRules[] res = new AdRules[size];
            return res;
        }

        @Override
        public AdRules createFromParcel(Parcel source) {
            return new AdRules(source);
        }
    };

    @Override
    public int describeContents() {
        return TYPE;
    }

    /**
     * The write order must match the Parcel constructor's read order field for field. The lists go
     * out with writeStringList and come back through createStringArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mValidStart);
        dest.writeLong(mValidEnd);
        dest.writeInt(mMaxImpressions);
        dest.writeInt(mPriorityLevel);
        dest.writeInt(mPriorityWeight);
        dest.writeInt(mMinDisplayPeriod);
        dest.writeInt(mMinDisplayPeriodImage);
        dest.writeInt(mMinDisplayPeriodVideo);
        dest.writeInt(mMinDisplayPeriodHtml);
        dest.writeInt(mMinDisplayTime);       
        dest.writeStringList(mDissallowedChannels);
        dest.writeStringList(mAllowedChannels);        
        dest.writeInt(mVideoEmbedded);        
        dest.writeInt(mSkipAdvDelay);
        dest.writeInt(mMaxPrepareTime);
    }
    
    //advertisement earliest start time
    public long mValidStart;
    //advertisement latest time to display
    public long mValidEnd;
    //advertisement maximum count of being displayed.
    public int mMaxImpressions;
    //priority level
    public int mPriorityLevel;
    //priority weight as specified among a bunch of same priority_level
    public int mPriorityWeight;
    //min delay between ads shows
    public int mMinDisplayPeriod;    
    //min delay between ads 'image' shows
    public int mMinDisplayPeriodImage;
    //min delay between ads 'video' shows
    public int mMinDisplayPeriodVideo;
    //min delay between ads 'html' shows
    public int mMinDisplayPeriodHtml;    
    //the time which is necessary to display adv's screen
    public int mMinDisplayTime;
    //list of channels to which adv can not be related
    public final List<String> mDissallowedChannels;
    //list of channels to which adv is related
    public final List<String> mAllowedChannels;
    
    // video embedded
    public int mVideoEmbedded;
    
    // delay for skip button
    public int mSkipAdvDelay;
    
    /**
     * -1 means no prepare timeout; both constructors set it that way.
     */
    public int mMaxPrepareTime;

    /**
     * Covers the same fields as equals, so equal rules hash alike. Each long is folded to an int
     * by XORing its halves, e.g. 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((mAllowedChannels == null) ? 0 : mAllowedChannels.hashCode());
        result = prime
                * result
                + ((mDissallowedChannels == null) ? 0 : mDissallowedChannels
                        .hashCode());
        result = prime * result + mMinDisplayPeriod;
        result = prime * result + mMinDisplayPeriodImage;
        result = prime * result + mMinDisplayPeriodVideo;
        result = prime * result + mMinDisplayPeriodHtml;
        result = prime * result + mMinDisplayTime;
        result = prime * result + mPriorityLevel;
        result = prime * result + mPriorityWeight;
        result = prime * result + (int) (mValidEnd ^ (mValidEnd >>> 32));
        result = prime * result + mMaxImpressions;
        result = prime * result + (int) (mValidStart ^ (mValidStart >>> 32));
        result = prime * result + mVideoEmbedded;
        result = prime * result + mSkipAdvDelay;
        result = prime * result + mMaxPrepareTime;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // This uses instanceof rather than getClass, so a subclass instance with the same field
        // values compares equal. The lists compare element by element, so the same channels in a
        // different order are unequal.
        if (!(obj instanceof AdRules))
            return false;
        AdRules other = (AdRules) obj;
        if (mAllowedChannels == null) {
            if (other.mAllowedChannels != null)
                return false;
        } else if (!mAllowedChannels.equals(other.mAllowedChannels))
            return false;
        if (mDissallowedChannels == null) {
            if (other.mDissallowedChannels != null)
                return false;
        } else if (!mDissallowedChannels.equals(other.mDissallowedChannels))
            return false;
        if (mMinDisplayPeriod != other.mMinDisplayPeriod)
            return false;
        if (mMinDisplayPeriodImage != other.mMinDisplayPeriodImage)
            return false;
        if (mMinDisplayPeriodVideo != other.mMinDisplayPeriodVideo)
            return false;
        if (mMinDisplayPeriodHtml != other.mMinDisplayPeriodHtml)
            return false;
        if (mMinDisplayTime != other.mMinDisplayTime)
            return false;
        if (mPriorityLevel != other.mPriorityLevel)
            return false;
        if (mPriorityWeight != other.mPriorityWeight)
            return false;
        if (mValidEnd != other.mValidEnd)
            return false;
        if (mMaxImpressions != other.mMaxImpressions)
            return false;
        if (mValidStart != other.mValidStart)
            return false;
        if (mVideoEmbedded != other.mVideoEmbedded)
            return false;
        if (mSkipAdvDelay != other.mSkipAdvDelay)
            return false;
        if (mMaxPrepareTime != other.mMaxPrepareTime)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "AdRules [mValidStart=" + mValidStart + ", mValidEnd="
                + mValidEnd + ", mValidMax=" + mMaxImpressions + ", mPriorityLevel="
                + mPriorityLevel + ", mPriorityWeight=" + mPriorityWeight
                + ", mMinDisplayPeriod=" + mMinDisplayPeriod
                + ", mMinDisplayPeriodImage=" + mMinDisplayPeriodImage
                + ", mMinDisplayPeriodVideo=" + mMinDisplayPeriodVideo
                + ", mMinDisplayPeriodHtml=" + mMinDisplayPeriodHtml
                + ", mMinDisplayTime=" + mMinDisplayTime
                + ", mDissallowedChannels=" + mDissallowedChannels
                + ", mAllowedChannels=" + mAllowedChannels
                + ", mVideoEmbedded=" + mVideoEmbedded
                + ", mSkipAdvDelay=" + mSkipAdvDelay
                + ", mMaxPrepareTime="+ mMaxPrepareTime
                + "]";
    }
}
