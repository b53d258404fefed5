package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import orthocamera.OrthoCamera;
import puzzle.brain.games.MainGame;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor{
	private Preferences prefs;
	private OrthoCamera camera;
	private Texture singlePixelTexture;
	private BitmapFont fontLarge, fontArial3, fontArial, fontNormal, fontNumber;
	private Sprite helpSprite, settingSprite, resumeSprite, exitSprite;
	private Sprite levelClearedSprite, levelClearedScoreSprite, levelNumberSprite, levelNumberSpriteStatistics;
	private Sprite[] goalStatisticsSprite, goalStatusStatisticsSprite;
	private String statisticsMsg;
	private float statisticsMsgY;
	private static boolean instructionBoardShown;
	private static boolean directSpecialItemSelected;
	private static boolean pauseUpDone;
	private static boolean processingSpecialPowerRequest;
	private static boolean tweenStopSpawnNtoesSpriteDone;
	private static boolean tweenMagicStarsCompleted = true;
	private String time;
	private CellManager cellManager;
	private BallManager ballManager;
	private int[][] toyCells;
	private Sprite[] toySprite, socialIconSprite, starDefaultSpriteLevelCleared;
	private int actualDurationRemaining;
	private boolean boardOver, gameOver, levelCleared, timeOver;
	private boolean levelClearedPopUpTextures;
	private boolean lifeReductionDone;
	private boolean movedToStartScreen;
	private boolean rewardGemNotificationShown;
	private boolean rewardedVideoYesPressed;
	private boolean tweenLevelClearedPopUpShownOnce;
	private Sprite closeSpritePopUp, popUpSprite, retrySprite, reusableButtonSprite;
	private Sprite magicStarsSprite, movesTimesFlashSprite, movesTimesLeftFittingSprite, movesTimesSprite;
	private Sprite stopSpawnNotesSprite, stopSpawnSprite;
	private int movesHurdleNumberY, scoreNumberY;
	private int totalGoals;
	private GlyphLayout layout = new GlyphLayout();
	private TweenManager tweenManagerRewardGemNotification = new TweenManager();
	private TweenManager tweenManagerRewardedVideo = new TweenManager();
	private TweenManager tweenManagerPauseFunctionBoard = new TweenManager();
	private TweenManager tweenManagerButton = new TweenManager();
	private TweenManager tweenManagerSocialButtonContinuous = new TweenManager();
	private TweenManager tweenManagerSocialButtonOnce = new TweenManager();
	private TweenManager tweenManagerMagicStars = new TweenManager();
	private TweenManager tweenManagerStopSpawn = new TweenManager();
	private TweenManager tweenManagerPopUpBoard = new TweenManager();
	private DataModel dm;
	private int levelIdx;

	//*****************************************************************************
	//*************************Board Over Variables*************************
	//*****************************************************************************
	private boolean movesOver;
	private int directSpecialItemSelectedIdx;
	private int specialIemChosedForBoardOverIdx;
	private int[] directSpecialItemUsableCount;

	private void showPauseRelateButtons(SpriteBatch batch) {
		if(!pauseUpDone){
			tweenManagerPauseFunctionBoard.update(Gdx.graphics.getDeltaTime());
			resumeSprite.draw(batch);
			settingSprite.draw(batch);
			helpSprite.draw(batch);
			exitSprite.draw(batch);
		}
	}

	private void gameOverLogic(SpriteBatch batch){
		// End-of-game checks wait until the balls stop moving, so a chain still in progress can
		// still clear the level.
		if(ballManager.isBallMovementCycleOver()){
			// The checks are skipped while a special power request is being handled, so the state
			// from the previous check stays in force.
			if(!processingSpecialPowerRequest){
				checkIfGameOver();
				checkIfLevelCleared();
			}

			// Runs once per game over: lifeReductionDone keeps the life from being taken again on
			// every later frame while the overlay stays up. A cleared level never costs a life,
			// even when gameOver is also set.
			if(gameOver && !levelCleared && !lifeReductionDone){
				System.out.println("TotalMoves : "+ballManager.getMoves());
				// At a life count of 5 the next-life timer is reset before the decrement, so
				// dropping from full lives to 4 starts a fresh refill countdown.
				if(game.lifeCount == 5){
					game.setTimeForNextLife(false);
				}
				lifeReductionDone = true;
				game.putLifeCount(game.getLifeCount()-1);
			}
			// Checked every frame after the cycle ends, so reaching zero lives leaves this screen
			// before any pop-up is drawn.
			if(game.getLifeCount() <= 0)
				goToStartScreen();
			// Uses the non-short-circuit & operator, so both sides are evaluated each frame. The
			// result is the same as with &&, because neither side has side effects.
			if(!movedToStartScreen & (levelCleared || gameOver)){
				// Stretches the single-pixel texture over the whole screen as a backdrop behind
				// the pop-up.
				batch.draw(singlePixelTexture, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
				// A pending reward gem notice takes priority; the statistics pop-up only appears
				// once addRewardGemsNow is cleared again.
				if(game.addRewardGemsNow){
					showRewardNotification(batch);
				}else {
					directSpecialItemSelected = false;
					// The pop-up setup and its slide-down timeline are built once. Without this
					// guard the tween would be restarted every frame and the board would never
					// finish moving.
					if(!(tweenLevelClearedPopUpShownOnce)){
						tweenLevelClearedPopUpShownOnce = true;
						// Textures are loaded only the first time; coordinates are recomputed on
						// every showing.
						if (!(levelClearedPopUpTextures))
							setupGameTextureForStatisticsPopUp();
						setupGameTextureForStatisticsPopUpCoordinates();
						setupGameTextureRewardedVideoCoordinates();
						setTimeLineTweenSequenceForStatisticsPopUpDown();
					}
					tweenManagerPopUpBoard.update(Gdx.graphics.getDeltaTime());
					tweenManagerButton.update(Gdx.graphics.getDeltaTime());
					popUpSprite.draw(batch);
					closeSpritePopUp.draw(batch);
					for(Sprite s : starDefaultSpriteLevelCleared)
						s.draw(batch);
					game.levelSpriteStatistics.draw(batch);
					levelNumberSpriteStatistics.draw(batch);
					retrySprite.draw(batch);
					// The reusable button appears for a cleared level, for a board over with a
					// chosen special item, or for timeout/moves over when the level's first
					// special item flag is set and uses remain.
					if (levelCleared) {
						reusableButtonSprite.draw(batch);
					} else if (boardOver) {
						if (specialIemChosedForBoardOverIdx > -1)
							reusableButtonSprite.draw(batch);
					} else if ((timeOver || movesOver)) {
						if (dm.getSpecialItemFlag(levelIdx)[0]) {
							if (directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0)
								reusableButtonSprite.draw(batch);
						}
					}
					if (!levelCleared) {
						for (int i = 0; i < goalStatisticsSprite.length; i++) {
							goalStatisticsSprite[i].draw(batch);
							goalStatusStatisticsSprite[i].draw(batch);
						}
						//set the msg text
						if (totalGoals == 1)
							statisticsMsgY = goalStatisticsSprite[totalGoals - 1].getY() + 50 + 70 + 80;
						else if (totalGoals == 2)
							statisticsMsgY = goalStatisticsSprite[totalGoals - 1].getY() + 50 + 70 + 80;
						else if (totalGoals == 3)
							statisticsMsgY = goalStatisticsSprite[totalGoals - 1].getY() + 50 + 70 + 50;
						else if (totalGoals == 4)
							statisticsMsgY = goalStatisticsSprite[totalGoals - 1].getY() + 50 + 70 + 100;
						layout.setText(fontArial, statisticsMsg);
						fontArial.draw(batch, statisticsMsg, game.SCREEN_WIDTH / 2 - layout.width / 2, statisticsMsgY + layout.height / 2);
					} else {
						tweenManagerSocialButtonContinuous.update(Gdx.graphics.getDeltaTime());
						tweenManagerSocialButtonOnce.update(Gdx.graphics.getDeltaTime());
						levelClearedSprite.draw(batch);
						levelClearedScoreSprite.draw(batch);
						for (Sprite s : socialIconSprite)
							s.draw(batch);
						// The number is centred vertically on the score sprite and starts 30 px
						// right of the screen centre.
						layout.setText(fontNumber, Integer.toString(ballManager.getScore()));
						fontNumber.draw(batch, Integer.toString(ballManager.getScore()),
								game.SCREEN_WIDTH / 2 + 30,
								levelClearedScoreSprite.getY() + levelClearedScoreSprite.getHeight() / 2
										+ layout.height / 2);
					}
					tweenManagerRewardedVideo.update(Gdx.graphics.getDeltaTime());
					game.rewardedVideoIconSprite.draw(batch);
					game.rewardedVideoInstructionSprite.draw(batch);
					game.rewardedVideoGemsSprite.draw(batch);
				}
			}
		}
	}


	//********************************************************************************
	//*************************Rewarded Video Functions Start*************************
	//********************************************************************************
	private float[] rewardGemsNotificationSpriteXY = new float[2];
	private float[] rewardGemsNotificationYesSpriteXY = new float[2];
	private float[] rewardGemsNotificationNoSpriteXY = new float[2];
	private static boolean tweenRewardNotificationLeftDone;
	private static TweenCallback callbackRewardNotificationLeft = new TweenCallback() {
		@Override
		public void onEvent(int i, BaseTween<?> baseTween) {
			tweenRewardNotificationLeftDone = true;
		}
	};

	/**
	 * Runs every frame while the notice is active. The first frame sets up the notice, slides it
	 * in from the left and credits the gems. The notice is torn down once the slide-out callback
	 * fires.
	 */
	private void showRewardNotification(SpriteBatch batch){
		if(!rewardGemNotificationShown){
			rewardedVideoYesPressed = false;
			rewardGemNotificationShown = true;
			tweenRewardNotificationLeftDone = false;
			// The sprites live on the game object and are created lazily, so they are shared
			// across screens after the first use.
			if(game.rewardGemsNotificationSprite == null)
				setRewardedVideoNotificationTextures();
			calcCoordinatesForRewardGemNotification();
			setPositionForRewardGemNotification();
			setTimeLineTweenSequenceForRewardGemNotificationRight();
			//Award the reward gems and update gems count
			prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.REWARD_GEM_COUNT);
			prefs.flush();
		}
		tweenManagerRewardGemNotification.update(Gdx.graphics.getDeltaTime());
		game.rewardGemsNotificationSprite.draw(batch);
		game.rewardGemsNotificationYesSprite.draw(batch);
		game.rewardGemsNotificationNoSprite.draw(batch);
		// Resetting both flags lets a later reward start a new notice. The
		// rewardGemNotificationShown flag is the only guard against crediting the gems twice.
		if(tweenRewardNotificationLeftDone){
			game.addRewardGemsNow = false;
			rewardGemNotificationShown = false;
		}
	}

	/**
	 * Centres the panel on the camera. Yes is centred on the panel's left quarter; No starts a
	 * quarter of its own width past the panel's midpoint. Both sit 50 px above the panel's bottom.
	 */
	private void calcCoordinatesForRewardGemNotification(){
		rewardGemsNotificationSpriteXY[0] = camera.position.x - game.rewardGemsNotificationSprite.getWidth()/2;
		rewardGemsNotificationSpriteXY[1] = camera.position.y - game.rewardGemsNotificationSprite.getHeight()/2;
		rewardGemsNotificationYesSpriteXY[0] = rewardGemsNotificationSpriteXY[0]
													+ game.rewardGemsNotificationSprite.getWidth()/4
													- game.rewardGemsNotificationYesSprite.getWidth()/2;
		rewardGemsNotificationYesSpriteXY[1] = rewardGemsNotificationSpriteXY[1]
				+ 50;
		rewardGemsNotificationNoSpriteXY[0] = rewardGemsNotificationSpriteXY[0]
													+ game.rewardGemsNotificationSprite.getWidth()/2
													+ game.rewardGemsNotificationNoSprite.getWidth()/4;
		rewardGemsNotificationNoSpriteXY[1] = rewardGemsNotificationSpriteXY[1]
				+ 50;
	}

	/**
	 * Shifts all three sprites left by the panel width so they start fully off-screen. Their
	 * relative offsets are kept, so they slide in as one group.
	 */
	private void setPositionForRewardGemNotification(){
		game.rewardGemsNotificationSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth(),
				rewardGemsNotificationSpriteXY[1]);
		game.rewardGemsNotificationYesSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth()
						+ rewardGemsNotificationYesSpriteXY[0],rewardGemsNotificationSpriteXY[1]);
		game.rewardGemsNotificationNoSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth()
						+ rewardGemsNotificationNoSpriteXY[0],rewardGemsNotificationSpriteXY[1]);
	}

	//Set the textures
	private void setRewardedVideoNotificationTextures(){
		game.rewardGemsNotificationSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationscreen"));
		game.rewardGemsNotificationYesSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationyes"));
		game.rewardGemsNotificationNoSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationno"));
	}


	/**
	 * The position is reset first, so a restarted slide-in always begins off-screen. All three
	 * tweens run in parallel for 0.41 s with a Back overshoot.
	 */
	private void setTimeLineTweenSequenceForRewardGemNotificationRight(){
		setPositionForRewardGemNotification();
		TweenManager tweenManager = tweenManagerRewardGemNotification;
		Timeline timeline;
		timeline = Timeline.createSequence();
		timeline.beginParallel();
		Tween t = Tween.to(game.rewardGemsNotificationSprite, 3, 0.41f);
		t.target(rewardGemsNotificationSpriteXY[0], rewardGemsNotificationSpriteXY[1]);
		t.ease(Back.OUT);
		timeline.push(t);
		t = Tween.to(game.rewardGemsNotificationYesSprite, 3, 0.41f);
		t.target(rewardGemsNotificationYesSpriteXY[0], rewardGemsNotificationYesSpriteXY[1]);
		t.ease(Back.OUT);
		timeline.push(t);
		t = Tween.to(game.rewardGemsNotificationNoSprite, 3, 0.41f);
		t.target(rewardGemsNotificationNoSpriteXY[0], rewardGemsNotificationNoSpriteXY[1]);
		t.ease(Back.OUT);
		timeline.push(t);
		timeline.end();
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManager);
	}

	/**
	 * This is the reverse of the slide-in. Its completion callback sets
	 * tweenRewardNotificationLeftDone, which ends the notice in showRewardNotification.
	 */
	private void setTimeLineTweenSequenceForRewardGemNotificationLeft(){
		TweenManager tweenManager = tweenManagerRewardGemNotification;
		Timeline timeline;
		timeline = Timeline.createSequence();
		timeline.beginParallel();
		Tween tween = Tween.to(game.rewardGemsNotificationSprite, 3, 0.41f);
		tween.target(-game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationSpriteXY[1]);
		tween.ease(Back.IN);
		timeline.push(tween);
		tween = Tween.to(game.rewardGemsNotificationYesSprite, 3, 0.41f);
		tween.target(rewardGemsNotificationYesSpriteXY[0]
				- game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationYesSpriteXY[1]);
		tween.ease(Back.IN);
		timeline.push(tween);
		tween = Tween.to(game.rewardGemsNotificationNoSprite, 3, 0.41f);
		tween.target(rewardGemsNotificationNoSpriteXY[0]
				- game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationNoSpriteXY[1]);
		tween.ease(Back.IN);
		timeline.push(tween);
		timeline.end();
		timeline.setCallback(callbackRewardNotificationLeft);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManager);
	}

	//********************************************************************************
	//*************************Rewarded Video Functions End***************************
	//********************************************************************************

	//*************************************************************************************
	//*************************Drawing Main Screen Functions Start*************************
	//*************************************************************************************
	private void drawingMainScreen(SpriteBatch batch){
		cellManager.draw(batch);
		// A move hurdle of 10000 is used as "no move limit", and the moves UI is hidden for that
		// value.
		if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != 10000)
			movesTimesLeftFittingSprite.draw(batch);
		game.pauseSprite.draw(batch);
		game.scoreSprite.draw(batch);
		showGoals(batch);
		game.levelSprite.draw(batch);
		levelNumberSprite.draw(batch);
		setUpStars();
		showGameStars(batch);
		showSpecialItems(batch);
		// The stop-spawn notes are shown until their tween sets tweenStopSpawnNtoesSpriteDone;
		// after that the sprite shows the remaining counter.
		if(ballManager.getStopSpawnCounter() > 0){
			tweenManagerStopSpawn.update(Gdx.graphics.getDeltaTime());
			if(tweenStopSpawnNtoesSpriteDone){
				stopSpawnSprite.draw(batch);
				layout.setText(fontArial3, Integer.toString(ballManager.getStopSpawnCounter()));
				fontArial3.draw(batch, Integer.toString(ballManager.getStopSpawnCounter()),
						game.SCREEN_WIDTH/2 + 30, stopSpawnSprite.getY() + stopSpawnSprite.getHeight()/2
								+ layout.height/2);
			}else{
				stopSpawnNotesSprite.draw(batch);
			}
		}
		ballManager.draw(batch);
		// The score is centred in the part of the score sprite to the right of its first 61 px.
		layout.setText(fontNormal, Integer.toString(ballManager.getScore()));
		fontNormal.draw(batch, Integer.toString(ballManager.getScore()),
				game.scoreSprite.getX() + 61
						+ (game.scoreSprite.getRegionWidth()
						- 61)/2
						- layout.width/2, scoreNumberY + layout.height/2);
	}

	private void processAfterTweens(SpriteBatch batch){
		// The temporary background and the board sprite's texture are released once, after the
		// intro tweens finish. Nulling them makes later frames skip this block, which prevents a
		// double dispose.
		if(game.BACKGROUND_BALL_POOL_TEMP != null){
			game.BACKGROUND_BALL_POOL_TEMP.dispose();
			game.BACKGROUND_BALL_POOL_TEMP = null;
			game.gameBoardSprite.getTexture().dispose();
			game.gameBoardSprite = null;
		}
		cellManager.setGameBoardTweenStatus(true);
		ballManager.setGameBoardTweenStatus(true);
		batch.draw(game.BACKGROUND_BALL_POOL_FINAL,
				0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		if(!tweenMagicStarsCompleted){
			tweenManagerMagicStars.update(Gdx.graphics.getDeltaTime());
			movesTimesFlashSprite.draw(batch);
		}
		if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != 10000)
			movesTimesSprite.draw(batch);
		if(!tweenMagicStarsCompleted)
			magicStarsSprite.draw(batch);
		// Time levels show a time bar. Move levels show a moves bar, except when the limit is
		// 10000.
		if(dm.getTimeHurdleSwitch(levelIdx))
			showImageProgressBarForTimes(batch, dm.getTIME_HURDLE_LEVEL(levelIdx), actualDurationRemaining);
		else{
			if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != 10000)
				showImageProgressBarForMoves(batch, dm.getMOVE_HURDLE_LEVEL(levelIdx), ballManager.getMoves());
		}
		if(toyCells.length > 0){
			boolean[] toyBurstMarker = ballManager.getToyBurstMarker();
			cellManager.setIndividualToyBurstCells(ballManager.getIndividualToyBurstCells());
			for(int i = 0; i < toySprite.length; i++){
				// Toys already burst are no longer drawn. The toyBurstMarker entries are indexed
				// in step with toySprite.
				if(!(toyBurstMarker[i])){
					toySprite[i].draw(batch);
				}
			}
		}
		if(toyCells.length > 0){
		}
	}

	//Timer Related Function
	private void timesMovesWriting(SpriteBatch batch){
		if(dm.getTimeHurdleSwitch(levelIdx)){
			// The clock only advances after the instruction board has been shown. Before that, the
			// last time string is drawn.
			if(instructionBoardShown)
				calculateTime();
			layout.setText(fontLarge, time);
			fontLarge.draw(batch, time, movesTimesSprite.getX() + 200
					- layout.width/2, movesHurdleNumberY + layout.height/2);
		}else{
			if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != 10000){
				// Shows the moves remaining, meaning the limit minus the moves made.
				layout.setText(fontLarge, Integer.toString(dm.getMOVE_HURDLE_LEVEL(levelIdx) - ballManager.getMoves()));
				fontLarge.draw(batch, Integer.toString(dm.getMOVE_HURDLE_LEVEL(levelIdx) - ballManager.getMoves()), movesTimesSprite.getX() + 200
						- layout.width/2, movesHurdleNumberY + layout.height/2);
			}
		}
	}

	//*************************************************************************************
	//*************************Drawing Main Screen Functions End***************************
	//*************************************************************************************
}
