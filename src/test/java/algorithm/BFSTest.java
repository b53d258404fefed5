/*
 * Checks BFS on small grids built here: getAllPossiblePath floods from a start cell and returns
 * the cells it reaches, and getShortestPath then reads a route between two cells. Each route test
 * first runs getAllPossiblePath from the route's start, passing the same sizes, blocks and layers
 * it gave the BFS constructor. Routes are compared as "col,row" strings; the asserted ones leave
 * out the start cell, end with the target, and move one column or one row per step.
 */
package algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.LayerCell;

/**
 * The rules the ball move rests on: the shortest free path round blocked cells, walls and balls,
 * every reachable cell, and no way into an enclosed cell.
 */
public class BFSTest {
	private static final int[][] NO_BLOCKS = new int[0][];

	/**
	 * Adds cells column by column, each column from row 0 upward, so grid(3, 2) yields (0,0) (0,1)
	 * (1,0) (1,1) (2,0) (2,1).
	 */
	private static List<CellGrid> grid(int cols, int rows) {
		List<CellGrid> cells = new ArrayList<>();
		for (int col = 0; col < cols; col++) {
			for (int row = 0; row < rows; row++) {
				cells.add(new CellGrid(col, row));
			}
		}
		return cells;
	}

	/**
	 * Puts a ball on each cell at that column and row; a position outside the grid changes
	 * nothing.
	 */
	private static void putBall(List<CellGrid> cells, int col, int row) {
		for (CellGrid cell : cells) {
			if (cell.getCol() == col && cell.getRow() == row) {
				cell.setBall(new Ball(null, "A"));
			}
		}
	}

	/**
	 * Joins "col,row" pairs with spaces and trims the trailing one; an empty route gives an empty
	 * string.
	 */
	private static String path(List<CellGrid> cells) {
		StringBuilder text = new StringBuilder();
		for (CellGrid cell : cells) {
			text.append(cell.getCol()).append(',').append(cell.getRow()).append(' ');
		}
		return text.toString().trim();
	}

	private static boolean contains(List<CellGrid> cells, int col, int row) {
		for (CellGrid cell : cells) {
			if (cell.getCol() == col && cell.getRow() == row) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void shortestPathGoesRoundBlockedCells() {
		// A wall of blocked cells in column 1, open only at the top row.
		int[][] blocks = {{1, 0}, {1, 1}};
		List<LayerCell> layers = Collections.emptyList();
		BFS bfs = new BFS(3, 3, blocks, layers);
		List<CellGrid> cells = grid(3, 3);
		bfs.getAllPossiblePath(3, 3, 0, 0, true, -1, -1, cells, false, blocks, layers, true);

		List<CellGrid> route = bfs.getShortestPath(0, 0, 2, 0, layers, false);

		// Column 1 is blocked at rows 0 and 1, so the route runs down column 0 to row 2, across
		// row 2 and back up column 2: six steps.
		assertEquals("0,1 0,2 1,2 2,2 2,1 2,0", path(route));
	}

	@Test
	public void shortestPathTakesTheDirectLineOnAnOpenBoard() {
		List<LayerCell> layers = Collections.emptyList();
		BFS bfs = new BFS(5, 5, NO_BLOCKS, layers);
		bfs.getAllPossiblePath(5, 5, 0, 2, true, -1, -1, grid(5, 5), false, NO_BLOCKS, layers, true);

		assertEquals("1,2 2,2 3,2 4,2", path(bfs.getShortestPath(0, 2, 4, 2, layers, false)));
	}

	@Test
	public void wallLayersBlockTheWayUntilBroken() {
		List<LayerCell> layers = new ArrayList<>();
		layers.add(new LayerCell(1, 0, 2));
		layers.add(new LayerCell(1, 1, 1));
		BFS bfs = new BFS(3, 2, NO_BLOCKS, layers);

		List<CellGrid> reach = bfs.getAllPossiblePath(3, 2, 0, 0, true, -1, -1, grid(3, 2), false, NO_BLOCKS, layers, true);
		assertFalse(contains(reach, 2, 0));

		// Lowering the layer at (1,1) once opens that cell while (1,0), which began one level
		// higher, still blocks, so the new route must pass through (1,1).
		layers.get(1).layerLevelMinus1();
		reach = bfs.getAllPossiblePath(3, 2, 0, 0, true, -1, -1, grid(3, 2), false, NO_BLOCKS, layers, true);
		assertTrue(contains(reach, 2, 0));
		assertEquals("0,1 1,1 2,1 2,0", path(bfs.getShortestPath(0, 0, 2, 0, layers, false)));
	}

	@Test
	public void everyFreeCellIsReachableAndBallsBlock() {
		List<LayerCell> layers = Collections.emptyList();
		BFS bfs = new BFS(3, 3, NO_BLOCKS, layers);
		List<CellGrid> cells = grid(3, 3);
		putBall(cells, 1, 1);

		List<CellGrid> reach = bfs.getAllPossiblePath(3, 3, 0, 0, true, -1, -1, cells, false, NO_BLOCKS, layers, true);

		// Nine cells less the ball cell gives 8, so the start cell counts as reached.
		assertEquals(8, reach.size());
		assertFalse(contains(reach, 1, 1));
		// With suggestion set, balls do not block (a power-up aims at a ball).
		reach = bfs.getAllPossiblePath(3, 3, 0, 0, true, -1, -1, cells, true, NO_BLOCKS, layers, true);
		assertEquals(9, reach.size());
	}

	@Test
	public void anEnclosedCellIsNotReachable() {
		// Corner cell (2,2) is shut in by balls at (1,2) and (2,1).
		List<LayerCell> layers = Collections.emptyList();
		BFS bfs = new BFS(3, 3, NO_BLOCKS, layers);
		List<CellGrid> cells = grid(3, 3);
		putBall(cells, 1, 2);
		putBall(cells, 2, 1);

		List<CellGrid> reach = bfs.getAllPossiblePath(3, 3, 0, 0, true, -1, -1, cells, false, NO_BLOCKS, layers, true);

		assertFalse(contains(reach, 2, 2));
		// Nine cells less the two ball cells and the shut-in corner leaves 6.
		assertEquals(6, reach.size());
	}
}
