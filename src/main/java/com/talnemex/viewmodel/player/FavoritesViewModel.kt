/*
 * Keeps a toolbar favorites presenter in step with the player's main content. init builds the
 * lifecycle delegate with a fresh presenter and attaches a view built on the toolbar holder.
 * onResume subscribes to main-content changes and onPause unsubscribes, so updates flow only while
 * resumed.
 */
package com.talnemex.viewmodel.player

import com.talnemex.mvp.MvpLifecycle
import com.talnemex.utils.PlayerContent
import com.talnemex.v3.presenter.FavoritesPresenter
import com.talnemex.v3.view.ToolbarFavoritesView
import com.talnemex.viewmodel.MvpWrapperViewModelBase
import com.talnemex.viewmodel.ViewModelContextDeprecated
import com.talnemex.widgets.PlayerToolbarHolder

class FavoritesViewModel(context: ViewModelContextDeprecated,
                         private val toolbarHolder: PlayerToolbarHolder, private val playerController: PlayerController) : MvpWrapperViewModelBase<FavoritesPresenter, ToolbarFavoritesView>(context) {
    /**
     * Assigned in init; contentChangedListener is declared above that block, so it is already
     * initialized by then.
     */
    override val delegate: MvpLifecycle<FavoritesPresenter, ToolbarFavoritesView>

    private fun createPresenter(): FavoritesPresenter {
        return FavoritesPresenter()
    }

    private fun createView(): ToolbarFavoritesView {
        return ToolbarFavoritesView(toolbarHolder)
    }

    private val contentChangedListener: PlayerContent.SimpleOnContentChangedListener = object : PlayerContent.SimpleOnContentChangedListener() {
        override fun onMainContentChanged() {
            // Re-reads the main content from the controller rather than relying on the callback to
            // carry it.
            presenter?.onContentChanged(playerController.getPlayerContent().getMainContent())
        }
    }

    override fun onResume() {
        super.onResume()
        playerController.getPlayerContent().registerListener(contentChangedListener)
        // Pushes the current main content right away, so a change made while paused is picked up
        // on resume.
        presenter?.onContentChanged(playerController.getPlayerContent().getMainContent())
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the same listener instance that onResume registered, so no callbacks arrive
        // while paused.
        playerController.getPlayerContent().unregisterListener(contentChangedListener)
    }

    init {
        delegate = MvpLifecycle(createPresenter()).also {
            it.onViewCreated(createView())
        }
    }
}
