/*
 * Shares content as plain text through the system chooser. shareContent picks a per-type string
 * template and fills it with the item name, the short app name and a ContentLink link. share then
 * wraps the text in an ACTION_SEND intent, started from the last started activity. Resources and
 * the service name are resolved lazily from the application instance on first use.
 */
package com.talnemex.utils

import android.content.Intent
import android.content.res.Resources
import com.talnemex.app.TvApplication
import com.talnemex.content.IContent
import com.talnemex.data.ChannelData
import com.talnemex.data.MovieData
import com.talnemex.data.SerialData
import com.talnemex.data.epgapi.ProgramData
import com.talnemex.smartphone.R
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.items.EventDetailsItem

object ContentSharingHelper {

    internal val resources: Resources by lazy {
        TvApplication.getInstance().resources
    }

    private val serviceName by lazy {
        resources.getString(R.string.app_name_short)
    }

    /**
     * Any type without a case here falls to shareSimple, which sends the name with no link;
     * catch-up items are shared only through shareCatchUp.
     */
    fun shareContent(content: IContent) {
        when (content) {
            is ChannelData -> shareChannel(content)
            is ProgramData -> shareEpgProgram(content)
            is MovieData -> shareMovie(content)
            is SerialData -> shareSeries(content)
            else -> shareSimple(content.name)
        }
    }

    fun shareChannel(channel: ChannelData) {
        // Template arguments are name, service name, then link, in that order, and every share
        // method below passes them the same way.
        val text = resources.getString(R.string.share_template_channel, channel.name, serviceName, ContentLink.createChannelLink(channel))
        share(text)
    }

    fun shareEpgProgram(epg: ProgramData) {
        val text = resources.getString(R.string.share_template_epg, epg.name, serviceName, ContentLink.createEpgLink(epg))
        share(text)
    }

    fun shareCatchUp(epg: EventDetailsItem) {
        val text = resources.getString(R.string.share_template_catchup, epg.name, serviceName, ContentLink.createCatchUpLink(epg))
        share(text)
    }

    fun shareMovie(movie: MovieData) {
        val text = resources.getString(R.string.share_template_movie, movie.name, serviceName, ContentLink.createMovieLink(movie))
        share(text)
    }

    fun shareSeries(series: SerialData) {
        val text = resources.getString(R.string.share_template_series, series.name, serviceName, ContentLink.createSerialLink(series))
        share(text)
    }

    fun shareSimple(name: String) {
        val text = resources.getString(R.string.share_template_channel, name, serviceName, null)
        share(text)
    }

    private fun share(message: String) {
        val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message)

        // If no activity is currently recorded, the safe call skips startActivity and nothing is
        // shown. The chooser title comes from share_via.
        LastStartedActivityLink.getActivity()?.startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.share_via)))

    }
}
