/*
 * VOD item view for a movie shown by its poster, adding only the poster image read from the
 * wrapped item.
 */
package com.talnemex.v3.view.items;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.MoviePosterItem;

public class MoviePosterItemView extends VodItemViewBase<MoviePosterItem> {
    public MoviePosterItemView(MoviePosterItem item) {
        super(item);
    }

    public IImage getPoster() {
        return getItem().getPoster();
    }
}
