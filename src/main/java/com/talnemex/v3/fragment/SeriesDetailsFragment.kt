/*
 * Builds a series details screen whose presenter is created from a series and an optional episode
 * passed in the fragment arguments. newInstance stores both as parcelables under the keys "item"
 * and "episode", and createMvpPresenter reads them back under the same keys, so the two must stay
 * in step.
 */
package com.talnemex.v3.fragment

import android.app.Activity
import android.os.Bundle
import com.talnemex.data.FullEpisodeInfo
import com.talnemex.data.SerialData
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SeriesDetails
import com.talnemex.v3.presenter.SeriesDetailsPresenter
import com.talnemex.v3.view.SeriesDetailsView
import com.talnemex.v3.view.ViewContext

class SeriesDetailsFragment : MvpBindingFragment<SeriesDetailsPresenter, SeriesDetails.View>() {

    companion object {
        @JvmStatic
        fun newInstance(item: SerialData?, episode: FullEpisodeInfo?): SeriesDetailsFragment {
            return SeriesDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("item", item)
                    putParcelable("episode", episode)
                }
            }
        }
    }

    override val layoutRes: Int = R.layout.fragment_series_details

    override fun createBindableView(viewContext: ViewContext) = SeriesDetailsView(viewContext)

    override fun createMvpPresenter(): SeriesDetailsPresenter {
        // A missing "item" argument falls back to SerialData.EMPTY, while a missing episode
        // reaches the presenter as null.
        val admin = arguments?.getParcelable<SerialData>("item") ?: SerialData.EMPTY
        return SeriesDetailsPresenter(admin, arguments?.getParcelable<FullEpisodeInfo>("episode"))
    }
}
