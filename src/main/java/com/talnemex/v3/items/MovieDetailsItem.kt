/*
 * Movie details that also keep the duration, read once when constructed.
 */
package com.talnemex.v3.items

import com.talnemex.data.MovieData

class MovieDetailsItem(source: MovieData) : VodDetailsItem<MovieData>(source) {
    val durationInSeconds: Int = source.duration
}
