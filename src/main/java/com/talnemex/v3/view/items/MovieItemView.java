/*
 * Movie item view that adds nothing to the shared VOD item behaviour.
 */
package com.talnemex.v3.view.items;

import com.talnemex.v3.items.MovieItem;

public class MovieItemView extends VodItemViewBase<MovieItem> {
    public MovieItemView(MovieItem item) {
        super(item);
    }
}
