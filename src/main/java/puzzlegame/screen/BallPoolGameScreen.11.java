package puzzlegame.screen;

import algorithm.BFS;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import java.util.List;

import orthocamera.OrthoCamera;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;

public class BallPoolGameScreen extends Screen implements InputProcessor {
	private static boolean additionPressed;
	private static boolean comboStoreSelected;
	private static boolean directSpecialItemSelected;
	private static boolean doNextLevelSetupOnce;
	private static boolean exitPressed;
	private static boolean gemStoreSelected;
	private static boolean helpPressed;
	private static boolean iconTweenCompleted;
	private static boolean iconTweenPauseButtonCompleted;
	private static boolean instructionBoardShown;
	private static boolean instructionHelpButtonTweenCompleted;
	private static boolean pausePressed;
	private static boolean proceedTweenCompleted;
	private static boolean processingSpecialPowerRequest;
	private static boolean readyToShowAutomaticHelp;
	private static boolean reusableButtonIsAddMovesButton;
	private static boolean reusableButtonIsAddPowerButton;
	private static boolean reusableButtonIsAddTimeButton;
	private static boolean reusableButtonIsnextButton;
	private static boolean saleStoreSelected;
	private static boolean settingPressed;
	private static boolean statisticsExit;
	private static boolean storeSelected;
	private static boolean tempExitPressed;
	private static boolean tempHelpPressed;
	private static boolean tempResumePressed;
	private static boolean tweenDealShowing;
	private static boolean tweenMovieStart;
	private static boolean tweenOverForActualStar;
	private static boolean tweenOverForLevelStar;
	private static boolean tweenOverForTwinkleStar;
	private static boolean tweenRetryCompleted;
	private static boolean tweenReusableButtonCompleted;
	private static boolean tweenRewardNotificationLeftDone;
	private static boolean tweenSetupForStatisticsPopUpUpDone;
	private static boolean tweenSetupForStoreScreenComboItemDone;
	private static boolean tweenSetupForStoreScreenDone;
	private static boolean tweenSetupForStoreScreenGemItemDone;
	private static boolean tweenSetupForStoreScreenSaleItemDone;
	private static boolean tweenStatisticsDownDone;
	private static boolean tweenStatisticsUpDone;
	private static boolean[]  tweenSocialIconCompleted = new boolean [6];

	private int actualDurationRemaining;
	private float actualElapsedTime;
	private boolean addPowerPressed;
	private int adjSeconds;
	private  BallManager ballManager;
    private BFS bfsAlgo;
	private boolean boardOver;
	private  OrthoCamera camera;
	private  CellManager cellManager;
    private boolean dealScreenTriggeredFromStatisticsScreen;
	private boolean directSpecialItemAvailable;
	private boolean doAdditionRequestOnceDone;
	private boolean doTweenSetupForActualStar;
	private  float elapsedTime;
	private BitmapFont fontArial;
	private BitmapFont fontArial1;
	private BitmapFont fontArial2;
	private BitmapFont fontArial3;
	private BitmapFont fontInstruction;
	private BitmapFont fontLarge;
	private BitmapFont fontNormal;
	private BitmapFont fontNormalColoured;
	private BitmapFont fontNormalColouredAlpha;
	private BitmapFont fontNumber;
	private boolean gameOver;
	private  TextureAtlas gameScreenPauseAtlas;
	private TextureAtlas gameScreenStatisticsPopupAtlas;
	private boolean goalCross;
	private boolean goalPlus;
	private boolean goalRectangle;
	private boolean goalScore;
	private boolean goalSquare;
	private boolean goalToy;
	private boolean goalWall;
	private boolean helpPopUpTextures;
	private TextureAtlas helpScreenatlas;
	private boolean leaderBoardSubmitOnceDone;
	private boolean levelCleared;
    private boolean levelClearedAnalyticsDone;
	private boolean levelClearedPopUpTextures;
	private Sprite levelNumberSprite;
	private boolean lifeReductionDone;
	private  int minutes;
	private boolean movesOver;
	private  boolean musicToggle;
	private boolean nextPressed;
	private boolean notificationToggle;
	ParticleEffect pe;
	private  TextureAtlas popUpboardAtlas;
	private Preferences prefs;
	private boolean previousItemIsBall;
    private boolean previousItemIsSpecialItem;
	private boolean retryPressed;
	private boolean rewardGemNotificationShown;
	private boolean rewardedVideoYesPressed;
	private int seconds;
	private boolean settingPopUpTextures;
	private Pixmap singlePixelPixmap;
	private Texture singlePixelTexture;
	private boolean soundToggle;
	private boolean specialItemTouchDown;
	private Sprite specialPowerOverSprite;
	private boolean starUpdateDone;
	private TextureAtlas startscreensettingpopupatlas;
	private boolean timeAddedAfterFailure;
	private boolean timeOver;
	private boolean tweenLevelClearedPopUpShownOnce;
	private boolean tweenSetupDoneForGameBoard;
	private boolean tweenSetupForHelpRightDone;
	private boolean tweenSetupForInstructionDone;
    private boolean tweenSetupForInstructionUpDone;
	private boolean twinkleHalfDone;
	private SpriteBatch lSB = new SpriteBatch();
	private boolean[] socialIconPressed;
	private List<CellGrid> shortestPath;  //  single best path.

