/*
 * Shows a movie's details without playback. The presenter is built from the MovieData passed under
 * "item", and the view is a MovieDetailsView bound into the stub layout.
 */
package com.talnemex.v3.activity;

import android.support.annotation.NonNull;

import com.talnemex.data.MovieData;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.MovieDetails;
import com.talnemex.v3.presenter.MovieDetailsPresenter;
import com.talnemex.v3.view.MovieDetailsView;
import com.talnemex.v3.view.ViewContext;

/**
 * Movie details without playback (page MOVIE_STUB, argument "item").
 */
public class MovieDetailsStubActivity extends MvpBindingActivity<MovieDetailsPresenter, MovieDetails.View> {
    @NonNull
    @Override
    protected MovieDetailsPresenter createMvpPresenter() {
        MovieData movie = getArgumentsSafe().getParcelable("item");
        return new MovieDetailsPresenter(movie);
    }

    @NonNull
    @Override
    protected MovieDetails.View createBindableView(ViewContext context) {
        // The context here is the activity itself, since MvpBindingActivity passes this when it
        // asks for the view.
        return new MovieDetailsView(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_movie_details_stub;
    }
}
