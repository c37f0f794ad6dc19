package com.talnemex.v3.contract

object PlayerContent {
    interface Presenter

    interface View {
        val relatedContentView: RelatedView?

        fun showContent(item: Any?)
    }

    /**
     * The list of content related to the playing one, which marks the playing item.
     */
    interface RelatedView : ListItems.View {
        fun showSelectedItem(id: String?)
    }
}
