/*
 * Series details presenter that keeps the selected episode, shows it on each attach, and hosts the
 * products and watch-availability child presenters for the series. A null serial is replaced by
 * SerialData.EMPTY for the details item and for both children.
 */
package com.talnemex.v3.presenter

import android.os.Bundle
import com.talnemex.app.Page
import com.talnemex.data.FullEpisodeInfo
import com.talnemex.data.SerialData
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.contract.SeriesDetails
import com.talnemex.v3.items.EpisodeItem
import com.talnemex.v3.items.SeriesDetailsItem

/**
 * Series page; a clicked episode is marked and played.
 */
class SeriesDetailsPresenter(serial: SerialData?, episode: FullEpisodeInfo?) :
        VodDetailsPresenter<SeriesDetailsItem, SeriesDetails.View>(SeriesDetailsItem(serial ?: SerialData.EMPTY)),
        SeriesDetails.Presenter {
    /**
     * The episode passed in becomes the first selection; null leaves no episode marked.
     */
    private var selectedEpisode: EpisodeItem? = episode?.let { EpisodeItem(it) }

    init {
        val content = serial ?: SerialData.EMPTY
        bindChild(ProductsByContentPresenter(content)) { getProductsListView() }
        bindChild(WatchAvailabilityPresenter(content = content)) { getWatchAvailabilityView() }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showSelectedEpisode(selectedEpisode)
    }

    override fun onEpisodeClick(episode: EpisodeItem) {
        selectedEpisode = episode
        view?.showSelectedEpisode(episode)
        // The page opened is for the clicked episode's own serial, with the episode and
        // force_start set to true, after the click has already marked it here.
        PageManager.getInstance().showPage(Page.SERIAL_DETAILS, Bundle().apply {
            putParcelable("item", episode.data.serial)
            putParcelable("episode", episode.data)
            putBoolean("force_start", true)
        })
    }
}
