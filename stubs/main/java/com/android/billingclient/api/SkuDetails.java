// Stand-in for Play Billing's SkuDetails: a product's details, read from its JSON ("productId", "price").
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String originalJson;
	private final JSONObject parsedJson;

	public SkuDetails(String originalJson) throws JSONException {
		this.originalJson = originalJson;
		this.parsedJson = new JSONObject(originalJson);
	}

	public String getSku() {
		return parsedJson.optString("productId");
	}

	public String getPrice() {
		return parsedJson.optString("price");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + originalJson;
	}
}
