// Stand-in for Play Billing's BillingResult (com.android.billingclient): a response code, built by its Builder.
package com.android.billingclient.api;

/**
 * Only a response code; Play Billing's also carries a debug message.
 */
public final class BillingResult {
	private final int responseCode;

	private BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return "BillingResult{responseCode=" + responseCode + "}";
	}

	public static final class Builder {
		private int responseCode;

		private Builder() {
		}

		public Builder setResponseCode(int responseCode) {
			this.responseCode = responseCode;
			return this;
		}

		public BillingResult build() {
			return new BillingResult(responseCode);
		}
	}
}
