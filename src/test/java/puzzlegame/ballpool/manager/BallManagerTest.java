/*
 * Plays moves on a running level-1 BallPoolGameScreen through the GameScreenDriver helpers and
 * checks what BallManager and CellManager do afterwards. Each test starts its own Device and
 * screen, lays a board, and reads the results back as region names or counts. move() taps the
 * source cell and then the destination, and settles the board before anything is asserted.
 */
package puzzlegame.ballpool.manager;

import static org.junit.Assert.assertEquals;
import static puzzlegame.screen.GameScreenDriver.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import device.Device;
import puzzlegame.screen.BallPoolGameScreen;

/**
 * What follows a move: without a burst the spawn balls ripen (and may burst themselves)
 * and new ones drop; after a burst no spawn balls drop, and a colour left without a partner gets
 * one. Played on level 1 with taps.
 */
@RunWith(RobolectricTestRunner.class)
public class BallManagerTest {
	@Test
	public void spawnBallsRipenAfterAMoveWithoutBurstAndLoneColoursGetAPartner() {
		Device d = start();
		BallPoolGameScreen s = play(d, LEVEL_1);
		BallManager balls = balls(s);

		board(s, ".....", ".....", "Rr.G.", "rr...", "....v");
		d.frame();
		// The ball moved from (4, 0) to (4, 4) makes no pattern, so the 200 comes only from the
		// red spawn ball ripening next to the three reds.
		move(d, s, 4, 0, 4, 4);
		assertEquals("the ripe red spawn ball completes a square", 200, balls.getScore());
		assertEquals(0, count(s, "redball"));
		assertEquals("greenball", at(s, 3, 2));
		// A move without a burst drops new spawn balls, two here.
		assertEquals("two new spawn balls", 2, spawnBalls(s));

		board(s, "....r", ".....", ".....", "r....", "rr..g");
		d.frame();
		move(d, s, 4, 4, 1, 1);
		// The score carries over from the first board: 200 + 200 for the second red square.
		assertEquals(400, balls.getScore());
		assertEquals("the lone green ball gets a partner", 2, count(s, "greenball"));
		// A burst drops no spawn balls.
		assertEquals(0, spawnBalls(s));
	}

	@Test
	public void toyCellsBeyondTheInitialBallsDoNotFillTheBoard() {
		Device d = start();
		BallPoolGameScreen s = play(d, LEVEL_1);
		board(s, ".....", ".....", ".....", ".....", ".....");
		// The first argument caps the balls placed at two, and the toy cells add none of their
		// own.
		balls(s).placeBalls(2, "A", new int[][] {{0, 0}}, null, true, 3);
		assertEquals("two initial balls, both on the toy", 2, grid(s).stream().filter(g -> g.getBall() != null).count());
	}

	@Test
	public void aThreeColourPaletteIsPaddedWithTheColoursARefillMayAskFor() {
		Device d = start();
		BallPoolGameScreen s = play(d, LEVEL_1);
		BallManager balls = balls(s);
		// Only the first goal slot names a colour, yet with prepareBallList(3) the three balls
		// placed are one each of red, violet and green.
		balls.setBreakingBalls(new String[] {"red", "any", "any", "any", "any", "any"});
		balls.prepareBallList(3);
		board(s, ".....", ".....", ".....", ".....", ".....");
		balls.placeBalls(3, "A", null, null, false, 3);
		assertEquals("1 1 1", count(s, "redball") + " " + count(s, "violetball") + " " + count(s, "greenball"));
	}

	@Test
	public void settingUpALevelReleasesTheModelImageOfTheLastOne() {
		Device d = start();
		BallPoolGameScreen s = play(d, LEVEL_1);
		CellManager cells = (CellManager) get(s, "cellManager");
		// Read before setup, because setupGameAsPerLevel replaces the model sprite.
		Texture model = ((Sprite) get(cells, "modelSprite")).getTexture();
		cells.setupGameAsPerLevel(5, 5, 0, new int[0][], new int[0][], "Glass", "model1", new ArrayList<>(), "Marble");
		// A disposed libGDX texture reports handle 0.
		assertEquals(0, model.getTextureObjectHandle());
	}

	private static void move(Device d, BallPoolGameScreen s, int col, int row, int toCol, int toRow) {
		tapCell(d, s, col, row);
		tapCell(d, s, toCol, toRow);
		settle(d, s);
	}

	private static int spawnBalls(BallPoolGameScreen s) {
		// Spawn balls are the small regions of the three colours.
		return count(s, "redballsmall") + count(s, "violetballsmall") + count(s, "greenballsmall");
	}
}