	@Override
	public void dispose(){
		System.out.println("BallPoolGame Screen - Dispose");

		dealScreenTriggeredFromStatisticsScreen=false; 
		rewardedVideoYesPressed=false;
		readyToShowAutomaticHelp=false;
		disposeTextureInSprite(specialPowerOverSprite);
        rewardGemNotificationShown=false;
        tweenRewardNotificationLeftDone=false;
		levelClearedAnalyticsDone=false;
		if (lSB!=null) lSB.dispose();

		if (pe!=null){
			pe.dispose();
		}

		// socialIconPressed and tweenSocialIconCompleted share one index. tweenSocialIconCompleted
		// has 6 entries, so socialIconPressed must never hold more than 6.
		for (int index=0; index<socialIconPressed.length;index++){
			socialIconPressed[index]=false;
			tweenSocialIconCompleted[index]=false;
		}
		tweenMovieStart=false;
		leaderBoardSubmitOnceDone =false;
    	storeSelected=false;
        gemStoreSelected=false;
        comboStoreSelected=false;
        saleStoreSelected=false;
        tweenSetupForStoreScreenDone=false;
        tweenSetupForStoreScreenGemItemDone=false;
        tweenSetupForStoreScreenComboItemDone=false;
        tweenSetupForStoreScreenSaleItemDone=false;

		for (int index=0; index<tweenSetupForLevelStarOnceDone.length;index++){
			tweenSetupForLevelStarOnceDone[index]=false;
		}

		storeSelected=false;
		processingSpecialPowerRequest=false;
		levelCleared=false;

		minutes=0;
		seconds=0;
		adjSeconds=0;
		elapsedTime=0f;
		actualElapsedTime=0f;
		actualDurationRemaining=0;
		timeAddedAfterFailure=false;

		directSpecialItemAvailable=false;
		doAdditionRequestOnceDone=false;
		specialItemTouchDown=false;
		nextPressed=false;
		addPowerPressed=false;
		directSpecialItemSelected=false;
		retryPressed=false;
		additionPressed=false;
		musicToggle=false;
		soundToggle=false;
		notificationToggle=false;

		previousItemIsSpecialItem=false;
		previousItemIsBall=false;

		gameOver=false;
		lifeReductionDone=false;
		instructionBoardShown=false;

		tweenSetupForInstructionDone=false;
        tweenSetupForInstructionUpDone=false;
		tweenSetupForHelpRightDone=false;

		settingPopUpTextures=false;
		helpPopUpTextures=false;
		levelClearedPopUpTextures=false;
		tweenLevelClearedPopUpShownOnce=false;
		goalScore=false;
		goalSquare=false;
		goalRectangle=false;
		goalPlus=false;
		goalCross=false;
		goalToy=false;
		goalWall=false;

		tweenSetupDoneForGameBoard=false;
		timeOver=false;
		boardOver=false;
		movesOver=false;
		doTweenSetupForActualStar=false;
		twinkleHalfDone=false;

		reusableButtonIsnextButton=false;
		reusableButtonIsAddTimeButton=false;
		reusableButtonIsAddMovesButton=false;
		reusableButtonIsAddPowerButton=false;

		settingPressed=false;
		helpPressed=false;
		exitPressed=false;
		tempHelpPressed=false;
		tempExitPressed=false;
		tempResumePressed=false;

		iconTweenCompleted=false;
		proceedTweenCompleted=false;
		instructionHelpButtonTweenCompleted=false;
		iconTweenPauseButtonCompleted=false;
		pausePressed=false;
		tweenRetryCompleted=false;
		tweenReusableButtonCompleted=false;

		statisticsExit=false;
		doNextLevelSetupOnce=false;
		tweenStatisticsDownDone=false;

		tweenDealShowing=false;

		tweenStatisticsUpDone=false;
		tweenSetupForStatisticsPopUpUpDone=false;

		tweenOverForActualStar=false;
		starUpdateDone=false;
		tweenOverForTwinkleStar=false;
		tweenOverForLevelStar=false;

		if(singlePixelPixmap!=null) { singlePixelPixmap.dispose(); singlePixelPixmap=null;}
		if(singlePixelTexture!=null) { singlePixelTexture.dispose(); singlePixelTexture=null;}
		// The texture is disposed through the sprite because a Sprite does not dispose the texture
		// it draws.
		if(levelNumberSprite!=null) { levelNumberSprite.getTexture().dispose(); levelNumberSprite=null; }


		// The background texture sits on the shared game object, so it is disposed and nulled
		// there. That way a later screen reloads it instead of drawing a disposed texture.
		if (game.BACKGROUND_BALL_POOL_FINAL != null) {
			game.BACKGROUND_BALL_POOL_FINAL.dispose();
			game.BACKGROUND_BALL_POOL_FINAL = null;
		}

		if(camera!=null){
			camera=null;
		}

		disposeFont(fontNormal);
		disposeFont(fontInstruction);
		disposeFont(fontLarge);
		disposeFont(fontArial);
		disposeFont(fontNumber);
		disposeFont(fontArial1);
		disposeFont(fontArial2);
		disposeFont(fontArial3);
		disposeFont(fontNormalColoured);
		disposeFont(fontNormalColouredAlpha);

		// These calls assume the members were created before dispose runs. If any of them is null,
		// this step throws.
		bfsAlgo.dispose();
		bfsAlgo=null;
        shortestPath.clear();
        shortestPath=null;
        allPossiblePath.clear();
        allPossiblePath=null;
        actionResolver=null;

		ballManager.dispose();
		ballManager=null;
		cellManager.dispose();
 		cellManager=null;

		disposeAtlas(gameScreenPauseAtlas);
		disposeAtlas(gameScreenStatisticsPopupAtlas);
		disposeAtlas(startscreensettingpopupatlas);
		disposeAtlas(helpScreenatlas);
		disposeAtlas(popUpboardAtlas);

		prefs=null;
		// Tweens are stopped only after the resources they animate are released. Callbacks firing
		// after this point would touch disposed objects.
		KillTweens();
		System.gc();
	}

