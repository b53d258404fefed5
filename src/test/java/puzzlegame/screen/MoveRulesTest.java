/*
 * Plays level 4 on a board built so that each refused tap can be reached, checking selection
 * through selected() and moves through getMoves after each tap. The board puts a red at (0,3), a
 * green at (0,5), a violet on the wall at (3,4), a spawn ball at (1,3) and a hammer at (2,0).
 * Violets at (6,2) and (5,1), together with the blocked corner, shut (6,1) in. Refused taps are
 * checked after a half-second wait; only the accepted move needs settle.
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

import device.Device;

/**
 * The taps a move refuses, as the code has them, on level 4: blocked corners and
 * two-layer walls at (3,2) and (3,4).
 */
@RunWith(RobolectricTestRunner.class)
public class MoveRulesTest {
	@Test
	public void emptySpawnBlockedEnclosedAndWallToWallTapsAreRefused() {
		Device d = start("NOT_FRESH_OPENING", true, "PARENT_LEVEL_LOCK0", false, "CHILD_LEVEL_LOCK0", false,
				"CHILD_LEVEL_LOCK3", false);
		BallPoolGameScreen s = play(d, LEVEL_4);
		board(s, "x.....x", "g......", "...v...", "rG.....", "......v", ".....v.", "x.h...x");
		d.frame();
		float[] x = (float[]) get(get(s, "cellManager"), "colCoordinate"), y = (float[]) get(get(s, "cellManager"), "rowCoordinate");
		// Screen point of the blocked corner cell (0,0), built from the first entries of the
		// coordinate arrays with the same offset xy() uses.
		int[] blockedCorner = {(int) x[0] + 59, Device.HEIGHT - (int) y[0] - 59};

		tapCell(d, s, 4, 4);
		tapCell(d, s, 1, 3);
		assertFalse("an empty cell or a spawn ball selects nothing", selected(s));

		tapCell(d, s, 0, 3);
		assertTrue(selected(s));
		tap(d, blockedCorner);
		assertFalse(selected(s));
		tapCell(d, s, 0, 3);
		tapCell(d, s, 6, 1);
		assertFalse("an enclosed cell is out of reach", selected(s));
		assertEquals("", at(s, 6, 1));

		tapCell(d, s, 0, 3);
		tapCell(d, s, 0, 5);
		assertTrue("another ball is selected instead", selected(s));
		// startX and startY hold the selected ball's column and row, so the second tap moved the
		// selection to the green.
		assertEquals("0,5", get(s, "startX") + "," + get(s, "startY"));
		tapCell(d, s, 0, 5);
		d.waitSeconds(0.5);
		assertEquals("greenball", at(s, 0, 5));
		tap(d, blockedCorner);

		tapCell(d, s, 3, 4);
		tapCell(d, s, 3, 2);
		d.waitSeconds(0.5);
		assertEquals("a ball on a wall cannot go onto a wall", "", at(s, 3, 2));
		// The refused move from wall to wall uses no move.
		assertEquals(0, balls(s).getMoves());

		tapCell(d, s, 0, 3);
		tapCell(d, s, 3, 2);
		settle(d, s);
		assertEquals("a free ball may end on a wall", "redball", at(s, 3, 2));

		tapCell(d, s, 2, 0);
		tapCell(d, s, 4, 0);
		d.waitSeconds(0.5);
		assertEquals("a power-up needs a ball to hit", "hammer", at(s, 2, 0));
		// The hammer tapped onto an empty cell stays put, and the count stays at 1, the red ball's
		// move.
		assertEquals(1, balls(s).getMoves());
	}

	private static boolean selected(BallPoolGameScreen s) {
		// A selection counts only when the highlight is on and a non-empty set of reachable paths
		// was found.
		return (Boolean) get(get(s, "cellManager"), "showSelectedCell") && !((List<?>) get(s, "allPossiblePath")).isEmpty();
	}
}
