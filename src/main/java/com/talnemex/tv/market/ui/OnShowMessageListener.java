package com.talnemex.tv.market.ui;

/**
 * Shows a message to the user on behalf of a market page.
 */
public interface OnShowMessageListener {
	void onShowMessage(String message);

	void onShowMessage(int messageResource);
}
