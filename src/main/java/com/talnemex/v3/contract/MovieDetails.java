/*
 * The movie details view is the shared VOD details view typed to MovieDetailsItem.
 */
package com.talnemex.v3.contract;

import com.talnemex.v3.items.MovieDetailsItem;

public class MovieDetails {
    public interface Presenter {
    }

    public interface View extends VodDetails.View<MovieDetailsItem> {
    }
}
