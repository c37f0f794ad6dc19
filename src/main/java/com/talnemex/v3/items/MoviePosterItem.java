/*
 * Adds nothing to MovieItem; it only gives poster entries a type of their own.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.data.MovieData;

public class MoviePosterItem extends MovieItem {
    public MoviePosterItem(@NonNull MovieData movie) {
        super(movie);
    }
}
