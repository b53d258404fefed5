/*
 * Checks RateMe's launch counting on its own, configured the way the launcher configures it,
 * without any screen. Each onStart counts one launch. clearSharedPreferences stands for "Later"
 * and stopAskingReview(true) for "Rate", and showRateDialogIfNeeded reports whether the board
 * would show.
 */
package rateme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the rating board may show, as AndroidLauncher configures RateMe: from the 10th launch on,
 * anew after "Later", never after "Rate".
 */
@RunWith(RobolectricTestRunner.class)
public class RateMeTest {
	private Context context;

	@Before
	public void configureAsTheLauncher() {
		context = RuntimeEnvironment.getApplication();
		// The 10 is the launch threshold that these tests check.
		RateMe.init(new RateMe.Config(0, 10));
	}

	private void launch(int times) {
		for (int i = 0; i < times; i++) {
			RateMe.onStart(context);
		}
	}

	@Test
	public void asksFromTheTenthLaunch() {
		launch(9);
		assertFalse(RateMe.showRateDialogIfNeeded(context));
		launch(1);
		assertTrue(RateMe.showRateDialogIfNeeded(context));
		launch(1);
		// The board keeps showing on every launch past the tenth.
		assertTrue(RateMe.showRateDialogIfNeeded(context));
	}

	@Test
	public void laterRestartsTheCount() {
		launch(10);
		RateMe.clearSharedPreferences(context);
		// Clearing the preferences resets the count, so the next nine launches fall short again.
		assertFalse(RateMe.showRateDialogIfNeeded(context));
		launch(9);
		assertFalse(RateMe.showRateDialogIfNeeded(context));
		launch(1);
		assertTrue(RateMe.showRateDialogIfNeeded(context));
	}

	@Test
	public void rateStopsAskingForGood() {
		launch(10);
		RateMe.stopAskingReview(context, true);
		assertFalse(RateMe.showRateDialogIfNeeded(context));
		RateMe.clearSharedPreferences(context);
		// Even after clearing and 20 more launches, the stop holds.
		launch(20);
		assertFalse(RateMe.showRateDialogIfNeeded(context));
	}
}
