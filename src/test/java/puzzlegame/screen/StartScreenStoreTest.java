/*
 * Checks the store's three tabs and what buying from them does. The billing stub answers
 * BILLING_UNAVAILABLE unless PlayStoreForTests switches billing on. With billing off, every buy
 * must raise the "not supported" alert and leave the 50 starting gems untouched. With billing on,
 * a delivered purchase whose signature fails verification must credit nothing.
 */
package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreForTests;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 7-8: the store, its tabs and prices, and buying from it. */
public class StartScreenStoreTest extends StartScreenTest {
	/** The colour of the prices' text. */
	private static final int PRICE = 0xf5f5c4;
	/**
	 * The event text logged for the alert dialog; notSupported() counts its occurrences, so each
	 * failed buy raises the count by one.
	 */
	private static final String NOT_SUPPORTED = "dialog: AlertDialog \"\" \"In-App Billing is not supported on your device yet. Sorry!\"";

	private long notSupported() {
		return d.events.stream().filter(NOT_SUPPORTED::equals).count();
	}

	@Test
	public void storeSwitchesTabsShowsPricesClosesWithX() {
		map();
		tap("storeSprite");
		pass(1);
		assertTrue(is("storeSelected") && is("gemStoreSelected"));
		// Over 100 pixels in the price colour means each of the 9 gem bars shows its price; the
		// combo tab has 5 bars and the sale tab 1.
		for (int i = 0; i < 9; i++) assertTrue(count(PRICE, sprite("gemStorebarSprite", i)) > 100);
		tap(sprite("storeButtonSprite", 1));
		pass(1);
		assertTrue(is("comboStoreSelected") && !is("gemStoreSelected"));
		for (int i = 0; i < 5; i++) assertTrue(count(PRICE, sprite("comboStorebarSprite", i)) > 100);
		tap(sprite("storeButtonSprite", 2));
		pass(1);
		assertTrue(is("saleStoreSelected") && !is("comboStoreSelected"));
		assertTrue(count(PRICE, sprite("saleStorebarSprite", 0)) > 100);
		tap(sprite("storeButtonSprite", 0));
		pass(1);
		assertTrue(is("gemStoreSelected") && !is("saleStoreSelected"));

		tap("closeStoreBoardSprite");
		pass(1);
		assertFalse(is("storeSelected"));
	}

	@Test
	public void buyGemsComboSaleWithoutPlayStoreAlertsNotSupported() {
		map();
		tap("storeSprite");
		pass(1);
		tap(sprite("gemStoreBuySprite", 2));
		pass(1);
		assertEquals(1, notSupported());
		tap(sprite("storeButtonSprite", 1));
		pass(1);
		tap(sprite("comboStoreBuySprite", 4));
		pass(1);
		assertEquals(2, notSupported());
		tap(sprite("storeButtonSprite", 2));
		pass(1);
		tap(sprite("saleStoreBuySprite", 0));
		pass(1);
		assertEquals(3, notSupported());
		// Three refused buys leave the starting 50 gems.
		assertEquals(50, gems());
	}

	@Test
	public void paidPurchaseFailingSignatureCheckCreditsNothing() throws Exception {
		// The stub keeps this switch in a static field that outlives the test, so the finally
		// block turns it off again.
		PlayStoreForTests.setAvailable(true);
		try {
			List<SkuDetails> products = new ArrayList<>(); // what the Play Store knows
			// All 15 product IDs are offered, each priced "$ 1.00", so the store's detail query
			// finds every product.
			for (String sku : "coins_30 coins_87 coins_158 coins_210 coins_343 coins_402 coins_799 coins_1100 coins_2170 combo_1 combo_2 combo_3 combo_4 combo_5 sale_1".split(" "))
				products.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"$ 1.00\"}"));
			PlayStoreForTests.setSkuDetails(products);
			map();
			tap("storeSprite");
			pass(1);
			tap(sprite("gemStoreBuySprite", 0));
			pass(1);
			// With billing on, the first buy raises no alert.
			assertEquals(0, notSupported());
			// The purchase carries a signature that, per the expected 50 gems, fails verification.
			PlayStoreForTests.deliverPurchase(new Purchase("{\"productId\":\"coins_30\",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl"));
			d.later(0); // back in the game: StartScreen.resume credits what was bought
			assertEquals(50, gems());
		} finally {
			PlayStoreForTests.setAvailable(false);
		}
	}
}
