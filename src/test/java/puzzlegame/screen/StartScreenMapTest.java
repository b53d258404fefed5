package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 1-3 of the level map: scroll it, open a world, start a level. */
public class StartScreenMapTest extends StartScreenTest {
	private static final int LOCK_GREY = 0x555555;
	/** Highest camera centre: the top edge at releaseSet pages plus the coming-soon strip. */
	private static final float TOP = 1 * 1920 + 500 - 960, BOTTOM = 960;

	@Test
	public void scrollByDragAndFlingClampedAtBothEnds() {
		map();
		assertEquals(BOTTOM, cameraY(), 0);
		d.drag(540, 400, 540, 1300); // pulled down hard: up to the coming-soon strip, no further
		assertTrue(cameraY() > TOP - 100 && cameraY() <= TOP);
		d.waitSeconds(0.7);
		assertTrue(cameraY() <= TOP);

		d.drag(540, 1500, 540, 1100); // a short push up, then the fling carries on
		float released = cameraY();
		assertTrue(released < TOP - 300);
		d.waitSeconds(1.2);
		assertTrue(cameraY() < released - 50 && cameraY() >= BOTTOM);
		d.drag(540, 1500, 540, 300);
		d.waitSeconds(0.7);
		assertTrue(cameraY() >= BOTTOM);

		tap("settingSprite"); // under a pop-up the map stays put
		d.waitSeconds(0.7);
		float still = cameraY();
		d.drag(540, 400, 540, 1300);
		d.waitSeconds(0.7);
		assertEquals(still, cameraY(), 0);
	}

	@Test
	public void openWorldShowsItsLevelBoardWithLocks() {
		map();
		tap(sprite("levelHomeSprite", 0));
		pass(3);
		assertTrue(is("levelHomeSelected"));
		assertTrue(count(LOCK_GREY, sprite("levelBalloonChildLockSprite", 0)) < 50); // level 1 is open
		for (int i = 1; i < 10; i++) assertTrue(count(LOCK_GREY, sprite("levelBalloonChildLockSprite", i)) > 500);
	}

	@Test
	public void levelBoardFinishesOpeningWithinASecond() {
		map();
		tap(sprite("levelHomeSprite", 0));
		pass(1);
		assertEquals(1f, sprite("popUpSprite").getScaleX(), 0);
		assertTrue(is("canShowLevelBoardButton")); // the balloons show
	}

	@Test
	public void noLivesOpensLifePopUpLockedWorldAndComingSoonDoNothing() {
		prefs().edit().putInt("LIFE_COUNT", 0).commit();
		map();
		tap(sprite("levelHomeSprite", 0));
		pass(1);
		assertTrue(is("lifeBarSelected"));
		assertFalse(is("levelHomeSelected"));
		tap("lifeScreenCloseSprite");
		pass(1);
		assertFalse(is("lifeBarSelected"));

		d.drag(540, 400, 540, 1300);
		d.waitSeconds(1.5); // the fling dies down, frame by frame
		tap(sprite("levelHomeSprite", 5)); // world 6 lies under the coming-soon strip: not even the life pop-up
		pass(1);
		assertFalse(is("lifeBarSelected"));

		d.later(31 / 1440.0); // a life comes back
		tap(sprite("levelHomeSprite", 1)); // world 2 is locked
		pass(1);
		assertFalse(is("levelHomeSelected") || is("lifeBarSelected"));
		tap(sprite("levelHomeSprite", 0));
		pass(1);
		assertTrue(is("levelHomeSelected"));
	}

	@Test
	public void startOpenLevelFromBoard() {
		map();
		tap(sprite("levelHomeSprite", 0));
		pass(3);
		tap(sprite("levelBalloonSprite", 0));
		assertTrue(is("showLoading"));
		for (int i = 0; i < 30 && d.screen().equals("StartScreen"); i++) d.frames(5);
		assertEquals("BallPoolGameScreen", d.screen());
	}

	@Test
	public void lockedLevelDoesNothingBoardClosesWithButtonOrBack() {
		map();
		tap(sprite("levelHomeSprite", 0));
		pass(3);
		tap(sprite("levelBalloonSprite", 1));
		pass(3);
		assertFalse(is("showLoading"));
		assertTrue(is("levelHomeSelected"));

		tap("closeSprite");
		pass(3);
		assertFalse(is("levelHomeSelected"));
		tap(sprite("levelHomeSprite", 0));
		pass(3);
		assertTrue(is("levelHomeSelected"));
		d.back();
		pass(3);
		assertFalse(is("levelHomeSelected"));
		assertEquals("StartScreen", d.screen());
	}
}
