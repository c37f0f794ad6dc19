package com.talnemex.utils.bazaar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store reported, as its signed JSON (originalJson) and signature; the sku is its
 * "productId".
 */
public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;

	public Purchase(String originalJson, String signature) throws JSONException {
		mOriginalJson = originalJson;
		mSignature = signature;
		mSku = new JSONObject(originalJson).optString("productId");
	}

	public String getSku() {
		return mSku;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
