package com.talnemex.utils;

/** Store purchases of the legacy screens: save, restore, open the store. */
public interface TvPurshaseHelper {
	void restorePurchase(String purchases);

	boolean savePurchase(String purchaseJson);

	boolean savePurchase(String purchaseJson, String purchaseUrl);

	void launchMarket();

	void showMessage(String message);
}
