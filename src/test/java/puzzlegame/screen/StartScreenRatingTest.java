/*
 * Checks the rating board's three buttons from the launch that shows it. Every test first runs the
 * @Before step, whose map() launch is the tenth for the "rate_me" preferences. Index 0 of
 * ratingButtonSprite rates, index 1 sends feedback and index 2 is "Later". Opened pages are read
 * from d.started and toasts from d.events.
 */
package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 10: the rating board, shown from the 10th launch (RateMe as the launcher configures it). */
public class StartScreenRatingTest extends StartScreenTest {

	private static SharedPreferences rateMe() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("rate_me", Context.MODE_PRIVATE);
	}

	@Before
	public void tenthLaunchShowsRatingBoard() {
		// 9 launches are stored, so the launch that map() makes reaches the threshold of 10.
		rateMe().edit().putInt("launch_count", 9).commit(); // this launch is the 10th
		map();
		assertTrue(is("ratingSelected"));
		pass(1); // the board drops in
	}

	@Test
	public void rateOpensStorePageStopsAskingLaterClosesAndRestartsCount() {
		tap(sprite("ratingButtonSprite", 0));
		pass(2);
		Intent page = d.started.get(d.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.app", page.getDataString());
		// Rating sets "stopped", so the board is not offered again.
		assertTrue(rateMe().getBoolean("stopped", false));

		tap(sprite("ratingButtonSprite", 2));
		pass(2);
		assertFalse(is("ratingSelected"));
		// "Later" closes the board and resets the count to 0.
		assertEquals(0, rateMe().getInt("launch_count", -1));
	}

	@Test
	public void feedbackToastsWithoutEmailAppOpensOneBackClosesBoard() throws Exception {
		// With activity checking on, Robolectric no longer accepts an intent that no activity
		// resolves, so the first feedback tap finds no email app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(sprite("ratingButtonSprite", 1));
		pass(2);
		assertTrue(d.events.contains("toast: There are no email clients installed."));

		// A Gmail compose activity that accepts ACTION_SEND with message/rfc822 is registered, so
		// the second tap has a mail app to target.
		ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		apps.addActivityIfNotPresent(gmail);
		IntentFilter email = new IntentFilter(Intent.ACTION_SEND);
		email.addCategory(Intent.CATEGORY_DEFAULT);
		email.addDataType("message/rfc822");
		apps.addIntentFilterForActivity(gmail, email);
		tap(sprite("ratingButtonSprite", 1));
		pass(2);
		Intent mail = d.started.get(d.started.size() - 1);
		assertEquals(gmail, mail.getComponent());
		assertEquals("Feedback - Puzzle Games", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		d.back();
		pass(1);
		assertFalse(is("ratingSelected"));
		// Back resets the count exactly as "Later" does.
		assertEquals(0, rateMe().getInt("launch_count", -1));
	}
}
