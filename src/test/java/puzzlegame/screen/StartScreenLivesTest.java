/*
 * Drives the level map's life features through the StartScreenTest helpers. Saved lives go into
 * "My_state" before map() launches, then taps, pass() and d.later move time forward. Each step is
 * checked three ways: against the screen's flags read by reflection, against stored LIFE_COUNT and
 * GEMS_COUNT, and against pixels read back from the last frame. A fresh launch starts with 50
 * gems, as the gem assertions assume.
 */
package puzzlegame.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 4-6 of the level map: lives and their countdown, buying a life, a rewarded video. */
public class StartScreenLivesTest extends StartScreenTest {

	@Test
	public void lifeBarCountsDownToNextLifeThenShowsFull() {
		// Written before map() so the launch reads it; 4 lives leaves one to regain, so the bar
		// counts down instead of showing "Full".
		prefs().edit().putInt("LIFE_COUNT", 4).commit();
		map();
		Sprite bar = sprite("lifeBarSprite");
		int[] counting = pixels(bar);
		pass(1);
		assertFalse(Arrays.equals(counting, pixels(bar))); // mm:ss ticks
		// The countdown starts from 30 minutes, so a second or two in, the text reads between
		// 29:50 and 29:59.
		assertTrue(game().getFormatedTime().matches("29:5\\d"));

		tap(bar);
		pass(1);
		assertTrue(is("lifeBarSelected"));
		Sprite time = sprite("lifeScreenTimeBarSprite");
		int[] popUp = pixels(time);
		pass(1);
		assertFalse(Arrays.equals(popUp, pixels(time)));
		tap("lifeScreenCloseSprite");
		pass(1);
		assertFalse(is("lifeBarSelected"));

		// 1440 minutes make a day, so 30 / 1440 moves the clock 30 minutes, the time one life
		// takes to return.
		d.later(30 / 1440.0); // half an hour away: the fifth life is back
		assertEquals(5, prefs().getInt("LIFE_COUNT", 0));
		int[] full = pixels(bar);
		// The full bar must differ from the counting one, and the next second must leave it
		// unchanged.
		assertFalse(Arrays.equals(counting, full));
		pass(1);
		assertArrayEquals(full, pixels(bar)); // "Full" stands still
	}

	@Test
	public void buyLifeWithGemsThenStoreWhenGemsRunShort() {
		// With 2 lives and 50 gems, two buys fit: 3 lives leaves 30 gems, 4 lives leaves 10.
		prefs().edit().putInt("LIFE_COUNT", 2).commit();
		map();
		tap("lifeBarSprite");
		pass(1);
		for (int lives = 3; lives <= 4; lives++) {
			tap("lifeScreenBuyLifeSprite");
			pass(3.5); // the heart flies to the bar
			assertEquals(lives, prefs().getInt("LIFE_COUNT", 0));
			assertEquals(50 - 20 * (lives - 2), gems());
		}
		tap("lifeScreenBuyLifeSprite"); // 10 gems left, a life costs 20
		pass(3.5);
		// A buy the gems can't cover moves to the store and toasts, changing neither lives nor
		// gems.
		assertTrue(is("storeSelected"));
		assertTrue(d.events.contains("toast: Gems box is empty. Collect gems by watching a video"));
		assertEquals(4, prefs().getInt("LIFE_COUNT", 0));
		assertEquals(10, gems());
	}

	@Test
	public void rewardedVideoAddsTenGemsOnceNoDismissesNotice() {
		map();
		tap("lifeBarSprite");
		pass(1);
		tap("lifeScreenWatchaVideoSprite");
		pass(1);
		assertTrue(is("rewardGemNotificationShown"));
		// The 10 gems are credited as soon as the notice shows: 50 + 10 = 60.
		assertEquals(60, gems());
		tap(game().rewardGemsNotificationNoSprite);
		pass(1);
		// Both must be false: the pending flag and the notice.
		assertFalse(game().addRewardGemsNow || is("rewardGemNotificationShown"));
		assertTrue(is("lifeBarSelected"));
		// Dismissing with No leaves the life pop-up open and the credited gems in place.
		assertEquals(60, gems());
	}

	@Test
	public void backDismissesRewardNoticeOnLevelBoardOfflineVideoToasts() {
		map();
		tap(sprite("levelHomeSprite", 0));
		pass(3);
		tap(game().rewardedVideoIconSprite);
		pass(1);
		assertTrue(is("rewardGemNotificationShown"));
		// Back closes only the notice; the level board under it stays.
		d.back();
		pass(1);
		assertFalse(game().addRewardGemsNow || is("rewardGemNotificationShown"));
		assertTrue(is("levelHomeSelected"));
		assertEquals(60, gems());

		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Both networks are marked disconnected and no active network is left, so the game finds
		// no connection.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(game().rewardedVideoIconSprite);
		pass(1);
		assertTrue(d.events.contains("toast: Please try with internet connection"));
		assertFalse(game().addRewardGemsNow);
		assertEquals(60, gems());
	}
}
