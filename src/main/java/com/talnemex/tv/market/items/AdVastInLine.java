/*
 * Holds one parsed inline VAST ad and turns it into what playback needs: a chosen media file URL,
 * an Advertisement with click and skip rules, and tracking requests. getVideoHref and
 * findMediaFileByType pick one file from mMediaFiles for the display size, and configVideoHref
 * embeds that URL in a stream URL's query. getAdvertisement copies duration, click data and skip
 * delay into the shared mAdvertisement. sendEvent and sendEventError send the matching
 * mTrackingEvents URLs through a fragment. Parcel writing and reading must keep the same field
 * order.
 */
package com.talnemex.tv.market.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.fragment.BaseBehaveFragment;
import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.baselib.parcelables.BaseItem;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;
import com.talnemex.widgets.HUDDebug;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AdVastInLine extends BaseItem implements Parcelable {
	public static final int TYPE = 104;

	/** Title of the ad */
	public String mAdTitle;

	/**
	 * VAST tag URI, used by sendEventError as the error detail when no media file URL can be
	 * found.
	 */
	public String mVASTAdTagURI;

	public String mTranscoderUrl;

	/** Duration of ad in milliseconds */
	public int mDurationMs;

	/** Ad action (url or video url) */
	public String mClickAction;
	/**
	 * Not final because the Parcel constructor replaces the whole list.
	 */
	public List<String> mClickBeacons = new ArrayList<String>();

	/**
	 * Candidate renditions; getVideoHref picks one by type and size, and clearVideoHref and
	 * addVideoHref rewrite the list.
	 */
	public final List<AdVastMediaFile> mMediaFiles = new ArrayList<AdVastMediaFile>();
	/**
	 * Each entry's mEvent code decides which sendEvent or sendEventError call sends its URL.
	 */
	public final List<AdVastTrackingEvent> mTrackingEvents = new ArrayList<AdVastTrackingEvent>();
	public final List<AdVastExtension> mExtensions = new ArrayList<AdVastExtension>();

	public int mSkipStrategy = -1;
	/**
	 * A value of 0 or more replaces mSkipAfterMillis in getAdvertisement; -1 means unset.
	 */
	public int mSkipVideonow = -1; // skip delay; when set, overrides mSkipAfterMillis
	public int mSkipAfterMillis = -1; // delay before the ad may be skipped

	public Advertisement mAdvertisement;

	/**
	 * Passed as the last AdAction argument in getAdvertisement.
	 */
	public boolean mHandleClickInBrouser;
	
	private static final String TYPE_3GPP = "3gpp";
	private static final String TYPE_MP4 = "mp4";

	/**
	 * AdRules is created up front so getAdvertisement can set mSkipAdvDelay without a null check.
	 */
	public AdVastInLine() {
		mAdvertisement = new Advertisement(-1, false, false, null, -1, -1);
		mAdvertisement.mAdRules = new AdRules();
		mHandleClickInBrouser = true;
	}

	/**
	 * Appends the chosen ad file to videoUrl as query parameters. The separator is '&' if videoUrl
	 * already has '?', otherwise '?'. For a URL without '?' and mDurationMs 15000, the result ends
	 * in "?adpath=<encoded href>&addur=15000&adrdur=15000&adM3U8=NO&use_direct_url=yes". Returns
	 * null for a null or empty videoUrl, and urlFromDevice is not read.
	 */
	public String configVideoHref(String videoUrl, String urlFromDevice) {

		String adPath = "adpath";
		
		if (TextUtils.isEmpty(videoUrl))
			return null;

		// RTSP URLs, matched case-insensitively, carry the ad URL under adv_url instead of adpath.
		boolean vUrlStartsFromRtsp = videoUrl.toLowerCase().startsWith("rtsp"); 
		if(vUrlStartsFromRtsp)
			adPath = "adv_url";

		String advVideoHref = getVideoHref();

		StringBuilder sb = new StringBuilder(videoUrl);
		
		if (videoUrl.contains("?")) {
			sb.append("&");
		} else {
			sb.append("?");
		}
		sb.append(adPath).append("=");
		try {
			// URL-encoded so the ad URL's own '?', '&' and '=' do not break the outer query.
			sb.append(URLEncoder.encode(advVideoHref, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sb.append("&").append("addur").append("=").append(mDurationMs);
		sb.append("&").append("adrdur").append("=").append(mDurationMs);

		sb.append("&").append("adM3U8").append("=").append("NO");

		sb.append("&").append("use_direct_url").append("=").append("yes");

		return sb.toString();
	}

	public void clearVideoHref() {
		mMediaFiles.clear();
	}
	
	public void addVideoHref(String url) {
		// The new entry is marked mp4 at 320x240, so it takes part in the mp4 search in
		// getVideoHref like any parsed file.
		AdVastMediaFile mf = new AdVastMediaFile(100, 320, 240, TYPE_MP4, "");
		mf.mUrl = url;
		mMediaFiles.add(mf);
	}
	
	/**
	 * Returns the URL of the best media file for the stored display size, trying mp4 first, then
	 * 3gpp, then the smallest file of any type. If nothing is found it falls back to the first
	 * entry. Any exception, including get(0) on an empty list, leaves the empty string as the
	 * result.
	 */
	public String getVideoHref() {
		String res = "";

		try {
			Point size = Util.getDisplaySizeFromPreferences();
			// A missing display size is treated as 320x240 so the fit test still has bounds.
			if (size.x == 0 || size.y == 0) {
				size.x = 320;
				size.y = 240;
			}

			AdVastMediaFile mf = findMediaFileByType(TYPE_MP4, size);
			if (mf == null)
				mf = findMediaFileByType(TYPE_3GPP, size);
			
			if (mf == null) {
				int advWidth = 999999;
				int advHeight = 999999;
				for (AdVastMediaFile mfile : mMediaFiles) {
					// A file replaces the current best only if both its width and height are
					// strictly smaller.
					if (mfile.mWidth < advWidth && mfile.mHeight < advHeight) {
						mf = mfile;
						advWidth = mfile.mWidth;
						advHeight = mfile.mHeight;

					}
				}
			}
			if (mf != null)
				res = mf.mUrl;
			else
				res = mMediaFiles.get(0).mUrl;

		} catch (Exception e) {
		}

		return res;
	}
	
	/**
	 * Matches types by substring, so "video/mp4" counts as mp4. The first pass keeps the largest
	 * file with positive size that fits the display, and a file wins only if it is larger in both
	 * dimensions. On a 1280x720 display with 640x360, 1280x720 and 1920x1080 files, it picks
	 * 1280x720. If none fits, the second pass takes the smallest matching file. The result is null
	 * only if no file matches the type.
	 */
	private AdVastMediaFile findMediaFileByType(String type, Point displaySize) {

		AdVastMediaFile mfRes = null;
		int advWidth = -1;
		int advHeight = -1;
		for (AdVastMediaFile mf : mMediaFiles) {
			if (mf.mType.contains(type)) {
				
				if (mf.mWidth <= displaySize.x && mf.mHeight <= displaySize.y) {
					if (mf.mWidth > 0 && mf.mHeight > 0)
						if(mf.mWidth > advWidth && mf.mHeight > advHeight){
						mfRes = mf;
						advWidth = mf.mWidth;
						advHeight = mf.mHeight;
					}
				}
			}
		}

		if (mfRes == null) {
			int advWidth1 = 999999;
			int advHeight1 = 999999;

			for (AdVastMediaFile mf : mMediaFiles) {
				if (mf.mType.contains(type)) {
					if (mf.mWidth < advWidth1 && mf.mHeight < advHeight1) {
						mfRes = mf;
						advWidth1 = mf.mWidth;
						advHeight1 = mf.mHeight;
					}
				}
			}
		}
		return mfRes;
	}

	/**
	 * Fills the shared mAdvertisement and returns it. Each call appends another AdAction built
	 * from mClickAction and mClickBeacons, so repeated calls add more actions. The minimum display
	 * time is set only for a positive duration.
	 */
	public Advertisement getAdvertisement() {
		if (mAdvertisement != null) {
			mAdvertisement.mInLine = this;
			mAdvertisement.mVideoDuration = mDurationMs;

			if (mDurationMs > 0) {
				mAdvertisement.setMinDisplayTime(mDurationMs);
			}

			AdAction aAction = new AdAction(0, mClickAction, true, mHandleClickInBrouser);
			for (String target : mClickBeacons)
				aAction.mBeacons.add(target);
			mAdvertisement.mActions.add(aAction);

			mAdvertisement.mAdRules.mSkipAdvDelay = mSkipAfterMillis;
			if (mSkipVideonow >= 0) {
				mAdvertisement.mAdRules.mSkipAdvDelay = mSkipVideonow;
			}

			return mAdvertisement;
		}
		return null;
	}

	
	/**
	 * Sends every tracking URL whose code equals event, for example 25 for first quartile or 0 for
	 * impression, after Advertisement.addStatistic adds the channel, content and progress. It does
	 * nothing when fr is null, and several matches send several requests.
	 */
	public void sendEvent(final int event, final BaseBehaveFragment fr, final String channelId, final String contentId, final long progressMs) {

		
		if(fr != null){
			HUDDebug.log(1, Color.BLUE, "Event ["+event+"]");
			
			for (AdVastTrackingEvent tracking : mTrackingEvents) {
				if (tracking.mEvent == event) {
					String send = Advertisement.addStatistic(tracking.mUrl, channelId, contentId, progressMs);
					LogTv.d("AdVastInLine", "sendEvent "+event+" url " + send);
					fr.sendUrlWithoutRes( send, 4);
				}
			}
		}
	}	

	/**
	 * Sends each ERROR_EVENT tracking URL with the error code added. It also POSTs an
	 * "errordetails" parameter made of the media URL, or the VAST tag URI if that is empty, then
	 * bufferDetails and the active network's type and subtype, or "no" when not connected. If both
	 * URLs are empty, the bundle stays null and no details are sent.
	 */
	public void sendEventError(final BaseBehaveFragment fr, final String channelId, final String contentId, final long progressMs, final String bufferDetails, final long errorCode) {

		if(fr != null){
			HUDDebug.log(1, Color.RED, "Error [" + errorCode+"] details: " + bufferDetails);
			
			for (AdVastTrackingEvent tracking : mTrackingEvents) {
				if (tracking.mEvent == -1) {
					String send = Advertisement.addStatisticE(tracking.mUrl, channelId, contentId, progressMs, errorCode);
					LogTv.d("AdVastInLine", "sendEvent Error  url " + send);
					
					Bundle bundle = null;
					
					String sTmp = getVideoHref();
					if(TextUtils.isEmpty(sTmp))
						sTmp = mVASTAdTagURI; // или берем URL VAST юрл
					if(!TextUtils.isEmpty(sTmp))
					{
						if(!TextUtils.isEmpty(bufferDetails))
							sTmp += " ; " + bufferDetails;
						
						// тип соединения и тип сети
						sTmp += "; connection:"; 

						String connType = "no";
						ConnectivityManager cm = (ConnectivityManager) ApplicationBase.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cm != null)
						{
							NetworkInfo info = cm.getActiveNetworkInfo();
							if (info != null && info.isAvailable() && (info.getState() == NetworkInfo.State.CONNECTED))
									connType = " " + info.getType() + ":" + info.getSubtype();
						}
						sTmp += connType;
						
						TreeMap<String, String> map = new TreeMap<String, String>();
						map.put("errordetails", sTmp);
						bundle = new Bundle();
						bundle.putSerializable("postParams", map);
					}
					
					fr.sendUrlWithoutRes( send, 4, bundle);
				}
			}
		}
	}
	
	@Override
	public int describeContents() {
		return TYPE;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAdTitle);
		dest.writeString(mVASTAdTagURI);
		dest.writeString(mTranscoderUrl);
		dest.writeInt(mDurationMs);
		dest.writeString(mClickAction);
		dest.writeStringList(mClickBeacons);
		dest.writeTypedList(mMediaFiles);

		dest.writeTypedList(mTrackingEvents);
		dest.writeTypedList(mExtensions);

		dest.writeInt(mSkipAfterMillis);
		dest.writeInt(mSkipVideonow);
		dest.writeInt(mSkipStrategy);

		dest.writeParcelable(mAdvertisement, 0);

		dest.writeInt(mHandleClickInBrouser ? 1 : 0);
	}

	private AdVastInLine(Parcel source) {
		mAdTitle = source.readString();
		mVASTAdTagURI = source.readString();
		mTranscoderUrl = source.readString();
		mDurationMs = source.readInt();
		mClickAction = source.readString();
		// Replaces the list created by the field initializer; the final lists below are filled
		// instead because they cannot be reassigned.
		mClickBeacons = source.createStringArrayList();
		mMediaFiles.addAll(source.createTypedArrayList(AdVastMediaFile.CREATOR));
		mTrackingEvents.addAll(source.createTypedArrayList(AdVastTrackingEvent.CREATOR));
		mExtensions.addAll(source.createTypedArrayList(AdVastExtension.CREATOR));

		mSkipAfterMillis = source.readInt();
		mSkipVideonow = source.readInt();
		mSkipStrategy = source.readInt();

		// Uses Advertisement's class loader to rebuild the nested Parcelable.
		mAdvertisement = source.readParcelable(Advertisement.class.getClassLoader());

		mHandleClickInBrouser = source.readInt() != 0;

	}

	public static final Creator<AdVastInLine> CREATOR = new Creator<AdVastInLine>() {
		@Override
		public AdVastInLine[] newArray(int size) {
			return new AdVastInLine[size];
		}

		@Override
		public AdVastInLine createFromParcel(Parcel source) {
			return new AdVastInLine(source);
		}
	};

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mAdTitle == null) ? 0 : mAdTitle.hashCode());
		result = prime * result + ((mVASTAdTagURI == null) ? 0 : mVASTAdTagURI.hashCode());
		result = prime * result + ((mTranscoderUrl == null) ? 0 : mTranscoderUrl.hashCode());
		result = prime * result + mDurationMs;
		result = prime * result + ((mClickAction == null) ? 0 : mClickAction.hashCode());
		result = prime * result + ((mClickBeacons == null) ? 0 : mClickBeacons.hashCode());
		result = prime * result + ((mExtensions == null) ? 0 : mExtensions.hashCode());
		result = prime * result + ((mMediaFiles == null) ? 0 : mMediaFiles.hashCode());
		result = prime * result + ((mTrackingEvents == null) ? 0 : mTrackingEvents.hashCode());
		result = prime * result + mSkipAfterMillis;
		result = prime * result + mSkipVideonow;
		result = prime * result + mSkipStrategy;

		result = prime * result + ((mAdvertisement == null) ? 0 : mAdvertisement.hashCode());

		result = prime * result + (mHandleClickInBrouser ? 1 : 0);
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
		AdVastInLine other = (AdVastInLine) obj;
		if (mAdTitle == null) {
			if (other.mAdTitle != null)
				return false;
		} else if (!mAdTitle.equals(other.mAdTitle))
			return false;
		if (mVASTAdTagURI == null) {
			if (other.mVASTAdTagURI != null)
				return false;
		} else if (!mVASTAdTagURI.equals(other.mVASTAdTagURI))
			return false;
		if (mTranscoderUrl == null) {
			if (other.mTranscoderUrl != null)
				return false;
		} else if (!mTranscoderUrl.equals(other.mTranscoderUrl))
			return false;
		if (mDurationMs != other.mDurationMs)
			return false;
		if (mClickAction == null) {
			if (other.mClickAction != null)
				return false;
		} else if (!mClickAction.equals(other.mClickAction))
			return false;
		if (mClickBeacons == null) {
			if (other.mClickBeacons != null)
				return false;
		} else if (!mClickBeacons.equals(other.mClickBeacons))
			return false;
		if (mExtensions == null) {
			if (other.mExtensions != null)
				return false;
		} else if (!mExtensions.equals(other.mExtensions))
			return false;
		if (mMediaFiles == null) {
			if (other.mMediaFiles != null)
				return false;
		} else if (!mMediaFiles.equals(other.mMediaFiles))
			return false;
		if (mTrackingEvents == null) {
			if (other.mTrackingEvents != null)
				return false;
		} else if (!mTrackingEvents.equals(other.mTrackingEvents))
			return false;
		if (mAdvertisement == null) {
			if (other.mAdvertisement != null)
				return false;
		} else if (!mAdvertisement.equals(other.mAdvertisement))
			return false;
		if (mSkipAfterMillis != other.mSkipAfterMillis)
			return false;
		if (mSkipVideonow != other.mSkipVideonow)
			return false;
		if (mSkipStrategy != other.mSkipStrategy)
			return false;
		if (mHandleClickInBrouser != other.mHandleClickInBrouser)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AdVastInLine [mAdTitle=" + mAdTitle + ", mVASTAdTagURI=" + mVASTAdTagURI + ", mDuration=" + mDurationMs + ", mTranscoderUrl=" + mTranscoderUrl + ", mClickAction=" + mClickAction + ", mClickBeacons=" + mClickBeacons + ", mMediaFiles=" + mMediaFiles + ", mTrackingEvents=" + mTrackingEvents + ", mExtensions=" + mExtensions + ", mAdvertisement=" + mAdvertisement + ", mHandleClickInBrouser=" + mHandleClickInBrouser + ", mSkipStrategy=" + mSkipStrategy+ ", mSkipVideonow=" + mSkipVideonow+ ", mSkipAfterMillis=" + mSkipAfterMillis + "]";
	}
}
