package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static puzzlegame.screen.GameScreenDriver.prefs;
import static puzzlegame.screen.GameScreenDriver.set;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;

/**
 * Game screen jobs played through the launcher with real taps
 * and keys. Ball placement is random, so the board is read from the screen's objects to pick a
 * legal move. Where an ending cannot be reached deterministically by play, a goal or move counter
 * of the running game is set by reflection and the game's own frame logic reacts to it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	private static final puzzlegame.datamodel.DataModel ROWS = new puzzlegame.datamodel.DataModel();
	private Device d;
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** A fresh process has no screen: the next test must not inherit this one's. */
	@After
	public void leave() throws ReflectiveOperationException {
		System.setOut(out);
		Field current = ScreenManager.class.getDeclaredField("currentScreen");
		current.setAccessible(true);
		try {
			if (screen() != null) ((Screen) screen()).dispose();
		} finally {
			current.set(null, null);
		}
	}

	/** A booster at 0 opens the deal board; a claim spends gems for units; too few gems buys nothing and says so. */
	@Test
	public void dealBoardBuysBoosterUnitsWithGems() {
		start(3, "GEMS_COUNT", 30); // level 3 allows one hammer; none owned
		tapIcon(1);
		until(() -> flag("tweenDealShowing"), 3);
		assertFalse(gemsMessageShown());

		tapDeal(0); // +1 hammer for 20 gems
		d.frames(5);
		assertEquals(1, d.preferences().get("HAMMER_COUNT"));
		assertEquals(10, d.preferences().get("GEMS_COUNT"));
		assertTrue(gemsMessageShown());

		tapDeal(1); // 35 gems: not enough
		d.frames(5);
		assertEquals(1, d.preferences().get("HAMMER_COUNT"));
		assertEquals(10, d.preferences().get("GEMS_COUNT"));
		assertTrue(flag("tweenDealShowing"));

		tapAt("addGemsSpriteXY", "addGemsSprite");
		until(() -> flag("storeSelected"), 2);
	}

	/** Pause stops the clock; Resume, Settings and Help each act and close. */
	@Test
	public void pauseMenuResumesAndOpensSettingsAndHelp() {
		start(5); // timed level
		d.tap(1005, 75);
		until(() -> flag("pausePressed"), 2);
		d.waitSeconds(1);
		float paused = (Float) get("elapsedTime");
		d.waitSeconds(1);
		assertEquals(paused, (Float) get("elapsedTime"), 0f);

		d.tap(126, 143); // RESUME
		until(() -> !flag("pausePressed"), 3);
		d.waitSeconds(1);
		assertTrue((Float) get("elapsedTime") > paused);

		d.tap(1005, 75);
		d.waitSeconds(1);
		d.tap(407, 325); // SETTINGS
		until(() -> flag("settingPressed") && !flag("pausePressed"), 3);
		d.waitSeconds(1);
		Sprite close = (Sprite) get("closeSpritePopUp");
		d.tap(Math.round(close.getX() + close.getWidth() / 2), Math.round(1920 - close.getY() - close.getHeight() / 2));
		until(() -> !flag("settingPressed"), 3);

		d.tap(1005, 75);
		d.waitSeconds(1);
		d.tap(673, 325); // HELP
		until(() -> flag("helpPressed") && !flag("pausePressed"), 3);
		d.waitSeconds(1);
		d.tap(540, 1627); // GOT IT
		until(() -> !flag("helpPressed"), 3);
		d.waitSeconds(1);
		assertEquals("BallPoolGameScreen", d.screen());
		assertFalse(flag("gameOver"));
	}

	/**
	 * Exit goes to the map and shows the interstitial; a life is lost only if a move was made;
	 * a failure that takes the last life goes to the map at once (no Retry).
	 */
	@Test
	public void exitToMapCostsALifeOnlyAfterAMoveAndTheLastLifeEndsTheLevel() {
		start(3, "LIFE_COUNT", 2);
		System.setOut(new PrintStream(log, true));
		exitByPause();
		assertEquals(2, lives());
		assertTrue(log.toString().contains("InterstitialAd: show (blank ad)"));

		openLevel(3, true);
		makeMove();
		exitByPause();
		assertEquals(1, lives());

		openLevel(3, true);
		set(ballManager(), "totalMoves", ROWS.getMOVE_HURDLE_LEVEL(2)); // level 3's moves are used up
		until(() -> "StartScreen".equals(d.screen()), 5);
		assertEquals(0, lives());
	}

	/** Out of moves costs a life and shows the failure pop-up; Add moves continues; Retry restarts. */
	@Test
	public void outOfMovesThenAddMovesContinuesAndRetryRestarts() {
		start(3, "MOVE_COUNT", 1); // level 3: limited moves, extra moves usable
		int limit = ROWS.getMOVE_HURDLE_LEVEL(2);
		set(ballManager(), "totalMoves", limit - 1); // the last move is played
		makeMove();
		until(() -> flag("tweenStatisticsDownDone"), 5);
		assertTrue(flag("movesOver"));
		assertEquals("Out of moves", get("statisticsMsg"));
		assertEquals(4, lives());

		tapAt("reusableButtonSpriteXY", "reusableButtonSprite"); // ADD MOVES
		until(() -> !flag("gameOver") && !flag("directSpecialItemSelected"), 5);
		assertEquals(limit - 1, ballManager().getMoves()); // one move back
		assertEquals(0, d.preferences().get("MOVE_COUNT"));
		makeMove();
		until(() -> flag("movesOver") && flag("tweenStatisticsDownDone"), 5);

		tapAt("retryXY", "retrySprite");
		until(() -> !flag("gameOver") && ballManager().getMoves() == 0, 5);
		assertEquals(2, get("levelIdx"));
		assertEquals(2, d.preferences().get("ATTEMPT_COUNTLevel3"));
		assertFalse(flag("movesOver"));
	}

	/**
	 * Out of time, Add time continues with seconds from the stock; a full board, Add
	 * power with no hammer opens the deal board: closed unbought the failure pop-up is back, bought
	 * the hammer is in hand, and once it is used the level clock runs again.
	 */
	@Test
	public void outOfTimeAddTimeThenFullBoardAddPowerThroughTheDeal() {
		start(9, "TIME_COUNT", 10); // level 9: timed, extra seconds and one hammer usable
		set(screen(), "elapsedTime", ROWS.getTIME_HURDLE_LEVEL(8) / 1000f - 0.5f);
		until(() -> flag("tweenStatisticsDownDone"), 5);
		assertTrue(flag("timeOver"));
		assertEquals("Out of time", get("statisticsMsg"));
		assertEquals(4, lives());

		tapAt("reusableButtonSpriteXY", "reusableButtonSprite"); // ADD TIME
		until(() -> !flag("gameOver") && !flag("directSpecialItemSelected"), 5);
		assertEquals(0, d.preferences().get("TIME_COUNT"));
		d.waitSeconds(1);
		assertFalse(flag("gameOver"));

		set(ballManager(), "gameOver", true); // the board's own "no free cell" state
		until(() -> flag("boardOver") && flag("tweenStatisticsDownDone"), 5);
		assertEquals("No more free space", get("statisticsMsg"));
		tapAt("reusableButtonSpriteXY", "reusableButtonSprite"); // ADD POWER: the hammer, level 9's only power
		until(() -> flag("tweenDealShowing") && !flag("gameOver"), 5);
		tapAt("closeDealBoardSpriteXY", "closeDealBoardSprite");
		until(() -> flag("boardOver") && flag("tweenStatisticsDownDone"), 5);
		assertEquals(4, lives());

		tapAt("reusableButtonSpriteXY", "reusableButtonSprite");
		until(() -> flag("tweenDealShowing") && !flag("gameOver"), 5);
		tapDeal(0);
		d.frames(5);
		tapAt("closeDealBoardSpriteXY", "closeDealBoardSprite");
		until(() -> flag("directSpecialItemAvailable") && !flag("gameOver"), 5);
		assertEquals(1, d.preferences().get("HAMMER_COUNT"));
		d.waitSeconds(1);
		Sprite hammer = ((Sprite[]) get("directSpecialItemSprite"))[1];
		CellGrid target = grid().stream().filter(c -> c.getBall() != null && "A".equals(c.getBall().getStatus())).findFirst().get();
		d.drag(Math.round(hammer.getX() + hammer.getWidth() / 2), Math.round(1920 - hammer.getY() - hammer.getHeight() / 2),
				Math.round(target.getColCoordinate() + 59), Math.round(1920 - target.getRowCoordinate() - 59));
		until(() -> !flag("directSpecialItemSelected") && ballManager().isBallMovementCycleOver(), 5);
		assertEquals(0, d.preferences().get("HAMMER_COUNT"));
		float elapsed = (Float) get("elapsedTime");
		d.waitSeconds(1);
		assertTrue("the clock runs", (Float) get("elapsedTime") > elapsed);
	}

	/** Level 10 cleared: stars and score, level 11 and world 2 unlocked, Next opens level 11. */
	@Test
	public void levelClearedUnlocksNextLevelAndWorldAndNextOpensIt() {
		start(10);
		assertEquals(true, d.preferences().get("PARENT_LEVEL_LOCK1"));
		meetAllGoals();
		until(() -> flag("tweenOverForActualStar"), 8);
		assertTrue(flag("levelCleared"));
		assertTrue((Integer) get("totalStars") >= 1);
		assertEquals(false, d.preferences().get("CHILD_LEVEL_LOCK10"));
		assertEquals(false, d.preferences().get("PARENT_LEVEL_LOCK1"));
		assertEquals(5, lives());

		tapAt("reusableButtonSpriteXY", "reusableButtonSprite"); // NEXT
		until(() -> !flag("gameOver") && (Integer) get("levelIdx") == 10, 5);
		assertSaneBoard(10);
	}

	/** A game screen replaced before it was shown disposes without error. */
	@Test
	public void screenNeverShownDisposes() {
		startMap(1);
		new BallPoolGameScreen(0, 0, (puzzle.brain.games.ActionResolver) get("actionResolver"), (puzzle.brain.games.MainGame) get("game")).dispose();
	}

	/** Add time grants at most the seconds owned, when both the owned and the usable seconds are under ten. */
	@Test
	public void addTimeGrantsNoMoreThanTheSecondsOwned() {
		start(5, "TIME_COUNT", 3);
		((int[]) get("directSpecialItemUsableCount"))[0] = 7;
		tapIcon(0);
		d.waitSeconds(1);
		assertEquals(0, d.preferences().get("TIME_COUNT"));
		assertEquals(3, get("adjSeconds"));
	}

	/** Cleared with 3/4 of the time used, no star is earned; the score slides in centred, 30 left. */
	@Test
	public void levelClearedLateEarnsNoStarAndCentresTheScore() {
		start(5); // timed, 120 s
		set(screen(), "actualElapsedTime", 90f);
		meetAllGoals();
		until(() -> flag("tweenOverForActualStar"), 8);
		assertTrue(flag("levelCleared"));
		assertEquals(0, get("totalStars"));
		Sprite score = (Sprite) get("levelClearedScoreSprite");
		assertEquals(540 - score.getRegionWidth() / 2 - 30, score.getX(), 1f);
	}

	/** Retry and Exit release the toy textures of the board they leave. */
	@Test
	public void retryAndExitReleaseTheToyTextures() {
		start(4); // one toy
		Texture first = ((Sprite[]) get("toySprite"))[0].getTexture();
		set(ballManager(), "gameOver", true);
		until(() -> flag("tweenStatisticsDownDone"), 5);
		tapAt("retryXY", "retrySprite");
		until(() -> !flag("gameOver") && flag("instructionBoardPressed"), 10);
		assertEquals(0, first.getTextureObjectHandle());
		Texture second = ((Sprite[]) get("toySprite"))[0].getTexture();
		d.frames(30);
		d.tap(540, 1622); // PLAY
		until(() -> flag("instructionBoardShown"), 5);
		d.frames(30);
		exitByPause();
		assertEquals(0, second.getTextureObjectHandle());
	}

	/** Back presses PLAY on the goals board, pauses, closes pause, deal, help, settings, store; on the result it leaves for the map; never exits. */
	@Test
	public void backClosesTopLayerElsePausesAndNeverExits() {
		startMap(3);
		openLevel(3, false);
		d.back(); // goals board: Proceed
		until(() -> flag("instructionBoardShown"), 5);
		d.frames(30);

		d.back();
		until(() -> flag("pausePressed"), 2);
		d.waitSeconds(1);
		d.back();
		until(() -> !flag("pausePressed"), 3);

		tapIcon(1); // no hammer: the deal board
		until(() -> flag("tweenDealShowing"), 3);
		d.back();
		until(() -> !flag("directSpecialItemSelected"), 3);

		d.tap(1005, 75);
		d.waitSeconds(1);
		d.tap(673, 325); // HELP
		until(() -> flag("helpPressed") && !flag("pausePressed"), 3);
		d.waitSeconds(1);
		d.back();
		until(() -> !flag("helpPressed"), 3);

		d.tap(1005, 75);
		d.waitSeconds(1);
		d.tap(407, 325); // SETTINGS
		until(() -> flag("settingPressed") && !flag("pausePressed"), 3);
		d.waitSeconds(1);
		d.back();
		until(() -> !flag("settingPressed"), 3);

		d.tap(95, 1870); // GEM: the store
		until(() -> flag("storeSelected"), 2);
		d.waitSeconds(1);
		d.back();
		until(() -> !flag("storeSelected"), 3);
		assertEquals("BallPoolGameScreen", d.screen());

		set(ballManager(), "gameOver", true);
		until(() -> flag("tweenStatisticsDownDone"), 5);
		d.back();
		until(() -> "StartScreen".equals(d.screen()), 5);
		assertFalse(d.events.contains("finished"));
		assertFalse(d.activity().isFinishing());
	}

	/** Every level 1-50 opens from its DataModel row as the map opens it; Next after level 50 opens a board too. */
	@Test
	public void everyLevelOpensFromItsRowAndNextAfterTheLastDoesNotCrash() {
		startMap(1);
		var actionResolver = (puzzle.brain.games.ActionResolver) get("actionResolver");
		var game = (puzzle.brain.games.MainGame) get("game");
		for (int i = 0; i < 50; i++) { // as the map does on a balloon tap: the screen, and the board's background it loads
			ScreenManager.setScreen(new BallPoolGameScreen(i / 10, i, actionResolver, game)); // disposing the last one drops it
			if (game.BACKGROUND_BALL_POOL_FINAL == null) game.BACKGROUND_BALL_POOL_FINAL = new Texture("data/backgroundballpoolgamefinal.png");
			d.frames(2);
			assertSaneBoard(i);
		}
		until(() -> flag("readyToShowAutomaticHelp") || flag("instructionBoardPressed"), 10);
		d.waitSeconds(1);
		d.tap(540, 1622); // Proceed
		until(() -> flag("instructionBoardShown"), 5);
		meetAllGoals();
		until(() -> flag("tweenOverForActualStar"), 8);
		tapAt("reusableButtonSpriteXY", "reusableButtonSprite"); // NEXT
		until(() -> !flag("gameOver") && (Integer) get("levelIdx") == 50, 5);
		d.frames(30);
		assertSaneBoard(49);
	}

	// --- the board ---

	/** The board has the row's grid, its initial balls on free cells, and the row's goals. */
	private void assertSaneBoard(int row) {
		puzzlegame.datamodel.DataModel dm = ROWS;
		int model = Integer.parseInt(dm.getMODEL_LEVEL(row).substring(5)) - 1;
		Object cells = get("cellManager");
		assertEquals("cols of level " + (row + 1), dm.getGridForLevelAsPerModel(model)[0], get(cells, "totalCol"));
		assertEquals("rows of level " + (row + 1), dm.getGridForLevelAsPerModel(model)[1], get(cells, "totalRow"));
		int balls = 0;
		for (CellGrid c : grid()) {
			if (c.getBall() == null) continue;
			if ("A".equals(c.getBall().getStatus())) balls++;
			for (int[] b : dm.getBLOCK_CELLS_LEVEL_AS_PER_MODEL(model))
				assertFalse("ball on a blocked cell, level " + (row + 1), b[0] == c.getCol() && b[1] == c.getRow());
		}
		assertEquals("balls of level " + (row + 1), dm.getINITIAL_BALL_LEVEL(row), balls);
		int goals = 0;
		for (boolean g : dm.getGoalForLevelFlag(row)) goals += g ? 1 : 0;
		goals += dm.getWALL_CELLS_LEVEL(row).length > 0 ? 1 : 0;
		assertEquals("goals of level " + (row + 1), goals, get("totalGoals"));
	}

	/** The goal counters of the running game are set past any target; the game's frame logic then clears the level. */
	private void meetAllGoals() {
		Object squeeze = get(ballManager(), "squeezeBalls");
		for (String counter : new String[] {"score", "squareMatchCount", "rectangleMatchCount", "plusMatchCount", "crossMatchCount", "toyRevealedCount"})
			set(squeeze, counter, 5000);
		ballManager().setAllWallBrokenFlag(true);
	}

	// --- getting there ---

	/** Fresh install with world 1 and levels 1..level unlocked; the map opens the level and its boards are closed. */
	private void start(int level, Object... extraPrefs) {
		startMap(level, extraPrefs);
		openLevel(level, true);
	}

	private void startMap(int unlocked, Object... extraPrefs) {
		prefs("NOT_FRESH_OPENING", true, "GEMS_COUNT", 50, "soundToggle", true, "musicToggle", true, "notificationToggle", true);
		for (int i = 0; i < 150; i++) prefs("CHILD_LEVEL_LOCK" + i, i >= unlocked);
		for (int i = 0; i < 15; i++) prefs("PARENT_LEVEL_LOCK" + i, i > 0);
		prefs(extraPrefs);
		d = Device.start();
		until(() -> "StartScreen".equals(d.screen()), 10);
		d.frames(10);
	}

	/** From the map: world 1, then the level's balloon; closes the help board (levels 1-2) and, if asked, the goals board. */
	private void openLevel(int level, boolean proceed) {
		Object map = screen();
		d.tap(700, 1780);
		until(() -> flag(map, "canShowLevelBoardButton"), 5);
		d.frames(10);
		int[] xy = ((int[][]) get(map, "levelBalloonCoordinates"))[level - 1];
		Sprite b = ((Sprite[]) get(map, "levelBalloonSprite"))[level - 1];
		float camY = ((OrthographicCamera) get(map, "camera")).position.y;
		d.tap(Math.round(xy[0] + b.getWidth() / 2), Math.round(camY + 960 - xy[1] - b.getHeight() / 2));
		until(() -> "BallPoolGameScreen".equals(d.screen()), 10);
		until(() -> flag("readyToShowAutomaticHelp") || flag("helpPressed") || flag("instructionBoardPressed") && level > 2, 15);
		d.frames(30);
		if (level <= 2) {
			d.tap(540, 1627); // GOT IT
			until(() -> !flag("helpPressed"), 3);
		}
		if (proceed) {
			d.tap(540, 1622); // PLAY
			until(() -> flag("instructionBoardShown"), 5);
			d.frames(30);
		}
	}

	private void exitByPause() {
		d.tap(1005, 75);
		d.waitSeconds(1);
		d.tap(954, 143); // EXIT
		until(() -> "StartScreen".equals(d.screen()), 5);
		d.frames(10);
	}

	/** One real move: an active ball with a free neighbour, then the neighbour; waits until the board settles. */
	private void makeMove() {
		BallManager bm = ballManager();
		int[][] blocked = (int[][]) get("BLOCK_CELLS_LEVEL");
		for (CellGrid c : grid()) {
			if (c.getBall() == null || !"A".equals(c.getBall().getStatus())) continue;
			for (CellGrid n : grid()) {
				if (Math.abs(n.getCol() - c.getCol()) + Math.abs(n.getRow() - c.getRow()) != 1 || n.getBall() != null) continue;
				boolean isBlocked = false;
				for (int[] b : blocked) isBlocked |= b[0] == n.getCol() && b[1] == n.getRow();
				if (isBlocked) continue;
				int moves = bm.getMoves();
				tapCell(c);
				d.frames(3);
				tapCell(n);
				until(() -> bm.getMoves() == moves + 1 && bm.isBallMovementCycleOver(), 5);
				d.frames(3);
				return;
			}
		}
		throw new AssertionError("no move");
	}

	private void tapCell(CellGrid c) {
		d.tap(Math.round(c.getColCoordinate() + 59), Math.round(1920 - c.getRowCoordinate() - 59));
	}

	private void tapIcon(int i) {
		float[][] xy = (float[][]) get("iconBaseSpecialItemSpriteXY");
		tapGame(xy[i][0], xy[i][1], ((Sprite[]) get("iconBaseSpecialItemSprite"))[i]);
	}

	private void tapDeal(int i) {
		float[] xy = ((float[][]) get("dealClaimSpriteXY"))[i];
		tapGame(xy[0], xy[1], ((Sprite[]) get("dealClaimSprite"))[i]);
	}

	/** Taps the middle of a sprite whose game position (y up) is held in the array field xyName. */
	private void tapAt(String xyName, String spriteName) {
		Object xy = get(xyName);
		float x = xy instanceof int[] ? ((int[]) xy)[0] : ((float[]) xy)[0];
		float y = xy instanceof int[] ? ((int[]) xy)[1] : ((float[]) xy)[1];
		tapGame(x, y, (Sprite) get(spriteName));
	}

	private void tapGame(float x, float y, Sprite s) {
		d.tap(Math.round(x + s.getRegionWidth() / 2f), Math.round(1920 - y - s.getRegionHeight() / 2f));
	}

	/** The "not enough gems" lines, drawn above ADD GEMS: white text pixels on the board there. */
	private boolean gemsMessageShown() {
		Sprite add = (Sprite) get("addGemsSprite");
		int top = Math.round(1920 - add.getY() - add.getHeight());
		var shot = d.screenshot();
		try {
			java.nio.ByteBuffer rgba = shot.getPixels();
			int white = 0;
			for (int y = top - 130; y < top - 10; y++)
				for (int x = 100; x < 980; x++) {
					int i = (y * Device.WIDTH + x) * 4;
					if ((rgba.get(i) & 0xff) > 0xf0 && (rgba.get(i + 1) & 0xff) > 0xf0 && (rgba.get(i + 2) & 0xff) > 0xf0) white++;
				}
			return white > 500;
		} finally {
			shot.dispose();
		}
	}

	private void until(BooleanSupplier condition, double seconds) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > seconds * Device.FPS) {
				d.shot("target/shots/GameFlowTest-timeout.png");
				throw new AssertionError("timed out; screen " + d.screen());
			}
			d.frame();
		}
	}

	private int lives() {
		Object n = d.preferences().get("LIFE_COUNT");
		return n == null ? 5 : (Integer) n;
	}

	// --- reflection on the running screen ---

	private static Object screen() {
		return ScreenManager.getCurrentScreen();
	}

	private static BallManager ballManager() {
		return (BallManager) get("ballManager");
	}

	@SuppressWarnings("unchecked")
	private static List<CellGrid> grid() {
		return (List<CellGrid>) get(ballManager(), "masterGrid");
	}

	private static boolean flag(String name) {
		return flag(screen(), name);
	}

	private static boolean flag(Object o, String name) {
		return Boolean.TRUE.equals(get(o, name));
	}

	private static Object get(String name) {
		return get(screen(), name);
	}

	private static Object get(Object o, String name) {
		return GameScreenDriver.get(o, name);
	}
}
