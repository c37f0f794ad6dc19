/*
 * Supplies the paged loader for recommended movies, using the items-on-screen count from the
 * channels_on_screen resource. It keeps no fields of its own, so only the base list state is
 * parceled.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.api.ApiPagination;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.MovieData;
import com.talnemex.lib.R;

import java.util.Iterator;

import rx.Observable;

public class RecommendedMoviesDataList extends DataList<MovieData> {
    public static final Parcelable.Creator<RecommendedMoviesDataList> CREATOR = new Parcelable.Creator<RecommendedMoviesDataList>() {
        @Override
        public RecommendedMoviesDataList createFromParcel(Parcel source) {
            return new RecommendedMoviesDataList(source);
        }

        @Override
        public RecommendedMoviesDataList[] newArray(int size) {
            return new RecommendedMoviesDataList[size];
        }
    };

    public RecommendedMoviesDataList() {
    }

    /**
     * Only the base state is restored from the parcel, because the class writes nothing extra.
     */
    public RecommendedMoviesDataList(Parcel in) {
        super(in, MovieData.CREATOR);
    }

    @Override
    protected Iterator<Observable<ListItemsResponse<MovieData>>> createDataLoader(int pageSize) {
        final int onScreen = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
        // When the user is not authorized this returns null instead of a loader, so no request is
        // built for anonymous users.
        return TokenAuthenticator.getInstance().isUserAuthorized() ? new ApiPagination().getRecommendedMovies(onScreen, pageSize) : null;
    }
}
