package puzzlegame.screen;

import algorithm.BFS;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import orthocamera.OrthoCamera;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;

import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.ballpool.manager.LayerCell;
import puzzlegame.datamodel.DataModel;
import puzzlegame.tween.SpriteTween;

/**
 * Screen that both draws the ball-pool board and takes its own touch and key input. Most pop-up
 * state lives in static flags because the static tween callbacks below can only write static
 * fields, so that state outlives any one instance of this screen.
 *
 * Ball pool game screen. Draws the overlay panels (pause, settings, help, store, special items
 * and the deal board) and plays the scripted help-screen animation.
 *
 * Game screen for one ball-pool level. It builds the bottom-row icons for the special items the
 * level enables and also receives input events itself.
 *
 * Game screen for the ball-pool levels; also receives input directly as the libGDX InputProcessor.
 *
 * Screen for the ball-pool game that also handles input; holds the special-item selection state
 * and the help overlay's slide-in/slide-out animations.
 *
 * Several setup flags below are static, so they are shared by every instance of this screen and
 * keep their values when a new instance is created.
 */
public class BallPoolGameScreen extends Screen implements InputProcessor {

    private OrthoCamera camera;
    private BitmapFont fontLarge;
    private BitmapFont fontArial;
    private BitmapFont fontArial1;
    private BitmapFont fontArial2;
    private BitmapFont fontArial3;
    private BitmapFont fontNormal;

    private BitmapFont fontNormalColoured;
    private BitmapFont fontNormalColouredAlpha;

    private BitmapFont fontInstruction;

    private BitmapFont fontNumber;

    private Sprite helpSprite;
    private float iconY;
    private Sprite musicSetting;
    private Sprite soundSetting;
    private Sprite notificationSetting;
    private Sprite setting;
    private Sprite settingSprite;
    private Sprite popUpSprite;
    private Sprite retrySprite;
    private Sprite exitSprite;
    private Sprite resumeSprite;
    private Sprite closeSpritePopUp;
    private Sprite okSprite;

    // STORE SCREEN
    private Sprite addGemsSprite;
    private Sprite storeBoardSprite;
    private Sprite storeBoardHeadingSprite;
    private Sprite saleStoreGemSprite[];
    private Sprite saleStorebarSprite[];
    private Sprite saleStoreBuySprite[];
    private Sprite saleStoreGemItemCountSprite[];

    private float buyXY[][];
    private float barXY[][];
    private String saleItemPrice[];
    private String saleItemName[];
    private int saleItemCount;

    private Sprite closeStoreBoardSprite;

    private Sprite specialPowerOverSprite;
    private Sprite specialPowerOverIconLockSprite;
    private Sprite iconBaseSuccessFlashSprite;
    private Sprite iconBaseSpecialItemSprite[];
    private float iconBaseSpecialItemSpriteXY[][];

    private Sprite dealBoardSprite;
    private Sprite dealBoardHeadingSprite;
    private Sprite closeDealBoardSprite;
    private String specialItemName[];
    private String specialPowerDragAndDrop[];
    private boolean specialItemTouchDown;
    private String specialItemCounterKey[];
    // END STORE SCREEN


    private Sprite reusableButtonSprite;

    public Sprite proceedSprite;

    private Pixmap singlePixelPixmap;
    private Texture singlePixelTexture;

    public Sprite instructionBoardSprite;
    public Sprite instructionBoardHelpSprite;
    public Sprite instructionBoardHeadingSprite;
    public Sprite[] instructionBoardGoalSprite;
    public Sprite[] instructionBoardSymbolSprite;
    public Sprite instructionBallToySprite;
    public Sprite instructionBallWallSprite;

    private float instructionBoardGoalSpriteXY[][];
    private float instructionBoardSymbolSpriteXY[][];

    private Sprite helpScreenHowToPlaySprite;
    private Sprite helpScreenGotItSprite;
    private Sprite helpScreenNotesSprite;
    private Sprite helpScreenSprite;
    private Sprite helpScreenModelSprite;

    private Sprite[] toySprite;
    private Sprite helpScreenCellAllPathSprite;
    private Sprite helpScreenCellSelectedSprite;

    private float goalCoordinates[][];
    private float goalStatisticsCoordinates[][];
    private float goalStatusStatisticsCoordinates[][];

    private Sprite levelClearedSprite;
    private Sprite levelClearedScoreSprite;

    private boolean musicToggle;
    private boolean soundToggle;
    private boolean notificationToggle;

    private float musicToggleButtonX;
    private float musicToggleButtonY;

    private float soundToggleButtonX;
    private float soundToggleButtonY;

    private float notificationToggleButtonX;
    private float notificationToggleButtonY;

    private Sprite bigSaleSprite;
    private Sprite musicToggleSprite;
    private Sprite soundToggleSprite;
    private Sprite notificationToggleSprite;

    private Preferences prefs;

    private Sprite[] iconLockSprite;
    private boolean[] iconLockTweendone;

    private Sprite[] iconLockTransparentSprite;

    private Sprite movesTimesLeftFittingSprite;
    private Sprite progressBarMovesTimesSprite;
    private Sprite movesTimesFlashSprite;
    private Sprite twinkleSprite;

    private Sprite movesTimesSprite;

    private Sprite stopSpawnSprite;
    private Sprite stopSpawnNotesSprite;


    private boolean instructionTexturesDisposeDone;
    private boolean levelClearedPopUpTextures;
    private boolean settingPopUpTextures;
    private int movesHurdleNumberX;
    private int movesHurdleNumberY;
    private float statisticsMsgY;

    private Ball ball;
    private Ball actionBall;
    private Ball destinationBall;
    private BFS bfsAlgo;
    private boolean isFirstIsSpecialItem;
    private boolean previousItemIsSpecialItem;
    private boolean previousItemIsBall;
    private float gapY;

    private TextureAtlas startscreensettingpopupatlas;

    private TextureAtlas helpScreenatlas;

    private TextureAtlas popUpboardAtlas;

    private float elapsedTime;
    private float actualElapsedTime;
    private int actualDurationRemaining;

    private int totalGoals;
    private int totalSpecialItems;

    private boolean goalScore;
    private boolean goalToy;
    private boolean goalSquare;
    private boolean goalPlus;
    private boolean goalRectangle;
    private boolean goalCross;
    private boolean goalWall;

    private Sprite[] goalStatisticsSprite;
    private Sprite[] goalStatusStatisticsSprite;

    private boolean boardOver;
    private boolean gameOver;
    private boolean dealScreenTriggeredFromStatisticsScreen;
    private boolean lifeReductionDone;

    private boolean levelCleared;

    /**
     * Static and set only by callbackStopSpawnNotes, so once true it stays true for later
     * instances of this screen unless some other code clears it.
     */
    private static boolean tweenStopSpawnNotesSpriteDone = false;

    private boolean movesOver;
    private boolean timeOver;

    private boolean timeAddedAfterFailure;

    private boolean doTweenSetupForActualStar = false;

    private boolean tweenLevelClearedPopUpShownOnce;

    private Sprite levelNumberSprite;
    private Sprite levelNumberSpriteStatistics;

    private boolean helpPopUpTextures;

    private boolean movedToStartScreen = false;
    private boolean rewardedVideoYesPressed;

    /**
     * Static so that callbackStatisticsPopUpBack can raise it when the statistics pop-up has
     * finished moving back.
     */
    private static boolean doNextLevelSetupOnce = false;
    private boolean starUpdateDone;

    private boolean twinkleHalfDone;
    private boolean levelClearedAnalyticsDone;
    private boolean doAdditionRequestOnceDone = false;
    private boolean leaderBoardSubmitOnceDone;
    private BallManager ballManager;
    private CellManager cellManager;
    private int[][] BLOCK_CELLS_LEVEL;
    private int[][] toyCells;
    private int[][] wallCells;
    private boolean directSpecialItemAvailable;
    private int directSpecialItemCount[];
    private int directSpecialItemUsableCount[];
    private int directSpecialItemSelectedIdx;
    private Sprite[] directSpecialItemSprite;
    private String[] directSpecialItemExhaustMsg;

    private int reelNumber;
    private int adjSeconds;
    private boolean retryPressed = false, nextPressed = false;
    private boolean addPowerPressed = false;
    private int minutes;
    private String minutesString;
    private int seconds;
    private String secondsString;
    private Sprite youtubeSprite;

    private String socialShareType;

    /**
     * Raised by callbackInstructionDown once the instruction board's down tween fires its
     * callback.
     */
    private static boolean readyToShowAutomaticHelp;

    private static boolean helpPressed = false;
    private static boolean statisticsExit;
    private static boolean tempHelpPressed = false;
    private static boolean tempExitPressed = false;
    private static boolean tempResumePressed = false;
    private static boolean exitPressed = false;
    private static boolean pausePressed = false;
    private static boolean settingPressed = false;


    private static boolean additionPressed = false;

    private static boolean tweenSpecialPowerOverShow;
    private static boolean tweenDealShowing;
    private static boolean showFlash = false;
    private static boolean tweenSpecialPowerUpDone;
    private static boolean processingSpecialPowerRequest = false;
    private static boolean pauseUpDone = false;

    private static boolean instructionHelpButtonTweenCompleted = false;
    private int specialItemChosenForBoardOverIdx;

    /**
     * Starts true, so nothing has to wait on a magic-stars tween before the first one is started.
     * callbackMagicStars sets it true again on COMPLETE.
     */
    private static boolean tweenMagicStarsCompleted = true;

    private static boolean directSpecialItemSelected = false;

    private boolean tweenSetupForHelpRightDone;
    private static boolean instructionBoardPressed;
    private static boolean instructionBoardShown;
    private boolean tweenSetupForInstructionDone;
    private boolean tweenSetupForInstructionUpDone;
    private boolean rewardGemNotificationShown;
    /**
     * Holds an x and y pair, so it is allocated at its final length of two.
     */
    private float[] rewardGemsNotificationSpriteXY = new float[2];

    private static boolean tweenRewardNotificationLeftDone;

    private Sprite magicStarsSprite;

    private String instructionMessage;
    public String instuctionMessageGoal[][];
    private String statisticsMsg;

    private int startX;
    private int startY;


    private int endX;
    private int endY;

    private int helpX;
    private int helpY;
    private int exitX;
    private int exitY;
    private int settingX;
    private int settingY;
    private int resumeX;
    private int resumeY;
    private float pauseX;
    private float pauseY;
    private int levelX;
    private int levelY;
    private int levelNumberX;
    private int levelNumberY;
    private int movesX;
    private int movesY;
    private int movesTimesLeftFittingX;
    private int movesTimesLeftFittingY;

    private int scoreNumberX;
    private int scoreNumberY;

    private int gridForLevel[];

    /**
     * The callbacks that do not check the event type set their flag on every event the tween
     * reports to them. Only the callbacks that test for TweenCallback.COMPLETE wait for the end of
     * the tween.
     */
    private static TweenCallback callbackRewardNotificationLeft = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenRewardNotificationLeftDone = true;
        }
    };

    /**
     * Runs when the pause panel has finished its up tween and settles which pause choice takes
     * effect. Exit wins over resume, resume over setting, and setting over help. Each branch
     * leaves at most one of the four pressed flags set, and pausePressed always ends false.
     */
    private static TweenCallback callbackPauseFunctionUp = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                pauseUpDone = true;

                // tempExitPressed and tempResumePressed hold the choice while the tween is
                // running. The choice is applied only here, after the panel has left the screen.
                if (tempExitPressed) {

                    exitPressed = true;
                    pausePressed = false;
                    helpPressed = false;
                    settingPressed = false;

                } else if (tempResumePressed) {
                    exitPressed = false;
                    pausePressed = false;
                    helpPressed = false;
                    settingPressed = false;

                } else if (settingPressed) {
                    exitPressed = false;
                    pausePressed = false;
                    helpPressed = false;
                    settingPressed = true;


                } else if (helpPressed) {

                    exitPressed = false;
                    pausePressed = false;
                    helpPressed = true;
                    settingPressed = false;


                } else {
                    exitPressed = false;
                    pausePressed = false;
                    helpPressed = false;
                    settingPressed = false;

                }
            }

        }
    };

    private static TweenCallback callbackInstructionDown = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            readyToShowAutomaticHelp = true;
        }
    };

    /**
     * Marks the instruction board as fully shown and clears the press, so a new press can be told
     * apart from the one that opened it.
     */
    private static TweenCallback callbackInstructionUp = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            instructionBoardShown = true;
            instructionBoardPressed = false;
        }
    };

    private static TweenCallback callbackSettingPopUpDown = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {

        }
    };

    private static boolean tweenMovieStart;
    private static TweenCallback callbackHelpCome = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenMovieStart = true;
        }
    };

    private static TweenCallback callbackSpecialPowerUp = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenSpecialPowerUpDone = true;
        }
    };

    private static TweenCallback callbackSpecialPowerDown = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenSpecialPowerOverShow = false;
            directSpecialItemSelected = false;

        }
    };

    private static TweenCallback callbackDealCome = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenDealShowing = true;
        }
    };

    /**
     * Closing the deal board also ends any pending special-power request. Without this,
     * processingSpecialPowerRequest would stay true after the deal is dismissed.
     */
    private static TweenCallback callbackDealGo = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenDealShowing = false;
            directSpecialItemSelected = false;
            processingSpecialPowerRequest = false;
        }
    };

    private static TweenCallback callbackFlash = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            showFlash = false;
        }
    };

    /**
     * One completion flag per social icon. socialIconIdx picks which slot the shared
     * callbackSocialIcon marks.
     */
    private static boolean[] tweenSocialIconCompleted = new boolean[6];
    private static boolean tweenSetupForStatisticsPopUpUpDone = false;
    private static boolean tweenStatisticsUpDone = false, tweenStatisticsDownDone = false;

    private static TweenCallback callbackStatisticsPopUpDown = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenStatisticsDownDone = true;

        }
    };

    /**
     * When the statistics pop-up has moved back, this turns the pressed button into its action.
     * Exit counts only if no addition was requested. Next-level setup runs after a finished retry
     * tween, or after a finished reusable-button tween while that button is acting as "next".
     */
    private static TweenCallback callbackStatisticsPopUpBack = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenStatisticsUpDone = true;
            if (statisticsExit && !additionPressed) {
                exitPressed = true;
            }
            // The reusable button can also act as add-moves, add-time or add-power. Only the
            // "next" role leads to level setup here.
            if (tweenRetryCompleted || (tweenReusableButtonCompleted && reusableButtonIsnextButton)) {
                doNextLevelSetupOnce = true;
            }

        }
    };

    private static boolean tweenOverForActualStar = false;
    private static TweenCallback callBackForActualStar = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                tweenOverForActualStar = true;

            }

        }
    };

    private static boolean tweenOverForLevelStar;
    private static TweenCallback callBackForLevelStar = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                tweenOverForLevelStar = true;

            }

        }
    };

    private static boolean tweenOverForTwinkleStar = false;
    private static TweenCallback callBackForTwinkleStar = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                tweenOverForTwinkleStar = true;

            }

        }
    };

    private static TweenCallback callbackSettingPopUpBack = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                settingPressed = false;

            }

        }
    };

    private static TweenCallback callbackSettingHelpBack = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                helpPressed = false;

            }

        }
    };
    private static boolean tweenRetryCompleted = false;
    private static int socialIconIdx;
    private static boolean tweenReusableButtonCompleted = false;
    private static boolean reusableButtonIsnextButton;
    private static boolean reusableButtonIsAddMovesButton;
    private static boolean reusableButtonIsAddTimeButton;
    private static boolean reusableButtonIsAddPowerButton;
    private static TweenCallback callbackSocialIcon = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                // Marks only the slot whose index equals socialIconIdx. An index outside 0 to 5
                // marks nothing.
                for (int i = 0; i < tweenSocialIconCompleted.length; i++) {
                    if (i == socialIconIdx) {
                        tweenSocialIconCompleted[i] = true;
                        break;
                    }
                }
            }

        }
    };

    /**
     * Clearing tweenSetupForStatisticsPopUpUpDone lets the statistics pop-up be tweened in again
     * for the retried level.
     */
    private static TweenCallback callbackRetry = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                tweenRetryCompleted = true;
                tweenSetupForStatisticsPopUpUpDone = false;

            }

        }
    };

    private static TweenCallback callbackReusableButton = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                tweenReusableButtonCompleted = true;

                // Only the "next" role resets the statistics pop-up setup. The add-moves, add-time
                // and add-power roles leave it as it is.
                if (reusableButtonIsnextButton) {
                    tweenSetupForStatisticsPopUpUpDone = false;
                }


            }

        }
    };

    private static TweenCallback callbackMagicStars = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                tweenMagicStarsCompleted = true;
            }

        }
    };

    private static TweenCallback callbackStopSpawnNotes = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                tweenStopSpawnNotesSpriteDone = true;

            }

        }
    };

    private static TweenCallback callbackInstructionHelpButton = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                instructionHelpButtonTweenCompleted = true;


            }

        }
    };

    private static boolean proceedTweenCompleted;
    private static TweenCallback callbackProceedButton = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                proceedTweenCompleted = true;


            }

        }
    };
    /**
     * Opens the tutorial video in the platform browser once the button tween completes, not when
     * the button is touched.
     */
    private static TweenCallback callbackYouTubeButton = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                Gdx.net.openURI("https://video.example/watch?v=tutorial");

            }

        }
    };


    private static boolean iconTweenCompleted = false;
    /**
     * -1 means no lock icon tween is running. The lock callback sets it back to -1 on COMPLETE of
     * the tween of this icon, so an earlier lock that ends first leaves a later one running.
     */
    private static int iconCurrentTweenLockNo = -1;
    private static TweenCallback callbackIconLock = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE && arg1.getUserData().equals(iconCurrentTweenLockNo)) {
                iconCurrentTweenLockNo = -1;

            }

        }
    };

    private static TweenCallback callbackIcon = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
                iconTweenCompleted = true;

            }

        }
    };


    private static boolean iconTweenPauseButtonCompleted;
    private static TweenCallback callbackPause = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {

                iconTweenPauseButtonCompleted = true;
            }

        }
    };

    private TextureAtlas gameScreenPauseAtlas;

    private TextureAtlas gameScreenStatisticsPopupAtlas;

    private static boolean storeSelected = false;
    private static boolean tweenSetupForStoreScreenDone;

    private static boolean gemStoreSelected = false;
    private static boolean tweenSetupForStoreScreenGemItemDone = false;

    /**
     * Clearing the setup flag after the store item tween lets the next opening of that store
     * section run its tween setup again. The combo and sale callbacks below follow the same rule.
     */
    private static TweenCallback callbackStoreGemItemUpDone = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenSetupForStoreScreenGemItemDone = false;

        }
    };

    private static boolean comboStoreSelected;
    private static boolean tweenSetupForStoreScreenComboItemDone = false;

    private static TweenCallback callbackStoreComboItemUpDone = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenSetupForStoreScreenComboItemDone = false;

        }
    };

    private static boolean saleStoreSelected;
    private static boolean tweenSetupForStoreScreenSaleItemDone = false;

    private static TweenCallback callbackStoreSaleItemUpDone = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenSetupForStoreScreenSaleItemDone = false;
        }
    };

    /**
     * Completing the store's up tween closes the store and resets its setup, so the next open
     * starts from scratch.
     */
    private static TweenCallback callbackStoreUpDone = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            storeSelected = false;
            tweenSetupForStoreScreenDone = false;

        }
    };

    private boolean tweenSetupDoneForGameBoard;

    private String shareAppText = "Bored with 2s or 3s, Let have fun with Brain Games. https://share.example/brain-games";

    /**
     * Created when the screen is constructed. That needs a GL context, so this screen can only be
     * built on the render thread.
     */
    private SpriteBatch lSB = new SpriteBatch();
    ParticleEffect particleEffect;

    private String helpClickAnalytics = "Help Clicked";
    private String gemGameClickAnalytics = "Gem in Game Screen Clicked";
    private String addGemClickAnalytics = "Add Gem Clicked";
    private String moreAppsClickAnalytics = "More Apps Clicked";
    private String gemClickAnalytics = "Gem Clicked";
    private String comboClickAnalytics = "Combo Clicked";
    private String saleClickAnalytics = "Sale Clicked";
    private String leaderboardClickAnalytics = "Leaderboard  Clicked";
    /**
     * This holds the same analytics label as faceBookAppInviteClickAnalytics, so the two events
     * cannot be told apart in the reports.
     */
    private String googleAppInviteClickAnalytics = "FaceBook App Invite Clicked";
    private String faceBookShareClickAnalytics = "FaceBook Share Clicked";
    private String faceBookAppInviteClickAnalytics = "FaceBook App Invite Clicked";

	private int parentLevel;
	private int childLevel;
	private int levelIdx;

	private ActionResolver actionResolver;

	private DataModel dm = new DataModel();

        // REWARDED VIDEO ADS
	private float [] rewardGemsNotificationYesSpriteXY = new float[2];
	private float [] rewardGemsNotificationNoSpriteXY = new float[2];


	private float[] rewardedVideoIconSpriteXY = new float[2];
	private float[] rewardedVideoInstructionSpriteXY = new float[2];
	private float[] rewardedVideoGemsSpriteXY = new float[2];
    
    private String GLASS="Glass";
    private String WOOD="Wood";
    private String MARBLE="Marble";
    private String STONE="Stone";

    
	/**
	 * Six fixed x,y pairs. Their count has to match whatever iterates over them.
	 */
	private int[][] twinkleStarPositionXY = new int[][]{{55,19},{88,41},{21,76},{5,55},{15,13},{23,75}};

	private GlyphLayout layout = new GlyphLayout();


	private int timeVariator = 10;
	private int moveVariator = 1;
	

	private String HAMMER_DRAG = "Drag and drop the hammer near the ball";
	private String ARROW_DRAG = "Drag and drop the arrow near the ball";
	private String WAND_DRAG = "Drag and drop the wand near the ball";

	private String STOP_SPAWN = "Stop spawning new balls for next 3 moves";
	private String DESTROY_50_PERC = "Destroy 50 % of Balls in board";

	private Sprite[] storeButtonSprite = new Sprite[3];
        private float[] storeBoardSpriteXY = new float[2];
	private float[] storeBoardHeadingSpriteXY = new float[2];
	private float[][] storeButtonSpriteXY = new float[3][2];
	private float[] stopSpawnSpriteXY = new float[2];
	private float[] stopSpawnNotesSpriteXY = new float[2];
	
	//items
	private int gemItemCount = 9;
	/**
	 * These arrays are sized when the field is initialized. Changing gemItemCount afterwards does
	 * not resize them.
	 */
	private Sprite[] gemStorebarSprite = new Sprite[gemItemCount];
	private Sprite[] gemStoreGemSprite = new Sprite[gemItemCount];
	private Sprite[] gemStoreBuySprite = new Sprite[gemItemCount];
	private Sprite[] gemStoreGemItemCountSprite = new Sprite[gemItemCount];
        
	private int comboItemCount = 5;
	private float[] closeStoreBoardSpriteXY = new float[2];
	private Sprite[] comboStorebarSprite = new Sprite[comboItemCount];
	private Sprite[] comboStoreBuySprite = new Sprite[comboItemCount];
	private Sprite[][] comboStoreItemSprite = new Sprite[comboItemCount][2];
	private Sprite[][] comboStoreItemCountSprite = new Sprite[comboItemCount][2];
	/**
	 * Row i gives the counts for the two items named in row i of comboStoreItemName. There are
	 * five rows, matching comboItemCount.
	 */
	private String[][] comboIndivItemCount = new String[][]{{"3","2"},{"2","3"},{"3","2"},{"2","3"},{"3","3"}};
	/**
	 * Field initializers run after super(game) returns, so this table reads game only once the
	 * superclass constructor has run. Each row is one combo and lines up with the same row of
	 * comboIndivItemCount.
	 */
	private String[][] comboStoreItemName = new String[][]{{game.stringHammer, game.stringMagicWand},
								{game.stringHammer, game.stringArrow},
								{game.stringMagicWand, game.stringArrow},
								{game.stringStopSpawn, game.stringDestroy},
								{game.stringDestroy, game.stringMagicWand}};

	private String bigSaleOverMsg = "Sale is over. Please check later";
	private float starStatisticsPauseTime = 0;
	
	//BUTTON
	private Sprite[] socialIconSprite = new Sprite[5];
	
	private float[] gemXY = new float[2];
	
	private float[] proceedSpriteXY = new float[2];
	private float[] instructionBoardHelpSpriteXY = new float[2];
	private float[] retryXY = new float[2];
	private float[] reusableButtonSpriteXY = new float[2];
	private float scale = 0.7f;
	
	//CONTROL VARIABLES
	private boolean[] socialIconPressed = new boolean[6];
	private boolean[] tweenSetupForLevelStarOnceDone = new boolean[3];
	
			//LEVEL CLEARED PANEL
	private int proceedYMargin = 30;
	private int gotItYMargin = 30;

	
	//GAP
	private int gap = 20;
	private int goalGap = 14;
	
	
	//STAR
	private int totalStars = 0;
	private int iconBaseGapX = 45;
	private int iconBaseMarginX = 10;
	private float[][] starXY = new float[3][2];
        
    private float[] closeDealBoardSpriteXY = new float[2];
    private float gameBoardX=1;
    private float gameBoardY=186;
	private float[] closeXY = new float[2];
	private float[] helpScreenSpriteXY = new float[2];
	private float[] helpScreenHowToPlaySpriteXY = new float[2];
	private float[] helpScreenNotesSpriteXY = new float[2];
	private float[] helpScreenGotItSpriteXY = new float[2];
	private float[] helpScreenModelSpriteXY = new float[2];
	private float[][] helpScreenLineSpriteXY = new float[3][2];
	private float[][] helpScreenPinkBallSpriteXY = new float[4][2];
	private float[] youtubeSpriteXY = new float[2];
	private float[][] helpScreenFingerSpriteXY = new float[2][2];
	private float[] helpScreenMagiStarSpriteXY = new float[2];
	
	private float[][] starsInStatisticsXY = new float[3][2];
	
	private float[][] socialButtonXY = new float[6][2];
	
	
	//SPRITE
	private Sprite[] starDefaultSpriteLevelCleared = new Sprite[3];
	private Sprite[] starActualSpriteStatistics = new Sprite[3];
	private Sprite[] helpScreenLineSprite = new Sprite[3];
	private Sprite[] helpScreenFingerSprite = new Sprite[2];
	private Sprite[] helpScreenMagiStarSprite = new Sprite[4];
	private Sprite[] helpScreenPinkBallSprite = new Sprite[4];
	private Sprite[] dealItemSprite = new Sprite[3];
	private Sprite[] dealItemCountSprite = new Sprite[3];
	private Sprite[] dealBarSprite = new Sprite[3];
	private Sprite[] dealClaimSprite = new Sprite[3];
	private int[] dealSpendGemsCount = new int[3];
	private int[] dealItemCount = new int[3];
	private float[] okXY = new float[2];
	private float[] dealBoardSpriteXY = new float[2];
	private float[] dealBoardHeadingSpriteXY = new float[2];
	private float[] addGemsSpriteXY = new float[2];
	private float[][] dealBarSpriteXY = new float[3][2];
	private float[][] dealClaimSpriteXY = new float[3][2];
	private float[][] dealItemSpriteXY = new float[3][2];
	private float[][] dealItemCountSpriteXY = new float[3][2];
	//MISC
	
	
	private String charA = "A";
	private String charS = "S";
	
	private String time = "00:00";
	private String outOfTimeMsg = "Out of time";

	private String outOfMoveMsg = "Out of moves";
	private String boardOverMsg = "No more free space";


        private List<CellGrid> shortestPath = new ArrayList<>();
        private List<CellGrid> allPossiblePath = new ArrayList<>();
        private List<LayerCell> wallLayerCell = new ArrayList<LayerCell>();
        
        
        private String COMPLIMENT_TIME_KEY;
        private String COMPLIMENT_TIME_DONT_NOTE;
        private String COMPLIMENT_GEM_COUNT;

        private int maxGemLimit = 3;
        /**
         * 1440 minutes is 24 hours.
         */
        private int complimentTimeIntervalInMin = 1440;

    private static final int HOW_TO_PLAY_FRAME_2 = 70;
    private static final int HOW_TO_PLAY_FRAME_3 = 110;
    private static final int HOW_TO_PLAY_FRAME_4 = 170;
    private static final int HOW_TO_PLAY_FRAME_5 = 390;
    private static final int HOW_TO_PLAY_FRAME_6 = 450;
    private static final int HOW_TO_PLAY_FRAME_7 = 510;
    private static final int HOW_TO_PLAY_FRAME_8 = 520;
    private static final int HOW_TO_PLAY_FRAME_9 = 570;

    private TweenManager tweenManagerHelpScreen = new TweenManager();

	private TweenManager tweenManagerSocialButtonOnce = new TweenManager();

    private static final float TOGGLE_BUTTON_X_SCALE = 0.12962963f;

	// tween managers
	private TweenManager tweenManagerRewardGemNotification = new TweenManager(), tweenManagerRewardedVideo = new TweenManager(),
						 tweenManagerComplimentGemScreen = new TweenManager(), tweenManagerIconLock = new TweenManager(),
						 tweenManagerStore = new TweenManager(), tweenManagerIcon = new TweenManager(),
						 tweenManagerPauseFunctionBoard = new TweenManager(), tweenManagerButton = new TweenManager(),
						 tweenManagerSocialButtonContinuous = new TweenManager(),
						 tweenManagerForActualStar = new TweenManager(), tweenManagerForTwinkleStar = new TweenManager(),
						 tweenManagerLevelStar = new TweenManager(),
						 tweenManagerMagicStars = new TweenManager(), tweenManagerStopSpawn = new TweenManager(),
						 tweenManagerFlash = new TweenManager(), tweenManagerPopUpBoard = new TweenManager(),
						 tweenManagerInstructionBoard = new TweenManager(),
						 tweenManagerSpecialItem = new TweenManager(), tweenManagerDeal = new TweenManager(),
						 tweenManagerSpecialPowerOver = new TweenManager();

    /**
     * The constructor only stores arguments and builds the tween managers. Input, camera and ads
     * are set up later in create(), so nothing here touches Gdx.input.
     */
    public BallPoolGameScreen(int parentLevel, int childLevel, ActionResolver actionResolver, final MainGame game) {
        super(game);

            tweenManagerRewardGemNotification  = new TweenManager();

            tweenManagerRewardedVideo = new TweenManager();
                tweenManagerComplimentGemScreen = new TweenManager();
                tweenManagerIconLock = new TweenManager();
                    
                    COMPLIMENT_TIME_KEY = "COMPLIMENT_TIME_KEY";
                    COMPLIMENT_TIME_DONT_NOTE = "COMPLIMENT_TIME_DONT_NOTE";
                    COMPLIMENT_GEM_COUNT = "COMPLIMENT_GEM_COUNT";
		
		
		this.actionResolver = actionResolver;
		this.childLevel = childLevel;
		this.parentLevel = parentLevel;
                // Per-level data is looked up by childLevel alone. parentLevel is stored but not
                // used in these lookups.
                this.levelIdx = this.childLevel;
		
                tweenManagerStore = new TweenManager();
    		tweenManagerIcon = new TweenManager();
    		tweenManagerPauseFunctionBoard = new TweenManager();
	    	tweenManagerButton = new TweenManager();
	    	tweenManagerSocialButtonContinuous = new TweenManager();
	    	tweenManagerSocialButtonOnce = new TweenManager();
	    	tweenManagerForActualStar = new TweenManager();
	    	tweenManagerForTwinkleStar = new TweenManager();
	    	tweenManagerLevelStar = new TweenManager();
	    	tweenManagerMagicStars = new TweenManager();
	    	tweenManagerStopSpawn = new TweenManager();
	    	tweenManagerFlash = new TweenManager();
	    	tweenManagerPopUpBoard = new TweenManager();
	    	tweenManagerHelpScreen = new TweenManager();
	    	tweenManagerInstructionBoard = new TweenManager();
	    	tweenManagerSpecialItem = new TweenManager();
	    	tweenManagerDeal = new TweenManager();
	    	tweenManagerSpecialPowerOver = new TweenManager();
    }

    @Override
    public void create() {
            
            System.out.println("BallPoolGame Screen - Create");
            
            actionResolver.loadInterstitial();
            
            // The loaded flag is cleared before a new rewarded video load is requested, so a video
            // loaded for an earlier screen is not treated as ready.
            game.setRewardedVideoAdLoaded(false);
            
            actionResolver.loadRewardedVideo(game.gameScreen);

        // This screen becomes the input processor and replaces any earlier one. Catching the back
        // key sends it to this screen's key handling instead of the platform default.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        camera = new OrthoCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        // Passing false keeps y pointing up with the origin at the bottom left, sized to the
        // game's virtual screen rather than the device.
        camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);


        initialSetup();
        
       	
		// This runs after initialSetup() and reads the time and move limits for levelIdx.
		setInstructionMessage();

      
          // This is called on every create(), so each creation of this screen is passed to
          // saveAttemptCount for this level.
          saveAttemptCount(levelIdx);
    }

    private void setInstructionMessage() {
		if(dm.getTimeHurdleSwitch(levelIdx)){
			// The stored limit is in milliseconds. Dividing by 1000 gives seconds, % 3600 drops
			// whole hours, and / 60 gives minutes. For example, 150000 ms gives min "02" and sec
			// "30".
			String min = String.format("%02d", (dm.getTIME_HURDLE_LEVEL(levelIdx)/1000 % 3600) / 60);
			String sec = String.format("%02d", dm.getTIME_HURDLE_LEVEL(levelIdx)/1000 % 60);
			
			// minutes are shown without a leading zero
			if(min.equals("00")){
				instructionMessage = "Reach the goals within "+sec+" sec";
			}else if(sec.equals("00")){
				// For example, 120000 ms gives "2 min", since the leading zero is stripped and the
				// zero seconds are left out.
				instructionMessage = "Reach the goals within "+(min.startsWith("0") ? min.substring(1) : min)+" min";

			}  else {
				// For example, 90000 ms gives "1 min and 30 sec". A two-digit minute such as "12"
				// is kept unchanged.
				instructionMessage = "Reach the goals within "+(min.startsWith("0") ? min.substring(1) : min)+" min and "+sec+" sec";
			}
	   	}else{
	   		// A move limit of exactly 10000 gets a message that names no move count. Any other
	   		// value is shown as the number of moves.
	   		if(dm.getMOVE_HURDLE_LEVEL(levelIdx) == DataModel.NO_MOVE_LIMIT){
	   			instructionMessage = "Reach the below goals";
	   		}else{
	   			instructionMessage = "You have "+dm.getMOVE_HURDLE_LEVEL(levelIdx)+" moves to reach the below goals";
	   		}
	   	}
	}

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

		// All fonts are generated, so the generators are no longer needed.
		generator.dispose();
		boldGenerator.dispose();
		lobsterGenerator.dispose();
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
							chooseNextTwinkle();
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

					killTweens();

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

    /**
     * Draws at most one overlay per frame. The flags are tested in a fixed order, so pause wins
     * over exit, exit over settings, and so on. Reordering the branches changes which panel shows
     * when several flags are set at once.
     */
    private void mainScreenButtonsLogic(SpriteBatch batch) {
        if(pausePressed) {
            // Stretches the one-pixel texture over the whole screen as a backdrop. It is drawn
            // first so every panel sprite after it lands on top.
            batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            // Advancing the tweens before drawing makes the buttons appear at this frame's
            // animated positions rather than last frame's.
            tweenManagerPauseFunctionBoard.update(Gdx.graphics.getDeltaTime());
            resumeSprite.draw(batch);
            settingSprite.draw(batch);
            helpSprite.draw(batch);
            exitSprite.draw(batch);
        }else if(exitPressed) {
            // Runs on every frame while exitPressed stays set, since nothing here clears the flag.
            goToStartScreen();
        }else if(settingPressed) {
            batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            // The pause buttons are drawn beneath the settings pop-up, so the pop-up reads as
            // layered over the pause panel.
            showPauseRelateButtons(batch);
            tweenManagerPopUpBoard.update(Gdx.graphics.getDeltaTime());
            popUpSprite.draw(batch);
            closeSpritePopUp.draw(batch);
            notificationSetting.draw(batch);
            musicSetting.draw(batch);
            soundSetting.draw(batch); 
            setting.draw(batch);       
            // The toggle tweens are advanced only after the static setting sprites are drawn, and
            // before the toggles that sit on top of them.
            tweenManagerButton.update(Gdx.graphics.getDeltaTime());
            musicToggleSprite.draw(batch);  
            soundToggleSprite.draw(batch);    
            notificationToggleSprite.draw(batch);  
            okSprite.draw(batch);       
         }else if(helpPressed) {
            batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            tweenManagerHelpScreen.update(Gdx.graphics.getDeltaTime());
            
            helpScreenSprite.draw(batch);
            helpScreenNotesSprite.draw(batch);
            helpScreenHowToPlaySprite.draw(batch);
            helpScreenGotItSprite.draw(batch);
            youtubeSprite.draw(batch);
            helpScreenLineSprite[0].draw(batch);
            helpScreenLineSprite[1].draw(batch);
            helpScreenLineSprite[2].draw(batch);
            helpScreenModelSprite.draw(batch);
            helpScreenCellSelectedSprite.draw(batch);
            helpScreenCellAllPathSprite.draw(batch);
            for (Sprite pink_ball_sprite : helpScreenPinkBallSprite) {
                pink_ball_sprite.draw(batch);
            }
            helpScreenFingerSprite[0].draw(batch);
            helpScreenFingerSprite[1].draw(batch);
            for (Sprite magi_star_sprite : helpScreenMagiStarSprite) 
            magi_star_sprite.draw(batch);
            
            // The help sprites are drawn from their current state before playMovie runs. Changes
            // made for a new frame therefore appear on the next render.
            if(tweenMovieStart)
                playMovie();
            
        }else if(storeSelected) {
            processStoreSelection(batch); 
        }else if(directSpecialItemSelected) {
            if(directSpecialItemAvailable) {
                processSpecialItem(batch);
            }else {
                // An exhausted usable count takes precedence over the deal board. The deal board
                // is reached only while the item can still be used.
                if(directSpecialItemUsableCount[directSpecialItemSelectedIdx] <= 0) {
                    if(tweenSpecialPowerOverShow) {
                        tweenManagerSpecialPowerOver.update(Gdx.graphics.getDeltaTime());
                        specialPowerOverSprite.draw(batch);
                        specialPowerOverIconLockSprite.draw(batch);
                        
                        layout.setText(fontNormal, directSpecialItemExhaustMsg[directSpecialItemSelectedIdx]);
                        fontNormal.draw(batch, directSpecialItemExhaustMsg[directSpecialItemSelectedIdx], specialPowerOverSprite.getX() + 236, specialPowerOverSprite.getY() + specialPowerOverSprite.getHeight() - 81);
                        // This flag is cleared at once so the closing sequence is scheduled a
                        // single time, not on every frame the panel stays visible.
                        if(tweenSpecialPowerUpDone) {
                            tweenSpecialPowerUpDone = false;
                            setTimeLineTweenSequenceForSpecialPowerOverDown();
                        }
                    }
                }else if( ((directSpecialItemCount[directSpecialItemSelectedIdx] <= 0) || tweenDealShowing)) {
                    batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
                    tweenManagerDeal.update(Gdx.graphics.getDeltaTime());
                    dealBoardSprite.draw(batch);
                    dealBoardHeadingSprite.draw(batch);
                    addGemsSprite.draw(batch);
                    closeDealBoardSprite.draw(batch);
    
                    // Assumes every deal array holds at least three entries.
                    for(int i =0; i<3; i++) {
                        dealBarSprite[i].draw(batch);
                        dealClaimSprite[i].draw(batch);
                        dealItemSprite[i].draw(batch);
                        dealItemCountSprite[i].draw(batch);
                        String message = "Spend " + Integer.toString(dealSpendGemsCount[i]) + " Gems";
                        layout.setText(fontArial1, message);
                        // Centres the text vertically on its bar: bar y plus half the bar height
                        // plus half the text height. For a bar at y 400, 100 high, with 30-high
                        // text, the y is 400 + 50 + 15 = 465. The text starts 70 units past the
                        // right edge of the item icon.
                        fontArial1.draw(batch, message, dealItemSpriteXY[i][0] + dealItemSprite[i].getWidth() + 70, dealBarSpriteXY[i][1] + dealBarSprite[i].getHeight() / 2 + layout.height/2);
                    } 
                    
                    // Only the first deal's price is checked against the stored gem count.
                    if( prefs.getInteger(game.GEMS_COUNT) < dealSpendGemsCount[0]) {
                        showEmptyGemsMessage(batch);
                    }
                }
            }
        }
    }
    
    /** Advances the help-screen animation by one frame and starts the tweens scheduled for that frame. */
    private void playMovie(){
        // The reel counts rendered frames, not seconds. Each call is one frame, so the cue frames
        // below fire later on a slower frame rate, while the tween durations run in real time.
        reelNumber++;
        Timeline timeline;
        Tween tween;
        
        // Each case fires on exactly one frame. A cue is skipped for the whole cycle if its
        // constant is ever set above HOW_TO_PLAY_FRAME_9, or below the value the reel
        // already passed.
        switch(reelNumber) {
        // Opening cue of each cycle. It restores the scales, alphas and positions changed by later
        // cues, such as the balls shrunk at HOW_TO_PLAY_FRAME_7 and the stars faded at
        // HOW_TO_PLAY_FRAME_8. That is what lets the loop replay from a clean state.
        case HOW_TO_PLAY_FRAME_2:
            helpScreenPinkBallSprite[0].setScale(1f);
            helpScreenPinkBallSprite[1].setScale(1f);
            helpScreenPinkBallSprite[2].setScale(1f);
            helpScreenPinkBallSprite[3].setScale(1f);
            
            helpScreenLineSprite[0].setPosition(helpScreenLineSpriteXY[0][0], helpScreenLineSpriteXY[0][1]);
            helpScreenLineSprite[0].setAlpha(0);
            helpScreenLineSprite[1].setAlpha(0);
            helpScreenLineSprite[2].setAlpha(0);
            
            helpScreenFingerSprite[0].setPosition(helpScreenFingerSpriteXY[0][0], helpScreenFingerSpriteXY[0][1]);
            helpScreenFingerSprite[0].setAlpha(1);
            helpScreenFingerSprite[1].setPosition(helpScreenFingerSpriteXY[1][0], helpScreenFingerSpriteXY[1][1]);
            helpScreenFingerSprite[1].setAlpha(0);
            helpScreenCellSelectedSprite.setPosition(helpScreenModelSpriteXY[0]+77, helpScreenModelSpriteXY[1]+308);
            helpScreenCellSelectedSprite.setAlpha(0);
            
            helpScreenCellAllPathSprite.setPosition(helpScreenModelSpriteXY[0]+3.5f, helpScreenModelSpriteXY[1]+3.5f);
            helpScreenCellAllPathSprite.setAlpha(0);
            
            // Offsets 80.5, 311.5 match the first waypoint used at HOW_TO_PLAY_FRAME_6, so the
            // ball starts in the same cell it later moves from.
            helpScreenPinkBallSprite[0].setPosition(helpScreenModelSpriteXY[0]+80.5f, helpScreenModelSpriteXY[1]+311.5f);
            helpScreenMagiStarSprite[0].setAlpha(0);
            helpScreenMagiStarSprite[1].setAlpha(0);
            helpScreenMagiStarSprite[2].setAlpha(0);
            helpScreenMagiStarSprite[3].setAlpha(0);
            
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = Tween.to(helpScreenLineSprite[0], 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            
            timeline = aurelienribon.tweenengine.Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = aurelienribon.tweenengine.Tween.to(helpScreenFingerSprite[0], 3, 0.41f);
                tween.target(helpScreenFingerSpriteXY[0][0], helpScreenFingerSpriteXY[0][1]+20);
                tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                timeline.push(tween);
            }
            // Repeats forever, swinging the finger 20 units down and back. Only killTweenManagers
            // at the end of the cycle stops it.
            timeline.repeatYoyo(-1, 0);
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            
            timeline = aurelienribon.tweenengine.Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = aurelienribon.tweenengine.Tween.to(helpScreenFingerSprite[1], 3, 0.41f);
                tween.target(helpScreenFingerSpriteXY[1][0]+20, helpScreenFingerSpriteXY[1][1]);
                tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                timeline.push(tween);
            }
            // Same endless back-and-forth as the first finger, but 20 units along x.
            timeline.repeatYoyo(-1, 0);
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                // The pause and the tween share one parallel block inside the sequence.
                timeline.pushPause(0.41f);
                tween = Tween.to(helpScreenCellSelectedSprite, 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;

        case HOW_TO_PLAY_FRAME_3:
            helpScreenCellAllPathSprite.setAlpha(1);
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                timeline.pushPause(0.41f);
                tween = Tween.to(helpScreenCellAllPathSprite, 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;
            
        case HOW_TO_PLAY_FRAME_4:
            helpScreenLineSprite[1].setPosition(helpScreenLineSpriteXY[1][0], helpScreenLineSpriteXY[1][1]);
            helpScreenLineSprite[1].setAlpha(0);
            
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = Tween.to(helpScreenLineSprite[1], 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;

       case HOW_TO_PLAY_FRAME_5:
           helpScreenFingerSprite[0].setAlpha(0);
           helpScreenFingerSprite[1].setAlpha(1);
           helpScreenLineSprite[2].setPosition(helpScreenLineSpriteXY[2][0], helpScreenLineSpriteXY[2][1]);
           helpScreenLineSprite[2].setAlpha(0);
           helpScreenFingerSprite[0].setAlpha(0.0f);
           helpScreenCellSelectedSprite.setAlpha(0.0f);
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = Tween.to(helpScreenLineSprite[2], 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;
       case HOW_TO_PLAY_FRAME_6:
           helpScreenCellAllPathSprite.setAlpha(0);
           helpScreenCellSelectedSprite.setAlpha(0);
            // Path for the ball: start cell (80.5, 311.5), corner (234.5, 311.5), then end cell
            // (234.5, 80.5), all relative to the model sprite. That traces one 154-unit step right
            // and one 231-unit step down.
            float[][] spriteXY = new float [3][];
            for(int i =0; i<3; i++) {
                spriteXY[i] = new float[2];
            }
            spriteXY[0][0] = helpScreenModelSpriteXY[0]+80.50f;
            spriteXY[0][1] = helpScreenModelSpriteXY[1]+311.5f;
            
            spriteXY[1][0] = helpScreenModelSpriteXY[0]+234.5f;
            spriteXY[1][1] = helpScreenModelSpriteXY[1]+311.5f;
            
            spriteXY[2][0] = helpScreenModelSpriteXY[0]+234.5f;
            spriteXY[2][1] = helpScreenModelSpriteXY[1]+80.5f;
            
            helpScreenPinkBallSprite[0].setPosition(spriteXY[0][0], spriteXY[0][1]);
           
            timeline = aurelienribon.tweenengine.Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = aurelienribon.tweenengine.Tween.to(helpScreenPinkBallSprite[0], 3, 0.82f);                
                tween.waypoint(spriteXY[1][0], spriteXY[1][1]);
                tween.target(spriteXY[2][0], spriteXY[2][1]);
                tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                // A linear path makes the ball travel in straight segments through the waypoint
                // instead of curving past it.
                tween.path(TweenPaths.linear);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;
       case HOW_TO_PLAY_FRAME_7:            
            // Every pink ball is tweened, so any ball added to the array also shrinks here.
            for(int i =0; i<helpScreenPinkBallSprite.length; i++) {
                timeline = aurelienribon.tweenengine.Timeline.createSequence();
                timeline.beginParallel();
                    tween = aurelienribon.tweenengine.Tween.to(helpScreenPinkBallSprite[i], 4, 0.82f);
                    tween.target(0.0f, 0.0f);
                    tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                    timeline.push(tween);
                 
                timeline.end();
                timeline.start(tweenManagerHelpScreen);
            }
            
            break;
       case HOW_TO_PLAY_FRAME_8:
            helpScreenMagiStarSprite[0].setAlpha(1);
            helpScreenMagiStarSprite[0].setScale(0.25f);
            // Each star sits 35 units (43 - 8) off a centre near (232, 73) on the model. The four
            // sign pairs put one star in each diagonal corner. The star's half width and height
            // are subtracted so its middle, not its corner, lands on that point.
            helpScreenMagiStarSprite[0].setPosition(helpScreenModelSpriteXY[0]+232-helpScreenMagiStarSprite[0].getWidth()/2 - (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[0].getHeight()/2 + (43-8));
            helpScreenMagiStarSprite[1].setAlpha(1);
            helpScreenMagiStarSprite[1].setScale(0.25f);
            helpScreenMagiStarSprite[1].setPosition(helpScreenModelSpriteXY[0]+232-helpScreenMagiStarSprite[1].getWidth()/2 + (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[1].getHeight()/2 + (43-8));
            helpScreenMagiStarSprite[2].setAlpha(1);
            helpScreenMagiStarSprite[2].setScale(0.25f);
            helpScreenMagiStarSprite[2].setPosition(helpScreenModelSpriteXY[0]+233-helpScreenMagiStarSprite[2].getWidth()/2 + (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[2].getHeight()/2 - (43-8));
            helpScreenMagiStarSprite[3].setAlpha(1);
            helpScreenMagiStarSprite[3].setScale(0.25f);
            helpScreenMagiStarSprite[3].setPosition(helpScreenModelSpriteXY[0]+232-helpScreenMagiStarSprite[3].getWidth()/2 - (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[3].getHeight()/2 - (43-8));
            // Each star starts at quarter scale and alpha 1. Its two tweens run in parallel over
            // 0.41 s, so a star fades and grows at the same time.
            for(int i =0; i<helpScreenMagiStarSprite.length; i++) {
                timeline =  aurelienribon.tweenengine.Timeline.createSequence();
                timeline.beginParallel();
                {
                    tween =  aurelienribon.tweenengine.Tween.to(helpScreenMagiStarSprite[i], 8, 0.41f);
                    tween.target( 0);
                    tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                    timeline.push(tween);
                    
                    tween = aurelienribon.tweenengine.Tween.to(helpScreenMagiStarSprite[i], 4, 0.41f);
                    tween.target( 1f, 1f);
                    tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                    timeline.push(tween);
                }
                timeline.end();
                timeline.start(tweenManagerHelpScreen);
            }
            break;
            
       // The second finger is hidden on the cycle's last frame, before the reel restarts.
       case HOW_TO_PLAY_FRAME_9:
           helpScreenFingerSprite[1].setAlpha(0);
           break;
        }

        // Once the reel reaches HOW_TO_PLAY_FRAME_9, every help tween is killed, including the
        // endless finger loops, and the reel restarts at 0. The next cycle begins again at
        // HOW_TO_PLAY_FRAME_2.
        if(reelNumber >=HOW_TO_PLAY_FRAME_9) {
            killTweenManagers(tweenManagerHelpScreen);
            reelNumber = 0;
        }
    }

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
						if (specialItemChosenForBoardOverIdx > -1)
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
		if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != DataModel.NO_MOVE_LIMIT)
			movesTimesLeftFittingSprite.draw(batch);
		game.pauseSprite.draw(batch);
		game.scoreSprite.draw(batch);
		showGoals(batch);
		game.levelSprite.draw(batch);
		levelNumberSprite.draw(batch);
		setUpStars();
		showGameStars(batch);
		showSpecialItems(batch);
		// The stop-spawn notes are shown until their tween sets tweenStopSpawnNotesSpriteDone;
		// after that the sprite shows the remaining counter.
		if(ballManager.getStopSpawnCounter() > 0){
			tweenManagerStopSpawn.update(Gdx.graphics.getDeltaTime());
			if(tweenStopSpawnNotesSpriteDone){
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
		if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != DataModel.NO_MOVE_LIMIT)
			movesTimesSprite.draw(batch);
		if(!tweenMagicStarsCompleted)
			magicStarsSprite.draw(batch);
		// Time levels show a time bar. Move levels show a moves bar, except when the limit is
		// 10000.
		if(dm.getTimeHurdleSwitch(levelIdx))
			showImageProgressBarForTimes(batch, dm.getTIME_HURDLE_LEVEL(levelIdx), actualDurationRemaining);
		else{
			if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != DataModel.NO_MOVE_LIMIT)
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
			if(dm.getMOVE_HURDLE_LEVEL(levelIdx) != DataModel.NO_MOVE_LIMIT){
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

	private void processInitialTweens(SpriteBatch batch) {
		if (game.BACKGROUND_BALL_POOL_TEMP == null) {
			if (game.aspect2)
				game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp_aspect2.png"));
			else
				game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp.png"));
			game.BACKGROUND_BALL_POOL_TEMP.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
		}
		batch.draw(game.BACKGROUND_BALL_POOL_TEMP, 0, 0, game.SCREEN_WIDTH,
				game.SCREEN_HEIGHT);

		tweenManagerIcon.update(Gdx.graphics.getDeltaTime());

		// 10000 acts as the no-limit marker for the move hurdle; the moves or times bar is drawn
		// only when a real limit applies.
		if (dm.getMOVE_HURDLE_LEVEL(levelIdx) != DataModel.NO_MOVE_LIMIT) {
			movesTimesSprite.draw(batch);
			progressBarMovesTimesSprite.draw(batch);
		}
		// The game board appears only after the pause button tween finishes; its texture is loaded
		// on first use and kept on the game object for later screens.
		if (iconTweenPauseButtonCompleted) {
			if (game.gameBoardSprite == null) {
				if (game.aspect2)
					game.gameBoardSprite = new Sprite(new Texture(
							Gdx.files.internal("data/gameboard_aspect2.png")));
				else
					game.gameBoardSprite = new Sprite(new Texture(
							Gdx.files.internal("data/gameboard.png")));
				game.gameBoardSprite
						.getTexture()
						.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			// The first frame plays the board sound and starts its tween once; later frames only
			// draw.
			if (!tweenSetupDoneForGameBoard) {
				playGameBoardSound();
				setupTweenForGameBoard();
				game.gameBoardSprite.draw(batch);
			} else
				game.gameBoardSprite.draw(batch);
		}
	}

	private void renderingInstructionBoard(SpriteBatch batch) {
		// Instruction Board Presence
		if (!instructionBoardShown) {
			// Wait Until All Previous Ball Processing is done.
			if (ballManager.getBallTweenStatus()) {
				if (!tweenSetupForInstructionDone) {
					// Setup runs once per board; the board textures are created only if they are
					// not loaded already.
					tweenSetupForInstructionDone = true;
					instructionBoardPressed = true;
	
					if (instructionBoardSprite == null)
						setInstructionBoardTextures();
					setTimeLineTweenSequenceForInstructionBoardDown();
				}
				
				tweenManagerInstructionBoard.update(Gdx.graphics.getDeltaTime());
				
				instructionBoardSprite.draw(batch);
				instructionBoardHeadingSprite.draw(batch);
				proceedSprite.draw(batch);
				instructionBoardHelpSprite.draw(batch);

				// Task:
				layout.setText(fontNormal, instructionMessage);
				fontNormal.draw(
								batch,
								instructionMessage,
								instructionBoardSprite.getX() + 10,
								cellManager.getBottomBorderRowCoordinates()
								+ 1208 + layout.height / 2);
	
				String goalTask;
	
				// Goal Tasks:
				for (int i = 0; i < totalGoals; i++) {
					instructionBoardGoalSprite[i].draw(batch);
					instructionBoardSymbolSprite[i].draw(batch);
					// Goal rows hold up to three text lines; the number of non-empty lines picks
					// the vertical layout, with lines spaced 50 pixels apart and the third dropped
					// a further 55. A row matching no pattern shows only its sprites.
					if (!instuctionMessageGoal[i][0].isEmpty()
							&& !instuctionMessageGoal[i][1].isEmpty()
							&& !instuctionMessageGoal[i][2].isEmpty()) {
						goalTask = instuctionMessageGoal[i][0];
						layout.setText(fontInstruction, goalTask);
						fontInstruction
								.draw(batch,
										goalTask,
										instructionBoardGoalSprite[i].getX()
												+ instructionBoardGoalSprite[i]
														.getWidth() + 41,
										instructionBoardGoalSprite[i].getY()
												+ instructionBoardGoalSprite[i]
														.getWidth() / 2
												+ layout.height + 41);
	
						goalTask = instuctionMessageGoal[i][1];
						layout.setText(fontInstruction, goalTask);
						fontInstruction.draw(
								batch,
								goalTask,
								instructionBoardGoalSprite[i].getX()
										+ instructionBoardGoalSprite[i]
												.getWidth() + 41,
								instructionBoardGoalSprite[i].getY()
										+ instructionBoardGoalSprite[i]
												.getWidth() / 2 + layout.height
										+ 41 - 50);
	
						goalTask = instuctionMessageGoal[i][2];
						layout.setText(fontInstruction, goalTask);
						fontInstruction.draw(batch, goalTask,
								instructionBoardGoalSprite[i].getX()
										+ instructionBoardGoalSprite[i]
												.getWidth() + 41,
								instructionBoardGoalSprite[i].getY()
										+ instructionBoardGoalSprite[i]
												.getWidth() / 2 + layout.height
										+ 41 - 55 - 50);
	
					} else if (!instuctionMessageGoal[i][0].isEmpty()
							&& !instuctionMessageGoal[i][1].isEmpty()
							&& instuctionMessageGoal[i][2].isEmpty()) {
						// Two-line goals choose their extra icon from the first five characters of
						// the first line, so those lines must be at least five characters long or
						// substring throws.
						goalTask = instuctionMessageGoal[i][0].substring(0, 5);
						if (goalTask.equals("Break")) {
							instructionBallToySprite.setPosition(
									instructionBoardSymbolSprite[i].getX() - 90,
									instructionBoardSymbolSprite[i].getY());
							instructionBallToySprite.draw(batch);
						} else if (goalTask.equals("Burst")) {
							instructionBallWallSprite.setPosition(
									instructionBoardSymbolSprite[i].getX() - 90,
									instructionBoardSymbolSprite[i].getY());
							instructionBallWallSprite.draw(batch);
						}
						goalTask = instuctionMessageGoal[i][0];
						layout.setText(fontInstruction, goalTask);
						fontInstruction
								.draw(batch,
										goalTask,
										instructionBoardGoalSprite[i].getX()
												+ instructionBoardGoalSprite[i]
														.getWidth() + 41,
										instructionBoardGoalSprite[i].getY()
												+ instructionBoardGoalSprite[i]
														.getWidth() / 2
												+ layout.height + 16);
	
						goalTask = instuctionMessageGoal[i][1];
						layout.setText(fontInstruction, goalTask);
						fontInstruction.draw(batch, goalTask,
								instructionBoardGoalSprite[i].getX()
										+ instructionBoardGoalSprite[i]
												.getWidth() + 41,
								instructionBoardGoalSprite[i].getY()
										+ instructionBoardGoalSprite[i]
												.getWidth() / 2 + layout.height
										+ 16 - 50);
	
					} else if (!instuctionMessageGoal[i][0].isEmpty()
							&& instuctionMessageGoal[i][1].isEmpty()
							&& instuctionMessageGoal[i][2].isEmpty()) {
						goalTask = instuctionMessageGoal[i][0];
						layout.setText(fontInstruction, goalTask);
						fontInstruction
								.draw(batch,
										goalTask,
										instructionBoardGoalSprite[i].getX()
												+ instructionBoardGoalSprite[i]
														.getWidth() + 41,
										instructionBoardGoalSprite[i].getY()
												+ instructionBoardGoalSprite[i]
														.getWidth() / 2
												+ layout.height / 2);
					}
				}
				closeInstructionBoard();
				
				// The help screen opens by itself only on child levels 0 and 1, and only once,
				// because the flag is cleared before use.
				if (readyToShowAutomaticHelp && childLevel <= 1 ) {
					readyToShowAutomaticHelp = false;
					instructionHelpButtonTweenCompleted = true;
					tweenSetupForHelpRightDone = false;

					if (instructionHelpButtonTweenCompleted
							&& !tweenSetupForHelpRightDone) {
						tweenSetupForHelpRightDone = true;
						helpPressed = true;
						if (!helpPopUpTextures)
							setupGameTextureForHelpScreen();
						setTimeLineTweenSequenceForHelpScreenDown();
					}
				} else {
					if (instructionHelpButtonTweenCompleted
							&& !tweenSetupForHelpRightDone) {
						tweenSetupForHelpRightDone = true;
						helpPressed = true;
						if (!helpPopUpTextures)
							setupGameTextureForHelpScreen();
						setTimeLineTweenSequenceForHelpScreenDown();
					}
				}
			}
		} else {
			// Once the board has been shown, its textures are disposed exactly once, guarded by
			// the flag, so later frames never dispose them twice.
			if (!instructionTexturesDisposeDone) {
				instructionTexturesDisposeDone = true;
				disposeTextureInSprite(instructionBoardSprite);
				disposeTextureInSprite(instructionBoardHeadingSprite);
				disposeTextureInSprite(proceedSprite);
				disposeTextureInSprite(instructionBoardHelpSprite);

				for (int i = 0; i < instructionBoardGoalSprite.length; i++) {
					disposeTextureInSprite(instructionBoardGoalSprite[i]);
					disposeTextureInSprite(instructionBoardSymbolSprite[i]);
				}
			}
		}
	}

	private void closeInstructionBoard() {
		if (proceedTweenCompleted) {
			// The upward exit tween starts only after the proceed tween completes and is set up
			// once per board.
			if (!tweenSetupForInstructionUpDone) {
				tweenSetupForInstructionUpDone = true;
				setTimeLineTweenSequenceForInstructionBoardUp();
			}
		}
	}

	private void processSpecialItem(SpriteBatch batch) {
		// Dispatches on the preference key of the selected special item; a key matching none of
		// the branches does nothing and leaves the item selected.
		if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MOVE_COUNT) ||
				specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.TIME_COUNT)) {
			processSpecialItemWithMovesTimes();
		} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.HAMMER_COUNT) || 
				specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.ARROW_COUNT) || 
				specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MAGIC_WAND_COUNT)) { 
			processSpecialItemHammerArrowWand(batch);
		} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.STOP_SPAWN_COUNT)) { 
			processSpecialItemStopSpawn();
		} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) { 
			processSpecialItemDestroy50Perc(batch);
		}
	}

	private void processSpecialItemDestroy50Perc(SpriteBatch batch) {
		// The destroy item is applied at once through the touch handler with a null event, so it
		// needs no drag and drop step before its count is spent.
		processGameScreenTouch(null, true);
		directSpecialItemSelected = false;
		previousItemIsSpecialItem = true;
		// The stored count and both in-memory counters drop by exactly one per use; the stored
		// value is flushed at once so the spend persists even if the screen is left early.
		prefs.putInteger(game.DESTROY_50_PERC_COUNT, prefs.getInteger(game.DESTROY_50_PERC_COUNT) - 1);
		prefs.flush();
		directSpecialItemCount[directSpecialItemSelectedIdx]    -= 1;
		directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= 1;
	}

	private void processSpecialItemHammerArrowWand(SpriteBatch batch) {
		// A single pixel texture stretched over the whole screen covers the board while a hammer,
		// arrow or wand item is being dragged.
		batch.draw(singlePixelTexture, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		
		tweenManagerSpecialItem.update(Gdx.graphics.getDeltaTime());
		
		directSpecialItemSprite[directSpecialItemSelectedIdx].draw(batch);
		fontNormal.draw(batch,
				specialPowerDragAndDrop[directSpecialItemSelectedIdx],
				game.gemSprite.getX(),
				game.gemSprite.getY()
						+ game.gemSprite.getRegionHeight()
						+ gapY * 4);
	}
	
	private void processSpecialItemStopSpawn() {
		// Spawning is paused for 3 turns; the counter is set again on every use rather than added
		// to.
		ballManager.setStopSpawnCounter(3);
		// The stop-spawn sprites and their positions are built once and reused; later uses only
		// restart the tween from the cached coordinates.
		if (stopSpawnSprite == null) {
			stopSpawnSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
			stopSpawnNotesSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnnotes")));
			
			// The large sprite sits just left of the screen centre with a 30 pixel gap, while the
			// notes sprite is centred; both sit 30 pixels above the top border row.
			stopSpawnSpriteXY[0] = game.SCREEN_WIDTH / 2
					- stopSpawnSprite.getWidth() - 30;
			stopSpawnSpriteXY[1] = cellManager
					.getTopBorderRowCoordinates() + 30;

			stopSpawnNotesSpriteXY[0] = game.SCREEN_WIDTH / 2
					- stopSpawnNotesSprite.getWidth() / 2;
			stopSpawnNotesSpriteXY[1] = cellManager
					.getTopBorderRowCoordinates() + 30;
		}
		
		showTweenForStopSprite();
		
		prefs.putInteger(game.STOP_SPAWN_COUNT, prefs.getInteger(game.STOP_SPAWN_COUNT) - 1);
		prefs.flush();
		directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= 1;
		
		// The displayed count is reread from preferences after the decrement, so it matches the
		// stored value rather than the in-memory one.
		directSpecialItemCount[directSpecialItemSelectedIdx] = prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]);
		directSpecialItemSelected = false;
		processingSpecialPowerRequest = false;
	}
	
	private void showTweenForStopSprite() {
		// The notes sprite starts flattened to a tenth of its height and grows back with a
		// Back.OUT overshoot, holds for 2 seconds, then shrinks to nothing; the flag becomes true
		// only when the whole sequence completes.
		tweenStopSpawnNotesSpriteDone = false;
		stopSpawnNotesSprite.setScale(1, 0.1f);
		stopSpawnNotesSprite.setPosition(stopSpawnNotesSpriteXY[0], stopSpawnNotesSpriteXY[1]);
		stopSpawnSprite.setPosition(stopSpawnSpriteXY[0], stopSpawnSpriteXY[1]);
		
		Timeline timeline = Timeline.createSequence();

		timeline.beginParallel();
		Tween tween = Tween.to(stopSpawnNotesSprite, 4,	0.25f);
		tween.target(1, 1);
		tween.ease(Back.OUT);
		timeline.push(tween);
		timeline.end();

		timeline.pushPause(2f);

		timeline.beginParallel();
		Tween shrinkTween = Tween.to(stopSpawnNotesSprite, 4,
				0.25f);
		shrinkTween.target(0, 0);
		timeline.push(shrinkTween);
		timeline.end();

		timeline.setCallback(callbackStopSpawnNotes);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerStopSpawn);
	}

	private void processSpecialItemWithMovesTimes() {
		if (dm.getTimeHurdleSwitch(levelIdx)) {
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx) + "  Add Time Utilized");
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx) + "  Add Time Utilized");
			addTime();
		} else {
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx) + "  Add Move Utilized");
			actionResolver.sendToFireBaseAnalytics(game.gameScreen,	"Game Screen - Level "+Integer.toString(levelIdx) + "  Add Move Utilized");
			addMoves();
		}
		// The counter is refreshed from preferences because addTime and addMoves write the stored
		// count, not this array.
		directSpecialItemCount[directSpecialItemSelectedIdx]    = prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]);
		directSpecialItemSelected = false;
		processingSpecialPowerRequest = false;
	}

	private void addTime() {
		int timeVariatorModified;
		// Grants at most timeVariator (10) seconds, but never more than the stored count or the
		// per-level usable count allows. Example: usable 12, stored 4 gives 4; stored 15, usable 6
		// gives 6; both at least 10 gives 10. When both are below 10, the smaller of the two is
		// taken.
		if (directSpecialItemUsableCount[directSpecialItemSelectedIdx] >= timeVariator && directSpecialItemCount[directSpecialItemSelectedIdx] < timeVariator)
			timeVariatorModified = directSpecialItemCount[directSpecialItemSelectedIdx];
		else if (directSpecialItemCount[directSpecialItemSelectedIdx] >= timeVariator && directSpecialItemUsableCount[directSpecialItemSelectedIdx] < timeVariator)
			timeVariatorModified = directSpecialItemUsableCount[directSpecialItemSelectedIdx];
		else if (directSpecialItemCount[directSpecialItemSelectedIdx] < timeVariator && directSpecialItemUsableCount[directSpecialItemSelectedIdx] < timeVariator)
			timeVariatorModified = Math.min(directSpecialItemCount[directSpecialItemSelectedIdx], directSpecialItemUsableCount[directSpecialItemSelectedIdx]);
		else
			timeVariatorModified = timeVariator;
		
		// The granted seconds accumulate in adjSeconds and are subtracted from both the stored
		// TIME_COUNT and the usable count, so the three stay in step.
		adjSeconds += timeVariatorModified;

		prefs.putInteger(game.TIME_COUNT, prefs.getInteger(game.TIME_COUNT) - timeVariatorModified);
		prefs.flush();
		directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= timeVariatorModified;
		
		showTweenForAddingMovesTimes();
	}

    /**
     * Grants moveVariator moves and charges the same amount against both the stored MOVE_COUNT and
     * the selected item's usable count, then plays the effect.
     */
    private void addMoves() {
        ballManager.addMoves(moveVariator);
        prefs.putInteger(game.MOVE_COUNT, prefs.getInteger(game.MOVE_COUNT) - moveVariator);
        // Flush right away so the spent count persists even if the app is closed before the screen
        // exits.
        prefs.flush();

        directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= moveVariator;

        showTweenForAddingMovesTimes();
    }

    private void showTweenForAddingMovesTimes() {
        // Set false before the new timeline starts; only the timeline's COMPLETE callback sets it
        // back to true.
        tweenMagicStarsCompleted = false;
        // The stars start 40 units to the right of the moves counter, at half scale and fully
        // opaque.
        magicStarsSprite.setPosition(movesTimesSprite.getX() + 40, movesTimesSprite.getY());
        magicStarsSprite.setRotation(0);
        magicStarsSprite.setScale(0.5f);
        magicStarsSprite.setAlpha(1f);

        movesTimesFlashSprite.setPosition(movesTimesSprite.getX(), movesTimesSprite.getY());
        movesTimesFlashSprite.setScale(1.0f);
        movesTimesFlashSprite.setAlpha(0.7f);

        // Existing tweens are killed first, so a second add during an effect restarts it instead
        // of stacking tweens on the same sprites.
        killTweenManagers(tweenManagerMagicStars);

        Timeline timeline = Timeline.createSequence();
        // All five tweens are pushed inside one parallel block, so the timeline completes when the
        // longest, 1.2 seconds, ends.
        timeline.beginParallel();

        Tween tweenMagicStars8 = Tween.to(magicStarsSprite, 8, 1.2f);
        tweenMagicStars8.target(0);
        timeline.push(tweenMagicStars8);

        Tween tweenMagicStars4_2 = Tween.to(magicStarsSprite, 4, 0.81f);
        tweenMagicStars4_2.target(1.25f, 1.25f);
        timeline.push(tweenMagicStars4_2);

        Tween tweenMagicStars7 = Tween.to(magicStarsSprite, 7, 1.2f);
        tweenMagicStars7.target(21f, 21f);
        timeline.push(tweenMagicStars7);

        Tween tweenMovesFlash8 = Tween.to(movesTimesFlashSprite, 8, 1.0f);
        tweenMovesFlash8.target(1f);
        timeline.push(tweenMovesFlash8);

        Tween tweenMovesFlash4 = Tween.to(movesTimesFlashSprite, 4, 1.2f);
        tweenMovesFlash4.target(1.1f, 1.1f);
        timeline.push(tweenMovesFlash4);

        timeline.end();
        timeline.setCallback(callbackMagicStars);
        timeline.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.start(tweenManagerMagicStars);
    }

    /**
     * Aspect2 devices get their own board image; the heading sprite's texture keeps the default
     * filter.
     */
    private void setInstructionBoardTextures() {
        if (game.aspect2) {
            instructionBoardSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard_aspect2.png")));
        } else {
            instructionBoardSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard.png")));
        }
        instructionBoardHeadingSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboardheading.png")));
        proceedSprite = new Sprite(new Texture(Gdx.files.internal("data/proceed.png")));
        instructionBoardHelpSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboardhelpbutton.png")));

        instructionBoardSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        proceedSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        instructionBoardHelpSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // These new textures are released again once this board has been shown.
        instructionTexturesDisposeDone = false;

        setInstructionGoals();
    }

	/**
	 * Builds one instruction row per enabled goal, with an icon on the left, a symbol on the
	 * right, and up to three lines of text. Rows always come in the fixed order score, square,
	 * rectangle, plus, cross, toy, wall, and r is the next free row. The arrays hold exactly
	 * totalGoals entries, so totalGoals must equal the number of goal flags that are true. More
	 * true flags than that throws ArrayIndexOutOfBoundsException, and fewer leaves trailing null
	 * rows. The cellManager, dm, levelIdx, game and instructionBoardSprite fields must be set
	 * before this runs.
	 */
	private void setInstructionGoals()
	{
		int goalStartHeight_FG1, goalStartHeight_FG1_RowSpacing;
		// With four goals the first row starts higher (90 instead of 160) and rows sit closer
		// together (129 instead of 160), so all four fit on the board.
		if(totalGoals == 4)
		{	
			goalStartHeight_FG1 = 90;
			goalStartHeight_FG1_RowSpacing = 129;
		}
		else
		{
			goalStartHeight_FG1 = 160;
			goalStartHeight_FG1_RowSpacing = 160;
		}
		
		int goalStartWidth;
		// The aspect2 layout uses a wider left margin of 45 instead of 12. The symbol x below
		// mirrors this margin from the right edge.
		if(game.aspect2)
			goalStartWidth = 45;
		else goalStartWidth = 12;
		
		int r = 0;
		// Every call replaces all the arrays, so rows from an earlier level never carry over.
		instructionBoardGoalSprite = new Sprite[totalGoals];
		instructionBoardSymbolSprite = new Sprite[totalGoals];
		instructionBoardGoalSpriteXY = new float[totalGoals][2];
		instructionBoardSymbolSpriteXY = new float[totalGoals][2];
		instuctionMessageGoal = new String[totalGoals][3];
		
		// Runs after the arrays are allocated and before any row is positioned, because the
		// positions below read instructionBoardSprite's width.
		setInstructionBoardCoordinates();
		
		if(goalScore)	//Score
		{
			// Every new Texture here is created fresh on each call and belongs to this sprite; it
			// is freed only through getTexture().dispose().
			instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionscoreicon.png")));
			instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionscoresymbol.png")));
			// Linear filtering keeps the icons smooth when they are scaled.
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			// the score row is always the first row, so it is offset by the first-goal height
			instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			// Right-aligns the symbol with the same margin as the icon. For example, with board
			// width W, margin 12 and symbol width 80, the symbol x is W - 92.
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			// Centres the symbol vertically on its icon. For example, with icon y 1018, icon
			// height 100 and symbol height 60, the symbol y is 1018 + 50 - 30 = 1038.
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			instuctionMessageGoal[r][0] = "Score "+dm.getSCORE_HURDLE_LEVEL(levelIdx)+" Points";
			instuctionMessageGoal[r][1] = "";
			instuctionMessageGoal[r][2] = "";
			
			r++;
		}
		
		if(goalSquare)	//Square
		{
			// Index 0 of getBREAKING_BALL is the square colour. Index 1 is the rectangle, 2 the
			// plus, 3 the cross, 4 the toy and 5 the wall.
			if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolany.png")));
			}

			// If the colour matched none of the six branches above, both sprites are still null
			// here and this line throws NullPointerException. The level data must therefore hold
			// one of game's six colour values.
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			// Only the first row is placed relative to the board's bottom border, and each later
			// row hangs below the row before it. Since y grows upward, rows move down the screen.
			// For example, with four goals, bottom border B and 100-high icons, row 0 sits at 1208
			// + B - 90 - 100 = 1018 + B. Row 1 then sits at 1018 + B - 129 - 100 = 789 + B.
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// Message lines are kept separate so each one can be drawn on its own line. The third
			// line names the colour, or says "same colored" for the any colour.
			instuctionMessageGoal[r][0] = "Form "+dm.getSQUARE_HURDLE_LEVEL(levelIdx)+" square symbols.";
			instuctionMessageGoal[r][1] = "Each Square should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.any))
				instuctionMessageGoal[r][2] = "using 4 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.red))
				instuctionMessageGoal[r][2] = "using 4 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 4 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.green))
				instuctionMessageGoal[r][2] = "using 4 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 4 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 4 "+game.pink+" colored balls";
			
			r++;
		}
		
		
		if(goalRectangle)	//Rectangle
		{
			if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolany.png")));
			}

			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			// The same stacking rule as the square row, so a rectangle row lands directly under
			// whichever goal came before it.
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// A rectangle is counted as six balls, compared with four for a square.
			instuctionMessageGoal[r][0] = "Form "+dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)+" rectangle symbols.";
			instuctionMessageGoal[r][1] = "Each rectangle should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.any))
				instuctionMessageGoal[r][2] = "using 6 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.red))
				instuctionMessageGoal[r][2] = "using 6 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 6 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.green))
				instuctionMessageGoal[r][2] = "using 6 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 6 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 6 "+game.pink+" colored balls";
			
			r++;
		}

		
		if(goalPlus) //Plus symbol Hurdle
		{
			if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolany.png")));
			}

			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// A plus is counted as nine balls.
			instuctionMessageGoal[r][0] = "Form "+dm.getPLUS_HURDLE_LEVEL(levelIdx)+" plus symbols.";
			instuctionMessageGoal[r][1] = "Each '+' should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.any))
				instuctionMessageGoal[r][2] = "using 9 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.red))
				instuctionMessageGoal[r][2] = "using 9 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 9 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.green))
				instuctionMessageGoal[r][2] = "using 9 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 9 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 9 "+game.pink+" colored balls";
			
			r++;
		}
		
		if(goalCross) //Cross symbol Hurdle
		{
			if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolany.png")));
			}

			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// The symbol is turned 45 degrees to show a cross. Rotation does not change getWidth
			// or getHeight, so the placement below still uses the unrotated size.
			instructionBoardSymbolSprite[r].setRotation(45);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
				
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// A cross is also counted as nine balls, the same as a plus.
			instuctionMessageGoal[r][0] = "Form "+dm.getCROSS_HURDLE_LEVEL(levelIdx)+" cross symbols.";
			instuctionMessageGoal[r][1] = "Each 'X' should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.any))
				instuctionMessageGoal[r][2] = "using 9 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.red))
				instuctionMessageGoal[r][2] = "using 9 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 9 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.green))
				instuctionMessageGoal[r][2] = "using 9 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 9 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 9 "+game.pink+" colored balls";
			
			r++;
		}
		
		
		if(goalToy) 	//Toy
		{
			// The toy icon is the same whatever the toy's layer type. Only the symbol changes with
			// the layer.
			instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoyicon.png")));

			// Layer types are compared with equals against the GLASS and WOOD fields, not by
			// reference. A glass layer has one symbol whatever its layer count.
			if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(GLASS))
			{
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbolglass.png")));
			}
			else if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(WOOD))
			{	
				// A wood layer needs a layer count of 1 to 3. Any other count, or a type that is
				// neither glass nor wood, leaves the symbol null, and the setFilter call below
				// then throws.
				if(dm.getTOY_LAYER_LEVEL(levelIdx) == 3)
				{
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbol3wood.png")));
				}
				else if(dm.getTOY_LAYER_LEVEL(levelIdx) == 2)
				{
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbol2wood.png")));
				}
				else if(dm.getTOY_LAYER_LEVEL(levelIdx) == 1)
				{
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbol1wood.png")));
				}
			}			
			
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// If the layer type is neither glass nor wood, line 0 of the message stays null.
			if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(GLASS))
				instuctionMessageGoal[r][0] = "Break the glass and unearth";
			else if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(WOOD))
				instuctionMessageGoal[r][0] = "Break the wood and unearth";
			
			// The any colour is worded without "only". Each colour branch also picks the small
			// ball shown alongside the toy row.
			if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.any))
			{
				instuctionMessageGoal[r][1] = "the berry using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				// findRegion returns null when the atlas has no region with this name, so these
				// region names must exist in gameScreenAtlas.
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("anyballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.red))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("redballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.violet))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("violetballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.green))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("greenballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.orange))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("orangeballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.pink))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("pinkballsmall"))));
			}
			// The toy row uses only two text lines, so the third is set empty rather than left
			// null.
			instuctionMessageGoal[r][2] = "";
			
			r++;
		}
		
		if(goalWall)	//Wall
		{
			// The wall icon and symbol both depend on the layer type (marble or stone) and on a
			// layer count of 1 to 3. Any other combination leaves both sprites null, and the
			// setFilter call below then throws.
			if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(MARBLE))
			{
				if(dm.getWALL_LAYER_LEVEL(levelIdx) == 3)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallmarble3icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallsymbol3marble.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 2)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallmarble2icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallsymbol2marble.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 1)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallmarble1icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallsymbol1marble.png")));
				}
			}
			else if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(STONE))
			{
				if(dm.getWALL_LAYER_LEVEL(levelIdx) == 3)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallbrick3icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwall3symbolbrick.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 2)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallbrick2icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwall2symbolbrick.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 1)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallbrick2icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwall1symbolbrick.png")));
				}				
			}
			
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			// This is the last possible row, so r is not advanced after it.
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
		
			
			// As with the toy row, the any colour is worded without "only".
			if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.any))
				instuctionMessageGoal[r][0] = "Burst "+dm.getBREAKING_BALL(levelIdx)[5]+" ball over the ";
			else instuctionMessageGoal[r][0] = "Burst only the "+dm.getBREAKING_BALL(levelIdx)[5]+" ball over the ";
			// If the wall type is neither marble nor stone, line 1 of the message stays null.
			if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(MARBLE))
				instuctionMessageGoal[r][1] = "marble to break it";
			else if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(STONE))
				instuctionMessageGoal[r][1] = "stone to break it";
			instuctionMessageGoal[r][2] = "";
			// The small ball shown for the wall row follows the wall's breaking colour, which is
			// index 5. If the colour matches none of the branches, the sprite keeps whatever value
			// it held before.
			if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.any))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("anyballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.red))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("redballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.violet))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("violetballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.green))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("greenballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.orange))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("orangeballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.pink))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("pinkballsmall"))));
		}
	}

  private void showEmptyGemsMessage(SpriteBatch batch) {
    layout.setText(fontArial2, "Add gems now");
    // Both lines are centred horizontally above addGemsSprite and stacked 15 units plus one text
    // height apart.
    fontArial2.draw(batch, "Add gems now", (camera.SCREEN_WIDTH / 2)
                                           - (layout.width / 2), (addGemsSprite.getY()
                                                                  + addGemsSprite
                                               .getHeight())
                                                                 + layout.height + 15);
    layout.setText(fontArial2, "Oh ! You do not have enough gems");
    fontArial2.draw(batch, "Oh ! You do not have enough gems", (camera.SCREEN_WIDTH / 2)
                                                               - (layout.width / 2), (addGemsSprite
                                                                                          .getY()
                                                                                      + addGemsSprite.getHeight())
                                                                                     + ((layout.height + 15) * 2));

  }

  private int getRandInt(int bound) {

    // A new Random is created on every call.
    return new Random().nextInt(bound);

  }

  private void showStatisticsStars(SpriteBatch batch) {

    if (totalStars == 1) {
      // Stars are drawn at the level-cleared positions only until the statistics tween finishes.
      if (!tweenStatisticsUpDone) {
        starActualSpriteStatistics[0].setPosition(
            starDefaultSpriteLevelCleared[0].getX(),
            starDefaultSpriteLevelCleared[0].getY());
        starActualSpriteStatistics[0].draw(batch);
      }
    }
    if (totalStars == 2) {
      if (!tweenStatisticsUpDone) {
        starActualSpriteStatistics[0].setPosition(
            starDefaultSpriteLevelCleared[0].getX(),
            starDefaultSpriteLevelCleared[0].getY());
        starActualSpriteStatistics[1].setPosition(
            starDefaultSpriteLevelCleared[1].getX(),
            starDefaultSpriteLevelCleared[1].getY());
        starActualSpriteStatistics[0].draw(batch);
        starActualSpriteStatistics[1].draw(batch);
      }
    }
    if (totalStars == 3) {
      if (!tweenStatisticsUpDone) {
        starActualSpriteStatistics[0]
            .setPosition(starDefaultSpriteLevelCleared[0].getX(),
                starDefaultSpriteLevelCleared[0].getY());
        starActualSpriteStatistics[1]
            .setPosition(starDefaultSpriteLevelCleared[1].getX(),
                starDefaultSpriteLevelCleared[1].getY());
        starActualSpriteStatistics[2]
            .setPosition(starDefaultSpriteLevelCleared[2].getX(),
                starDefaultSpriteLevelCleared[2].getY());
        starActualSpriteStatistics[0].draw(batch);
        starActualSpriteStatistics[1].draw(batch);
        starActualSpriteStatistics[2].draw(batch);
      }
    }
  }

  private void setUpStars() {
    int total = 0;
    // Each enabled goal fills one slot, in the same order as the checks below. totalGoals must
    // equal the number of enabled goals, or the array will overflow or leave zero slots that lower
    // the mean.
    int[] progressArr = new int[totalGoals];
    int count = 0;
    if (goalScore) {
      // Each goal's progress is capped at its hurdle and scaled to a 0-100 integer. For example, a
      // score of 450 against a hurdle of 600 gives 75, and 900 against 600 gives 100. A hurdle of
      // 0 would throw ArithmeticException.
      progressArr[count++] =
          ((ballManager.getScore() > dm.getSCORE_HURDLE_LEVEL(levelIdx)) ? dm
              .getSCORE_HURDLE_LEVEL(levelIdx)
              : ballManager
                  .getScore())
              * 100 / dm.getSCORE_HURDLE_LEVEL(levelIdx);
    }
    if (goalSquare) {
      progressArr[count++] =
          ((ballManager.getSquareMatchCount() > dm.getSQUARE_HURDLE_LEVEL(levelIdx)) ? dm
              .getSQUARE_HURDLE_LEVEL(
                  levelIdx) : ballManager.getSquareMatchCount()) * 100
              / dm.getSQUARE_HURDLE_LEVEL(
              levelIdx);
    }
    if (goalRectangle) {
      progressArr[count++] =
          ((ballManager.getRectangleMatchCount() > dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)) ? dm
              .getRECTANGLE_HURDLE_LEVEL(
                  levelIdx) : ballManager.getRectangleMatchCount()) * 100
              / dm.getRECTANGLE_HURDLE_LEVEL(
              levelIdx);
    }
    if (goalPlus) {
      progressArr[count++] =
          ((ballManager.getPlusMatchCount() > dm.getPLUS_HURDLE_LEVEL(levelIdx)) ? dm
              .getPLUS_HURDLE_LEVEL(
                  levelIdx) : ballManager.getPlusMatchCount()) * 100
              / dm.getPLUS_HURDLE_LEVEL(levelIdx);
    }
    if (goalCross) {
      progressArr[count++] =
          ((ballManager.getCrossMatchCount() > dm.getCROSS_HURDLE_LEVEL(levelIdx)) ? dm
              .getCROSS_HURDLE_LEVEL(
                  levelIdx) : ballManager.getCrossMatchCount()) * 100
              / dm.getCROSS_HURDLE_LEVEL(levelIdx);
    }
    if (goalToy) {
      progressArr[count++] =
          ((ballManager.getToyRevealedCount() > toyCells.length) ? toyCells.length : ballManager
              .getToyRevealedCount()) * 100
              / toyCells.length;
    }
    if (goalWall) {
      // This is the last possible goal, so count is not advanced. The target is wall cells times
      // wall layers. For example, 4 cells with 3 layers needs 12 breaks for 100.
      progressArr[count] = (ballManager.getWallBrokenCount()
                            > (wallCells.length * dm.getWALL_LAYER_LEVEL(levelIdx)) ? (
          (wallCells.length * dm.getWALL_LAYER_LEVEL(
              levelIdx))) : ballManager.getWallBrokenCount())
                           * 100 / (wallCells.length * dm.getWALL_LAYER_LEVEL(levelIdx));
    }

    // determine mean progress percentage
    for (int progress : progressArr) {
      total += progress;
    }
    // Integer division of the summed percentages, so the mean is truncated before it becomes a
    // float. For example, 100 and 55 over two goals gives 77. A totalGoals of 0 would throw
    // ArithmeticException here.
    float progressPercentage = (total / totalGoals);

    // A level counts down either time or moves, selected by getTimeHurdleSwitch. The consumed
    // value (time in milliseconds, like the hurdle) is capped at the hurdle.
    float referTime = (dm.getTimeHurdleSwitch(levelIdx) ? dm.getTIME_HURDLE_LEVEL(levelIdx)
        : dm.getMOVE_HURDLE_LEVEL(levelIdx));
    float referConsumed;
    if (dm.getTimeHurdleSwitch(levelIdx)) {
      referConsumed = ((actualElapsedTime * 1000 > dm.getTIME_HURDLE_LEVEL(levelIdx)) ? dm
          .getTIME_HURDLE_LEVEL(levelIdx) : actualElapsedTime * 1000);
    } else {
      referConsumed = ((ballManager.getActualMoves() > dm
          .getMOVE_HURDLE_LEVEL(levelIdx)) ? dm
          .getMOVE_HURDLE_LEVEL(
              levelIdx) : ballManager.getActualMoves());
    }
    // Thresholds are checked from highest to lowest, and the first match sets the stars, but only
    // while at most 70% of the hurdle is consumed. Reaching 90 gives 3 stars only when the level
    // is cleared, otherwise 2. If nothing matches, totalStars keeps its earlier value.
    int[] thresholds = new int[] { 90, 75, 50 };
    for (int i = 0; i < thresholds.length; i++) {
      if (progressPercentage >= thresholds[i]
          && referConsumed <= (referTime * 70 / 100)) {
        if (i == 0) {
          totalStars = ((levelCleared) ? 3 : 2);
        } else if (i == 1) {
          totalStars = 2;
        } else if (i == 2) {
          totalStars = 1;
        }
        break;
      }
    }
  }

  // draws the earned level stars and starts their tweens the first time each star is shown
  private void showGameStars(SpriteBatch batch) {
    tweenManagerLevelStar.update(Gdx.graphics.getDeltaTime());

    if (totalStars == 1) {
      // Each star's tween, sound and settled effect start only once, and each per-star flag stays
      // set. Star 0's setup runs before star 1's in the same frame.
      if (!tweenSetupForLevelStarOnceDone[0]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(0);
        tweenSetupForLevelStarOnceDone[0] = true;
        showSettledStar();
      }
      game.starSettledSprite.draw(batch);
      // While a star's tween runs, the disabled sprite stays visible under it. Once the tween
      // ends, only the unearned disabled stars remain.
      if (tweenOverForLevelStar) {
        game.starSpriteDisabled[1].draw(batch);
        game.starSpriteDisabled[2].draw(batch);
      } else {
        game.starSpriteDisabled[0].draw(batch);
        game.starSpriteDisabled[1].draw(batch);
        game.starSpriteDisabled[2].draw(batch);
      }
      game.starSpriteEnabled[0].draw(batch);
    } else if (totalStars == 2) {
      if (!tweenSetupForLevelStarOnceDone[0]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(0);
        tweenSetupForLevelStarOnceDone[0] = true;
        showSettledStar();
      }
      if (!tweenSetupForLevelStarOnceDone[1]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(1);
        tweenSetupForLevelStarOnceDone[1] = true;
        showSettledStar();
      }
      game.starSettledSprite.draw(batch);
      if (tweenOverForLevelStar) {
        game.starSpriteDisabled[2].draw(batch);
      } else {
        game.starSpriteDisabled[1].draw(batch);
        game.starSpriteDisabled[2].draw(batch);
      }
      game.starSpriteEnabled[0].draw(batch);
      game.starSpriteEnabled[1].draw(batch);
    } else if (totalStars == 3) {
      if (!tweenSetupForLevelStarOnceDone[0]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(0);
        tweenSetupForLevelStarOnceDone[0] = true;
        showSettledStar();
      }
      if (!tweenSetupForLevelStarOnceDone[1]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(1);
        tweenSetupForLevelStarOnceDone[1] = true;
        showSettledStar();
      }
      if (!tweenSetupForLevelStarOnceDone[2]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(2);
        tweenSetupForLevelStarOnceDone[2] = true;
        showSettledStar();
      }
      game.starSettledSprite.draw(batch);
      if (!tweenOverForLevelStar) {
        game.starSpriteDisabled[2].draw(batch);
      }
      game.starSpriteEnabled[0].draw(batch);
      game.starSpriteEnabled[1].draw(batch);
      game.starSpriteEnabled[2].draw(batch);
    } else if (totalStars == 0) {
      game.starSpriteDisabled[0].draw(batch);
      game.starSpriteDisabled[1].draw(batch);
      game.starSpriteDisabled[2].draw(batch);
    }
  }

  private void showSettledStar() {

    /*
     * This settled sprite gives you small Intro/Out animation on final state of stars when level is
     * finished.
     */
    game.starSettledSprite.setScale(0);
    // This centres the settled sprite on the last earned star, using totalStars - 1, so totalStars
    // must be at least 1 here.
    game.starSettledSprite.setPosition(
        (starXY[totalStars - 1][0] + game.starSpriteEnabled[totalStars - 1].getRegionWidth() / 2)
        -
        (game.starSettledSprite.getRegionWidth() / 2),
        (starXY[totalStars - 1][1] + game.starSpriteEnabled[totalStars - 1].getRegionHeight() / 2)
        -
        (game.starSettledSprite.getRegionHeight() / 2)
    );
    Tween tween = Tween.to(game.starSettledSprite, 4, 1.7f);
    tween.target(1.5f, 1.5f);
    tween.ease(Back.OUT);
    // A yoyo repeat of 1 makes the sprite grow to 1.5x and then shrink back.
    tween.repeatYoyo(1, 0.0f);
    tween.start(tweenManagerLevelStar);
  }

  private void chooseNextTwinkle() {
    // To change initial image to another image
    if (!twinkleHalfDone) {
      int randNumForTwinkle = getRandInt(2);
      if (randNumForTwinkle == 0) {
        twinkleSprite.setRegion(
            new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle1"))
        );
      } else if (randNumForTwinkle == 1) {
        twinkleSprite.setRegion(
            new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle2"))
        );
      }
      // The star index is drawn from the earned stars only. getRandInt with a bound of 0 throws,
      // so this needs totalStars of at least 1.
      int randomStarIdx = getRandInt(totalStars);
      int randomOffsetIdx = getRandInt(twinkleStarPositionXY.length);
      twinkleSprite.setPosition(
          starsInStatisticsXY[randomStarIdx][0] + twinkleStarPositionXY[
              randomOffsetIdx][0],
          starsInStatisticsXY[randomStarIdx][1] + twinkleStarPositionXY[
              randomOffsetIdx][1]
      );
    }
    twinkleTween();
  }

  // check for game ending as level failure
  private boolean checkIfGameOver() {
    if (dm.getTimeHurdleSwitch(levelIdx)) {
      // After time was added following a failure, the game ends once elapsedTime reaches
      // timeVariator instead of the level hurdle.
      if (timeAddedAfterFailure && dm.getTimeHurdleSwitch(levelIdx) && elapsedTime >=
                                                                       timeVariator) {
        statisticsMsg = outOfTimeMsg;
        timeOver = true;
        gameOver = true;
        return true;
      }
    }
    // This covers the normal time limit, used before any time was added. TIME_HURDLE_LEVEL is
    // divided by 1000, so it is in milliseconds while elapsedTime is in seconds. adjSeconds is
    // subtracted from elapsed time before the comparison.
    if (dm.getTimeHurdleSwitch(levelIdx) && !timeAddedAfterFailure && dm
        .getTimeHurdleSwitch(levelIdx) && elapsedTime
                                             - adjSeconds >= dm
        .getTIME_HURDLE_LEVEL(
            levelIdx) / 1000) {
      statisticsMsg = outOfTimeMsg;
      timeOver = true;
      gameOver = true;
      return true;
    }
    if (!dm.getTimeHurdleSwitch(levelIdx)) {
      // A move hurdle of exactly 10000 disables the move limit.
      if (dm.getMOVE_HURDLE_LEVEL(levelIdx) != DataModel.NO_MOVE_LIMIT) {
        if (ballManager.getMoves() >= dm.getMOVE_HURDLE_LEVEL(levelIdx)) {
          statisticsMsg = outOfMoveMsg;
          movesOver = true;
          gameOver = true;
          return true;
        }
      }
    }
    // The board's own game-over state is checked last, so time or move exhaustion takes precedence
    // in statisticsMsg.
    if (ballManager.getGameOverStatus()) {
      statisticsMsg = boardOverMsg;
      gameOver = true;
      boardOver = true;
      return true;
    }

    return false;
  }

  // check for game completed successfully aka level cleared.
  private boolean checkIfLevelCleared() {
    boolean scoreDone, squareDone, rectangleDone, plusDone, crossDone, toyDone, wallDone;
    // Each flag is true when its goal is disabled or its target has been reached. The level is
    // cleared only when all seven flags hold.
    scoreDone = !(goalScore && ((ballManager.getScore()) < dm.getSCORE_HURDLE_LEVEL(levelIdx)));
    squareDone = !(goalSquare && ((ballManager.getSquareMatchCount() < dm
        .getSQUARE_HURDLE_LEVEL(levelIdx))));
    rectangleDone = !(goalRectangle && ((ballManager.getRectangleMatchCount() < dm
        .getRECTANGLE_HURDLE_LEVEL(levelIdx))));
    plusDone = !(goalPlus && ((ballManager.getPlusMatchCount() < dm.getPLUS_HURDLE_LEVEL(levelIdx))));
    crossDone = !(goalCross && ((ballManager.getCrossMatchCount() < dm.getCROSS_HURDLE_LEVEL(levelIdx))));
    toyDone = !(goalToy && ((ballManager.getToyRevealedCount()) < toyCells.length));
    // The wall goal depends on isAllWallBroken, not on the broken count used for star progress.
    wallDone = !(goalWall && !ballManager.isAllWallBroken());

    if (scoreDone && squareDone && rectangleDone && plusDone && crossDone && toyDone && wallDone) {
      gameOver = true;
      levelCleared = true;
      // Analytics are sent once per screen instance, although this check may run every frame after
      // clearing.
      if (!levelClearedAnalyticsDone) {
        levelClearedAnalyticsDone = true;
        String ATTEMPT_COUNT = game.ATTEMPT_COUNT + "Level" + Integer.toString((levelIdx + 1));
        actionResolver.sendToGoogleAnalytics(
            "Game Screen - Level " + Integer.toString((levelIdx + 1)) + " Cleared in , Attempt "
            + Integer
                .toString((prefs.getInteger(ATTEMPT_COUNT, 0)))
        );
        actionResolver.sendToFireBaseAnalytics(
            game.gameScreen,
            "Game Screen - Level " + Integer.toString((levelIdx + 1)) + " Cleared in , Attempt "
            + Integer
                .toString((prefs.getInteger(ATTEMPT_COUNT, 0)))
        );
      }
      // unlock the next child level unless this was the last one
      if (levelIdx + 1 != game.TOTAL_CHILD_LEVEL) {
        prefs.putBoolean(game.CHILD_LEVEL_LOCK + Integer.toString((levelIdx + 1)), false);
      }
      // Child levels are grouped in tens. Clearing index 9, 19 and so on unlocks the next parent
      // level.
      if ((((levelIdx + 1) % 10) == 0)) {
        // every tenth child level unlocks the next parent level unless this was the last one
        if ((parentLevel + 1) != game.TOTAL_PARENT_LEVEL) {
          prefs.putBoolean(game.PARENT_LEVEL_LOCK + Integer.toString((parentLevel + 1)), false);
        }
      }
      // Without this flush, the unlocks would stay only in memory.
      prefs.flush();
      return true;
    }
    return false;
  }

  private void setGoals() {

    // Which goals are set for the current level
    goalScore = dm.getGoalForLevelFlag(levelIdx)[0];
    goalSquare = dm.getGoalForLevelFlag(levelIdx)[1];
    goalRectangle = dm.getGoalForLevelFlag(levelIdx)[2];
    goalPlus = dm.getGoalForLevelFlag(levelIdx)[3];
    goalCross = dm.getGoalForLevelFlag(levelIdx)[4];
    goalToy = dm.getGoalForLevelFlag(levelIdx)[5];
    // The wall goal comes from the level's wall cells, not from the goal flag array. The count
    // below uses the field wallCells, which must match this level's data.
    goalWall = (dm.getWALL_CELLS_LEVEL(levelIdx).length > 0);
    for (int i = 0; i < dm.getGoalForLevelFlag(levelIdx).length; i++) {
      if (dm.getGoalForLevelFlag(levelIdx)[i]) {
        totalGoals++;
      }
    }
    if (wallCells.length > 0) {
      totalGoals++;
    }
    // one {x, y} pair per goal
    goalCoordinates = new float[totalGoals][2];
    // populate 2D array from top to bottom
    int index = 0;
    for (int i = 0; i < dm.getGoalForLevelFlag(levelIdx).length; i++) {
      if (dm.getGoalForLevelFlag(levelIdx)[i]) {
        goalCoordinates[index][0] = gap;
        /*
         * The score goal sits below the score sprite and the goal sprite. Further goals are
         * stacked downwards, each one goalGap plus the bar base height below the previous one.
         */
        if (i == 0) {
          // The score goal, at flag index 0, sits below the score and goal sprites. The literal 10
          // is a fixed margin.
          goalCoordinates[index][1] = (game.SCREEN_HEIGHT - gap
                                       - game.scoreSprite.getRegionHeight()
                                       - 10 - (0) - goalGap - game.goalSprite.getRegionHeight());
        }
        else if (goalScore) {
          // When a score goal exists, the later goals shift down by index bar heights below the
          // score goal's slot.
          goalCoordinates[index][1] = (game.SCREEN_HEIGHT - gap
                                       - game.scoreSprite.getRegionHeight()
                                       - 10 - (0) - goalGap - game.goalSprite.getRegionHeight()
                                       - (goalGap + game.barBaseSpriteSquare.getRegionHeight())
                                         * (index));
        } else {
          // Without a score goal, the first goal starts one bar step below the score sprite.
          goalCoordinates[index][1] = (game.SCREEN_HEIGHT - gap
                                       - game.scoreSprite.getRegionHeight() - (
                                       (index + 1
                                       ) * (goalGap + game.barBaseSpriteSquare.getRegionHeight())));
        }
        index++;
      }
    }

  }

  private void showImageProgressBarForGoals(SpriteBatch batch, int progressValueMax,
                                            int progressValueConsumed, float[] goalCoordinate) {
    Sprite sprite = new Sprite(game.PROGRESS_BAR_GOALS);
    /*
     * Width is RegionWidth * (progress/maximum), drawn at full width once progress exceeds the
     * maximum.
     */
    if (progressValueMax >= progressValueConsumed) {
      // Integer arithmetic truncates the width. For example, a region width of 200 with 3 of 7
      // gives 85. A progressValueMax of 0 would throw here.
      sprite.setBounds(goalCoordinate[0] + 70, goalCoordinate[1] + 4.5f, game.PROGRESS_BAR_GOALS
          .getRegionWidth() * progressValueConsumed / progressValueMax, game.PROGRESS_BAR_GOALS
          .getRegionHeight());
    } else {
      sprite.setBounds(goalCoordinate[0] + 70, goalCoordinate[1] + 4.5f, game.PROGRESS_BAR_GOALS
          .getRegionWidth(), game.PROGRESS_BAR_GOALS.getRegionHeight());
    }
    sprite.draw(batch);
  }

	private void showSpecialItems(SpriteBatch batch) {
		game.gemSprite.draw(batch);
		if (showFlash) {
            tweenManagerFlash.update(Gdx.graphics.getDeltaTime());
			iconBaseSuccessFlashSprite.draw(batch);
		}
		// The text is measured first so it can be right-aligned to the gem sprite's right edge.
		layout.setText(this.fontNormalColoured, Integer.toString(prefs.getInteger(game.GEMS_COUNT)));
		this.fontNormalColoured.draw(batch, Integer.toString(prefs.getInteger(game.GEMS_COUNT)), game.gemSprite.getX() + game.gemSprite.getRegionWidth() - layout.width,
								game.gemSprite.getY() + game.gemSprite.getRegionHeight() + layout.height + 18);
		for (int i = 0; i < iconBaseSpecialItemSprite.length; i++) {
			iconBaseSpecialItemSprite[i].draw(batch);
			layout.setText(this.fontNormalColoured, Integer.toString(directSpecialItemCount[i]));
			this.fontNormalColoured.draw(batch, Integer.toString(directSpecialItemCount[i]), iconBaseSpecialItemSprite[i].getX() + iconBaseSpecialItemSprite[i].getRegionWidth() - layout.width - 10, iconBaseSpecialItemSprite[i].getY() + iconBaseSpecialItemSprite[i].getRegionHeight() - 9);
			if (directSpecialItemUsableCount[i] >0) {
				this.layout.setText(this.fontInstruction, Integer.toString(directSpecialItemUsableCount[i]));
				this.fontInstruction.draw(batch, Integer.toString(directSpecialItemUsableCount[i]), iconBaseSpecialItemSprite[i].getX(), iconBaseSpecialItemSprite[i].getY() + iconBaseSpecialItemSprite[i].getRegionHeight() + layout.height + 9);
			} else {
				// Each icon's lock bounce runs once; the flag stops later frames from restarting
				// it while the usable count stays at zero.
				if (!iconLockTweendone[i]) {
					iconLockTweendone[i] = true;
					// Only one lock tween is advanced at a time; a newer lock takes over this
					// index, and the completion callback resets it to -1.
					iconCurrentTweenLockNo = i; 
									
					iconLockTransparentSprite[i].setPosition(iconBaseSpecialItemSprite[i].getX(), iconBaseSpecialItemSprite[i].getY());
					
					// The lock sits 10 px left of the icon and is dropped from the top edge by
					// half its width. It starts at 0.6 scale so the bounce grows it to 1.
					iconLockSprite[i].setPosition(iconBaseSpecialItemSprite[i].getX() - 10.0f, iconBaseSpecialItemSprite[i].getY() + iconBaseSpecialItemSprite[i].getRegionHeight() - iconLockSprite[i].getWidth()/2);
					iconLockSprite[i].setScale(0.6f);
					
					// tween type 4: scale
					Tween tweenscaleLockIcon = Tween.to(iconLockSprite[i], 4, 2f);
		            tweenscaleLockIcon.target(1, 1);
		            tweenscaleLockIcon.ease(Bounce.OUT);
		            tweenscaleLockIcon.start(this.tweenManagerIconLock);
		            // The callback is set after start; it still fires on COMPLETE because the
		            // trigger mask is set on the same tween.
		            tweenscaleLockIcon.setCallback(callbackIconLock);
		            tweenscaleLockIcon.setCallbackTriggers(TweenCallback.COMPLETE);
		            tweenscaleLockIcon.setUserData(i);
	            }
				
				// The shared lock manager is only updated for the icon whose tween is running, so
				// it advances once per frame and not once per icon.
				if (iconCurrentTweenLockNo == i)
					this.tweenManagerIconLock.update(Gdx.graphics.getDeltaTime());
				
				iconLockTransparentSprite[i].draw(batch);				
				iconLockSprite[i].draw(batch);				
			}
		}
	}
	
	private void showGoals(SpriteBatch batch) {
		// counter picks the next row of goalCoordinates. Only the goals that are enabled use a
		// row, and they go in this fixed order.
		int counter =0;
		if (goalScore) {
			game.goalSprite.draw(batch);
			this.layout.setText(this.fontNormalColoured, Integer.toString(dm.getSCORE_HURDLE_LEVEL(levelIdx)));
			this.fontNormalColoured.draw(batch, Integer.toString(dm.getSCORE_HURDLE_LEVEL(levelIdx)), 
							game.goalSprite.getX() + gap + game.goalSprite.getRegionWidth(), goalCoordinates[0][1] + game.goalSprite.getRegionHeight()/2 + this.layout.height/2);
			counter++;
		}
		if (goalSquare) {
			game.barBaseSpriteSquare.draw(batch);
			// The progress fill is drawn only after the icon tween finishes, but the base bar and
			// label are always drawn.
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getSQUARE_HURDLE_LEVEL(levelIdx), ballManager.getSquareMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingSquareSprite.draw(batch);
			// The done count is capped at the hurdle so the label never reads more than the
			// target, for example 7/5 shows as 5/5.
			String mesg = Integer.toString((ballManager.getSquareMatchCount() > dm.getSQUARE_HURDLE_LEVEL(levelIdx)? dm.getSQUARE_HURDLE_LEVEL(levelIdx): ballManager.getSquareMatchCount())) + "/" + Integer.toString(dm.getSQUARE_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteSquare.getX() + game.barBaseSpriteSquare.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteSquare.getRegionHeight()/2 + this.layout.height/2);
			counter ++;
		}
		if (goalRectangle) {
			game.barBaseSpriteRectangle.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getRECTANGLE_HURDLE_LEVEL(levelIdx), ballManager.getRectangleMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingRectangleSprite.draw(batch);
			String mesg = Integer.toString((ballManager.getRectangleMatchCount() > dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)? dm.getRECTANGLE_HURDLE_LEVEL(levelIdx): ballManager.getRectangleMatchCount())) + "/" + Integer.toString(dm.getRECTANGLE_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteRectangle.getX() + game.barBaseSpriteRectangle.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteRectangle.getRegionHeight()/2 + this.layout.height/2);
			counter ++;
		} 
		if (goalPlus) {
			game.barBaseSpritePlus.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getPLUS_HURDLE_LEVEL(levelIdx), ballManager.getPlusMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingPlusSprite.draw(batch);
			String mesg = Integer.toString((ballManager.getPlusMatchCount() > dm.getPLUS_HURDLE_LEVEL(levelIdx)? dm.getPLUS_HURDLE_LEVEL(levelIdx): ballManager.getPlusMatchCount())) + "/" + Integer.toString(dm.getPLUS_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpritePlus.getX() + game.barBaseSpritePlus.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpritePlus.getRegionHeight()/2 + this.layout.height/2);	
			counter ++;
		}
		if (goalCross) {
			game.barBaseSpriteCross.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getCROSS_HURDLE_LEVEL(levelIdx), ballManager.getCrossMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingCrossSprite.draw(batch);
			String mesg = Integer.toString((ballManager.getCrossMatchCount() > dm.getCROSS_HURDLE_LEVEL(levelIdx)? dm.getCROSS_HURDLE_LEVEL(levelIdx): ballManager.getCrossMatchCount())) + "/" + Integer.toString(dm.getCROSS_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteCross.getX() + game.barBaseSpriteCross.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteCross.getRegionHeight()/2+ this.layout.height/2);			
			counter ++;
		}
		if (goalToy) {
			game.barBaseSpriteToy.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, toyCells.length, ballManager.getToyRevealedCount(), goalCoordinates[counter]);
			game.goalLeftFittingToySprite.draw(batch);
			String mesg = Integer.toString((ballManager.getToyRevealedCount() > toyCells.length? toyCells.length: ballManager.getToyRevealedCount())) + "/" + Integer.toString(toyCells.length);
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteToy.getX() + game.barBaseSpriteToy.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteToy.getRegionHeight()/2+ this.layout.height/2);	
		}
	}
	
	private void calculateTime() {
		// The clock only advances while no overlay, store, deal, pause or special power request is
		// active; otherwise the last formatted time is kept.
		if (!gameOver && !processingSpecialPowerRequest && !storeSelected && !tweenDealShowing && !settingPressed && !helpPressed && !pausePressed) {
			// actualElapsedTime keeps counting even in the extra-time phase, where elapsedTime
			// drives the countdown.
			this.actualElapsedTime += Gdx.graphics.getDeltaTime();
			
			int secondsLeft;
			if (timeAddedAfterFailure) {
				elapsedTime += Gdx.graphics.getDeltaTime();
				// After extra time is granted, the countdown starts from timeVariator seconds
				// instead of the level limit, using the same elapsedTime accumulator.
				secondsLeft = (int) (this.timeVariator - elapsedTime);
			} else {
				elapsedTime += Gdx.graphics.getDeltaTime();
				// The level limit is stored in milliseconds, so it is divided by 1000 to get whole
				// seconds before the elapsed seconds are taken off; adjSeconds shifts the result.
				// Example: 90000 ms, 12.4 s elapsed, adjSeconds 0 gives (int)77.6 = 77.
				secondsLeft = (int)(dm.getTIME_HURDLE_LEVEL(levelIdx)/1000 - elapsedTime) + adjSeconds;
			}

			// The minutes part is taken modulo an hour, so a limit of an hour or more wraps.
			// Example: 77 gives 1 minute and 17 seconds.
			minutes = ((secondsLeft % 3600) / 60);
			seconds = secondsLeft % 60;		
			// Milliseconds used are the level limit minus the displayed remainder, so they follow
			// the whole-second rounding and the hour wrap.
			actualDurationRemaining = dm.getTIME_HURDLE_LEVEL(levelIdx) - (minutes*60 + seconds)*1000;
			minutesString = String.format("%02d", minutes);
			secondsString = String.format("%02d", seconds);

			time = minutesString + ":" + secondsString;
		}
	}

	private void showImageProgressBarForTimes(SpriteBatch batch, int totalHurdle, int actualValue) {
		if (timeOver) return;
		// Returns when the used value exceeds the total, so the bar never gets a negative
		// remaining share.
		if (totalHurdle<actualValue) return; //do not show negative
		int val =00;
		// Negative input is clamped to zero, which draws the bar at full width.
		if (actualValue<00) val = 00;
		else val = actualValue;
		// Bar width is interpolated between a fixed minimum of 46 and the full region width by the
		// share left, (totalHurdle-val)*100/totalHurdle in whole percent. Example: region 246,
		// total 60, val 15 gives 75, so (246-46)*75/100+46 = 196. A totalHurdle of 0 throws on the
		// integer division.
		progressBarMovesTimesSprite.setBounds(game.SCREEN_WIDTH-movesTimesSprite.getRegionWidth()-gap+7.0f+35.0f, cellManager.getTopBorderRowCoordinates()+30.0f+gap+5.6f, (progressBarMovesTimesSprite.getRegionWidth()-46)*((totalHurdle-val)*100/totalHurdle)/100+46, progressBarMovesTimesSprite.getRegionHeight());
		progressBarMovesTimesSprite.draw(batch);
	}
	
	private void showImageProgressBarForMoves(SpriteBatch batch, int totalHurdle, int actualValue) {
		if (movesOver) return;
		// Skips drawing when more moves are used than allowed, keeping the share from going
		// negative.
		if (totalHurdle<actualValue) return; //do not show negative
		int val =00;  
		if (actualValue<00) val = 00; 
		else val = actualValue;		
		// Same width rule as the time bar: 46 is the floor and the rest scales with the share of
		// moves left, in whole percent.
		progressBarMovesTimesSprite.setBounds(game.SCREEN_WIDTH-movesTimesSprite.getRegionWidth()-gap+7.0f+35.0f, cellManager.getTopBorderRowCoordinates()+30.0f+gap+5.6f, (progressBarMovesTimesSprite.getRegionWidth()-46)*((totalHurdle-val)*100/totalHurdle)/100+46, progressBarMovesTimesSprite.getRegionHeight());
		progressBarMovesTimesSprite.draw(batch);
	}
	
	@Override
	public void resize(int width, int height) {			
		System.out.println("BallPoolGame Screen - Resize");
		camera.resize();
		
		// Deal board textures and positions are rebuilt only while that board is showing, so they
		// match the resized camera.
		if (directSpecialItemSelected && directSpecialItemAvailable) {
			this.setupGameTextureForDealBoard();
			calcCoordinatesForDealScreen();
			setPositionForDealButtons();			
		}
	}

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

		if (particleEffect!=null){
			particleEffect.dispose();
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
		if(levelNumberSpriteStatistics!=null) { levelNumberSpriteStatistics.getTexture().dispose(); levelNumberSpriteStatistics=null; }
		// The instruction board textures are still held if the screen is left before the board was shown.
		if(!instructionTexturesDisposeDone) {
			disposeTextureInSprite(instructionBoardSprite);
			disposeTextureInSprite(instructionBoardHeadingSprite);
			disposeTextureInSprite(proceedSprite);
			disposeTextureInSprite(instructionBoardHelpSprite);
			for (int i = 0; instructionBoardGoalSprite != null && i < instructionBoardGoalSprite.length; i++) {
				disposeTextureInSprite(instructionBoardGoalSprite[i]);
				disposeTextureInSprite(instructionBoardSymbolSprite[i]);
			}
		}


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

		// These members exist only once the screen was shown, so each is released only if set.
		if(bfsAlgo!=null) bfsAlgo.dispose();
		bfsAlgo=null;
        if(shortestPath!=null) shortestPath.clear();
        shortestPath=null;
        if(allPossiblePath!=null) allPossiblePath.clear();
        allPossiblePath=null;
        actionResolver=null;

		if(ballManager!=null) ballManager.dispose();
		ballManager=null;
		if(cellManager!=null) cellManager.dispose();
 		cellManager=null;
		if(toySprite!=null) for(Sprite toy : toySprite) toy.getTexture().dispose();

		disposeAtlas(gameScreenPauseAtlas);
		disposeAtlas(gameScreenStatisticsPopupAtlas);
		disposeAtlas(startscreensettingpopupatlas);
		disposeAtlas(helpScreenatlas);
		disposeAtlas(popUpboardAtlas);

		prefs=null;
		// Tweens are stopped only after the resources they animate are released. Callbacks firing
		// after this point would touch disposed objects.
		killTweens();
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
					tweenDealShowing=false;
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
        if (levelCleared==false && ballManager.getAtLeastOneMoveDone()==true ) {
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
            Tween.to(game.rewardGemsNotificationYesSprite, 4, 0.5f).target(1, 1).ease(Bounce.OUT).start(tweenManagerRewardGemNotification);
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
            Tween.to(game.rewardGemsNotificationNoSprite, 4, 0.5f).target(1, 1).ease(Bounce.OUT).start(tweenManagerRewardGemNotification);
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
        // The YouTube action itself runs in the callback once the 0.81 s bounce completes, not on
        // the tap.
        Tween.to(youtubeSprite, 4, 0.81f).target(1, 1).ease(Bounce.OUT).setCallback(callbackYouTubeButton).setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManagerHelpScreen);
    }

		/**
		 * The proceed button is tested first, so where the two buttons overlap the proceed action
		 * wins.
		 */
		private void handleTouchInInstructionScreen(Vector3 touchPoint) {
			if(checkBoundaries(touchPoint.x, touchPoint.y, proceedSpriteXY[0], proceedSpriteXY[1], proceedSprite))
			{
				clickProceed();
			}
			else if(checkBoundaries(touchPoint.x, touchPoint.y, instructionBoardHelpSpriteXY[0], instructionBoardHelpSpriteXY[1], instructionBoardHelpSprite))
			{
				instructionBoardHelpSprite.setScale(0.9f);
				playClickSound();
				
				// These completion flags are reset before the new tween starts. Code polling them
				// then waits for this press's bounce and not an earlier one.
				instructionHelpButtonTweenCompleted = false;
				tweenSetupForHelpRightDone = false;
				// tween type 4 scales x and y
				Tween xyScale = Tween.to(instructionBoardHelpSprite, 4, 410/1000f);
			    xyScale.target(1, 1);
			    xyScale.ease(Bounce.OUT);
			    xyScale.setCallback(callbackInstructionHelpButton);
			    xyScale.setCallbackTriggers(TweenCallback.COMPLETE);
			    
			    xyScale.start(tweenManagerInstructionBoard);
			}
		}
		
		/**
		 * With a null proceed sprite the click is ignored silently, with no sound and no tween.
		 */
		private void clickProceed()
		{
			if(proceedSprite!=null)
			{
				playClickSound();
				proceedSprite.setScale(0.9f);
				// The proceed bounce lasts 0.81 s. proceedTweenCompleted turns true only on
				// COMPLETE, so anything gated on it waits the full bounce.
				Tween xyScale = Tween.to(proceedSprite, 4, 810/1000f);
			    xyScale.target(1, 1);
			    xyScale.ease(Bounce.OUT);
			    xyScale.setCallback(callbackProceedButton);
			    xyScale.setCallbackTriggers(TweenCallback.COMPLETE);
			    
			    xyScale.start(tweenManagerInstructionBoard);
			}			
		}

		/**
		 * Touches are tested in this order: close button, the three tab buttons, then buy buttons
		 * for the active tab only. The first hit wins.
		 */
		private void handleTouchInStoreBoard(float touchX, float touchY) {
			if (checkBoundaries(touchX, touchY,
					closeStoreBoardSpriteXY[0],
					closeStoreBoardSpriteXY[1], closeStoreBoardSprite)) {
				/**
				 * 0th index gem is clicked, 1st combo store bar is clicked, 2nd
				 * is sale store bar is clicked
				 */
				setTimeLineTweenSequenceForStoreUp();

				// Only the active tab's items get the close animation, and at most one tab flag is
				// expected to be true.
				if (gemStoreSelected) {
					setTimeLineTweenSequenceForStoreGemItemUp();
				} else if (comboStoreSelected) {
					setTimeLineTweenSequenceForStoreComboItemUp();
				} else if (saleStoreSelected) {
					setTimeLineTweenSequenceForStoreSaleItemUp();
				}
			} else if (checkBoundaries(touchX, touchY, storeButtonSpriteXY[0][0],
					storeButtonSpriteXY[0][1], storeButtonSprite[0])) {
				playClickSound();
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " "+ gemClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1)+ " " +  gemClickAnalytics);
				
				// The three tab flags are set together so exactly one stays true. The checks below
				// and the close handler rely on that.
				gemStoreSelected = true;
				comboStoreSelected = false;
				saleStoreSelected = false;

				storeButtonSprite[0].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storegemsselected")));
				storeButtonSprite[1].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storecombounselected")));
				storeButtonSprite[2].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storesaleunselected")));
				storeButtonSprite[0].setScale(0.9f);

				Tween xyScale = Tween.to(storeButtonSprite[0],
						4, 810 / 1000f);
				xyScale.target(1, 1);
				xyScale.ease(Bounce.OUT);
				xyScale.start(tweenManagerStore);
				// Clearing this flag makes the item layout tween get rebuilt for the newly shown
				// tab.
				tweenSetupForStoreScreenGemItemDone = false;
			} else if (checkBoundaries(touchX, touchY, storeButtonSpriteXY[1][0],
					storeButtonSpriteXY[1][1], storeButtonSprite[1])) {
				playClickSound();
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + comboClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + comboClickAnalytics);
				
				gemStoreSelected = false;
				comboStoreSelected = true;
				saleStoreSelected = false;

				storeButtonSprite[0].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storegemsunselected")));
				storeButtonSprite[1].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storecomboselected")));
				storeButtonSprite[2].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storesaleunselected")));
				storeButtonSprite[1].setScale(0.9f);

				Tween xyScale = Tween.to(storeButtonSprite[1],
						4, 810 / 1000f);
				xyScale.target(1, 1);
				xyScale.ease(Bounce.OUT);
				xyScale.start(tweenManagerStore);
				tweenSetupForStoreScreenComboItemDone = false;
			} else if (checkBoundaries(touchX, touchY, storeButtonSpriteXY[2][0],
					storeButtonSpriteXY[2][1], storeButtonSprite[2])) {
				playClickSound();
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + saleClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + saleClickAnalytics);
				
				gemStoreSelected = false;
				comboStoreSelected = false;
				saleStoreSelected = true;

				storeButtonSprite[0].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storegemsunselected")));
				storeButtonSprite[1].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storecombounselected")));
				storeButtonSprite[2].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storesaleselected")));
				storeButtonSprite[2].setScale(0.9f);

				Tween xyScale = Tween.to(storeButtonSprite[2],
						4, 810 / 1000f);
				xyScale.target(1, 1);
				xyScale.ease(Bounce.OUT);
				xyScale.start(tweenManagerStore);
				tweenSetupForStoreScreenSaleItemDone = false;
				// The sale arrays are reallocated on each sale-tab click and sized to the current
				// count. With a count of zero, only the big sale banner is shown and the arrays
				// keep their previous contents.
				saleItemCount = getSaleItemCount();
				if(saleItemCount > 0)
				{
					saleStorebarSprite = new Sprite[saleItemCount];
					saleStoreGemSprite = new Sprite[saleItemCount];
					saleStoreBuySprite = new Sprite[saleItemCount];
					saleStoreGemItemCountSprite = new Sprite[saleItemCount];
					saleItemName = getSaleItemName();
					saleItemPrice = getSaleItemPrice();
				}
				else
				{
					bigSaleSprite = new Sprite(game.storescreenatlas.findRegion("bigsale"));
					// The banner is centred on the camera, so the position follows wherever the
					// camera currently sits.
					bigSaleSprite.setPosition(camera.position.x - bigSaleSprite.getWidth()/2f , camera.position.y - bigSaleSprite.getHeight()/2f);
					bigSaleSprite.setScale(0.9f);
					Tween xyScale_des = Tween.to(bigSaleSprite, 4, 810 / 1000f);
					xyScale_des.target(1, 1);
					xyScale_des.ease(Bounce.OUT);
					xyScale_des.start(tweenManagerStore);
				}
			} else {
				if (gemStoreSelected) {
					// buyXY is shared by all three tabs, indexed by row. It must hold at least
					// max(gemItemCount, comboItemCount, saleItemCount) rows.
					for (int i = 0; i < gemItemCount; i++) {
						if (checkBoundaries(touchX, touchY, buyXY[i][0], buyXY[i][1],
								gemStoreBuySprite[i])) {
							playClickSound();
							// The SKU arrays are indexed by the same row as the buy sprite, so
							// their order must match the displayed order.
							actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_GEM[i] + " buy clicked");
							actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_GEM[i] + " buy clicked");
							
							gemStoreBuySprite[i].setScale(0.9f);
							Tween xyScale = Tween.to(gemStoreBuySprite[i],
									4, 810 / 1000f);
							xyScale.target(1, 1);
							xyScale.ease(Bounce.OUT);
							xyScale.start(tweenManagerStore);
							actionResolver.onBuyButtonClicked(game.SKU_GEM[i]);
							// Returning after the first hit means a single touch buys at most one
							// item.
							return;
						}
					}
				} else if (comboStoreSelected) {
					for (int i = 0; i < comboItemCount; i++) {
		
						if (checkBoundaries(touchX, touchY, buyXY[i][0], buyXY[i][1],
								comboStoreBuySprite[i])) {
							playClickSound();
							actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_COMBO[i] + " buy clicked");
							actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_COMBO[i] + " buy clicked");
							
							comboStoreBuySprite[i].setScale(0.9f);
							Tween xyScale = Tween.to(comboStoreBuySprite[i],
									4, 810 / 1000f);
							xyScale.target(1, 1);
							xyScale.ease(Bounce.OUT);
							xyScale.start(tweenManagerStore);
							actionResolver.onBuyButtonClicked(game.SKU_COMBO[i]);
							return;
						}
					}
				} else if (saleStoreSelected) {
					// This loop uses the saleItemCount recorded at the last sale-tab click. After
					// a zero count it does nothing.
					for (int i = 0; i < saleItemCount; i++) {
						if (checkBoundaries(touchX, touchY, buyXY[i][0], buyXY[i][1],
								saleStoreBuySprite[i])) {
							playClickSound();
							actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_SALE[i] + " buy clicked");
							actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_SALE[i] + " buy clicked");
							
							saleStoreBuySprite[i].setScale(0.9f);	
							Tween xyScale = Tween.to(saleStoreBuySprite[i],
									4, 810 / 1000f);
							xyScale.target(1, 1);
							xyScale.ease(Bounce.OUT);
							xyScale.start(tweenManagerStore);
							actionResolver.onBuyButtonClicked(game.SKU_SALE[i]);
							return;
						}
					}
				}
			}
		}
		/**
		 * This always returns one entry. It must agree in length with saleItemCount for the sale
		 * rows to line up.
		 */
		private String[] getSaleItemPrice() {
			return new String[]{"$ 0.99"};
		}
		private String[] getSaleItemName() {
			return new String[]{"30"};
		}

		/******************* DEAL SCREEN RELATED CODE **********************/
		
		private void handleTouchInDealScreen(Vector3 touchPoint) {
			if(checkBoundaries(touchPoint.x, touchPoint.y, closeDealBoardSpriteXY[0], closeDealBoardSpriteXY[1], closeDealBoardSprite))
			{
				playClickSound();
				setTimeLineTweenSequenceForDealGo();
				
				// Closing a deal opened from the statistics screen for the destroy-50% item ends
				// the game at once. The over and cleared checks run only after the status flag is
				// set.
				if (dealScreenTriggeredFromStatisticsScreen && specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) {
					ballManager.setGameOverStatus(true);
					checkIfGameOver();
					checkIfLevelCleared();
				}

				if (dealScreenTriggeredFromStatisticsScreen) {
					// The board is not drawn again from here, so its closing tween never ends:
					// the showing flag, which also holds the level clock, is cleared at once.
					tweenDealShowing = false;
					// Setting additionPressed and clearing doAdditionRequestOnceDone allows one
					// follow-up addition request after the deal closes.
					additionPressed = true;
					doAdditionRequestOnceDone = false;
					// With none of the selected item left after closing the deal, the pending
					// power is treated as unused.
					if (directSpecialItemCount[directSpecialItemSelectedIdx] <= 0) {
						 handleUnUtilizedSpecialPower();
					}
				}
				/** advantage of this return is that few checks will be skipped
				 * It is assumed that the three deal sprite and close button don't overlap
				 */
				return;
			}
			else if(checkBoundaries(touchPoint.x, touchPoint.y, addGemsSpriteXY[0], addGemsSpriteXY[1], addGemsSprite))
			{
				playClickSound();
				
				// Unlike the store messages, the deal-screen messages use levelIdx without the +1.
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx) + " " + addGemClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx) + " " + addGemClickAnalytics);
				
				addGemsSprite.setScale(0.9f);
				Tween xyScale = Tween.to(addGemsSprite, 4, 810/1000f);
			    xyScale.target(1,1);
			    xyScale.ease(Bounce.OUT);
			    xyScale.start(tweenManagerDeal);
				// The store opens on the gems tab. The other tab flags are left as they were.
				storeSelected = true;
				gemStoreSelected = true;
				return;
			}
			else
			{		
				// This assumes exactly three deal offers. dealClaimSprite, dealClaimSpriteXY,
				// dealItemCount and dealSpendGemsCount each need at least three entries.
				for(int i=0;i<3;i++)
				{
					if(checkBoundaries(touchPoint.x, touchPoint.y, dealClaimSpriteXY[i][0], dealClaimSpriteXY[i][1], dealClaimSprite[i]))
					{
						playClickSound();

						actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " " + Integer.toString(dealItemCount[i]) + " deal clicked");
						actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " " + Integer.toString(dealItemCount[i]) + " deal clicked");
						
						dealClaimSprite[i].setScale(0.9f);
						Tween xyScale = Tween.to(dealClaimSprite[i], 4, 810/1000f);
					    xyScale.target(1,1);
					    xyScale.ease(Bounce.OUT);
					    xyScale.start(tweenManagerDeal);
						
						// Gems are checked before any write, so the balance never goes negative
						// here. The item count is written and flushed before gems are deducted, so
						// an interruption between the two flushes leaves the player with the items
						// and the gems both.
						if(prefs.getInteger(game.GEMS_COUNT) >= dealSpendGemsCount[i])
						{
							prefs.putInteger(specialItemCounterKey[directSpecialItemSelectedIdx], prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx])+dealItemCount[i]);
							prefs.flush();
							prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT)- dealSpendGemsCount[i]);
							prefs.flush();
							//update in-game count
							directSpecialItemCount[directSpecialItemSelectedIdx] = prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]);
							setTimeLineTweenSequenceForIconBaseFlash();
						}
						else
						{
							// With too few gems, nothing is bought, and the add-gems button
							// bounces to point the player to it.
							addGemsSprite.setScale(0.9f);
							Tween xyScale_des = Tween.to(addGemsSprite, 4, 810/1000f);
							xyScale_des.target(1,1);
							xyScale_des.ease(Bounce.OUT);
							xyScale_des.start(tweenManagerDeal);
						}
						return; 
					}
				}
			}
		}
		
		private void handleTouchInSpecialItemScreen(Vector3 touchPoint) 
		{
			/****SPECIAL POWER PART ***********/
			if (checkBoundaries(touchPoint.x, touchPoint.y,
					directSpecialItemSprite[directSpecialItemSelectedIdx].getX(),
					directSpecialItemSprite[directSpecialItemSelectedIdx].getY(),
					directSpecialItemSprite[directSpecialItemSelectedIdx])) 
			{
				// The selection is dropped before processing, so the same touch cannot trigger the
				// item twice.
				directSpecialItemSelected = false;
				
				previousItemIsSpecialItem = true;
				// A touch on the selected item inside the grid is applied as a normal game touch.
				// Outside the grid, the power is counted as unused and is not held for a later
				// touch.
				if(cellManager.touchInGridArea(touchPoint.x, touchPoint.y))
					processGameScreenTouch(touchPoint, true);
				else
				{
					handleUnUtilizedSpecialPower();
				}
			}
		}

		/**** Special Power Request ******/
		private void handleUnUtilizedSpecialPower() {
			// The destroy-50% item is excluded here, because closing its deal screen already ends
			// the game directly.
			if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) {
				return;
			}
			
			// The game-over path runs only once per add-power press, because the flag is cleared
			// before the checks.
			if (addPowerPressed) {
				addPowerPressed = false;
				ballManager.setGameOverStatus(true);
				checkIfGameOver();
				checkIfLevelCleared();
			}
		
			// The request flag is cleared on every path except the destroy-50% early return.
			processingSpecialPowerRequest = false;
			actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " gone unused");
			actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " gone unused");
		}

	/**
	 * Only the first matching button is handled. Each handled button plays the click sound and
	 * slides the pause panel up; settings and help also slide their own popup down.
	 */
	private void handleTouchInPauseScreen(Vector3 touchPoint){
		if(checkBoundaries(touchPoint.x, touchPoint.y, exitX, exitY, exitSprite)){
			tempExitPressed = true;
			playClickSound();
			setTimeLineTweenSequenceForPauseFunctionUp();
		}else if(checkBoundaries(touchPoint.x, touchPoint.y, resumeX, resumeY, resumeSprite)){
			tempResumePressed = true;
			playClickSound();
			setTimeLineTweenSequenceForPauseFunctionUp();
		}else if(checkBoundaries(touchPoint.x, touchPoint.y, settingX, settingY, settingSprite)){
			settingPressed = true;
			playClickSound();
			// Setting state is read before the popup is built or refreshed, so the toggles show
			// current values. Textures load only the first time; afterwards only the toggle state
			// is refreshed.
			getSettingState();
			if(!settingPopUpTextures){
				setupGameTextureForSettingPopUp();
			}else{
				setSettingButtonToggleState();
			}
			setTimeLineTweenSequenceForPauseFunctionUp();
			setTimeLineTweenSequenceForSettingPopUpDown();
		}else if(checkBoundaries(touchPoint.x, touchPoint.y, helpX, helpY, helpSprite)){
			helpPressed = true;
			playClickSound();
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ helpClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ helpClickAnalytics);
			if(!helpPopUpTextures){
				setupGameTextureForHelpScreen();
			}
			setTimeLineTweenSequenceForPauseFunctionUp();
			setTimeLineTweenSequenceForHelpScreenDown();
		}	
	}

	/**
	 * Every statistics-screen touch first clears the retry, exit and social flags, so only the
	 * button hit by this touch stays marked as pressed.
	 */
	private void handleTouchInStatisticsScreen(float touchX, float touchY){
		retryPressed = false;
		statisticsExit = false;
		for(int i=0; i<socialIconPressed.length; i++){
			socialIconPressed[i] = false;
		}
		// Close button hit box is centred on the popup's top-right corner, spanning one
		// close-sprite width and height on each side of that corner, so a touch just outside the
		// popup edge still closes it.
		if(touchX >= game.SCREEN_WIDTH/2+popUpSprite.getRegionWidth()/2-closeSpritePopUp.getRegionWidth() && 
				touchX <= game.SCREEN_WIDTH/2+popUpSprite.getRegionWidth()/2+closeSpritePopUp.getRegionWidth() &&
				touchY >= game.SCREEN_HEIGHT/2+popUpSprite.getRegionHeight()/2-closeSpritePopUp.getRegionHeight() && 
				touchY <= game.SCREEN_HEIGHT/2+popUpSprite.getRegionHeight()/2+closeSpritePopUp.getRegionHeight()){
			statisticsExit = true;
			setTimeLineTweenSequenceForStatisticsPopUpUp();
		}else if(checkBoundaries(touchX, touchY, rewardedVideoIconSpriteXY[0], rewardedVideoIconSpriteXY[1], game.rewardedVideoIconSprite)){
			game.rewardedVideoIconSprite.setScale(0.7f);
			Tween tween = Tween.to(game.rewardedVideoIconSprite, 4, 0.5f);
			tween.target(1f, 1f);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerRewardedVideo);
			if(game.rewardedVideoAdLoaded){
				game.addRewardGemsNow = false;
				rewardGemNotificationShown = false;
				rewardGemNotificationShown = false;
				playClickSound();
				actionResolver.showRewardedVideo(game.startscreen);
			}
		}else if(boardOver && specialItemChosenForBoardOverIdx>-1){
			checkTouchInReusableButton(touchX,touchY);
			checkTouchInRetryButton(touchX, touchY);
		}else if((timeOver || movesOver) && dm.getSpecialItemFlag(levelIdx)[0] && directSpecialItemUsableCount[directSpecialItemSelectedIdx]>0){
			checkTouchInReusableButton(touchX,touchY);
			checkTouchInRetryButton(touchX, touchY);
		}else if(levelCleared){
			checkTouchInReusableButton(touchX,touchY);
			checkTouchInRetryButton(touchX, touchY);
			checkTouchInSocialButton(touchX, touchY);
		}else{
			// When the retry button sits exactly at horizontal centre, it is the only button laid
			// out, so only retry is hit-tested; otherwise the reusable button is shown beside it.
			// This relies on exact float equality with the centring formula used for layout.
			if(retryXY[0]==(game.SCREEN_WIDTH/2-retrySprite.getWidth()/2F)){
				checkTouchInRetryButton(touchX, touchY);
			}else{
				checkTouchInReusableButton(touchX,touchY);
				checkTouchInRetryButton(touchX, touchY);
			}
		}
	}

	/**
	 * Only the first icon whose bounds contain the touch is handled, so overlapping icons resolve
	 * to the lower index. Icons 0 and 1 both open the leaderboard, and indices 5 and above only
	 * animate.
	 */
	private void checkTouchInSocialButton(float touchX, float touchY){
		int touchedIdx = -1;
		for(int i=0; i<socialIconSprite.length; i++){	
			if(checkBoundaries(touchX, touchY, socialButtonXY[i][0], socialButtonXY[i][1], socialIconSprite[i])){
				touchedIdx = i;
				break;
			}
		}
		// no social icon was touched
		if(touchedIdx < 0){
			return;
		}
		socialIconIdx = touchedIdx;
		socialIconPressed[socialIconIdx] = true;
		// Cleared here and set again by the completion callback, letting the render side wait for
		// the bounce to finish before acting on the press.
		tweenSocialIconCompleted[socialIconIdx] = false;
		// Shrink to 0.81 and bounce back to full scale over 0.5 s as press feedback; tween type 4
		// is the scale channel the sprite accessor receives.
		socialIconSprite[socialIconIdx].setScale(0.81f);
		Tween tween = Tween.to(socialIconSprite[socialIconIdx], 4, 0.5f);
		tween.target(1f, 1f);
		tween.ease(Bounce.OUT);
		tween.setCallback(callbackSocialIcon);
		tween.setCallbackTriggers(TweenCallback.COMPLETE);
		tween.start(tweenManagerSocialButtonOnce);
		if(socialIconIdx == 0 || socialIconIdx == 1){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ leaderboardClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ leaderboardClickAnalytics);
			actionResolver.showLeaderBoardGPGS();
		}else if(socialIconIdx == 2){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ googleAppInviteClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ googleAppInviteClickAnalytics);
			actionResolver.googleAppInvite("Invite");
		}else if(socialIconIdx == 3){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookShareClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookShareClickAnalytics);
			String textInFacebook = "Cleared Level-" + Integer.toString(levelIdx+1);
			String captionInFacebook = "Color of the balls matters more. Lets break the goal and go higher !";
			actionResolver.facebookShare(textInFacebook, captionInFacebook);
		}else if(socialIconIdx == 4){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookAppInviteClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookAppInviteClickAnalytics);
			actionResolver.shareViaMostPerfectMedium(shareAppText);
		}
	}

	private void checkTouchInRetryButton(float touchX, float touchY){
		if(checkBoundaries(touchX, touchY, retryXY[0], retryXY[1], retrySprite)){
			retryPressed = true;
			tweenRetryCompleted = false;
			retrySprite.setScale(0.81f);
			Tween tween = Tween.to(retrySprite, 4, 0.5f);
			tween.target(1f, 1f);
			tween.ease(Bounce.OUT);
			tween.setCallback(callbackRetry);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
			tween.start(tweenManagerButton);
		}
	}

	/**
	 * The same sprite acts as next, add power, add moves or add time, depending on which static
	 * flag is set; only one meaning is handled per touch, with next checked first.
	 */
	private void checkTouchInReusableButton(float touchX, float touchY){
		if(checkBoundaries(touchX, touchY, reusableButtonSpriteXY[0], reusableButtonSpriteXY[1], reusableButtonSprite)){
			tweenReusableButtonCompleted = false;
			reusableButtonSprite.setScale(0.81f);
			Tween tween = Tween.to(reusableButtonSprite, 4, 0.5f);
			tween.target(1f, 1f);
			tween.ease(Bounce.OUT);
			tween.setCallback(callbackReusableButton);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
			tween.start(tweenManagerButton);
			if(reusableButtonIsnextButton){
				nextPressed = true;
				// Advancing the child level happens on touch, before the bounce finishes.
				childLevel = childLevel+1;
			}else if(reusableButtonIsAddPowerButton || reusableButtonIsAddMovesButton || reusableButtonIsAddTimeButton){
				additionPressed = true;
				processingSpecialPowerRequest = true;
				statisticsExit = true;
				doAdditionRequestOnceDone =false;
				setTimeLineTweenSequenceForStatisticsPopUpUp();
				if(reusableButtonIsAddPowerButton){
					addPowerPressed = true;
					dealScreenTriggeredFromStatisticsScreen = true;
					// The level is shown 1-based, so levelIdx 0 is logged as "Level 1".
					actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ "Add Power Clicked in Statistics Screen");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ "Add Power Clicked in Statistics Screen");
				}
			}
		}
	}

	/**
	 * Attempts are stored per level under a key using the 1-based level number, so level index 0
	 * gives "...Level1". A missing key counts as 0, so the first attempt stores 1. flush persists
	 * the value immediately.
	 */
	private void saveAttemptCount(int level){
		String levelAttemptCountKey = game.ATTEMPT_COUNT+"Level"+Integer.toString(level+1);
		int levelAttemptCount = prefs.getInteger(levelAttemptCountKey, 0);
		levelAttemptCount++;
		prefs.putInteger(levelAttemptCountKey, levelAttemptCount);
		prefs.flush();
		// The reported count is read back from prefs after the flush. Note that this message uses
		// levelIdx, while the stored key uses the level argument.
		actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1) +", "+ "Attempt "+ Integer.toString(prefs.getInteger(levelAttemptCountKey, 0)));
		actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level "+Integer.toString(levelIdx+1) +", "+ "Attempt "+ Integer.toString(prefs.getInteger(levelAttemptCountKey, 0)));
	}

	/**
	 * Resets every per-level flag, then loads the level's data and hands it to the cell and ball
	 * managers. Static flags are reset here too, so a fresh level never inherits a pressed button
	 * or a finished tween from the previous one.
	 */
	private void setGameAsPerLevel(int levelIdx,SpriteBatch spriteBatch) {
		levelClearedAnalyticsDone=false;
		saveAttemptCount(levelIdx);
		lifeReductionDone=false;
		leaderBoardSubmitOnceDone=false;
		levelCleared=false;
		elapsedTime=0;
		actualElapsedTime=0;
		processingSpecialPowerRequest=false;
		adjSeconds=0;
		timeAddedAfterFailure=false;
		movedToStartScreen=false;
		doAdditionRequestOnceDone=false;
		actualDurationRemaining=0;
		tweenMagicStarsCompleted=true;
		this.levelIdx=levelIdx;
		directSpecialItemAvailable=false;
		specialItemTouchDown=false;
		directSpecialItemSelected=false;
		reusableButtonIsnextButton=false;
		reusableButtonIsAddTimeButton=false;
		reusableButtonIsAddMovesButton=false;
		reusableButtonIsAddPowerButton=false;
		gameOver=false;
		previousItemIsSpecialItem=false;
		previousItemIsBall=false;
		settingPopUpTextures=false;
		helpPopUpTextures=false;
		levelClearedPopUpTextures=false;
		tweenLevelClearedPopUpShownOnce=false;
		instructionBoardShown=false;
		instructionBoardPressed=false;
		tweenSetupForInstructionDone=false;
		tweenSetupForInstructionUpDone=false;
		tweenSetupForHelpRightDone=false;
		goalScore=false;
		goalSquare=false;
		goalRectangle=false;
		goalPlus=false;
		goalWall=false;
		goalCross=false;
		goalToy=false;
		timeOver=false;
		boardOver=false;
		movesOver=false;
		settingPressed=false;
		helpPressed=false;
		exitPressed=false;
		tempHelpPressed=false;
		tempExitPressed=false;
		tempResumePressed=false;
		pausePressed=false;
		tweenRetryCompleted=false;
		tweenReusableButtonCompleted=false;
		twinkleHalfDone=false;
		iconTweenCompleted=false;
		proceedTweenCompleted=false;
		instructionHelpButtonTweenCompleted=false;
		iconTweenPauseButtonCompleted=false;
		doTweenSetupForActualStar=false;
		tweenOverForActualStar=false;
		tweenOverForTwinkleStar=false;
		tweenOverForLevelStar=false;
		statisticsExit=false;
		starUpdateDone=false;
		nextPressed=false;
		addPowerPressed=false;
		retryPressed=false;
		// The loop is bounded by socialIconPressed.length but also writes into
		// tweenSocialIconCompleted, which has 6 slots, so socialIconPressed must never be longer
		// than 6 or this throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<socialIconPressed.length;i++)
			{
				socialIconPressed[i]=false;
				tweenSocialIconCompleted[i]=false;
			}
		for(int i=0;i<tweenSetupForLevelStarOnceDone.length;i++)
		{
			tweenSetupForLevelStarOnceDone[i]=false;
		}
		additionPressed=false;
		
        // Model details are set before anything else reads the level's data, and the goal sprites
        // are chosen right after, because they depend on levelIdx having just been stored.
        setModelDetails(dm.getMODEL_LEVEL(this.levelIdx));
        setGoalLeftFitting();
		// Row 0 of spendGemsCount is overwritten with either the time-based or the moves-based gem
		// costs, depending on whether this level uses a time hurdle. The copy loop is bounded by
		// row 0's length, so both source arrays must be at least that long.
		for(int i=0;i<game.spendGemsCount[0].length;i++)
			{
			 if(dm.getTimeHurdleSwitch(this.levelIdx))
				game.spendGemsCount[0][i]=game.spendGemsForTimesCount[i];
			 else
				game.spendGemsCount[0][i]=game.spendGemsForMovesCount[i];
			}
		setInstructionBoardTextures();
		// Picks one toy layout at random from the level's alternatives. If the level lists no
		// layouts, the index has nothing to choose from and the lookup fails.
		toyCells=dm.getTOY_CELLS_LEVEL(this.levelIdx)[getRandInt(dm.getTOY_CELLS_LEVEL(this.levelIdx).length)];
		totalStars=0;
		totalGoals=0;
		totalSpecialItems=0;
		// The time hurdle is in milliseconds and is shown as mm:ss. For example, 125000 ms gives
		// 125 s, which becomes 02 for minutes (125%3600/60) and 05 for seconds (125%60), so
		// "02:05". Whole hours are dropped by the %3600, so a limit of an hour or more wraps
		// around.
		time=String.format("%02d",dm.getTIME_HURDLE_LEVEL(this.levelIdx)/1000%3600/60)+":"+String.format("%02d",dm.getTIME_HURDLE_LEVEL(this.levelIdx)/1000%60);
		cellManager.setGameBoardTweenStatus(false);
		ballManager.setGameBoardTweenStatus(false);
		ballManager.stopBallMovement();
	    ballManager.setStopSpawnCounter(0);
	    cellManager.setShowSelectedCell(false);
		// New bar sprites are built on every level start, so any scaling or position left over
		// from the previous level is discarded.
		progressBarMovesTimesSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("progressbarmoves")));
		game.barBaseSpriteSquare=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		game.barBaseSpriteRectangle=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		game.barBaseSpritePlus=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		game.barBaseSpriteCross=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		// All three level-cleared stars go back to the disabled image, so stars earned on the last
		// level do not show on this one.
		starDefaultSpriteLevelCleared[0].setRegion(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[1].setRegion(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[2].setRegion(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		
		tweenSetupDoneForGameBoard=false;
		fontLarge.setColor(Color.WHITE);
	    // The wall list is cleared and then rebuilt from this level's wall cells. Each wall gets
	    // the level's single wall layer value, and the same list object is then shared with
	    // cellManager, ballManager and the BFS.
	    wallLayerCell.clear();
		wallCells=dm.getWALL_CELLS_LEVEL(this.levelIdx);
		for(int i=0;i<wallCells.length;i++)
			wallLayerCell.add(new LayerCell(wallCells[i][0],wallCells[i][1],dm.getWALL_LAYER_LEVEL(this.levelIdx)));
		
		setGoals();
		setInstructionGoals();
		setInstructionMessage();
	    ballManager.resetGoalCount();
		ballManager.setAllWallBrokenFlag(false);
		// The grid must be set up before setToyAsPerLevel runs, because toy sprite positions come
		// from cellManager.getCoordinate.
		cellManager.setupGameAsPerLevel(gridForLevel[0],gridForLevel[1],this.levelIdx,BLOCK_CELLS_LEVEL,toyCells,dm.getTOY_LAYER_LEVEL_TYPE(this.levelIdx),dm.getMODEL_LEVEL(this.levelIdx),wallLayerCell,dm.getWALL_LAYER_LEVEL_TYPE(this.levelIdx));
		setToyAsPerLevel();
		ballManager.setGameBalls(dm.getINITIAL_BALL_LEVEL(this.levelIdx),dm.getSPAWN_BALLS_BY_LEVEL(this.levelIdx));
		ballManager.setBlockCells(BLOCK_CELLS_LEVEL);
		ballManager.setToyCells(toyCells);
		ballManager.setBreakingBalls(dm.getBREAKING_BALL(this.levelIdx));
		// The ball list is prepared from the colour combination before placeBalls uses the same
		// combination to fill the board.
		ballManager.prepareBallList(dm.getBALL_COMBINATION_LEVEL(this.levelIdx));
		ballManager.setBreakingBallTexture();
		ballManager.placeBalls(dm.getINITIAL_BALL_LEVEL(this.levelIdx),charA, toyCells,null,true, dm.getBALL_COMBINATION_LEVEL(this.levelIdx));
		ballManager.setGridSizeForLevel(gridForLevel[0],gridForLevel[1]);
		ballManager.setSpritesForLevel();
		ballManager.setGameOverStatus(false);
		ballManager.setBallTweenReset(false);
		ballManager.setWallLayerType(dm.getWALL_LAYER_LEVEL_TYPE(this.levelIdx));
		ballManager.setWallLayerCell(wallLayerCell);
		// The path search is rebuilt with this level's grid size, blocked cells and walls, so move
		// checks match the new board.
		this.bfsAlgo.initializeCells(gridForLevel[0],gridForLevel[1], BLOCK_CELLS_LEVEL,wallLayerCell);
		// Moves, per-toy burst points and score are reset last, once the board is fully set up.
		ballManager.resetMoves();
		ballManager.resetIndividualToyCellsBurstPoint();
		ballManager.resetScore();
	}

	/**
	 * Picks the left-side goal icon for each enabled goal kind, matching it to that goal's
	 * breaking-ball colour. Flag indices 1 to 4 (square, rectangle, plus, cross) pair with
	 * breaking-ball indices 0 to 3, and flag 5 is the toy goal, which has no colour. If a colour
	 * matches none of the listed ones, the sprite from an earlier level is left unchanged.
	 */
	private void setGoalLeftFitting() {
		if(dm.getGoalForLevelFlag(levelIdx)[1])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.red))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquarered")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquareviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.green))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquaregreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquarepink")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquareorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.any))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquareany")));
		}
		
		if(dm.getGoalForLevelFlag(levelIdx)[2])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.red))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectanglered")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectangleviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.green))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectanglegreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectanglepink")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectangleorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.any))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectangleany")));
		}
	
		if(dm.getGoalForLevelFlag(levelIdx)[3])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.red))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusred")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.green))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusgreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingpluspink")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.any))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusany")));
		}
		
		
		if(dm.getGoalForLevelFlag(levelIdx)[4])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.red))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossred")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.green))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossgreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrosspink")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.any))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossany")));
		}
		if(dm.getGoalForLevelFlag(levelIdx)[5])
			game.goalLeftFittingToySprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingtoy")));		
	}
	/**
	 * Builds one sprite per toy cell at that cell's screen coordinates. When there are no toy
	 * cells, toySprite stays null, so callers must check for null before drawing.
	 */
	private void setToyAsPerLevel() {
		if(toySprite!=null) for(Sprite toy : toySprite) toy.getTexture().dispose();
		toySprite=null;
        if (toyCells.length > 0) {
            toySprite=new Sprite[toyCells.length];
        for(int i=0;i<toyCells.length;i++)
     	   {
        	// A new Texture is loaded for every toy on each level start; the earlier ones are
        	// disposed above and at dispose.
        	toySprite[i]=new Sprite(new Texture(Gdx.files.internal("data/toysprite1.png")));
        	float rect[] = this.cellManager.getCoordinate(toyCells[i]);
 			toySprite[i].setPosition(rect[0], rect[1]);
 			// Linear filtering keeps the toy image smooth when it is scaled to the cell size.
 			toySprite[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
 		 	   }   
        }
	}

	private void handleTouchInSettingScreen(float touch2Dx, float touch2Dy)
	{
	 	// Check for X Button
		if(touch2Dx >= (((game.SCREEN_WIDTH / 2) + (popUpSprite
				.getRegionWidth() / 2)) - closeSpritePopUp.getRegionWidth())
				&& touch2Dx <= (((game.SCREEN_WIDTH / 2) + (popUpSprite
						.getRegionWidth() / 2)) + closeSpritePopUp.getRegionWidth())
				&& touch2Dy >= (((game.SCREEN_HEIGHT / 2) + (popUpSprite
						.getRegionHeight() / 2)) - closeSpritePopUp.getRegionHeight())
				&& touch2Dy <= (((game.SCREEN_HEIGHT / 2) + (popUpSprite
						.getRegionHeight() / 2)) + closeSpritePopUp.getRegionHeight()))
		{

			playClickSound();
			// Returns right away so the touch cannot also reach the toggles or the OK button
			// below.
			setTimeLineTweenSequenceForSettingPopUpUp();
			return;
		}
		else if(checkBoundaries(touch2Dx, touch2Dy, musicToggleButtonX,
				musicToggleButtonY, musicToggleSprite))
		{

			playClickSound();
			// The toggle flips before the sprite region is swapped, so the image always shows the
			// new state.
			musicToggle = !musicToggle;
			if(musicToggle)
			{
				musicToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleon")));
			}
			else
			{
				musicToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleoff")));
			}
			saveSettingState();
			// Elastic Animation Start
			musicToggleSprite.setScale(0.81f);
			Tween tween = Tween.to(musicToggleSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end

			saveSettingState();
		}
		else if(checkBoundaries(touch2Dx, touch2Dy, soundToggleButtonX,
				soundToggleButtonY, soundToggleSprite))
		{
			playClickSound();
			soundToggle = !soundToggle;
			// Both managers receive the new sound state so game sounds follow the toggle straight
			// away.
			ballManager.setSoundToggleStatus(soundToggle);
			cellManager.setSoundToggleStatus(soundToggle);
			if(soundToggle)
			{
				soundToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleon")));
			}
			else
			{
				soundToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleoff")));
			}
			saveSettingState();
			// Elastic Animation Start
			soundToggleSprite.setScale(0.81f);
			Tween tween = Tween.to(soundToggleSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end
			saveSettingState();
		}
		else if(checkBoundaries(touch2Dx, touch2Dy,
				notificationToggleButtonX, notificationToggleButtonY,
				notificationToggleSprite))
		{
			playClickSound();
			notificationToggle = !notificationToggle;
			if(notificationToggle)
			{

				notificationToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleon")));
			}
			else
			{
				notificationToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleoff")));
			}
			saveSettingState();
			// Elastic Animation Start
			notificationToggleSprite.setScale(0.81f);
			Tween tween = Tween.to(notificationToggleSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end
			saveSettingState();
		}
		// Check for Ok Button
		else if(checkBoundaries(touch2Dx, touch2Dy, okXY[0], okXY[1], okSprite))
		{
			playClickSound();
			// Elastic Animation Start
			okSprite.setScale(0.93f);
			Tween tween = Tween.to(okSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end

			setTimeLineTweenSequenceForSettingPopUpUp();
			return;
		}
	}

	private void handleTouchInGameScreen(Vector3 touchPoint)
	{
		// CHECK if touched point is in within cell

		if(cellManager.touchInGridArea(touchPoint.x, touchPoint.y))
		{
			processGameScreenTouch(touchPoint, false);
			return;
		}
		// Check for the pause button
		else if(checkBoundaries(touchPoint.x, touchPoint.y, pauseX, pauseY,
				game.pauseSprite))
		{
			playClickSound();
			// Setup respective tween target texture.
			setupGameTextureForPauseFunction();

			setTimeLineTweenSequenceForPauseFunctionDown();

			// Every pause sub-state is reset before pausePressed is set, so a stale help, exit or
			// resume flag from an earlier pause cannot carry over.
			settingPressed = false;
			helpPressed = false;
			exitPressed = false;
			tempHelpPressed = false;
			tempExitPressed = false;
			tempResumePressed = false;
			pausePressed = true;
			return;
		}
		// Check for the gem button
		else if(checkBoundaries(touchPoint.x, touchPoint.y, gemXY[0], gemXY[1],
				game.gemSprite))
		{
			playClickSound();

			// Clearing these flags makes the store set up its item tweens again each time it opens
			// from the gem button.
			tweenSetupForStoreScreenGemItemDone = false;
			tweenSetupForStoreScreenComboItemDone = false;
			tweenSetupForStoreScreenSaleItemDone = false;

			actionResolver
					.sendToGoogleAnalytics("Game Screen - Level "
							+ Integer.toString(levelIdx + 1) + " "
							+ gemGameClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen,
					"Game Screen - Level " + Integer.toString(levelIdx + 1)
							+ " " + gemGameClickAnalytics);

			// Elastic Animation Start
			game.gemSprite.setScale(0.9f);
			Tween tween = Tween.to(game.gemSprite, 4, 0.81f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerDeal);
			// Animation end
			storeSelected = true;
			gemStoreSelected = true;
			return;
		}
		// Check for any special item selected.
		else
		{
			// With no special items the loop is skipped and a touch outside the grid and buttons
			// does nothing.
			if(totalSpecialItems > 0)
			{
				// Cleared before the loop so a touch that misses every special-item icon leaves no
				// selection, and the method then falls through without calling
				// validateSpecialItemRequest.
				directSpecialItemSelected = false;
				dealScreenTriggeredFromStatisticsScreen = false;
				// Only the first icon whose bounds contain the touch is taken; the break stops the
				// scan, so overlapping icons resolve to the lower index.
				for(int i = 0; i < totalSpecialItems; i++)
				{
					if(checkBoundaries(touchPoint.x, touchPoint.y, iconBaseSpecialItemSpriteXY[i][0],
							iconBaseSpecialItemSpriteXY[i][1], iconBaseSpecialItemSprite[i]))
					{
						directSpecialItemSelectedIdx = i;
						directSpecialItemSelected = true;
						specialItemTouchDown = false;
						playClickSound();

						// The analytics label uses levelIdx + 1, the same 1-based level number as
						// the gem-button event.
						if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.HAMMER_COUNT))
						{
							// Check for Hammer
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Hammer Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Hammer Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.ARROW_COUNT))
						{
							// Check for Arrow
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Arrow Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Arrow Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.MAGIC_WAND_COUNT))
						{
							// Check for Magic Wand
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Magic Wand Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Magic Wand Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.STOP_SPAWN_COUNT))
						{
							// Check for Stop Spawn
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Stop Spawn Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Stop Spawn Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.DESTROY_50_PERC_COUNT))
						{
							// Check for Destroy 50 Percent
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Destroy 50 % Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx+1)
											+ " Destroy 50 % Clicked");
						}

						break;
					}
				}

				if(directSpecialItemSelected)
				{
					validateSpecialItemRequest();
					return;
				}
			}
		}
	}

	private void validateSpecialItemRequest()
	{

		// Use the item if it is available, otherwise show the
		// "power over" bar or the deal bar.
		if(directSpecialItemCount[directSpecialItemSelectedIdx] > 0
				&& directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0)
		{
			directSpecialItemAvailable = true;
			// When the reusable button is the add-time button, using it marks time as added and
			// restarts the elapsed timer at zero.
			if(reusableButtonIsAddTimeButton)
			{
				timeAddedAfterFailure = true;
				elapsedTime = 0;
			}
			// Only hammer, arrow and magic wand start the special-power timeline here; other keys
			// are marked available without an animation from this method.
			if(specialItemCounterKey[directSpecialItemSelectedIdx]
					.equals(game.HAMMER_COUNT)
					|| specialItemCounterKey[directSpecialItemSelectedIdx]
							.equals(game.ARROW_COUNT)
					|| specialItemCounterKey[directSpecialItemSelectedIdx]
							.equals(game.MAGIC_WAND_COUNT))
			{
				setTimeLineTweenSequenceForSpecialPower();
			}
		}
		else
		{
			if(directSpecialItemUsableCount[directSpecialItemSelectedIdx] <= 0)
			{
				directSpecialItemAvailable = false;
				// The lock icon must be picked before the slide-up tween, because that tween
				// positions and animates specialPowerOverIconLockSprite. A key with no matching
				// branch keeps whatever sprite was set before.
				setDirectSpecialItem();
				setTimeLineTweenSequenceForSpecialPowerOverUp();
			}
			else if(directSpecialItemCount[directSpecialItemSelectedIdx] <= 0)
			{
				setupDealBar();
			}
		}
	}

	/**
	 * Order matters: textures are set first, then coordinates are computed from them, then the
	 * buttons are placed, and only then does the entrance tween start.
	 */
	private void setupDealBar()
	{
		directSpecialItemAvailable = false;
		setupGameTextureForDealBoard();
		calcCoordinatesForDealScreen();
		setPositionForDealButtons();
		setTimeLineTweenSequenceForDealCome();
	}

	private void setDirectSpecialItem()
	{
		if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.TIME_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasetimelock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.MOVE_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasemovelock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.HAMMER_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("Iconbasehammerlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.ARROW_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasedoubleheadarrowlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.MAGIC_WAND_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasemagicwandlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.STOP_SPAWN_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasestopspawnlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.DESTROY_50_PERC_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasedestroy50perclock")));
		}
	}

	/**
	 * Slides the "power over" bar up from just below the screen. Both sprites start one bar height
	 * lower than where they end: the bar goes from y = -h to 0, and the icon goes from -h + h/2 -
	 * i/2 to h/2 - i/2. This keeps the icon centred vertically on the bar while it moves. The flag
	 * is raised before the tween so the bar is treated as showing from the first frame.
	 */
	private void setTimeLineTweenSequenceForSpecialPowerOverUp()
	{
		tweenSpecialPowerOverShow = true;

		// The bar starts fully off-screen, with its top edge at y = 0.
		specialPowerOverSprite.setPosition(0, -specialPowerOverSprite.getHeight());

		specialPowerOverIconLockSprite.setPosition(20f,
				(-specialPowerOverSprite.getHeight())
						+ (specialPowerOverSprite.getHeight() / 2)
						- (specialPowerOverIconLockSprite.getHeight() / 2));

		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();

		Tween tweenspecialPowerOverSprite = Tween.to(specialPowerOverSprite, 3,
				0.5f);
		tweenspecialPowerOverSprite.target(0, 0);
		tweenspecialPowerOverSprite.ease(Back.IN);
		timeline.push(tweenspecialPowerOverSprite);

		Tween tweenspecialPowerOverIconLockSprite = Tween.to(
				specialPowerOverIconLockSprite, 3, 0.5f);
		tweenspecialPowerOverIconLockSprite
				.target(20f,
						((specialPowerOverSprite.getHeight() / 2) - (specialPowerOverIconLockSprite
								.getHeight() / 2)));
		tweenspecialPowerOverIconLockSprite.ease(Back.IN);
		timeline.push(tweenspecialPowerOverIconLockSprite);

		timeline.end();
		// The callback sets tweenSpecialPowerUpDone only once both parallel tweens complete.
		timeline.setCallback(callbackSpecialPowerUp);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerSpecialPowerOver);
	}

	/**
	 * Holds the bar on screen for 3.2 s, then slides both sprites back to where the slide-up
	 * started. On completion callbackSpecialPowerDown clears the show flag and the special-item
	 * selection.
	 */
	private void setTimeLineTweenSequenceForSpecialPowerOverDown()
	{
		tweenSpecialPowerOverShow = true;

		// Set up tween.
		Timeline timeline = Timeline.createSequence();
		timeline.pushPause(3.2f);
		timeline.beginParallel();

		Tween tweenspecialPowerOverSprite = Tween.to(specialPowerOverSprite, 3,
				0.5f);
		tweenspecialPowerOverSprite.target(0, -specialPowerOverSprite
				.getHeight());
		tweenspecialPowerOverSprite.ease(Back.OUT);
		timeline.push(tweenspecialPowerOverSprite);

		Tween tweenspecialPowerOverIconLockSprite = Tween.to(
				specialPowerOverIconLockSprite, 3, 0.5f);
		// -h/2 - i/2 is the same starting y that the slide-up gave the icon, so the icon leaves
		// along the path it came in on.
		tweenspecialPowerOverIconLockSprite.target(20f,
				((-specialPowerOverSprite.getHeight() / 2) - (specialPowerOverIconLockSprite.getHeight() / 2)));
		tweenspecialPowerOverIconLockSprite.ease(Back.OUT);
		timeline.push(tweenspecialPowerOverIconLockSprite);

		timeline.end();
		timeline.setCallback(callbackSpecialPowerDown);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerSpecialPowerOver);
	}

	/**
	 * Tweens already running on the deal manager are killed first, so an exit animation still in
	 * flight cannot fight this one over the same sprites' scale. The gem-button bounce shares this
	 * manager and is stopped as well.
	 */
	private void setTimeLineTweenSequenceForDealCome()
	{
		killTweenManagers(tweenManagerDeal);

		// Starting scales sit slightly below the targets so Back.OUT overshoots into place. For
		// example, the board grows vertically from 0.69 to 0.7142, and its width stays at 1.
		dealBoardSprite.setScale(1f, 0.69f);
		dealBoardHeadingSprite.setScale(0.97f);
		addGemsSprite.setScale(0.9f);
		closeDealBoardSprite.setScale(0.9f);

		// Set up tween.
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();

		Tween tweenBoardShow = Tween.to(dealBoardSprite, 4, 0.41f);
		tweenBoardShow.target(1, 0.7142f);
		tweenBoardShow.ease(Back.OUT);
		timeline.push(tweenBoardShow);

		Tween tweenBoardHeadingShow = Tween.to(dealBoardHeadingSprite, 4, 0.41f);
		tweenBoardHeadingShow.target(1, 1);
		tweenBoardHeadingShow.ease(Back.OUT);
		timeline.push(tweenBoardHeadingShow);

		Tween tweenAddGemsShow = Tween.to(addGemsSprite, 4, 0.41f);
		tweenAddGemsShow.target(1, 1);
		tweenAddGemsShow.ease(Back.OUT);
		timeline.push(tweenAddGemsShow);

		Tween tweenCloseShow = Tween.to(closeDealBoardSprite, 4, 0.41f);
		tweenCloseShow.target(1, 1);
		tweenCloseShow.ease(Back.OUT);
		timeline.push(tweenCloseShow);

		// callbackDealCome sets tweenDealShowing only after every part of the parallel block has
		// finished.
		timeline.setCallback(callbackDealCome);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.end();
		timeline.start(tweenManagerDeal);
	}

	/**
	 * Shrinks the deal board pieces a little with Back.IN. On completion callbackDealGo clears the
	 * showing flag, the direct-item selection and the pending special-power request, so a new item
	 * touch is handled from a clean state.
	 */
	private void setTimeLineTweenSequenceForDealGo()
	{
		killTweenManagers(tweenManagerDeal);
		// Set up tween.
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();

		Tween tweenBoardHide = Tween.to(dealBoardSprite, 4, 0.41f);
		tweenBoardHide.target(1, 0.68f);
		tweenBoardHide.ease(Back.IN);
		timeline.push(tweenBoardHide);

		Tween tweenBoardHeadingHide = Tween.to(dealBoardHeadingSprite, 4, 0.41f);
		tweenBoardHeadingHide.target(0.96f, 0.96f);
		tweenBoardHeadingHide.ease(Back.IN);
		timeline.push(tweenBoardHeadingHide);

		Tween tweenAddGemsHide = Tween.to(addGemsSprite, 4, 0.41f);
		tweenAddGemsHide.target(0.95f, 0.95f);
		tweenAddGemsHide.ease(Back.IN);
		timeline.push(tweenAddGemsHide);

		Tween tweenCloseHide = Tween.to(closeDealBoardSprite, 4, 0.41f);
		tweenCloseHide.target(0.96f, 0.96f);
		tweenCloseHide.ease(Back.IN);
		timeline.push(tweenCloseHide);

		timeline.setCallback(callbackDealGo);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);

		timeline.end();
		timeline.start(tweenManagerDeal);
	}

    /**
     * Starts the success flash over the currently selected special item icon. The flash is shown
     * only while showFlash is true, and the completion callback turns it off again.
     */
    private void setTimeLineTweenSequenceForIconBaseFlash() {
        showFlash = true;
        iconBaseSuccessFlashSprite.setPosition(
                iconBaseSpecialItemSpriteXY[directSpecialItemSelectedIdx][0]
                , iconBaseSpecialItemSpriteXY[directSpecialItemSelectedIdx][1]);
        iconBaseSuccessFlashSprite.setAlpha(0.7f);
        iconBaseSuccessFlashSprite.setScale(1.0f);
        // Any flash still running is stopped first. Otherwise an old timeline could finish later
        // and fire the callback in the middle of the new flash.
        killTweenManagers(tweenManagerFlash);
        Timeline timelineFlash = Timeline.createSequence();
        // Both tweens run in parallel and finish after 1.4 seconds. The callback is triggered only
        // on COMPLETE, once the whole timeline has ended.
        timelineFlash.beginParallel();
        Tween scaleUptween = Tween.to(iconBaseSuccessFlashSprite, 4, 1.4f);
        scaleUptween.target(1.1f, 1.1f);
        scaleUptween.ease(Quint.OUT);
        timelineFlash.push(scaleUptween);
        Tween alphaTween = Tween.to(iconBaseSuccessFlashSprite, 8, 1.4f);
        alphaTween.target(1.0f);
        alphaTween.ease(Quint.OUT);
        timelineFlash.push(alphaTween);
        timelineFlash.setCallback(callbackFlash);
        timelineFlash.setCallbackTriggers(TweenCallback.COMPLETE);
        timelineFlash.end();
        timelineFlash.start(tweenManagerFlash);
    }

    /**
     * The loop always handles exactly three deal rows. Each sprite and coordinate array must have
     * at least three entries before this is called.
     */
    private void setPositionForDealButtons() {
        dealBoardSprite.setPosition(dealBoardSpriteXY[0],
                dealBoardSpriteXY[1]);
        dealBoardHeadingSprite.setPosition(dealBoardHeadingSpriteXY[0],
                dealBoardHeadingSpriteXY[1]);
        addGemsSprite.setPosition(addGemsSpriteXY[0],
                addGemsSpriteXY[1]);
        closeDealBoardSprite.setPosition(closeDealBoardSpriteXY[0], closeDealBoardSpriteXY[1]);
        for (int i = 0; i < 3; i++) {
            dealBarSprite[i].setPosition(dealBarSpriteXY[i][0], dealBarSpriteXY[i][1]);
            dealClaimSprite[i].setPosition(dealClaimSpriteXY[i][0], dealClaimSpriteXY[i][1]);
            dealItemSprite[i].setPosition(dealItemSpriteXY[i][0], dealItemSpriteXY[i][1]);
            dealItemCountSprite[i].setPosition(dealItemCountSpriteXY[i][0],
                    dealItemCountSpriteXY[i][1]);
        }
    }

    /**
     * The shared board sprites are created once, guarded by dealBoardSprite being null. The item
     * and count sprites are rebuilt on every call, because they depend on which special item is
     * selected. The three deal arrays are assumed to hold exactly three slots.
     */
    private void setupGameTextureForDealBoard() {
        if (dealBoardSprite == null) {
            dealBoardSprite = new Sprite(game.storescreenatlas.findRegion("storeboard"));
            dealBoardHeadingSprite = new Sprite(game.storescreenatlas.findRegion("dealboardheading"));
            closeDealBoardSprite = new Sprite(game.storescreenatlas.findRegion("close"));
            dealBarSprite[0] = new Sprite(game.storescreenatlas.findRegion("dealbar"));
            dealBarSprite[1] = new Sprite(game.storescreenatlas.findRegion("dealbar"));
            dealBarSprite[2] = new Sprite(game.storescreenatlas.findRegion("dealbar"));
            addGemsSprite = new Sprite(game.storescreenatlas.findRegion("addgems"));
            dealClaimSprite[0] = new Sprite(game.storescreenatlas.findRegion("storeclaim"));
            dealClaimSprite[1] = new Sprite(game.storescreenatlas.findRegion("storeclaim"));
            dealClaimSprite[2] = new Sprite(game.storescreenatlas.findRegion("storeclaim"));
        }
        // Only one branch runs. It is chosen by the selected item's counter key, and it fills the
        // icon, count label, gem price and item amount for all three deals. If the key matches
        // none of the branches, these arrays keep whatever the previous call left in them.
        if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.TIME_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timebig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timebig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timebig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus100"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus130"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus200"));
            // The number of entries copied follows the length of the game's price table. That
            // table must not be longer than the deal arrays.
            for (int i = 0; i < game.spendGemsForTimesCount.length; i++) {
                dealSpendGemsCount[i] = game.spendGemsForTimesCount[i];
                dealItemCount[i] = game.buyTimesCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MOVE_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movebig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movebig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movebig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus10"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus25"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus50"));
            for (int i = 0; i < game.spendGemsForMovesCount.length; i++) {
                dealSpendGemsCount[i] = game.spendGemsForMovesCount[i];
                dealItemCount[i] = game.buyMovesCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.HAMMER_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[1].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[1][i];
                dealItemCount[i] = game.buyHammerCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.ARROW_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[2].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[2][i];
                dealItemCount[i] = game.buyArrowCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MAGIC_WAND_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[3].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[3][i];
                dealItemCount[i] = game.buyMagicWandCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.STOP_SPAWN_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[3].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[4][i];
                dealItemCount[i] = game.buyStopSpawnCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("destroy50percbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("destroy50percbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("destroy50percbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[3].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[5][i];
                dealItemCount[i] = game.buyStopSpawnCount[i];
            }
        }
    }

    /**
     * This must run after setupGameTextureForDealBoard. Every position here is derived from sprite
     * sizes that only exist once those sprites are created, and from the current camera position.
     */
    private void calcCoordinatesForDealScreen() {
        dealBoardSpriteXY[0] = camera.position.x
                - dealBoardSprite.getWidth() / 2;
        // The board's vertical position is built from the camera centre, half the board height
        // scaled by .7142f, and a fixed offset of 270. For example, with the camera at y=400 and a
        // board 700 high, this gives 400 - 350*.7142 - 270 = about -120.
        dealBoardSpriteXY[1] = camera.position.y
                - (dealBoardSprite.getHeight() / 2)
                * .7142f
                - 270;
        // This is the same value without the 270 offset. The heading, gems button, close button
        // and first deal bar are placed from it, not from the stored board y. Changing one of the
        // two values does not move elements anchored to the other.
        float dealBoardSpriteXY1 = camera.position.y
                - (dealBoardSprite.getHeight() / 2)
                * .7142f;
        dealBoardHeadingSpriteXY[0] = camera.position.x
                - dealBoardHeadingSprite.getWidth() / 2;
        // The heading sits below the board's scaled top edge by half its own scaled height plus
        // 50.
        dealBoardHeadingSpriteXY[1] = dealBoardSprite.getHeight()
                * .7142f
                + dealBoardSpriteXY1
                - (dealBoardHeadingSprite.getHeight())
                * .7142f
                / 2 - 50;
        addGemsSpriteXY[0] = camera.position.x
                - addGemsSprite.getWidth() / 2;
        addGemsSpriteXY[1] = dealBoardSpriteXY1
                + addGemsSprite.getHeight() / 2;

        // The close button is anchored to the board's right edge using half its region width,
        // which is the unscaled texture size. The inset is 20 units.
        closeDealBoardSpriteXY[0] = dealBoardSpriteXY[0] + dealBoardSprite.getWidth()
                - closeDealBoardSprite.getRegionWidth() / 2 - 20;
        closeDealBoardSpriteXY[1] = dealBoardSprite.getHeight() * .7142f + dealBoardSpriteXY1
                - closeDealBoardSprite.getHeight() * .7142f / 2 - 60;
        for (int i = 0; i < 3; i++) {
            // Every bar uses bar 0's width for horizontal centring, so all three bars are assumed
            // to share one width.
            dealBarSpriteXY[i][0] = camera.position.x
                    - (dealBarSprite[0].getWidth()) / 2;
            // Only the first bar is placed from the board's top. Each later bar sits 72 units plus
            // one bar height below the previous one, so index order matters. Bar i must already
            // have a size before bar i+1 reads it.
            if (i == 0)
                dealBarSpriteXY[i][1] = dealBoardSprite.getHeight()
                        * .7142f
                        + dealBoardSpriteXY1 - 360;
            else
                dealBarSpriteXY[i][1] = dealBarSpriteXY[i - 1][1]
                        - 72
                        - dealBarSprite[i].getHeight();
            dealClaimSpriteXY[i][0] = dealBarSpriteXY[i][0]
                    + dealBarSprite[i].getWidth()
                    - (dealClaimSprite[i].getWidth()) - 15;
            dealClaimSpriteXY[i][1] = dealBarSpriteXY[i][1]
                    + dealBarSprite[i].getHeight() / 2
                    - dealClaimSprite[i].getHeight() / 2;
            dealItemSpriteXY[i][0] = dealBarSpriteXY[i][0]
                    + dealItemSprite[i].getWidth() / 10;
            dealItemSpriteXY[i][1] = dealBarSpriteXY[i][1]
                    + dealBarSprite[i].getHeight() / 2
                    - dealItemSprite[i].getHeight() / 2;
            // The gap between an item icon and its count label is a fraction of the label width.
            // The time deal uses a smaller fraction. For example, a 120-wide label gives a gap of
            // 30 by default and 20 for time.
            int addNumber = 4;
            if (specialItemCounterKey[directSpecialItemSelectedIdx]
                    .equals(game.TIME_COUNT))
                addNumber = 6;

            dealItemCountSpriteXY[i][0] = dealItemSpriteXY[i][0]
                    + dealItemSprite[i].getWidth()
                    + dealItemCountSprite[i].getWidth() / addNumber;
            dealItemCountSpriteXY[i][1] = dealBarSpriteXY[i][1]
                    + dealBarSprite[i].getHeight() * .7f;
        }
    }

    /**
     * Touches are ignored entirely until the ball manager reports that it is ready. The isSpecialItem
     * flag selects between a single combined tap-and-resolve action and the two-step flow of
     * selecting a source and then a destination.
     */
    private void processGameScreenTouch(Vector3 touchPoint, boolean isSpecialItem) {
        // accept user input only when the ball manager is ready for the next ball
        if (ballManager.isReadyForNextBall()) {
            // The item that destroys 50% needs no target cell, so the cell lookup and the ball
            // query are skipped for it.
            if (!(directSpecialItemSelected && specialItemCounterKey[directSpecialItemSelectedIdx]
                    .equals(game.DESTROY_50_PERC_COUNT))) {
                // find out the cell coordinates at touched point
                cellManager.findCellXY(touchPoint);
                cellManager.setShowSelectedCell(false);
                // The destination is reset on every touch. It is set again only when a special
                // item was picked first and the touched cell holds an ordinary ball.
                destinationBall = null;
                // check if any ball present at the touched cell? If yes, return this ball otherwise null
                ball = ballManager.checkIfBallThere(cellManager.getCellCol(),
                        cellManager.getCellRow());
                // Paths left over from an earlier selection are cleared depending on what was
                // picked before and what was touched now. The only exception is a special item
                // followed by an ordinary ball, where the paths are kept to act on that ball.
                if (ball != null && ball.getStatus() != charS) {
                    if (previousItemIsSpecialItem && ballManager.isSpecialItem())
                        allPossiblePath.clear();
                    if (previousItemIsSpecialItem
                            && !ballManager.isSpecialItem()) {
                        destinationBall = ball;
                    }
                    if (previousItemIsBall
                            && !ballManager.isSpecialItem()) {
                        allPossiblePath.clear();
                    }
                    if (previousItemIsBall) {
                        if (ballManager.isSpecialItem())
                            allPossiblePath.clear();
                    }
                }
            }
            // The ball read here may be stale when the 50% item is selected, because the lookup
            // above was skipped for it.
            if (isSpecialItem)
            {
                // unless the selected special item is the one that destroys 50% of the balls
                if (!specialItemCounterKey[directSpecialItemSelectedIdx]
                        .equals(game.DESTROY_50_PERC_COUNT)) {
                    // and there is a ball present at the touched position or not
                    if (ball != null) {
                        // a ball with status charS cannot be picked: clear the selection
                        if (ball.getStatus() == charS) {
                            cellManager.setShowSelectedCell(false);
                            allPossiblePath.clear();
                            return;
                        }
                        // prepare the path for the ball (sets all required variables to move the ball)
                        getAllPath(cellManager.getCellCol(),
                                cellManager.getCellRow(),
                                ballManager.isSpecialItem());
                    } else // if ball is not present at touched position and some special item is request handle it
                    {
                        handleUnUtilizedSpecialPower();
                    }
                }
                // process the destination of the ball
                processTheDestinationBall(isSpecialItem);
            }
            // if first touch on any cell
            else {
                // if no path available, means first touch is on ball
                if (allPossiblePath.size() == 0) {
                    // only if there is a ball at the touched cell
                    if (ball != null) {
                        // a ball with status charS cannot be picked: clear the selection
                        if (ball.getStatus() == charS) {
                            cellManager.setShowSelectedCell(false);
                            allPossiblePath.clear();
                            return;
                        }
                        // select the ball and compute all paths from it
                        cellManager.setShowSelectedCell(true);
                        // This records whether the first pick was a special item, together with
                        // the previous-item flags, so that the next touch can decide whether to
                        // keep or clear the paths.
                        isFirstIsSpecialItem = ballManager.isSpecialItem();
                        getAllPath(cellManager.getCellCol(),
                                cellManager.getCellRow(), ballManager
                                        .isSpecialItem());
                        if (ballManager.isSpecialItem()) {
                            previousItemIsSpecialItem = true;
                            previousItemIsBall = false;
                        } else {
                            previousItemIsBall = true;
                            previousItemIsSpecialItem = false;
                        }
                        actionBall = ball;
                    }
                } else // if path is already available and user touch on some cell then find the path for ball
                {
                    processTheDestinationBall(isSpecialItem);
                }
            }
        }
    }

    /**
     * The selection highlight is always cleared here. On failure, the pending special power
     * request and all paths are dropped, so the next touch starts a fresh selection.
     */
    private void processTheDestinationBall(boolean isSpecialItem) {
        cellManager.setShowSelectedCell(false);
        // check if destination is reachable
        if (checkIfDestinationIsReachable(isSpecialItem)) {
            // find out the shortest path and set all variables
            previousItemIsSpecialItem = false;
            previousItemIsBall = false;
            getShortPath(cellManager.getCellCol(), cellManager.getCellRow(), isSpecialItem);
        } else {
            processingSpecialPowerRequest = false;
            allPossiblePath.clear();
        }
    }

    /**
     * The 50% item is always reachable. Otherwise the wall check applies only when the touched
     * cell is a wall and the cell manager reports walls left. Every other case uses the wall-free
     * check.
     */
    private boolean checkIfDestinationIsReachable(boolean isSpecialItem) {
        boolean isDestinationMakeable = false;
        // if special item and that special item is to destroy 50% balls
        if (directSpecialItemSelected && specialItemCounterKey[directSpecialItemSelectedIdx]
                .equals(game.DESTROY_50_PERC_COUNT))
            isDestinationMakeable = true;
        else {
            boolean isWallPlaced = isCellWall(cellManager.getCellCol(), cellManager.getCellRow());
            if (isWallPlaced && cellManager.isAnyWallLeft())
                isDestinationMakeable = checkDestinationWithWall(isSpecialItem);
            else
                isDestinationMakeable = checkDestinationWithoutWall(isSpecialItem);
        }
        return isDestinationMakeable;
    }

    /**
     * A cell counts as a wall only if a matching layer cell has a layer level above zero. The
     * first match found returns true, and an empty wall list returns false.
     */
    private boolean isCellWall(int col, int row) {
        for (LayerCell layerCell : wallLayerCell) {
            if (layerCell.getCol() == col && layerCell.getRow() == row) {
                if (layerCell.getLayerLevel() > 0) {
                    System.out.println("Cell is a Wall");
                    return true;
                }
            }
        }
        return false;
    }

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
		if (isCellWall(startX, startY))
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
				isCellWall(startX, startY), 100, 100, cellManager.getMasterGrid(), isSpecialItem, BLOCK_CELLS_LEVEL,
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

	/**
	 * Builds one compact set of parallel arrays with one slot per enabled special item, plus the
	 * shared flash and overlay sprites. Every array is indexed by the same compact index, so slot
	 * i in each array describes the same item.
	 */
	private void setSpecialItemTexture(){
		magicStarsSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicstars")));
		movesTimesFlashSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movestimesflash")));
		// Wide-aspect devices get their own overlay image. Any other device gets the default one.
		if(game.aspect2){
			specialPowerOverSprite = new Sprite(new Texture(Gdx.files.internal("data/specialpoweroveraspect2.png")));
		}
		else{
			specialPowerOverSprite = new Sprite(new Texture(Gdx.files.internal("data/specialpowerover.png")));
		}
		
		// Counts the enabled flags before any array is allocated, because every per-item array
		// below is sized to this count. The counter is added to and never reset here, so this must
		// run once, while it is still zero.
		for(int i=0;i<dm.getSpecialItemFlag(levelIdx).length;i++){
			if(dm.getSpecialItemFlag(levelIdx)[i]){
				totalSpecialItems++;
			}
		}
		
		iconBaseSpecialItemSprite = new Sprite[totalSpecialItems];
		directSpecialItemSprite = new Sprite[totalSpecialItems];
		iconBaseSpecialItemSpriteXY = new float[totalSpecialItems][2];
		directSpecialItemCount = new int[totalSpecialItems];
		directSpecialItemUsableCount = new int[totalSpecialItems];
		specialItemName = new String[totalSpecialItems];
		specialItemCounterKey = new String[totalSpecialItems];
		specialPowerDragAndDrop = new String[totalSpecialItems];
		iconLockSprite = new Sprite[totalSpecialItems];
		iconLockTweendone = new boolean[totalSpecialItems];
		iconLockTransparentSprite = new Sprite[totalSpecialItems];
		directSpecialItemExhaustMsg = new String[totalSpecialItems];
		iconBaseSuccessFlashSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasesuccessflash")));
		
		// i counts the enabled items, itemIdx walks over all item flags
		int i = 0;
		for(int itemIdx=0;itemIdx<dm.getSpecialItemFlag(levelIdx).length;itemIdx++){
			if(!dm.getSpecialItemFlag(levelIdx)[itemIdx]){
				continue;
			}
			// Flag 0 is a single slot that shows either time or moves, depending on the level's
			// time-hurdle switch. Its usable count comes from entry 0 of the moves/times array for
			// time and from entry 1 for moves.
			if(itemIdx == 0){
				if(dm.getTimeHurdleSwitch(levelIdx)){
					directSpecialItemUsableCount[i] = dm.getSpecialItemMovesTimesUsableCount(levelIdx)[0];
					iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasetime")));
					directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasetime")));
					specialItemCounterKey[i] = game.TIME_COUNT;
					// Preferences.getInteger returns 0 when the key has never been stored, so a
					// fresh install starts every item counter at 0.
					directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
					specialItemName[i] = game.stringTime;
					// Counts above 1 use the plural unit. Both 0 and 1 use the singular.
					if(directSpecialItemUsableCount[i] > 1){
						directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " seconds";
					}
					else{
						directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " second";
					}
				}
				else{
					directSpecialItemUsableCount[i] = dm.getSpecialItemMovesTimesUsableCount(levelIdx)[1];
					iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasemove")));
					directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasemove")));
					specialItemCounterKey[i] = game.MOVE_COUNT;
					directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
					specialItemName[i] = game.stringTime;
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " moves";
				}
				// The resting x is measured leftward from the right screen edge, using the width
				// of icon 0 for every slot. For example, with a screen width of 800, icons 64
				// wide, a gap of 10 and a margin of 20, slot 0 gets 800-64-0-20=716 and slot 1
				// gets 800-128-10-20=642. The result is written at the mirrored index
				// totalSpecialItems-1-i, so the XY array runs from the leftmost icon to the
				// rightmost.
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				// icons start off-screen to the right
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				i++;
			}
			else if(itemIdx == 1){
				// Hammer, arrow, wand, stop-spawn and destroy read their limit from the
				// usable-count array at the item's own flag index, not at the compact index i.
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasehammer")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
				specialItemCounterKey[i] = game.HAMMER_COUNT;
				// The drag-and-drop hint is set only for slots from flags 1 to 5. The flag-0
				// time/moves slot keeps a null hint.
				specialPowerDragAndDrop[i] = HAMMER_DRAG;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringHammer;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " hammers";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " hammers";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " hammer";
				}
				i++;
			}
			else if(itemIdx == 2){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasedoubleheadarrow")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
				specialItemCounterKey[i] = game.ARROW_COUNT;
				specialPowerDragAndDrop[i] = ARROW_DRAG;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringArrow;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " arrows";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " arrow";
				}
				i++;
			}
			else if(itemIdx == 3){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasemagicwand")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
				specialItemCounterKey[i] = game.MAGIC_WAND_COUNT;
				specialPowerDragAndDrop[i] = WAND_DRAG;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringMagicWand;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " magic wands";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " magic wands";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " magic wand";
				}
				i++;
			}
			else if(itemIdx == 4){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasestopspawn")));
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
				specialItemCounterKey[i] = game.STOP_SPAWN_COUNT;
				specialPowerDragAndDrop[i] = STOP_SPAWN;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringStopSpawn;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " Stop-Spawn";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " Stop-Spawns";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " Stop-Spawn";
				}
				i++;
			}
			else if(itemIdx == 5){
				directSpecialItemUsableCount[i] = dm.getSpecialItemUsableCount(levelIdx)[itemIdx];
				iconBaseSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasedestroy50perc")));
				// The destroy item uses the same atlas region for its base icon and for its direct
				// sprite, while the hammer, arrow, wand and stop-spawn items each have a separate
				// "big" region.
				directSpecialItemSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbasedestroy50perc")));
				specialItemCounterKey[i] = game.DESTROY_50_PERC_COUNT;
				specialPowerDragAndDrop[i] = DESTROY_50_PERC;
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				specialItemName[i] = game.stringDestroy50Perc;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][0] = game.SCREEN_WIDTH - iconBaseSpecialItemSprite[0].getRegionWidth()*(i+1) - i*iconBaseGapX - iconBaseMarginX;
				iconBaseSpecialItemSpriteXY[totalSpecialItems-1-i][1] = 0f;
				iconBaseSpecialItemSprite[i].setPosition(game.SCREEN_WIDTH + iconBaseGapX + (iconBaseSpecialItemSprite[i].getRegionWidth()+iconBaseGapX)*i, 0f);
				iconLockSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconlock")));
				iconLockTransparentSprite[i] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("iconbaselocktransparent")));
				directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " destroy";
				if(directSpecialItemUsableCount[i] > 1){
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " destroys";
				}
				else{
					directSpecialItemExhaustMsg[i] = "You have exhausted " + directSpecialItemUsableCount[i] + " destroy";
				}
				i++;
			}
		}
	}
	
	/**
	 * Picks the time or moves label from the same time-hurdle switch that decides what slot 0
	 * holds, so the two stay consistent.
	 */
	private void setMovesTimesTexture(){
		if(dm.getTimeHurdleSwitch(levelIdx)){
			movesTimesSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("time")));
		}
		else{
			movesTimesSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("moves")));
		}
	}
	
	private void setLevelNumberTexture(){
		// The previous level's textures are released before their sprites are replaced.
		disposeTextureInSprite(levelNumberSprite);
		disposeTextureInSprite(levelNumberSpriteStatistics);
		// Level images are numbered from 1, so level index 0 loads data/1.png. The file must exist
		// for every playable level index.
		levelNumberSprite = new Sprite(new Texture(Gdx.files.internal("data/" + (levelIdx + 1) + ".png")));
		// A second, separate Texture is loaded from the same file for the statistics view, so each
		// sprite owns its own texture.
		levelNumberSpriteStatistics = new Sprite(new Texture(Gdx.files.internal("data/" + (levelIdx + 1) + ".png")));
		// Linear filtering is set on each texture separately, because the two sprites do not share
		// a texture.
		levelNumberSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		levelNumberSpriteStatistics.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

    // Positions of the level label, the three level stars, the moves and score counters and the gem.
    private void setGameTextureCoordinates() {
        // Screen and region widths are ints, so the halves truncate. A 301 px region gives 150,
        // not 150.5.
        levelX = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2;
        levelY = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight();
        // The stars are centred on the midpoint of the level label plus the level number. The left
        // star is one star width plus one gap left of the middle star.
        starXY[0][0] = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + (game.levelSprite.getRegionWidth() + levelNumberSprite.getRegionWidth()) / 2
                - game.starSpriteDisabled[0].getRegionWidth() / 2 - gap
                - game.starSpriteDisabled[0].getRegionWidth();
        // The outer stars drop 2.25 gaps below the label, but the middle one drops only 1.5, so it
        // sits higher. With gap 20 that is 45 px versus 30 px.
        starXY[0][1] = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight()
                - game.starSpriteDisabled[0].getRegionHeight() - gap * 2.25f;
        starXY[1][0] = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + (game.levelSprite.getRegionWidth() + levelNumberSprite.getRegionWidth()) / 2
                - game.starSpriteDisabled[0].getRegionWidth() / 2;
        starXY[1][1] = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight()
                - game.starSpriteDisabled[0].getRegionHeight() - gap * 1.5f;
        starXY[2][0] = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + (game.levelSprite.getRegionWidth() + levelNumberSprite.getRegionWidth()) / 2
                + game.starSpriteDisabled[0].getRegionWidth() / 2 + gap;
        starXY[2][1] = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight()
                - game.starSpriteDisabled[0].getRegionHeight() - gap * 2.25f;
        levelNumberX = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + game.levelSprite.getRegionWidth();
        levelNumberY = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight();
        movesX = game.SCREEN_WIDTH - movesTimesSprite.getRegionWidth() - gap;
        // The float row coordinate is truncated by the int cast.
        movesY = (int)(cellManager.getTopBorderRowCoordinates() + 30 + gap);
        // These hold the same values as movesX and movesY.
        movesTimesLeftFittingX = game.SCREEN_WIDTH - movesTimesSprite.getRegionWidth() - gap;
        movesTimesLeftFittingY = (int)(cellManager.getTopBorderRowCoordinates() + 30 + gap);
        // This centres the score digits in the part of the score sprite to the right of x = 81. A
        // 401 px sprite gives (401 - 81) / 2 + 81 = 241.
        scoreNumberX = (game.scoreSprite.getRegionWidth() - 81) / 2 + 81;
        scoreNumberY = game.SCREEN_HEIGHT - gap - game.scoreSprite.getRegionHeight() / 2;
        movesHurdleNumberX = game.SCREEN_WIDTH - gap - movesTimesSprite.getRegionWidth() / 2 + 10 + 17;
        movesHurdleNumberY = (int)(cellManager.getTopBorderRowCoordinates() + 30 + gap + 40);
        gemXY[0] = 45;
        gemXY[1] = 0;
    }

    private void setupGameTextureForPauseFunction() {
        // The atlas and the four pause sprites load only on the first call. Coordinates are
        // computed only then too, so a later change to SCREEN_WIDTH does not move them.
        if(gameScreenPauseAtlas == null) {
            gameScreenPauseAtlas = new TextureAtlas("data/gamescreenpause.pack");
            resumeSprite = new Sprite(gameScreenPauseAtlas.findRegion("resume"));
            settingSprite = new Sprite(gameScreenPauseAtlas.findRegion("setting"));
            helpSprite = new Sprite(gameScreenPauseAtlas.findRegion("help"));
            exitSprite = new Sprite(gameScreenPauseAtlas.findRegion("exit"));
            setupGameTextureForPauseFunctionCoordinates();
        }
    }

    private void setupGameTextureForPauseFunctionCoordinates() {
        resumeX = 26;
        resumeY = 1687;
        // Exit mirrors resume across the vertical centre line, so both keep a 26 px side margin.
        // With SCREEN_WIDTH 1080 and an exit sprite 200 wide, exitX is 1080 - 26 - 200 = 854.
        exitX = (int)(game.SCREEN_WIDTH - resumeX - exitSprite.getWidth());
        exitY = 1687;
        settingX = 307;
        settingY = 1505;
        // Help mirrors setting the same way, sitting settingX pixels in from the right edge.
        helpX = (int)(game.SCREEN_WIDTH - settingX - helpSprite.getWidth());
        helpY = 1505;
    }

    private void setTimeLineTweenSequenceForPauseFunctionDown() {
        // pauseUpDone is static, so this reset is seen by every instance of the screen, not just
        // this one.
        pauseUpDone = false;
        // Each button starts at SCREEN_HEIGHT with its final X, so only Y animates. The tweens
        // then slide the buttons down into view from the top edge.
        resumeSprite.setPosition(resumeX, game.SCREEN_HEIGHT); exitSprite.setPosition(exitX, game.SCREEN_HEIGHT);
        settingSprite.setPosition(settingX, game.SCREEN_HEIGHT); helpSprite.setPosition(helpX, game.SCREEN_HEIGHT);

        Timeline timeline = Timeline.createSequence();
        // The parallel block inside the sequence runs all four 0.5 s tweens together, so the board
        // arrives as one unit.
        timeline.beginParallel();
        // Every tween here and in the up sequence uses the same tween type 3 and targets two
        // values. Keep the type matched to the target(x, y) pair.
        Tween tween = Tween.to(resumeSprite, 3, 0.5f);
        tween.target(resumeX, resumeY);
        // Back.OUT overshoots the target and settles back onto it.
        tween.ease(Back.OUT);
        timeline.push(tween);
        Tween settingTween = Tween.to(settingSprite, 3, 0.5f);
        settingTween.target(settingX, settingY);
        settingTween.ease(Back.OUT);
        timeline.push(settingTween);
        Tween helpTween = Tween.to(helpSprite, 3, 0.5f);
        helpTween.target(helpX, helpY);
        helpTween.ease(Back.OUT);
        timeline.push(helpTween);
        Tween exitTween = Tween.to(exitSprite, 3, 0.5f);
        exitTween.target(exitX, exitY);
        exitTween.ease(Back.OUT);
        timeline.push(exitTween);
        timeline.end();

        timeline.start(tweenManagerPauseFunctionBoard);
    }

    /**
     * This is the reverse of the down sequence. X stays fixed and each button returns to
     * SCREEN_HEIGHT, where it was placed before sliding in.
     */
    private void setTimeLineTweenSequenceForPauseFunctionUp() {
        Timeline timeline = Timeline.createSequence();
        timeline.beginParallel();
        Tween tween = Tween.to(resumeSprite, 3, 0.5f);
        tween.target(resumeX, game.SCREEN_HEIGHT);
        // Back.IN dips the other way first, then leaves quickly.
        tween.ease(Back.IN);
        timeline.push(tween);
        Tween settingTween = Tween.to(settingSprite, 3, 0.5f);
        settingTween.target(settingX, game.SCREEN_HEIGHT);
        settingTween.ease(Back.IN);
        timeline.push(settingTween);
        Tween helpTween = Tween.to(helpSprite, 3, 0.5f);
        helpTween.target(helpX, game.SCREEN_HEIGHT);
        helpTween.ease(Back.IN);
        timeline.push(helpTween);
        Tween exitTween = Tween.to(exitSprite, 3, 0.5f);
        exitTween.target(exitX, game.SCREEN_HEIGHT);
        exitTween.ease(Back.IN);
        timeline.push(exitTween);
        timeline.end();

        timeline.setCallback(callbackPauseFunctionUp);
        // The callback fires only on COMPLETE, after all four buttons have left the screen, not
        // when each tween starts.
        timeline.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.start(tweenManagerPauseFunctionBoard);
    }

    private void setupGameTextureForHelpScreen() {
        // Sprites that share a region name (pink ball, finger, magic stars) each get their own
        // Sprite, so alpha, rotation and position can differ per copy.
        // A retry or the next level loads the atlas again; the previous one is released first.
        disposeAtlas(helpScreenatlas);
        helpScreenatlas = new TextureAtlas("data/helpscreenatlas.pack");
        // The board texture depends on game.aspect2. So does the model offset in
        // setHelpBoardCoordinates.
        if(game.aspect2) {
            helpScreenSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard_aspect2.png")));
        } else {
            helpScreenSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard.png")));
        }
        helpScreenHowToPlaySprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("howtoplay")));
        helpScreenNotesSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreennotes")));
        helpScreenGotItSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("gotit")));
        // helpScreenLineSprite, helpScreenPinkBallSprite, helpScreenFingerSprite and
        // helpScreenMagiStarSprite must already be allocated with enough slots. This method only
        // fills them.
        helpScreenLineSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenline1")));
        helpScreenLineSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenline2")));
        helpScreenLineSprite[2] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenline3")));
        helpScreenModelSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmodel")));
        helpScreenPinkBallSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenPinkBallSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenPinkBallSprite[2] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenPinkBallSprite[3] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenFingerSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("finger")));
        helpScreenFingerSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("finger")));
        // The second finger is turned -90 degrees. Its layout in setHelpBoardCoordinates uses the
        // width as the vertical extent.
        helpScreenFingerSprite[1].setRotation(-90);
        helpScreenCellSelectedSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreencellselected")));
        helpScreenCellAllPathSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmodelcellallpath")));
        helpScreenMagiStarSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        helpScreenMagiStarSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        helpScreenMagiStarSprite[2] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        helpScreenMagiStarSprite[3] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        youtubeSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("youtube")));
        // The lines, selected cell, fingers and stars start fully transparent, so they stay hidden
        // until something raises their alpha.
        helpScreenLineSprite[0].setAlpha(0);
        helpScreenLineSprite[1].setAlpha(0);
        helpScreenLineSprite[2].setAlpha(0);
        helpScreenCellSelectedSprite.setAlpha(0);
        helpScreenFingerSprite[0].setAlpha(0);
        helpScreenFingerSprite[1].setAlpha(0);
        helpScreenMagiStarSprite[0].setAlpha(0);
        helpScreenMagiStarSprite[1].setAlpha(0);
        helpScreenMagiStarSprite[2].setAlpha(0);
        helpScreenMagiStarSprite[3].setAlpha(0);
        helpPopUpTextures = true;
        // This must run after every sprite above exists, because the layout reads their widths and
        // heights.
        setHelpBoardCoordinates();
    }

    private void setHelpBoardCoordinates() {
        int modelOffsetX = 50;
        if(game.aspect2) {
            modelOffsetX = 190;
        }
        // The board's bottom edge lines up with the grid's bottom border row. The line, model,
        // ball and finger positions all derive from it.
        helpScreenSpriteXY[0] = 0;
        helpScreenSpriteXY[1] = cellManager.getBottomBorderRowCoordinates();
        helpScreenHowToPlaySpriteXY[0] = 21;
        helpScreenHowToPlaySpriteXY[1] = cellManager.getTopBorderRowCoordinates() - 100;
        helpScreenNotesSpriteXY[0] = 100;
        helpScreenNotesSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + 250;
        // Got it is centred horizontally on the board sprite, not on the screen.
        helpScreenGotItSpriteXY[0] = helpScreenSprite.getWidth()/2 - helpScreenGotItSprite.getWidth()/2;
        helpScreenGotItSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + gotItYMargin;
        youtubeSpriteXY[0] = 30;
        // The YouTube icon is vertically centred on the Got it button.
        youtubeSpriteXY[1] = helpScreenGotItSpriteXY[1] + helpScreenGotItSprite.getHeight()/2 -
                youtubeSprite.getHeight()/2;
        helpScreenLineSpriteXY[0][0] = 16;
        helpScreenLineSpriteXY[0][1] = helpScreenSpriteXY[1] + 1137;
        helpScreenLineSpriteXY[1][0] = 16;
        helpScreenLineSpriteXY[1][1] = helpScreenSpriteXY[1] + 980;
        helpScreenLineSpriteXY[2][0] = 16;
        helpScreenLineSpriteXY[2][1] = helpScreenSpriteXY[1] + 820;
        // The model sits to the right of the first line sprite, 50 px away, or 190 px when aspect2
        // is set.
        helpScreenModelSpriteXY[0] = helpScreenLineSprite[0].getWidth() + modelOffsetX;
        // The model's top is aligned 20 px above the top of the first line.
        helpScreenModelSpriteXY[1] = helpScreenLineSpriteXY[0][1] + helpScreenLineSprite[0].getHeight() -
                helpScreenModelSprite.getHeight() + 20;
        helpScreenPinkBallSpriteXY[0][0] = helpScreenModelSpriteXY[0] + 80.5f;
        helpScreenPinkBallSpriteXY[0][1] = helpScreenModelSpriteXY[1] + 311.5f;
        helpScreenPinkBallSpriteXY[1][0] = helpScreenModelSpriteXY[0] + 157.5f;
        helpScreenPinkBallSpriteXY[1][1] = helpScreenModelSpriteXY[1] + 3.5f;
        helpScreenPinkBallSpriteXY[2][0] = helpScreenModelSpriteXY[0] + 234.5f;
        // Ball 2 shares ball 1's row, and ball 3 shares ball 1's column, 77 px higher.
        helpScreenPinkBallSpriteXY[2][1] = helpScreenPinkBallSpriteXY[1][1];
        helpScreenPinkBallSpriteXY[3][0] = helpScreenPinkBallSpriteXY[1][0];
        helpScreenPinkBallSpriteXY[3][1] = helpScreenModelSpriteXY[1] + 80.5f;
        helpScreenFingerSpriteXY[0][0] = helpScreenPinkBallSpriteXY[0][0] + helpScreenPinkBallSprite[0].getWidth()/2
                - helpScreenFingerSprite[0].getWidth()/2;
        // The first finger is centred over ball 0 and sits 10 px above it.
        helpScreenFingerSpriteXY[0][1] = helpScreenPinkBallSpriteXY[0][1] + helpScreenPinkBallSprite[0].getHeight() + 10;
        helpScreenFingerSpriteXY[1][0] = helpScreenModelSpriteXY[0] + 290;
        // Half the finger width is used here because the rotation makes width the vertical size.
        helpScreenFingerSpriteXY[1][1] = helpScreenModelSpriteXY[1] + 100 - helpScreenFingerSprite[0].getWidth()/2;
    }

    private void setupGameTextureForSettingPopUp() {
        setupGameTextureForCommonBoard();
        // The atlas must be loaded before setSettingButtonToggleState, which looks up toggle
        // regions in it.
        // A retry or the next level loads the atlas again; the previous one is released first.
        disposeAtlas(startscreensettingpopupatlas);
        startscreensettingpopupatlas = new TextureAtlas("data/startscreensettingpopupatlas.pack");
        setting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("setting")));
        notificationSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("notificationsetting")));
        musicSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("musicsetting")));
        soundSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("soundsetting")));
        okSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("ok")));
        settingPopUpTextures = true;
        // The toggle sprites must exist before the coordinates are computed, because their heights
        // are read there.
        setSettingButtonToggleState();
        setupGameTextureForSettingPopUpCoordinates();
    }

    private void setSettingButtonToggleState() {
        // A fresh sprite is built on every call, so calling this again after a flag flips swaps
        // the on/off image.
        if(musicToggle) {
            musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
        } else {
            musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
        }

        if(soundToggle) {
            soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
        } else {
            soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
        }

        if(notificationToggle) {
            notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
        } else {
            notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
        }
    }

    private void setupGameTextureForSettingPopUpCoordinates() {
        //This is the starting Y position of the music setting
        iconY = game.SCREEN_HEIGHT / 2 - musicSetting.getHeight() / 2;
        gapY = 140;
        // All three toggles share one X, offset right of the camera centre by a fraction of screen
        // width. At width 1080 that is 0.12962963 × 1080 = 140 px.
        musicToggleButtonX = camera.position.x + (TOGGLE_BUTTON_X_SCALE * game.SCREEN_WIDTH);
        soundToggleButtonX = camera.position.x + (TOGGLE_BUTTON_X_SCALE * game.SCREEN_WIDTH);
        notificationToggleButtonX = camera.position.x + (TOGGLE_BUTTON_X_SCALE * game.SCREEN_WIDTH);
        // Music sits one gapY above iconY, sound at iconY, and notification one gapY below. Each
        // toggle is vertically centred on its row's icon; a 100 px icon and a 60 px toggle give
        // +20.
        musicToggleButtonY = iconY + gapY + musicSetting.getHeight() / 2 -
                musicToggleSprite.getHeight() / 2;
        soundToggleButtonY = iconY + soundSetting.getHeight() / 2 -
                soundToggleSprite.getHeight() / 2;
        notificationToggleButtonY = iconY - gapY + notificationSetting.getHeight() / 2 -
                notificationToggleSprite.getHeight() / 2;
        okXY[0] = game.SCREEN_WIDTH / 2 - okSprite.getWidth() / 2;
        // popUpSprite must already be set here. OK sits 200 px above the pop-up's bottom edge.
        okXY[1] = game.SCREEN_HEIGHT / 2 - popUpSprite.getHeight() / 2 + 200;
    }

	/**
	 * Loads the statistics popup sprites. The star arrays need at least 3 slots and
	 * socialIconSprite at least 5, allocated before this runs.
	 */
	private void setupGameTextureForStatisticsPopUp()
	{
		setupGameTextureForCommonBoard();
		// A retry or the next level loads the atlas again; the previous one is released first.
		disposeAtlas(gameScreenStatisticsPopupAtlas);
		gameScreenStatisticsPopupAtlas = new TextureAtlas("data/gameScreenStatisticsPopupAtlas.pack");
		
		// Each star gets its own Sprite and TextureRegion, so moving or tinting one star leaves
		// the others unchanged.
		starDefaultSpriteLevelCleared[0] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[1] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[2] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		
		starActualSpriteStatistics[0] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
		starActualSpriteStatistics[1] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
		starActualSpriteStatistics[2] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("starenabledlevelcleared")));
		
		levelClearedSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("levelcleared")));
		levelClearedScoreSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("levelclearedscore")));
		
		socialIconSprite[0] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("gameccontroller")));
        socialIconSprite[1] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("leaderboardicon")));
        socialIconSprite[2] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("googleappinviteicon")));
        socialIconSprite[3] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("facebookicon")));
        socialIconSprite[4] = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("facebookinviteicon")));
		
        // If the value is anything but 0 or 1, neither branch runs and twinkleSprite keeps its
        // previous value.
        int randomData = getRandInt(2); //value is 0 or 1
		
        if(randomData == 0)
        {
        	twinkleSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle1")));
        }
        
        else if(randomData == 1)
        {
        	twinkleSprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle2")));
        }
        
        retrySprite = new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("retry")));
        
        // Set only after every sprite above has loaded, so the flag is never true while the popup
        // is half built.
        levelClearedPopUpTextures = true;
	}
	/**
	 * Needs camera and popUpSprite set beforehand, because the popup height is read here.
	 */
	private void setupGameTextureRewardedVideoCoordinates()
	{
		// icon centered horizontally, and vertically between the screen bottom and the popup bottom
		rewardedVideoIconSpriteXY[0] = (camera.position.x - game.rewardedVideoIconSprite.getRegionWidth()/2); 
		// Midpoint between the screen bottom and the popup bottom. With camera y 400, screen
		// height 800 and popup height 400, that is (0 + 200) / 2 = 100, minus half the icon
		// height. getRegionHeight()/2 and getRegionWidth()/2 use integer division, so odd sizes
		// round down.
		rewardedVideoIconSpriteXY[1] = (((camera.position.y - game.SCREEN_HEIGHT/2) + ((camera.position.y - popUpSprite.getHeight()/2) 
		- (camera.position.y - game.SCREEN_HEIGHT/2))/2) - game.rewardedVideoIconSprite.getRegionHeight()/2); 
		
		// Places the instruction left of the icon with a 50-unit gap.
		rewardedVideoInstructionSpriteXY[0] = rewardedVideoIconSpriteXY[0] - game.rewardedVideoInstructionSprite.getWidth() - 50;
		// Centers the instruction vertically on the icon.
		rewardedVideoInstructionSpriteXY[1] = rewardedVideoIconSpriteXY[1] + game.rewardedVideoIconSprite.getHeight()/2 - game.rewardedVideoInstructionSprite.getHeight()/2;
		
		// The offset uses the gems sprite's own width, not the icon width.
		rewardedVideoGemsSpriteXY[0] = rewardedVideoIconSpriteXY[0] + game.rewardedVideoGemsSprite.getWidth() + 81;
		rewardedVideoGemsSpriteXY[1] = rewardedVideoIconSpriteXY[1] + 10;
	}

  /**
   * Builds the end-of-level statistics popup: one goal icon plus a tick or cross per active goal,
   * then the retry and reusable button positions, stars, goal rows and social icons.
   * checkIfGameOver runs first because the goal flags, totalGoals and the over/cleared flags read
   * below come from it.
   */
  private void setupGameTextureForStatisticsPopUpCoordinates() {
    directSpecialItemSelectedIdx = 0;
    checkIfGameOver();

    // Both arrays are sized by totalGoals, so the number of goal flags set true must not exceed
    // totalGoals or the k index runs past the end.
    goalStatisticsSprite = new Sprite[totalGoals];
    goalStatusStatisticsSprite = new Sprite[totalGoals];

    // k is the next free slot; goals fill slots in a fixed order (wall, toy, cross, plus,
    // rectangle, square, score), which is also the top-to-bottom order used by the layout below.
    int k = 0;
    if (goalWall) {
      // A wall type other than Stone or Marble, or a layer outside 1 to 3, leaves this slot null,
      // and the layout code that reads its width would then fail.
      if (dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(STONE)) {
        if (dm.getWALL_LAYER_LEVEL(levelIdx) == 1) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsbrick1wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 2) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsbrick2wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 3) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsbrick3wall")));
        }
      } else if (dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(MARBLE)) {
        if (dm.getWALL_LAYER_LEVEL(levelIdx) == 1) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsmarble1wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 2) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsmarble2wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 3) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsmarble3wall")));
        }
      }
      if (ballManager.isAllWallBroken()) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalToy) {
      goalStatisticsSprite[k] =
          new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticstoy")));
      // The toy goal counts as met once every cell listed in toyCells has been revealed.
      if (ballManager.getToyRevealedCount() >= toyCells.length) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalCross) {
      // BREAKING_BALL is indexed by shape: 0 square, 1 rectangle, 2 plus, 3 cross. A colour that
      // matches none of these branches leaves the slot null.
      if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossred")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossgreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrosspink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossany")));
      }
      // Each shape goal is met when its match count reaches the level's hurdle; equal counts as
      // met.
      if (ballManager.getCrossMatchCount() >= dm.getCROSS_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalPlus) {
      if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusred")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusgreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticspluspink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusany")));
      }
      if (ballManager.getPlusMatchCount() >= dm.getPLUS_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalRectangle) {
      if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectanglered")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectangleviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectanglegreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectanglepink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectangleorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectangleany")));
      }
      if (ballManager.getRectangleMatchCount() >= dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalSquare) {
      if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquarered")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquareviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquaregreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquarepink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquareorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquareany")));
      }
      if (ballManager.getSquareMatchCount() >= dm.getSQUARE_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    // Score is always the last slot, so k is not advanced after it.
    if (goalScore) {
      goalStatisticsSprite[k] =
          new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsscore")));
      if (ballManager.getScore() >= dm.getSCORE_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
    }

    // Default two-button row: retry sits 50 px left of centre and the reusable button 50 px right
    // of it. Y is 230 above the popup's bottom edge when the popup is vertically centred.
    retryXY[0] = game.SCREEN_WIDTH / 2 - retrySprite.getWidth() - 50;
    retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;

    reusableButtonSpriteXY[0] = game.SCREEN_WIDTH / 2 + 50;
    reusableButtonSpriteXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;

    System.out.println("movesOver / boardOver  - " + movesOver + "  /  " + boardOver);

    if (levelCleared) {
      reusableButtonSprite =
          new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("next")));
      // Buttons are placed one screen height above their final Y, starting off screen; the final Y
      // is kept in the XY arrays.
      reusableButtonSprite.setPosition(
          reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);

      reusableButtonIsnextButton = true;
      reusableButtonIsAddTimeButton = false;
      reusableButtonIsAddMovesButton = false;
      reusableButtonIsAddPowerButton = false;
    } else if (timeOver) {

      // The add-time and add-moves offers both need special item 0 enabled for the level and a
      // usable count above zero at the selected index, which is reset to 0 at the top of this
      // method.
      if (dm.getSpecialItemFlag(levelIdx)[0]
          && directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0) {
        reusableButtonSprite =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("addtime")));
        reusableButtonSprite.setPosition(
            reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
      } else {
        // With no reusable button, retry is centred alone: X is half the screen width minus half
        // its own width.
        retryXY[0] = game.SCREEN_WIDTH / 2 - (retrySprite.getWidth() / 2);
        retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;
      }

      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);
      reusableButtonIsnextButton = false;
      reusableButtonIsAddTimeButton = true;
      reusableButtonIsAddMovesButton = false;
      reusableButtonIsAddPowerButton = false;
    } else if (movesOver) {

      if (dm.getSpecialItemFlag(levelIdx)[0]
          && directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0) {
        reusableButtonSprite =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("addmove")));
        reusableButtonSprite.setPosition(
            reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
      } else {
        retryXY[0] = game.SCREEN_WIDTH / 2 - (retrySprite.getWidth() / 2);
        retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;
      }
      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);

      reusableButtonIsnextButton = false;
      reusableButtonIsAddTimeButton = false;
      reusableButtonIsAddMovesButton = true;
      reusableButtonIsAddPowerButton = false;
    } else if (boardOver) {

      // chooseSpecialItemForStatisticsScreen sets specialItemChosenForBoardOverIdx; -1 means no
      // power can be offered, and retry is then centred alone.
      chooseSpecialItemForStatisticsScreen();
      if (specialItemChosenForBoardOverIdx > -1) {
        reusableButtonSprite =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("addpower")));
        reusableButtonSprite.setPosition(
            reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
        reusableButtonIsnextButton = false;
        reusableButtonIsAddTimeButton = false;
        reusableButtonIsAddMovesButton = false;
        reusableButtonIsAddPowerButton = true;
      } else {
        retryXY[0] = game.SCREEN_WIDTH / 2 - (retrySprite.getWidth() / 2);
        retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;
      }
      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);
    }

    // Stars form an arc: the middle star sits 70 px higher (250 against 180) than the two side
    // stars.
    starsInStatisticsXY[0][0] =
        game.SCREEN_WIDTH / 2 - starDefaultSpriteLevelCleared[0].getWidth() * 2;
    starsInStatisticsXY[0][1] = game.SCREEN_HEIGHT / 2 + 180;
    starsInStatisticsXY[1][0] =
        game.SCREEN_WIDTH / 2 - starDefaultSpriteLevelCleared[0].getWidth() / 2;
    starsInStatisticsXY[1][1] = game.SCREEN_HEIGHT / 2 + 250;
    // The third star's X works out to half the screen width plus one star width, because *2/2
    // cancels.
    starsInStatisticsXY[2][0] =
        game.SCREEN_WIDTH / 2 + starDefaultSpriteLevelCleared[0].getWidth() * 2 / 2;
    starsInStatisticsXY[2][1] = game.SCREEN_HEIGHT / 2 + 180;

    goalStatisticsCoordinates = new float[totalGoals][2];
    goalStatusStatisticsCoordinates = new float[totalGoals][2];

    // Layouts exist only for 1 to 4 goals. Any other count leaves every goal coordinate at 0.
    if (totalGoals == 1) {
      goalStatisticsCoordinates[0][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      // Goal rows start above the retry button: its Y plus its height plus a 120 px gap for one or
      // two goals.
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 50 + 70;

      goalStatusStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
    } else if (totalGoals == 2) {
      goalStatisticsCoordinates[0][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 50 + 70;
      goalStatisticsCoordinates[1][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[1][1] = goalStatisticsCoordinates[0][1] + 50 + 120;

      goalStatusStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
      goalStatusStatisticsCoordinates[1][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[1][1] = goalStatisticsCoordinates[1][1];
    } else if (totalGoals == 3) {
      goalStatisticsCoordinates[0][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      // Three rows use a tighter 71 px start gap and 140 px row spacing (50 + 90), instead of 120
      // and 170 for one or two goals.
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 50 + 21;
      goalStatisticsCoordinates[1][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[1][1] = goalStatisticsCoordinates[0][1] + 50 + 90;
      goalStatisticsCoordinates[2][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[2][1] = goalStatisticsCoordinates[1][1] + 50 + 90;

      goalStatusStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
      goalStatusStatisticsCoordinates[1][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[1][1] = goalStatisticsCoordinates[1][1];
      goalStatusStatisticsCoordinates[2][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[2][1] = goalStatisticsCoordinates[2][1];
    } else if (totalGoals == 4) {
      // Four goals use a 2x2 grid. Slots 0 and 1 form the right column, 84 px right of centre.
      // Slots 2 and 3 form the left column, ending 189 px left of centre. Rows are 160 px apart.
      goalStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 84;
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 70 + 41;
      goalStatisticsCoordinates[1][0] = game.SCREEN_WIDTH / 2 + 84;
      goalStatisticsCoordinates[1][1] = goalStatisticsCoordinates[0][1] + 70 + 90;
      goalStatisticsCoordinates[2][0] =
          game.SCREEN_WIDTH / 2 - 189 - goalStatisticsSprite[2].getWidth();
      goalStatisticsCoordinates[2][1] = goalStatisticsCoordinates[0][1];
      goalStatisticsCoordinates[3][0] =
          game.SCREEN_WIDTH / 2 - 189 - goalStatisticsSprite[3].getWidth();
      goalStatisticsCoordinates[3][1] = goalStatisticsCoordinates[2][1] + 70 + 90;

      // In the grid each status mark sits 42 px right of its own icon instead of at a fixed
      // column.
      goalStatusStatisticsCoordinates[0][0] =
          goalStatisticsCoordinates[0][0] + goalStatisticsSprite[0].getWidth() + 42;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
      goalStatusStatisticsCoordinates[1][0] =
          goalStatisticsCoordinates[1][0] + goalStatisticsSprite[1].getWidth() + 42;
      goalStatusStatisticsCoordinates[1][1] = goalStatisticsCoordinates[1][1];
      goalStatusStatisticsCoordinates[2][0] =
          goalStatisticsCoordinates[2][0] + goalStatisticsSprite[2].getWidth() + 42;
      goalStatusStatisticsCoordinates[2][1] = goalStatisticsCoordinates[2][1];
      goalStatusStatisticsCoordinates[3][0] =
          goalStatisticsCoordinates[3][0] + goalStatisticsSprite[3].getWidth() + 42;
      goalStatusStatisticsCoordinates[3][1] = goalStatisticsCoordinates[3][1];
    }

    // The social row is centred using the first icon's region width, which assumes all icons are
    // that wide. The row starts three icon widths plus 17 px left of centre.
    socialButtonXY[0][0] =
        game.SCREEN_WIDTH / 2 - 17 - (socialIconSprite[0].getRegionWidth() * 3);
    // Icons are vertically centred on a line 100 px above the retry button's top edge.
    socialButtonXY[0][1] =
        retryXY[1] + retrySprite.getHeight() + 100 - (socialIconSprite[0].getHeight() / 2);

    int i = 1;
    // Each further icon is placed one first-icon width plus 35 px right of the previous one; this
    // runs once for each social icon after the first.
    while (i < socialIconSprite.length) {
      socialButtonXY[i][0] = socialButtonXY[i - 1][0] + socialIconSprite[0].getRegionWidth() + 35;
      socialButtonXY[i][1] =
          retryXY[1] + retrySprite.getHeight() + 100 - (socialIconSprite[i].getHeight() / 2);
      i++;
    }
  }

    /**
     * Picks at random one special item the player still holds, skipping the time, move and
     * stop-spawn counters. specialItemChosenForBoardOverIdx stays -1 when none qualifies.
     */
    private void chooseSpecialItemForStatisticsScreen()
    {
    	specialItemChosenForBoardOverIdx = -1;
    	List<Integer> idx = new ArrayList<Integer>();
    	for(int i = 0 ; i < totalSpecialItems ; i++)
    	{
    		// These three counter kinds are never offered here, even when their counts are above
    		// zero.
    		if(specialItemCounterKey[i].equals(game.TIME_COUNT) || specialItemCounterKey[i].equals(game.MOVE_COUNT) || specialItemCounterKey[i].equals(game.STOP_SPAWN_COUNT))continue;
    		if(directSpecialItemUsableCount[i] > 0)idx.add(i);
    	}
    	if(idx.size() > 0)
    	{
    		// Shuffling and taking the first entry gives each eligible index an equal chance. With
    		// three eligible items, each is chosen one time in three.
    		Collections.shuffle(idx);
    		specialItemChosenForBoardOverIdx = idx.get(0);
    	}
    	// With no eligible item the selection falls back to index 0. That slot may be one of the
    	// skipped counters or have a count of zero.
    	if(specialItemChosenForBoardOverIdx > -1)directSpecialItemSelectedIdx = specialItemChosenForBoardOverIdx;
    	else directSpecialItemSelectedIdx = 0;
    System.out.println(" directSpecialItemSelectedIdx : " + directSpecialItemSelectedIdx);
    }
    
    /**
     * Loads the pop-up atlas once. The null check keeps repeat calls from loading the atlas again
     * and replacing the sprites.
     */
    private void setupGameTextureForCommonBoard()
    {
    	if(popUpboardAtlas == null)
    	{
        	popUpboardAtlas = new TextureAtlas("data/startscreencommonpopupboard.pack");
        	popUpSprite = new Sprite(popUpboardAtlas.findRegion("popupboard"));
        	closeSpritePopUp = new Sprite(popUpboardAtlas.findRegion("close"));
        	// Needs popUpSprite and closeSpritePopUp, so it must run after they are created above.
        	setupGameTextureCommonBoardCoordinates();
    	}
    }
    /**
     * Places the close button inside the top-right corner of a pop-up centred on screen. closeXY
     * must already be allocated with at least two slots.
     */
    private void setupGameTextureCommonBoardCoordinates()
	{
		// Example: a width of 480, a board 400 wide and a close button 40 wide give 240 + 200 - 40
		// = 400.
		closeXY[0] = ((game.SCREEN_WIDTH/2) + (popUpSprite.getRegionWidth()/2)) - (closeSpritePopUp.getRegionWidth());
		closeXY[1] = ((game.SCREEN_HEIGHT/2) + (popUpSprite.getRegionHeight()/2)) - (closeSpritePopUp.getRegionHeight());
	}

    /**
     * Slides the help overlay down from one screen-height above its resting place, then moves the
     * model board and pink balls sideways into their final spots. Sprites that are animated later
     * start hidden.
     */
    private void setTimeLineTweenSequenceForHelpScreenDown()
    {
    	// Restarts the help demo from its first reel.
    	reelNumber = 0;
    	// Every sprite starts a full SCREEN_HEIGHT above its resting y, so the first tween group
    	// drops it by exactly that distance.
    	helpScreenSprite.setPosition(0, helpScreenSpriteXY[1] + game.SCREEN_HEIGHT);
    	helpScreenHowToPlaySprite.setPosition(helpScreenHowToPlaySpriteXY[0], helpScreenHowToPlaySpriteXY[1] + game.SCREEN_HEIGHT);
    	helpScreenNotesSprite.setPosition(helpScreenNotesSpriteXY[0], helpScreenNotesSpriteXY[1] + game.SCREEN_HEIGHT);
    	helpScreenGotItSprite.setPosition(helpScreenGotItSpriteXY[0], helpScreenGotItSpriteXY[1] + game.SCREEN_HEIGHT);
    	youtubeSprite.setPosition(youtubeSpriteXY[0], youtubeSpriteXY[1] + game.SCREEN_HEIGHT);
    	
    	// The model board first lands centred horizontally instead of at its stored x.
    	helpScreenModelSprite.setPosition((game.SCREEN_WIDTH/2) - (helpScreenModelSprite.getWidth()/2), helpScreenModelSpriteXY[1] + game.SCREEN_HEIGHT);
    	// newX is the gap between the stored x and the centred x. The pink balls are shifted by
    	// the same amount so they stay aligned with the board while it is centred. Example: a
    	// stored x of 100 and a centred x of 140 give newX = -40, so each ball starts 40 units
    	// right of its stored x.
    	float newX = (helpScreenModelSpriteXY[0]-((game.SCREEN_WIDTH/2) - (helpScreenModelSprite.getWidth()/2)));
    	
		// The loop covers every ball, but the tweens below only address indices 0 to 3, so at
		// least four balls are needed.
		for(int i = 0 ; i < helpScreenPinkBallSprite.length ; i++)
		{
			helpScreenPinkBallSprite[i].setPosition(helpScreenPinkBallSpriteXY[i][0]-newX, helpScreenPinkBallSpriteXY[i][1] + game.SCREEN_HEIGHT);
		}
		
    	helpScreenFingerSprite[0].setAlpha(0);
    	helpScreenFingerSprite[1].setAlpha(0);
    	helpScreenCellSelectedSprite.setAlpha(0);

    	helpScreenLineSprite[0].setAlpha(0);
    	helpScreenLineSprite[1].setAlpha(0);
    	helpScreenLineSprite[2].setAlpha(0);

    	helpScreenMagiStarSprite[0].setAlpha(0);
    	helpScreenMagiStarSprite[1].setAlpha(0);
    	helpScreenMagiStarSprite[2].setAlpha(0);
    	helpScreenMagiStarSprite[3].setAlpha(0);
    	helpScreenCellAllPathSprite.setAlpha(0);
    	
    	// Stops whatever is still running on this manager so an earlier slide cannot fight these
    	// tweens over the same sprites.
    	killTweenManagers(tweenManagerHelpScreen);
        Timeline helpScreenTimeLine = Timeline.createSequence();
        
        // tween type 3 moves the sprite's position
        helpScreenTimeLine.beginParallel();
        Tween t = Tween.to(helpScreenSprite, 3, 0.41f);
        // The overlay's x target is 0, not helpScreenSpriteXY[0]. This matches the 0 used when
        // positioning it above.
        t.target(0, helpScreenSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenHowToPlaySprite, 3, 0.41f);
        t.target(helpScreenHowToPlaySpriteXY[0], helpScreenHowToPlaySpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenNotesSprite, 3, 0.41f);
        t.target(helpScreenNotesSpriteXY[0], helpScreenNotesSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenGotItSprite, 3, 0.41f);
        t.target(helpScreenGotItSpriteXY[0], helpScreenGotItSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(youtubeSprite, 3, 0.41f);
        t.target(youtubeSpriteXY[0], youtubeSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        
        t = Tween.to(helpScreenModelSprite, 3, 0.41f);
        t.target((game.SCREEN_WIDTH/2) - (helpScreenModelSprite.getWidth()/2), helpScreenModelSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);

        t = Tween.to(helpScreenPinkBallSprite[0], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[0][0]-newX, helpScreenPinkBallSpriteXY[0][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[1], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[1][0]-newX, helpScreenPinkBallSpriteXY[1][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[2], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[2][0]-newX, helpScreenPinkBallSpriteXY[2][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[3], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[3][0]-newX, helpScreenPinkBallSpriteXY[3][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        helpScreenTimeLine.end();
        
        // After the drop settles, the board and balls pause briefly, then slide together from
        // centred to their stored x.
        helpScreenTimeLine.pushPause(0.5f);
        
        helpScreenTimeLine.beginParallel();
        t = Tween.to(helpScreenModelSprite, 3, 0.41f);
        t.target(helpScreenModelSpriteXY[0], helpScreenModelSpriteXY[1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
    	
        t = Tween.to(helpScreenPinkBallSprite[0], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[0][0], helpScreenPinkBallSpriteXY[0][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[1], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[1][0], helpScreenPinkBallSpriteXY[1][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[2], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[2][0], helpScreenPinkBallSpriteXY[2][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[3], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[3][0], helpScreenPinkBallSpriteXY[3][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
    	helpScreenTimeLine.end();

        
        // When the whole sequence ends, callbackHelpCome sets tweenMovieStart.
        helpScreenTimeLine.setCallback(callbackHelpCome);
        // fire when the timeline completes
        helpScreenTimeLine.setCallbackTriggers(TweenCallback.COMPLETE);
        helpScreenTimeLine.start(tweenManagerHelpScreen);
    }

    /**
     * Reverses the help overlay, raising every element by SCREEN_HEIGHT with Back.IN. The sprites
     * that were shown during the demo are hidden at once rather than animated out.
     */
    private void setTimeLineTweenSequenceForHelpScreenUp()
    {
    	// Kills the slide-in or demo tweens first. Otherwise they could keep pulling sprites back
    	// into view.
    	killTweenManagers(tweenManagerHelpScreen);
    	helpScreenMagiStarSprite[0].setAlpha(0);
    	helpScreenMagiStarSprite[1].setAlpha(0);
    	helpScreenMagiStarSprite[2].setAlpha(0);
    	helpScreenMagiStarSprite[3].setAlpha(0);
    	
    	helpScreenCellSelectedSprite.setAlpha(0);
    	
    	helpScreenFingerSprite[0].setAlpha(0);
    	helpScreenFingerSprite[1].setAlpha(0);
    	Timeline helpScreenTimeLine = Timeline.createSequence();
        
        helpScreenTimeLine.beginParallel();
        Tween tween = Tween.to(helpScreenSprite, 3, 0.41f);
        tween.target(helpScreenSpriteXY[0], helpScreenSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenHowToPlaySprite, 3, 0.41f);
        tween.target(helpScreenHowToPlaySpriteXY[0], helpScreenHowToPlaySpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenNotesSprite, 3, 0.41f);
        tween.target(helpScreenNotesSpriteXY[0], helpScreenNotesSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenGotItSprite, 3, 0.41f);
        tween.target(helpScreenGotItSpriteXY[0], helpScreenGotItSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(youtubeSprite, 3, 0.41f);
        tween.target(youtubeSpriteXY[0], youtubeSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenLineSprite[0], 3, 0.41f);
        tween.target(helpScreenLineSpriteXY[0][0], helpScreenLineSpriteXY[0][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenLineSprite[1], 3, 0.41f);
        tween.target(helpScreenLineSpriteXY[1][0], helpScreenLineSpriteXY[1][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenLineSprite[2], 3, 0.41f);
        tween.target(helpScreenLineSpriteXY[2][0], helpScreenLineSpriteXY[2][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        
        tween = Tween.to(helpScreenModelSprite, 3, 0.41f);
        tween.target(helpScreenModelSpriteXY[0], helpScreenModelSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
    	
        // The all-path highlight follows the board, offset 3.5 units on both axes, so it leaves
        // with the board.
        tween = Tween.to(helpScreenCellAllPathSprite, 3, 0.41f);
        tween.target(helpScreenModelSpriteXY[0]+3.5f, helpScreenModelSpriteXY[1]+3.5f+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
    	
        tween = Tween.to(helpScreenPinkBallSprite[0], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[0][0], helpScreenPinkBallSpriteXY[0][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenPinkBallSprite[1], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[1][0], helpScreenPinkBallSpriteXY[1][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenPinkBallSprite[2], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[2][0], helpScreenPinkBallSpriteXY[2][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenPinkBallSprite[3], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[3][0], helpScreenPinkBallSpriteXY[3][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
    	helpScreenTimeLine.end();

        
        helpScreenTimeLine.setCallback(callbackSettingHelpBack);
        // Completion only, so helpPressed is cleared once the overlay is fully off
        // screen.
        helpScreenTimeLine.setCallbackTriggers(TweenCallback.COMPLETE);
        helpScreenTimeLine.start(tweenManagerHelpScreen);
    }

	/**
	 * Slides the settings pop-up and its parts in from above. Every sprite first starts exactly
	 * one SCREEN_HEIGHT above its resting spot, so all parts keep their layout while they drop in
	 * together. setTimeLineTweenSequenceForSettingPopUpUp sends them back by the same offset.
	 */
	private void setTimeLineTweenSequenceForSettingPopUpDown() {

		// SET XY 
		popUpSprite.setPosition(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2,
				game.SCREEN_HEIGHT);

		closeSpritePopUp
		.setPosition(game.SCREEN_WIDTH / 2 + popUpSprite.getRegionWidth()/2 - closeSpritePopUp.getRegionWidth(),
				game.SCREEN_HEIGHT + popUpSprite.getRegionHeight() + closeSpritePopUp.getRegionHeight());

		setting.setPosition(game.SCREEN_WIDTH / 2 - setting.getWidth() / 2,
				game.SCREEN_HEIGHT + game.SCREEN_HEIGHT / 2 + popUpSprite.getWidth() / 2 - 150);

		notificationSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY - gapY + game.SCREEN_HEIGHT);

		musicSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY + gapY + game.SCREEN_HEIGHT);

		soundSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY + game.SCREEN_HEIGHT);

		okSprite.setPosition(okXY[0], okXY[1] + game.SCREEN_HEIGHT);

		soundToggleSprite.setPosition(soundToggleButtonX, game.SCREEN_HEIGHT + soundToggleButtonY);

		musicToggleSprite.setPosition(musicToggleButtonX, game.SCREEN_HEIGHT + musicToggleButtonY);

		notificationToggleSprite.setPosition(notificationToggleButtonX, game.SCREEN_HEIGHT+ notificationToggleButtonY);

		/* BRING THE TABLE INTO GAME */
		Timeline tl = Timeline.createSequence();

		// All ten tweens run in parallel with the same 0.41 s duration. The pop-up and its
		// contents therefore land together; changing one duration would let parts drift apart
		// while moving.
		tl.beginParallel();

		// tween type 3 moves the sprite to the given x, y
		Tween popUpTween = Tween.to(popUpSprite, 3, .41f);
		popUpTween.target(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2,
				game.SCREEN_HEIGHT /2 - popUpSprite.getHeight()/2);
		// Back.OUT overshoots the target slightly and settles back, which gives the drop its
		// bounce.
		popUpTween.ease(Back.OUT);
		tl.push(popUpTween);

		Tween closeTween = Tween.to(closeSpritePopUp, 3, .41f);
		closeTween.target(closeXY[0], closeXY[1]);
		closeTween.ease(Back.OUT);
		tl.push(closeTween);

		Tween settingTween = Tween.to(setting, 3, .41f);
		settingTween.target(game.SCREEN_WIDTH / 2 - setting.getWidth() / 2,
				game.SCREEN_HEIGHT / 2 + popUpSprite.getWidth() / 2 - 150);
		settingTween.ease(Back.OUT);
		tl.push(settingTween);

		Tween musicSettingTween = Tween.to(musicSetting, 3, .41f);
		musicSettingTween.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY + gapY);
		musicSettingTween.ease(Back.OUT);
		tl.push(musicSettingTween);

		Tween soundSettingTween = Tween.to(soundSetting, 3, .41f);
		soundSettingTween.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY);
		soundSettingTween.ease(Back.OUT);
		tl.push(soundSettingTween);
		
		Tween notificationSettingTween = Tween.to(notificationSetting, 3, .41f);
		notificationSettingTween.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY - gapY);
		notificationSettingTween.ease(Back.OUT);
		tl.push(notificationSettingTween);

		Tween musicToggleTween = Tween.to(musicToggleSprite, 3, .41f);
		musicToggleTween.target(musicToggleButtonX, musicToggleButtonY);
		musicToggleTween.ease(Back.OUT);
		tl.push(musicToggleTween);

		Tween soundToggleTween = Tween.to(soundToggleSprite, 3, .41f);
		soundToggleTween.target(soundToggleButtonX, soundToggleButtonY);
		soundToggleTween.ease(Back.OUT);
		tl.push(soundToggleTween);

		Tween notificationToggleTween = Tween.to(notificationToggleSprite, 3, .41f);
		notificationToggleTween.target(notificationToggleButtonX, notificationToggleButtonY);
		notificationToggleTween.ease(Back.OUT);
		tl.push(notificationToggleTween);

		Tween okTween = Tween.to(okSprite, 3, .41f);
		okTween.target(okXY[0], okXY[1]);
		okTween.ease(Back.OUT);
		tl.push(okTween);
		tl.end();

		// This callback does nothing, so completing the slide-in changes no state.
		tl.setCallback(callbackSettingPopUpDown);
		tl.setCallbackTriggers(TweenCallback.COMPLETE);		
		tl.start(tweenManagerPopUpBoard);
	}

	/**
	 * Sends the settings pop-up back above the screen. Back.IN pulls back first and then
	 * accelerates out.
	 */
	private void setTimeLineTweenSequenceForSettingPopUpUp() {

		/* SEND THE TABLE BACK TO THE TOP OF GAME */
		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		Tween popUpTween = Tween.to(popUpSprite, 3, .41f);
		popUpTween.target(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2,
				game.SCREEN_HEIGHT);
		popUpTween.ease(Back.IN);
		timeLine.push(popUpTween);

		Tween closeTween = Tween.to(closeSpritePopUp, 3, .41f);
		closeTween.target(game.SCREEN_WIDTH / 2 + popUpSprite.getRegionWidth()/2 - closeSpritePopUp.getRegionWidth(),
				game.SCREEN_HEIGHT + popUpSprite.getRegionHeight() + closeSpritePopUp.getRegionHeight());
		closeTween.ease(Back.IN);
		timeLine.push(closeTween);

		Tween settingTween = Tween.to(setting, 3, .41f);
		settingTween.target(game.SCREEN_WIDTH / 2 - setting.getWidth() / 2,
				game.SCREEN_HEIGHT / 2 + popUpSprite.getWidth() / 2 - 150
				+ game.SCREEN_HEIGHT);
		settingTween.ease(Back.IN);
		timeLine.push(settingTween);

		Tween musicSettingTween = Tween.to(musicSetting, 3, .41f);
		musicSettingTween.target(
				camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), 
				iconY
				+ gapY + game.SCREEN_HEIGHT);	
		musicSettingTween.ease(Back.IN);
		timeLine.push(musicSettingTween);

		Tween soundSettingTween = Tween.to(soundSetting, 3, .41f);
		soundSettingTween.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY + game.SCREEN_HEIGHT);
		soundSettingTween.ease(Back.IN);
		timeLine.push(soundSettingTween);

		Tween notificationSettingTween = Tween.to(notificationSetting, 3, .41f);
		notificationSettingTween.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY - gapY
				+ game.SCREEN_HEIGHT);	
		notificationSettingTween.ease(Back.IN);
		timeLine.push(notificationSettingTween);

		Tween musicToggleTween = Tween.to(musicToggleSprite, 3, .41f);
		musicToggleTween.target(musicToggleButtonX, musicToggleButtonY
				+ game.SCREEN_HEIGHT);
		musicToggleTween.ease(Back.IN);
		timeLine.push(musicToggleTween);

		Tween soundToggleTween = Tween.to(soundToggleSprite, 3, .41f);
		soundToggleTween.target(soundToggleButtonX, soundToggleButtonY
				+ game.SCREEN_HEIGHT);
		soundToggleTween.ease(Back.IN);
		timeLine.push(soundToggleTween);

		Tween notificationToggleTween = Tween.to(notificationToggleSprite, 3, .41f);
		notificationToggleTween.target(notificationToggleButtonX, notificationToggleButtonY
				+ game.SCREEN_HEIGHT);
		notificationToggleTween.ease(Back.IN);
		timeLine.push(notificationToggleTween);

		Tween okTween = Tween.to(okSprite, 3, .41f);
		okTween.target(okXY[0], okXY[1] +  game.SCREEN_HEIGHT);
		okTween.ease(Back.IN);
		timeLine.push(okTween);
		timeLine.end();

		// The completion callback clears settingPressed, so it stays true for the full 0.41 s exit
		// and is cleared only once every part has left.
		timeLine.setCallback(callbackSettingPopUpBack);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerPopUpBoard);
	}


	/**
	 * @procedure : fade in --> scale down --> move to its place in the score table.
	 * Only when withCallback is set, a callback signifies the completion of this tween.
	 */
	private void setTimeLineTweenSequenceForActualStar(boolean withCallback, int idx) {

		starActualSpriteStatistics[idx].setPosition(game.SCREEN_WIDTH / 2,
				game.SCREEN_HEIGHT / 2);
		starActualSpriteStatistics[idx].setScale(10f);
		starActualSpriteStatistics[idx].setAlpha(0f);

		if (withCallback) {
			Timeline timeLine = Timeline.createSequence();			
			// The staggered pause makes stars appear one after another instead of all at once.
			timeLine.pushPause(starStatisticsPauseTime);

			timeLine.beginParallel();
			Tween fadeTween = Tween.to(starActualSpriteStatistics[idx], 8, .05f);
			fadeTween.target(1f);
			timeLine.push(fadeTween);

			Tween scaleTween = Tween.to(starActualSpriteStatistics[idx], 4, .18f);
			scaleTween.target(1.0f, 1.0f);
			scaleTween.ease(Linear.INOUT);
			timeLine.push(scaleTween);

			Tween moveTween = Tween.to(starActualSpriteStatistics[idx], 3, .18f);
			moveTween.target(starsInStatisticsXY[idx][0],
					starsInStatisticsXY[idx][1]);
			moveTween.ease(Linear.INOUT);
			timeLine.push(moveTween);

			//parallel end
			timeLine.end();

			// The trailing pause grows along with the stagger, so the completion flag is raised
			// well after the last star has settled.
			timeLine.pushPause(starStatisticsPauseTime + .41f);

			timeLine.setCallback(callBackForActualStar);
			timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
			timeLine.start(tweenManagerForActualStar);
		} else {
			Timeline timeLine = Timeline.createSequence();			
			timeLine.pushPause(starStatisticsPauseTime);

			timeLine.beginParallel();
			Tween fadeTween = Tween.to(starActualSpriteStatistics[idx], 8, .05f);
			fadeTween.target(1f);
			timeLine.push(fadeTween);

			Tween scaleTween = Tween.to(starActualSpriteStatistics[idx], 4, .18f);
			scaleTween.target(1.0f, 1.0f);
			scaleTween.ease(Linear.INOUT);
			timeLine.push(scaleTween);

			Tween moveTween = Tween.to(starActualSpriteStatistics[idx], 3, .18f);
			moveTween.target(starsInStatisticsXY[idx][0],
					starsInStatisticsXY[idx][1]);
			moveTween.ease(Linear.INOUT);
			timeLine.push(moveTween);

			//parallel end
			timeLine.end();
			timeLine.start(tweenManagerForActualStar);
		}
		// Each call adds 0.1 s, so consecutive stars start 0.1 s apart. With a starting value of
		// 0, the third call waits 0.2 s. This method never resets the value, so it keeps growing
		// across calls.
		starStatisticsPauseTime += 0.1f;
	}

	/**
	 * @procedure : fade in --> scale to achieve desired size --> reach its place on the star board.
	 * put a callback signifying the completion of this tween.
	 */
	private void setTimeLineTweenSequenceForLevelStar(int idx) {
		// start position and size
		game.starSpriteEnabled[idx].setPosition(game.SCREEN_WIDTH / 2,
				cellManager.getTopBorderRowCoordinates() + 90f);
		game.starSpriteEnabled[idx].setScale(5.4f);
		game.starSpriteEnabled[idx].setAlpha(0f);

		Timeline timeLine = Timeline.createSequence();

		timeLine.beginParallel();
		Tween fadeTween = Tween.to(game.starSpriteEnabled[idx], 8, .75f);
		fadeTween.target(1f);
		timeLine.push(fadeTween);

		Tween scaleTween = Tween.to(game.starSpriteEnabled[idx], 4, .7f);
		scaleTween.target(1.0f, 1.0f);
		scaleTween.ease(Linear.INOUT);
		timeLine.push(scaleTween);

		Tween moveTween = Tween.to(game.starSpriteEnabled[idx], 3, .7f);
		moveTween.target(starXY[idx][0],
				starXY[idx][1]);
		moveTween.ease(Linear.INOUT);
		timeLine.push(moveTween);

		//parallel end
		timeLine.end();		
		// The extra 0.7 s pause delays callBackForLevelStar, so the flag turns true about 1.45 s
		// after the start.
		timeLine.pushPause(.7f);	

		timeLine.setCallback(callBackForLevelStar);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerLevelStar);
	}

	/**
	 * @procedure : the twinkle star alternately grows in and fades out while rotating.
	 * put a callback signifying the completion of this tween.
	 */
	private void twinkleTween() {

		if(!twinkleHalfDone) {
			Timeline timeLine = Timeline.createSequence();

			// start alpha, rotation and size
			Tween alphaStart = Tween.set(twinkleSprite, 8);
			alphaStart.target(0.0f);
			timeLine.push(alphaStart);

			Tween rotationStart = Tween.set(twinkleSprite, 7);
			rotationStart.target(0.0f);
			timeLine.push(rotationStart);	

			Tween scaleStart = Tween.set(twinkleSprite, 4);
			scaleStart.target(.10f, .10f);
			timeLine.push(scaleStart);	

			// star appears bright and energetic
			timeLine.beginParallel();

			Tween alphaTween = Tween.to(twinkleSprite, 8, 2.5f);
			alphaTween.target(0.9f);
			timeLine.push(alphaTween);

			// rotation
			Tween rotationTween = Tween.to(twinkleSprite, 7, 2.5f);
			rotationTween.target(360.0f);
			timeLine.push(rotationTween);	

			// scaling
			Tween scaleTween = Tween.to(twinkleSprite, 4, 2.5f);
			// This is relative: the scale goes from 0.10 to 1.10 over 2.5 s.
			scaleTween.targetRelative(1.0f, 1.0f);
			timeLine.push(scaleTween);

			// --- parallel end
			timeLine.setCallback(callBackForTwinkleStar);
			timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
			timeLine.end();

			timeLine.start(tweenManagerForTwinkleStar);
			
			twinkleHalfDone = true;
		} else {
			Timeline timeLine = Timeline.createSequence();

			// star fades out
			timeLine.beginParallel();

			Tween alphaTween = Tween.to(twinkleSprite, 8, 2.5f);
			alphaTween.target(0.f);
			timeLine.push(alphaTween);

			// rotation
			Tween rotationTween = Tween.to(twinkleSprite, 7, 2.5f);
			// Rotation continues from 360 to 720, so the second half spins another full turn
			// rather than reversing.
			rotationTween.target(720.0f);
			timeLine.push(rotationTween);	

			// scaling
			Tween scaleTween = Tween.to(twinkleSprite, 4, 2.5f);
			// A relative change of zero leaves the scale at its current value during the fade-out.
			scaleTween.targetRelative(0.0f, 0.0f);
			timeLine.push(scaleTween);

			// --- parallel end
			timeLine.setCallback(callBackForTwinkleStar);
			timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
			timeLine.end();

			timeLine.start(tweenManagerForTwinkleStar);
			
			twinkleHalfDone = false;
		}
	}

	/**
	 * Makes the selected special item orbit the screen centre forever. The old orbit is killed
	 * first so that repeated calls never stack several infinite timelines on the same manager.
	 */
	private void setTimeLineTweenSequenceForSpecialPower() {

		killTweenManagers(tweenManagerSpecialItem);

		// define the orbiting transversal
		float[][] orbitingPath;
		{
			// The radius is half the sprite width. With a width of 100 on a 480x800 screen, r is
			// 50, and the path runs through (190,400), (240,450), (290,400), (240,350) and back to
			// (190,400).
			float r = directSpecialItemSprite[directSpecialItemSelectedIdx].getWidth() * 0.5f;
			orbitingPath = new float[4][];
			orbitingPath[0] = new float[] {game.SCREEN_WIDTH / 2 - r, game.SCREEN_HEIGHT / 2};
			orbitingPath[1] = new float[] {game.SCREEN_WIDTH / 2, game.SCREEN_HEIGHT / 2 + r};
			orbitingPath[2] = new float[] {game.SCREEN_WIDTH / 2 + r, game.SCREEN_HEIGHT / 2};
			orbitingPath[3] = new float[] {game.SCREEN_WIDTH / 2, game.SCREEN_HEIGHT / 2 - r};
		}		

		// initial position on the circumference of circle
		directSpecialItemSprite[directSpecialItemSelectedIdx].setPosition(orbitingPath[0][0], orbitingPath[0][1]);

		Timeline timeLine = Timeline.createSequence();

		timeLine.beginParallel();

		//orbiting with the given transversal path defined above
		Tween orbitTween = Tween.to(directSpecialItemSprite[directSpecialItemSelectedIdx], 3, 3.0f);
		// The waypoints run left, top, right, bottom and the target is the left point again, so
		// the Catmull-Rom path closes into a loop of four equal segments that ends where it began.
		orbitTween.waypoint(orbitingPath[1][0], orbitingPath[1][1]);
		orbitTween.waypoint(orbitingPath[2][0], orbitingPath[2][1]);
		orbitTween.waypoint(orbitingPath[3][0], orbitingPath[3][1]);

		orbitTween.target(orbitingPath[0][0], orbitingPath[0][1]);
		orbitTween.ease(Linear.INOUT);
		orbitTween.path(TweenPaths.catmullRom);

		timeLine.push(orbitTween);

		// The repeat is infinite with no delay. Only killing tweenManagerSpecialItem stops it.
		timeLine.repeat(Tween.INFINITY, 0f);
		timeLine.end();
		timeLine.start(tweenManagerSpecialItem);
	}

	/**
	 * Kills the tweens of every tween manager of this screen.
	 */
	private void killTweens() {
		killTweenManagers(tweenManagerRewardedVideo);
		killTweenManagers(tweenManagerRewardGemNotification);
		killTweenManagers(tweenManagerIcon);
		killTweenManagers(tweenManagerPauseFunctionBoard);
		killTweenManagers(tweenManagerInstructionBoard);
		killTweenManagers(tweenManagerPopUpBoard);
		killTweenManagers(tweenManagerButton);
		killTweenManagers(tweenManagerSocialButtonContinuous);
		killTweenManagers(tweenManagerForActualStar);
		killTweenManagers(tweenManagerForTwinkleStar);
		killTweenManagers(tweenManagerLevelStar);
		killTweenManagers(tweenManagerMagicStars);
		killTweenManagers(tweenManagerStopSpawn);
		killTweenManagers(tweenManagerFlash);
		killTweenManagers(tweenManagerSpecialItem);
		killTweenManagers(tweenManagerDeal);
		killTweenManagers(tweenManagerSpecialPowerOver);
		killTweenManagers(tweenManagerStore);
		killTweenManagers(tweenManagerIconLock);
		killTweenManagers(tweenManagerComplimentGemScreen);
	}

	private void killTweenManagers(TweenManager tweenManager) {
		// The null check makes this a no-op for a manager that was never set.
		if(tweenManager != null) {
			tweenManager.killAll();
		}
	}

    // tween type 3 moves a sprite's position, tween type 4 scales it
    private void setupTweenForIcon() {

        // Starts the pause button just past the right screen edge so the tween slides it in to its
        // resting spot; the callback sets iconTweenPauseButtonCompleted once it arrives.
        game.pauseSprite.setPosition (game.SCREEN_WIDTH, pauseY);
        Tween tween = Tween.to(game.pauseSprite , 3 , 1f);
        tween.target(pauseX, pauseY);
        tween.ease(Quint.OUT);
        tween.setCallback (callbackPause);
        tween.setCallbackTriggers (TweenCallback.COMPLETE);
        tween.start(tweenManagerIcon);

        // Level label and number start at the top edge and drop in together after a 1 second
        // pause, overshooting slightly because of Back.OUT.
        game.levelSprite.setPosition(levelX, game.SCREEN_HEIGHT);
        levelNumberSprite.setPosition(levelNumberX, game.SCREEN_HEIGHT);
        tween = Tween.to(game.levelSprite, 3, 1.5f);

        Timeline timeLineIcons = Timeline.createSequence();
        timeLineIcons.pushPause(1f);
        timeLineIcons.beginParallel();
        tween.target(levelX, levelY);
        tween.ease(Back.OUT);
        timeLineIcons.push(tween);
        // This tween is pushed into the same parallel block as the level label tween, so both move
        // in step and land at the same moment.
        Tween levelNumberTween = Tween.to(levelNumberSprite, 3, 1.5f);
        levelNumberTween.target(levelNumberX, levelNumberY);
        levelNumberTween.ease(Back.OUT);
        timeLineIcons.push(levelNumberTween);
        timeLineIcons.end();
        timeLineIcons.start(tweenManagerIcon);

        float pauseTime = 1f;

        // Index i walks starXY alongside game.starSpriteDisabled, so starXY needs at least one row
        // per disabled star sprite.
        int i = 0;
        for(Sprite sprite: game.starSpriteDisabled) {
            sprite.setPosition(starXY[i][0] , starXY[i][1]);
            // Scale starts at zero so the star grows from nothing; every star uses the same
            // pauseTime of 1 second, so they all grow at once.
            sprite.setScale(0);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(sprite , 4 , 3f);
            tween.target(1f, 1f);
            tween.ease(Back.OUT);
            timeLineIcons.push(tween);
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);

            i++;

        } // end of for loop

        // score sprite is always displayed

        game.scoreSprite.setPosition(-game.scoreSprite.getRegionWidth(), game.SCREEN_HEIGHT - gap - game.scoreSprite.getRegionHeight());
        // The score sprite slides in from the left after 0.75 seconds, a little ahead of the
        // goals, and ends gap pixels from the left and top edges.
        timeLineIcons = Timeline.createSequence();
        timeLineIcons.pushPause(0.75f);
        timeLineIcons.beginParallel();
        tween = Tween.to(game.scoreSprite, 3, 1.25f);
        tween.target(gap,game.SCREEN_HEIGHT - gap - game.scoreSprite.getRegionHeight());
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        timeLineIcons.end();
        timeLineIcons.start(tweenManagerIcon);

        // Goal slots fill goalCoordinates in a fixed order: score, square, rectangle, plus, cross,
        // toy. i moves on only when a goal is active, so each active goal takes the next free row,
        // and goalCoordinates needs one row per active goal.
        i=0;
        if(goalScore == true) {
            game.goalSprite.setPosition(-game.goalSprite.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.goalSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            // Each active goal starts 0.25 seconds after the one before it. For example, with
            // score and square active, score starts at 1.0 seconds and square at 1.25 seconds,
            // leaving pauseTime at 1.5.
            pauseTime += 0.25f;
        }

        if(goalSquare == true) {
            // The left fitting sprite starts at the bar base's negative width, not its own, so
            // both slide in from the same offset and reach the same target together.
            game.barBaseSpriteSquare.setPosition(-game.barBaseSpriteSquare.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingSquareSprite.setPosition(-game.barBaseSpriteSquare.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteSquare, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingSquareSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalRectangle == true) {
            game.barBaseSpriteRectangle.setPosition(-game.barBaseSpriteRectangle.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingRectangleSprite.setPosition(-game.barBaseSpriteRectangle.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteRectangle, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingRectangleSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalPlus == true) {
            game.barBaseSpritePlus.setPosition(-game.barBaseSpritePlus.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingPlusSprite.setPosition(-game.barBaseSpritePlus.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpritePlus, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingPlusSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalCross == true) {
            game.barBaseSpriteCross.setPosition(-game.barBaseSpriteCross.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingCrossSprite.setPosition(-game.barBaseSpriteCross.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteCross, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingCrossSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalToy == true) {
            game.barBaseSpriteToy.setPosition(-game.barBaseSpriteToy.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingToySprite.setPosition(-game.barBaseSpriteToy.getRegionWidth(), goalCoordinates[i][1]);
            // The toy's goal slot position is passed to the ball manager before the slide-in, so
            // the manager gets the final position, not the off-screen start.
            ballManager.setToyDestXY(goalCoordinates[i][0], goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteToy, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingToySprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            // The toy is the last goal in the order, so i is not advanced here.
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        // Moves counter, its fitting and the progress bar start past the right edge and slide in
        // from the right.
        movesTimesSprite.setPosition(game.SCREEN_WIDTH, movesY);
        movesTimesLeftFittingSprite.setPosition(game.SCREEN_WIDTH, movesTimesLeftFittingY);
        // The progress bar keeps a fixed offset of 7 + 35 pixels from its fitting's x, and sits 30
        // + gap + 5.6 pixels above the top border row. The tween target repeats the same offsets,
        // so changing one without the other makes the bar jump when the tween starts.
        progressBarMovesTimesSprite.setPosition(game.SCREEN_WIDTH + 7.0f + 35.0f,
                cellManager.getTopBorderRowCoordinates() + 30.0f + gap + 5.6f );
        game.gemSprite.setPosition(-game.gemSprite.getRegionWidth(), 0);
        // Special item icons use pauseTime minus 0.25, so they start together with the last goal.
        // If no goal is active, that pause is 0.75 seconds.
        for(i=0; i< iconBaseSpecialItemSprite.length; i++) {
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime - 0.25f);
            timeLineIcons.beginParallel();
            tween = Tween.to(iconBaseSpecialItemSprite[i], 3, 1.25f);
            tween.target(iconBaseSpecialItemSpriteXY[i][0],iconBaseSpecialItemSpriteXY[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
        }
        // Gem, moves counter, moves fitting and progress bar move in one parallel block, so they
        // all start and land at the same time.
        timeLineIcons = Timeline.createSequence();
        timeLineIcons.pushPause(pauseTime - 0.25f);
        timeLineIcons.beginParallel();
        tween = Tween.to(game.gemSprite, 3, 1.25f);
        tween.target(gemXY[0],gemXY[1]);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        tween = Tween.to(movesTimesSprite, 3, 1.25f);
        tween.target(movesX, movesY);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        tween = Tween.to(movesTimesLeftFittingSprite, 3, 1.25f);
        tween.target(movesTimesLeftFittingX, movesTimesLeftFittingY);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        tween = Tween.to(progressBarMovesTimesSprite, 3, 1.25f);
        tween.target(movesTimesLeftFittingX + 7.0f + 35.0f,
                cellManager.getTopBorderRowCoordinates() + 30.0f + gap + 5.6f);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        timeLineIcons.end();
        timeLineIcons.start(tweenManagerIcon);

    }// end of setupTweenForIcon()

    /**
     * The flag is set before the tween is built, so a later check of it sees the board setup as
     * done while the animation is still running.
     */
    private void setupTweenForGameBoard() {
        tweenSetupDoneForGameBoard = true;

        game.gameBoardSprite.setPosition(gameBoardX, gameBoardY);
        // The board starts with zero vertical scale and opens up to full height after 1.1 seconds.
        game.gameBoardSprite.setScale(1f, 0);
        Timeline timeLineIconsScale = Timeline.createSequence();
        timeLineIconsScale.pushPause(1.1f);
        timeLineIconsScale.beginParallel();
        Tween tween = Tween.to(game.gameBoardSprite, 4, 0.75f);
        tween.target(1f, 1f);
        tween.ease(TweenEquations.easeOutCirc);
        timeLineIconsScale.push(tween);
        timeLineIconsScale.end();


        // The callback is on the timeline, not the inner tween, so iconTweenCompleted is set only
        // after the pause and the scale-up have both finished.
        timeLineIconsScale.setCallback (callbackIcon);
        timeLineIconsScale.setCallbackTriggers (TweenCallback.COMPLETE);
        timeLineIconsScale.start(tweenManagerIcon);

    }// end of setupTweenForGameBoard()

    /**
     * flush writes the values to storage; without it the toggles may not survive a restart.
     */
    private void saveSettingState() {

            prefs.putBoolean("musicToggle", musicToggle);
            prefs.putBoolean("soundToggle", soundToggle );
            prefs.putBoolean("notificationToggle", notificationToggle);
            prefs.flush();
    }

    /**
     * Keys must match those in saveSettingState. A key that was never saved reads as false, so
     * music, sound and notifications start off on a first run.
     */
    public void getSettingState() {

        musicToggle     = prefs.getBoolean("musicToggle");
        soundToggle     = prefs.getBoolean("soundToggle" );
        notificationToggle = prefs.getBoolean("notificationToggle");

    } // end of getSettingState()

    /**
     * The sound play helpers do nothing while soundToggle is false.
     */
    private void playClickSound() {
        if(soundToggle)
            game.clickSound.play();
    }

    private void playGameBoardSound() {
        if(soundToggle)
            game.gameBoardSound.play();
    }

    private void playGoalComingSound() {
        if(soundToggle)
            game.goalComingSound.play();
    }

    private void playStarSettledSound() {
        if(soundToggle)
            game.starSettledSound.play();
    }

    private void setInstructionBoardCoordinates( ) {

        // The proceed button is centred on the instruction board's width and placed proceedYMargin
        // above the bottom border row. For example, a 400 wide board and a 100 wide button give x
        // = 150.
        proceedSpriteXY[0] = instructionBoardSprite.getWidth()/2 - proceedSprite.getWidth()/2;
        proceedSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + proceedYMargin;

        // The help sprite shares the proceed button's y and sits at a fixed x of 30.
        instructionBoardHelpSpriteXY[0] = 30f;
        instructionBoardHelpSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + proceedYMargin;

    }

	/**
	 * Slides the instruction board in from off-screen left. Every part starts one board width left
	 * of its rest spot and tweens there over 0.41 s. The board itself rests at x = 0.
	 */
	private void setTimeLineTweenSequenceForInstructionBoardDown() {

		// Cleared here and set again only by callbackInstructionDown. Automatic help therefore
		// waits until the slide has finished and the 0.75 s pause has passed.
		readyToShowAutomaticHelp = false;

		// The off-screen start x equals minus the board width, so the board's right edge sits
		// exactly at the screen's left edge.
		instructionBoardSprite.setPosition(
				-instructionBoardSprite.getWidth(),
				cellManager.getBottomBorderRowCoordinates());

		// The heading's start x is its centred rest x minus one board width. For example, a 600
		// wide board with a 200 wide heading starts at -600 + 300 - 100 = -400 and rests at 200.
		instructionBoardHeadingSprite
				.setPosition(
						-instructionBoardSprite.getWidth()
								+ instructionBoardSprite.getWidth() / 2
								- instructionBoardHeadingSprite
										.getWidth() / 2,
						cellManager.getTopBorderRowCoordinates()
								- 70);

		proceedSprite.setPosition(proceedSpriteXY[0]
				- instructionBoardSprite.getWidth(),
				cellManager.getBottomBorderRowCoordinates()
						+ proceedYMargin);

		instructionBoardHelpSprite.setPosition(
				instructionBoardHelpSpriteXY[0]
						- instructionBoardSprite.getWidth(),
				cellManager.getBottomBorderRowCoordinates()
						+ proceedYMargin);

		// Board, heading, proceed and help move in parallel. The pause is appended after the
		// parallel block, so the callback fires 0.41 + 0.75 s after start.
		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		// tween type 3 animates the x/y position
		Tween instructionBoardTween = Tween.to(
				instructionBoardSprite,
				3, 0.41f);
		instructionBoardTween.target(0,
				cellManager.getBottomBorderRowCoordinates());
		instructionBoardTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardTween);

		Tween instructionBoardHeadingTween = Tween
				.to(instructionBoardHeadingSprite,
						3, 0.41f);
		instructionBoardHeadingTween.target(
				instructionBoardSprite.getWidth() / 2
						- instructionBoardHeadingSprite.getWidth()
						/ 2,
				cellManager.getTopBorderRowCoordinates() - 70

		);
		instructionBoardHeadingTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardHeadingTween);

		Tween instructionBoardProceedTween = Tween.to(
				proceedSprite, 3,
				0.41f);
		instructionBoardProceedTween.target(
				proceedSpriteXY[0], proceedSpriteXY[1]);
		instructionBoardProceedTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardProceedTween);

		Tween helpTween = Tween.to(instructionBoardHelpSprite,
				3, 0.41f);
		helpTween.target(instructionBoardHelpSpriteXY[0],
				instructionBoardHelpSpriteXY[1]);
		helpTween.ease(Quint.INOUT);
		timeLine.push(helpTween);

		timeLine.end();

		timeLine.pushPause(0.75f);

		// The callback sits only on this timeline. The goal and symbol timelines below are
		// separate, so completion does not wait for them. They use the same 0.41 s length, so they
		// finish together visually.
		timeLine.setCallback(callbackInstructionDown);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerInstructionBoard);

		// totalGoals must not exceed the length of the goal and symbol sprite arrays or of their
		// coordinate arrays. Zero goals simply skips this loop.
		for (int index = 0; index < totalGoals; index++) {
			instructionBoardGoalSprite[index]
					.setPosition(-instructionBoardSprite
							.getWidth()
							+ instructionBoardGoalSpriteXY[index][0],
							instructionBoardGoalSpriteXY[index][1]);

			instructionBoardSymbolSprite[index]
					.setPosition(
							instructionBoardSymbolSpriteXY[index][0]
									- instructionBoardSprite
											.getWidth(),
							instructionBoardSymbolSpriteXY[index][1]);

			// Each goal gets its own timeline on the same manager, so all goal pairs animate
			// alongside the board.
			timeLine = Timeline.createSequence();
			timeLine.beginParallel();

			Tween goalTween = Tween.to(
					instructionBoardGoalSprite[index],
					3, 0.41f);
			goalTween.target(
					instructionBoardGoalSpriteXY[index][0],
					instructionBoardGoalSpriteXY[index][1]);

			goalTween.ease(Quint.INOUT);
			timeLine.push(goalTween);

			Tween symbolTween = Tween.to(
					instructionBoardSymbolSprite[index],
					3, 0.41f);
			symbolTween
					.target(instructionBoardSymbolSpriteXY[index][0],
							instructionBoardSymbolSpriteXY[index][1]);

			symbolTween.ease(Quint.INOUT);
			timeLine.push(symbolTween);

			timeLine.end();
			timeLine.start(tweenManagerInstructionBoard);

		}

	}

	/**
	 * Reverse of the slide-in: every part tweens back to one board width left of its rest
	 * position. Nothing is reset before starting, so each tween begins from wherever its sprite
	 * currently is.
	 */
	private void setTimeLineTweenSequenceForInstructionBoardUp() {

		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		Tween instructionBoardTween = Tween.to(
				instructionBoardSprite,
				3, 0.41f);
		instructionBoardTween
				.target(-instructionBoardSprite.getWidth(),
						cellManager.getBottomBorderRowCoordinates());
		instructionBoardTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardTween);

		Tween instructionBoardHeadingTween = Tween
				.to(instructionBoardHeadingSprite,
						3, 0.41f);
		instructionBoardHeadingTween
				.target(-instructionBoardSprite.getWidth()
						+ instructionBoardSprite.getWidth() / 2
						- instructionBoardHeadingSprite
								.getWidth() / 2,
						cellManager.getTopBorderRowCoordinates()
								- 70,
						cellManager.getBottomBorderRowCoordinates()

				);
		instructionBoardHeadingTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardHeadingTween);

		Tween instructionBoardProceedTween = Tween.to(
				proceedSprite, 3,
				0.41f);
		instructionBoardProceedTween.target(proceedSpriteXY[0]
				- instructionBoardSprite.getWidth(),
				proceedSpriteXY[1]);
		instructionBoardProceedTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardProceedTween);

		Tween helpTween = Tween.to(instructionBoardHelpSprite,
				3, 0.41f);
		helpTween.target(instructionBoardHelpSpriteXY[0]
				- instructionBoardSprite.getWidth(),
				instructionBoardHelpSpriteXY[1]);
		helpTween.ease(Quint.INOUT);
		timeLine.push(helpTween);

		timeLine.end();

		// The flags change only once the board timeline completes, so input handling that reads
		// them sees the board as moving until then.
		timeLine.setCallback(callbackInstructionUp);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerInstructionBoard);

		for (int index = 0; index < totalGoals; index++) {

			timeLine = Timeline.createSequence();
			timeLine.beginParallel();

			Tween goalTween = Tween.to(
					instructionBoardGoalSprite[index],
					3, 0.41f);
			goalTween.target(
					instructionBoardGoalSpriteXY[index][0]
							- instructionBoardSprite
									.getWidth(),
							instructionBoardGoalSpriteXY[index][1]);

			goalTween.ease(Quint.INOUT);
			timeLine.push(goalTween);

			Tween symbolTween = Tween.to(
					instructionBoardSymbolSprite[index],
					3, 0.41f);
			symbolTween
					.target(
							instructionBoardSymbolSpriteXY[index][0]
									- instructionBoardSprite
											.getWidth(),
							instructionBoardSymbolSpriteXY[index][1]);

			symbolTween.ease(Quint.INOUT);
			timeLine.push(symbolTween);

			timeLine.end();
			timeLine.start(tweenManagerInstructionBoard);
		}

	}

	/**
	 * Drops the statistics pop-up in from above. Each part is first placed one SCREEN_HEIGHT above
	 * its rest spot, then tweened down with Back.OUT, which overshoots slightly before settling.
	 */
	private void setTimeLineTweenSequenceForStatisticsPopUpDown() {

		// Resets the per-pop-up state before the animation starts. tweenStatisticsDownDone turns
		// true only in callbackStatisticsPopUpDown.
		tweenStatisticsDownDone = false;
		statisticsExit = false;
		nextPressed = false;
		addPowerPressed = false;
		additionPressed = false;

		game.rewardedVideoIconSprite.setPosition(
				rewardedVideoIconSpriteXY[0],
				rewardedVideoIconSpriteXY[1]);

		game.rewardedVideoInstructionSprite.setPosition(
				rewardedVideoInstructionSpriteXY[0],
				rewardedVideoInstructionSpriteXY[1]);

		game.rewardedVideoGemsSprite.setPosition(
				rewardedVideoGemsSpriteXY[0],
				rewardedVideoGemsSpriteXY[1]);

		// The rest y is SCREEN_HEIGHT / 2 - height / 2, which centres the pop-up. It starts at
		// SCREEN_HEIGHT, just above the top edge.
		popUpSprite.setPosition(game.SCREEN_WIDTH / 2
		- popUpSprite.getWidth() / 2, game.SCREEN_HEIGHT);

		
		closeSpritePopUp.setPosition(game.SCREEN_WIDTH / 2
				+ popUpSprite.getRegionWidth() / 2
				- closeSpritePopUp.getRegionWidth(),
				game.SCREEN_HEIGHT
						+ popUpSprite.getRegionHeight()
						+ closeSpritePopUp.getRegionHeight());

		// The level label and its number are centred as one pair. For example, with SCREEN_WIDTH
		// 720, a label 200 wide and a number 40 wide, the label x is 360 - 120 = 240 and the
		// number x is 240 + 200 = 440.
		game.levelSpriteStatistics
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2,
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight()
								/ 2 - 230
								+ game.SCREEN_HEIGHT);

		levelNumberSpriteStatistics
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2
								+ game.levelSpriteStatistics
										.getWidth(),
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight()
								/ 2 - 230
								+ game.SCREEN_HEIGHT);

		// The stars are laid out left, middle and right. The middle star is centred and sits 70
		// higher (250 vs 180) than the outer two.
		starDefaultSpriteLevelCleared[0]
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- starDefaultSpriteLevelCleared[0]
										.getWidth() * 2,
						game.SCREEN_HEIGHT / 2 + 180 + game.SCREEN_HEIGHT);

		starDefaultSpriteLevelCleared[1]
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- starDefaultSpriteLevelCleared[1]
										.getWidth() / 2,
						game.SCREEN_HEIGHT / 2 + 250 + game.SCREEN_HEIGHT);

		starDefaultSpriteLevelCleared[2]
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								+ starDefaultSpriteLevelCleared[2]
										.getWidth() * 1,
						game.SCREEN_HEIGHT / 2 + 180 + game.SCREEN_HEIGHT);

		// Goal rows are shown only when the level was not cleared. A cleared level shows the
		// cleared banner, the score and the social icons instead.
		if (!levelCleared) {

			// goalStatisticsSprite, goalStatusStatisticsSprite and both coordinate arrays must all
			// be at least as long as goalStatisticsSprite.
			for (int index = 0; index < goalStatisticsSprite.length; index++) {

				goalStatisticsSprite[index].setPosition(
						goalStatisticsCoordinates[index][0],
						goalStatisticsCoordinates[index][1]
								+ game.SCREEN_HEIGHT);

				goalStatusStatisticsSprite[index]
						.setPosition(
								goalStatusStatisticsCoordinates[index][0],
								goalStatusStatisticsCoordinates[index][1]
										+ game.SCREEN_HEIGHT);

			}

			


			// Positions are all set before any tween starts, so no goal row is drawn at a stale
			// position during the first frame.
			for (int index = 0; index < goalStatisticsSprite.length; index++) {

				Timeline timeLine = Timeline.createSequence();
				timeLine.beginParallel();

				Tween statisticsTween = Tween.to(
						goalStatisticsSprite[index],
						3, 0.41f);

				statisticsTween.target(
						goalStatisticsCoordinates[index][0],
						goalStatisticsCoordinates[index][1]);
				statisticsTween.ease(Back.OUT);
				timeLine.push(statisticsTween);

				Tween statisticsStatusTween = Tween.to(
						goalStatusStatisticsSprite[index],
						3, 0.41f);

				statisticsStatusTween.target(
						goalStatusStatisticsCoordinates[index][0],
						goalStatusStatisticsCoordinates[index][1]);
				statisticsStatusTween.ease(Back.OUT);
				timeLine.push(statisticsStatusTween);

				timeLine.end();
				timeLine.start(tweenManagerPopUpBoard);

			}

		} else {

			// The banner and score are stacked above the retry button, 390 and 250 above its top
			// edge respectively.
			levelClearedSprite
					.setPosition(
							game.SCREEN_WIDTH / 2
									- levelClearedSprite
											.getRegionWidth()
									/ 2,
							retryXY[1] + retrySprite.getHeight()
									+ 390 + game.SCREEN_HEIGHT);

			levelClearedScoreSprite.setPosition(game.SCREEN_WIDTH
					/ 2
					- levelClearedScoreSprite.getRegionWidth()
					/ 2 - 30, retryXY[1] + retrySprite.getHeight()
					+ 250 + game.SCREEN_HEIGHT);
			
			// The icons are placed off-screen before shakeSocialButtons and before their drop
			// tweens are built.
			for (int index = 0; index < socialIconSprite.length; index++) {

				socialIconSprite[index].setPosition(
						socialButtonXY[index][0],
						socialButtonXY[index][1]
								+ game.SCREEN_HEIGHT);

			}

			shakeSocialButtons();
			
			


			for (int index = 0; index < socialIconSprite.length; index++) {

				Timeline timeLine = Timeline.createSequence();
				timeLine.beginParallel();

				Tween socialIconTween = Tween.to(
						socialIconSprite[index],
						3, 0.41f);

				socialIconTween.target(socialButtonXY[index][0],
						socialButtonXY[index][1]);

				socialIconTween.ease(Back.OUT);
				timeLine.push(socialIconTween);

				timeLine.end();
				timeLine.start(tweenManagerPopUpBoard);

			}
			
			
			Timeline timeLine = Timeline.createSequence();
			timeLine.beginParallel();

			Tween levelClearedTween = Tween.to(levelClearedSprite,
					3, 0.41f);

			levelClearedTween.target(game.SCREEN_WIDTH / 2
					- levelClearedSprite.getRegionWidth() / 2,
					retryXY[1] + retrySprite.getHeight() + 390);
			levelClearedTween.ease(Back.OUT);
			timeLine.push(levelClearedTween);

			Tween levelScoreClearedTween = Tween
					.to(levelClearedScoreSprite,
							3, 0.41f);
			levelScoreClearedTween.target(game.SCREEN_WIDTH / 2
					- levelClearedScoreSprite.getRegionWidth() / 2 - 30,
					retryXY[1] + retrySprite.getHeight() + 250);

			levelScoreClearedTween.ease(Back.OUT);
			timeLine.push(levelScoreClearedTween);

			timeLine.end();
			timeLine.start(tweenManagerPopUpBoard);



		}

		// The main pop-up timeline. It runs on the same manager as the branch timelines above, and
		// all of them last 0.41 s.
		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		Tween popUpSpriteTween = Tween.to(popUpSprite,
				3, 0.41f);
		popUpSpriteTween.target(game.SCREEN_WIDTH / 2
		- popUpSprite.getWidth() / 2, game.SCREEN_HEIGHT / 2
				- popUpSprite.getHeight() / 2);
		popUpSpriteTween.ease(Back.OUT);
		timeLine.push(popUpSpriteTween);

		Tween closeSpriteTween = Tween.to(closeSpritePopUp,
				3, 0.41f);
		closeSpriteTween.target(closeXY[0], closeXY[1]);
		closeSpriteTween.ease(Back.OUT);

		timeLine.push(closeSpriteTween);

		Tween levelTween = Tween.to(game.levelSpriteStatistics,
				3, 0.41f);
		levelTween
				.target(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2,
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight() / 2 - 230);
		levelTween.ease(Back.OUT);
		timeLine.push(levelTween);

		Tween levelNumberTween = Tween.to(
				levelNumberSpriteStatistics,
				3, 0.41f);
		levelNumberTween
				.target(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2
								+ game.levelSpriteStatistics
										.getWidth(),
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight() / 2 - 230);
		levelNumberTween.ease(Back.OUT);
		timeLine.push(levelNumberTween);

		

		Tween reusableButtonTween = Tween.to(
				reusableButtonSprite,
				3, 0.41f);
		reusableButtonTween.target(reusableButtonSpriteXY[0],
				reusableButtonSpriteXY[1]);
		reusableButtonTween.ease(Back.OUT);
		timeLine.push(reusableButtonTween);

		Tween retryTween = Tween.to(retrySprite,
				3, 0.41f);
		retryTween.target(retryXY[0], retryXY[1]);
		retryTween.ease(Back.OUT);
		timeLine.push(retryTween);


		Tween starTween = Tween.to(
				starDefaultSpriteLevelCleared[0],
				3, 0.41f);
		starTween.target(starsInStatisticsXY[0][0],
				starsInStatisticsXY[0][1]);
		starTween.ease(Back.OUT);
		timeLine.push(starTween);

		starTween = Tween.to(starDefaultSpriteLevelCleared[1],
				3, 0.41f);
		starTween.target(starsInStatisticsXY[1][0],
				starsInStatisticsXY[1][1]);
		starTween.ease(Back.OUT);
		timeLine.push(starTween);

		starTween = Tween.to(starDefaultSpriteLevelCleared[2],
				3, 0.41f);
		starTween.target(starsInStatisticsXY[2][0],
				starsInStatisticsXY[2][1]);
		starTween.ease(Back.OUT);
		timeLine.push(starTween);

		timeLine.end();

		// Only this timeline carries the completion callback. tweenStatisticsDownDone therefore
		// tracks the pop-up body, not the goal, social or banner timelines.
		timeLine.setCallback(callbackStatisticsPopUpDown);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerPopUpBoard);

	}

    /**
     * Builds the tweens that move the statistics pop-up contents to their stored coordinates plus
     * one SCREEN_HEIGHT. All timelines run on tweenManagerPopUpBoard, and only the last one
     * carries the completion callback.
     */
    private void setTimeLineTweenSequenceForStatisticsPopUpUp() {
        tweenStatisticsUpDone = false;
        // A failed level moves the goal rows. A cleared level moves the social icons and the
        // level-cleared banner and score instead.
        if (!levelCleared) {
            for (int i = 0; i < goalStatisticsSprite.length; i++) {
                Timeline popUpTimeline = Timeline.createSequence();

                popUpTimeline.beginParallel();

                Tween popUpTween = Tween.to(goalStatisticsSprite[i], 3, 0.41f);
                // Goal sprites and goal status sprites share the index i, so both coordinate
                // arrays must be at least as long as goalStatisticsSprite.
                popUpTween.target(this.goalStatisticsCoordinates[i][0], this.goalStatisticsCoordinates[i][1] + game.SCREEN_HEIGHT);
                popUpTween.ease(Back.OUT);

                popUpTimeline.push(popUpTween);

                popUpTween = Tween.to(goalStatusStatisticsSprite[i], 3, 0.41f);
                popUpTween.target(this.goalStatusStatisticsCoordinates[i][0], this.goalStatusStatisticsCoordinates[i][1] + game.SCREEN_HEIGHT);
                popUpTween.ease(Back.OUT);

                popUpTimeline.push(popUpTween);


                popUpTimeline.end();
                popUpTimeline.start(tweenManagerPopUpBoard);
            }
        } else {
            for (int i = 0; i < socialIconSprite.length; i++) {
                Timeline popUpTimeline = Timeline.createSequence();

                popUpTimeline.beginParallel();

                Tween popUpTween = Tween.to(socialIconSprite[i], 3, 0.41f);
                popUpTween.target(this.socialButtonXY[i][0], this.socialButtonXY[i][1] + game.SCREEN_HEIGHT);
                popUpTween.ease(Back.OUT);

                popUpTimeline.push(popUpTween);

                popUpTimeline.end();
                popUpTimeline.start(tweenManagerPopUpBoard);
            }

            Timeline popUpTimeline = Timeline.createSequence();

            popUpTimeline.beginParallel();

            Tween popUpTween = Tween.to(levelClearedSprite, 3, 0.41f);
            // The banner sits 390 above the top of the retry button and the score sits 250 above
            // it (30 further left), both shifted by SCREEN_HEIGHT. For example, retry y 100 and
            // height 80 give a banner target y of 570 + SCREEN_HEIGHT.
            popUpTween.target(game.SCREEN_WIDTH / 2 - levelClearedSprite.getRegionWidth() / 2, //X
                    (retryXY[1] + retrySprite.getHeight() + 390) + //Y
                            game.SCREEN_HEIGHT);
            popUpTween.ease(Back.OUT);
            popUpTimeline.push(popUpTween);

            popUpTween = Tween.to(levelClearedScoreSprite, 3, 0.41f);
            popUpTween.target(game.SCREEN_WIDTH / 2 - levelClearedScoreSprite.getRegionWidth() / 2 - 30, //X
                    (retryXY[1] + retrySprite.getHeight() + 250) + //Y
                            game.SCREEN_HEIGHT);
            popUpTween.ease(Back.OUT);
            popUpTimeline.push(popUpTween);

            popUpTimeline.end();
            popUpTimeline.start(tweenManagerPopUpBoard);


        }

        Timeline popUpTimeline = Timeline.createSequence();

        popUpTimeline.beginParallel();

        Tween popUpTween = Tween.to(popUpSprite, 3, 0.41f);
        // Unlike the other targets, this one has no base y: the board goes to exactly
        // SCREEN_HEIGHT.
        popUpTween.target(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2, game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        popUpTween = Tween.to(closeSpritePopUp, 3, 0.41f);
        popUpTween.target(this.closeXY[0],
                game.SCREEN_HEIGHT + popUpSprite.getRegionHeight() + closeSpritePopUp.getRegionHeight());
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        popUpTween = Tween.to(game.levelSpriteStatistics, 3, 0.41f);
        // The level label and level number are centred as a pair. The label starts at half the
        // screen width minus half their combined width, and the number starts right after the
        // label's width.
        popUpTween.target(game.SCREEN_WIDTH / 2 - (game.levelSpriteStatistics.getWidth() + levelNumberSpriteStatistics.getWidth()) / 2, //X
                ((game.SCREEN_HEIGHT / 2 + popUpSprite.getHeight() / 2) - 230) + //Y
                        game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);


        popUpTween = Tween.to(levelNumberSpriteStatistics, 3, 0.41f);
        popUpTween.target(game.SCREEN_WIDTH / 2 - (game.levelSpriteStatistics.getWidth() + levelNumberSpriteStatistics.getWidth()) / 2 //X
                        + game.levelSpriteStatistics.getWidth(),
                ((game.SCREEN_HEIGHT / 2 + popUpSprite.getHeight() / 2) - 230) + //Y
                        game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        popUpTween = Tween.to(reusableButtonSprite, 3, 0.41f);
        popUpTween.target(this.reusableButtonSpriteXY[0], this.reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        popUpTween = Tween.to(retrySprite, 3, 0.41f);
        popUpTween.target(this.retryXY[0], this.retryXY[1] + game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        // The star arrays are used at indices 0 to 2, so each must hold at least three entries.
        popUpTween = Tween.to(starDefaultSpriteLevelCleared[0], 3, 0.41f);
        popUpTween.target(this.starsInStatisticsXY[0][0], this.starsInStatisticsXY[0][1] + game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        popUpTween = Tween.to(starDefaultSpriteLevelCleared[1], 3, 0.41f);
        popUpTween.target(this.starsInStatisticsXY[1][0], this.starsInStatisticsXY[1][1] + game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);

        popUpTween = Tween.to(starDefaultSpriteLevelCleared[2], 3, 0.41f);
        popUpTween.target(this.starsInStatisticsXY[2][0], this.starsInStatisticsXY[2][1] + game.SCREEN_HEIGHT);
        popUpTween.ease(Back.OUT);

        popUpTimeline.push(popUpTween);
        popUpTimeline.end();

        // Only this timeline signals completion. The timelines started earlier for goals, social
        // icons and the banner run alongside it without callbacks.
        popUpTimeline.setCallback(callbackStatisticsPopUpBack);
        popUpTimeline.setCallbackTriggers(TweenCallback.COMPLETE);

        popUpTimeline.start(tweenManagerPopUpBoard);

    }

    /**
     * Only the one-shot social manager is killed here. Tweens already on
     * tweenManagerSocialButtonContinuous are left running, so each call adds another set of
     * looping tweens to the same sprites.
     */
    private void shakeSocialButtons() {
        killTweenManagers(tweenManagerSocialButtonOnce);
        for (int i = 0; i < socialIconSprite.length; i++) {

            // Scaling the icon down slightly first gives the 1.03 target something to grow towards
            // from the start.
            this.socialIconSprite[i].setScale(0.97f, 0.97f);

            Timeline shake = Timeline.createSequence();

            // stagger the buttons so they do not pulse in sync
            shake.pushPause(0.5f * i);

            shake.beginParallel();

            Tween socialTween = Tween.to(this.socialIconSprite[i], 4, 0.7f);
            socialTween.target(1.03f, 1.03f);
            socialTween.ease(Sine.INOUT);
            // 10000 yoyo repeats of 0.7 s is close to two hours, so in practice the pulse runs
            // until its manager is killed.
            socialTween.repeatYoyo(10000, 0f);

            shake.push(socialTween);

            // A second tween with the same target runs in parallel on the same sprite. Both write
            // the same value each update.
            socialTween = Tween.to(this.socialIconSprite[i], 4, 0.7f);
            socialTween.target(1.03f, 1.03f);
            socialTween.ease(TweenEquations.easeOutElastic);
            // These parameters change the shared static easeOutElastic instance, so they affect
            // every tween that uses that equation, not just this one.
            TweenEquations.easeOutElastic.a(0.5f);
            TweenEquations.easeOutElastic.p(0.7f);
            socialTween.repeatYoyo(10000, 0f);

            shake.push(socialTween);
            shake.end();
            shake.start(this.tweenManagerSocialButtonContinuous);
        }
    }

    /**
     * Called while drawing, with the batch already begun. The full-screen dim is drawn first, so
     * everything else appears on top of it.
     */
    private void processStoreSelection(SpriteBatch batch) {

        // dim the screen behind the store board
        batch.draw(singlePixelTexture, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        // The store tweens are advanced before any new tweens are set up. Tweens started during
        // this frame therefore make their first step on the next frame.
        this.tweenManagerStore.update(Gdx.graphics.getDeltaTime());

        if (!tweenSetupForStoreScreenDone) {

            // The sprites are created only the first time. On later openings they are reused, and
            // the tab buttons are reset so the gems tab is shown as selected again.
            if (storeBoardSprite == null) {
                setStoreScreenTextures();
                calcCoordinatesForStoreScreen();
            } else {
                storeButtonSprite[0].setRegion(new TextureRegion(
                        game.storescreenatlas.findRegion("storegemsselected")));
                storeButtonSprite[1].setRegion(new TextureRegion(
                        game.storescreenatlas.findRegion("storecombounselected")));
                storeButtonSprite[2].setRegion(new TextureRegion(
                        game.storescreenatlas.findRegion("storesaleunselected")));
            }

            setTimeLineTweenSequenceForStoreDown();

            // This static flag stops the board's "down" tween from being restarted every frame
            // while the store stays open.
            tweenSetupForStoreScreenDone = true;
        }

        storeBoardSprite.draw(batch);
        closeStoreBoardSprite.draw(batch);
        storeBoardHeadingSprite.draw(batch);

        for (Sprite button : storeButtonSprite) {
            button.draw(batch);
        }


        if (gemStoreSelected) {

            if (!tweenSetupForStoreScreenGemItemDone) {
                // Only the first element is checked. The textures for all gem items are assumed to
                // be created together.
                if (gemStoreGemItemCountSprite[0] == null)
                    setStoreScreenGemItemTextures();
                calcCoordinatesForStoreGemItemScreen();
                setTimeLineTweenSequenceForStoreGemItemDown();
                tweenSetupForStoreScreenGemItemDone = true;
            }
            showGemItems(batch);
        } else if (comboStoreSelected) {
            if (!tweenSetupForStoreScreenComboItemDone) {
                if (comboStoreItemCountSprite[0][0] == null)
                    setStoreScreenComboItemTextures();
                calcCoordinatesForStoreComboItemScreen();
                setTimeLineTweenSequenceForStoreComboItemDown();
                tweenSetupForStoreScreenComboItemDone = true;
            }
            showComboItems(batch);
        } else if (saleStoreSelected) {
            // With no sale items, a "sale over" message is drawn instead of the list. Its height
            // comes from the sprite's width, not its height.
            if (saleItemCount > 0) {
                if (!tweenSetupForStoreScreenSaleItemDone) {
                    if (saleStoreGemItemCountSprite[0] == null)
                        setStoreScreenSaleItemTextures();

                    calcCoordinatesForStoreSaleItemScreen();
                    setTimeLineTweenSequenceForStoreSaleItemDown();

                    tweenSetupForStoreScreenSaleItemDone = true;
                }
                showSaleItems(batch);
            } else {
                bigSaleSprite.draw(batch);
                layout.setText(fontArial2, bigSaleOverMsg);
                fontArial2.draw(batch, bigSaleOverMsg, camera.position.x - layout.width / 2, camera.position.y + bigSaleSprite.getWidth() - layout.height / 2);
            }

        }


    }


    /**
     * Indices run from 0 to saleItemCount - 1. The sale arrays must be at least that long, and
     * each saleGemPointer entry must be a valid index into gemItemName.
     */
    private void setStoreScreenSaleItemTextures() {
        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i] = new Sprite(game.storescreenatlas
                    .findRegion("storebar"));
            saleStoreGemSprite[i] = new Sprite(game.storescreenatlas
                    .findRegion("storegem"));
            saleStoreBuySprite[i] = new Sprite(game.storescreenatlas
                    .findRegion("storebuy"));
            saleStoreGemItemCountSprite[i] = new Sprite(
                    game.storescreenatlas.findRegion("gemsitemcount"
                            + game.gemItemName[game.saleGemPointer[i]]));
        }
    }

    /**
     * Bars stack downward from the store buttons: the first is 20 below button 0, and each later
     * bar is 10 below the previous one. For example, with button y 800 and bar height 100, the
     * bars land at y 680 and 570. Every bar uses the x of bar 0.
     */
    private void calcCoordinatesForStoreSaleItemScreen() {
        barXY = new float[saleItemCount][2];
        buyXY = new float[saleItemCount][2];
        for (int i = 0; i < saleItemCount; i++) {
            barXY[i][0] = camera.position.x
                    - saleStorebarSprite[0].getWidth() / 2;
            if (i == 0)
                barXY[i][1] = storeButtonSpriteXY[0][1] - 20
                        - (saleStorebarSprite[i].getHeight());
            else
                barXY[i][1] = barXY[i - 1][1]
                        - 10
                        - (saleStorebarSprite[i].getHeight());
            // The buy button is placed 15 inside the bar's right edge and centred vertically on
            // the bar.
            buyXY[i][0] = barXY[i][0] + saleStorebarSprite[i].getWidth()
                    - saleStoreBuySprite[i].getWidth() - 15;
            buyXY[i][1] = barXY[i][1]
                    + saleStorebarSprite[i].getHeight()
                    / 2
                    - saleStoreBuySprite[i].getHeight()
                    / 2;
        }
    }

    private void setPositionForStoreSaleItemButtons() {
        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i].setPosition(barXY[i][0],
                    barXY[i][1]);
            saleStoreGemSprite[i].setPosition(barXY[i][0] + 10,
                    barXY[i][1] + 10);
            // The count label starts 30 past the horizontal centre of the gem icon and sits on the
            // same baseline.
            saleStoreGemItemCountSprite[i].setPosition(
                    saleStoreGemSprite[i].getX()
                            + saleStoreGemSprite[i].getWidth() / 2 + 30,
                    saleStoreGemSprite[i].getY());
            saleStoreBuySprite[i].setPosition(buyXY[i][0],
                    buyXY[i][1]);
        }
    }


    private void showSaleItems(SpriteBatch batch) {
        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i].draw(batch);
            saleStoreGemSprite[i].draw(batch);
            saleStoreGemItemCountSprite[i].draw(batch);
            saleStoreBuySprite[i].draw(batch);
            // price without its leading character
            String tempString = game.gemItemPrice[i].substring(1,
                    game.gemItemPrice[i].length());
            layout.setText(fontArial1, tempString);
            fontArial1.draw(batch, tempString, buyXY[i][0] - layout.width
                    - 30, barXY[i][1] + saleStorebarSprite[i].getHeight()
                    / 2 + layout.height
                    / 2);
        }
    }


    /**
     * Positions are set before the scale tween, so the items grow from 0.90 to 1.00 where they
     * will finally sit. Back.OUT makes them overshoot slightly before settling.
     */
    private void setTimeLineTweenSequenceForStoreSaleItemDown() {
        setPositionForStoreSaleItemButtons();

        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i].setScale(0.90f);
            saleStoreGemSprite[i].setScale(0.90f);
            saleStoreGemItemCountSprite[i].setScale(0.90f);
            saleStoreBuySprite[i].setScale(0.90f);
        }

        for (int i = 0; i < saleItemCount; i++) {
            Timeline saleItemButtonTimeline = Timeline.createSequence();

            saleItemButtonTimeline.beginParallel();

            Tween saleItemTween = Tween.to(saleStorebarSprite[i],
                    4, 0.41f);
            saleItemTween.target(1.00f, 1.00f);
            saleItemTween.ease(Back.OUT);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemTween = Tween.to(saleStoreGemSprite[i],
                    4, 0.41f);
            saleItemTween.target(1.00f, 1.00f);
            saleItemTween.ease(Back.OUT);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemTween = Tween.to(saleStoreGemItemCountSprite[i],
                    4, 0.41f);
            saleItemTween.target(1.00f, 1.00f);
            saleItemTween.ease(Back.OUT);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemTween = Tween.to(saleStoreBuySprite[i],
                    4, 0.41f);
            saleItemTween.target(1.00f, 1.00f);
            saleItemTween.ease(Back.OUT);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemButtonTimeline.end();
            saleItemButtonTimeline.start(tweenManagerStore);
        }
    }

    /**
     * The items shrink to 0.95 with Back.IN. When each timeline completes,
     * callbackStoreSaleItemUpDone clears the sale setup flag.
     */
    private void setTimeLineTweenSequenceForStoreSaleItemUp() {
        for (int i = 0; i < saleItemCount; i++) {
            Timeline saleItemButtonTimeline = Timeline.createSequence();

            saleItemButtonTimeline.beginParallel();

            Tween saleItemTween = Tween.to(saleStorebarSprite[i],
                    4, 0.41f);
            saleItemTween.target(0.95f, 0.95f);
            saleItemTween.ease(Back.IN);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemTween = Tween.to(saleStoreGemSprite[i],
                    4, 0.41f);
            saleItemTween.target(0.95f, 0.95f);
            saleItemTween.ease(Back.IN);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemTween = Tween.to(saleStoreGemItemCountSprite[i],
                    4, 0.41f);
            saleItemTween.target(0.95f, 0.95f);
            saleItemTween.ease(Back.IN);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemTween = Tween.to(saleStoreBuySprite[i],
                    4, 0.41f);
            saleItemTween.target(0.95f, 0.95f);
            saleItemTween.ease(Back.IN);

            saleItemButtonTimeline.push(saleItemTween);

            saleItemButtonTimeline.setCallback(callbackStoreSaleItemUpDone);
            saleItemButtonTimeline.setCallbackTriggers(TweenCallback.COMPLETE);

            saleItemButtonTimeline.end();
            saleItemButtonTimeline.start(tweenManagerStore);
        }

    }


    /**
     * Button order is fixed: index 0 is gems, 1 is combo and 2 is sale. The gems button starts
     * with its selected region, and the reset in processStoreSelection relies on this order.
     */
    private void setStoreScreenTextures() {
        this.closeStoreBoardSprite = new Sprite(
                game.storescreenatlas.findRegion("close"));
        this.storeBoardHeadingSprite = new Sprite(
                game.storescreenatlas.findRegion("storeboardheading"));

        this.storeBoardSprite = new Sprite(
                game.storescreenatlas.findRegion("storeboard"));

        this.storeButtonSprite[0] = new Sprite(
                game.storescreenatlas.findRegion("storegemsselected"));
        this.storeButtonSprite[1] = new Sprite(
                game.storescreenatlas.findRegion("storecombounselected"));
        this.storeButtonSprite[2] = new Sprite(
                game.storescreenatlas.findRegion("storesaleunselected"));
    }

  /**
   * The board is centred on the camera. camera, the button array and closeStoreBoardSpriteXY must
   * all be set before this method runs.
   */
  private void calcCoordinatesForStoreScreen() {
    storeBoardSpriteXY[0] = camera.position.x - storeBoardSprite.getWidth() / 2;
    storeBoardSpriteXY[1] = camera.position.y - storeBoardSprite.getHeight() / 2;

    storeBoardHeadingSpriteXY[0] = camera.position.x - storeBoardHeadingSprite.getWidth() / 2;
    // Only the heading height is halved, because division binds tighter than subtraction. With
    // board y 100, board height 600 and heading height 80, the heading y is 100 + 600 - 40 = 660,
    // so the heading straddles the board's top edge by half its height.
    storeBoardHeadingSpriteXY[1] =
        storeBoardSpriteXY[1] + storeBoardSprite.getHeight() - storeBoardHeadingSprite.getHeight()
        / 2;

    storeButtonSpriteXY[1][0] =
        camera.position.x - storeButtonSprite[1].getWidth() / 2;
    // All three buttons share one row 270 units below the board's top edge. Button 1 is centred,
    // and buttons 0 and 2 sit 10 units to its left and right.
    storeButtonSpriteXY[1][1] =
        camera.position.y + storeBoardSprite.getHeight() / 2 - 270.0f;

    storeButtonSpriteXY[0][0] = storeButtonSpriteXY[1][0] - 10 - storeButtonSprite[0].getWidth();
    storeButtonSpriteXY[0][1] = camera.position.y + storeBoardSprite.getHeight() / 2 - 270.0f;
    storeButtonSpriteXY[2][0] = storeButtonSpriteXY[1][0] + storeButtonSprite[1].getWidth() + 10;
    storeButtonSpriteXY[2][1] = camera.position.y + storeBoardSprite.getHeight() / 2 - 270.0f;

    // The close button's centre lands 20 units left of the board's right edge and 10 units below
    // its top edge. Its x uses the region width while its y uses the sprite height.
    closeStoreBoardSpriteXY[0] = (storeBoardSpriteXY[0] + storeBoardSprite.getWidth())
        - closeStoreBoardSprite.getRegionWidth() / 2 - 20;
    closeStoreBoardSpriteXY[1] = (storeBoardSpriteXY[1] + storeBoardSprite.getHeight())
        - closeStoreBoardSprite.getHeight() / 2 - 10;
  }

  private void setPositionForStoreButtons() {
    storeBoardSprite.setPosition(storeBoardSpriteXY[0], storeBoardSpriteXY[1]);
    closeStoreBoardSprite.setPosition(closeStoreBoardSpriteXY[0], closeStoreBoardSpriteXY[1]);
    storeBoardHeadingSprite.setPosition(storeBoardHeadingSpriteXY[0], storeBoardHeadingSpriteXY[1]);

    storeButtonSprite[0].setPosition(storeButtonSpriteXY[0][0], storeButtonSpriteXY[0][1]);
    storeButtonSprite[1].setPosition(storeButtonSpriteXY[1][0], storeButtonSpriteXY[1][1]);
    storeButtonSprite[2].setPosition(storeButtonSpriteXY[2][0], storeButtonSpriteXY[2][1]);
  }

  /**
   * Positions must already be calculated, because this method only applies them before scaling.
   * Each gem item gets its own timeline on the same manager as the board.
   */
  private void setTimeLineTweenSequenceForStoreDown() {
    setPositionForStoreButtons();

    // scale the store board and buttons
    storeBoardSprite.setScale(0.97f);
    storeBoardHeadingSprite.setScale(0.97f);

    storeButtonSprite[0].setScale(0.9f);
    storeButtonSprite[1].setScale(0.9f);
    storeButtonSprite[2].setScale(0.9f);

    Timeline storeScreenDownTimeline = Timeline.createSequence();
    Tween storeScreenDownTween;

    // A sequence holding a single parallel block runs every pushed tween at the same time, so the
    // board, heading, close button and three buttons animate together.
    storeScreenDownTimeline.beginParallel();
    // Tween type 4 takes two target values, set here to (1, 1). Every tween in this class uses the
    // same type and the same 0.41 s duration.
    storeScreenDownTween = Tween.to(storeBoardSprite, 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    // Back.OUT overshoots slightly past 1.0 before settling, so together with the smaller starting
    // scale set above, the board pops open.
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTween = Tween.to(storeBoardHeadingSprite, 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    // CLOSE Button Tween
    storeScreenDownTween = Tween.to(closeStoreBoardSprite, 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    // BUTTONS Tween
    storeScreenDownTween = Tween.to(storeButtonSprite[0], 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTween = Tween.to(storeButtonSprite[1], 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTween = Tween.to(storeButtonSprite[2], 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTimeline.end();
    storeScreenDownTimeline.start(tweenManagerStore);

    // sprites for gems
    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemTimeline = Timeline.createSequence();
      Tween storeScreenGemItemTween;

      storeScreenGemItemTimeline.beginParallel();
      storeScreenGemItemTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTween = Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTimeline.end();
      storeScreenGemItemTimeline.start(tweenManagerStore);
    }
  }

  private void setTimeLineTweenSequenceForStoreUp() {
    Timeline storeScreenUpTimeline = Timeline.createSequence();
    Tween storeScreenUpTween;

    storeScreenUpTimeline.beginParallel();
    storeScreenUpTween = Tween.to(storeBoardSprite, 4, 0.41f);
    // Back.IN pulls back slightly before shrinking. The board parts end at 0.96 and the buttons at
    // 0.95, which is not the 0.97 and 0.9 that the opening sequence starts from.
    storeScreenUpTween.target(0.96f, 0.96f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    storeScreenUpTween = Tween.to(storeBoardHeadingSprite, 4, 0.41f);
    storeScreenUpTween.target(0.96f, 0.96f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    // CLOSE Button Tween
    storeScreenUpTween = Tween.to(closeStoreBoardSprite, 4, 0.41f);
    storeScreenUpTween.target(0.96f, 0.96f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    // BUTTONS Tween
    storeScreenUpTween = Tween.to(storeButtonSprite[0], 4, 0.41f);
    storeScreenUpTween.target(0.95f, 0.95f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    storeScreenUpTween = Tween.to(storeButtonSprite[1], 4, 0.41f);
    storeScreenUpTween.target(0.95f, 0.95f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    storeScreenUpTween = Tween.to(storeButtonSprite[2], 4, 0.41f);
    storeScreenUpTween.target(0.95f, 0.95f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    // Only this main timeline carries the completion callback. The gem timelines started below
    // finish independently of it.
    storeScreenUpTimeline.setCallback(callbackStoreUpDone);
    storeScreenUpTimeline.setCallbackTriggers(TweenCallback.COMPLETE);
    storeScreenUpTimeline.end();
    storeScreenUpTimeline.start(tweenManagerStore);

    // sprites for gems
    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemDownTimeline = Timeline.createSequence();
      Tween storeScreenItemDownTween;

      storeScreenGemItemDownTimeline.beginParallel();
      storeScreenItemDownTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenGemItemDownTimeline.end();
      storeScreenGemItemDownTimeline.start(tweenManagerStore);
    }
  }

  private void setStoreScreenGemItemTextures() {
    // The gem arrays must already hold at least gemItemCount slots. Each item's count region name
    // is built from game.gemItemName[i].
    for (int i = 0; i < gemItemCount; i++) {
      // all textures common to all gem items
      gemStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
      gemStoreGemSprite[i] = new Sprite(game.storescreenatlas.findRegion("storegem"));
      gemStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
      // all textures which differ for each gem item
      gemStoreGemItemCountSprite[i] =
          new Sprite(game.storescreenatlas.findRegion("gemsitemcount" + game.gemItemName[i]));
    }
  }

  private void calcCoordinatesForStoreGemItemScreen() {
    // barXY and buyXY are shared with the combo layout and reallocated on every call. Whichever
    // calculation ran last owns them, so showGemItems needs this gem version to have run after the
    // combo one, with gemItemCount entries.
    barXY = new float[gemItemCount][2];
    buyXY = new float[gemItemCount][2];
    // place all bars one after the another
    for (int i = 0; i < gemItemCount; i++) {
      // All bars use bar 0's width for x, which assumes every bar comes from the same "storebar"
      // region.
      barXY[i][0] = camera.position.x - gemStorebarSprite[0].getWidth() / 2;
      if (i == 0) {
        // The first bar's top sits 20 units below the bottom of the button row, and each later bar
        // sits 10 units below the previous one. With a button y of 500 and a bar height of 60, the
        // bars land at y 420, 350 and 280.
        barXY[i][1] = storeButtonSpriteXY[0][1] - 20 - gemStorebarSprite[i].getHeight();
      } else {
        barXY[i][1] = barXY[i - 1][1] - 10 - gemStorebarSprite[i].getHeight();
      }

      // buy button at the right end of the bar, vertically centred
      buyXY[i][0] = barXY[i][0] + gemStorebarSprite[i].getWidth() - gemStoreBuySprite[i].getWidth() - 15;
      buyXY[i][1] = barXY[i][1] + gemStorebarSprite[i].getHeight() / 2 - gemStoreBuySprite[i].getHeight() / 2;
    }

  }

  private void setPositionForStoreGemItemButtons() {
    for (int i = 0; i < gemItemCount; i++) {
      // all textures common to all gem items
      gemStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
      gemStoreGemSprite[i].setPosition(barXY[i][0] + 10, barXY[i][1] + 10);
      // The count sprite starts 30 units right of the gem's horizontal centre, so it overlaps the
      // gem's right half when the gem is wider than 60.
      gemStoreGemItemCountSprite[i].setPosition(
          gemStoreGemSprite[i].getX() + gemStoreGemSprite[i].getWidth() / 2 + 30,
          gemStoreGemSprite[i].getY());
      // buy sprite
      gemStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
    }
  }

  private void showGemItems(SpriteBatch batch) {
    for (int i = 0; i < gemItemCount; i++) {

      gemStorebarSprite[i].draw(batch);
      gemStoreGemSprite[i].draw(batch);
      gemStoreGemItemCountSprite[i].draw(batch);
      gemStoreBuySprite[i].draw(batch);

      // The first character of each price is dropped before drawing. An empty price string throws
      // here.
      String str = game.gemItemPrice[i].substring(1, game.gemItemPrice[i].length());
      layout.setText(fontArial1, str);
      // The price text is right-aligned 30 units left of the buy button. Because the font draws
      // down from y, adding half the layout height centres the text vertically on the bar.
      fontArial1.draw(batch, str, buyXY[i][0] - layout.width
          - 30, barXY[i][1] + gemStorebarSprite[i].getHeight() / 2 + layout.height / 2);

    }
  }

  /**
   * The gem items restart at 0.9 and grow back to 1.0, and the board is left alone. This is used
   * when the item list changes while the store stays open.
   */
  private void setTimeLineTweenSequenceForStoreGemItemDown() {
    setPositionForStoreGemItemButtons();

    for (int i = 0; i < gemItemCount; i++) {
      gemStorebarSprite[i].setScale(0.9f);
      gemStoreGemSprite[i].setScale(0.9f);
      gemStoreGemItemCountSprite[i].setScale(0.9f);
      gemStoreBuySprite[i].setScale(0.9f);
    }

    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemUpTimeline = Timeline.createSequence();
      Tween storeScreenItemUpTween;

      storeScreenGemItemUpTimeline.beginParallel();
      storeScreenItemUpTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenItemUpTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenItemUpTween =
          Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenItemUpTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenGemItemUpTimeline.end();
      storeScreenGemItemUpTimeline.start(tweenManagerStore);
    }
  }

  private void setTimeLineTweenSequenceForStoreGemItemUp() {
    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemDownTimeline = Timeline.createSequence();
      Tween storeScreenItemDownTween;

      storeScreenGemItemDownTimeline.beginParallel();
      storeScreenItemDownTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween =
          Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      // Each gem item's timeline gets its own callback, so the flag is cleared once per item. With
      // gemItemCount at 0 no timeline starts and the flag is never cleared here.
      storeScreenGemItemDownTimeline.setCallback(callbackStoreGemItemUpDone);
      storeScreenGemItemDownTimeline.setCallbackTriggers(TweenCallback.COMPLETE);
      storeScreenGemItemDownTimeline.end();
      storeScreenGemItemDownTimeline.start(tweenManagerStore);
    }
  }

  private void setStoreScreenComboItemTextures() {

    for (int i = 0; i < comboItemCount; i++) {
      // all textures common to all combo items
      comboStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
      comboStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
      // all textures which differ for each combo item
      for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
        // A name matching none of the five known items leaves that slot's sprite unchanged. The
        // positioning code below then uses whatever the slot held before.
        if (comboStoreItemName[i][j].equals(game.stringHammer)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombohammer"));
        } else if (comboStoreItemName[i][j].equals(game.stringArrow)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecomboarrow"));
        } else if (comboStoreItemName[i][j].equals(game.stringMagicWand)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombomagicwand"));
        } else if (comboStoreItemName[i][j].equals(game.stringStopSpawn)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombostopspawn"));
        } else if (comboStoreItemName[i][j].equals(game.stringDestroy)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombodestroy"));
        }
        // This region name is built from the per-item count string.
        comboStoreItemCountSprite[i][j] =
            new Sprite(game.storescreenatlas.findRegion("comboitemcount" + comboIndivItemCount[i][j]));
      }
    }
  }

  private void calcCoordinatesForStoreComboItemScreen() {
    barXY = new float[comboItemCount][2];
    buyXY = new float[comboItemCount][2];
    // place all bars one after the another
    for (int i = 0; i < comboItemCount; i++) {
      barXY[i][0] = camera.position.x - comboStorebarSprite[0].getWidth() / 2;
      if (i == 0) {
        barXY[i][1] = storeButtonSpriteXY[0][1] - 20 - comboStorebarSprite[i].getHeight();
      } else {
        // Combo bars stack exactly like gem bars: the first 20 units below the button row, the
        // rest 10 apart.
        barXY[i][1] = barXY[i - 1][1] - 10 - comboStorebarSprite[i].getHeight();
      }

      // buy button at the right end of the bar, vertically centred
      buyXY[i][0] =
          barXY[i][0] + comboStorebarSprite[i].getWidth() - comboStoreBuySprite[i].getWidth() - 15;
      buyXY[i][1] =
          barXY[i][1] + comboStorebarSprite[i].getHeight() / 2 - comboStoreBuySprite[i].getHeight()
          / 2;
    }

  }

  private void setPositionForStoreComboItemButtons() {
    for (int i = 0; i < comboItemCount; i++) {
      // all textures common to all combo items
      comboStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);

      // item sprites and their counts
      for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
        if (j == 0) {
          // The item x is bar x + (j + 1) * 10 + j * 2 * itemWidth, plus an extra 20 for the first
          // item only. With a width of 40 the items land at bar + 30, bar + 100 and bar + 190. The
          // doubled width leaves room for each item's count sprite.
          comboStoreItemSprite[i][j].setPosition(
              barXY[i][0] + 20 + (j + 1) * 10 + (j * (comboStoreItemSprite[i][j].getWidth() + comboStoreItemSprite[i][j].getWidth())),
              barXY[i][1] + comboStorebarSprite[i].getHeight() / 2 - comboStoreItemSprite[i][j].getHeight() / 2);
          // The count sprite sits 10 units right of its item and shares the item's y.
          comboStoreItemCountSprite[i][j].setPosition(
              comboStoreItemSprite[i][j].getX() + comboStoreItemSprite[i][j].getWidth() + 10,
              comboStoreItemSprite[i][j].getY());
        } else {
          comboStoreItemSprite[i][j].setPosition(
              barXY[i][0] + (j + 1) * 10 + (j * (comboStoreItemSprite[i][j].getWidth() + comboStoreItemSprite[i][j].getWidth())),
              barXY[i][1] + comboStorebarSprite[i].getHeight() / 2 - comboStoreItemSprite[i][j].getHeight() / 2);
          comboStoreItemCountSprite[i][j].setPosition(
              comboStoreItemSprite[i][j].getX() + comboStoreItemSprite[i][j].getWidth() + 10,
              comboStoreItemSprite[i][j].getY());
        }
      }
      // buy sprite
      comboStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
    }
  }

	private void showComboItems (SpriteBatch batch){
	
	int itemIndex;
		
	for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
			
		comboStorebarSprite[comboItemIndex].draw(batch);
		
		comboStoreBuySprite[comboItemIndex].draw(batch);
		
		// substring(1) drops the first character of each price string and keeps the rest, so every
		// gemItemPrice entry must be at least one character long or this throws.
		String itemPrice = game.gemItemPrice[comboItemIndex].substring(1, (game.gemItemPrice[comboItemIndex].length()));
		layout.setText(fontArial1, itemPrice);
		// The price text sits to the left of the buy button with a 30 px gap and is centred
		// vertically on the bar, using the gem bar's height even though it is drawn beside a combo
		// bar.
		fontArial1.draw(batch, itemPrice, buyXY[comboItemIndex][0] - layout.width - 30 , barXY[comboItemIndex][1] + gemStorebarSprite[comboItemIndex].getHeight()/2 + layout.height/2);
	
		
		for(itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
			
			comboStoreItemSprite[comboItemIndex][itemIndex].draw(batch);
			comboStoreItemCountSprite[comboItemIndex][itemIndex].draw(batch);
		}
				
		
	}
		
	}
	
	
	
	/**
	 * Snaps all combo sprites to 0.9 scale and then springs them back to 1 with Back.OUT. The
	 * scale must be set before the timelines start, otherwise the tween has nothing to grow from.
	 */
	private void setTimeLineTweenSequenceForStoreComboItemDown(){
		
		int itemIndex;
		
		
		// Positions have to be laid out before scaling, because the tweens only animate scale and
		// never move the sprites.
		setPositionForStoreComboItemButtons();
		
		 for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
			
				
				comboStorebarSprite[comboItemIndex].setScale(0.9F);
				comboStoreBuySprite[comboItemIndex].setScale(0.9F);
				
				for(itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
				
				comboStoreItemSprite[comboItemIndex][itemIndex].setScale(0.9F);
				comboStoreItemCountSprite[comboItemIndex][itemIndex].setScale(0.9F);
			}
				
			}
		
		
		
		 // launch next items
		 
		 for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
	
		 // Tween type 4 is passed as a scale tween to the sprite accessor, and both the X and Y
		 // targets are 1.
		 Timeline.createSequence()
			
				.beginParallel()
				
				.push(Tween.to(comboStorebarSprite[comboItemIndex], 4, 0.41F)
			      .target(1 , 1)
			      .ease(Back.OUT))
				
				.push(Tween.to(comboStoreBuySprite[comboItemIndex], 4, 0.41F)
					      .target(1 , 1)
					      .ease(Back.OUT))
				      
				      
			      .end()
			      
			      .start(tweenManagerStore);
		
		 for(itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
				
			 Timeline.createSequence()
			 
				.beginParallel()
				
				.push(Tween.to(comboStoreItemSprite[comboItemIndex][itemIndex], 4, 0.41F)
			      .target(1 , 1)
			      .ease(Back.OUT))
				
				.push(Tween.to(comboStoreItemCountSprite[comboItemIndex][itemIndex], 4, 0.41F)
					      .target(1 , 1)
					      .ease(Back.OUT))
				      
				      
			      .end()
			      
			      .start(tweenManagerStore);
				
			}
		 }
			
	}
	
	
	/**
	 * Shrinks every combo bar, buy button, item icon and count to 0.95 with Back.IN over 0.41 s.
	 * Only the per-item timelines carry the completion callback, so a combo row with no items
	 * never clears the setup flag.
	 */
	private void setTimeLineTweenSequenceForStoreComboItemUp(){
				
			
			// launch next items
			for(int comboItemIndex = 0; comboItemIndex < comboItemCount; comboItemIndex++){
		
			 Timeline.createSequence()
				
					.beginParallel()
					
					.push(Tween.to(comboStorebarSprite[comboItemIndex], 4, 0.41F)
				      .target(0.95F , 0.95F)
				      .ease(Back.IN))
					
					.push(Tween.to(comboStoreBuySprite[comboItemIndex], 4, 0.41F)
						      .target(0.95F , 0.95F)
						      .ease(Back.IN))
					      
					      
				      .end()
				      
				      .start(tweenManagerStore);
			
			 for(int itemIndex = 0; itemIndex < comboStoreItemSprite[comboItemIndex].length; itemIndex++){
					
				 Timeline.createSequence()
				 
					.beginParallel()
					
					.push(Tween.to(comboStoreItemSprite[comboItemIndex][itemIndex], 4, 0.41F)
				      .target(0.95F , 0.95F)
				      .ease(Back.IN))
					
					.push(Tween.to(comboStoreItemCountSprite[comboItemIndex][itemIndex], 4, 0.41F)
						      .target(0.95F , 0.95F)
						      .ease(Back.IN))
					      
				      .setCallback(callbackStoreComboItemUpDone)
				        .setCallbackTriggers(TweenCallback.COMPLETE)
					      
				      .end()
				      
				      .start(tweenManagerStore);
					
				}
			 }
			
	}
	
	
	
	/**
	 * Each recon check returns a purchase index, or a negative value when nothing is pending.
	 * Gems, combos and sale items are checked independently, so a single call can credit all
	 * three.
	 */
	private void reconAfterPurchase(){
		
		
		/**************** Gems **************************/
		
		int indexRecon  = actionResolver.isAnyGemRecon();
		
		if(indexRecon >= 0){
			
			System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
			
			// The gem count is read, incremented and written straight back. flush() persists it
			// immediately so the credit is kept if the app is killed.
			prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[indexRecon]);
			prefs.flush();
			
			System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
		}
		
		
		
		/**************** Combo **************************/
		
		indexRecon  = actionResolver.isAnyComboRecon();
		
		if(indexRecon >= 0){
			
			// The combo index decides which two item counters are credited. The order of the keys
			// must match the two columns of comboIndivItemCount for that combo, and an index above
			// 4 credits nothing.
			if(indexRecon == 0)
				comboRecon(indexRecon, game.HAMMER_COUNT, game.MAGIC_WAND_COUNT);
			else if(indexRecon == 1)
				comboRecon(indexRecon, game.HAMMER_COUNT, game.ARROW_COUNT);
			else if(indexRecon == 2)
				comboRecon(indexRecon, game.MAGIC_WAND_COUNT, game.ARROW_COUNT);
			else if(indexRecon == 3)
				comboRecon(indexRecon, game.STOP_SPAWN_COUNT, game.DESTROY_50_PERC_COUNT);
			else if(indexRecon == 4)
				comboRecon(indexRecon, game.DESTROY_50_PERC_COUNT, game.MAGIC_WAND_COUNT);
				
		}
		
		
		/**************** Sale **************************/
		
		indexRecon  = actionResolver.isAnySaleRecon();
		
		if(indexRecon >= 0){
			
			System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
			
			System.out.println("gemsCount before buying+ sale item gem : " + game.SKU_GEM_COUNT[game.saleGemPointer[indexRecon]]);
			
			// A sale index is mapped through saleGemPointer into the gem SKU table. For example,
			// if saleGemPointer[0] is 2, the amount credited is SKU_GEM_COUNT[2].
			prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[game.saleGemPointer[indexRecon]]);
			prefs.flush();
			
			System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
			
		}
		
		
		
		
	}
	
	

	/**
	 * Integer.valueOf throws NumberFormatException when a count string is not numeric, and in that
	 * case nothing is written for either item.
	 */
	private void comboRecon(int comboIndex, String itemCount1, String itemCount2){
		
		System.out.println(itemCount1 + " before buying : " + prefs.getInteger(itemCount1));
		System.out.println(itemCount2 + " before buying : " + prefs.getInteger(itemCount2));
		
		
		prefs.putInteger(itemCount1, prefs.getInteger(itemCount1) + Integer.valueOf(comboIndivItemCount[comboIndex][0]));
		prefs.putInteger(itemCount2, prefs.getInteger(itemCount2) + Integer.valueOf(comboIndivItemCount[comboIndex][1]));
		prefs.flush();
		
		System.out.println(itemCount1 + " after buying : " + prefs.getInteger(itemCount1));
		System.out.println(itemCount2 + " after buying : " + prefs.getInteger(itemCount2));
		
		// The on-screen counters are refreshed from prefs after the flush, so the display reflects
		// the stored values.
		updateScreen(itemCount1);
		updateScreen(itemCount2);
		
	}
	
	/**
	 * Copies the stored count into the first slot whose key matches. A key that is not in
	 * specialItemCounterKey leaves the display unchanged.
	 */
	private void updateScreen(String itemCount){
		
		
		for(int i = 0; i < specialItemCounterKey.length; i++){
			if(itemCount.equals(specialItemCounterKey[i])){
				directSpecialItemCount[i] = prefs.getInteger(specialItemCounterKey[i]);
				break;
			}
		}
		
	}
	
	private int getSaleItemCount(){
		
		int saleItemCount = 1;
		
		return saleItemCount;
		
	}
	
	/**
	 * Maps a level map string to an index from 0 to 32. An unmatched string falls back to 0, which
	 * loads the first level's grid.
	 */
	private void setModelDetails(String levelMap){
		
		int level = 0;
		
		
		
		
		
		if(levelMap.equals(game.model1))
			level = 0;
		else if(levelMap.equals(game.model2))
			level = 1;
		else if(levelMap.equals(game.model3))
			level = 2;
		else if(levelMap.equals(game.model4))
			level = 3;
		else if(levelMap.equals(game.model5))
			level = 4;
		else if(levelMap.equals(game.model6))
			level = 5;
		else if(levelMap.equals(game.model7))
			level = 6;
		else if(levelMap.equals(game.model8))
			level = 7;
		else if(levelMap.equals(game.model9))
			level = 8;
		else if(levelMap.equals(game.model10))
			level = 9;
		else if(levelMap.equals(game.model11))
			level = 10;
		else if(levelMap.equals(game.model12))
			level = 11;
		else if(levelMap.equals(game.model13))
			level = 12;
		else if(levelMap.equals(game.model14))
			level = 13;
		else if(levelMap.equals(game.model15))
			level = 14;
		else if(levelMap.equals(game.model16))
			level = 15;
		else if(levelMap.equals(game.model17))
			level = 16;
		else if(levelMap.equals(game.model18))
			level = 17;
		else if(levelMap.equals(game.model19))
			level = 18;
		else if(levelMap.equals(game.model20))
			level = 19;
		else if(levelMap.equals(game.model21))
			level = 20;
		else if(levelMap.equals(game.model22))
			level = 21;
		else if(levelMap.equals(game.model23))
			level = 22;
		else if(levelMap.equals(game.model24))
			level = 23;
		else if(levelMap.equals(game.model25))
			level = 24;
		else if(levelMap.equals(game.model26))
			level = 25;
		else if(levelMap.equals(game.model27))
			level = 26;
		else if(levelMap.equals(game.model28))
			level = 27;
		else if(levelMap.equals(game.model29))
			level = 28;
		else if(levelMap.equals(game.model30))
			level = 29;
		else if(levelMap.equals(game.model31))
			level = 30;
		else if(levelMap.equals(game.model32))
			level = 31;
		
		else if(levelMap.equals(game.model33))
			level = 32;
		
		// Both the block cells and the grid come from the same index, so the two always describe
		// the same level.
		BLOCK_CELLS_LEVEL = dm.getBLOCK_CELLS_LEVEL_AS_PER_MODEL(level);
		gridForLevel = dm.getGridForLevelAsPerModel(level);
		
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
