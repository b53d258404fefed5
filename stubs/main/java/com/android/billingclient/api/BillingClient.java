// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing). This device has no
// Play Store: startConnection answers BILLING_UNAVAILABLE, so no product details or purchases ever
// come. Only tests may switch billing on (setAvailableForTests) and then deliver purchases to the
// registered PurchasesUpdatedListener (deliverPurchaseForTests); main code never calls these hooks.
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

	private static boolean availableForTests;
	private static List<SkuDetails> skuDetailsForTests = new ArrayList<>();
	private static BillingClient lastBuilt;

	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
		this.purchasesUpdatedListener = purchasesUpdatedListener;
	}

	/** Test hook (tests only): billing answers OK (true) or BILLING_UNAVAILABLE (false, the default). */
	public static void setAvailableForTests(boolean available) {
		availableForTests = available;
		if (!available) {
			skuDetailsForTests = new ArrayList<>();
		}
	}

	/** Test hook (tests only): the product details querySkuDetailsAsync knows while billing is available. */
	public static void setSkuDetailsForTests(List<SkuDetails> skuDetails) {
		skuDetailsForTests = new ArrayList<>(skuDetails);
	}

	/**
	 * Test hook (tests only): the last built client's PurchasesUpdatedListener receives the purchase
	 * with response OK, as if a billing flow had ended with it.
	 */
	public static void deliverPurchaseForTests(Purchase purchase) {
		if (!availableForTests) {
			throw new IllegalStateException("billing is unavailable: call setAvailableForTests(true) first");
		}
		if (lastBuilt == null || lastBuilt.purchasesUpdatedListener == null) {
			throw new IllegalStateException("no BillingClient with a PurchasesUpdatedListener was built");
		}
		List<Purchase> purchases = new ArrayList<>();
		purchases.add(purchase);
		lastBuilt.purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	private static BillingResult result(int responseCode) {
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
