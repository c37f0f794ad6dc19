package com.talnemex.utils.bazaar;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku, as the store reported them (signatures checked).
 */
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<>();

	public boolean hasPurchase(String sku) {
		return mPurchases.containsKey(sku);
	}

	/** null when the sku is not owned. */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	/** The owned purchases as a JSON array of the store's purchase data; "" when none. */
	public String getAllPurchasesJson() {
		final StringBuilder json = new StringBuilder();
		for (Purchase purchase : mPurchases.values())
			json.append(json.length() == 0 ? "[" : ",").append(purchase.getOriginalJson());
		return json.length() == 0 ? "" : json.append("]").toString();
	}

	void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}
}
