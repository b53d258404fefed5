/*
 * Checks the burst rules of SqueezeBalls on small hand-laid boards. board() builds a 5-column
 * CellGrid list from rows of letters and creates a new SqueezeBalls over it. squeezeAt() and use()
 * then call matchBallAndSqueeze on one cell, and picture() and count() read the grid back as
 * letters for the assertions. The walls list and the toys array are handed to each new
 * SqueezeBalls, so wall layers lowered by a squeeze can be read back from walls.
 */
package puzzlegame.ballpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import device.Device;
import puzzlegame.ballpool.manager.LayerCell;

/**
 * The burst rules: which patterns of one colour burst, what they leave behind, what
 * each board power-up takes, and how goals, toys and walls count. Each squeeze runs on a small
 * hand-laid board with the game's own atlas (the Device gives the GL context).
 */
@RunWith(RobolectricTestRunner.class)
public class SqueezeBallsTest {
	/**
	 * Letter i of KINDS stands for atlas region REGIONS[i]; indices 3 to 5, the upper-case
	 * letters, are the small spawn balls that board() gives status "S", and every other kind gets
	 * "A".
	 */
	private static final String KINDS = "rvgRVGhaw";
	private static final String[] REGIONS = {"redball", "violetball", "greenball", "redballsmall", "violetballsmall",
			"greenballsmall", "hammer", "doubleheadarrow", "magicwand"};
	private Device device;
	private TextureAtlas atlas;
	/**
	 * Column-major: board() adds all rows of column 0 first; ball() and picture() search it by
	 * coordinates, not by index.
	 */
	private List<CellGrid> grid;
	/**
	 * Made once per test and passed to each SqueezeBalls; a wall lowered on one board stays
	 * lowered for the next unless the entry is replaced, as walls.set does.
	 */
	private List<LayerCell> walls;
	/**
	 * Null unless a test sets it, in which case board() passes an empty array.
	 */
	private int[][] toys;
	private SqueezeBalls squeeze;

	@Before
	public void gameContext() {
		// Started before the atlas is loaded, since the atlas textures need the GL context the
		// Device gives.
		device = Device.start();
		atlas = new TextureAtlas("data/gamescreenatlas.pack");
		walls = new ArrayList<>();
	}

	/** Dispose resets the tween flags all SqueezeBalls share, as leaving a level does. */
	@After
	public void release() {
		squeeze.dispose();
	}

	@Test
	public void onlySquaresRectanglesPlusesAndCrossesOfOneColourBurst() {
		board("rv...", "rr...");
		assertFalse(squeezeAt(0, 0));
		assertEquals("a mixed square stays", "rv...\nrr...", picture(2));

		board("rr...", "rr...");
		assertTrue(squeezeAt(1, 1));
		assertEquals(".....\n.....", picture(2));
		// Four balls give 200 here, six give 300 and nine give 450, which is 50 a ball on each of
		// these boards.
		assertEquals(200, squeeze.getScore());
		assertEquals(1, squeeze.getSquareMatchCount());

		board("rr...", "rr...");
		squeezeAt(1, 1, "violetball");
		assertEquals("a red square bursts but the goal wants violet", 0, squeeze.getSquareMatchCount());

		board("rrr..", "rrr..");
		assertTrue(squeezeAt(1, 1));
		// Each pattern leaves its item on the squeezed cell: the 2x3 rectangle a hammer at (1,1),
		// the plus an arrow at (2,0), the cross a wand at (2,2).
		assertEquals(".h...\n.....", picture(2));
		assertEquals(300, squeeze.getScore());
		assertEquals("a 2x3 block is a rectangle, not a square", "1 0", squeeze.getRectangleMatchCount() + " " + squeeze.getSquareMatchCount());

		board("..g..", "..g..", "ggggg", "..g..", "..g..");
		assertTrue(squeezeAt(2, 0));
		assertEquals(".....\n.....\n.....\n.....\n..a..", picture(5));
		assertEquals(450, squeeze.getScore());
		assertEquals(1, squeeze.getPlusMatchCount());

		// Nine violets on both diagonals of the 5x5 board make the cross.
		board("v...v", ".v.v.", "..v..", ".v.v.", "v...v");
		assertTrue(squeezeAt(2, 2));
		assertEquals(".....\n.....\n..w..\n.....\n.....", picture(5));
		assertEquals(1, squeeze.getCrossMatchCount());
	}

