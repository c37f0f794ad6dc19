/*
 * Contract for items that expose a title and an optional icon drawable.
 */
package com.talnemex.v3.items

import android.graphics.drawable.Drawable

interface SimplePageItem {
    val title: String
    val icon: Drawable?
}
