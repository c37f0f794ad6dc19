/*
 * Hosts the movie details screen. The factory stores the movie under the item key, onCreate
 * reports it to analytics, and the presenter is built from the same argument. The view and layout
 * are fixed to the movie details pair.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.data.MovieData;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.MovieDetails;
import com.talnemex.v3.presenter.MovieDetailsPresenter;
import com.talnemex.v3.view.MovieDetailsView;
import com.talnemex.v3.view.ViewContext;

public class MovieDetailsFragment extends MvpBindingFragment<MovieDetailsPresenter, MovieDetails.View> {
    public static MovieDetailsFragment newInstance(MovieData data) {
        // Null or EMPTY movies produce no fragment, so the factory may return null.
        if (data == null || data == MovieData.EMPTY)
            return null;

        MovieDetailsFragment fragment = new MovieDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MovieData item = getArgumentsSafe().getParcelable("item");
        // Analytics is skipped when no movie is stored under item, for example when the fragment
        // was not made through the factory.
        if (item != null)
            AnalyticsManager.getInstance().showContent(item);
    }

    @NonNull
    @Override
    protected MovieDetailsPresenter createMvpPresenter() {
        final MovieData item = getArgumentsSafe().getParcelable("item");
        return new MovieDetailsPresenter(item);
    }

    @NonNull
    @Override
    protected MovieDetails.View createBindableView(ViewContext viewContext) {
        return new MovieDetailsView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_movie_details;
    }
}
