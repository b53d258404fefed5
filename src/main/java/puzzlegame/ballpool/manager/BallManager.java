/*
 * Keeps the balls of a grid puzzle board. It seeds the board with coloured balls at random free
 * cells, animates them in, moves a chosen ball cell by cell along a given path, and after each
 * move hands the board to SqueezeBalls to find and clear matches. The board state is the CellGrid
 * list taken from CellManager, which placement, drawing, movement and end-of-move logic all read
 * and write in place. Movement is driven by frames: moveBall only sets up the first path segment,
 * and each later draw call advances the ball until the path ends. At that point the move is
 * counted and matches are resolved; with no match, waiting small balls turn active and new ones
 * are spawned. Nothing is drawn until setGameBoardTweenStatus(true) is called, and the board is
 * drawn only after the opening fly-in ends.
 */
package puzzlegame.ballpool.manager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.SqueezeBalls;
import puzzlegame.tween.SpriteTween;

/**
 * Ball statuses are compared with == in several places, so status arguments must be this class's
 * charA and charS instances, not equal strings made elsewhere.
 */
public class BallManager {
	/**
	 * ball is the ball being moved in the current move; destinationBall is passed on unchanged to
	 * SqueezeBalls when the move ends.
	 */
	private Ball ball, destinationBall;
	/**
	 * Status markers: A balls are active and count toward a full board; S balls are waiting spawn
	 * balls, drawn small and turned into A balls after a move with no match.
	 */
	private String charA = "A";
	private String charS = "S";
	/**
	 * Upper-case colour names select a single colour in addBalls; the lower-case names further
	 * down are the ones read from the breakingBall configuration.
	 */
	private String RED = "RED";
	private String VIOLET = "VIOLET";
	private String GREEN = "GREEN";
	private String PINK = "PINK";
	private String ORANGE = "ORANGE";


	/**
	 * Each colour has a large region for active balls and a small one for spawn balls; the four
	 * item regions mark special items.
	 */
	private TextureRegion RED_BALL, VIOLET_BALL, GREEN_BALL, PINK_BALL, ORANGE_BALL, RED_BALL_SMALL,
	VIOLET_BALL_SMALL, GREEN_BALL_SMALL, PINK_BALL_SMALL, ORANGE_BALL_SMALL,
	DOUBLE_HEAD_ARROW, HAMMER, MAGICWAND, DESTROY_50_PERC;

	/**
	 * Pixels per second on each axis; the constructor replaces this with (speed, speed), so one
	 * frame of 1/60 s moves the ball 20 px.
	 */
	private Vector2 velocity = new Vector2();
	
	private List<CellGrid> shortestPath = new ArrayList<>();
	/**
	 * Pixel coordinates of the current path segment: the cell just left and the cell being headed
	 * for.
	 */
	private float startCol,  startRow, destCol, destRow;
	/**
	 * Current drawn position, advanced each frame and snapped to the cell when a segment finishes.
	 */
	private float moveCol, moveRow;
	private float speed = 1200;
	/**
	 * Index into shortestPath of the cell the ball is heading for; reaching shortestPath.size()
	 * ends the move.
	 */
	private int ballPosIdx = 0;
	private boolean goUp, goDown, goRight, goLeft, moveTheBall, specialItem;
	/**
	 * Filled in prepareBallList from the first six breakingBall names, so breakingBall needs at
	 * least six entries; a name that is not one of the five colours leaves a null slot.
	 */
	private TextureRegion[] breakingBallTexture = new TextureRegion[6];
	public boolean atLeastOneMoveDone;
	/**
	 * totalMoves is lowered by addMoves while totalActualMoves only counts moves; after 10 moves
	 * and addMoves(5) they read 5 and 10.
	 */
	private int totalMoves, totalActualMoves;

	public int SCREEN_WIDTH, SCREEN_HEIGHT;

	private int ballCombination;
	private TextureAtlas gameScreenAtlas;
	private String[] breakingBall;
	private CellManager cellManager;
	/**
	 * Only its length is read, as the number of cells that can never hold a ball in
	 * checkIfGameOver.
	 */
	private int[][] blockCells;

	/**
	 * A layer cell counts as a wall while its layer level is above 0; see isCellWall.
	 */
	private List<LayerCell> wallLayerCell;
	private int[][] toyCells;
	private SqueezeBalls squeezeBalls;

	private int initialBalls, spawnBalls;
	/**
	 * The board list returned by cellManager.getMasterGrid(); every placement, draw and
	 * end-of-move step reads and changes the balls of these cells in place.
	 */
	private List<CellGrid> masterGrid;
	private boolean gameOver, endReached, soundToggle;
	/**
	 * throwBallSprite holds one fly-in sprite per initial ball and smokeSprite one puff per
	 * promoted spawn ball; their sizes are fixed when allocated, so setSpritesForLevel must be
	 * called when initialBalls or spawnBalls change.
	 */
	private Sprite[] throwBallSprite, smokeSprite;
	private Sound smokeSound;
	private int smokeSpriteIdx=0;
	private String wallLayerType;
	/**
	 * Number of coming moves without a match that skip both promotion and spawning; lowered by one
	 * per such move.
	 */
	private int stopSpawnCount;