	@Test
	public void hammerArrowWandAndDestroyEachTakeTheirCells() {
		board(".....", "..v..", ".gvG.", "..r..", "....g");
		assertTrue(use("hammer", 2, 2));
		assertEquals("the cell and its four neighbours, spawn balls spared", ".....\n.....\n...G.\n.....\n....g", picture(5));
		// The hammer takes four balls, the v, g, v and r, and spares the spawn ball G: 4 x 50 =
		// 200.
		assertEquals(200, squeeze.getScore());

		board("..v..", "g....", "rvg.G", "..r..", "v....");
		// Row 2 gives r, v and g, and column 2 adds the v above and the r below: five balls, 250;
		// the G in the row is cleared but adds nothing.
		assertTrue(use("doubleheadarrow", 2, 2));
		assertEquals("the whole row and column", ".....\ng....\n.....\n.....\nv....", picture(5));
		assertEquals("spawn balls score nothing", 250, squeeze.getScore());

		board("....v", "...v.", "r....", ".v.r.", "v...r");
		// The target at (1,1) is violet, so the four violets on the diagonal go (200) and the reds
		// stay.
		assertTrue(use("magicwand", 1, 1));
		assertEquals("every ball of the target's colour", ".....\n.....\nr....\n...r.\n....r", picture(5));
		assertEquals(200, squeeze.getScore());

		board("rvg..", "gvr..", "..R..", ".....", ".....");
		// The item takes the first ball slot and no target is given; the call returns false and
		// scores 0, yet three of the six big balls are gone and the spawn ball R stays.
		assertFalse(squeeze.matchBallAndSqueeze(0, 0, new Ball(atlas.findRegion("destroy50percbig"), "A"), null, grid, 0, 0, 0, 0));
		assertEquals("half of the six big balls", 3, count("rvg"));
		assertEquals(1, count("R"));
		assertEquals(0, squeeze.getScore());
	}

	@Test
	public void burstsUncoverWholeToysAndTakeOneWallLayerEach() {
		toys = new int[][] {{1, 1}};
		// A two-layer wall: the first burst lowers it to 1 without counting it as broken.
		walls.add(new LayerCell(3, 1, 2));
		board(".....", ".....", "..rr.", "..rr.", ".....");
		squeezeAt(2, 1);
		assertEquals("half a toy uncovered is not a toy", 0, squeeze.getToyRevealedCount());
		assertEquals(1, walls.get(0).getLayerLevel());
		assertEquals(0, squeeze.getWallBrokenCount());

		board(".....", ".....", ".rr..", ".rr..", ".....");
		squeezeAt(1, 1);
		assertEquals(1, squeeze.getToyRevealedCount());

		board(".....", ".....", ".rr..", ".rr..", ".....");
		// Only the fifth goal slot is set; with green there the red square still bursts but
		// reveals no toy.
		squeezeAt(1, 1, null, null, null, null, "greenball");
		assertEquals("the toys want green balls", 0, squeeze.getToyRevealedCount());

		// A one-layer wall is broken by the next burst, and as the only wall it makes
		// isAllWallBroken true.
		walls.set(0, new LayerCell(3, 1, 1));
		board(".....", ".....", "...gg", "...gg", ".....");
		squeezeAt(3, 1);
		assertEquals(0, walls.get(0).getLayerLevel());
		assertEquals(1, squeeze.getWallBrokenCount());
		assertTrue(squeeze.isAllWallBroken());
	}

	@Test
	public void aHammerOnSpecialItemsAloneEndsItsBurst() {
		// The cells around the hammer hold only the items h, a and w, and all three are cleared.
		board(".....", "..h..", ".a.w.", ".....", ".....");
		assertTrue(use("hammer", 2, 2));
		assertEquals(".....\n.....\n.....\n.....\n.....", picture(5));
		play();
		assertTrue(squeeze.isSqueezeOver());
	}

	@Test
	public void aWallTypeWithoutBreakImagesStillBreaksAndDraws() {
		walls.add(new LayerCell(1, 1, 1));
		board("rr...", "rr...");
		// Set after construction, so it replaces the Marble type that board() passes.
		squeeze.setWallLayerType("Wood");
		assertTrue(squeezeAt(1, 1));
		assertEquals(1, squeeze.getWallBrokenCount());
		play();
		assertTrue(squeeze.isSqueezeOver());
	}

