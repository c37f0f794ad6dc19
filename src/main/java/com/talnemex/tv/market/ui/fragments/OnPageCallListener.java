/*
 * Callback for asking to navigate to a tagged page with an argument bundle.
 */
package com.talnemex.tv.market.ui.fragments;

import android.os.Bundle;

public interface OnPageCallListener {
	public void navigateTo(final String tag, final Bundle params);
}
