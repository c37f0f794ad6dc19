/*
 * Read-only programme event: its text, channel id, start and end dates, ratings, images and plans.
 * isCurrent takes the time to test from the caller. Favourite state is read and changed through rx
 * Observables that callers subscribe to.
 */
package com.talnemex.baselib.mediacontent;

import android.support.v4.media.RatingCompat;

import com.talnemex.baselib.parcelables.IImage;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface Event {
	String getTitle();

	String getSubtitle();

	String getDescription();

	String getChannelId();

	Date getStartDate();

	Date getEndDate();

	boolean isCurrent(long currentTime);

	List<? extends CertificationRating> getCertificationRatings();

	ImageMap getImageMap();

	IImage getTvImage(int imageType);

	RatingCompat getMediaRating();

	List<? extends Plan> getAvailablePlans();

	int getPlanState();

	int getDuration();

	String getProductionYear();

	Observable<Boolean> getFavouriteState();

	Observable<Boolean> setFavouriteState(boolean state);
}
