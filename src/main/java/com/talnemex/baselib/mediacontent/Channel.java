/*
 * Read-only channel data for the UI: text metadata, ratings, images, plans and duration. Favourite
 * state is read and written through rx Observables, so callers get the result by subscribing
 * instead of as a direct return value.
 */
package com.talnemex.baselib.mediacontent;

import android.support.v4.media.RatingCompat;

import com.talnemex.baselib.parcelables.IImage;

import java.util.List;

import rx.Observable;

public interface Channel {
	String getEpgId();

	String getTitle();

	String getSubtitle();

	Language getLanguage();

	Rating getRating();

	List<? extends CertificationRating> getCertificationRatings();

	String getProductionYear();

	ImageMap getImageMap();

	RatingCompat getMediaRating();

	List<? extends Plan> getAvailablePlans();

	int getPlanState();

	IImage getLivePreview();

	IImage getTvImage(int streamType);

	Observable<Boolean> getFavouriteState();

	Observable<Boolean> setFavouriteState(boolean isFavorite);

	int getDuration();
}
