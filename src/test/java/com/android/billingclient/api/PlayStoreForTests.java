package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Tests only: turns the billing stand-in's Play Store on (paid) and delivers purchases. */
public final class PlayStoreForTests {
	private PlayStoreForTests() {
	}

	/** Billing answers OK (true) or BILLING_UNAVAILABLE (false, the default). */
	public static void setAvailable(boolean available) {
		BillingClient.availableForTests = available;
		if (!available) {
			BillingClient.skuDetailsForTests = new ArrayList<>();
		}
	}

	/** The product details querySkuDetailsAsync knows while billing is available. */
	public static void setSkuDetails(List<SkuDetails> skuDetails) {
		BillingClient.skuDetailsForTests = new ArrayList<>(skuDetails);
	}

	/**
	 * The last built client's PurchasesUpdatedListener receives the purchase
	 * with response OK, as if a billing flow had ended with it.
	 */
	public static void deliverPurchase(Purchase purchase) {
		if (!BillingClient.availableForTests) {
			throw new IllegalStateException("billing is unavailable: call setAvailable(true) first");
		}
		if (BillingClient.lastBuilt == null || BillingClient.lastBuilt.purchasesUpdatedListener == null) {
			throw new IllegalStateException("no BillingClient with a PurchasesUpdatedListener was built");
		}
		List<Purchase> purchases = new ArrayList<>();
		purchases.add(purchase);
		BillingClient.lastBuilt.purchasesUpdatedListener.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.OK), purchases);
	}
}
