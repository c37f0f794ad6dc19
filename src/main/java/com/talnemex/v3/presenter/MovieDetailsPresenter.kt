/*
 * Falls back to MovieData.EMPTY for a null movie and attaches product-list and watch-availability
 * children for that same movie.
 */
package com.talnemex.v3.presenter

import com.talnemex.data.MovieData
import com.talnemex.v3.contract.MovieDetails
import com.talnemex.v3.items.MovieDetailsItem

class MovieDetailsPresenter(movie: MovieData?) :
        VodDetailsPresenter<MovieDetailsItem, MovieDetails.View>(MovieDetailsItem(movie ?: MovieData.EMPTY)),
        MovieDetails.Presenter {
    init {
        val content = movie ?: MovieData.EMPTY
        bindChild(ProductsByContentPresenter(content)) { getProductsListView() }
        bindChild(WatchAvailabilityPresenter(content = content)) { getWatchAvailabilityView() }
    }
}
