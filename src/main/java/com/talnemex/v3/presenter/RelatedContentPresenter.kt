/*
 * Hands the related list to the data list presenter and tells a RelatedView which item id to mark,
 * both on each update and again on each attach.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.lists.DataListBase
import com.talnemex.v3.contract.PlayerContent

/**
 * The list the playing content was picked from, with the playing item marked.
 */
class RelatedContentPresenter : DataListItemsPresenter(null) {
    private var selectedId: String? = null

    fun updateRelatedContent(related: DataListBase<*>?, currentId: String) {
        // The id is stored before the reload, so the selection shown afterwards is the new one.
        selectedId = currentId
        setDataListCreator { related }
        reload()
        showSelection()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        showSelection()
    }

    private fun showSelection() {
        (view as? PlayerContent.RelatedView)?.showSelectedItem(selectedId)
    }
}