	/**
	 * Separate managers so the opening fly-in and the smoke puffs are each updated only in their
	 * own draw phase.
	 */
	private TweenManager tweenManagerForInitialBall = new TweenManager();
	private TweenManager tweenManagerForSmoke = new TweenManager();
	private boolean initialBalltweenSetupDone, gameBoardTweenOver;
	/**
	 * Static because the static callbacks below write them, so their values are shared by every
	 * BallManager instance; dispose and setBallTweenReset reset them.
	 */
	private static boolean initialBallTweenOver, smokeTweenOver, smokeTweenSetupDone;
	private static TweenCallback callbackInitialBallTween = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			switch(type) {
			case COMPLETE:
				initialBallTweenOver = true;
				break;
			}
		}
	};
	private static TweenCallback callbackSmokeTween = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			switch(type) {
			case COMPLETE:
				// Clearing the setup flag stops draw from updating and drawing smoke until
				// setSmokeAfterSpawn starts a new puff.
				smokeTweenSetupDone = false; 
				smokeTweenOver = true;
				break;
			}
		}
	};

	//Constants
	private String stringHammer = "hammmer";
	private String stringArrow = "arrow";
	private String stringMagicWand = "magicwand";
	public String stringDestroy50Perc = "destroy50perc";
	
	/**
	 * Lower-case colour keys, matched with equals against breakingBall entries in prepareBallList
	 * and getBallTexture.
	 */
	public String any = "any";
	public String red = "red";
	public String violet = "violet";
	public String green = "green";
	public String orange = "orange";
	public String pink = "pink";
	/**
	 * Palettes for random placement, large regions for active balls and small ones for spawn
	 * balls, filled together in prepareBallList and reshuffled by addBalls on each use.
	 */
	private List<TextureRegion> activeBallList = new ArrayList<>();
	private List<TextureRegion> spawnBallList = new ArrayList<>();
	
	/**
	 * The order of steps matters: textures are looked up before prepareBallList maps names to
	 * them, and squeezeBalls must exist before setBreakingBallTexture forwards to it. The opening
	 * balls are placed with checkForSquare on and toyCells as anchors. Registering the accessor
	 * lets the tween library animate Sprite position, scale and alpha.
	 */
	public BallManager(int screenWidth, int screenHeight, 
			CellManager cellManager, int ballCombination, 
			int initialBalls, int spawnBalls,
			int[][] blockCells, int[][] toyCells,
			String[] breakingBall, TextureAtlas gameScreenAtlas, Sound[] sounds, 
			int toyLayerLevel, List<LayerCell> wallLayerCell, String wallLayerType) {
		SCREEN_WIDTH = screenWidth;
		SCREEN_HEIGHT = screenHeight;
		this.ballCombination = ballCombination;
		this.gameScreenAtlas = gameScreenAtlas;
		this.breakingBall = breakingBall;
		this.cellManager = cellManager;
		this.blockCells = blockCells;
		this.wallLayerCell = wallLayerCell;
		this.toyCells=toyCells;
		this.initialBalls=initialBalls;
		this.spawnBalls=spawnBalls;
		this.wallLayerType=wallLayerType;
		masterGrid = cellManager.getMasterGrid();
		setGameTextures();
		squeezeBalls = new SqueezeBalls(SCREEN_WIDTH, SCREEN_HEIGHT, cellManager.getTotalCol(), cellManager.getTotalRow(),
				gameScreenAtlas, sounds, toyCells, toyLayerLevel, cellManager.getWallLayer(), wallLayerType);
		
		// True means no move is in progress, which isReadyForNextBall reports.
		endReached = true;
		velocity = new Vector2(speed, speed);
		prepareBallList(ballCombination);
		setBreakingBallTexture();
		placeBalls(initialBalls,charA,toyCells, null, true, ballCombination);
		smokeSprite = new Sprite[spawnBalls];
		
		throwBallSprite = new Sprite[initialBalls];
		smokeSound = sounds[0];
		Tween.registerAccessor(Sprite.class, new SpriteTween());
	}

	/**
	 * Three phases, chosen by flags: nothing before the board tween ends; then only the fly-in
	 * sprites until the last of them completes; then smoke, board balls, and either the moving
	 * ball or the squeeze animation. Because updateBallPosition runs from here, a moving ball
	 * advances only while draw is called each frame.
	 */
	public void draw(SpriteBatch batch) {
		if(gameBoardTweenOver && initialBallTweenOver) {
			if(smokeTweenSetupDone && !smokeTweenOver) {
				tweenManagerForSmoke.update(Gdx.graphics.getDeltaTime());
				for(Sprite sprite : smokeSprite) {
					if(sprite!=null) {
						sprite.draw(batch);
					}
				}
			}
			drawBoardBalls(batch);
			
			if(moveTheBall){
				updateBallPosition();
				// showImage takes row before col, so the ball is drawn at x = moveCol+6, y =
				// moveRow+6, the same inset used for active balls on the board.
				showImage(batch,ball.getTextureRegion(),moveRow+6.0f,moveCol+6.0f);
			}else{
				squeezeBalls.draw(batch);
			}
		}else if(gameBoardTweenOver) {
			// The first fly-in frame builds the timelines from the balls now on the grid, so
			// placement must be complete before the board tween is marked over.
			if(!initialBalltweenSetupDone) {
				setupBallTween();
				tweenManagerForInitialBall.update(Gdx.graphics.getDeltaTime());
				for(Sprite sprite : throwBallSprite) {
					// Every slot is drawn without a null check, so the grid must hold exactly
					// initialBalls balls when the timelines are built.
					sprite.draw(batch);
				}
			}else {
				tweenManagerForInitialBall.update(Gdx.graphics.getDeltaTime());
				for(Sprite sprite : throwBallSprite) {
					sprite.draw(batch);
				}
			}
		}
	}

	// Tween types used with SpriteTween: 3 = position, 4 = scale, 8 = alpha
	private void setupBallTween() {
		// Walks the grid in order and gives each ball a sprite starting off the right edge at x =
		// SCREEN_WIDTH, centred vertically on y = 1576. Each sprite grows from 0.1 to full scale
		// in 1.5 s while flying for 2 s to its cell at the +6 inset used when drawing active
		// balls. All timelines start together and last equally long, so the callback on the one at
		// index initialBalls-1 marks the end of all.
		int index=0;
		for(CellGrid cellGrid : masterGrid) {
			if(cellGrid.getBall()!=null) {
				throwBallSprite[index] = new Sprite(cellGrid.getBall().getTextureRegion());
				throwBallSprite[index].setPosition(SCREEN_WIDTH, 1576f-throwBallSprite[index].getHeight()/2);
				if(index == initialBalls-1) {
					Timeline.createSequence()
				    .push(Tween.set(throwBallSprite[index], SpriteTween.SCALE).target(0.1f, 0.1f))
				    .beginParallel()
				        .push(Tween.to(throwBallSprite[index], SpriteTween.SCALE, 1.5f).target(1, 1).ease(TweenEquations.easeInOutElastic))
				        .push(Tween.to(throwBallSprite[index], SpriteTween.POSITION, 2f).target(cellGrid.getColCoordinate()+6.0f, cellGrid.getRowCoordinate()+6.0f).ease(TweenEquations.easeInOutElastic.a(.5f).p(.7f)))
				    .end().setCallback(callbackInitialBallTween).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManagerForInitialBall);
				}else {
					Timeline.createSequence()
				    .push(Tween.set(throwBallSprite[index], SpriteTween.SCALE).target(0.1f, 0.1f))
				    .beginParallel()
				        .push(Tween.to(throwBallSprite[index], SpriteTween.SCALE, 1.5f).target(1, 1).ease(TweenEquations.easeInOutElastic))
				        .push(Tween.to(throwBallSprite[index], SpriteTween.POSITION, 2f).target(cellGrid.getColCoordinate()+6.0f, cellGrid.getRowCoordinate()+6.0f).ease(TweenEquations.easeInOutElastic.a(.5f).p(.7f)))
				    .end().start(tweenManagerForInitialBall);
				}
				index++;
			}
		}
		initialBalltweenSetupDone =true;
	}
	
	private void drawBoardBalls(SpriteBatch batch) {
		for(CellGrid cellGrid : masterGrid) {
			if(cellGrid.getBall()!=null) {
				// Spawn balls are drawn with a 27.5 px inset and active balls with a 6 px inset; a
				// ball whose status is another string instance is not drawn.
				if(cellGrid.getBall().getStatus() == charS) {
					showImage(batch,cellGrid.getBall().getTextureRegion(),cellGrid.getRowCoordinate()+27.5f,cellGrid.getColCoordinate()+27.5f);
				}else if(cellGrid.getBall().getStatus() == charA) {
					showImage(batch,cellGrid.getBall().getTextureRegion(),cellGrid.getRowCoordinate()+6.0f,cellGrid.getColCoordinate()+6.0f);
				}
			}
		}
	}

	private void showImage(SpriteBatch batch, TextureRegion ball, float row, float col) {
		batch.draw(ball, col, row);
	}
	/*******************GENERATE BALL RANDOMLY & ADD BALLS TO CELL GRID*******************/
	public List<CellGrid> placeBalls(int totalBalls, String status, int[][] specificRowCols, String ballType, boolean checkForSquare, int combination) {
		// When checkForSquare is set, the random placement is repeated until no same-colour 2x2
		// square forms among the newly placed balls. The previous attempt's balls are removed
		// first, because getRandomPositionsForBalls only offers cells without a ball; without the
		// removal, each retry would keep the old balls and lose those cells.
		List<CellGrid> gridCellWithBallList = getRandomPositionsForBalls(totalBalls, masterGrid, specificRowCols, status, ballType, checkForSquare, combination);
		if(checkForSquare) {
			boolean isSquareFormed = checkForSquareInGrid(gridCellWithBallList);
			while(isSquareFormed) {
				for(CellGrid cellGrid : gridCellWithBallList) {
					cellGrid.setBall(null);
				}
				gridCellWithBallList = getRandomPositionsForBalls(totalBalls, masterGrid, specificRowCols, status, ballType, checkForSquare, combination);
				isSquareFormed = checkForSquareInGrid(gridCellWithBallList);
			} 
		}
		int count=0;
		// Copies each chosen cell's ball onto the masterGrid cell with the same row and col,
		// stopping once every chosen cell has been matched.
		for(int i=0;i<masterGrid.size();i++) {
			for(int j=0;j<gridCellWithBallList.size();j++) {
				if((masterGrid.get(i).getRow() == gridCellWithBallList.get(j).getRow()) && (masterGrid.get(i).getCol() == gridCellWithBallList.get(j).getCol())) {
					masterGrid.get(i).setBall(gridCellWithBallList.get(j).getBall());
					count++;
					break;
				}
			}
			if(count == gridCellWithBallList.size()) {
				break;
			}
		}
		return gridCellWithBallList;
	}

	/**
	 * Candidates are the masterGrid cells that have no ball and are not walls, in shuffled order.
	 * The returned cells are those same CellGrid objects, so addBalls sets balls directly on the
	 * board.
	 */
	public List<CellGrid> getRandomPositionsForBalls(int totalBalls, List<CellGrid> masterGrid, int[][] specificRowCols, String status, String ballType,boolean checkForSquare, int combination) {
		int[][] squareGridPos = { {0,0}, {1,0}, {0,1}, {1,1} };
		List<CellGrid> masterGridCopy = new ArrayList<>();
		List<CellGrid> gridPositionForBalls = new ArrayList<>();
		for(CellGrid cellGrid : masterGrid) {
			if(cellGrid.getBall() == null && !isCellWall(cellGrid.getCol(), cellGrid.getRow())) {
				masterGridCopy.add(cellGrid);
			}
		}
		Collections.shuffle(masterGridCopy);
		// Each anchor in specificRowCols is expanded into four cells, with index 0 as col and
		// index 1 as row. For example, {3,5} becomes (3,5), (4,5), (3,6) and (4,6). Cells already
		// taken or walled are skipped silently, and no more than totalBalls cells are taken.
		if(checkForSquare && specificRowCols!=null && specificRowCols.length >0) {
			int index=0;
			int arraySize = specificRowCols.length * squareGridPos.length;
			int[][] updatedSpecificRowCols = new int[arraySize][2];
			for(int i=0;i<specificRowCols.length;i++) {
				for(int j=0;j<squareGridPos.length;j++) {
					updatedSpecificRowCols[index][0] = specificRowCols[i][0]+squareGridPos[j][0];
					updatedSpecificRowCols[index][1] = specificRowCols[i][1]+squareGridPos[j][1];
					index++;
				}
			}
			for(int xy[] : updatedSpecificRowCols) {
				if(gridPositionForBalls.size()==totalBalls) {
					break;
				}
				for(CellGrid cellGrid : masterGridCopy) {
					if(cellGrid.getCol() == xy[0] && cellGrid.getRow() == xy[1]) {
						gridPositionForBalls.add(cellGrid);
						break;
					}
				}
			}
			// Remaining slots are taken from the shuffled candidates, skipping cells already
			// picked through the anchors.
			for(CellGrid cellGrid : masterGridCopy) {
				if(!gridPositionForBalls.contains(cellGrid)) {
					if(gridPositionForBalls.size()==totalBalls) {
						break;
					}else {
						gridPositionForBalls.add(cellGrid);
					}
				}
			}

		}else {
			// Without anchors the first totalBalls shuffled cells are taken; if there are fewer
			// free cells than totalBalls, get throws IndexOutOfBoundsException.
			for(int i=0;i<totalBalls;i++) {
				gridPositionForBalls.add(masterGridCopy.get(i));
			}
		}
		return addBalls(gridPositionForBalls, status, ballType, combination);
	}
	
	/**
	 * Linear scan of the wall layer list; a cell whose layer has been broken down to level 0
	 * counts as free again.
	 */
	private boolean isCellWall(int col, int row) {
		for (LayerCell layerCell : wallLayerCell) {
			if((layerCell.getCol()==col) && (layerCell.getRow()==row)) {
				if(layerCell.getLayerLevel() > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * breakingBall is reduced to its distinct names through a HashSet, so each listed colour gets
	 * one large and one small entry; names other than the five colours are skipped. The lists are
	 * not trimmed, so more distinct names than ballCombination keeps all of them. For example,
	 * breakingBall naming only red and green with ballCombination 4 gives red and green, then
	 * violet and pink from the padding loop.
	 */
	public void prepareBallList(int ballCombination) {
		activeBallList.clear();
		spawnBallList.clear();
		List<String> breakingBallList = Arrays.asList(breakingBall);
		Set<String> set = new HashSet<>(breakingBallList);
		String[] ballArray =  new String[set.size()];
		ballArray = set.toArray(ballArray);
		
		for(int i=0;i<breakingBallTexture.length;i++) {
			breakingBallTexture[i]=getBallTexture(breakingBall[i]);
		}
		
		for(int i=0;i<ballArray.length;i++) {
			if(ballArray[i].equals(red)) {
				activeBallList.add(RED_BALL);
				spawnBallList.add(RED_BALL_SMALL);
			}else if(ballArray[i].equals(violet)) {
				activeBallList.add(VIOLET_BALL);
				spawnBallList.add(VIOLET_BALL_SMALL);
			}else if(ballArray[i].equals(green)) {
				activeBallList.add(GREEN_BALL);
				spawnBallList.add(GREEN_BALL_SMALL);
			}else if(ballArray[i].equals(pink)) {
				activeBallList.add(PINK_BALL);
				spawnBallList.add(PINK_BALL_SMALL);
			}else if(ballArray[i].equals(orange)) {
				activeBallList.add(ORANGE_BALL);
				spawnBallList.add(ORANGE_BALL_SMALL);
			}
		}
		
		// The palette is padded up to ballCombination colours in a fixed order: red, violet,
		// green, pink, orange, the colours addBalls allows for 3, 4 and 5 colours.
		while(activeBallList.size()<ballCombination) {
			if(!isBallAlreadyThere(activeBallList, RED_BALL)) {
				activeBallList.add(RED_BALL);
				spawnBallList.add(RED_BALL_SMALL);
			}else if(!isBallAlreadyThere(activeBallList, VIOLET_BALL)) {
				activeBallList.add(VIOLET_BALL);
				spawnBallList.add(VIOLET_BALL_SMALL);
			}else if(!isBallAlreadyThere(activeBallList, GREEN_BALL)) {
				activeBallList.add(GREEN_BALL);
				spawnBallList.add(GREEN_BALL_SMALL);
			}else if(!isBallAlreadyThere(activeBallList, PINK_BALL)) {
				activeBallList.add(PINK_BALL);
				spawnBallList.add(PINK_BALL_SMALL);
			}else if(!isBallAlreadyThere(activeBallList, ORANGE_BALL)) {
				activeBallList.add(ORANGE_BALL);
				spawnBallList.add(ORANGE_BALL_SMALL);
			}
		}
	}
	
	/**
	 * Returns null for any name other than the five lower-case colours.
	 */
	private TextureRegion getBallTexture(String name) {
		if(name.equals(red)) {
			return RED_BALL;
		}else if(name.equals(violet)) {
			return VIOLET_BALL;
		}else if(name.equals(green)) {
			return GREEN_BALL;
		}else if(name.equals(pink)) {
			return PINK_BALL;
		}else if(name.equals(orange)) {
			return ORANGE_BALL;
		}
		return null;
	}

	/**
	 * Membership test by equals against the regions looked up in setGameTextures; the padding loop
	 * uses it to add only missing colours.
	 */
	private boolean isBallAlreadyThere(List<TextureRegion> ballTypeList, TextureRegion ballTextureRegion) {
		boolean isAlreadyThere=false;
		for(TextureRegion tex : ballTypeList) {
			if(tex.equals(ballTextureRegion)) {
				isAlreadyThere=true;
				break;
			}
		}
		return isAlreadyThere;
	}

	/**
	 * Without ballType, status picks the palette: charA shuffles and uses the large regions, charS
	 * the small ones, and any other status returns null without placing. With ballType, every cell
	 * gets that colour's large region, whatever the status. The colour must be allowed by
	 * combination (red, violet and green for 3, plus pink for 4, plus orange for 5), since an
	 * empty list makes setupGridWithBall throw on its first cell.
	 */
	public List<CellGrid> addBalls(List<CellGrid> gridPositionForBalls, String status, String ballType, int combination) {
		if(ballType == null) {
			if(status == charA) {
				Collections.shuffle(activeBallList);
				setupGridWithBall(gridPositionForBalls ,status, activeBallList);
				return gridPositionForBalls;
			}else if(status == charS) {
				Collections.shuffle(spawnBallList);
				setupGridWithBall(gridPositionForBalls ,status, spawnBallList);
				return gridPositionForBalls;
			}
		}else {
			List<TextureRegion> textureListInterest = new ArrayList<>();
			if(combination == 3) {
				if(ballType.equals(RED)) {
					textureListInterest.add(RED_BALL);
				}else if(ballType.equals(VIOLET)) {
					textureListInterest.add(VIOLET_BALL);
				}else if(ballType.equals(GREEN)) {
					textureListInterest.add(GREEN_BALL);
				}
			}else if(combination == 4) {
				if(ballType.equals(RED)) {
					textureListInterest.add(RED_BALL);
				}else if(ballType.equals(VIOLET)) {
					textureListInterest.add(VIOLET_BALL);
				}else if(ballType.equals(GREEN)) {
					textureListInterest.add(GREEN_BALL);
				}else if(ballType.equals(PINK)) {
					textureListInterest.add(PINK_BALL);
				}
			}else if(combination == 5) {
				if(ballType.equals(RED)) {
					textureListInterest.add(RED_BALL);
				}else if(ballType.equals(VIOLET)) {
					textureListInterest.add(VIOLET_BALL);
				}else if(ballType.equals(GREEN)) {
					textureListInterest.add(GREEN_BALL);
				}else if(ballType.equals(PINK)) {
					textureListInterest.add(PINK_BALL);
				}else if(ballType.equals(ORANGE)) {
					textureListInterest.add(ORANGE_BALL);
				}
			}
			
			setupGridWithBall(gridPositionForBalls ,status, textureListInterest);

			return gridPositionForBalls;
		}
		return null;
	}

	/**
	 * Deals colours round-robin, so the counts per colour differ by at most one: a palette [green,
	 * red, violet] over five cells gives green, red, violet, green, red. The palette is shuffled
	 * before each call, so the starting colour varies.
	 */
	private List<CellGrid> setupGridWithBall(List<CellGrid> gridPositionForBalls, String status, List<TextureRegion> ballTypeList) {
		int index=0;
		for(int i=0;i<gridPositionForBalls.size();i++) {
			gridPositionForBalls.get(i).setBall(new Ball(ballTypeList.get(index), status));
			index++;
			if(index == ballTypeList.size()) {
				index=0;
			}
		}
		return gridPositionForBalls;
	}

	/*******************CHECK FOR 2X2 SQUARE IN GENERATED BALLS*******************/

	private boolean checkForSquareInGrid(List<CellGrid> gridPositionForBalls) {
		/*
		 * 	    * (0 ,0)     * (1, 0)
		 *  	----------------------
		 *  	|     |      |       |
		 *  	----------------------
		 *  	|     |(0,1) |(1,1)  |
		 *  	----------------------
		 */
		//Considering first position as ORIGIN(0,0), checking NW Direction
		int[][] checkForSquareNWDirection = { {0,0}, {-1,0}, {0,1}, {-1,1} }; 
		int[][] checkForSquareNEDirection = { {0,0}, {1,0}, {0,1}, {1,1} }; 
		int[][] checkForSquareSWDirection = { {0,0}, {1,0}, {0,-1}, {1,-1} }; 
		int[][] checkForSquareSEDirection = { {0,0}, {-1,0}, {0,-1}, {-1,-1} };
		

		// For each placed ball, the four offset sets test the four 2x2 squares that have that cell
		// as a corner. Only cells in the given list are looked at, so squares completed by balls
		// already on the board are not detected. Example: red balls at (2,3), (3,3), (2,4) and
		// (3,4) are caught from (2,3) through the NE offsets.
		for(int i=0;i<gridPositionForBalls.size();i++) {
			Ball checkBall = gridPositionForBalls.get(i).getBall();
			if(checkBall!=null) {
				boolean NW_Square = checkSquare(gridPositionForBalls, checkForSquareNWDirection, checkBall, (gridPositionForBalls.get(i).getCol()), (gridPositionForBalls.get(i).getRow()));
				if(NW_Square) {
					System.out.println("Q1 Square Formed");
					return true;
				}else {
					boolean NE_Square = checkSquare(gridPositionForBalls, checkForSquareNEDirection, checkBall, (gridPositionForBalls.get(i).getCol()), (gridPositionForBalls.get(i).getRow()));
					if(NE_Square) {
						System.out.println("Q2 Square Formed");
						return true;
					}else {
						boolean SW_Square = checkSquare(gridPositionForBalls, checkForSquareSWDirection, checkBall, (gridPositionForBalls.get(i).getCol()), (gridPositionForBalls.get(i).getRow()));
						if(SW_Square) {
							System.out.println("Q3 Square Formed");
							return true;
						}else {
							boolean SE_Square = checkSquare(gridPositionForBalls, checkForSquareSEDirection, checkBall, (gridPositionForBalls.get(i).getCol()), (gridPositionForBalls.get(i).getRow()));
							if(SE_Square) {
								System.out.println("Q4 Square Formed");
								return true;
							}
						}
					}

				}
			}
		}
		return false;
	}

	/**
	 * All four offsets must hit a listed cell holding a ball with the same region as checkBall;
	 * the {0,0} offset is the origin itself. Any missing ball or different region ends the test
	 * with false.
	 */
	private boolean checkSquare(List<CellGrid> gridPositionForBalls, int[][] array, Ball checkBall, int originCol, int originRow) {
		for(int i=0;i<array.length;i++) {
			int col = (array[i][0]+originCol);
			int row = (array[i][1]+originRow);
			Ball positionBall = checkIfBallThere(gridPositionForBalls, col, row);
			if(positionBall == null) {
				return false;
			}else {
				if(!isBallMatching(checkBall, positionBall)) {
					return false;
				}
			}
		}
		return true;
	}
	private boolean isBallMatching(Ball checkBall, Ball positionBall) {
		if(checkBall.getTextureRegion().equals(positionBall.getTextureRegion())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first ball at (col,row) among the listed cells, or null when none of them holds
	 * a ball there.
	 */
	public Ball checkIfBallThere(List<CellGrid> gridPositionForBalls, int col, int row) {
		for(CellGrid cellGrid : gridPositionForBalls) {
			if(cellGrid.getRow() == row && cellGrid.getCol() == col) {
				if(cellGrid.getBall()!=null) {
					return cellGrid.getBall();
				}
			}
		}
		return null;
	}

	/**
	 * Besides returning the ball at (col,row) on the board, this sets the flag read by
	 * isSpecialItem. The flag becomes false for a large colour ball and true for a hammer, arrow
	 * or wand. It is left unchanged for any other region, such as a small spawn ball, and when no
	 * ball is found.
	 */
	public Ball checkIfBallThere(int col, int row) {
		for(CellGrid cellGrid : masterGrid) {
			if(cellGrid.getRow() == row && cellGrid.getCol() == col) {
				if(cellGrid.getBall()!=null) {
					if(cellGrid.getBall().getTextureRegion().equals(RED_BALL) ||
							cellGrid.getBall().getTextureRegion().equals(VIOLET_BALL) ||
							cellGrid.getBall().getTextureRegion().equals(GREEN_BALL) ||
							cellGrid.getBall().getTextureRegion().equals(PINK_BALL) ||
							cellGrid.getBall().getTextureRegion().equals(ORANGE_BALL)) {
						specialItem = false;
					}else if(cellGrid.getBall().getTextureRegion().equals(HAMMER) ||
							cellGrid.getBall().getTextureRegion().equals(DOUBLE_HEAD_ARROW) ||
							cellGrid.getBall().getTextureRegion().equals(MAGICWAND)) {
						specialItem = true;
					}
					return cellGrid.getBall();
				}
			}
		}
		return null;
	}
	public boolean isSpecialItem() {
		return specialItem;
	}
	/*******************INITIALIZE BALLS*******************/
	private void setGameTextures() {
		// Must run before prepareBallList and any placement, since those read these fields;
		// TextureAtlas.findRegion returns null for a name the atlas lacks.
		RED_BALL = gameScreenAtlas.findRegion("redball");
		VIOLET_BALL = gameScreenAtlas.findRegion("violetball");
		PINK_BALL = gameScreenAtlas.findRegion("pinkball");
		GREEN_BALL = gameScreenAtlas.findRegion("greenball");
		ORANGE_BALL = gameScreenAtlas.findRegion("orangeball");

		RED_BALL_SMALL = gameScreenAtlas.findRegion("redballsmall");
		VIOLET_BALL_SMALL = gameScreenAtlas.findRegion("violetballsmall");
		PINK_BALL_SMALL = gameScreenAtlas.findRegion("pinkballsmall");
		ORANGE_BALL_SMALL = gameScreenAtlas.findRegion("orangeballsmall");
		GREEN_BALL_SMALL = gameScreenAtlas.findRegion("greenballsmall");

		HAMMER = gameScreenAtlas.findRegion("hammer");
		DOUBLE_HEAD_ARROW = gameScreenAtlas.findRegion("doubleheadarrow");
		MAGICWAND = gameScreenAtlas.findRegion("magicwand");
		DESTROY_50_PERC = gameScreenAtlas.findRegion("destroy50percbig");
	}

	/*******************ANIMATE BALL MOVEMENT*******************/
	public void moveBall(Ball ball, Ball destinationBall, List<CellGrid> shortestPath) {
		this.ball = ball;
		this.destinationBall = destinationBall;
		this.shortestPath = shortestPath;
		// The first path cell is the ball's start; emptying it stops drawBoardBalls from drawing
		// the ball there while the moving copy is drawn. The path needs at least two cells, since
		// the first segment ends at index 1.
		for(int i=0;i<masterGrid.size();i++) {
			if(masterGrid.get(i).getRow() == shortestPath.get(0).getRow() && masterGrid.get(i).getCol() == shortestPath.get(0).getCol()) {
				masterGrid.get(i).setBall(null);
				break;
			}
		}

		ballPosIdx = 0;
		startCol = shortestPath.get(ballPosIdx).getColCoordinate();
		startRow = shortestPath.get(ballPosIdx).getRowCoordinate();
		ballPosIdx++;
		destCol = shortestPath.get(ballPosIdx).getColCoordinate();
		destRow = shortestPath.get(ballPosIdx).getRowCoordinate();
		moveCol = startCol;
		moveRow = startRow;
		moveTheBall = true;
		endReached = false;
		// This first advance uses the direction flags left from the previous move; checkDirection
		// then sets them for the new segment before the next frame.
		updateBallPosition();
		checkDirection(moveCol, moveRow, destCol, destRow);
	}

	/**
	 * Called once per frame from draw while moveTheBall is set. While endReached is false, it
	 * advances the ball and moves on to the next segment each time one finishes; reaching the last
	 * cell places the ball and resolves the board. The frame after that takes the endReached
	 * branch, which stops the drawing, counts the move and checks for a full board.
	 */
	private void updateBallPosition() {
		if(endReached){
			moveTheBall=false;
			atLeastOneMoveDone = true;
			totalMoves++;
			totalActualMoves++;
			if(checkIfGameOver()) {
				gameOver=true;
			}
		}else{
			advanceAlongDirections();
			if(checkMovementDone()){
				// The segment is done, so the reached cell becomes the new start and the position
				// snaps to it, dropping any overshoot. On the last cell, dest repeats that cell,
				// so checkDirection clears every flag.
				startCol = shortestPath.get(ballPosIdx).getColCoordinate();
				startRow = shortestPath.get(ballPosIdx).getRowCoordinate();
				ballPosIdx++;
				if(ballPosIdx == shortestPath.size()) {
					destCol = shortestPath.get(ballPosIdx-1).getColCoordinate();
					destRow = shortestPath.get(ballPosIdx-1).getRowCoordinate();
				}else {
					destCol = shortestPath.get(ballPosIdx).getColCoordinate();
					destRow = shortestPath.get(ballPosIdx).getRowCoordinate();
				}
				moveCol = startCol;
				moveRow = startRow;
				checkDirection(moveCol, moveRow, destCol, destRow);
				// ballPosIdx equals shortestPath.size() here, so it is set back to the last index
				// to address the destination cell.
				if(ballPosIdx > shortestPath.size()-1) {
					endReached=true;
					if(ballPosIdx >= shortestPath.size()-1) {
						ballPosIdx=shortestPath.size()-1;
					}

					for(int i=0;i<masterGrid.size();i++) {
						if(masterGrid.get(i).getRow() == shortestPath.get(ballPosIdx).getRow() && masterGrid.get(i).getCol() == shortestPath.get(ballPosIdx).getCol()) {
							// Special items are not placed on the grid
							if(!(ball.getTextureRegion().equals(HAMMER)) && !(ball.getTextureRegion().equals(DOUBLE_HEAD_ARROW)) && !(ball.getTextureRegion().equals(MAGICWAND))) {
								masterGrid.get(i).setBall(ball);
							}
							// If the ball now in the destination cell is a spawn ball, its status
							// becomes active while its small region is kept.
							if(masterGrid.get(i).getBall()!=null && masterGrid.get(i).getBall().getStatus() == charS) {
								masterGrid.get(i).getBall().setStatus(charA);
							}
						}
					}
					// Squeeze drawing is switched off while this block changes the board and
					// switched back on at its end. The last four arguments are the pixel
					// coordinates of the first and last grid cells.
					squeezeBalls.setStartDraw(false);
					boolean matchSqueezed = squeezeBalls.matchBallAndSqueeze(cellManager.getCellRow(), cellManager.getCellCol(), ball, destinationBall, masterGrid,
							masterGrid.get(0).getColCoordinate(), masterGrid.get(0).getRowCoordinate(), masterGrid.get(masterGrid.size()-1).getColCoordinate(), masterGrid.get(masterGrid.size()-1).getRowCoordinate());
					if(matchSqueezed) {
						//Check if either of the active balls are left zero, then add a ball
						int inactiveRedBallCnt=0;
						int activeRedBallCnt=0;
						int inactiveVioletBallCnt=0;
						int activeVioletBallCnt=0;
						int inactiveGreenBallCnt=0;
						int activeGreenBallCnt=0;
						int inactivePinkBallCnt=0;
						int inactiveOrangeBallCnt=0;
						int activePinkBallCnt=0;
						int activeOrangeBallCnt=0;

						// Counts small (spawn) and large (active) balls of each colour across the
						// board.
						for(int i=0;i<masterGrid.size();i++) {
							if(masterGrid.get(i).getBall()!=null) {
								if(masterGrid.get(i).getBall().getTextureRegion().equals(RED_BALL_SMALL)) {
									inactiveRedBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(VIOLET_BALL_SMALL)) {
									inactiveVioletBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(GREEN_BALL_SMALL)) {
									inactiveGreenBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(PINK_BALL_SMALL)) {
									inactivePinkBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(ORANGE_BALL_SMALL)) {
									inactiveOrangeBallCnt++;
								}


								if(masterGrid.get(i).getBall().getTextureRegion().equals(RED_BALL)) {
									activeRedBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(VIOLET_BALL)) {
									activeVioletBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(GREEN_BALL)) {
									activeGreenBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(PINK_BALL)) {
									activePinkBallCnt++;
								}
								if(masterGrid.get(i).getBall().getTextureRegion().equals(ORANGE_BALL)) {
									activeOrangeBallCnt++;
								}
							}
						}
						// The empty branches mean nothing is added while any colour still has a
						// large ball plus at least one other ball of its colour. Otherwise one
						// large ball goes to a random free cell. Its colour is the first, in the
						// order red, violet, green, pink, orange, that has either exactly one
						// large ball and no small one, or small balls but no large one. Example:
						// one large red and two small violet gives one extra red; an empty board
						// gets none.
						if(((inactiveRedBallCnt>0) && (activeRedBallCnt>0)) || ((activeRedBallCnt>1))) {
						}else if(((inactiveVioletBallCnt>0) && (activeVioletBallCnt>0)) || ((activeVioletBallCnt>1))) {
						}else if(((inactiveGreenBallCnt>0) && (activeGreenBallCnt>0)) || (activeGreenBallCnt>1)) {
						}else if(((inactivePinkBallCnt>0) && (activePinkBallCnt>0)) || (activePinkBallCnt>1)) {
						}else if(((inactiveOrangeBallCnt>0) && (activeOrangeBallCnt>0)) || (activeOrangeBallCnt>1)) {
						}else{
							if(((inactiveRedBallCnt > 0) && (activeRedBallCnt==0)) || ((activeRedBallCnt>0) && (inactiveRedBallCnt==0))) {
								System.out.println("---------------------------------------------");
								System.out.println("inactiveRedBallCnt : "+inactiveRedBallCnt);
								System.out.println("activeRedBallCnt   : "+activeRedBallCnt);
								System.out.println("Placing 1 red ball");
								System.out.println("---------------------------------------------");
								placeBalls(1,charA,null, RED, false, ballCombination);
							}else if(((inactiveVioletBallCnt>0) && (activeVioletBallCnt==0)) || (activeVioletBallCnt>0 && inactiveVioletBallCnt==0)) {
								placeBalls(1,charA,null, VIOLET, false, ballCombination);
							}else if(((inactiveGreenBallCnt>0) && (activeGreenBallCnt==0)) || ((activeGreenBallCnt>0) && (inactiveGreenBallCnt==0))) {
								placeBalls(1,charA,null, GREEN, false, ballCombination);
							}else if(((inactivePinkBallCnt>0) && (activePinkBallCnt==0)) || (activePinkBallCnt>0 && inactivePinkBallCnt==0)) {
								placeBalls(1,charA,null, PINK, false, ballCombination);
							}else if(((inactiveOrangeBallCnt>0) && (activeOrangeBallCnt==0)) || ((activeOrangeBallCnt>0) && (inactiveOrangeBallCnt==0))) {
								placeBalls(1,charA,null, ORANGE, false, ballCombination);
							}
						}

					}else {
						//If NO Match, then transfer S(spawn) balls to A(active) balls, and place new Spawn Balls(i.e. Status Charater is S)
						smokeSpriteIdx=0;
						// While stopSpawnCount is positive, spawn balls are neither promoted nor
						// replaced. Each promoted ball gets its large region and is run through
						// matchBallAndSqueeze at its own cell, with no destination ball and zero
						// bounds; the smoke sound and puff happen only when that call returns
						// false.
						if(stopSpawnCount<=0) { 
							for(int i=0;i<masterGrid.size();i++) {
								if(masterGrid.get(i).getBall()!=null && masterGrid.get(i).getBall().getStatus() == charS) {
									masterGrid.get(i).getBall().setStatus(charA);
									if(masterGrid.get(i).getBall().getTextureRegion().equals(RED_BALL_SMALL)) {
										masterGrid.get(i).getBall().setTextureRegion(RED_BALL);
									}else if(masterGrid.get(i).getBall().getTextureRegion().equals(VIOLET_BALL_SMALL)) {
										masterGrid.get(i).getBall().setTextureRegion(VIOLET_BALL);
									}else if(masterGrid.get(i).getBall().getTextureRegion().equals(GREEN_BALL_SMALL)) {
										masterGrid.get(i).getBall().setTextureRegion(GREEN_BALL);
									}else if(masterGrid.get(i).getBall().getTextureRegion().equals(PINK_BALL_SMALL)) {
										masterGrid.get(i).getBall().setTextureRegion(PINK_BALL);
									}else if(masterGrid.get(i).getBall().getTextureRegion().equals(ORANGE_BALL_SMALL)) {
										masterGrid.get(i).getBall().setTextureRegion(ORANGE_BALL);
									}
									boolean isAreaDone = squeezeBalls.matchBallAndSqueeze(masterGrid.get(i).getRow(), masterGrid.get(i).getCol(), masterGrid.get(i).getBall(), null, masterGrid, 0, 0, 0, 0);
									if(!isAreaDone) {
										playSmokeSound();
										setSmokeAfterSpawn(i);
									}
								}
							}
						}
						// Spawning happens only while the board is not full, and a positive
						// stopSpawnCount is spent instead of spawning. A count of 2 skips the next
						// two non-matching moves; the third promotes and spawns again.
						if(!checkIfGameOver()) {
							if(stopSpawnCount> 0) {
								stopSpawnCount--;
							}else {
								placeBalls(spawnBalls,charS,null, null, false, ballCombination);
							}
						}
					}
					squeezeBalls.setStartDraw(true);
				}
			}
		}
	}
	
	/**
	 * itemName is compared by reference, so it must be one of this class's string instances. Any other
	 * value passes a null ball on to matchBallAndSqueeze.
	 */
	public boolean specialItemSqueezing(int row, int col, String itemName, Ball ball) {
		// Squeeze drawing is switched on before the item is resolved.
		squeezeBalls.setStartDraw(true);
		Ball hammerArrowMagicBall = null;
		if(itemName==stringHammer) {
			hammerArrowMagicBall = new Ball(HAMMER, charA);
		}else if(itemName==stringArrow) {
			hammerArrowMagicBall = new Ball(DOUBLE_HEAD_ARROW, charA);
		}else if(itemName==stringMagicWand) {
			hammerArrowMagicBall = new Ball(MAGICWAND, charA);
		}else if(itemName==stringDestroy50Perc) {
			hammerArrowMagicBall = new Ball(DESTROY_50_PERC, charA);
		}
		// The given ball is passed as the second ball, with the same board bounds that a finished
		// move uses.
		return squeezeBalls.matchBallAndSqueeze(row, col, hammerArrowMagicBall, ball, masterGrid,
				masterGrid.get(0).getColCoordinate(), masterGrid.get(0).getRowCoordinate(), masterGrid.get(masterGrid.size()-1).getColCoordinate(), masterGrid.get(masterGrid.size()-1).getRowCoordinate());
	}

	/**
	 * Each puff starts at full alpha and half scale, centred 59 px right of and above the cell
	 * coordinate, then fades to 0 while growing to 1.3 over 1.5 s. smokeSpriteIdx counts the puffs
	 * of the current move into an array of spawnBalls slots, one per promoted ball.
	 */
	private void setSmokeAfterSpawn(int idx) {
		smokeTweenOver = false; smokeTweenSetupDone = true;
		smokeSprite[smokeSpriteIdx] = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("smoke")));
		smokeSprite[smokeSpriteIdx].setAlpha(1f);
		smokeSprite[smokeSpriteIdx].setScale(0.5f);
		smokeSprite[smokeSpriteIdx].setPosition(masterGrid.get(idx).getColCoordinate()+59.0f-smokeSprite[smokeSpriteIdx].getRegionWidth()/2,
				(masterGrid.get(idx).getRowCoordinate()+59.0f-smokeSprite[smokeSpriteIdx].getRegionHeight()/2));
		// The first puff of the move carries the callback. All puffs of a move start together and
		// run 1.5 s, so its end marks the end of them all.
		if(smokeSpriteIdx == 0) {
			Timeline.createSequence()
			.beginParallel()
			.push(Tween.to(smokeSprite[smokeSpriteIdx], SpriteTween.ALPHA, 1.5f).target(0))
			.push(Tween.to(smokeSprite[smokeSpriteIdx], SpriteTween.SCALE, 1.5f).target(1.3f,1.3f).ease(Quint.OUT))
			.end()  
			.setCallback(callbackSmokeTween).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManagerForSmoke);
		}else {
			Timeline.createSequence()
			.beginParallel()
			.push(Tween.to(smokeSprite[smokeSpriteIdx], SpriteTween.ALPHA, 1.5f).target(0))
			.push(Tween.to(smokeSprite[smokeSpriteIdx], SpriteTween.SCALE, 1.5f).target(1.3f,1.3f).ease(Quint.OUT))
			.end().start(tweenManagerForSmoke);
		}
		smokeSpriteIdx++;
	}
	/**
	 * Game over once active balls reach rows×cols minus standing walls (layer cells minus broken
	 * ones), minus block cells, minus spawnBalls-1. Example: 9×9 with 10 layer cells of which 4
	 * are broken, 3 block cells and spawnBalls 3 gives 81-6-3-2 = 70.
	 */
	private boolean checkIfGameOver() {
		if(getFilledCellCount() >= (cellManager.getTotalRow()*cellManager.getTotalCol())-(wallLayerCell.size()-getWallBrokenCount())-blockCells.length-(spawnBalls-1)) {
			return true;
		}
		return false;
	}

	/**
	 * Counts only active-status balls off wall cells, so spawn balls never push the board toward
	 * game over.
	 */
	public int getFilledCellCount() {
		int count=0;
		for(CellGrid cellGrid : masterGrid) {
			if(cellGrid.getBall()!=null && !isCellWall(cellGrid.getCol(), cellGrid.getRow()) && cellGrid.getBall().getStatus() == charA){
				count++;
			}
		}
		return count;
	}
	/**
	 * A segment is done once the position has reached or passed the target on both axes in the
	 * direction of travel; the axis that does not move already equals its target.
	 */
	private boolean checkMovementDone(){
		if(goRight || goUp){
			if(moveCol >= destCol && moveRow >= destRow){
				return true;
			}
		}
		if(goLeft || goDown){
			if(moveCol <= destCol && moveRow <= destRow){
				return true;
			}
		}
		return false;
	}
	/**
	 * For a step between adjacent cells one axis is equal, so both of its flags are cleared, and
	 * the other axis raises the flag toward the target.
	 */
	private void checkDirection(float moveCol, float moveRow, float destCol, float destRow){
		if(moveCol >= destCol){
			goLeft = true;
		}
		if(moveCol <= destCol){
			goRight = true;
		}
		if(moveCol == destCol){
			goLeft = false;
			goRight = false;
		}

		if(moveRow >= destRow){
			goDown = true;
		}
		if(moveRow <= destRow){
			goUp = true;
		}
		if(moveRow == destRow){
			goUp = false;
			goDown = false;
		}
	}
	/**
	 * The per-frame step is speed times frame time. A 60 px segment at 1200 px/s with 1/60 s
	 * frames is covered in three frames (20, 40, 60), after which checkMovementDone reports it
	 * done.
	 */
	private void advanceAlongDirections(){
		if(goLeft){
			moveCol -= velocity.x*Gdx.graphics.getDeltaTime();
		}
		if(goRight){
			moveCol += velocity.x*Gdx.graphics.getDeltaTime();
		}
		if(goUp){
			moveRow += velocity.y*Gdx.graphics.getDeltaTime();
		}
		if(goDown){
			moveRow -= velocity.y*Gdx.graphics.getDeltaTime();
		}
	}
	/**
	 * False from moveBall until the final cell is reached, and it stays false after
	 * stopBallMovement.
	 */
	public boolean isReadyForNextBall() {
		return endReached;
	}

	public void setBlockCells(int[][] blockCells) {
		this.blockCells = blockCells; 
	}

	public void setToyCells(int[][] toyCells) {
		this.toyCells = toyCells; 
		squeezeBalls.setToyCells(toyCells);
	}

	/**
	 * Only stores the names; prepareBallList and then setBreakingBallTexture must run before the
	 * palettes and the regions handed to squeezeBalls change.
	 */
	public void setBreakingBalls(String[] breakingBall) {
		this.breakingBall = breakingBall;
	}

	public void setToyDestXY(float destX, float destY) {
		squeezeBalls.setToyDestXY(destX, destY);
	}

	/**
	 * Set when a finished move leaves the board full; only the setter clears it.
	 */
	public boolean getGameOverStatus() {
		return gameOver;
	}

	public void setGameOverStatus(boolean gameOver) {
		this.gameOver=gameOver;
	}

	/**
	 * Score and goal counters live in squeezeBalls; this and the following getters and resets
	 * forward to it.
	 */
	public int getScore() {
		return squeezeBalls.getScore();
	}
	public void resetScore() {
		squeezeBalls.resetScore();
	}
	public int getSquareMatchCount() {
		return squeezeBalls.getSquareMatchCount();
	}
	public int getRectangleMatchCount() {
		return squeezeBalls.getRectangleMatchCount();
	}
	public int getToyRevealedCount() {
		return squeezeBalls.getToyRevealedCount();
	}
	public int getWallBrokenCount() {
		return squeezeBalls.getWallBrokenCount();
	}
	public boolean isAllWallBroken() {
		return squeezeBalls.isAllWallBroken();
	}
	public void setAllWallBrokenFlag(boolean allWallBroken) {
		squeezeBalls.setAllWallBrokenFlag(allWallBroken);
	}
	public int getPlusMatchCount() {
		return squeezeBalls.getPlusMatchCount(); 
	}
	public int getCrossMatchCount() {
		return squeezeBalls.getCrossMatchCount(); 
	}
	public void resetGoalCount() {
		squeezeBalls.resetGoalCount();
	}
	public void resetIndividualToyCellsBurstPoint() {
		squeezeBalls.resetIndividualToyCellsBurstPoint();
	}
	public int getMoves() {
		return totalMoves;
	}
	public int getActualMoves() {
		return totalActualMoves;
	}

	public void resetMoves() {
		totalMoves=0;
		totalActualMoves=0;
	}
	/**
	 * Granting moves lowers only the displayed move count; totalActualMoves is unchanged.
	 */
	public void addMoves(int moves) {
		totalMoves-=moves;
	}

	public void setGridSizeForLevel(int col, int row) {
		squeezeBalls.setGridSizeForLevel(col,row);
	}

	public void setBreakingBallTexture() {
		squeezeBalls.setBreakingBallTexture(breakingBallTexture);
	}
	/**
	 * Call after setGameBalls, since setupBallTween and setSmokeAfterSpawn index these arrays by
	 * ball count.
	 */
	public void setSpritesForLevel() {
		throwBallSprite = new Sprite[initialBalls];
		smokeSprite = new Sprite[spawnBalls];
	}
	
	/**
	 * Leaves the instance unusable: the grid, path, velocity and helpers are nulled. The static
	 * tween flags are reset for every instance. cellManager.dispose runs before the grid list it
	 * supplied is cleared.
	 */
	public void dispose() {
		moveTheBall=false; gameBoardTweenOver=false; atLeastOneMoveDone = false;
		killTweenManagers(tweenManagerForSmoke);
		killTweenManagers(tweenManagerForInitialBall);
		initialBalltweenSetupDone=false; initialBallTweenOver = false; smokeTweenOver = false; smokeTweenSetupDone = false;
		if(cellManager!=null) {
			cellManager.dispose();
			cellManager=null;
		}
		if(squeezeBalls!=null) {
			squeezeBalls.dispose();
			squeezeBalls=null;
		}
		velocity = null;
		masterGrid.clear(); masterGrid = null;
		shortestPath.clear(); shortestPath= null;
		System.gc();
	}
	
	private void killTweenManagers(TweenManager tweenManager) {
		if(tweenManager!=null) {
			tweenManager.killAll();	
		}
	}

	/**
	 * A move cycle ends only when the path is finished and squeezeBalls reports its animation
	 * over.
	 */
	public boolean isBallMovementCycleOver() {
		if(endReached && squeezeBalls.isSqueezeOver()) {
			return true;
		}
		return false;
	}

	/**
	 * draw renders nothing until this is set true.
	 */
	public void setGameBoardTweenStatus(boolean gameBoardTweenOver) {
		this.gameBoardTweenOver=gameBoardTweenOver;
	}

	/**
	 * Only stops advancing and drawing; endReached is not set, so isReadyForNextBall stays false
	 * and the moving ball is not placed back on the grid.
	 */
	public void stopBallMovement() {
		moveTheBall = false;
	}
	public boolean getBallTweenStatus() {
		return initialBallTweenOver;
	}
	/**
	 * Passing false makes the next draw rebuild the fly-in timelines and wait for them again.
	 */
	public void setBallTweenReset(boolean initialBallTweenStatus) {
		initialBalltweenSetupDone = initialBallTweenStatus;
		initialBallTweenOver = initialBallTweenStatus;
	}

	public void setWallLayerType(String wallLayerType) {
		this.wallLayerType=wallLayerType;
		squeezeBalls.setWallLayerType(wallLayerType);
	}

	/**
	 * Read by isCellWall and by the wall count in checkIfGameOver.
	 */
	public void setWallLayerCell(List<LayerCell> wallLayerCell) {
		this.wallLayerCell = wallLayerCell;
	}
	
	public void setSoundToggleStatus(boolean soundToggle) {
		this.soundToggle = soundToggle;
		squeezeBalls.setSoundToggleStatus(soundToggle);
	}

	/**
	 * Array sizes are not updated here; setSpritesForLevel does that.
	 */
	public void setGameBalls(int initialBalls, int spawnBalls) {
		this.initialBalls=initialBalls;
		this.spawnBalls=spawnBalls;
	}
	private void playSmokeSound() {
		if(soundToggle) {
			smokeSound.play();
		}
	}

	public boolean[] getToyBurstMarker() {
		return squeezeBalls.getToyBurstMarker();
	}
	public List<GridPoint2> getIndividualToyBurstCells(){
		return squeezeBalls.getIndividualToyBurstCells();
	}

	public void setStopSpawnCounter(int stopSpawnCountLevel) {
		stopSpawnCount = stopSpawnCountLevel;
	}
	public int getStopSpawnCounter() {
		return stopSpawnCount;
	}

	public boolean getAtLeastOneMoveDone() {
		return atLeastOneMoveDone;
	}
}
