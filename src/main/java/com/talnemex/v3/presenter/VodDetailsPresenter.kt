package com.talnemex.v3.presenter

import com.talnemex.api.lists.TrailerDataList
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.VodDetails
import com.talnemex.v3.items.LiveItemWrapper
import com.talnemex.v3.items.VodDetailsItem

/**
 * Presenter to show VOD details information
 * @param stubDetailsItem Instance of VOD to be loaded. To show VOD details information
 * you should only pass VOD id, the rest will be loaded with presenter
 */
abstract class VodDetailsPresenter<TItem: VodDetailsItem<*>, TView: VodDetails.View<in TItem>>(
        stubDetailsItem: TItem
) : MvpPresenter<TView>() {
    /**
     * Wraps VOD instance for reasonable lifecycle and loading of full item
     */
    val itemWrapper: LiveItemWrapper<TItem> = LiveItemWrapper(stubDetailsItem)

    init {
        val trailersDataCreator = object : DataListItemsPresenter.DataListCreator {
            // The trailer list is built from the wrapper's id when the list is created, so only
            // the id is needed up front.
            override fun createDataList() = TrailerDataList(itemWrapper.id)
        }
        bindChild(DataListItemsPresenter(trailersDataCreator), { trailersView })
        bindToLifecycle(itemWrapper)
        // A full item that loads while no view is attached is not shown here. onViewAttached shows
        // it later through best.
        itemWrapper.onFullItemLoaded { view?.showDetails(it) }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // This shows whichever item is best at attach time, either the stub or the full item
        // loaded earlier.
        view?.showDetails(itemWrapper.best)
    }
}
