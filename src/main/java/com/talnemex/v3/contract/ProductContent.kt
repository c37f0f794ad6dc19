/*
 * The view renders product content sections; the presenter handles clicks on their untyped items.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProductContentSectionItem

object ProductContent {

    interface Presenter {

        fun handleContentItemClick(item: Any)
    }

    interface View {

        fun showContentSections(sections: List<ProductContentSectionItem>)
    }
}
