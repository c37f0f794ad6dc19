/*
 * Tracks whether the current channel is in favorites, with null meaning unknown, and pushes each
 * change of that status to the view. Changing content drops pending add, remove and check
 * interactions, resets the status and re-checks while active. Attaching a view shows the cached
 * status and checks again only if it is still unknown.
 */
package com.talnemex.v3.presenter

import com.talnemex.content.IContent
import com.talnemex.data.ChannelData
import com.talnemex.handlers.FavoritesHandler
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.Favorites
import com.talnemex.v3.interactors.core.SimpleInteractor
import com.talnemex.v3.interactors.core.SimpleSingleInteractor

class FavoritesPresenter : MvpPresenter<Favorites.View>(), Favorites.Presenter {
    private val checkIsInFavorites = SimpleSingleInteractor<Boolean, ChannelData> {
        FavoritesHandler.get().isInFavorites(it).toSingle()
    }
    private val favoritesAdd = SimpleInteractor<ChannelData> {
        FavoritesHandler.get().addToFavorites(it).toCompletable()
    }
    private val favoritesRemove = SimpleInteractor<ChannelData> {
        FavoritesHandler.get().removeFromFavorites(it).toCompletable()
    }

    private var isFavorites: Boolean? = null
    private var channelContent: ChannelData? = null

    /**
     * The view is notified only on a real change, so repeated null or equal results cause no
     * redraw.
     */
    private fun setFavorites(value: Boolean?) {
        if (isFavorites != value) {
            isFavorites = value
            view?.showFavoritesStatus(value)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showFavoritesStatus(isFavorites)

        if (isFavorites == null && channelContent != null) {
            checkFavorites()
        }
    }

    fun onContentChanged(content: IContent?) {
        // Ids are compared null-safely, so content with the same id as the current channel is
        // ignored.
        if (channelContent?.id != content?.id) {
            // Dropping these keeps results for the previous channel from overwriting the new
            // status.
            listOf(favoritesAdd, favoritesRemove, checkIsInFavorites).forEach { dropInteraction(it) }

            // Content that is not ChannelData leaves this null, so add, remove and check then do
            // nothing.
            channelContent = content as? ChannelData
            setFavorites(null)

            if (isActive) {
                checkFavorites()
            }
        }
    }

    override fun removeFromFavorites() {
        channelContent?.let {
            // One callback resets the status to unknown; the other sets it to false.
            favoritesRemove(it, { setFavorites(null) }, { setFavorites(false) })
        }
    }

    override fun addToFavorites() {
        channelContent?.let {
            favoritesAdd(it, { setFavorites(null) }, { setFavorites(true) })
        }
    }

    private fun checkFavorites() {
        channelContent?.let {
            // The second callback gets the Boolean result; the first resets the status to unknown.
            checkIsInFavorites(it, { setFavorites(null) }, { setFavorites(it) })
        }
    }
}
