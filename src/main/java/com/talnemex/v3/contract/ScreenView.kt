/*
 * A screen view receives each ScreenState of its content type T.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ScreenState

interface ScreenView<T> {
    fun showState(state: ScreenState<T>)
}
