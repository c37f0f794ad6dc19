/*
 * Content item that also exposes its list of genres.
 */
package com.talnemex.content;

import com.talnemex.data.GenreData;

import java.util.List;

public interface IGenreContent extends IContent {
    List<GenreData> getGenres();
}
