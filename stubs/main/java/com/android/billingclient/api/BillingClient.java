// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing). This device has no
// Play Store: startConnection answers BILLING_UNAVAILABLE, so no product details or purchases ever
// come. Only the tests' PlayStoreForTests (test scope) may switch billing on and deliver purchases to
// the registered PurchasesUpdatedListener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	/** Product types. */
	public @interface SkuType {
		String INAPP = "inapp";
		String SUBS = "subs";
	}

	/** Response codes of a BillingResult. */
	public @interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int BILLING_UNAVAILABLE = 3;
		int DEVELOPER_ERROR = 5;
	}

	/** Features asked about with isFeatureSupported. */
	public @interface FeatureType {
		String SUBSCRIPTIONS = "subscriptions";
	}

	// Set only by the tests' PlayStoreForTests (test scope, this package): main code has no way to turn billing on.
	static boolean availableForTests;
	static List<SkuDetails> skuDetailsForTests = new ArrayList<>();
	static BillingClient lastBuilt;

	final PurchasesUpdatedListener purchasesUpdatedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
		this.purchasesUpdatedListener = purchasesUpdatedListener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	static BillingResult result(int responseCode) {
		return BillingResult.newBuilder().setResponseCode(responseCode).build();
	}

	private static int currentCode() {
		return availableForTests ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE;
	}

	private static void log(String message) {
		System.out.println("BillingClient: " + message);
	}

	public void startConnection(final BillingClientStateListener listener) {
		final int code = currentCode();
		log("startConnection -> " + code);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(result(code));
			}
		});
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final int code = currentCode();
		final List<SkuDetails> found;
		if (code == BillingResponseCode.OK) {
			found = new ArrayList<>();
			for (SkuDetails details : skuDetailsForTests) {
				if (params.getSkusList().contains(details.getSku())) {
					found.add(details);
				}
			}
		} else {
			found = null;
		}
		log("querySkuDetailsAsync " + params.getSkusList() + " -> " + code);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSkuDetailsResponse(result(code), found);
			}
		});
	}

	/** No purchase sheet is shown; a purchase comes only from deliverPurchaseForTests. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		int code = currentCode();
		if (code == BillingResponseCode.OK && params.getSkuDetails() == null) {
			code = BillingResponseCode.DEVELOPER_ERROR;
		}
		log("launchBillingFlow " + (params.getSkuDetails() == null ? null : params.getSkuDetails().getSku())
				+ " -> " + code);
		return result(code);
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
		final int code = currentCode();
		log("consumeAsync " + params.getPurchaseToken() + " -> " + code);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeResponse(result(code), params.getPurchaseToken());
			}
		});
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params,
			final AcknowledgePurchaseResponseListener listener) {
		final int code = currentCode();
		log("acknowledgePurchase " + params.getPurchaseToken() + " -> " + code);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAcknowledgePurchaseResponse(result(code));
			}
		});
	}

	public BillingResult isFeatureSupported(String feature) {
		return result(currentCode());
	}

	/** Owned purchases: none here (every purchase the tests deliver is consumed). */
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(result(currentCode()), new ArrayList<Purchase>());
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		private Builder() {
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			BillingClient client = new BillingClient(listener);
			lastBuilt = client;
			return client;
		}
	}
}