	private void disposeFont(BitmapFont bitmapFont){
		if(bitmapFont!=null)
			bitmapFont.dispose();
	}

	private void disposeAtlas(TextureAtlas textureAtlas){
		if(textureAtlas!=null){
			textureAtlas.dispose();
		}
	}
	public  void disposeTextureInSprite(Sprite sprite) {
		if (sprite != null)
			sprite.getTexture().dispose();
	}

	@Override
	public void pause() {
		if (rewardedVideoYesPressed==true){
			tweenRewardNotificationLeftDone=true;
			game.addRewardGemsNow=false;
			rewardGemNotificationShown=false;
        }
		socialShareType=null;
		System.out.println("BallPoolGame Screen - Pause");
	}
	@Override
	public void resume() {
		System.out.println("BallPoolGame Screen - Resume");
		// On return from the app after a social icon was pressed, the social buttons shake again.
		// The length check guards the empty array.
		if(socialIconPressed.length>0 && socialIconPressed[0]==true) {
			shakeSocialButtons();
		}
		// Purchases made outside the app, for example in a store flow, are reconciled on every
		// resume.
		reconAfterPurchase();
	}

	// Back key closes the topmost open popup, or opens the pause menu.
	@Override	
	public boolean keyDown(int keycode) {
		switch(keycode) {
		case Keys.BACK:
			// The checks are in priority order, topmost popup first. Reordering them would close
			// the wrong layer when several flags are set.
			if (pausePressed==true) {
				setTimeLineTweenSequenceForPauseFunctionUp();
			} else if (settingPressed==true) {
				setTimeLineTweenSequenceForSettingPopUpUp();
			} else if (storeSelected==true) {
				setTimeLineTweenSequenceForStoreUp();
                // Closing the store also closes whichever store item panel is open. At most one of
                // the three panels is closed.
                if (gemStoreSelected==true) setTimeLineTweenSequenceForStoreGemItemUp();
                else if (comboStoreSelected==true) setTimeLineTweenSequenceForStoreComboItemUp();
                else if (saleStoreSelected==true) setTimeLineTweenSequenceForStoreSaleItemUp();
			} else if (helpPressed==true) {
				setTimeLineTweenSequenceForHelpScreenUp();
			} else if (directSpecialItemSelected==true){
				setTimeLineTweenSequenceForDealGo();
				// If the deal popup was opened from the statistics screen, closing it goes back to
				// the addition request. A special power that was left unused is then handled.
				if (dealScreenTriggeredFromStatisticsScreen==true){
					additionPressed=true;
					doAdditionRequestOnceDone=false;
					if (directSpecialItemCount[directSpecialItemSelectedIdx]<=0) {
						handleUnUtilizedSpecialPower();
					}
				}
			}	else if (instructionBoardShown==true && tweenStatisticsDownDone==false){
				setupGameTextureForPauseFunction();
				setTimeLineTweenSequenceForPauseFunctionDown();
				settingPressed=false;
				helpPressed=false;
				exitPressed=false;
				tempHelpPressed=false;
				tempExitPressed=false;
				tempResumePressed=false;
				pausePressed=true;
			} else if (instructionBoardShown==true && tweenStatisticsDownDone==true){
                // On the statistics screen, a pending reward notification must be dismissed before
                // the statistics popup can be closed.
                if (game.addRewardGemsNow==true) {
                    playClickSound();
                    setTimeLineTweenSequenceForRewardGemNotificationLeft();
                }
                else {
                    statisticsExit=true;
                    setTimeLineTweenSequenceForStatisticsPopUpUp();
                }
            } else if (instructionBoardShown==false){
				clickProceed();
			}
			break;
		}
		return true;
	}


