// Stand-in for Play Billing's PurchasesUpdatedListener: receives the purchases a billing flow ended with.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
