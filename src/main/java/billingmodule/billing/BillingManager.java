/*
 * Handles in-app purchases through the Play Billing client. The constructor builds a client with
 * pending purchases enabled and this class as its purchase listener, then connects. On success it
 * requests product details for every ID in the three ID arrays and queries owned purchases.
 * Purchases from a finished purchase flow or from that query both pass through onPurchasesUpdated,
 * which has handlePurchase verify, record, consume and acknowledge each one, then hands the
 * accumulated list to BillingUpdatesListener. Requests go through executeServiceRequest, which
 * reads the shared connection flag to run them at once or after reconnecting.
 */
package billingmodule.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Callback contract for the owner: onBillingClientSetupFinished receives the product details
     * once they arrive, and onPurchasesUpdated receives every verified purchase recorded since the
     * last inventory query.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished(List<SkuDetails> skuDetails);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * These IDs are sent together in one in-app details query; an ID the store returns no details
     * for cannot be bought, because initiatePurchaseFlow looks IDs up in skuDetailsList.
     */
    private final String[] SKU_GEM = {
            "coins_30",
            "coins_87",
            "coins_158",
            "coins_210",
            "coins_343",
            "coins_402",
            "coins_799",
            "coins_1100",
            "coins_2170"
    };

    private final String[] SKU_COMBO = {
            "combo_1",
            "combo_2",
            "combo_3",
            "combo_4",
            "combo_5",
    };

    private final String[] SKU_SALE = {
            "sale_1"
    };

    /**
     * Filled by the details response and searched by initiatePurchaseFlow; the listener receives
     * this same list object.
     */
    private List<SkuDetails> skuDetailsList = new ArrayList<>();
    private final Activity mActivity;

    private BillingClient mBillingClient;


    /**
     * Set true on a successful setup and false on disconnect; executeServiceRequest reads it to
     * decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;

    private final BillingUpdatesListener mBillingUpdatesListener;


    /**
     * Verified purchases. onQueryPurchasesFinished clears it before re-reporting the stored
     * inventory, while purchase-flow callbacks only append; the listener receives this same list
     * object.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Response code of the latest setup attempt, recorded whether or not it succeeded.
     */
    private int mBillingClientResponseCode;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        Log.d("BillingManager", "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        BillingClient.Builder builder = BillingClient.newBuilder(mActivity);
        builder.enablePendingPurchases();
        builder.setListener(this);
        mBillingClient = builder.build();
        Log.d("BillingManager", "Starting setup.");


        // Start setup. This is asynchronous and the specified runnable will be called
        // once setup completes.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {

                // All three ID groups go into one list because a single query of type INAPP covers
                // them.
                List<String> skuList = new ArrayList<>();
                for (int i = 0; i < SKU_GEM.length; i++) {
                    skuList.add(SKU_GEM[i]);
                }
                for (int i = 0; i < SKU_COMBO.length; i++) {
                    skuList.add(SKU_COMBO[i]);
                }
                for (int i = 0; i < SKU_SALE.length; i++) {
                    skuList.add(SKU_SALE[i]);
                }
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                Log.d("BillingManager", Integer.toString(billingResult.getResponseCode()));
                                // The response code is only logged, so any non-null details list,
                                // even one from a failed response, is appended and reported; a
                                // null list means the setup callback never fires.
                                if (skuDetailsList != null) {
                                    BillingManager.this.skuDetailsList.addAll(skuDetailsList);
                                    mBillingUpdatesListener.onBillingClientSetupFinished(BillingManager.this.skuDetailsList);
                                }
                            }
                        });
                // The purchase query is issued right after the details request is sent, not after
                // its answer, so purchases may reach the listener before the product details do.
                Log.d("BillingManager", "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);

            Log.i("BillingManager", "onPurchasesUpdated() - OK ");
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {

            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }

    }

    public void initiatePurchaseFlow(final String sku) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // Linear search in which the last matching entry wins; skuDetails stays null when
                // nothing matches, for example if this runs before the details response has filled
                // skuDetailsList.
                SkuDetails skuDetails = null;
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    Log.w("BillingManager", "skuDetailsList " + skuDetailsList.get(i).getSku());
                    Log.w("BillingManager", "sku " + sku);
                    if (skuDetailsList.get(i).getSku().equals(sku))
                        skuDetails = skuDetailsList.get(i);
                }
                BillingFlowParams.Builder builder;

                builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);

                BillingFlowParams flowParams = builder.build();
                mBillingClient.launchBillingFlow(mActivity, flowParams);
            }
        };
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * A purchase that fails the signature check is neither recorded nor consumed. A verified one
     * is recorded, then consumed so the same product can be bought again. It is also acknowledged
     * if the library reports it as not yet acknowledged; both calls are asynchronous and their
     * callbacks only log.
     */
    private void handlePurchase(Purchase purchase) {

        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i("BillingManager", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d("BillingManager", "Got a verified purchase: " + purchase);
        mPurchases.add(purchase);
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());

        ConsumeParams consumeParam = builder.build();


        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d("BillingManager", "Purchase acknowledged in ConsumeParams");
            }
        };
        Log.d("BillingManager", "Purchase acknowledged after ConsumeParams");
        mBillingClient.consumeAsync(consumeParam, listener);

        if (!purchase.isAcknowledged()) {
            Log.d("BillingManager", "purchase not acknowledged");
            AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
            acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acknowledgePurchaseParam = acknowledgePurchaseParams.build();
            Log.d("BillingManager", "Purchase acknowledged before listerner" + purchase.getSku());

            AcknowledgePurchaseResponseListener listerne = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("BillingManager", "Purchase acknowledged after listerner");
                }
            };
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParam, listerne);
        }

    }

    /**
     * Re-feeds the stored purchases through onPurchasesUpdated with a locally built OK result, so
     * they get the same verification, consumption and acknowledgement as new ones; clearing
     * mPurchases first means the listener receives only this query's verified purchases.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Quit if the billing client is null or the result code is bad

        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager", "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }
        Log.d("BillingManager", "Query inventory was successful.");

        // Update the purchases inventory with new list of purchases
        mPurchases.clear();
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(BillingClient.BillingResponseCode.OK);
        onPurchasesUpdated(builder.build(), result.getPurchasesList());

    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        // A synchronous check; any code other than OK, including a disconnected service, counts as
        // unsupported.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }


    /**
     * Runs on the current connection or after reconnecting. When subscriptions are supported and
     * their query returns OK, those purchases are appended to the in-app result's list, so
     * onQueryPurchasesFinished handles both kinds together; the in-app response code alone decides
     * whether anything is reported.
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {

                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Log.i("BillingManager", "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w("BillingManager", "queryPurchases() got an error response code: " +
                            purchasesResult.getResponseCode());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Only an OK setup sets the connected flag and runs executeOnSuccess; on any other code the
     * runnable is dropped and the flag keeps its previous value.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                Log.d("BillingManager", "INAPP onBillingSetupFinished Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        Log.d("BillingManager", "INAPP Testing 1");
                        executeOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Because a reconnection runs the request only after an OK setup, a request made while
     * disconnected is lost if that setup fails.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Returns false when the check throws IOException, so handlePurchase skips that purchase;
     * otherwise the result of Security.verifyPurchase for the data and signature decides.
     */
    private boolean verifyValidSignature(String purchaseData, String signature) {
        try {

            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchaseData, signature);
        } catch (IOException e) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }
}