	/**
	 * Leaving the level counts as a lost life only when the level was not cleared, at least one
	 * move was made, and no life was taken yet. Dropping from 5 lives starts the timer for the
	 * next life.
	 */
	private void goToStartScreen(){
        // Flushed right away so the ad flag persists even if the app is killed during the screen
        // change.
        prefs.putBoolean(game.CAN_SHOW_AD,true);
        prefs.flush();
        if (levelCleared==false && ballManager.getAtleast1Movedone()==true ) {
            if (lifeReductionDone==false) {
                if (game.lifeCount == 5) game.setTimeForNextLife(false);
                game.putLifeCount(game.getLifeCount() - 1);
            }
        }
		movedToStartScreen=true;
        ScreenManager.setScreen(new StartScreen(actionResolver,game));
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Screen coordinates have y pointing down. unproject converts them into camera world
        // coordinates before hit tests.
        Vector3 touchPoint = new Vector3(x, y, 0);
        camera.unproject(touchPoint);

        if (totalSpecialItems>0) {
            // Touching the selected special item picks it up. Its idle tweens are stopped so they
            // do not fight the drag, and it is centred on the finger.
            if (checkBoundaries(touchPoint.x, touchPoint.y,directSpecialItemSprite[directSpecialItemSelectedIdx].getX(),directSpecialItemSprite[directSpecialItemSelectedIdx].getY(), directSpecialItemSprite[directSpecialItemSelectedIdx] )) {
                tweenManagerSpecialItem.killAll();
                directSpecialItemSprite[directSpecialItemSelectedIdx].setPosition(touchPoint.x-directSpecialItemSprite[directSpecialItemSelectedIdx].getRegionWidth()/2, touchPoint.y-directSpecialItemSprite[directSpecialItemSelectedIdx].getRegionHeight()/2);
                specialItemTouchDown=true;
            }
        }

        // Returning false lets other input processors also receive the event.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Taps are ignored while ball tweens are running, so the board cannot change
        // mid-animation.
        if (ballManager.getBallTweenStatus()==true){
            handleTouch(x, y);
        }

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        if (specialItemTouchDown) {
            Vector3 touchPoint = new Vector3(x, y, 0);
            camera.unproject(touchPoint);
            directSpecialItemSprite[directSpecialItemSelectedIdx].setPosition(touchPoint.x-directSpecialItemSprite[directSpecialItemSelectedIdx].getRegionWidth()/2, touchPoint.y-directSpecialItemSprite[directSpecialItemSelectedIdx].getRegionHeight()/2);
        }

        return false;
    }

