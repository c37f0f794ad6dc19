/*
 * Main menu contract: the presenter handles clicks, closing and profile actions; the view shows
 * untyped items, hides, and supplies a PIN validator.
 */
package com.talnemex.v3.contract

object MainMenu {

    interface Presenter {

        fun onMenuClosed()

        fun onMenuItemClick(item: Any)

        fun toggleToProfileSelectionMode()

        fun editCurrentProfile()
    }

    interface View {

        fun hideMenu()

        fun showItems(items: List<Any>)

        fun getPinValidator(): PinCodeValidator.View
    }
}
