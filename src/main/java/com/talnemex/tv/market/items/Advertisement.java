/*
 * Holds one ad: its content (type, size, URL, video, HTML), its click actions and beacons, and the
 * AdRules that control when it may show. The Parcel constructor and writeToParcel must keep the
 * same field order. handleAdVast merges a parsed VAST inline ad into this object. It either fills
 * an empty placeholder or patches click targets and the skip delay. isChannelAllowed filters
 * candidates against shown counts and last-show times kept in Bundles, and getRandomAdvertisement
 * draws a weighted pick among the allowed ads of the highest priority. addStatistic and
 * addStatisticE fill template markers in tracking URLs.
 */
package com.talnemex.tv.market.items;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.fragment.BaseBehaveFragment;
import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.baselib.parcelables.BaseItem;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Advertisement extends BaseItem implements Parcelable {

	private static final int FLAG_NULL = -1;
	private static final int BACKGROUND_DEFAULT = -16777216;
	private final static String RANDOM_TEMPLATE = "__RANDOM__";
	/**
	 * Markers filled by addStatistic, paired by index with its content array: channel, video id,
	 * time, then device.
	 */
	private static final String[] BEACONS_TEMPLATE_FIELDS = new String[] { "__CHANNEL__", "__VIDEO_ID__", "__DURATION__", "__DEVICE__" };
	public static final String UTF_8 = "UTF-8";

    public static final String VAST_AD = "vastAd";
    public static final String REPLACE_AD = "replaceAd";
    public static final String RESELECT_AD = "reselectAd";

    public final static String APP_START_AD = "APP_START";
    public final static String APP_END_AD = "APP_END";

    /**
     * Keys in the lastAdTimes Bundle that isChannelAllowed reads for the gaps between ads of the
     * same kind; per-ad times in that Bundle are keyed by mId instead.
     */
    public final static String LAST_SHOW_VIDEO = "last_show_video";
    public final static String LAST_SHOW_IMAGE = "last_show_image";
    public final static String LAST_SHOW_HTML = "last_show_html";
	/*
	 * Content
	 */
	public int mType;
	public final boolean mCaching;
	public final boolean mPreCache;
	public String mId;
	public int mWidth;
	public int mHeight;
	public String mUrl;
	public int mBackground;
    public String mHtmlData;
	// video
	public int mVideoDuration;
	public boolean mUseDirectUrl;
	public String mVideo;

	/*
	 * Action
	 */
    public final List<AdAction> mActions;
	/*
	 * Rules
	 */
	public AdRules mAdRules;
	/*
	 * Beacons
	 */
	public final List<String> mBeacons;
    public String mExternalXml;
	/**
	 * Values for mType; handleAdVast treats the value -1 as a placeholder whose content is taken
	 * from the VAST inline ad.
	 */
	public final static int TYPE_EMPTY = -1;
	public final static int TYPE_IMG = 0;
	public final static int TYPE_IMG_GIF = 1;
	public final static int TYPE_VIDEO = 2;
	public final static int TYPE_VAST = 3;
    public final static int TYPE_HTML = 4;

    /**
     * Returned by describeContents.
     */
    public final static int TYPE = 100;

	/*
	 * InLine VAST
	 */
    public AdVastInLine mInLine;

	/**
	 * Starts with empty action and beacon lists and no AdRules; the getters report 0 while rules
	 * are missing, and the setters create them on demand.
	 */
	public Advertisement(int type, boolean caching, boolean preCache, String id, int width, int height) {
		mType = type;
		mCaching = caching;
		mPreCache = preCache;
		mId = id;
		mWidth = width;
		mHeight = height;
		mActions = new ArrayList<AdAction>();
		mBeacons = new ArrayList<String>();
		mBackground = BACKGROUND_DEFAULT;

		mVideoDuration = 0;
		mUseDirectUrl = false;
		mVideo = null;
        mExternalXml = null;
	}

	/**
	 * Actions are copied one by one and beacons go into a new list, but mAdRules and mInLine are
	 * shared with the source, so a setter called on the copy also changes the source's rules when
	 * the source has them.
	 */
	public Advertisement(Advertisement ad) {
		mType = ad.mType;
		mCaching = ad.mCaching;
		mId = ad.mId;
		mWidth = ad.mWidth;
		mHeight = ad.mHeight;
		mPreCache = ad.mPreCache;
		mUrl = ad.mUrl;
		mBackground = ad.mBackground;
		mAdRules = ad.mAdRules;

		mVideoDuration = ad.mVideoDuration;
		mUseDirectUrl = ad.mUseDirectUrl;
		mVideo = ad.mVideo;
        mExternalXml = ad.mExternalXml;
        mHtmlData = ad.mHtmlData;

		mActions = new ArrayList<AdAction>();
		for (AdAction act : ad.mActions)
            mActions.add(new AdAction(act));

		mBeacons = new ArrayList<String>(ad.mBeacons);

        mInLine = ad.mInLine;
	}

	@SuppressWarnings("unchecked")
	Advertisement(Parcel parcel) {
		// Reads must follow writeToParcel's order exactly; mInLine is not in the parcel and stays
		// null.
		mType = parcel.readInt();

		// Bit set packed by writeToParcel: 0x01 caching, 0x02 pre-cache, 0x04 direct URL; for
		// example 5 means caching and direct URL.
		int flag = parcel.readInt();
		mCaching = (flag & 0x01) > 0;
		mPreCache = (flag & 0x02) > 0;
		mUseDirectUrl = (flag & 0x04) > 0;

		mId = parcel.readString();
		mWidth = parcel.readInt();
		mHeight = parcel.readInt();
		mUrl = parcel.readString();
		mBackground = parcel.readInt();

		// A leading int equal to FLAG_NULL means there are no rules; any other value means an
		// AdRules follows in the parcel.
		if (parcel.readInt() == FLAG_NULL)
			mAdRules = null;
		else
			mAdRules = AdRules.CREATOR.createFromParcel(parcel);

		mActions = parcel.createTypedArrayList(AdAction.CREATOR);
		mBeacons = parcel.createStringArrayList();

		mVideoDuration = parcel.readInt();
		mVideo = parcel.readString();
        mExternalXml = parcel.readString();
        mHtmlData = parcel.readString();
	}

	public void setType(int type){mType = type;}

    @SuppressLint("DefaultLocale")
    public String configVideoHref(String url, String channelId){
        String adpath = url.toLowerCase().startsWith("rtsp") ? "adv_url" : "adpath";
        StringBuilder sbUrl = new StringBuilder(url);
        // Parameters are joined with '&' rather than '?', so the given url is expected to carry a
        // query already.
        sbUrl.append("&");
        sbUrl.append(adpath);
        sbUrl.append("=");
        try {
            // If the encoding is rejected, the parameter is left with an empty value and the rest
            // is still appended.
            sbUrl.append(URLEncoder.encode(mVideo, UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sbUrl.append("&");
        sbUrl.append("addur=");
        sbUrl.append(mVideoDuration);
        sbUrl.append("&");
        sbUrl.append("adrdur=");
        sbUrl.append(mVideoDuration);
        sbUrl.append("&");
        sbUrl.append("adM3U8=NO");
        return sbUrl.toString();
    }

    public boolean isVideo() {
        return mType == Advertisement.TYPE_VAST || mType == Advertisement.TYPE_VIDEO;
    }

    public boolean isImage() {
        return mType == Advertisement.TYPE_IMG || mType == Advertisement.TYPE_IMG_GIF;
    }

    public boolean isHtml() {
        return mType == Advertisement.TYPE_HTML;
    }

    public int getPriorityLevel() {
        return mAdRules == null ? 0 : mAdRules.mPriorityLevel;
    }

    /**
     * Applies a parsed VAST inline ad; a null argument leaves everything unchanged.
     */
    public void handleAdVast(AdVastInLine aInLine) {
        if (aInLine == null)
            return;
        mInLine = aInLine;
        // A non-zero VAST duration replaces mVideoDuration, and any positive duration also becomes
        // the minimum display time, which creates AdRules if needed.
        if (aInLine.mDurationMs != 0)
            mVideoDuration = aInLine.mDurationMs;
        if (mVideoDuration > 0)
            setMinDisplayTime(mVideoDuration);

        // Placeholder case: content, size, HTML and embedded-video flag come from the inline ad's
        // own Advertisement, whose mAdRules must be non-null here.
        if (mType == -1) {
            if (mAdRules == null)
                mAdRules = new AdRules();
            mType = aInLine.mAdvertisement.mType;
            mId = aInLine.mAdvertisement.mId;
            mWidth = aInLine.mAdvertisement.mWidth;
            mHeight = aInLine.mAdvertisement.mHeight;
            if (!TextUtils.isEmpty(aInLine.mAdvertisement.mUrl))
                mUrl = aInLine.mAdvertisement.mUrl;
            mHtmlData = aInLine.mAdvertisement.mHtmlData;
            if (aInLine.mAdvertisement.mAdRules.mMaxPrepareTime > 0)
                mAdRules.mMaxPrepareTime = aInLine.mAdvertisement.mAdRules.mMaxPrepareTime;
            mAdRules.mVideoEmbedded = aInLine.mAdvertisement.mAdRules.mVideoEmbedded;

            // The existing actions are discarded; at most one type-0 click action is rebuilt, and
            // it carries the VAST click beacons.
            mActions.clear();
            if (aInLine.mClickAction != null) {
                AdAction aAction = new AdAction(0, aInLine.mClickAction, true, aInLine.mHandleClickInBrouser);
                for (String str : aInLine.mClickBeacons) {
                    aAction.mBeacons.add(str);
                }
                mActions.add(aAction);
            }
            // The VAST skip offset is taken if it is non-negative and shorter than the current
            // delay, or if the current delay is -1; a non-negative mSkipVideonow then overrides
            // it, with 0 turned into -1.
            if ((aInLine.mSkipAfterMillis > -1 && aInLine.mSkipAfterMillis < mAdRules.mSkipAdvDelay) || mAdRules.mSkipAdvDelay == -1)
                mAdRules.mSkipAdvDelay = aInLine.mSkipAfterMillis;
            if (aInLine.mSkipVideonow > -1) {
                if (aInLine.mSkipVideonow == 0)
                    mAdRules.mSkipAdvDelay = -1;
                else
                    mAdRules.mSkipAdvDelay = aInLine.mSkipVideonow;
            }

            // A strategy below -1 negates the delay when the delay is longer than the strategy's
            // magnitude; for example a strategy of -5000 with a delay of 10000 gives -10000, which
            // isHaveSkipError reports.
            if (aInLine.mSkipStrategy < -1) {
                if (-aInLine.mSkipStrategy < mAdRules.mSkipAdvDelay)
                    mAdRules.mSkipAdvDelay = -mAdRules.mSkipAdvDelay;
            } else if (aInLine.mSkipStrategy > -1) {
                // A strategy of 0 first sets -1, and the check below then replaces -1 with 0, so 0
                // is the final delay.
                if (aInLine.mSkipStrategy == 0)
                    mAdRules.mSkipAdvDelay = -1;
                if (aInLine.mSkipStrategy < mAdRules.mSkipAdvDelay || mAdRules.mSkipAdvDelay == -1)
                    mAdRules.mSkipAdvDelay = aInLine.mSkipStrategy;
            }
            // A minimum display time that is still not positive falls back to the skip delay.
            if (mAdRules.mMinDisplayTime <= 0)
                mAdRules.mMinDisplayTime = mAdRules.mSkipAdvDelay;
        }
        else {
            // Non-placeholder case: only the first type-0 action whose target contains the
            // ClickThrough marker gets the VAST target, beacons and browser flag.
            for (AdAction aAction : mActions) {
                // click action
                if (aAction.mType == 0) {

                    if (aAction.mTarget == null || !aAction.mTarget.contains("#VAST:ClickThrough"))
                        continue;

                    aAction.mTarget = aInLine.mClickAction;
                    for (String str : aInLine.mClickBeacons) {
                        aAction.mBeacons.add(str);
                    }
                    aAction.mDefaultBrowser = aInLine.mHandleClickInBrouser;
                    break;
                }
            }
            if (mAdRules == null)
                mAdRules = new AdRules();
            // Together with the next check, the delay ends equal to mSkipAfterMillis unless that
            // value is negative while the current delay is non-negative; for example 5000 and 3000
            // give 3000, but 5000 and -1 keep 5000.
            if (aInLine.mSkipAfterMillis > mAdRules.mSkipAdvDelay)
                mAdRules.mSkipAdvDelay = aInLine.mSkipAfterMillis;
            if ((aInLine.mSkipAfterMillis >= 0 && aInLine.mSkipAfterMillis < mAdRules.mSkipAdvDelay) || mAdRules.mSkipAdvDelay < 0)
                mAdRules.mSkipAdvDelay = aInLine.mSkipAfterMillis;
            if (aInLine.mSkipVideonow > -1) {
                if (aInLine.mSkipVideonow == 0) {
                    mAdRules.mSkipAdvDelay = -1;
                    return;
                }
                mAdRules.mSkipAdvDelay = aInLine.mSkipVideonow;
            }
        }
    }

    /**
     * Any null or rejected value stops the encoding at that point: the values not yet encoded stay
     * raw, and the device becomes an empty string.
     */
    public static String addStatistic(String url, String channelId, String videoID, long when){
        String channelIdEnc = channelId;
        String videoIdEnc = videoID;
        String device = "";
        try {
            channelIdEnc = URLEncoder.encode(channelId, UTF_8);
            videoIdEnc = URLEncoder.encode(videoID, UTF_8);
            device = URLEncoder.encode(PreferenceUtil.getString("device"), UTF_8);
        } catch (Throwable e) {
        }
        String[] content = new String[] { channelIdEnc, videoIdEnc, Long.toString(when), device};

        String res = String.valueOf(Util.replaceAll(url, BEACONS_TEMPLATE_FIELDS, content));

        // One seeded draw fills every __RANDOM__ marker; for example an absolute draw of
        // 123456789012345 becomes 56789012345 + 1000000000 = 57789012345. Calls made in the same
        // millisecond reuse the same seed and so get the same number.
        if (res.contains(RANDOM_TEMPLATE)) {
            Random rand = new Random(System.currentTimeMillis());
            res = res.replace(RANDOM_TEMPLATE,
                    Long.toString((Math.abs(rand.nextLong()) % 100000000000L + 1000000000L)));

        }
        return res;
    }

    /**
     * Builds the URL through addStatistic, then fills the error code in both its percent-encoded
     * and plain bracket forms; any failure here returns the URL as far as it was built.
     */
    public static String addStatisticE(String url, String channelID, String videoID, long when, long error){
        String result = addStatistic(url, channelID, videoID, when);
        try{
            result = result.replace("%5BERRORCODE%5D", Long.toString(error));
            result = result.replace("[ERRORCODE]", Long.toString(error));
            result = result.replace(BEACONS_TEMPLATE_FIELDS[3], URLEncoder.encode(PreferenceUtil.getString("device"), UTF_8));
        } catch (Throwable e){}

        return result;
    }

    /**
     * Sends only through the VAST inline ad, so nothing is sent before handleAdVast has been
     * called.
     */
    public void sendEvent(int event, BaseBehaveFragment fr, String channelId, String videoID, long when) {
        if (mInLine != null)
            mInLine.sendEvent(event, fr, channelId, videoID, when);
    }

    /**
     * Any exception from the inline ad is swallowed, so error reporting never reaches the caller.
     */
    public void sendEventError(BaseBehaveFragment fr, String channelId, String videoID, long when, String substring, long errNr) {
        try {
            if (mInLine != null)
                mInLine.sendEventError(fr, channelId, videoID, when, substring, errNr);
        } catch (Throwable e){}
    }

    public int getPriorityWeight() {
        return mAdRules == null ? 0 : mAdRules.mPriorityWeight;
    }

	/**
	 * The first action is the one shown for clicks; null when there are no actions.
	 */
	public AdAction getAction() {
		return mActions.size() > 0 ? mActions.get(0) : null;
	}

    public int getMinDisplayTime() {
        return mAdRules == null ? 0 : mAdRules.mMinDisplayTime;
    }

    public int getMinDisplayPeriod() {
        return mAdRules == null ? 0 : mAdRules.mMinDisplayPeriod;
    }

    public int getSkipAdvDelay(){
        return mAdRules == null ? 0 : mAdRules.mSkipAdvDelay;
    }

    /**
     * True only when handleAdVast's negative-strategy path has pushed the delay below -1.
     */
    public boolean isHaveSkipError() {
        return !(mAdRules == null) && mAdRules.mSkipAdvDelay < -1;
    }

	public void setMinDisplayTime(int minDisplayTime) {
		if (mAdRules == null) {
			mAdRules = new AdRules();
		}
		mAdRules.mMinDisplayTime = minDisplayTime;
	}

	public void setMinDisplayPeriod(int minDisplayPeriod) {
        if (mAdRules == null) {
            mAdRules = new AdRules();
        }
        mAdRules.mMinDisplayPeriod = minDisplayPeriod;
	}

    public void setMinDisplayPeriodImage(int val) {
        if (mAdRules == null) {
            mAdRules = new AdRules();
        }
        mAdRules.mMinDisplayPeriodImage = val;
    }

    public void setMinDisplayPeriodVideo(int val) {
        if (mAdRules == null) {
            mAdRules = new AdRules();
        }
        mAdRules.mMinDisplayPeriodVideo = val;
    }

    public void setMinDisplayPeriodHtml(int val) {
        if (mAdRules == null) {
            mAdRules = new AdRules();
        }
        mAdRules.mMinDisplayPeriodHtml = val;
    }

    /**
     * Negative prepare times are reported as 0.
     */
    public int getMaxPrepareTime() {
        return mAdRules == null || mAdRules.mMaxPrepareTime < 0 ? 0 : mAdRules.mMaxPrepareTime;
    }

    public void setMaxPrepareTime(int time) {
        if (mAdRules == null) {
            mAdRules = new AdRules();
        }
        mAdRules.mMaxPrepareTime = time;
    }

	public boolean noActions() {
		return mActions.isEmpty();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        int flag = 0;
        if (mCaching) flag += 0x01;
        if (mPreCache) flag += 0x02;
        if (mUseDirectUrl) flag += 0x04;
        dest.writeInt(flag);

		dest.writeString(mId);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mUrl);
        dest.writeInt(mBackground);

		// The rules are written through BaseItem, and the reader expects FLAG_NULL there when they
		// are absent.
		writeParcelableItem(mAdRules, flags, dest);

        dest.writeTypedList(mActions);
		dest.writeStringList(mBeacons);
        dest.writeInt(mVideoDuration);

		dest.writeString(mVideo);
        dest.writeString(mExternalXml);
        dest.writeString(mHtmlData);
	}

	@Override
	public String toString() {
		return "Advertisement [mType=" + mType
				+ ", mCaching=" + mCaching
				+ ", mId=" + mId
				+ ", mWidth=" + mWidth
				+ ", mHeight=" + mHeight
				+ ", mPreCache=" + mPreCache
				+ ", mUrl=" + mUrl
				+ ", mBackground=" + mBackground
				+ ", mAdRules=" + mAdRules
				+ ", mVideoDuration=" + mVideoDuration
				+ ", mUseDirectUrl=" + mUseDirectUrl
				+ ", mVideo=" + mVideo
                + ", mExternalXml=" + mExternalXml
                + ", mActions=" + mActions
				+ ", mBeacons=" + mBeacons
                + "]";
	}

	@Override
	public int describeContents() {
		return TYPE;
	}

	public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {

		@Override
		public Advertisement createFromParcel(Parcel source) {
			return new Advertisement(source);
		}

		@Override
		public Advertisement[] newArray(int size) {
			return new Advertisement[size];
		}
		
	};

    /**
     * Passes only with rules present and with every check true: impression cap (0 or less means no
     * cap), validity window (equal start and end means any time), then time gaps. An expression
     * like "now - last >= now" holds when the key is missing (last 0), so an ad never shown
     * passes; for example with now 100000, last 40000 and period 60000 the gap is 60000, which
     * passes. Both Bundles must be non-null.
     */
    public boolean isChannelAllowed(String channelId, Bundle lastAdTimes, Bundle adsShownCount, long now) {
		return mAdRules != null
				&& (mAdRules.mMaxImpressions <= 0 || adsShownCount.getInt(mId, 0) < mAdRules.mMaxImpressions)
				&& (mAdRules.mValidStart == mAdRules.mValidEnd || (now >= mAdRules.mValidStart && now <= mAdRules.mValidEnd))
                && (now - lastAdTimes.getLong(mId, 0) >= now || now - lastAdTimes.getLong(mId, 0) >= mAdRules.mMinDisplayPeriod)
                && ((now - lastAdTimes.getLong(LAST_SHOW_VIDEO, 0) >= now || now - lastAdTimes.getLong(LAST_SHOW_VIDEO, 0) >= mAdRules.mMinDisplayPeriodVideo) || !isVideo())
                && ((now - lastAdTimes.getLong(LAST_SHOW_IMAGE, 0) >= now || now - lastAdTimes.getLong(LAST_SHOW_IMAGE, 0) >= mAdRules.mMinDisplayPeriodImage) || !isImage())
                && ((now - lastAdTimes.getLong(LAST_SHOW_HTML, 0) >= now || now - lastAdTimes.getLong(LAST_SHOW_HTML, 0) >= mAdRules.mMinDisplayPeriodHtml) || !isHtml())
                && Collections.binarySearch(mAdRules.mDissallowedChannels, channelId) < 0
				&& (mAdRules.mAllowedChannels.size() == 0 || (Collections.binarySearch(mAdRules.mAllowedChannels, channelId) >= 0));
	}

    public static Advertisement getAdvertisement(String id, List<Advertisement> advs) {
        for(Advertisement adv: advs) {
            // TextUtils.equals also matches a null id with an ad whose mId is null.
            if (TextUtils.equals(id, adv.mId)) {
                return adv;
            }
        }
        return null;
    }

    /**
     * Every ad in the list must have non-null mAdRules, because the priority is read before
     * isChannelAllowed checks it. The seed is now, so equal inputs always give the same pick.
     */
    public static Advertisement getRandomAdvertisement(List<Advertisement> advs, long now, Bundle lastAdTimes, Bundle adsShownCount, String channelId) {
        int maxPriority = 0;
        int weight = 0;
        Random ran = new Random(now);

        for(Advertisement adv: advs) {
            // First pass: find the highest priority among allowed ads and sum the weights at that
            // level, restarting the sum whenever a higher level appears; ads with a negative level
            // are never counted because maxPriority starts at 0.
            if (adv.mAdRules.mPriorityLevel >= maxPriority
                    && adv.isChannelAllowed(channelId, lastAdTimes, adsShownCount, now)) {
                if (adv.mAdRules.mPriorityLevel > maxPriority) {
                    maxPriority = adv.mAdRules.mPriorityLevel;
                    weight = adv.mAdRules.mPriorityWeight;
                } else {
                    weight += adv.mAdRules.mPriorityWeight;
                }
            }
        }

        // A total weight of 0 (no allowed ad, or all weights 0) returns null.
        if (weight > 0) {
            weight = ran.nextInt(weight);
            // Second pass walks the same ads in list order; for example weights A=2 and B=3 make
            // draws 0–1 pick A and draws 2–4 pick B.
            for(Advertisement adv: advs) {
                if (adv.mAdRules.mPriorityLevel == maxPriority
                        && adv.isChannelAllowed(channelId, lastAdTimes, adsShownCount, now)) {
                    weight -= adv.mAdRules.mPriorityWeight;
                    if (weight < 0) {
                        return adv;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same fields as equals; mHtmlData and mInLine take no part in either.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
        result = prime * result + ((mActions == null) ? 0 : mActions.hashCode());
		result = prime * result
				+ ((mAdRules == null) ? 0 : mAdRules.hashCode());
		result = prime * result + mBackground;
		result = prime * result + ((mBeacons == null) ? 0 : mBeacons.hashCode());
		result = prime * result + (mCaching ? 1231 : 1237);
        result = prime * result + ((mExternalXml == null) ? 0 : mExternalXml.hashCode());
		result = prime * result + mHeight;
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		result = prime * result + (mPreCache ? 1231 : 1237);
		result = prime * result + mType;
		result = prime * result + ((mUrl == null) ? 0 : mUrl.hashCode());
		result = prime * result + (mUseDirectUrl ? 1231 : 1237);
		result = prime * result + ((mVideo == null) ? 0 : mVideo.hashCode());
		result = prime * result + mVideoDuration;
		result = prime * result + mWidth;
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
		Advertisement other = (Advertisement) obj;
        if (mActions == null) {
            if (other.mActions != null)
                return false;
        } else if (!mActions.equals(other.mActions))
            return false;
		if (mAdRules == null) {
			if (other.mAdRules != null)
				return false;
		} else if (!mAdRules.equals(other.mAdRules))
			return false;
		if (mBackground != other.mBackground)
			return false;
		if (mBeacons == null) {
			if (other.mBeacons != null)
				return false;
		} else if (!mBeacons.equals(other.mBeacons))
			return false;
		if (mCaching != other.mCaching)
			return false;
        if (mExternalXml == null) {
            if (other.mExternalXml != null)
                return false;
        } else if (!mExternalXml.equals(other.mExternalXml))
            return false;
        if (mHeight != other.mHeight)
			return false;
		if (mId == null) {
			if (other.mId != null)
				return false;
		} else if (!mId.equals(other.mId))
			return false;
		if (mPreCache != other.mPreCache)
			return false;
		if (mType != other.mType)
			return false;
		if (mUrl == null) {
			if (other.mUrl != null)
				return false;
		} else if (!mUrl.equals(other.mUrl))
			return false;
		if (mUseDirectUrl != other.mUseDirectUrl)
			return false;
		if (mVideo == null) {
			if (other.mVideo != null)
				return false;
		} else if (!mVideo.equals(other.mVideo))
			return false;
		if (mVideoDuration != other.mVideoDuration)
			return false;
		if (mWidth != other.mWidth)
			return false;
		return true;
	}


}
