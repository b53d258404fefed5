package puzzlegame.screen;

import algorithm.BFS;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import java.util.List;

import orthocamera.OrthoCamera;

import puzzle.brain.games.ActionResolver;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.ballpool.manager.LayerCell;
import puzzlegame.datamodel.DataModel;
import puzzlegame.tween.SpriteTween;

public class BallPoolGameScreen extends Screen implements InputProcessor {

	private static boolean additionPressed, directSpecialItemSelected;

	private static boolean doNextLevelSetupOnce = false, tweenSetupForStatisticsPopUpUpDone = false;

	private static boolean tweenStatisticsUpDone = false, tweenStatisticsDownDone = false;

	private static boolean iconTweenCompleted = false;

	private static boolean pausePressed = false;

	private static boolean reusableButtonIsAddMovesButton, reusableButtonIsAddTimeButton,
			reusableButtonIsAddPowerButton;

	private static boolean statisticsExit;

	private static boolean tweenOverForActualStar = false, tweenOverForTwinkleStar = false;

	private static boolean tweenRetryCompleted = false, tweenReusableButtonCompleted = false;

	private static boolean[] tweenSocialIconCompleted = new boolean[6];

	private int[][] BLOCK_CELLS_LEVEL;

	private BallManager ballManager;

	private BFS bfsAlgo;

	private boolean boardOver, timeOver, movesOver, gameOver;

	private OrthoCamera camera;

	private CellManager cellManager;

	private int directSpecialItemSelectedIdx;

	private int[] directSpecialItemUsableCount;

	private boolean doAdditionRequestOnceDone;

	private boolean doTweenSetupForActualStar = false;

	private BitmapFont fontInstruction, fontNormal, fontLarge, fontNormalColoured, fontArial, fontNormalColouredAlpha,
			fontArial1, fontArial2, fontArial3, fontNumber;

	private TextureAtlas gameScreenStatisticsPopupAtlas;

	private int[] gridForLevel;

	private boolean leaderBoardSubmitOnceDone;

	private boolean movedToStartScreen = false;

	private boolean retryPressed = false, nextPressed = false;

	private float pauseX, pauseY;

	private Preferences prefs;

	private Sprite progressBarMovesTimesSprite;

	private boolean soundToggle;

	private boolean starUpdateDone;

	private int[][] toyCells;

	private boolean tweenLevelClearedPopUpShownOnce;

	private Sprite twinkleSprite;

	private int[][] wallCells;

	private int[][] twinkleStarPositionXY = { { 55, 19 }, { 88, 41 }, { 21, 76 }, { 5, 55 }, { 15, 13 }, { 23, 75 } };

	private TweenManager tweenManagerForActualStar = new TweenManager();

	private TweenManager tweenManagerForTwinkleStar = new TweenManager();

	private int gap;

	private int totalStars;

	private float[][] starsInStatisticsXY;

	private Sprite[] starDefaultSpriteLevelCleared;

	private String time;

	private List<LayerCell> wallLayerCell;

	private DataModel dm;

	private ActionResolver actionResolver;

	private int childLevel;

	private int levelIdx;

