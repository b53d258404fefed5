package puzzle.brain.games;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** The life rules, through the MainGame the launcher makes: 5 lives, one back every 30 minutes. */
@RunWith(RobolectricTestRunner.class)
public class MainGameLivesTest {
	private static final double MINUTE = 1 / 1440.0;

	/** A life lost as the game screen takes it: from full lives the countdown starts now. */
	private static void lose(MainGame game) {
		if (game.lifeCount == 5) game.setTimeForNextLife(false);
		game.putLifeCount(game.getLifeCount() - 1);
	}

	@Test
	public void lossFromFullStartsThirtyMinuteCountdownLifeReturnsAfterIt() {
		Device d = Device.start();
		MainGame game = ((AndroidLauncher) d.activity()).maingame;
		assertEquals(5, game.getLifeCount());
		assertEquals("00:00", game.getFormatedTime());
		lose(game);
		assertEquals(4, game.getLifeCount());
		assertEquals("30:00", game.getFormatedTime());
		d.later(29 * MINUTE);
		assertEquals(4, game.getLifeCount());
		assertEquals("01:00", game.getFormatedTime());
		d.later(MINUTE);
		assertEquals(5, game.getLifeCount());
		assertEquals("00:00", game.getFormatedTime());
	}

	@Test
	public void livesRefillPerIntervalAwayNeverAboveFive() {
		Device d = Device.start();
		MainGame game = ((AndroidLauncher) d.activity()).maingame;
		for (int i = 0; i < 3; i++) lose(game);
		assertEquals(2, game.getLifeCount());
		d.later(65 * MINUTE); // two lives back, the third due at 90 minutes
		assertEquals(4, game.lifeCount);
		assertEquals("25:00", game.getFormatedTime());
		d.later(120 * MINUTE);
		assertEquals(5, game.getLifeCount());
		game.putLifeCount(game.getLifeCount() + 1);
		assertEquals(5, game.getLifeCount());
	}
}