	/** Draws the squeeze frame by frame, as the game screen does, for up to two seconds or until it is over. */
	private void play() {
		SpriteBatch batch = new SpriteBatch();
		squeeze.setStartDraw(true);
		// 2 * FPS frames bound the loop to two seconds of game time; it ends early once the
		// squeeze is over.
		for (int i = 0; i < 2 * Device.FPS && !squeeze.isSqueezeOver(); i++) {
			device.frame();
			batch.begin();
			squeeze.draw(batch);
			batch.end();
		}
		batch.dispose();
	}

	/** A fresh 5-column board, rows from the top (letters as in KINDS, '.' empty). */
	private void board(String... rows) {
		// The previous squeeze is disposed before a new one replaces it, as release() does for the
		// last one.
		if (squeeze != null) squeeze.dispose();
		grid = new ArrayList<>();
		for (int col = 0; col < 5; col++) {
			for (int row = 0; row < rows.length; row++) {
				CellGrid cell = new CellGrid(col, row);
				cell.setColCoordinate(col * 120);
				cell.setRowCoordinate(row * 123);
				// Row 0 is the bottom, so the first string is read last and is the top row; '.' or
				// any letter not in KINDS leaves the cell empty.
				int kind = KINDS.indexOf(rows[rows.length - 1 - row].charAt(col));
				if (kind >= 0) cell.setBall(new Ball(atlas.findRegion(REGIONS[kind]), kind >= 3 && kind < 6 ? "S" : "A"));
				grid.add(cell);
			}
		}
		// Every Sound slot is null.
		squeeze = new SqueezeBalls(1080, 1920, 5, rows.length, atlas, new Sound[8], toys == null ? new int[0][] : toys, 1,
				walls, "Marble");
	}

	/** Squeezes the ball at (col, row) as if it had just landed there; goal colours by slot, null = any. */
	private boolean squeezeAt(int col, int row, String... goalColours) {
		TextureRegion[] goals = new TextureRegion[6];
		// Slots past the given colours stay null, so squeezeAt(1, 1) with no colours leaves all
		// six null.
		for (int i = 0; i < goalColours.length; i++) goals[i] = goalColours[i] == null ? null : atlas.findRegion(goalColours[i]);
		squeeze.setBreakingBallTexture(goals);
		// Takes row before col; the ball already on the cell is the landed ball, and no target
		// ball is passed.
		return squeeze.matchBallAndSqueeze(row, col, ball(col, row), null, grid, 0, 0, 0, 0);
	}

	private boolean use(String item, int col, int row) {
		squeeze.setBreakingBallTexture(new TextureRegion[6]);
		// The item is a new Ball that is not on the grid; the ball on (col, row) is passed as the
		// target.
		return squeeze.matchBallAndSqueeze(row, col, new Ball(atlas.findRegion(item), "A"), ball(col, row), grid, 0, 0, 0, 0);
	}

	private Ball ball(int col, int row) {
		// Null when the cell is empty or lies outside the board.
		for (CellGrid cell : grid) if (cell.getCol() == col && cell.getRow() == row) return cell.getBall();
		return null;
	}

	private int count(String kinds) {
		int n = 0;
		for (CellGrid cell : grid) if (cell.getBall() != null && kinds.indexOf(letter(cell.getBall())) >= 0) n++;
		return n;
	}

	private char letter(Ball ball) {
		// Matches the atlas region name; names not in REGIONS give '?', which count() and the
		// letters of KINDS never match.
		String name = ((TextureAtlas.AtlasRegion) ball.getTextureRegion()).name;
		for (int i = 0; i < REGIONS.length; i++) if (REGIONS[i].equals(name)) return KINDS.charAt(i);
		return '?';
	}

	/** The top rows of the board, as laid out. */
	private String picture(int rows) {
		StringBuilder text = new StringBuilder();
		// Builds rows rows-1 down to 0, so the first line matches the first string given to
		// board() when rows equals the board's height.
		for (int row = rows - 1; row >= 0; row--) {
			for (int col = 0; col < 5; col++) {
				Ball b = ball(col, row);
				text.append(b == null ? '.' : letter(b));
			}
			if (row > 0) text.append('\n');
		}
		return text.toString();
	}
}