	private void initialSetup() {

		setGoalLeftFitting();

		progressBarMovesTimesSprite = new Sprite(
				new TextureRegion(game.gameScreenAtlas.findRegion("progressbarmoves")));

		prefs = Gdx.app.getPreferences("My_state");

		// Builds an "mm:ss" label from a millisecond limit. For 95000 ms this gives 95 % 3600 / 60
		// = 1 and 95 % 60 = 35, so "01:35". Hours are dropped, so any limit of an hour or more
		// wraps around.
		time = String.format("%02d", (dm.getTIME_HURDLE_LEVEL(levelIdx) / 1000 % 3600) / 60) + ":"
				+ String.format("%02d", dm.getTIME_HURDLE_LEVEL(levelIdx) / 1000 % 60);

		setGameTextures();

		toyCells = null;

		// One toy layout is picked at random from the level's candidate layouts. Every later
		// manager gets this same array, so they all share one layout.
		toyCells = dm.getTOY_CELLS_LEVEL(levelIdx)[getRandInt(dm.getTOY_CELLS_LEVEL(levelIdx).length)];

		wallCells = null;

		wallCells = dm.getWALL_CELLS_LEVEL(levelIdx);

		// The walls are appended to wallLayerCell and never cleared here. The list must start
		// empty, or walls from an earlier level stay in it.
		for (int i = 0; i < wallCells.length; i++) {

			wallLayerCell.add(new LayerCell(wallCells[i][0], wallCells[i][1], dm.getWALL_LAYER_LEVEL(levelIdx)));

		}

		setModelDetails(dm.getMODEL_LEVEL(levelIdx));

		// CellManager has to be built after setModelDetails, because it reads gridForLevel and
		// BLOCK_CELLS_LEVEL. BallManager and BFS come after it, because they need it or its column
		// and row counts.
		cellManager = new CellManager(game.SCREEN_WIDTH, game.SCREEN_HEIGHT, gridForLevel[0], gridForLevel[1],
				levelIdx, BLOCK_CELLS_LEVEL, game.gameScreenAtlas, toyCells, game.gameSound,
				dm.getTOY_LAYER_LEVEL(levelIdx), dm.getTOY_LAYER_LEVEL_TYPE(levelIdx), dm.getMODEL_LEVEL(levelIdx),
				wallLayerCell, dm.getWALL_LAYER_LEVEL_TYPE(levelIdx), game.aspect2);

		setToyAsPerLevel();

		setGameTextureCoordinates();

		ballManager = new BallManager(game.SCREEN_WIDTH, game.SCREEN_HEIGHT, cellManager,
				dm.getBALL_COMBINATION_LEVEL(levelIdx), dm.getINITIAL_BALL_LEVEL(levelIdx),
				dm.getSPAWN_BALLS_BY_LEVEL(levelIdx), BLOCK_CELLS_LEVEL, toyCells, dm.getBREAKING_BALL(levelIdx),
				game.gameScreenAtlas, game.gameSound, dm.getTOY_LAYER_LEVEL(levelIdx), wallLayerCell,
				dm.getWALL_LAYER_LEVEL_TYPE(levelIdx));

		bfsAlgo = new BFS(cellManager.getTotalCol(), cellManager.getTotalRow(), BLOCK_CELLS_LEVEL, wallLayerCell);

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

		// One parameter object is reused for every font, so each font takes whatever size was set
		// last. fontInstruction, fontNormalColouredAlpha and fontNormalColoured all come out at
		// 45.
		parameter.size = 55;
		fontNormal = generator.generateFont(parameter);

		parameter.size = 45;
		fontInstruction = generator.generateFont(parameter);

		fontNormalColouredAlpha = generator.generateFont(parameter);

		fontNormalColoured = generator.generateFont(parameter);
		fontNormalColoured.setColor(0.5019608f, 0.007843137f, 0.007843137f, 1f);

		parameter.size = 75;
		fontLarge = generator.generateFont(parameter);

		FreeTypeFontGenerator boldGenerator = new FreeTypeFontGenerator(Gdx.files.internal("data/bold.ttf"));

		parameter.size = 75;
		fontArial = boldGenerator.generateFont(parameter);
		fontArial.setColor(0.5019608f, 0.007843137f, 0.007843137f, 1f);

		FreeTypeFontGenerator lobsterGenerator = new FreeTypeFontGenerator(Gdx.files.internal("data/lobster.ttf"));

		parameter.size = 63;
		fontNumber = lobsterGenerator.generateFont(parameter);
		fontNumber.setColor(0.5019608f, 0.007843137f, 0.007843137f, 1f);

		FreeTypeFontGenerator boldArialGenerator = new FreeTypeFontGenerator(
				Gdx.files.internal("data/boldarial.ttf"));

		parameter.size = 50;
		fontArial1 = boldArialGenerator.generateFont(parameter);
		parameter.size = 39;
		fontArial2 = boldArialGenerator.generateFont(parameter);
		parameter.size = 90;
		fontArial3 = boldArialGenerator.generateFont(parameter);
		fontArial3.setColor(0.5019608f, 0.007843137f, 0.007843137f, 1f);

		// Only the bold-Arial generator is disposed. The other three generators are left open.
		boldArialGenerator.dispose();

		// Linear filtering keeps the glyphs smooth when the font textures are scaled.
		fontInstruction.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		fontNormal.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontLarge.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontNormalColoured.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		fontNormalColouredAlpha.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		fontArial.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontNumber.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontArial1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontArial2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontArial3.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// Places the pause button in the top-right corner, inset by gap on both axes.
		pauseX = game.SCREEN_WIDTH - game.pauseSprite.getRegionWidth() - gap;

		pauseY = game.SCREEN_HEIGHT - game.pauseSprite.getRegionHeight() - gap;

		setGoals();

		// The Sprite accessor must be registered before setupTweenForIcon builds any Sprite
		// tweens.
		Tween.registerAccessor(Sprite.class, new SpriteTween());

		getSettingState();

		// The sound setting has to be read by getSettingState before it is passed to both
		// managers. Otherwise they get the field's default value.
		ballManager.setSoundToggleStatus(soundToggle);

		cellManager.setSoundToggleStatus(soundToggle);

		setupTweenForIcon();

		playGoalComingSound();

	}

