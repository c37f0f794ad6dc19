/*
 * Android view helpers for visibility, inflation, child listing, padding and margins, the soft
 * keyboard, and text changes. Each helper works directly on the view it extends and keeps no state
 * of its own.
 */
package com.talnemex.utils

import android.app.Activity
import android.support.annotation.DimenRes
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

var View.visible
    get() = visibility == View.VISIBLE
    set(value) {
        // false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun ViewGroup.inflate(layoutRes: Int): View {
    // The parent supplies the layout params, but with attachToRoot false the caller must add the
    // view itself.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

val ViewGroup.children
    get() = (0 until childCount).map { getChildAt(it) }

fun View.setAllPadings(@DimenRes res: Int) {
    val padding = resources.getDimensionPixelOffset(res)
    setPadding(padding, padding, padding, padding)
}

fun ViewGroup.MarginLayoutParams.setAllMargins(marginSizePx: Int) {
    setMargins(marginSizePx, marginSizePx, marginSizePx, marginSizePx)
}

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(this, 0)
}

fun View.hideKeyboard() {
    (context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { manager ->
        windowToken?.let { manager.hideSoftInputFromWindow(it, 0) }
    }
}

fun EditText.addOnTextChangedListener(onTextChanged: (String?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        // Only the final text is forwarded; a null Editable passes null.
        override fun afterTextChanged(s: Editable?) = onTextChanged(s?.toString())
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)  = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}
