/*
 * Builds shareable web links of the form domain/category/slug for content items. The domain is
 * read once from the web_url string resource, with trailing slashes cut off. Each public builder
 * picks a category and identifier, and the private createLink joins them. An empty domain,
 * category or identifier gives an empty string rather than a partial link.
 */
package com.talnemex.utils

import com.talnemex.app.TvApplication
import com.talnemex.content.IContent
import com.talnemex.data.ChannelData
import com.talnemex.data.MovieData
import com.talnemex.data.SerialData
import com.talnemex.data.epgapi.ProgramData
import com.talnemex.lib.R
import com.talnemex.v3.items.EventDetailsItem

object ContentLink {

    // Web URL with trailing slashes removed
    private val domain by lazy {
        val webUrl = TvApplication.getInstance().getString(R.string.web_url)
        // newSize stays -1 if every character is a slash, which gives an empty domain. For a
        // 12-character value ending in two slashes, the scan from the end stops at index 9, giving
        // 10.
        var newSize = -1
        for ((index, chr) in webUrl.withIndex().reversed()) {
            if (chr != '/') {
                newSize = index + 1
                break
            }
        }
        if (newSize > 0) {
            webUrl.substring(0, newSize)
        } else {
            ""
        }
    }

    /**
     * Returns null for content types with no web page; every other type goes to its matching
     * builder.
     */
    fun createLink(content: IContent): String? {
        return when (content) {
            is ChannelData -> createChannelLink(content)
            is MovieData -> createMovieLink(content)
            is SerialData -> createSerialLink(content)
            is ProgramData -> createEpgLink(content)
            is EventDetailsItem -> createCatchUpLink(content)
            else -> null
        }
    }

    fun createChannelLink(channel: ChannelData): String {
        return createLink(domain, "channels", channel.slug)
    }

    fun createMovieLink(movie: MovieData): String {
        return createLink(domain, "movies", movie.slug)
    }

    fun createSerialLink(series: SerialData): String {
        return createLink(domain, "series", series.slug)
    }

    fun createEpgLink(epg: ProgramData): String {
        return createLink(domain, "event", epg.id)
    }

    fun createCatchUpLink(catchUp: EventDetailsItem): String {
        return createLink(domain, "event", catchUp.id)
    }

    private fun createLink(domain: String, category: String, slug: String): String {
        return when {
            domain.isEmpty() -> ""
            category.isEmpty() -> ""
            slug.isEmpty() -> ""
            else -> "$domain/$category/$slug"
        }
    }
}
