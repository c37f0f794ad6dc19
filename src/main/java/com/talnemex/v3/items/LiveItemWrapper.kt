/*
 * Wraps a stub item and loads its full version from the Api according to the item's type; best
 * gives the full item once it has loaded and the stub until then. activate starts a load while
 * none has finished, and deactivate unsubscribes those loads.
 */
package com.talnemex.v3.items

import com.talnemex.api.Api
import com.talnemex.difflist.WithId
import com.talnemex.mvp.Activatable
import com.talnemex.utils.subscribeBy
import rx.Observable
import rx.Single
import rx.Subscription

class LiveItemWrapper<TItem : WithId>(val stub: TItem) : Activatable {
    var fullItem: TItem? = null
    /**
     * Runs its own load, cached so that every onFullItemLoaded subscriber shares one request and
     * its result.
     */
    val full: Single<out TItem> by lazy { loadFull().cache().toSingle() }

    var subscriptions: ArrayList<Subscription> = ArrayList()

    val best: TItem
        get() = fullItem ?: stub

    val needFullLoad: Boolean
        get() = fullItem == null

    val id: String
        get() = stub.id ?: ""

    fun onFullItemLoaded(onSuccess: (TItem) -> Unit) {
        full.subscribeBy { onSuccess(it) }
    }

    override fun activate() {
        if (needFullLoad)
            subscriptions.add(loadFull().subscribe())
    }

    override fun deactivate() {
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    private fun loadFull(): Observable<TItem> {
        return when (stub) {
            is SeriesDetailsItem -> Api().getSerial(id).map { SeriesDetailsItem(it.data) as WithId }
            is MovieDetailsItem -> Api().getMovie(id).map { MovieDetailsItem(it.data) as WithId }
            is ChannelDetailsItem -> Api().getChannel(id).map { ChannelDetailsItem(it.data) as WithId }
            else -> Observable.just<WithId>(stub)
        }
                .onErrorReturn { stub }
                .map {
                    // Stores any result, including the stub returned after an error or for other
                    // types, so needFullLoad turns false after any finished load.
                    fullItem = it as TItem
                    it
                }
    }
}
