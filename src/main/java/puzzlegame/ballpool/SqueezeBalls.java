/*
 * Resolves one squeeze on the ball grid and animates the result. matchBallAndSqueeze receives the
 * tapped cell, the ball on hand and the caller's masterGrid. For an ordinary ball, doMatching
 * tries 2x2 squares, then large pluses, then large crosses. Hammer, double-head arrow, magic wand
 * and destroy-50-percent items each pick cells by their own rule. Every chosen cell is copied into
 * burstCellGrid and emptied in masterGrid, or turned into a special item; score, goal counters,
 * toy layers and wall layers are then updated. draw, called each frame after setStartDraw(true),
 * plays the effect chosen by the mode flags and empties burstCellGrid when that effect ends, which
 * isSqueezeOver reports.
 */
package puzzlegame.ballpool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import puzzlegame.ballpool.manager.LayerCell;
import puzzlegame.tween.SpriteTween;

public class SqueezeBalls {
	/**
	 * Running total, raised by rewardPoint for each counted burst cell; only resetScore sets it
	 * back to zero, and resetGoalCount leaves it alone.
	 */
	private int score;
	/**
	 * Points per burst cell, also used to build the number shown on the score balloon.
	 */
	private int rewardPoint = 50;
	/**
	 * Goal counters read through the getters. Each rises only when its pattern matches and the
	 * matching breakingBallTexture slot is null or equals the squeezed ball's region.
	 */
	private int crossMatchCount;
	private int plusMatchCount;
	private int rectangleMatchCount;
	private int squareMatchCount;
	/**
	 * Mode flags set by matchBallAndSqueeze. draw tests hitHammer, fireArrow, magicWand and
	 * destroy50Perc in that order, so only one effect plays per frame. hitHammer and fireArrow
	 * clear themselves when their animation finishes, after which draw falls back to the default
	 * burst drawing.
	 */
	private boolean fireArrow;
	/**
	 * Nothing at all is drawn until setStartDraw(true) is called.
	 */
	private boolean startDraw;
	private boolean hitHammer;
	private boolean magicWand;
	private boolean destroy50Perc;
	/**
	 * Regions looked up once in setGameTextures. Held items and ball kinds are told apart by
	 * comparing a ball's region with these using equals.
	 */
	private TextureRegion HAMMER, DOUBLE_HEAD_ARROW, LEFT_ARROW, RIGHT_ARROW, TOP_ARROW, BOTTOM_ARROW;
	private TextureRegion MAGICWAND, DESTROY_50_PERC;
	private TextureRegion RED_BALL, GREEN_BALL, VIOLET_BALL, PINK_BALL, ORANGE_BALL;
	private TextureRegion FIRE_LEFT, FIRE_RIGHT, FIRE_TOP, FIRE_BOTTOM;
	private TextureRegion PLUS_TEN, MAGICSTARS;
	/**
	 * These flags are static, so every instance shares them, and the static tween callbacks below
	 * set them; dispose resets them. callbackBalloonScoreTweenDone starts true so that no balloon
	 * shows before the first squeeze.
	 */
	private static boolean callbackBalloonScoreTweenDone = true;
	private static boolean callBackToyTweenDone;
	private static boolean callBackBlinkBallDone;
	private static boolean doCalcForToySpriteArraySizeDone;
	private static boolean showCellBreakTween;
	/**
	 * Guards that make each effect build its tweens only on the first frame after a squeeze;
	 * matchBallAndSqueeze clears both.
	 */
	private boolean magicTweenSetupOnceDone;
	private boolean destroy50PercTweenSetupOnceDone;
	/**
	 * Per-squeeze animation progress. upDone is the current swing direction of the hammer; the
	 * four arrow flags mark which fire arrows have reached the grid edge.
	 */
	private boolean upDone, leftArrowDone, rightArrowDone, topArrowDone, bottomArrowDone;
	/**
	 * Screen position of the tapped cell, filled in by setActionCoordinates.
	 */
	private float actionColCoordinate, actionRowCoordinate;
	/**
	 * Grid edge coordinates passed into matchBallAndSqueeze; the fire arrows stop when they reach
	 * them.
	 */
	private float endBoundaryColCoord, endBoundaryRowCoord, startBoundaryColCoord, startBoundaryRowCoord;
	/**
	 * Current arrow positions. Each frame they move by arrowSpeed times the frame time.
	 */
	private float rowPositionBottomArrow, colPositionLeftArrow, colPositionRightArrow, rowPositionTopArrow;
	/**
	 * Destination of revealed toys, set through setToyDestXY.
	 */
	private float[] toyDestXY = new float[2];
	/**
	 * How far the plus-ten image has risen. At 70 the burst is over and the burst lists are
	 * emptied.
	 */
	private float rowMovementIdx;
	/**
	 * Hammer angle, ball shrink scale and star grow scale. matchBallAndSqueeze resets them for
	 * each squeeze.
	 */
	private float rotate = 1.0f;
	private float scale = 1.0f;
	private float magicScale = 0.3f;
	private Sprite[] toySprite;
	/**
	 * The toy image, loaded on the first toy reveal, shared by every toy sprite and freed in
	 * dispose.
	 */
	private Texture toyTexture;
	private Sprite balloonScoreSprite;
	/**
	 * Five star sprites placed around the screen centre in setGameTextures and animated by
	 * showMagicTween.
	 */
	private Sprite[] magicStarsSprite = new Sprite[5];
	private float[][] magicStarsXY = new float[5][2];
	private Sprite[] blinkBallSprite;
	private Sprite[] breakWallCellSprite;
	/**
	 * The caller's grid, kept by reference from matchBallAndSqueeze. Balls are removed or replaced
	 * in place, so the caller sees every change.
	 */
	private List<CellGrid> masterGrid;
	/**
	 * Cells found by successful pattern checks, kept free of duplicates and later copied into
	 * burstCellGrid.
	 */
	private List<CellGrid> quadCellGrid = new ArrayList<CellGrid>();
	/**
	 * Scratch list filled by checkCells and the item pickers. It must be cleared after a failed
	 * check, or stale cells would be merged into quadCellGrid by the next success.
	 */
	private List<CellGrid> tempQuadCellGrid = new ArrayList<CellGrid>();
	/**
	 * Cells burst by the current squeeze, each with a copy of its ball. This list drives scoring,
	 * toy and wall marking and all burst drawing, and is emptied when the burst animation ends.
	 */
	private List<CellGrid> burstCellGrid = new ArrayList<CellGrid>();
	/**
	 * Wall cells hit by the latest squeeze, each drawn with a break animation.
	 */
	private List<CellGrid> brokenWallList = new ArrayList<CellGrid>();
	/**
	 * Every in-grid cell the hammer covered, whether or not it held a ball. Its first entry
	 * anchors the toy animation for hammer squeezes.
	 */
	private List<CellGrid> hammerCoverageCellGrid = new ArrayList<CellGrid>();
	/**
	 * Status given to every Ball this class creates, and the status the hammer, wand and destroy
	 * items look for.
	 */
	private String charA = "A";
	private String msg;
	/**
	 * Which of the four 2x2 squares around the tapped cell matched. Two adjacent matches at once
	 * produce a hammer.
	 */
	private boolean Q1Match, Q2Match, Q3Match, Q4Match;
	/**
	 * One TweenManager per effect, so each effect's tweens advance only while that effect is drawn
	 * and can be killed on their own.
	 */
	private TweenManager tweenManagerCellBreak = new TweenManager();
	private TweenManager tweenManagerMagic = new TweenManager();
	private TweenManager tweenManagerDestroy50Perc = new TweenManager();
	private TweenManager tweenManagerToy = new TweenManager();
	private TweenManager tweenManagerBalloonScore = new TweenManager();
	private boolean balloonScoreTweenSetupDone;
	/**
	 * Each wall break timeline carries this callback. The first one to complete hides all break
	 * sprites, because they share the one flag.
	 */
	private static TweenCallback callbackWallBreakTween = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			switch (type) {
			case COMPLETE:
				showCellBreakTween = false;
				break;
			}
		}

	};
	/**
	 * Set when any destroy timeline completes; draw then stops drawing the flying balls and drops
	 * the sprite array.
	 */
	private static TweenCallback callbackBallBlinkTween = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			switch (type) {
			case COMPLETE:
				callBackBlinkBallDone = true;
				break;
			}
		}

	};
	/**
	 * Marks the toy flight finished and clears the sizing guard, so the next revealed toy gets a
	 * freshly sized sprite array.
	 */
	private static TweenCallback callbackToyTween = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {

			switch (type) {
			case COMPLETE:
				callBackToyTweenDone = true;
				doCalcForToySpriteArraySizeDone = false;
				break;
			}
		}

	};
	/**
	 * Ends the balloon drawing in showBalloonScore when its timeline completes.
	 */
	private static TweenCallback callbackBalloonScoreTween = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			switch (type) {
			case COMPLETE:
				callbackBalloonScoreTweenDone = true;
				break;
			}
		}

	};
	/**
	 * True when a normal match bursts a cell in column 8. The plus-ten image is then drawn at the
	 * cell's x instead of 70 to its right.
	 */
	private boolean rightBorderBurst;
	/**
	 * Which of the five cells of a small plus or small cross around the tapped cell hold the same
	 * ball. Indexes follow smallPlusPatternMoves and smallCrossPatternMoves.
	 */
	private boolean[] smallPlusPatternFlag = new boolean[5];
	private boolean[] smallCrossPatternFlag = new boolean[5];
	/**
	 * Cells where a toy square was burst. Entries build up across squeezes until
	 * resetIndividualToyCellsBurstPoint is called.
	 */
	private List<GridPoint2> individualToyCellsBurstPoint = new ArrayList<GridPoint2>();
	/**
	 * Each entry is the {col, row} anchor of a toy. The toy covers the anchor and the cells at +1
	 * col, +1 row and both; see markRevealedToys.
	 */
	private int[][] toyCells;
	/**
	 * Per toy: whether it has been revealed, and whether its fly-out tween has been started.
	 */
	private boolean[] toyCellsBurstMarker;
	private boolean[] toyCellsBurstTweenSetupDone;
	/**
	 * Per toy and per each of its four cells: whether the cell was hit at all, and one flag for
	 * each of the levelLayer hits it needs.
	 */
	private boolean[][] individualToyCellsBurstFlag;
	private boolean[][][] individualToyCellsBurstLayerFlag;
	/**
	 * Wall cells with their remaining layer count. markBrokenWalls lowers the count in place
	 * through layerLevelMinus1.
	 */
	private List<LayerCell> wallLayerCell;
	private boolean[] individualWallCellsBurstFlag;
	private boolean[][] individualWallCellsBurstLayerFlag;
	/**
	 * Copies of the wall cells hit by the latest squeeze, holding their layer level from before
	 * the hit; setIndividualWallBurstCells uses it to pick the break image.
	 */
	private List<LayerCell> wallBrokenLayerCell = new ArrayList<LayerCell>();
	private GlyphLayout layout = new GlyphLayout();
	private int totalCol = 0;
	private int totalRow = 0;
	/**
	 * Half swings done by the hammer. It stops after two: one swing down and one back.
	 */
	private int noOfHammerHits = 0;
	private int toyRevealedCount;
	private int wallBrokenCount;
	private boolean allWallsBroken;
	private BitmapFont font;
	/**
	 * Goal regions by index: 0 square, 1 hammer pattern, 2 plus, 3 cross, 4 toy reveal, 5 wall
	 * break. A null slot means any ball counts.
	 */
	private TextureRegion[] breakingBallTexture;

	// move offsets are { col, row }
	private int[][] oneStepHammerMoves = new int[][] { { 0, 0 }, { -1, 0 }, { 0, 1 }
			, { +1, 0 }
			, { 0, -1 }
	};

	/**
	 * Each quadrant is the tapped cell plus three neighbours that form a 2x2 square. Q1 reaches
	 * col-1 and row+1, Q2 col+1 and row+1, Q3 col+1 and row-1, Q4 col-1 and row-1.
	 */
	private int[][] Q1Moves = {
			{ 0, 0 }, { -1, 0 }, { 0, 1 }, { -1, 1 } };
	private int[][] Q2Moves = {
			{ 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } };
	private int[][] Q3Moves = {
			{ 0, 0 }, { 1, 0 }, { 0, -1 }, { 1, -1 } };
	private int[][] Q4Moves = {
			{ 0, 0 }, { -1, 0 }, { 0, -1 }, { -1, -1 } };

	/**
	 * Arrow travel per second, multiplied by the frame time. At 60 frames per second an arrow
	 * moves about 11.7 per frame.
	 */
	private int arrowSpeed = 700;
	/**
	 * The small plus is the centre and its four orthogonal neighbours; the small cross is the
	 * centre and its four diagonal neighbours. Their order fixes the meaning of each flag index.
	 */
	private int[][] smallPlusPatternMoves = new int[][] { { 0, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }, { 1, 0 } };
	private int[][] smallCrossPatternMoves = new int[][] { { 0, 0 }, { -1, 1 }, { 1, 1 }, { 1, -1 }, { -1, -1 } };

	/**
	 * Wall type names compared with wallLayerType. Only MARBLE and STONE have break images, and
	 * only MARBLE and WOOD have sounds.
	 */
	private String GLASS = "Glass";
	private String STONE = "Stone";
	private String MARBLE = "Marble";
	private String WOOD = "Wood";
	private String wallLayerType;

	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;
	/**
	 * How many hits a toy cell needs before it counts. It sizes the toy layer flags, so it must be
	 * set before setToyCells runs.
	 */
	private int levelLayer;

	private boolean soundToggle;

	/**
	 * Source of every sprite region, including the wall break images looked up at break time.
	 */
	private TextureAtlas gameScreenAtlas;
	private Sound toySound, burstSound, hammerSound, fireSound, magicSound, glassBreakSound, woodBreakSound;

	/**
	 * squeezeSounds must hold at least eight entries; index 0 is not read here. levelLayer is
	 * stored before setToyCells because it sizes the toy layer flags. The font is generated once
	 * at size 55 from data/font.ttf, and the generator is freed at once. Registering SpriteTween
	 * lets Tween drive Sprite values through the integer tween types used by the timelines below.
	 */
	public SqueezeBalls(int screenWidth, int screenHeight, int col, int row, TextureAtlas gameScreenAtlas, Sound[] squeezeSounds,
			int[][] toyCells, int levelLayer, List<LayerCell> wallLayerCell, String wallLayerType) {
		this.SCREEN_WIDTH = screenWidth;
		this.SCREEN_HEIGHT = screenHeight;
		this.levelLayer = levelLayer;
		this.gameScreenAtlas = gameScreenAtlas;
		this.totalCol = col;
		this.totalRow = row;
		this.wallLayerType = wallLayerType;

		setToyCells(toyCells);
		setWallCells(wallLayerCell);

		toySound = squeezeSounds[1];
		burstSound = squeezeSounds[2];
		hammerSound = squeezeSounds[3];
		fireSound = squeezeSounds[4];
		magicSound = squeezeSounds[5];
		glassBreakSound = squeezeSounds[6];
		woodBreakSound = squeezeSounds[7];

		// The font is owned by this instance and freed in dispose.
		FreeTypeFontGenerator fontgen = new FreeTypeFontGenerator(Gdx.files.internal("data/font.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter fontparam = new FreeTypeFontGenerator.FreeTypeFontParameter();
		fontparam.size = 55;
		font = fontgen.generateFont(fontparam);
		fontgen.dispose();
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		setGameTextures();

		// Registration is global to the tween engine, so each new instance registers the accessor
		// again.
		Tween.registerAccessor(Sprite.class, new SpriteTween());
	}

	/**
	 * Per-frame entry point. After the mode-specific effect, the toy, balloon and wall break
	 * drawing run every frame whatever the mode, each gated by its own flags.
	 */
	public void draw(SpriteBatch spriteBatch) {
		if (startDraw) {
			if (hitHammer) {
				showStarsAndTens(spriteBatch);
				showImageRotate(spriteBatch, HAMMER, actionColCoordinate + 6f, actionRowCoordinate + 6f);
			} else if (fireArrow) {
				showStarsAndTens(spriteBatch);
				showImageFireArrow(spriteBatch, actionColCoordinate + 27.5f, actionRowCoordinate + 27.5f);
			} else if (magicWand) {
				showStarsAndTens(spriteBatch);
				if (!magicTweenSetupOnceDone) {
					showMagicTween();
				}
				tweenManagerMagic.update(Gdx.graphics.getDeltaTime());
				for (Sprite sprite : magicStarsSprite) {
					sprite.draw(spriteBatch);
				}
			} else if (destroy50Perc) {
				// On the first destroy frame the flying sprites are built from burstCellGrid, and
				// the burst lists are emptied at once. isSqueezeOver therefore reports done while
				// the balls are still flying.
				if (!destroy50PercTweenSetupOnceDone) {
					setupDestroyTween();
					quadCellGrid.clear();
					burstCellGrid.clear();
					tempQuadCellGrid.clear();
				}
				// All destroy timelines share one flag, so drawing stops when the first of them
				// completes.
				if (!callBackBlinkBallDone) {
					tweenManagerDestroy50Perc.update(Gdx.graphics.getDeltaTime());
					for (Sprite ball : blinkBallSprite) {
						ball.draw(spriteBatch);
					}
				} else {
					blinkBallSprite = null;
				}
			} else {
				showStarsAndTens(spriteBatch);
			}
			showToy(spriteBatch);
			showBalloonScore(spriteBatch);
			showWallBreak(spriteBatch);
		}
	}

	/**
	 * Each ball sprite starts on its cell, offset by 6, and tweens toward (randomX, SCREEN_HEIGHT)
	 * over 4.1 s with Back.OUT while a parallel type 8 tween runs toward 0.27. Balls from the left
	 * half aim between centre-200 and centre, less half the sprite width; balls from the right
	 * half aim between centre and centre+199. Example: SCREEN_WIDTH 720, random 50, sprite width
	 * 100 gives 360+50-200-50 = 160 for a left ball and 410 for a right ball.
	 */
	private void setupDestroyTween() {
		killTweenManagers(tweenManagerDestroy50Perc);
		callBackBlinkBallDone = false;
		blinkBallSprite = new Sprite[burstCellGrid.size()];
		// Debug output of how many balls this effect will animate.
		System.out.println("burstCellGrid.size()  setupDestroyTween(): " + burstCellGrid.size());
		Timeline timeline;
		for (int i = 0; i < burstCellGrid.size(); i++) {
			blinkBallSprite[i] = new Sprite(burstCellGrid.get(i).getBall().getTextureRegion());
			blinkBallSprite[i].setPosition(burstCellGrid.get(i).getColCoordinate() + 6f, burstCellGrid.get(i).getRowCoordinate() + 6f);
			blinkBallSprite[i].setAlpha(1f);
			int randomX = 0;
			if ((burstCellGrid.get(i).getColCoordinate() + 6f) < SCREEN_WIDTH / 2) {
				randomX = ((SCREEN_WIDTH / 2 + getRandInt(200)) - 200) - ((int) blinkBallSprite[i].getWidth() / 2);
			} else {
				randomX = (SCREEN_WIDTH / 2) + getRandInt(200);
			}
			timeline = Timeline.createSequence();
			timeline.beginParallel().push(Tween.to(blinkBallSprite[i], SpriteTween.POSITION, 4.1f).target(randomX, SCREEN_HEIGHT).ease(Back.OUT)).push(Tween.to(blinkBallSprite[i], SpriteTween.ALPHA, 4.35f).target(0.27f).ease(Linear.INOUT)).end();
			timeline.setCallback(callbackBallBlinkTween);
			timeline.setCallbackTriggers(TweenCallback.COMPLETE);
			timeline.start(tweenManagerDestroy50Perc);
		}
		// Set last, so the tweens are built only once per destroy squeeze.
		destroy50PercTweenSetupOnceDone = true;
	}

	/**
	 * breakWallCellSprite was built with one slot per entry of brokenWallList by
	 * setIndividualWallBurstCells, so both share an index. Slots of walls without a break image
	 * stay null and are skipped.
	 */
	private void showWallBreak(SpriteBatch spriteBatch) {
		if (showCellBreakTween && brokenWallList.size() > 0) {
			tweenManagerCellBreak.update(Gdx.graphics.getDeltaTime());
			for (int i = 0; i < brokenWallList.size(); i++) {
				if (breakWallCellSprite[i] != null) {
					breakWallCellSprite[i].draw(spriteBatch);
				}
			}
		}
	}

	/**
	 * Builds one break sprite per broken wall. The image comes from the wall type and the layer
	 * level the cell had before this hit, so a marble cell with three layers shows marblebreak3 on
	 * its first hit. Other wall types get no sprite. Positions are looked up in burstCellGrid,
	 * which still holds this squeeze's cells when markBrokenWalls calls this.
	 */
	public void setIndividualWallBurstCells() {
		breakWallCellSprite = new Sprite[brokenWallList.size()];
		for (int i = 0; i < breakWallCellSprite.length; i++) {
			int layerLevel = getLayerLevel(brokenWallList.get(i).getCol(), brokenWallList.get(i).getRow(), wallBrokenLayerCell);
			System.out.println("wallLayerType : " + wallLayerType);
			System.out.println("layerLevel : " + layerLevel);
			if (wallLayerType == MARBLE) {
				if (layerLevel == 3) {
					breakWallCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("marblebreak3"));
				} else if (layerLevel == 2) {
					breakWallCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("marblebreak2"));
				} else if (layerLevel == 1) {
					breakWallCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("marblebreak1"));
				}
			} else if (wallLayerType == STONE) {
				if (layerLevel == 3) {
					breakWallCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("brickbreak3"));
				} else if (layerLevel == 2) {
					breakWallCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("brickbreak2"));
				} else if (layerLevel == 1) {
					breakWallCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("brickbreak1"));
				}
			}

			// Only cells that got a sprite are positioned and tweened.
			if (breakWallCellSprite[i] != null) {
				float[] coordinate = getCoordinateXY(brokenWallList.get(i).getCol(), brokenWallList.get(i).getRow());
				breakWallCellSprite[i].setPosition(coordinate[0], coordinate[1]);
				setupTweenForWallBreak(i);
			}
		}
		// Turns on showWallBreak until the first break timeline completes.
		showCellBreakTween = true;
	}

	/**
	 * The sprite starts at scale 0.72 and full alpha. After a 0.1 s pause a type 4 tween runs to
	 * 1.75,1.75 over 0.75 s with Quint.OUT, alongside a type 8 tween to 0.9 over 0.5 s.
	 */
	private void setupTweenForWallBreak(int i) {
		breakWallCellSprite[i].setScale(0.72f);
		breakWallCellSprite[i].setAlpha(1f);
		Timeline timeline = Timeline.createSequence();
		timeline.pushPause(0.1f).beginParallel().push(Tween.to(breakWallCellSprite[i], SpriteTween.SCALE, 0.75f).target(1.75f, 1.75f).ease(Quint.OUT)).push(Tween.to(breakWallCellSprite[i], SpriteTween.ALPHA, 0.5f).target(0.9f).ease(Linear.INOUT)).end();
		timeline.setCallback(callbackWallBreakTween);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerCellBreak);
	}

	/**
	 * Finds a cell's screen position in burstCellGrid. A cell that is not found yields {0, 0}.
	 */
	private float[] getCoordinateXY(int col, int row) {
		float[] coordinateXY = new float[2];

		for (CellGrid cg : burstCellGrid) {
			if (col == cg.getCol() && row == cg.getRow()) {
				coordinateXY[0] = cg.getColCoordinate();
				coordinateXY[1] = cg.getRowCoordinate();
				break;
			}
		}
		return coordinateXY;
	}

	/**
	 * Returns -1 when the cell is not listed; that value matches no image branch in
	 * setIndividualWallBurstCells.
	 */
	private int getLayerLevel(int col, int row, List<LayerCell> layerCell) {
		for (LayerCell lc : layerCell) {
			if (col == lc.getCol() && row == lc.getRow()) {
				return lc.getLayerLevel();
			}
		}
		return -1;
	}

	/**
	 * Runs while the balloon timeline is unfinished and builds the tween on the first such frame.
	 * The score text is centred on the sprite's region plus a 10 offset. Example: a region 200
	 * wide, text 60 wide and sprite x 100 give text x 100+10+100-30 = 180.
	 */
	private void showBalloonScore(SpriteBatch spriteBatch) {
		if (callbackBalloonScoreTweenDone == false) {
			if (!balloonScoreTweenSetupDone) {
				balloonScoreTweenSetupDone = true;
				setupBalloonScoreTween();
			}
			tweenManagerBalloonScore.update(Gdx.graphics.getDeltaTime());
			balloonScoreSprite.draw(spriteBatch);
			layout.setText(font, msg);
			font.draw(spriteBatch, msg, balloonScoreSprite.getX() + 10 + (balloonScoreSprite.getRegionWidth() / 2) - layout.width / 2,
					balloonScoreSprite.getY() + 10 + (balloonScoreSprite.getRegionHeight() / 2) + layout.height / 2);
		}
	}

	/**
	 * msg is burstCellGrid.size() times rewardPoint at the moment of the call, so this must run
	 * while burstCellGrid still holds the squeeze. One of two paths is picked at random. Path 0
	 * starts at the left edge and passes a third of the way across; path 1 starts at the right
	 * edge and passes two thirds across. Both then pass the centre at 2.5/3 of the height and end
	 * centred at SCREEN_HEIGHT, along a Catmull-Rom curve over 4.1 s.
	 */
	private void setupBalloonScoreTween() {
		killTweenManagers(tweenManagerBalloonScore);
		msg = Integer.toString(burstCellGrid.size() * rewardPoint);
		int[][][] waypoints = {
				{ { (SCREEN_WIDTH / 3) - (balloonScoreSprite.getRegionWidth() / 2), SCREEN_HEIGHT / 3 },
						{ (SCREEN_WIDTH / 2) - (balloonScoreSprite.getRegionWidth() / 2),
								(int) (SCREEN_HEIGHT * 2.5f / 3) }, { (SCREEN_WIDTH / 2) - (balloonScoreSprite.getRegionWidth() / 2), SCREEN_HEIGHT } },
				{ { ((2 * SCREEN_WIDTH / 3) - (balloonScoreSprite.getRegionWidth() / 2)), SCREEN_HEIGHT / 3 },
						{ (SCREEN_WIDTH / 2) - (balloonScoreSprite.getRegionWidth() / 2),
								(int) (SCREEN_HEIGHT * 2.5f / 3) }, { (SCREEN_WIDTH / 2) - (balloonScoreSprite.getRegionWidth() / 2), SCREEN_HEIGHT } }, };

		int randWay = getRandInt(waypoints.length);

		if (randWay == 0) {
			balloonScoreSprite.setPosition(0, (SCREEN_HEIGHT * 1.1f) / 3 - balloonScoreSprite.getRegionHeight() / 2);
		} else if (randWay == 1) {
			balloonScoreSprite.setPosition(SCREEN_WIDTH, (SCREEN_HEIGHT * 1.1f) / 3 - balloonScoreSprite.getRegionHeight() / 2);
		}
		// Starting tilt; the parallel type 7 tween runs from here toward 21.
		balloonScoreSprite.setRotation(-21f);

		Timeline timeline = Timeline.createSequence();
		timeline
				.beginParallel()
				.push(Tween.to(balloonScoreSprite, SpriteTween.ROTATION, 4.1f).target(21f).ease(Linear.INOUT))
				.push(Tween.to(balloonScoreSprite, SpriteTween.POSITION, 4.1f).waypoint(waypoints[randWay][0][0], waypoints[randWay][0][1]).waypoint(waypoints[randWay][1][0], waypoints[randWay][1][1]).waypoint(waypoints[randWay][2][0], waypoints[randWay][2][1])
						.target(SCREEN_WIDTH / 2 - balloonScoreSprite.getWidth() / 2, SCREEN_HEIGHT).ease(Linear.INOUT).path(TweenPaths.catmullRom)).end();
		timeline.setCallback(callbackBalloonScoreTween);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerBalloonScore);
	}

	/**
	 * Each frame starts a fly-out for every newly revealed toy. calculateToySpriteArraySize sizes
	 * toySprite once for all toys pending at that moment, and toyIdx numbers them in the same
	 * order. The sprites are drawn until the first toy timeline completes, and then the array is
	 * dropped.
	 */
	private void showToy(SpriteBatch spriteBatch) {
		int i = 0;
		int toyIdx = 0;
		for (i = 0; i < toyCellsBurstMarker.length; i++) {
			if (toyCellsBurstMarker[i] && !toyCellsBurstTweenSetupDone[i]) {
				calculateToySpriteArraySize();
				playToySound();
				setupToyTween(toyIdx);
				toyIdx++;
				toyCellsBurstTweenSetupDone[i] = true;
			}
		}
		if (callBackToyTweenDone == false) {
			tweenManagerToy.update(Gdx.graphics.getDeltaTime());
			if (toySprite != null) {
				for (i = 0; i < toySprite.length; i++) {
					toySprite[i].draw(spriteBatch);
				}
			}
		} else {
			toySprite = null;
		}

	}

	/**
	 * Picks a mid waypoint for a curved flight from the first burst cell, or from the first hammer
	 * cell after a hammer squeeze. Above column 1, the waypoint x is half the cell's x. In columns
	 * 0 and 1, rows 6 to 8 add 100, rows 9 and 10 add 50, rows up to 5 add 200, and rows above 10
	 * leave 0. The waypoint y is halfway between the cell's y and toyDestXY. Example: column 0,
	 * row 7, cell x 40 gives a waypoint x of 140.
	 */
	private void setupToyTween(int i) {
		callBackToyTweenDone = false;
		float secondX = 0f;
		float dY = 0f;
		if (hitHammer) {
			dY = hammerCoverageCellGrid.get(0).getRowCoordinate();
			if (hammerCoverageCellGrid.get(0).getCol() > 1) {
				secondX = hammerCoverageCellGrid.get(0).getColCoordinate() / 2;
			} else if (hammerCoverageCellGrid.get(0).getRow() > 5) {
				if (hammerCoverageCellGrid.get(0).getRow() <= 8) {
					secondX = hammerCoverageCellGrid.get(0).getColCoordinate() + 100;
				} else if (hammerCoverageCellGrid.get(0).getRow() <= 10) {
					secondX = hammerCoverageCellGrid.get(0).getColCoordinate() + 50;
				}
			} else {
				secondX = hammerCoverageCellGrid.get(0).getColCoordinate() + 200;
			}
		} else {
			dY = burstCellGrid.get(0).getRowCoordinate();
			if (burstCellGrid.get(0).getCol() > 1) {
				secondX = burstCellGrid.get(0).getColCoordinate() / 2;
			} else if (burstCellGrid.get(0).getRow() > 5) {
				if (burstCellGrid.get(0).getRow() <= 8) {
					secondX = burstCellGrid.get(0).getColCoordinate() + 100;
				} else if (burstCellGrid.get(0).getRow() <= 10) {
					secondX = burstCellGrid.get(0).getColCoordinate() + 50;
				}
			} else {
				secondX = burstCellGrid.get(0).getColCoordinate() + 200;
			}
		}

		Timeline timeline = Timeline.createSequence();
		// The type 4 tween runs to 0.318182 on both axes over 3 s. The same factor shrinks the
		// region size that is subtracted from toyDestXY for the 1.51 s move.
		timeline.beginParallel()
				.push(Tween.to(toySprite[i], SpriteTween.SCALE, 3).target(0.318182f, 0.318182f).ease(Bounce.OUT))
				.push(Tween.to(toySprite[i], SpriteTween.POSITION, 1.51f).waypoint(secondX, dY + (toyDestXY[1] - dY) / 2).target(toyDestXY[0] - (toySprite[i].getRegionWidth() * 0.318182f), toyDestXY[1] - (toySprite[i].getRegionHeight() * 0.318182f)).ease(Linear.INOUT).path(TweenPaths.catmullRom))
				.end();
		timeline.setCallback(callbackToyTween);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerToy);
	}

	/**
	 * Runs once per toy batch; the toy callback clears the guard. It counts toys that are revealed
	 * but not yet tweened and gives each a new sprite from data/toysprite1.png at the first burst
	 * or hammer cell. The position is clamped so the sprite stays inside the screen width and
	 * below the last masterGrid cell's row coordinate plus 118. Example: cell x 650, sprite width
	 * 100, SCREEN_WIDTH 720 gives x 620.
	 */
	private void calculateToySpriteArraySize() {
		if (!doCalcForToySpriteArraySizeDone) {
			doCalcForToySpriteArraySizeDone = true;
			int arraySize = 0;
			int j;
			for (j = 0; j < toyCellsBurstMarker.length; j++) {
				if (toyCellsBurstMarker[j] && !toyCellsBurstTweenSetupDone[j]) {
					arraySize++;
				}
			}
			toySprite = new Sprite[arraySize];

			for (j = 0; j < arraySize; j++) {
				if (toyTexture == null) {
					toyTexture = new Texture(Gdx.files.internal("data/toysprite1.png"));
				}
				toySprite[j] = new Sprite(toyTexture);
				toySprite[j].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				if (hitHammer) {
					float x = hammerCoverageCellGrid.get(0).getColCoordinate();
					float y = hammerCoverageCellGrid.get(0).getRowCoordinate();
					if (x + toySprite[j].getRegionWidth() > SCREEN_WIDTH) {
						x = SCREEN_WIDTH - toySprite[j].getRegionWidth();
					}
					if (y + toySprite[j].getRegionHeight() > masterGrid.get(masterGrid.size() - 1).getRowCoordinate() + 118) {
						y = (masterGrid.get(masterGrid.size() - 1).getRowCoordinate() + 118) - toySprite[j].getRegionHeight();
					}
					toySprite[j].setPosition(x, y);
				} else {
					float x = burstCellGrid.get(0).getColCoordinate();
					float y = burstCellGrid.get(0).getRowCoordinate();
					if (x + toySprite[j].getRegionWidth() > SCREEN_WIDTH) {
						x = SCREEN_WIDTH - toySprite[j].getRegionWidth();
					}
					if (y + toySprite[j].getRegionHeight() > masterGrid.get(masterGrid.size() - 1).getRowCoordinate() + 118) {
						y = (masterGrid.get(masterGrid.size() - 1).getRowCoordinate() + 118) - toySprite[j].getRegionHeight();
					}
					toySprite[j].setPosition(x, y);
				}

			}
		}

	}

	/**
	 * Draws every burst ball shrinking, and over coloured balls the growing stars and the rising
	 * plus-ten. The shared scale, magicScale and rowMovementIdx advance once per cell per frame,
	 * so each step divides by burstCellGrid.size(). For an all-coloured burst, the total advance
	 * per frame then does not depend on how many cells burst. A burst of special items alone has
	 * no plus-ten, so it ends, and the burst lists are emptied, once the shrink is done.
	 */
	private void showStarsAndTens(SpriteBatch spriteBatch) {
		if (!burstCellGrid.isEmpty()) {
			boolean colouredBurst = false;
			for (int i = 0; i < burstCellGrid.size(); i++) {
				showImageScale(spriteBatch, burstCellGrid.get(i).getBall().getTextureRegion(), burstCellGrid.get(i).getColCoordinate() + 6f, burstCellGrid.get(i).getRowCoordinate() + 6f);
				if (isSqueezableBalls(burstCellGrid.get(i).getBall().getTextureRegion())) {
					colouredBurst = true;
					showImageMagicStars(spriteBatch, MAGICSTARS, burstCellGrid.get(i).getColCoordinate(), burstCellGrid.get(i).getRowCoordinate());
					showImageMove(spriteBatch, PLUS_TEN, burstCellGrid.get(i).getColCoordinate(), burstCellGrid.get(i).getRowCoordinate());
				}
			}
			if (!colouredBurst && scale == 0.0f) {
				quadCellGrid.clear();
				burstCellGrid.clear();
				tempQuadCellGrid.clear();
			}
		}
	}

	/**
	 * Gives the five star sprites staggered timelines. Each starts 0.15 s after the previous one
	 * and is rotated 50 degrees more, so star 3 waits 0.45 s at 150 degrees. All start at scale 0
	 * from their fixed positions and run a type 8 tween to 0 and a relative type 4 tween over 2.5
	 * s: 5,5 for the last star and 4,4 for the others.
	 */
	private void showMagicTween() {

		int start = 0;
		float delay = 0.0f;
		float rotate = 0.0f;
		int end = magicStarsSprite.length - 1;
		while (start <= end) {
			if (start == end) {
				magicStarsSprite[start].setScale(0f);
				magicStarsSprite[start].setAlpha(1f);
				magicStarsSprite[start].setRotation(rotate);
				magicStarsSprite[start].setPosition(magicStarsXY[start][0], magicStarsXY[start][1]);

				Timeline timeline = Timeline.createSequence();
				timeline.pushPause(delay)
						.beginParallel()
						.push(Tween.to(magicStarsSprite[start], SpriteTween.ALPHA, 2.5f).target(0f))
						.push(Tween.to(magicStarsSprite[start], SpriteTween.SCALE, 2.5f).targetRelative(5f,
								5f).ease(Quint.OUT)).end();
				timeline.start(tweenManagerMagic);

			} else {
				magicStarsSprite[start].setScale(0f);
				magicStarsSprite[start].setAlpha(1f);
				magicStarsSprite[start].setRotation(rotate);
				magicStarsSprite[start].setPosition(magicStarsXY[start][0], magicStarsXY[start][1]);

				Timeline timeline = Timeline.createSequence();
				timeline
						.pushPause(delay)
						.beginParallel()
						.push(Tween.to(magicStarsSprite[start], SpriteTween.ALPHA, 2.5f).target(0f))
						.push(Tween.to(magicStarsSprite[start], SpriteTween.SCALE, 2.5f).targetRelative(4f, 4f).ease(Quint.OUT)).end();
				timeline.start(tweenManagerMagic);

			}

			delay += 0.15f;
			rotate += 50f;
			start++;

		}
		magicTweenSetupOnceDone = true;
	}

	/**
	 * True only for the five coloured balls; special items and any other region give false.
	 */
	private boolean isSqueezableBalls(TextureRegion txtReg) {
		if (txtReg.equals(RED_BALL) || txtReg.equals(VIOLET_BALL) || txtReg.equals(GREEN_BALL) || txtReg.equals(PINK_BALL) || txtReg.equals(ORANGE_BALL)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Each frame moves four arrows outward from the tapped cell and stretches a fire strip from
	 * the cell to each arrow. Left and bottom stop at the start boundary; right and top stop at
	 * the end boundary plus 118 minus 63. New sprites are made every frame. fireArrow clears once
	 * all four are done, and draw then falls back to the plain burst drawing.
	 */
	private void showImageFireArrow(SpriteBatch spriteBatch, float x, float y) {
		if (!leftArrowDone) {

			colPositionLeftArrow -= Gdx.graphics.getDeltaTime() * arrowSpeed;
			Sprite leftArrowSprite = new Sprite(LEFT_ARROW);
			leftArrowSprite.setPosition(colPositionLeftArrow, y);
			leftArrowSprite.draw(spriteBatch);

			Sprite fireLeftSprite = new Sprite(FIRE_LEFT);
			fireLeftSprite.setBounds(colPositionLeftArrow + 54f, y, x - colPositionLeftArrow, FIRE_LEFT.getRegionHeight());
			fireLeftSprite.draw(spriteBatch);

			if (colPositionLeftArrow <= startBoundaryColCoord) {
				leftArrowDone = true;
			}
		}
		if (!rightArrowDone) {
			colPositionRightArrow += Gdx.graphics.getDeltaTime() * arrowSpeed;
			Sprite rightArrowSprite = new Sprite(RIGHT_ARROW);
			rightArrowSprite.setPosition(colPositionRightArrow, y);
			rightArrowSprite.draw(spriteBatch);

			Sprite fireRightSprite = new Sprite(FIRE_RIGHT);
			fireRightSprite.setBounds(x, y, colPositionRightArrow - x, FIRE_RIGHT.getRegionHeight());
			fireRightSprite.draw(spriteBatch);

			if (colPositionRightArrow >= endBoundaryColCoord + 118 - 63) {
				rightArrowDone = true;
			}
		}
		if (!topArrowDone) {
			rowPositionTopArrow += Gdx.graphics.getDeltaTime() * arrowSpeed;

			Sprite topArrowSprite = new Sprite(TOP_ARROW);
			topArrowSprite.setPosition(x, rowPositionTopArrow);
			topArrowSprite.draw(spriteBatch);

			Sprite fireTopSprite = new Sprite(FIRE_TOP);
			fireTopSprite.setBounds(x, y, FIRE_TOP.getRegionWidth(), rowPositionTopArrow - y);
			fireTopSprite.draw(spriteBatch);

			if (rowPositionTopArrow >= endBoundaryRowCoord + 118 - 63) {
				topArrowDone = true;
			}
		}
		if (!bottomArrowDone) {
			rowPositionBottomArrow -= Gdx.graphics.getDeltaTime() * arrowSpeed;
			Sprite bottomArrowSprite = new Sprite(BOTTOM_ARROW);
			bottomArrowSprite.setPosition(x, rowPositionBottomArrow);
			bottomArrowSprite.draw(spriteBatch);

			Sprite fireBottomSprite = new Sprite(FIRE_BOTTOM);
			fireBottomSprite.setBounds(x, rowPositionBottomArrow + 54f, FIRE_BOTTOM.getRegionWidth(), y - rowPositionBottomArrow);
			fireBottomSprite.draw(spriteBatch);

			if (rowPositionBottomArrow <= startBoundaryRowCoord) {
				bottomArrowDone = true;
			}

		}
		if (leftArrowDone && rightArrowDone && topArrowDone && bottomArrowDone) {
			fireArrow = false;
		}
	}

	/**
	 * Swings the hammer. The angle drops 12 per frame while at or above -90, then rises 18 per
	 * frame while at or below 0, and each turn counts one hit. From 0 it takes 8 steps to reach
	 * -96 and 6 steps to return to 12. After two hits hitHammer clears, though the final sprite is
	 * still drawn that frame.
	 */
	private void showImageRotate(SpriteBatch spriteBatch, TextureRegion textRegion, float x, float y) {
		if (noOfHammerHits < 2) {
			if (!upDone) {
				if (rotate >= -90) {
					rotate -= 12.0f;
				} else {
					upDone = true;
					noOfHammerHits++;
				}
			} else {
				if (rotate <= 0) {
					rotate += 18.0f;
				} else {
					upDone = false;
					noOfHammerHits++;
				}
			}
		} else {
			hitHammer = false;
		}

		Sprite sprite = new Sprite(textRegion);
		sprite.setPosition(x, y);
		sprite.setScale(0.9f);
		sprite.setRotation(rotate);
		sprite.draw(spriteBatch);
	}

	/**
	 * Grows from 0.3 to 1 and then stops drawing. For an all-coloured burst the growth totals 1.75
	 * per second, so it takes about 0.4 s.
	 */
	private void showImageMagicStars(SpriteBatch spriteBatch, TextureRegion textRegion, float x, float y) {
		if (magicScale < 1.0f) {
			magicScale += Gdx.graphics.getDeltaTime() * 1.75f / burstCellGrid.size();
			if (magicScale >= 1.0f) {
				magicScale = 1.0f;
			}
			Sprite sprite = new Sprite(textRegion);
			sprite.setPosition(x, y);
			sprite.setScale(magicScale);
			sprite.draw(spriteBatch);
		}
	}

	/**
	 * Shrinks from 1. Once it reaches 0.1 or less it snaps to 0 and later frames skip drawing;
	 * with the same 1.75 rate this takes about 0.51 s.
	 */
	private void showImageScale(SpriteBatch spriteBatch, TextureRegion textRegion, float x, float y) {
		if (scale > 0.0f) {
			scale -= Gdx.graphics.getDeltaTime() * 1.75f / burstCellGrid.size();
			if (scale <= 0.1) {
				scale = 0.0f;
			}
			Sprite sprite = new Sprite(textRegion);
			sprite.setPosition(x, y);
			sprite.setScale(scale);
			sprite.draw(spriteBatch);
		}
	}

	/**
	 * Raises the plus-ten until rowMovementIdx reaches 70, about 0.58 s at 120 per second. The
	 * first call after that empties the burst lists, which ends the burst drawing and makes
	 * isSqueezeOver true.
	 */
	private void showImageMove(SpriteBatch spriteBatch, TextureRegion textRegion, float x, float y) {
		if (rowMovementIdx < 70) {
			rowMovementIdx += Gdx.graphics.getDeltaTime() * 120.0f / burstCellGrid.size();
			Sprite sprite = new Sprite(textRegion);
			if (rightBorderBurst) {
				sprite.setPosition(x, y + 6f + rowMovementIdx);
			} else {
				sprite.setPosition(x + 70.0f, y + 6f + rowMovementIdx);
			}
			sprite.draw(spriteBatch);
		} else {
			quadCellGrid.clear();
			burstCellGrid.clear();
			tempQuadCellGrid.clear();
		}
	}

	/**
	 * Resolves one squeeze: it resets per-squeeze animation state, locates the tapped cell, places
	 * the arrows and branches on the region of the ball on hand. Hammer, arrow and wand return
	 * true only if something burst, having marked toys and walls. Destroy always returns false and
	 * shows no balloon. Any other ball goes to doMatching. squeezedBall, not ballOnHand, is what
	 * specialItemMatching receives.
	 */
	public boolean matchBallAndSqueeze(int row, int col, Ball ballOnHand, Ball squeezedBall, List<CellGrid> masterGrid, float startBoundaryColCoord, float startBoundaryRowCoord, float endBoundaryColCoord, float endBoundaryRowCoord) {
		this.masterGrid = masterGrid;
		this.startBoundaryColCoord = startBoundaryColCoord;
		this.startBoundaryRowCoord = startBoundaryRowCoord;
		this.endBoundaryColCoord = endBoundaryColCoord;
		this.endBoundaryRowCoord = endBoundaryRowCoord;
		this.leftArrowDone = false;
		this.rightArrowDone = false;
		this.topArrowDone = false;
		this.bottomArrowDone = false;
		fireArrow = false;
		magicWand = false;
		destroy50Perc = false;
		magicTweenSetupOnceDone = false;
		destroy50PercTweenSetupOnceDone = false;
		rowMovementIdx = 0.0f;
		scale = 1.0f;
		magicScale = 0.3f;
		hitHammer = false;

		// Must come after masterGrid is stored, because it searches that grid.
		setActionCoordinates(row, col);
		// Arrows start on the tapped cell: right and top begin 118 minus 52 further along than
		// left and bottom.
		rowPositionBottomArrow = actionRowCoordinate;
		rowPositionTopArrow = actionRowCoordinate + 118 - 52;

		colPositionLeftArrow = actionColCoordinate;
		colPositionRightArrow = actionColCoordinate + 118 - 52;

		if (ballOnHand.getTextureRegion().equals(HAMMER)) {
			balloonScoreTweenSetupDone = false;
			callbackBalloonScoreTweenDone = false;
			playHammerSound();
			hitHammer = true;
			noOfHammerHits = 0;
			upDone = false;
			rotate = 0f;
			specialItemMatching(squeezedBall, row, col, HAMMER);
			if (burstCellGrid.size() > 0) {
				markRevealedToys();
				markBrokenWalls();
				return true;
			} else {
				return false;
			}

		} else if (ballOnHand.getTextureRegion().equals(DOUBLE_HEAD_ARROW)) {
			balloonScoreTweenSetupDone = false;
			callbackBalloonScoreTweenDone = false;
			playFireSound();
			fireArrow = true;

			specialItemMatching(squeezedBall, row, col, DOUBLE_HEAD_ARROW);

			if (burstCellGrid.size() > 0) {
				markRevealedToys();
				markBrokenWalls();
				return true;
			} else {
				return false;
			}

		} else if (ballOnHand.getTextureRegion().equals(MAGICWAND)) {
			balloonScoreTweenSetupDone = false;
			callbackBalloonScoreTweenDone = false;
			playMagicSound();
			magicWand = true;

			specialItemMatching(squeezedBall, row, col, MAGICWAND);

			if (burstCellGrid.size() > 0) {
				markRevealedToys();
				markBrokenWalls();
				return true;
			} else {
				return false;
			}
		} else if (ballOnHand.getTextureRegion().equals(DESTROY_50_PERC)) {
			balloonScoreTweenSetupDone = false;
			// Keeping this flag true means no balloon is shown for the destroy item.
			callbackBalloonScoreTweenDone = true;
			playFireSound();
			destroy50Perc = true;
			destroy50PercTweenSetupOnceDone = false;
			specialItemMatching(squeezedBall, row, col, DESTROY_50_PERC);

			return false;
		} else {
			return doMatching(row, col, ballOnHand);
		}

	}

	/**
	 * The hammer checks the tapped cell and its four orthogonal neighbours, skips cells outside
	 * totalCol by totalRow, and bursts those holding a ball with status charA. The arrow bursts
	 * the whole row and column. The wand bursts the tapped cell plus up to nine random balls of
	 * the given ball's region. Destroy bursts half of all charA balls at random.
	 */
	private void specialItemMatching(Ball ballOnHand, int row, int col, TextureRegion special) {
		if (special.equals(HAMMER)) {
			hammerCoverageCellGrid.clear();
			for (int i = 0; i < oneStepHammerMoves.length; i++) {
				int tempRow = oneStepHammerMoves[i][1] + row;
				int tempCol = oneStepHammerMoves[i][0] + col;

				if (tempRow > totalRow - 1 || tempRow < 0 || tempCol > totalCol - 1 || tempCol < 0)
					continue;
				// This call also records the cell in hammerCoverageCellGrid, even when it is
				// empty.
				CellGrid occupiedCell = checkIfBallThereForHammer(tempRow, tempCol);
				if (occupiedCell == null)
					continue;
				if (occupiedCell.getBall().getStatus() == charA) {
					CellGrid cellGr = new CellGrid(tempCol, tempRow);
					cellGr.setColCoordinate(occupiedCell.getColCoordinate());
					cellGr.setRowCoordinate(occupiedCell.getRowCoordinate());
					cellGr.setBall(occupiedCell.getBall());
					tempQuadCellGrid.add(cellGr);
				}

			}
			updateMasterGridForHammerItem(row, col, tempQuadCellGrid);

		} else if (special.equals(DOUBLE_HEAD_ARROW)) {

			updateMasterGridForPlusItem(row, col);

		} else if (special.equals(MAGICWAND)) {

			// An empty tapped cell makes the wand burst nothing, so matchBallAndSqueeze returns
			// false.
			CellGrid occupiedCell = checkIfBallThere(row, col);
			if (occupiedCell == null) {
				return;
			}
			updateMasterGridForMagicWandItem(row, col, getBurstBallsForMagicWand(ballOnHand, occupiedCell));

		} else if (special.equals(DESTROY_50_PERC)) {

			updateMasterGridForDestroy50Perc(getBurstBallsForDestroy50Perc());
			return;

		}

	}

	/**
	 * Collects every ball with status charA, shuffles them and keeps the first half, rounded down.
	 * With 9 candidates the loop stops once 4 are taken.
	 */
	private List<CellGrid> getBurstBallsForDestroy50Perc() {
		List<CellGrid> destroyPercBalls = new ArrayList<CellGrid>();
		for (CellGrid cg : masterGrid) {
			if (cg.getBall() != null && cg.getBall().getStatus() == charA) {
				CellGrid cgTemp = new CellGrid(cg.getCol(), cg.getRow());
				cgTemp.setColCoordinate(cg.getColCoordinate());
				cgTemp.setRowCoordinate(cg.getRowCoordinate());
				cgTemp.setBall(cg.getBall());
				tempQuadCellGrid.add(cgTemp);
			}
		}
		Collections.shuffle(tempQuadCellGrid);
		for (CellGrid cs : tempQuadCellGrid) {
			if (destroyPercBalls.size() >= (tempQuadCellGrid.size() / 2)) {
				break;
			}
			destroyPercBalls.add(cs);
		}

		return destroyPercBalls;
	}

	/**
	 * The squeezed cell always comes first. Shuffled candidates of the same region fill the list
	 * up to 10, skipping the squeezed cell. With three other matching balls the list holds 4.
	 */
	private List<CellGrid> getBurstBallsForMagicWand(Ball ballOnHand, CellGrid cellSqueezed) {
		List<CellGrid> magicWandBurstBalls = new ArrayList<CellGrid>();
		CellGrid thePointGot = new CellGrid(cellSqueezed.getCol(), cellSqueezed.getRow());
		thePointGot.setColCoordinate(cellSqueezed.getColCoordinate());
		thePointGot.setRowCoordinate(cellSqueezed.getRowCoordinate());
		thePointGot.setBall(cellSqueezed.getBall());
		magicWandBurstBalls.add(thePointGot);

		for (CellGrid cg : masterGrid) {
			if (cg.getBall() != null && cg.getBall().getStatus() == charA && cg.getBall().getTextureRegion().equals(ballOnHand.getTextureRegion())) {
				CellGrid cgTemp = new CellGrid(cg.getCol(), cg.getRow());
				cgTemp.setColCoordinate(cg.getColCoordinate());
				cgTemp.setRowCoordinate(cg.getRowCoordinate());
				cgTemp.setBall(cg.getBall());
				tempQuadCellGrid.add(cgTemp);
			}
		}

		Collections.shuffle(tempQuadCellGrid);

		for (CellGrid cs : tempQuadCellGrid) {
			if (magicWandBurstBalls.size() >= 10) {
				break;
			}
			if (cs.getCol() == thePointGot.getCol() && cs.getRow() == thePointGot.getRow()) {
				continue;
			}
			magicWandBurstBalls.add(cs);
		}
		return magicWandBurstBalls;

	}

	/**
	 * Tries squares first, then pluses, then crosses, and the first that matches wins, so a square
	 * takes precedence over a plus. Toys and walls are marked only when the squeezed ball's region
	 * equals goal slot 4 or 5, or that slot is null.
	 */
	private boolean doMatching(int row, int col, Ball squeezedBall) {
		if (checkSquareAndRectanglePatternExistence(row, col, squeezedBall)) {
			if (checkBallTexture(squeezedBall, breakingBallTexture[4])) {
				markRevealedToys();
			}
			if (checkBallTexture(squeezedBall, breakingBallTexture[5])) {
				markBrokenWalls();
			}
			return true;
		} else if (checkPlusPatternExistence(row, col, squeezedBall)) {
			if (checkBallTexture(squeezedBall, breakingBallTexture[4])) {
				markRevealedToys();
			}
			if (checkBallTexture(squeezedBall, breakingBallTexture[5])) {
				markBrokenWalls();
			}
			return true;
		} else if (checkCrossPatternExistence(row, col, squeezedBall)) {
			if (checkBallTexture(squeezedBall, breakingBallTexture[4])) {
				markRevealedToys();
			}
			if (checkBallTexture(squeezedBall, breakingBallTexture[5])) {
				markBrokenWalls();
			}
			return true;
		} else {
			// Drops cells left over from the failed checks.
			tempQuadCellGrid.clear();
			return false;
		}

	}

	/**
	 * A null goal region means any ball qualifies.
	 */
	private boolean checkBallTexture(Ball squeezedBall, TextureRegion breakingBallTextureRegion) {
		if (breakingBallTextureRegion == null) {
			return true;
		} else {
			if (squeezedBall.getTextureRegion().equals(breakingBallTextureRegion)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * First records which small-cross cells match. Each candidate is a nine-cell X with arms of
	 * length two, given as {col, row} offsets. Example: the first shape is centred at (1,1) and
	 * puts the tapped cell one step down its (-1,-1) arm. Shapes through diagonals 2 and 4 are
	 * tried when both of those neighbours match, then those through 1 and 3, then shapes needing
	 * only one neighbour. A full match bursts its cells and leaves a MAGICWAND on the tapped cell.
	 */
	private boolean checkCrossPatternExistence(int row, int col, Ball ballOnHand) {
		Arrays.fill(smallCrossPatternFlag, false);
		checkCrossCells(ballOnHand, row, col, smallCrossPatternMoves);
		// checkCrossCells adds nothing here; this discards cells left by earlier failed square or
		// plus checks.
		tempQuadCellGrid.clear();
		if (smallCrossPatternFlag[2] && smallCrossPatternFlag[4]) {

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, -1 }, { 1, 1 }, { 2, 2 }, { 3, 3 }, { 0, 2 }, { -1, 3 }, { 2, 0 }, { 3, -1 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				// A partial match leaves cells in tempQuadCellGrid, so each failed shape is
				// cleared before the next is tried.
				tempQuadCellGrid.clear();
			}

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 3, 1 }, { 4, 0 }, { 1, 3 }, { 0, 4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, 1 }, { -1, -1 }, { -2, -2 }, { -3, -3 }, { -2, 0 }, { -3, 1 }, { 0, -2 }, { 1, -3 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, -1 }, { -2, -2 }, { -3, -3 }, { -4, -4 }, { -3, -1 }, { -4, 0 }, { -1, -3 }, { 0, -4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

		}
		if (smallCrossPatternFlag[1] && smallCrossPatternFlag[3]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, -1 }, { -1, 1 }, { -2, 2 }, { -3, 3 }, { -2, 0 }, { -3, -1 }, { 0, 2 }, { 1, 3 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 1 }, { -2, 2 }, { -3, 3 }, { -4, 4 }, { -3, 1 }, { -4, 0 }, { -1, 3 }, { 0, 4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 1 }, { 1, -1 }, { 2, -2 }, { 3, -3 }, { 2, 0 }, { 3, 1 }, { 0, -2 }, { -1, -3 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, -1 }, { 2, -2 }, { 3, -3 }, { 4, -4 }, { 3, -1 }, { 4, 0 }, { 1, -3 }, { 0, -4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}

		}

		// Index 0 is the tapped cell itself, so this tries the X centred on the tapped cell.
		if (smallCrossPatternFlag[0]) {

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 1 }, { -2, 2 }, { 1, 1 }, { 2, 2 }, { 1, -1 }, { 2, -2 }, { -1, -1 }, { -2, -2 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}
		}
		if (smallCrossPatternFlag[1]) {

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 1 }, { -2, 2 }, { -3, 3 }, { -4, 4 }, { -3, 1 }, { -4, 0 }, { -1, 3 }, { 0, 4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}
		}
		if (smallCrossPatternFlag[2]) {

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 3, 1 }, { 4, 0 }, { 1, 3 }, { 0, 4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}
		}
		if (smallCrossPatternFlag[3]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, -1 }, { 2, -2 }, { 3, -3 }, { 4, -4 }, { 3, -1 }, { 4, 0 }, { 1, -3 }, { 0, -4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}
		}
		if (smallCrossPatternFlag[4]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, -1 }, { -2, -2 }, { -3, -3 }, { -4, -4 }, { -3, -1 }, { -4, 0 }, { -1, -3 }, { 0, -4 } })) {
				updateMasterGridForNormalBall(row, col, MAGICWAND, ballOnHand);
				return true;
			} else {
				tempQuadCellGrid.clear();
			}
		}

		return false;
	}

	/**
	 * Same scheme as the cross check, but each shape is a nine-cell plus with arms of length two.
	 * Example: the first shape is centred at (-1,0) and puts the tapped cell one step along its
	 * +col arm. A full match leaves a DOUBLE_HEAD_ARROW on the tapped cell.
	 */
	private boolean checkPlusPatternExistence(int row, int col, Ball ballOnHand) {
		Arrays.fill(smallPlusPatternFlag, false);
		checkPlusCells(ballOnHand, row, col, smallPlusPatternMoves);
		tempQuadCellGrid.clear();
		if (smallPlusPatternFlag[2] && smallPlusPatternFlag[4]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, 0 }, { -1, 0 }, { -2, 0 }, { -3, 0 }, { -1, 1 }, { -1, 2 }, { -1, -1 }, { -1, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 0 }, { -2, 0 }, { -3, 0 }, { -4, 0 }, { -2, 1 }, { -2, 2 }, { -2, -1 }, { -2, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 1, 1 }, { 1, 2 }, { 1, -1 }, { 1, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 2, 1 }, { 2, 2 }, { 2, -1 }, { 2, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

		}
		if (smallPlusPatternFlag[1] && smallPlusPatternFlag[3]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, -1 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { -1, 1 }, { -2, 1 }, { 1, 1 }, { 2, 1 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { -1, 2 }, { -2, 2 }, { 1, 2 }, { 2, 2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, 1 }, { 0, -1 }, { 0, -2 }, { 0, -3 }, { 1, -1 }, { 2, -1 }, { -1, -1 }, { -2, -1 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, -1 }, { 0, -2 }, { 0, -3 }, { 0, -4 }, { -1, -2 }, { -2, -2 }, { 1, -2 }, { 2, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();

		}
		if (smallPlusPatternFlag[0]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, -1 }, { 0, -2 }, { -1, 0 }, { -2, 0 }, { 1, 0 }, { 2, 0 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();
		}
		if (smallPlusPatternFlag[1]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { -1, 2 }, { -2, 2 }, { 1, 2 }, { 2, 2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();
		}
		if (smallPlusPatternFlag[2]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { -1, 0 }, { -2, 0 }, { -3, 0 }, { -4, 0 }, { -2, 1 }, { -2, 2 }, { -2, -1 }, { -2, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();
		}
		if (smallPlusPatternFlag[3]) {
			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 0, -1 }, { 0, -2 }, { 0, -3 }, { 0, -4 }, { -1, -2 }, { -2, -2 }, { 1, -2 }, { 2, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();
		}
		if (smallPlusPatternFlag[4]) {

			if (doActualCheck(row, col, ballOnHand, new int[][] {
					{ 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 2, 1 }, { 2, 2 }, { 2, -1 }, { 2, -2 } })) {
				updateMasterGridForNormalBall(row, col, DOUBLE_HEAD_ARROW, ballOnHand);
				return true;
			} else
				tempQuadCellGrid.clear();
		}

		return false;
	}

	/**
	 * On success, moves the cells found into quadCellGrid, skipping any that contains() already
	 * finds there.
	 */
	private boolean doActualCheck(int row, int col, Ball squeezedBall, int[][] checkingArray) {
		if (checkCells(squeezedBall, row, col, checkingArray)) {
			for (CellGrid cellGrid : tempQuadCellGrid) {
				if (!quadCellGrid.contains(cellGrid))
					quadCellGrid.add(cellGrid);
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Tests each of the four 2x2 squares that touch the tapped cell, skipping squares the bounds
	 * guards rule out, and merges matched cells in quadCellGrid by screen coordinate. Two adjacent
	 * squares, such as Q1 and Q2, give a 2x3 block of six cells and leave a hammer. Diagonal pairs
	 * such as Q1 and Q3 give no hammer. A match without a hammer counts toward squareMatchCount.
	 */
	private boolean checkSquareAndRectanglePatternExistence(int row, int col, Ball squeezedBall) {
		Q1Match = false;
		Q2Match = false;
		Q3Match = false;
		Q4Match = false;
		if (!(row >= totalRow - 1 || totalCol <= 0)) {
			if (checkCells(squeezedBall, row, col, Q1Moves)) {
				Q1Match = true;
				mergeMatchingCellGrids();
			} else {
				// A failed square leaves partial cells that would otherwise be merged by the next
				// quadrant's success.
				tempQuadCellGrid.clear(); // Q1 test
			}
		}
		if (!(row >= totalRow - 1 || col >= totalCol - 1)) {
			if (checkCells(squeezedBall, row, col, Q2Moves)) {
				Q2Match = true;
				mergeMatchingCellGrids();
			} else {
				tempQuadCellGrid.clear(); // Q2 test
			}
		}
		if (!(row <= 0 || col >= totalCol - 1)) {
			if (checkCells(squeezedBall, row, col, Q3Moves)) {
				Q3Match = true;
				mergeMatchingCellGrids();
			} else {
				tempQuadCellGrid.clear(); // Q3 test
			}
		}
		if (!(row <= 0 || col <= 0)) {
			if (checkCells(squeezedBall, row, col, Q4Moves)) {
				Q4Match = true;
				mergeMatchingCellGrids();
			} else {
				tempQuadCellGrid.clear(); // Q4 test
			}
		}
		if (Q1Match || Q2Match || Q3Match || Q4Match) {
			playBurstSound();
			TextureRegion specialBall = null;
			if (Q1Match && Q2Match) {
				specialBall = HAMMER;
			}
			if (Q2Match && Q3Match) {
				specialBall = HAMMER;
			}
			if (Q3Match && Q4Match) {
				specialBall = HAMMER;
			}
			if (Q4Match && Q1Match) {
				specialBall = HAMMER;
			}

			if (specialBall == null) {
				if (breakingBallTexture[0] == null) {
					squareMatchCount++;
				} else if (squeezedBall.getTextureRegion().equals(breakingBallTexture[0])) {
					squareMatchCount++;
				}
			}

			updateMasterGridForNormalBall(row, col, specialBall, squeezedBall);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Each wall cell with layers left that lies under a burst cell is recorded with its level
	 * before the hit, then lowered by one, so a wall loses at most one level per squeeze. The
	 * broken count is then recomputed from scratch. allWallsBroken is only set here;
	 * setAllWallBrokenFlag, setWallCells or dispose clear it.
	 */
	private void markBrokenWalls() {

		brokenWallList.clear();
		wallBrokenLayerCell.clear();
		for (LayerCell lc : wallLayerCell) {
			if (lc.getLayerLevel() <= 0)
				continue;
			for (int i = 0; i < burstCellGrid.size(); i++) {
				if (burstCellGrid.get(i).getCol() == lc.getCol() && burstCellGrid.get(i).getRow() == lc.getRow()) {
					CellGrid wallGrid = new CellGrid(lc.getCol(), lc.getRow());
					wallGrid.setColCoordinate(burstCellGrid.get(i).getColCoordinate());
					wallGrid.setRowCoordinate(burstCellGrid.get(i).getRowCoordinate());
					wallGrid.setBall(new Ball(burstCellGrid.get(i).getBall().getTextureRegion(), charA));
					brokenWallList.add(wallGrid);
					wallBrokenLayerCell.add(new LayerCell(lc.getCol(), lc.getRow(), lc.getLayerLevel()));
					lc.layerLevelMinus1();
					break;
				}

			}
		}

		wallBrokenCount = 0;
		int wallUnBrokenCells = 0;
		for (LayerCell lc : wallLayerCell) {
			if (lc.getLayerLevel() > 0) {
				wallUnBrokenCells++;
			} else {
				wallBrokenCount++;
			}
		}

		if (wallUnBrokenCells == 0) {
			allWallsBroken = true;
		}

		// Sound and break sprites only when a wall was actually hit this squeeze.
		if (wallBrokenLayerCell.size() > 0) {
			playBreakSound(wallLayerType);
			setIndividualWallBurstCells();
		}

	}

	/**
	 * MARBLE plays the glass sound and WOOD the wood sound; other types play nothing.
	 */
	private void playBreakSound(String wallLayerType) {
		if (soundToggle) {
			if (wallLayerType == MARBLE) {
				glassBreakSound.play();
			} else if (wallLayerType == WOOD) {
				woodBreakSound.play();
			}
		}

	}

	/**
	 * For each unrevealed toy, its four cells (anchor, +col, +row, both) are compared with the
	 * burst cells. A hit sets that cell's next unset layer flag, so a cell needs levelLayer
	 * separate bursts. Example with levelLayer 2: one burst over all four cells does not reveal
	 * the toy, and a second one does. A revealed toy is counted and picked up by showToy.
	 */
	private void markRevealedToys() {
		int[][] mask = new int[][] { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } };
		int j = 0;
		for (int[] cellToy : toyCells) {
			if (!toyCellsBurstMarker[j]) {
				int i = 0;
				for (int[] itsMask : mask) {
					for (CellGrid cg : burstCellGrid) {
						if (cellToy[0] + itsMask[0] == cg.getCol() && cellToy[1] + itsMask[1] == cg.getRow()) {
							GridPoint2 gp2 = new GridPoint2(cg.getCol(), cg.getRow());
							individualToyCellsBurstPoint.add(gp2);
							individualToyCellsBurstFlag[j][i] = true;
							int k = 0;

							// Sets only the lowest unset layer, so one squeeze adds at most one
							// layer per cell.
							while (k < levelLayer) {
								if (!individualToyCellsBurstLayerFlag[j][i][k]) {
									individualToyCellsBurstLayerFlag[j][i][k] = true;
									break;
								}
								k++;
							}

							break;
						}
					}
					i++;
				}
				if (getCellBurstStatusAllLayer(j, 0) && getCellBurstStatusAllLayer(j, 1) && getCellBurstStatusAllLayer(j, 2) && getCellBurstStatusAllLayer(j, 3)) {
					toyCellsBurstMarker[j] = true;
					toyRevealedCount++;
				}
			}
			j++;
		}

	}

	/**
	 * Checks every layer flag of one toy cell; with levelLayer 0 it returns true at once.
	 */
	private boolean getCellBurstStatusAllLayer(int toyIdx, int maskIdx) {

		for (int i = 0; i < levelLayer; i++) {
			if (!individualToyCellsBurstLayerFlag[toyIdx][maskIdx][i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends the cells of the latest square test, skipping any whose screen coordinates are
	 * already present. Overlapping squares thus count each cell once: Q1 and Q2 share two cells,
	 * so 4 plus 4 gives 6.
	 */
	private void mergeMatchingCellGrids() {
		boolean found;
		for (CellGrid cellGrid : tempQuadCellGrid) {
			found = false;
			for (CellGrid tempCellGrid : quadCellGrid) {

				if (tempCellGrid.getColCoordinate() == cellGrid.getColCoordinate() && tempCellGrid.getRowCoordinate() == cellGrid.getRowCoordinate()) {
					found = true;
					break;
				}
			}
			if (!found)
				quadCellGrid.add(cellGrid);
		}

	}

	/**
	 * Copies each matched cell into burstCellGrid with a fresh charA ball, then empties that cell
	 * in masterGrid. The tapped cell instead receives the special item when one is given.
	 * Afterwards the goal counter for the item made rises, gated by its goal region, and
	 * rewardPoint is added per burst cell. Example: a 2x3 hammer match adds 6 times 50, which is
	 * 300.
	 */
	private void updateMasterGridForNormalBall(int row, int col, TextureRegion specialBall, Ball squeezedBall) {
		CellGrid cellGrid;

		rightBorderBurst = false;
		for (CellGrid cellGridQ : quadCellGrid) {
			cellGrid = new CellGrid(cellGridQ.getCol(), cellGridQ.getRow());
			cellGrid.setColCoordinate(cellGridQ.getColCoordinate());
			cellGrid.setRowCoordinate(cellGridQ.getRowCoordinate());
			cellGrid.setBall(new Ball(cellGridQ.getBall().getTextureRegion(), charA));
			burstCellGrid.add(cellGrid);
			if (cellGridQ.getCol() == 8) {
				rightBorderBurst = true;
			}

			for (CellGrid cg : masterGrid) {
				if (cg.getRow() == cellGrid.getRow() && cg.getCol() == cellGrid.getCol()) {
					if (cg.getRow() == row && cg.getCol() == col && specialBall != null) {
						cg.setBall(new Ball(specialBall, charA));
					} else {
						cg.setBall(null);
					}
				}
			}

		}
		if (specialBall != null) {
			if (specialBall.equals(HAMMER)) {
				playBurstSound();
				if (breakingBallTexture[1] == null) {
					rectangleMatchCount++;
				} else if (squeezedBall.getTextureRegion().equals(breakingBallTexture[1])) {
					rectangleMatchCount++;
				}

			} else if (specialBall.equals(DOUBLE_HEAD_ARROW)) {
				playBurstSound();
				if (breakingBallTexture[2] == null) {
					plusMatchCount++;
				} else if (squeezedBall.getTextureRegion().equals(breakingBallTexture[2])) {
					plusMatchCount++;
				}
			} else if (specialBall.equals(MAGICWAND)) {
				playBurstSound();
				if (breakingBallTexture[3] == null) {
					crossMatchCount++;
				} else if (squeezedBall.getTextureRegion().equals(breakingBallTexture[3])) {
					crossMatchCount++;
				}
			}
		}
		score += burstCellGrid.size() * rewardPoint;
	}

	/**
	 * Bursts and empties the chosen cells but adds no score and raises no goal counter.
	 */
	private void updateMasterGridForDestroy50Perc(List<CellGrid> quadCellGridForDestroy) {
		CellGrid cellGrid;
		for (CellGrid cg : quadCellGridForDestroy) {
			cellGrid = new CellGrid(cg.getCol(), cg.getRow());
			cellGrid.setColCoordinate(cg.getColCoordinate());
			cellGrid.setRowCoordinate(cg.getRowCoordinate());
			cellGrid.setBall(new Ball(cg.getBall().getTextureRegion(), charA));
			burstCellGrid.add(cellGrid);
			if (isSqueezableBalls(cg.getBall().getTextureRegion())) {
			}
			for (CellGrid cgf : masterGrid) {
				if (cgf.getRow() == cellGrid.getRow() && cgf.getCol() == cellGrid.getCol()) {
					cgf.setBall(null);
				}
			}
		}
	}

	/**
	 * Takes every cell in the tapped row or column. Every ball there is removed, but only coloured
	 * balls go into burstCellGrid and the score, so special items in the line vanish without
	 * animation.
	 */
	private void updateMasterGridForPlusItem(int row, int col) {

		CellGrid cellGrid;
		int count = 0;
		for (CellGrid cellGridQ : masterGrid) {
			if (cellGridQ.getRow() != row && cellGridQ.getCol() != col)
				continue;
			if (cellGridQ.getBall() != null) {
				if (isSqueezableBalls(cellGridQ.getBall().getTextureRegion())) {
					cellGrid = new CellGrid(cellGridQ.getCol(), cellGridQ.getRow());
					cellGrid.setColCoordinate(cellGridQ.getColCoordinate());
					cellGrid.setRowCoordinate(cellGridQ.getRowCoordinate());
					cellGrid.setBall(new Ball(cellGridQ.getBall().getTextureRegion(), charA));
					burstCellGrid.add(cellGrid);
					count++;
				}
				cellGridQ.setBall(null);
			}
		}
		score += count * rewardPoint;
	}

	/**
	 * Every hammer cell is emptied and animated, special items included, but only coloured balls
	 * add to the score.
	 */
	private void updateMasterGridForHammerItem(int row, int col, List<CellGrid> hammerItemGridCell) {

		CellGrid cellGrid;
		int count = 0;
		for (CellGrid cellGridHammer : hammerItemGridCell) {
			cellGrid = new CellGrid(cellGridHammer.getCol(), cellGridHammer.getRow());
			cellGrid.setColCoordinate(cellGridHammer.getColCoordinate());
			cellGrid.setRowCoordinate(cellGridHammer.getRowCoordinate());
			cellGrid.setBall(new Ball(cellGridHammer.getBall().getTextureRegion(), charA));
			burstCellGrid.add(cellGrid);
			if (isSqueezableBalls(cellGridHammer.getBall().getTextureRegion())) {
				count++;
			}
			for (CellGrid cgh : masterGrid) {
				if (cgh.getRow() == cellGrid.getRow() && cgh.getCol() == cellGrid.getCol()) {
					cgh.setBall(null);
				}
			}
		}
		score += count * rewardPoint;
	}

	/**
	 * Like the hammer: every chosen cell is emptied and animated, and only coloured balls score.
	 */
	private void updateMasterGridForMagicWandItem(int row, int col, List<CellGrid> magicWandGridCell) {

		CellGrid cellGrid;
		int count = 0;
		for (CellGrid cellGridMW : magicWandGridCell) {
			cellGrid = new CellGrid(cellGridMW.getCol(), cellGridMW.getRow());
			cellGrid.setColCoordinate(cellGridMW.getColCoordinate());
			cellGrid.setRowCoordinate(cellGridMW.getRowCoordinate());
			cellGrid.setBall(new Ball(cellGridMW.getBall().getTextureRegion(), charA));
			burstCellGrid.add(cellGrid);
			if (isSqueezableBalls(cellGridMW.getBall().getTextureRegion())) {
				count++;
			}
			for (CellGrid cgh : masterGrid) {
				if (cgh.getRow() == cellGrid.getRow() && cgh.getCol() == cellGrid.getCol()) {
					cgh.setBall(null);
				}
			}
		}
		score += count * rewardPoint;
	}

	/**
	 * Succeeds only if every offset lands on a cell holding a ball of the same region. The first
	 * miss returns false and leaves the cells gathered so far in tempQuadCellGrid for the caller
	 * to clear. Off-grid offsets fail because checkIfBallThere finds no cell there.
	 */
	private boolean checkCells(Ball squeezedBall, int row, int col, int[][] checkingArray) {
		for (int i = 0; i < checkingArray.length; i++) {
			int tempRow = checkingArray[i][1] + row;
			int tempCol = checkingArray[i][0] + col;

			CellGrid occupiedCell = checkIfBallThere(tempRow, tempCol);
			if (!checkBall(occupiedCell, squeezedBall)) {
				return false;
			}
			CellGrid cellGr = new CellGrid(occupiedCell.getCol(), occupiedCell.getRow());
			cellGr.setColCoordinate(occupiedCell.getColCoordinate());
			cellGr.setRowCoordinate(occupiedCell.getRowCoordinate());
			// Stores the squeezed ball rather than the cell's own ball; the regions are equal at
			// this point.
			cellGr.setBall(squeezedBall);
			tempQuadCellGrid.add(cellGr);

		}
		return true;

	}

	private boolean checkBall(CellGrid cellGrid, Ball squeezedBall) {
		if (cellGrid == null || !cellGrid.getBall().getTextureRegion().equals(squeezedBall.getTextureRegion())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Linear search of masterGrid. Returns null if the cell is absent or holds no ball.
	 */
	public CellGrid checkIfBallThere(int row, int col) {
		for (CellGrid cg : masterGrid) {
			if (cg.getRow() == row && cg.getCol() == col) {
				if (cg.getBall() != null) {
					return cg;
				}
			}
		}
		return null;
	}

	/**
	 * Also logs each cell it finds into hammerCoverageCellGrid, before checking for a ball, and
	 * skips entries that contains() already finds.
	 */
	public CellGrid checkIfBallThereForHammer(int row, int col) {
		for (CellGrid cg : masterGrid) {
			if (cg.getRow() == row && cg.getCol() == col) {
				CellGrid cgs = new CellGrid(col, row);
				cgs.setColCoordinate(cg.getColCoordinate());
				cgs.setRowCoordinate(cg.getRowCoordinate());
				if (!hammerCoverageCellGrid.contains(cgs))
					hammerCoverageCellGrid.add(cgs);

				if (cg.getBall() != null) {
					return cg;
				}
			}
		}

		return null;
	}

	/**
	 * Leaves the previous coordinates unchanged if the cell is not in masterGrid.
	 */
	public void setActionCoordinates(int row, int col) {
		for (CellGrid cg : masterGrid) {
			if (cg.getRow() == row && cg.getCol() == col) {

				actionRowCoordinate = cg.getRowCoordinate();
				actionColCoordinate = cg.getColCoordinate();
				break;
			}
		}
	}

	/**
	 * Sets one flag per offset. A flag is true only for an in-grid cell holding a ball of the same
	 * region.
	 */
	private void checkPlusCells(Ball squeezedBall, int row, int col, int[][] checkingArray) {
		for (int i = 0; i < checkingArray.length; i++) {
			int tempRow = checkingArray[i][1] + row;
			int tempCol = checkingArray[i][0] + col;
			CellGrid occupiedCell;
			if (tempRow < 0 || tempRow > (totalRow - 1) || tempCol < 0 || tempCol > (totalCol - 1)) {
				smallPlusPatternFlag[i] = false;
			} else {
				occupiedCell = checkIfBallThere(tempRow, tempCol);
				smallPlusPatternFlag[i] = false;
				if (checkBall(occupiedCell, squeezedBall)) {
					smallPlusPatternFlag[i] = true;
				}
			}

		}
	}

	/**
	 * Cross counterpart of checkPlusCells, writing smallCrossPatternFlag.
	 */
	private void checkCrossCells(Ball squeezedBall, int row, int col, int[][] checkingArray) {
		for (int i = 0; i < checkingArray.length; i++) {
			int tempRow = checkingArray[i][1] + row;
			int tempCol = checkingArray[i][0] + col;
			CellGrid occupiedCell;
			if (tempRow < 0 || tempRow > (totalRow - 1) || tempCol < 0 || tempCol > (totalCol - 1)) {
				smallCrossPatternFlag[i] = false;
			} else {
				occupiedCell = checkIfBallThere(tempRow, tempCol);
				smallCrossPatternFlag[i] = false;
				if (checkBall(occupiedCell, squeezedBall)) {
					smallCrossPatternFlag[i] = true;
				}
			}

		}

	}

	/**
	 * Star 0 is centred on the screen, and the others sit 200 away diagonally on each side.
	 * Example: a 720 by 1280 screen with a 100 by 100 region puts star 0 at (310, 590) and star 1
	 * at (110, 790).
	 */
	private void setGameTextures() {

		PLUS_TEN = gameScreenAtlas.findRegion("plusten");
		LEFT_ARROW = gameScreenAtlas.findRegion("leftarrow");
		RIGHT_ARROW = gameScreenAtlas.findRegion("rightarrow");
		TOP_ARROW = gameScreenAtlas.findRegion("toparrow");
		BOTTOM_ARROW = gameScreenAtlas.findRegion("bottomarrow");

		FIRE_TOP = gameScreenAtlas.findRegion("firetop");
		FIRE_BOTTOM = gameScreenAtlas.findRegion("firebottom");
		FIRE_LEFT = gameScreenAtlas.findRegion("fireleft");
		FIRE_RIGHT = gameScreenAtlas.findRegion("fireright");

		RED_BALL = gameScreenAtlas.findRegion("redball");
		GREEN_BALL = gameScreenAtlas.findRegion("greenball");
		PINK_BALL = gameScreenAtlas.findRegion("pinkball");
		ORANGE_BALL = gameScreenAtlas.findRegion("orangeball");
		VIOLET_BALL = gameScreenAtlas.findRegion("violetball");

		HAMMER = gameScreenAtlas.findRegion("hammer");
		DOUBLE_HEAD_ARROW = gameScreenAtlas.findRegion("doubleheadarrow");
		MAGICWAND = gameScreenAtlas.findRegion("magicwand");
		DESTROY_50_PERC = gameScreenAtlas.findRegion("destroy50percbig");
		MAGICSTARS = gameScreenAtlas.findRegion("magicstars");

		balloonScoreSprite = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("balloonscore")));

		magicStarsSprite[0] = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("magicstars")));
		magicStarsSprite[1] = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("magicstars")));
		magicStarsSprite[2] = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("magicstars")));
		magicStarsSprite[3] = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("magicstars")));
		magicStarsSprite[4] = new Sprite(new TextureRegion(gameScreenAtlas.findRegion("magicstars")));

		magicStarsXY[0][0] = (SCREEN_WIDTH / 2) - magicStarsSprite[0].getRegionWidth() / 2;
		magicStarsXY[0][1] = (SCREEN_HEIGHT / 2) - magicStarsSprite[0].getRegionHeight() / 2;

		magicStarsXY[1][0] = magicStarsXY[0][0] - 200;
		magicStarsXY[1][1] = magicStarsXY[0][1] + 200;

		magicStarsXY[2][0] = magicStarsXY[0][0] + 200;
		magicStarsXY[2][1] = magicStarsXY[0][1] + 200;

		magicStarsXY[3][0] = magicStarsXY[0][0] + 200;
		magicStarsXY[3][1] = magicStarsXY[0][1] - 200;

		magicStarsXY[4][0] = magicStarsXY[0][0] - 200;
		magicStarsXY[4][1] = magicStarsXY[0][1] - 200;
	}

	public void setStartDraw(boolean flag) {
		startDraw = flag;
	}

	/**
	 * Entries collect across squeezes until this is called.
	 */
	public void resetIndividualToyCellsBurstPoint() {
		individualToyCellsBurstPoint.clear();

	}

	/**
	 * Destination used by every later toy flight.
	 */
	public void setToyDestXY(float x, float y) {
		toyDestXY[0] = x;
		toyDestXY[1] = y;
	}

	public int getScore() {
		return score;
	}

	public void resetScore() {
		this.score = 0;
	}

	/**
	 * Returns the live array, so callers see later reveals.
	 */
	public boolean[] getToyBurstMarker() {
		return toyCellsBurstMarker;
	}

	public List<GridPoint2> getIndividualToyBurstCells() {
		return individualToyCellsBurstPoint;
	}

	public int getSquareMatchCount() {
		return squareMatchCount;
	}

	public int getRectangleMatchCount() {
		return rectangleMatchCount;
	}

	public int getToyRevealedCount() {
		return toyRevealedCount;
	}

	public int getWallBrokenCount() {
		return wallBrokenCount;
	}

	public boolean isAllWallBroken() {
		return allWallsBroken;
	}

	public void setAllWallBrokenFlag(boolean flag) {
		allWallsBroken = flag;
	}

	public int getPlusMatchCount() {
		return plusMatchCount;
	}

	public int getCrossMatchCount() {
		return crossMatchCount;
	}

	/**
	 * Clears the goal counters only; score is kept.
	 */
	public void resetGoalCount() {
		this.squareMatchCount = 0;
		this.rectangleMatchCount = 0;
		this.plusMatchCount = 0;
		this.crossMatchCount = 0;
		this.toyRevealedCount = 0;
		this.wallBrokenCount = 0;
	}

	/**
	 * Bounds used by the hammer and small pattern checks; masterGrid itself is not resized.
	 */
	public void setGridSizeForLevel(int cols, int rows) {
		totalCol = cols;
		totalRow = rows;

	}

	/**
	 * Replaces the toy list and allocates fresh all-false flags sized by levelLayer, so all toy
	 * progress starts over.
	 */
	public void setToyCells(int[][] toyCells) {
		this.toyCells = toyCells;
		toyCellsBurstMarker = new boolean[toyCells.length];
		toyCellsBurstTweenSetupDone = new boolean[toyCells.length];
		individualToyCellsBurstFlag = new boolean[toyCells.length][4];
		individualToyCellsBurstLayerFlag = new boolean[toyCells.length][4][levelLayer];

	}

	/**
	 * Keeps the caller's list, whose levels markBrokenWalls lowers in place, and clears the
	 * all-broken flag.
	 */
	public void setWallCells(List<LayerCell> wallLayerCell) {
		this.wallLayerCell = wallLayerCell;
		individualWallCellsBurstFlag = new boolean[wallLayerCell.size()];
		individualWallCellsBurstLayerFlag = new boolean[wallLayerCell.size()][levelLayer];
		allWallsBroken = false;
	}

	public void setWallLayerType(String wallLayerType) {
		this.wallLayerType = wallLayerType;
	}

	/**
	 * Stops all tweens and resets the static flags, which every instance shares, and the toy
	 * markers. It then frees the font and the toy texture and drops the grid lists. masterGrid is
	 * cleared before being nulled, and since it is held by reference, this also empties the
	 * caller's list.
	 */
	public void dispose() {

		callbackBalloonScoreTweenDone = true;
		killTweenManagers(tweenManagerCellBreak);
		killTweenManagers(tweenManagerMagic);
		killTweenManagers(tweenManagerDestroy50Perc);
		killTweenManagers(tweenManagerToy);
		killTweenManagers(tweenManagerBalloonScore);

		balloonScoreTweenSetupDone = false;
		magicWand = false;
		destroy50Perc = false;
		callBackToyTweenDone = false;
		callBackBlinkBallDone = false;
		showCellBreakTween = false;
		doCalcForToySpriteArraySizeDone = false;
		allWallsBroken = false;

		for (int i = 0; i < toyCellsBurstMarker.length; i++) {
			toyCellsBurstMarker[i] = false;
		}

		for (int i = 0; i < toyCellsBurstTweenSetupDone.length; i++) {
			toyCellsBurstTweenSetupDone[i] = false;
		}

		if (font != null) {
			font.dispose();
			font = null;
		}
		if (toyTexture != null) {
			toyTexture.dispose();
			toyTexture = null;
		}

		if (masterGrid != null) {
			masterGrid.clear();
			masterGrid = null;
		}
		if (quadCellGrid != null) {
			quadCellGrid.clear();
			quadCellGrid = null;
		}
		if (tempQuadCellGrid != null) {
			tempQuadCellGrid.clear();
			tempQuadCellGrid = null;
		}
		if (burstCellGrid != null) {
			burstCellGrid.clear();
			burstCellGrid = null;
		}
		if (hammerCoverageCellGrid != null) {
			hammerCoverageCellGrid.clear();
			hammerCoverageCellGrid = null;
		}

		System.gc();

	}

	/**
	 * Kills every tween running in the given manager.
	 */
	private void killTweenManagers(TweenManager tweenManager) {
		if (tweenManager != null) {
			tweenManager.killAll();
		}
	}

	/**
	 * Returns 0 to i-1; i must be positive.
	 */
	private int getRandInt(int i) {
		return new Random().nextInt(i);
	}

	/**
	 * True once burstCellGrid is empty. That happens when showImageMove finishes, when the shrink
	 * of a burst of special items alone ends, or right after the destroy effect is set up.
	 */
	public boolean isSqueezeOver() {
		if (burstCellGrid.isEmpty()) {
			return true;
		} else {
			return false; // we still need animation..
		}
	}

	/**
	 * Every play helper checks this flag first.
	 */
	public void setSoundToggleStatus(boolean toggleStatus) {
		soundToggle = toggleStatus;
	}

	private void playBurstSound() {
		if (soundToggle) {
			burstSound.play();
		}
	}

	private void playToySound() {
		if (soundToggle) {
			toySound.play();
		}
	}

	private void playHammerSound() {
		if (soundToggle) {
			hammerSound.play();
		}
	}

	private void playFireSound() {
		if (soundToggle) {
			fireSound.play();
		}
	}

	private void playMagicSound() {
		if (soundToggle) {
			magicSound.play();
		}
	}

	/**
	 * Must be set before the first doMatching, which reads indexes 0 to 5.
	 */
	public void setBreakingBallTexture(TextureRegion[] breakingBallTexture) {
		this.breakingBallTexture = breakingBallTexture;
	}

}