    /**
     * Sends a tap to the topmost active layer only. The order of checks sets which popup wins when
     * several flags are true.
     */
    private void handleTouch(int screenX, int screenY) {

        Vector3 touchPoint = new Vector3(screenX, screenY, 0);
        camera.unproject(touchPoint);

        if (instructionBoardShown == true) {
            if (pausePressed==true){
                handleTouchInPauseScreen(touchPoint);
            } else if (settingPressed==true) {
                handleTouchInSettingScreen(touchPoint.x, touchPoint.y);
            } else if (helpPressed==true){
                handleTouchInHelpScreen(touchPoint.x, touchPoint.y);
            } else if (gameOver==true){
                if (game.addRewardGemsNow==true) {
                    handleTouchInRewardScreen(touchPoint.x, touchPoint.y);
                }
                else {
                    handleTouchInStatisticsScreen(touchPoint.x, touchPoint.y);
                }
            } else if (storeSelected) {
                handleTouchInStoreBoard(touchPoint.x, touchPoint.y);
            } else if (directSpecialItemSelected) {
                // If no item is available, the deal screen takes touches only while it is showing
                // and the item still has usable count left.
                if (directSpecialItemAvailable==true) {
                    handleTouchInSpecialItemScreen(touchPoint);
                } else if (directSpecialItemUsableCount[directSpecialItemSelectedIdx]>0 && tweenDealShowing==true) {
                    handleTouchInDealScreen(touchPoint);
                }
            } else
                handleTouchInGameScreen(touchPoint);

        } else if (instructionBoardPressed) {
            if (helpPressed==true){
                handleTouchInHelpScreen(touchPoint.x, touchPoint.y);
            } else
                handleTouchInInstructionScreen(touchPoint);
        }

    }

    private void handleTouchInRewardScreen(float x,float y){
        if (checkBoundaries(x,y,rewardGemsNotificationYesSpriteXY[0],rewardGemsNotificationYesSpriteXY[1],game.rewardGemsNotificationYesSprite)){
            playClickSound();
            // The button is shrunk to 0.81 and bounces back to scale 1 over 0.5 s. Tween type 4 is
            // used the same way for every button scale here.
            game.rewardGemsNotificationYesSprite.setScale(.81f);
            float a=1;
            Tween mTween = Tween.to(game.rewardGemsNotificationYesSprite, 4, 0.5f).target(a, a).ease(Bounce.OUT);
            mTween.start(tweenManagerRewardGemNotification);
            // Set before the video starts so that pause() sees it when the app loses focus.
            rewardedVideoYesPressed=true;
            actionResolver.showRewardedVideo(game.startscreen);
            // The level is shown 1-based, so levelIdx 0 is logged as "Level 1".
            String str= "Game Screen - Level "+Integer.toString(levelIdx+1)+" Reward Screen - Rewarded Video Clicked - Yes ";
            actionResolver.sendToGoogleAnalytics(str);
            actionResolver.sendToFireBaseAnalytics(game.gameScreen,str);
        } else if (checkBoundaries(x,y,rewardGemsNotificationNoSpriteXY[0],rewardGemsNotificationNoSpriteXY[1],game.rewardGemsNotificationNoSprite)){
            playClickSound();
            game.rewardGemsNotificationNoSprite.setScale(.81f);
            float a=1;
            Tween mTween =Tween.to(game.rewardGemsNotificationNoSprite, 4, 0.5f).target(a, a).ease(Bounce.OUT);
            mTween.start(tweenManagerRewardGemNotification);
            setTimeLineTweenSequenceForRewardGemNotificationLeft();

            String str= "Game Screen - Level "+Integer.toString(levelIdx+1)+" Reward Screen - Rewarded Video Clicked - No ";
            actionResolver.sendToGoogleAnalytics(str);
            actionResolver.sendToFireBaseAnalytics(game.gameScreen,str);
        }
    }

	private void handleTouchInHelpScreen(float x,float y){
		if (checkBoundaries(x,y,helpScreenGotItSpriteXY[0],helpScreenGotItSpriteXY[1],helpScreenGotItSprite)) {
			playClickSound();
			setTimeLineTweenSequenceForHelpScreenUp();
			readyToShowAutomaticHelp=false;
		} else if (checkBoundaries(x,y,youtubeSpriteXY[0],youtubeSpriteXY[1],youtubeSprite)) {
			playClickSound();
			clickYouTube();
		}
	}

    private void clickYouTube(){
        // The click sound plays again here on top of the one in handleTouchInHelpScreen, so a tap
        // on the YouTube button plays it twice.
        playClickSound();
        youtubeSprite.setScale(.9f);
        float a=1;
        // The YouTube action itself runs in the callback once the 0.81 s bounce completes, not on
        // the tap.
        Tween mTween = Tween.to(youtubeSprite, 4, 0.81f).target(a, a).ease(Bounce.OUT).setCallback(callbackYouTubeButton).setCallbackTriggers(TweenCallback.COMPLETE);
        mTween.start(tweenManagerHelpScreen);
    }
}
