package puzzlegame.screen;

import algorithm.BFS;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import java.util.ArrayList;
import java.util.List;

import puzzle.brain.games.ActionResolver;

import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.ballpool.manager.LayerCell;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {

	private DataModel dm;
	private int levelIdx;
	private BallManager ballManager;
	private CellManager cellManager;
	private boolean specialItemTouchDown;
	private List<CellGrid> shortestPath;
	private Ball destinationBall, actionBall;
	private Texture singlePixelTexture;
	private int startX, startY, endX, endY;
	private boolean previousItemIsSpecialItem;
	private boolean isFirstIsSpecialItem;
	private static boolean processingSpecialPowerRequest;
	private BFS bfsAlgo;
	private List<CellGrid> allPossiblePath;
	private List<LayerCell> wallLayerCell;

	private Preferences prefs;
	private Pixmap singlePixelPixmap;

	private int directSpecialItemSelectedIdx;
	private String[] specialItemName, specialItemCounterKey;
	private int[] directSpecialItemCount, directSpecialItemUsableCount;
	private ActionResolver actionResolver;
	private int[] gridForLevel;
	private Sprite movesTimesLeftFittingSprite;

	private Boolean checkDestinationWithWall(boolean isSpecialItem) {

		// A special item picked earlier with no ball at the destination can never be a valid
		// target, even for a special item now.
		if (previousItemIsSpecialItem && destinationBall == null) {
			return false;
		}

		if (isSpecialItem) {
			return true;
		}

		// A move that starts on a wall cell is refused before any path search.
		if (isCellIsWall(startX, startY))
			return false;

		// Unlike getAllPath, this pass passes false for the wall flag and bounds the search by the
		// touched cell's column and row instead of 100.
		List<CellGrid> allPossiblePathWithWall = bfsAlgo.getAllPossiblePath(gridForLevel[0], gridForLevel[1], startX,
				startY, false, cellManager.getCellCol(), cellManager.getCellRow(), cellManager.getMasterGrid(),
				isFirstIsSpecialItem, BLOCK_CELLS_LEVEL, wallLayerCell, false);
		// A result of one cell or fewer leaves nowhere to move, so the BFS state is reset before
		// checking.
		if (allPossiblePathWithWall.size() <= 1)
			bfsAlgo.cleanPath();
		for (CellGrid cellGrid : allPossiblePathWithWall) {
			if (cellGrid.getCol() == cellManager.getCellCol() && cellGrid.getRow() == cellManager.getCellRow()) {
				// The list is cleared once the target is found. It is used only inside this
				// method.
				allPossiblePathWithWall.clear();
				return true;
			}
		}
		System.out.println(
				cellManager.getCellCol() + " " + cellManager.getCellRow() + "not in allPossiblePathWithWall");
		return false;
	}

	private Boolean checkDestinationWithoutWall(boolean isSpecialItem) {

		if (previousItemIsSpecialItem && destinationBall == null) {
			return false;
		}

		if (isSpecialItem) {
			return true;
		}

		// Reads allPossiblePath as last built by getAllPath, so getAllPath must run first for the
		// same start cell.
		for (CellGrid cellGrid : allPossiblePath) {
			if (cellGrid.getCol() == cellManager.getCellCol() && cellGrid.getRow() == cellManager.getCellRow()) {
				return true;
			}
		}
		return false;
	}

	private boolean checkBoundaries(float x, float y, float boundaryX, float boundaryY, Sprite sprite) {
		// Bounds are inclusive on all four edges and use the sprite's region size, not its scaled
		// size.
		return x >= boundaryX && x <= (boundaryX + sprite.getRegionWidth()) && y >= boundaryY
				&& y <= (boundaryY + sprite.getRegionHeight());
	}

	private void getAllPath(int startX, int startY, boolean isSpecialItem) {
		this.startX = startX;
		this.startY = startY;
		// 100 by 100 is passed as the column and row bound. Each call replaces allPossiblePath,
		// which checkDestinationWithoutWall and getShortPath read later.
		allPossiblePath = bfsAlgo.getAllPossiblePath(gridForLevel[0], gridForLevel[1], startX, startY,
				isCellIsWall(startX, startY), 100, 100, cellManager.getMasterGrid(), isSpecialItem, BLOCK_CELLS_LEVEL,
				wallLayerCell, true);
		if (allPossiblePath.size() <= 1)
			bfsAlgo.cleanPath();

		if (isSpecialItem) {
			// Texture mode 0 marks reach for a special item and 1 marks reach for an ordinary ball
			// move.
			cellManager.setIndividualCellAllPathTextures(allPossiblePath, 0);
		} else {
			cellManager.setIndividualCellAllPathTextures(allPossiblePath, 1);
		}
	}

	private void getShortPath(int endX, int endY, boolean isSpecialItem) {
		if (isSpecialItem) {
			if (ballManager.specialItemSqueezing(endY, endX,
					specialItemName[directSpecialItemSelectedIdx], destinationBall)) {

				if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.HAMMER_COUNT)) {
					actionResolver
							.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx) + " Hammer Utilized");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen,
							"Game Screen - Level " + Integer.toString(levelIdx) + " Hammer Utilized");

				} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.ARROW_COUNT)) {
					actionResolver
							.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx) + " Arrow Utilized");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen,
							"Game Screen - Level " + Integer.toString(levelIdx) + " Arrow Utilized");
				} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MAGIC_WAND_COUNT)) {
					actionResolver.sendToGoogleAnalytics(
							"Game Screen - Level " + Integer.toString(levelIdx) + " Magic Wand Utilized");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen,
							"Game Screen - Level " + Integer.toString(levelIdx) + " Magic Wand Utilized");
				} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.STOP_SPAWN_COUNT)) {
					actionResolver.sendToGoogleAnalytics(
							"Game Screen - Level " + Integer.toString(levelIdx) + " Stop Spawn Utilized");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen,
							"Game Screen - Level " + Integer.toString(levelIdx) + " Stop Spawn Utilized");
				} else if (specialItemCounterKey[directSpecialItemSelectedIdx]
						.equals(game.DESTROY_50_PERC_COUNT)) {
					actionResolver.sendToGoogleAnalytics(
							"Game Screen - Level " + Integer.toString(levelIdx) + " Destroy 50 % Utilized");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen,
							"Game Screen - Level " + Integer.toString(levelIdx) + " Destroy 50 % Utilized");
				}

				// The stored counter and both in-memory counters drop by one only when
				// specialItemSqueezing reports success. A failed use spends nothing but still
				// clears the item state below.
				prefs.putInteger(specialItemCounterKey[directSpecialItemSelectedIdx],
						prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]) - 1);
				prefs.flush();
				directSpecialItemCount[directSpecialItemSelectedIdx]--;
				directSpecialItemUsableCount[directSpecialItemSelectedIdx]--;
			}
			// Clearing these flags and the highlighted path ends the special-item request whether
			// or not it succeeded.
			processingSpecialPowerRequest = false;
			specialItemTouchDown = false;
			allPossiblePath.clear();
		} else if (startX == endX && startY == endY) {
			return;
		} else {
			this.endX = endX;
			this.endY = endY;
			shortestPath = bfsAlgo.getShortestPath(startX, startY, this.endX, this.endY, wallLayerCell,
					cellManager.isAnyWallLeft());

			// The BFS result starts after the origin, so the start cell is prepended to give
			// moveBall the whole route, origin first.
			List<CellGrid> newShortestPath = new ArrayList<CellGrid>();
			CellGrid start = new CellGrid(startX, startY);
			newShortestPath.add(start);
			newShortestPath.addAll(shortestPath);

			List<CellGrid> allPath = cellManager.getMasterGrid();
			int count = 0;
			// Copies screen coordinates from the master grid onto each path cell matched by row
			// and column. count stops the outer scan once every path cell has been filled. A cell
			// with no match keeps its coordinates as built.
			for (int i = 0; i < allPath.size(); i++) {
				for (int j = 0; j < newShortestPath.size(); j++) {
					CellGrid path = allPath.get(i);
					CellGrid newPath = newShortestPath.get(j);

					if (path.getRow() == newPath.getRow() && path.getCol() == newPath.getCol()) {
						newPath.setColCoordinate(path.getColCoordinate());
						newPath.setRowCoordinate(path.getRowCoordinate());
						count++;
						break;
					}
				}
				if (count == newShortestPath.size()) {
					break;
				}
			}
			ballManager.moveBall(actionBall, destinationBall, newShortestPath);
			bfsAlgo.cleanPath();
			return;
		}
	}

	private void setGameTextures() {
		setLevelNumberTexture();
		setMovesTimesTexture();
		setSpecialItemTexture();
		// The level's time-hurdle switch picks whether the counter sprite shows time or moves
		// left.
		if (dm.getTimeHurdleSwitch(levelIdx)) {
			movesTimesLeftFittingSprite = game.timesLeftFittingSprite;
		} else {
			movesTimesLeftFittingSprite = game.movesLeftFittingSprite;
		}
		// A 1x1 dark translucent pixel, presumably stretched as an overlay. Nearest filtering
		// keeps its one colour flat when scaled.
		singlePixelPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		singlePixelPixmap.setColor(0.129f, 0.129f, 0.129f, 0.7f);
		singlePixelPixmap.fill();
		// The final true lets the texture dispose the pixmap with it.
		PixmapTextureData textureData = new PixmapTextureData(singlePixelPixmap, Pixmap.Format.RGBA8888, false, false,
				true);
		singlePixelTexture = new Texture(textureData);
		singlePixelTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
	}

	private int[][] BLOCK_CELLS_LEVEL;
}