	@Override
	public void update() {

		camera.update();

	}

	@Override
	public void render(SpriteBatch batcher) {

		batcher.setProjectionMatrix(camera.combined);

		batcher.begin();

		// Until the icon intro tweens finish, the intro path is drawn instead of the regular one.
		if (iconTweenCompleted) {

			processAfterTweens(batcher);

		} else {

			processInitialTweens(batcher);

		}

		drawingMainScreen(batcher);

		timesMovesWriting(batcher);

		renderingInstructionBoard(batcher);

		mainScreenButtonsLogic(batcher);

		// Checked separately before each step, because the game-over logic can switch away to the
		// start screen. In that case the statistics step must not run on the same frame.
		if (!movedToStartScreen) {

			gameOverLogic(batcher);

		}

		
		if (!movedToStartScreen) {
			
			statisticsLogicScreen(batcher);
			
		}
		
		batcher.end();

	}

	private void statisticsLogicScreen(SpriteBatch batcher) {

		// Stars only animate once the statistics popup has finished sliding down, and not while
		// reward gems are being granted.
		if (tweenStatisticsDownDone && !statisticsExit &&!game.addRewardGemsNow){

			tweenManagerForActualStar.update(Gdx.graphics.getDeltaTime());

			// Tween for the stars and the first twinkle, set up once
			if (!doTweenSetupForActualStar) {
				doTweenSetupForActualStar = true;

				int i = 0;

				// All but the last star get the plain sequence; the last one is built with the
				// flag set to true. With totalStars 3, stars 0 and 1 use false and star 2 uses
				// true. When totalStars is 0 the loop is skipped and star index 0 still gets the
				// true sequence.
				for (; i < totalStars - 1; i++) {

					setTimeLineTweenSequenceForActualStar(false, i);

				}

				setTimeLineTweenSequenceForActualStar(true, i);
				int twinklePos = getRandInt(twinkleStarPositionXY.length);

				// The twinkle is placed at a random offset from a random earned star. With no
				// stars it is never positioned, and it is never drawn (see the totalStars >= 1
				// check below).
				if (totalStars > 1) {

					int whichStar = getRandInt(totalStars);

					twinkleSprite.setPosition(starsInStatisticsXY[whichStar][0] + twinkleStarPositionXY[twinklePos][0],
							starsInStatisticsXY[whichStar][1] + twinkleStarPositionXY[twinklePos][1]);

					twinkleTween();

				} else if (totalStars == 1) {

					twinkleSprite.setPosition(starsInStatisticsXY[0][0] + twinkleStarPositionXY[twinklePos][0],
							starsInStatisticsXY[0][1] + twinkleStarPositionXY[twinklePos][1]);

					twinkleTween();

				}

				showStatisticsStars(batcher);

			} else {

				if (!tweenOverForActualStar) {

					showStatisticsStars(batcher);

				} else {

					// Once the star animation ends, the earned stars are switched to the enabled
					// artwork a single time. Counts outside 1 to 3 leave every star unchanged.
					if (!starUpdateDone) {

						if (totalStars == 1) {

							starDefaultSpriteLevelCleared[0].setRegion(new TextureRegion(
									gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));

						}

						if (totalStars == 2) {

							starDefaultSpriteLevelCleared[0].setRegion(new TextureRegion(
									gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
							starDefaultSpriteLevelCleared[1].setRegion(new TextureRegion(
									gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));

						}

						if (totalStars == 3) {

							starDefaultSpriteLevelCleared[0].setRegion(new TextureRegion(
									gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
							starDefaultSpriteLevelCleared[1].setRegion(new TextureRegion(
									gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
							starDefaultSpriteLevelCleared[2].setRegion(new TextureRegion(
									gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));

						}

						starUpdateDone = true;

					}

					if (!nextPressed && !pausePressed && !retryPressed) {

						// Random twinkle of star
						if (tweenOverForTwinkleStar) {
							choseNextTwinkle();
							tweenOverForTwinkleStar = false;
						}
						tweenManagerForTwinkleStar.update(Gdx.graphics.getDeltaTime());
						if (totalStars >= 1) {

							twinkleSprite.draw(batcher);

						}

						for (int i = 0; i < tweenSocialIconCompleted.length; i++) {

							if (tweenSocialIconCompleted[i]) {

								tweenSocialIconCompleted[i] = false;

							}

						}

					}

				}

			}

			// && binds tighter than ||, so this reads as tweenRetryCompleted ||
			// (tweenReusableButtonCompleted && nextPressed).
			if (tweenRetryCompleted || tweenReusableButtonCompleted && nextPressed) {

				if (!tweenSetupForStatisticsPopUpUpDone) {

					tweenSetupForStatisticsPopUpUpDone = true;

					// Resets the star count before the popup slides back up, so the next level
					// starts with no stars.
					totalStars = 0;

					setTimeLineTweenSequenceForStatisticsPopUpUp();

				}

				// The next-level rebuild runs once per request. Both popup flags are cleared at
				// the end so the statistics flow can start again.
				if (doNextLevelSetupOnce) {

					doNextLevelSetupOnce = false;

					setGameAsPerLevel(childLevel, batcher);

					setLevelNumberTexture();

					setMovesTimesTexture();

					setSpecialItemTexture();

					KillTweens();

					setupTweenForIcon();

					tweenStatisticsDownDone = false;
					tweenStatisticsUpDone = false;

				}

			}

		}
		
		// The add-moves, add-time or add-power request is handled once, and only after the popup
		// has slid back up.
		if (tweenStatisticsUpDone && additionPressed && !doAdditionRequestOnceDone) {

			doAdditionRequestOnceDone = true;

			additionPressed = false;

			if (reusableButtonIsAddMovesButton || reusableButtonIsAddTimeButton || reusableButtonIsAddPowerButton) {

				// Using an item clears every end-of-level flag so play resumes. When none are
				// left, nothing is reset and only a message is printed.
				if (directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0) {

					gameOver = false;

					directSpecialItemSelected = true;
					doTweenSetupForActualStar = false;
					starUpdateDone = false;
					timeOver = false;
					movesOver = false;
					boardOver = false;
					tweenLevelClearedPopUpShownOnce = false;
					tweenRetryCompleted = false;
					tweenReusableButtonCompleted = false;
					ballManager.setGameOverStatus(gameOver);
					validateSpecialItemRequest();

				} else {

					System.out.println("Show the deal bar");

				}

			}

		}
		
		// The score is added once per finished level to a running total kept in preferences.
		if (tweenOverForActualStar && !leaderBoardSubmitOnceDone) {

			leaderBoardSubmitOnceDone = true;

			prefs.putInteger(game.GPGS_LB_SCORE, prefs.getInteger(game.GPGS_LB_SCORE, 0) + ballManager.getScore());
			
			prefs.flush();

			// The first submission happens only while online, and only then is the flag set, so an
			// offline finish is retried on a later level. After that, every finish submits the
			// running total.
			if (!prefs.getBoolean(game.GPGS_LB_FIRST_TIME_SUBMIT_DONE, false)) {

				if (actionResolver.isInternetAvailable()) {

					prefs.putBoolean(game.GPGS_LB_FIRST_TIME_SUBMIT_DONE, true);

					actionResolver.submitLeaderBoardGPGSFirstTime(prefs.getInteger(game.GPGS_LB_SCORE,0));

				}

			} else {

				actionResolver.submitLeaderBoardGPGSFirstTime(prefs.getInteger(game.GPGS_LB_SCORE,0));

			}

		}
		
	}

}
