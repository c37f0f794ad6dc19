/*
 * Open VOD item over MovieData that passes the data's images to VodItemBase.
 */
package com.talnemex.v3.items

import com.talnemex.content.IVodContent
import com.talnemex.data.MovieData

open class MovieItem(var source: MovieData) : VodItemBase<MovieData>(source, source.images)
