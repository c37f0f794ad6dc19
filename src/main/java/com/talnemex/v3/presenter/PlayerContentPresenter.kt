/*
 * Shows the converted form of the playing content and passes related content to a child presenter
 * shown in the view's related-content area. Each content change cleans the updaters, registers
 * only the newly converted item and shows it. The converted item is kept so that a newly attached
 * view is shown it too.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.lists.DataListBase
import com.talnemex.content.IContent
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.PlayerContent
import com.talnemex.v3.items.converters.DataConverters
import com.talnemex.v3.items.updater.ItemsUpdaters

/**
 * Watching content description on the playing screen
 */
class PlayerContentPresenter : MvpPresenter<PlayerContent.View>(), PlayerContent.Presenter {
    private val itemsUpdaters = ItemsUpdaters.createDefault()
    private var contentItem: Any? = null

    val relatedContentPresenter = bindChildTo(RelatedContentPresenter()) { view -> view.relatedContentView }

    init {
        bindToLifecycle(itemsUpdaters)
    }

    fun changeContent(item: IContent, related: DataListBase<*>?) {
        itemsUpdaters.clean()
        this.contentItem = DataConverters.getInstance().convert(item)
        // The list may hold a null item if the converter returns null.
        itemsUpdaters.registerItems(listOf(contentItem))
        relatedContentPresenter.updateRelatedContent(related, item.id)
        view?.showContent(contentItem)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showContent(contentItem)
    }
}
