/*
 * Singleton converter set that maps MovieData to MoviePosterItem and hands every other type to
 * DataConverters through convertExternal.
 */
package com.talnemex.v3.items.converters;

import com.talnemex.data.MovieData;
import com.talnemex.v3.items.MoviePosterItem;

public class MoviePosterConverters extends Converters {
    private static MoviePosterConverters sInstance;

    public static MoviePosterConverters getInstance() {
        if (sInstance == null) {
            sInstance = new MoviePosterConverters();
        }
        return sInstance;
    }

    private MoviePosterConverters() {
        // Local converters are checked first, so this replaces the MovieItem that DataConverters
        // would build for the same movie.
        registerConverter(MovieData.class, new TypedConverter<MovieData, MoviePosterItem>() {
            @Override
            public MoviePosterItem convert(MovieData data) {
                return new MoviePosterItem(data);
            }
        });
    }

    @Override
    protected Object convertExternal(Object item) {
        return DataConverters.getInstance().convert(item);
    }
}
