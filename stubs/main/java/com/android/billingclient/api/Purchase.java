// Stand-in for Play Billing's Purchase: the original JSON and its signature, fields parsed from the JSON.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject parsedJson;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		this.parsedJson = new JSONObject(originalJson);
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getSku() {
		return parsedJson.optString("productId");
	}

	public String getPurchaseToken() {
		return parsedJson.optString("purchaseToken");
	}

	/**
	 * A missing "acknowledged" reads false here; Play Billing's Purchase defaults it to true.
	 */
	public boolean isAcknowledged() {
		return parsedJson.optBoolean("acknowledged");
	}

	@Override
	public String toString() {
		return "Purchase. Json: " + originalJson;
	}

	/** The answer to BillingClient.queryPurchases: a response code and the purchases owned. */
	public static class PurchasesResult {
		private final BillingResult billingResult;
		private final List<Purchase> purchasesList;

		public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
			this.billingResult = billingResult;
			this.purchasesList = purchasesList;
		}

		public int getResponseCode() {
			return billingResult.getResponseCode();
		}

		public List<Purchase> getPurchasesList() {
			return purchasesList;
		}
	}
}
