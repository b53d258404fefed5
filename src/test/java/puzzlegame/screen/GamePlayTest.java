/*
 * Drives the real game under Robolectric through the driver's start, open and play helpers, then
 * overwrites the random board with board() and plays it with taps and drags. Outcomes are checked
 * by reading private fields of the screen and its ball manager. Each test starts its own device,
 * so the preference pairs given to start (unlock flags, booster stock) shape only that test. After
 * a move, settle has to run before any check on the board, score or move count, because the ball
 * travels and bursts over several frames. The private helpers turn grid state into numbers or text
 * the assertions can compare.
 */
package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static puzzlegame.screen.GameScreenDriver.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import com.badlogic.gdx.graphics.g2d.Sprite;

import device.Device;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.LayerCell;

/**
 * Game screen jobs played from the launcher with taps, drags and keys. Boards are
 * laid out through the screen's own grid (placement is random), then played by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	/** Level 4 (blocked corners, a toy, walls) and level 10 (every booster) opened in a fresh install. */
	private static final Object[] UNLOCKED = {"NOT_FRESH_OPENING", true, "PARENT_LEVEL_LOCK0", false,
			"CHILD_LEVEL_LOCK0", false, "CHILD_LEVEL_LOCK3", false, "CHILD_LEVEL_LOCK9", false};

	/** Goals board, back = Proceed; help board by itself on level 1 and from pause; the tutorial link. */
	@Test
	public void goalsBoardProceedsOnBackAndHelpBoardOpensTheTutorial() {
		Device d = start();
		BallPoolGameScreen s = open(d, LEVEL_1);
		// open() stops at the help board without dismissing it, so the flag is still set here.
		assertTrue("level 1 opens the help board by itself", flag("helpPressed"));

		tap(d, YOUTUBE);
		d.waitSeconds(1.5);
		// The YouTube tap is seen as the first intent the device recorded as started.
		assertEquals(Intent.ACTION_VIEW, d.started.get(0).getAction());
		assertEquals("https://video.example/watch?v=tutorial", d.started.get(0).getDataString());

		tap(d, GOT_IT);
		d.waitSeconds(1);
		assertFalse(flag("helpPressed"));
		assertFalse("the goals board waits for Proceed", flag("instructionBoardShown"));
		assertEquals("You have 20 moves to reach the below goals", get(s, "instructionMessage"));

		// Back stands in for Proceed here: the goals board comes down within five seconds.
		d.back();
		until(d, () -> flag("instructionBoardShown"), 5);
		assertTrue(flag("instructionBoardShown"));

		tap(d, PAUSE);
		d.waitSeconds(1);
		// Help from the pause menu closes pause and opens the same help board, which Got it then
		// closes while the game screen stays current.
		tap(d, PAUSE_HELP);
		d.waitSeconds(1);
		assertTrue(flag("helpPressed"));
		assertFalse(flag("pausePressed"));
		tap(d, GOT_IT);
		d.waitSeconds(1);
		assertFalse(flag("helpPressed"));
		assertEquals("BallPoolGameScreen", d.screen());
	}

	/** The selected ball shows its reach and goes the shortest free way round; a tap meanwhile is ignored. */
	@Test
	public void ballMovesAlongTheShortestFreePathAndTapsWhileItMovesAreIgnored() {
		Device d = start();
		BallPoolGameScreen s = play(d, LEVEL_1);
		// Rows run from the top, so red sits at (0,0) and violets fill column 1 from row 0 to row
		// 3, cutting the red ball off from its right.
		board(s, ".....", ".v...", ".v...", ".v...", "rv...");
		d.frame();

		tapCell(d, s, 0, 0);
		assertTrue((Boolean) get(get(s, "cellManager"), "showSelectedCell"));
		int marked = 0;
		for (int[] row : (int[][]) get(get(s, "cellManager"), "cellTextureIndicator")) for (int mark : row) marked += mark;
		// 25 cells less the 4 violet ones leaves the red ball's own cell plus 20 free cells, which
		// gives 21.
		assertEquals("the ball's cell and every free cell are marked", 21, marked);

		// The destination tap starts the move, and the tap on the violet at (1,1) comes before any
		// frame passes, so it must select nothing.
		tapCell(d, s, 2, 0);
		tapCell(d, s, 1, 1);
		// Column 1 is blocked from row 0 to row 3, so the shortest way runs up column 0 to the top
		// row, across to column 2 and down: 11 cells including both ends.
		assertEquals("0,0 0,1 0,2 0,3 0,4 1,4 2,4 2,3 2,2 2,1 2,0", path(get(balls(s), "shortestPath")));
		settle(d, s);

		assertEquals("redball", at(s, 2, 0));
		assertEquals(1, count(s, "redball"));
		assertFalse("the tap during the move selected nothing", (Boolean) get(get(s, "cellManager"), "showSelectedCell"));
		// getMoves counts moves used, and level 1 allows 20, so one move leaves 19.
		assertEquals(19, 20 - balls(s).getMoves());
		// Without a burst the turn drops spawn balls, seen as the small regions; two appear here.
		assertEquals("no burst: two spawn balls", 2,
				count(s, "redballsmall") + count(s, "violetballsmall") + count(s, "greenballsmall"));
	}

	/** Squares burst and score, the goal counts, the toy under them is uncovered, a wall loses a layer. */
	@Test
	public void squaresBurstScoreUncoverTheToyAndBreakAWallLayer() {
		Device d = start(UNLOCKED);
		BallPoolGameScreen s = play(d, LEVEL_4);
		// Level 4: blocked corners, a toy under (1,4)-(2,5), two-layer walls at (3,2) and (3,4).
		board(s, "x.....x", ".r....r", ".rr....", ".......", "....r..", "...rr..", "x....rx");
		d.frame();
		BallManager balls = balls(s);

		// Red from (6,5) to (2,5) completes the 2x2 square (1,4),(2,4),(1,5),(2,5); one square
		// scores 200.
		tapCell(d, s, 6, 5);
		tapCell(d, s, 2, 5);
		settle(d, s);
		assertEquals("", at(s, 1, 4) + at(s, 2, 4) + at(s, 1, 5) + at(s, 2, 5));
		assertEquals(200, balls.getScore());
		assertEquals(1, balls.getSquareMatchCount());
		assertEquals("the toy is uncovered", 1, balls.getToyRevealedCount());

		// Red from (5,0) to (3,2) completes (3,1),(4,1),(3,2),(4,2): the score reaches 400, and
		// the wall at (3,2) loses one of its two layers while the wall at (3,4) keeps both.
		tapCell(d, s, 5, 0);
		tapCell(d, s, 3, 2);
		settle(d, s);
		assertEquals("", at(s, 3, 2) + at(s, 4, 2) + at(s, 3, 1) + at(s, 4, 1));
		assertEquals(400, balls.getScore());
		assertEquals("squares 2/2", 2, balls.getSquareMatchCount());
		assertEquals("one of two layers broken", 1, wall(s, 3, 2).getLayerLevel());
		assertEquals(2, wall(s, 3, 4).getLayerLevel());
		// Level 4 allows 30 moves; two used leave 28.
		assertEquals(28, 30 - balls.getMoves());
		assertFalse("a wall and the rectangle still to do", (Boolean) get(s, "levelCleared"));
	}

	/** The hammer a rectangle leaves, moved onto a ball, bursts it and its neighbours. */
	@Test
	public void hammerLeftByARectangleBurstsTheTargetAndItsNeighbours() {
		Device d = start();
		BallPoolGameScreen s = play(d, LEVEL_1);
		// Reds sit at (0,0),(1,0),(2,0),(0,1),(2,1) and (4,0); moving (4,0) to (1,1) fills a 2x3
		// block over columns 0-2 and rows 0-1.
		board(s, "g.v.g", ".gvg.", ".....", "r.r..", "rrr.r");
		d.frame();

		tapCell(d, s, 4, 0);
		tapCell(d, s, 1, 1);
		settle(d, s);
		assertEquals("a 2x3 block leaves a hammer", "hammer", at(s, 1, 1));
		// The block scores 300 and leaves the hammer in the cell the ball moved to.
		assertEquals(300, balls(s).getScore());

		tapCell(d, s, 1, 1);
		tapCell(d, s, 2, 3);
		settle(d, s);
		// The violet at (2,3) and its side neighbours (1,3),(3,3),(2,4) burst, and the hammer's
		// cell is emptied; the greens at (0,4) and (4,4) are only diagonal and stay. The score
		// rises by 200 to 500.
		assertEquals("", at(s, 1, 1) + at(s, 2, 3) + at(s, 1, 3) + at(s, 3, 3) + at(s, 2, 4));
		assertEquals("out of reach", "greenball greenball", at(s, 0, 4) + " " + at(s, 4, 4));
		assertEquals(500, balls(s).getScore());
	}

	/** Hammer, arrow and wand by drag and drop, stop-spawn, destroy 50 %, add moves; off-grid, no units and cap spent. */
	@Test
	public void boostersFromTheInventorySpendOneEachUntilCountOrCapRunsOut() {
		// Stock is put into the preferences before launch, and the test reads it back to see what
		// each use spends.
		Device d = start(join(UNLOCKED, "HAMMER_COUNT", 2, "ARROW_COUNT", 1, "MAGIC_WAND_COUNT", 1,
				"STOP_SPAWN_COUNT", 1, "DESTROY_50_PERC_COUNT", 1, "MOVE_COUNT", 1));
		BallPoolGameScreen s = play(d, LEVEL_10);
		// Screen points of the inventory buttons, all on one row, used with tap().
		int[] moves = {240, 1855}, hammer = {395, 1855}, arrow = {550, 1855}, wand = {705, 1855}, stop = {860, 1855},
				destroy = {1015, 1855};
		BallManager balls = balls(s);

		board(s, "v......", ".......", ".......", "...g...", "..rvr..", "...g...", ".......", ".......", "......g");
		d.frame();
		tap(d, hammer);
		// (540,300) lies off the grid, so this drop must spend nothing.
		dropHeldItem(d, s, new int[] {540, 300});
		d.waitSeconds(0.5);
		assertEquals("dropped off the grid: nothing spent", 2, d.preferences().get("HAMMER_COUNT"));
		tap(d, hammer);
		dropHeldItem(d, s, xy(s, 3, 4));
		settle(d, s);
		assertEquals(1, d.preferences().get("HAMMER_COUNT"));
		// The hammer on (3,4) clears it and the side cells (2,4),(4,4),(3,5),(3,3); stock falls
		// from 2 to 1.
		assertEquals("", at(s, 3, 4) + at(s, 2, 4) + at(s, 4, 4) + at(s, 3, 5) + at(s, 3, 3));

		board(s, "...v...", ".......", "...g...", "rgrvgrg", ".......", ".......", "...r...", ".......", "v......");
		d.frame();
		tap(d, arrow);
		dropHeldItem(d, s, xy(s, 3, 5));
		settle(d, s);
		assertEquals(0, d.preferences().get("ARROW_COUNT"));
		// The arrow on (3,5) clears all seven cells of row 5 plus (3,8),(3,6),(3,2) of column 3,
		// leaving only the violet at (0,0).
		assertEquals("the row and the column burst", 1, occupied(s));

		board(s, "v......", ".......", ".......", "...g...", "..v....", "...r.v.", "...g...", ".......", "......v");
		d.frame();
		tap(d, wand);
		dropHeldItem(d, s, xy(s, 2, 4));
		settle(d, s);
		assertEquals(0, d.preferences().get("MAGIC_WAND_COUNT"));
		// Seven balls, four of them violet; the wand dropped on the violet at (2,4) bursts all
		// four, leaving two greens and the red.
		assertEquals("every violet ball bursts", "0 3", count(s, "violetball") + " " + occupied(s));

		tap(d, stop);
		d.waitSeconds(0.5);
		assertEquals(0, d.preferences().get("STOP_SPAWN_COUNT"));
		// Stop-spawn acts on the tap alone, with no drop, and sets a counter of 3 that the next
		// move lowers to 2.
		assertEquals(3, balls.getStopSpawnCounter());
		board(s, ".......", ".......", ".......", ".......", "...G...", ".......", ".......", ".......", "v......");
		d.frame();
		tapCell(d, s, 0, 0);
		tapCell(d, s, 0, 8);
		settle(d, s);
		// Moving (0,0) to (0,8) makes no shape, yet with the counter running the small green at
		// (3,4) stays small and is the only small ball.
		assertEquals("no burst, yet the spawn ball stays small and none drop", "greenballsmall", at(s, 3, 4));
		assertEquals(1, count(s, "redballsmall") + count(s, "violetballsmall") + count(s, "greenballsmall"));
		assertEquals(2, balls.getStopSpawnCounter());

		board(s, "v......", ".......", ".......", "...g...", "..v....", "...r.v.", "...g...", ".......", "......v");
		d.frame();
		tap(d, destroy);
		// Destroy 50% also acts on the tap alone: the 7 balls on the board become 4.
		settle(d, s);
		assertEquals(0, d.preferences().get("DESTROY_50_PERC_COUNT"));
		assertEquals("half of 7 balls destroyed", 4, occupied(s));

		// Only the stop-spawn move has counted so far: level 10 allows 45, so 44 remain.
		assertEquals(44, 45 - balls.getMoves());
		tap(d, moves);
		d.waitSeconds(0.5);
		assertEquals(0, d.preferences().get("MOVE_COUNT"));
		// The add-moves booster takes the used moves from 1 back to 0.
		assertEquals("one move more", 45, 45 - balls.getMoves());

		// With stock at 0 the same button opens the deal board and adds nothing; back closes it.
		tap(d, moves);
		d.waitSeconds(1);
		assertTrue("no moves left in stock: the deal board instead", flag("tweenDealShowing"));
		assertEquals(45, 45 - balls.getMoves());
		d.back();
		d.waitSeconds(1);

		// One hammer is still in stock, yet the level's single use went on (3,4), so the exhausted
		// bar shows, no item is held and stock stays at 1.
		tap(d, hammer);
		d.waitSeconds(1);
		assertTrue("the level's one hammer is spent: the exhausted bar", flag("tweenSpecialPowerOverShow"));
		assertFalse((Boolean) get(s, "directSpecialItemAvailable"));
		assertEquals(1, d.preferences().get("HAMMER_COUNT"));
	}

	/** Drags the booster orbiting in the middle of the screen to a point and lets go. */
	private static void dropHeldItem(Device d, BallPoolGameScreen s, int[] to) {
		d.waitSeconds(0.5);
		// Picks the sprite at directSpecialItemSelectedIdx after a half-second wait, so the drag
		// starts from wherever that sprite is at that moment.
		Sprite item = ((Sprite[]) get(s, "directSpecialItemSprite"))[(Integer) get(s, "directSpecialItemSelectedIdx")];
		// The sprite's centre is in game coordinates with y up; subtracting it from Device.HEIGHT
		// gives the top-left screen point that drag takes.
		d.drag((int) (item.getX() + item.getRegionWidth() / 2), Device.HEIGHT - (int) (item.getY() + item.getRegionHeight() / 2),
				to[0], to[1]);
	}

	private static int occupied(BallPoolGameScreen s) {
		int n = 0;
		// Counts every cell holding any ball, power-ups and small spawn balls included.
		for (CellGrid g : grid(s)) if (g.getBall() != null) n++;
		return n;
	}

	@SuppressWarnings("unchecked")
	private static LayerCell wall(BallPoolGameScreen s, int col, int row) {
		// Finds the wall by its cell among the screen's wall layer cells; a cell with no wall
		// throws instead of returning null.
		for (LayerCell c : (List<LayerCell>) get(s, "wallLayerCell")) if (c.getCol() == col && c.getRow() == row) return c;
		throw new IllegalArgumentException("no wall " + col + "," + row);
	}

	@SuppressWarnings("unchecked")
	private static String path(Object cells) {
		StringBuilder text = new StringBuilder();
		// Writes each cell as col,row followed by a space, and trim drops the last space, so (0,0)
		// then (0,1) reads "0,0 0,1".
		for (CellGrid c : (List<CellGrid>) cells) text.append(c.getCol()).append(',').append(c.getRow()).append(' ');
		return text.toString().trim();
	}

	private static Object[] join(Object[] a, Object... b) {
		// Copies a into a longer array and appends b after it, so the UNLOCKED pairs come first
		// and the booster pairs follow in order for prefs.
		Object[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
