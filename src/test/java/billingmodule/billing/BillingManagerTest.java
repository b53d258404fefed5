/*
 * Runs BillingManager inside a Robolectric activity, with PlayStoreForTests switching billing on
 * or off and delivering purchases; the listener below records each setup and purchase callback.
 * The main looper is idled after every step so callbacks posted to it run before the asserts.
 * Availability lives in a static field of BillingClient, so it is switched off after each test to
 * keep one test's setting out of the next.
 */
package billingmodule.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreForTests;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * BillingManager over the Play Billing stand-in: without a Play Store nothing reaches the
 * launcher, and a purchase delivered by the test fails the placeholder key's signature check.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	private static final String PURCHASE = "{\"productId\":\"coins_30\",\"purchaseToken\":\"token-1\"}";

	private final List<List<SkuDetails>> setups = new ArrayList<>();
	private final List<List<Purchase>> updates = new ArrayList<>();
	private Activity activity;

	/**
	 * Copies each list it is given, so the recorded values stay as they were at the callback.
	 */
	private final BillingManager.BillingUpdatesListener listener = new BillingManager.BillingUpdatesListener() {
		@Override
		public void onBillingClientSetupFinished(List<SkuDetails> skuDetails) {
			setups.add(new ArrayList<>(skuDetails));
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {
			updates.add(new ArrayList<>(purchases));
		}
	};

	@Before
	public void createActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void billingUnavailableAgain() {
		PlayStoreForTests.setAvailable(false);
	}

	@Test
	public void withoutPlayStoreTheListenerGetsNothing() {
		BillingManager manager = new BillingManager(activity, listener);
		// Without the Play Store neither the setup nor the purchase flow calls back.
		shadowOf(Looper.getMainLooper()).idle();
		manager.initiatePurchaseFlow("coins_30");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, setups.size());
		assertEquals(0, updates.size());
	}

	@Test
	public void aPurchaseSignedWithoutTheAppKeyIsRefused() throws Exception {
		PlayStoreForTests.setAvailable(true);
		new BillingManager(activity, listener);
		shadowOf(Looper.getMainLooper()).idle();
		// With billing on, the listener hears exactly one setup finish.
		assertEquals(1, setups.size());

		// The purchase carries a signature not made with the app's key: updates still reach the
		// listener, but every list is empty, and the manager's log shows the signature check
		// refused it.
		PlayStoreForTests.deliverPurchase(new Purchase(PURCHASE, "c2lnbmF0dXJl"));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(updates.size() > 0);
		for (List<Purchase> purchases : updates) {
			assertEquals(0, purchases.size());
		}
		boolean refusedBySignature = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingManager")) {
			refusedBySignature |= item.msg.contains("signature is bad");
		}
		assertTrue(refusedBySignature);
	}
}
