/*
 * Boolean view visibility where false means GONE, so an INVISIBLE view also reads as false.
 */
package com.talnemex.pininput

import android.view.View

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(visible) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
