/*
 * Represents one VAST ad by its id and its inline part, which may instead point at another ad tag
 * when the ad is a wrapper. isWrapper tells whether mInLine carries such a tag URI, and
 * getWrapperURI returns it. merge folds a wrapper ad's tracking, click, skip and rule data into
 * this ad. Parcel support writes the id and then the inline part, and the private constructor
 * reads them back in that same order.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseItem;

public class AdVast extends BaseItem implements Parcelable {
    public static final int TYPE = 107;//it's an AdVast
    
    public final String mId;
    public AdVastInLine mInLine;
    
    public AdVast(String id) {                
        mId = id;
    }    
    
    private AdVast(Parcel in) {        
        mId = in.readString();
        mInLine = readParcelableItem(in, AdVastInLine.CREATOR);                                
    }

    public static final Parcelable.Creator<AdVast> CREATOR = new Parcelable.Creator<AdVast>() {

        @Override
        public AdVast[] newArray(int size) {
            AdVast[] res = new AdVast[size];
            return res;
        }

        @Override
        public AdVast createFromParcel(Parcel source) {
            return new AdVast(source);
        }
    };
    
    /**
     * Returns false when mInLine is null, which makes it the check to run before getWrapperURI.
     */
    public boolean isWrapper() {
        if (this.mInLine != null && this.mInLine.mVASTAdTagURI != null)
            return true;
        else
            return false;
    }
    
    /**
     * Dereferences mInLine without a null check, so it needs an ad for which isWrapper returns
     * true.
     */
    public String getWrapperURI() {
        return this.mInLine.mVASTAdTagURI;
    }
    
    /**
     * Both ads need a non-null mInLine with non-null event and beacon lists. The wrapper's list
     * entries are appended, so duplicates are kept, and this ad's own scalar values win wherever
     * they are already set.
     */
    public void merge(AdVast wrapper) {
        
        for (AdVastTrackingEvent te : wrapper.mInLine.mTrackingEvents)
            this.mInLine.mTrackingEvents.add(te);
        
        for (String cb : wrapper.mInLine.mClickBeacons)
            this.mInLine.mClickBeacons.add(cb);
        
        if (TextUtils.isEmpty(this.mInLine.mClickAction))
            this.mInLine.mClickAction = wrapper.mInLine.mClickAction;
        
        if (this.mInLine.mSkipStrategy == -1)
            this.mInLine.mSkipStrategy = wrapper.mInLine.mSkipStrategy;
        
        // Keeps the longer skip delay: an own value of 5000 and a wrapper value of 8000 give 8000.
        if (wrapper.mInLine.mSkipAfterMillis > this.mInLine.mSkipAfterMillis)
            this.mInLine.mSkipAfterMillis = wrapper.mInLine.mSkipAfterMillis;
                
        if (this.mInLine.mSkipVideonow == -1)
            this.mInLine.mSkipVideonow = wrapper.mInLine.mSkipVideonow;
 
        // If this ad takes the wrapper's advertisement object, the two ads share it, so the rule
        // updates below then write to that shared object.
        if(this.mInLine.mAdvertisement == null)
        	this.mInLine.mAdvertisement = wrapper.mInLine.mAdvertisement;
        
        if(wrapper.mInLine.mAdvertisement != null)
        {
        	if(wrapper.mInLine.mAdvertisement.mAdRules != null)
        	{
        		if(this.mInLine.mAdvertisement != null)
        		{
        			if(this.mInLine.mAdvertisement.mAdRules != null)
        			{
        				// A wrapper prepare time is taken only when it is positive, so a -1 from
        				// the wrapper never replaces a value already set.
        				if(wrapper.mInLine.mAdvertisement.mAdRules.mMaxPrepareTime > 0)
        					this.mInLine.mAdvertisement.mAdRules.mMaxPrepareTime = wrapper.mInLine.mAdvertisement.mAdRules.mMaxPrepareTime;
        				
        				// The embedding mode is inherited only when this ad's own mode is
        				// VIDEO_EMBEDDED_NONE, which is 0.
        				if(this.mInLine.mAdvertisement.mAdRules.mVideoEmbedded == AdRulesGeneric.VIDEO_EMBEDDED_NONE)
        					this.mInLine.mAdvertisement.mAdRules.mVideoEmbedded = wrapper.mInLine.mAdvertisement.mAdRules.mVideoEmbedded;
        			}
        		}
        	}        		
        }
        
        // These two fields are always overwritten with whatever the wrapper holds, unlike the
        // conditional merges above.
        this.mInLine.mTranscoderUrl = wrapper.mInLine.mTranscoderUrl;

        this.mInLine.mHandleClickInBrouser = wrapper.mInLine.mHandleClickInBrouser;
    }
    
    @Override
    public int describeContents() {
        return AdVast.TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        writeParcelableItem(mInLine, flags, dest);        
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result
                + ((mInLine == null) ? 0 : mInLine.hashCode());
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
        AdVast other = (AdVast) obj;
        if (mId == null) {
            if (other.mId != null)
                return false;
        } else if (!mId.equals(other.mId))
            return false;
        if (mInLine == null) {
            if (other.mInLine != null)
                return false;
        } else if (!mInLine.equals(other.mInLine))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "AdVast [mId=" + mId + ", mInLine=" + mInLine + "]";
    }
    
}
