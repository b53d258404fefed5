package puzzlegame.screen;

import algorithm.BFS;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import orthocamera.OrthoCamera;

import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;

/**
 * Screen that both draws the ball-pool board and takes its own touch and key input. Most pop-up
 * state lives in static flags because the static tween callbacks below can only write static
 * fields, so that state outlives any one instance of this screen.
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
    private static boolean tweenStopSpawnNtoesSpriteDone = false;

    private boolean movesOver;
    private boolean timeOver;

    private boolean timeAddedAfterFailure;

    private boolean doTweenSetupForActualStar;

    private boolean tweenLevelClearedPopUpShownOnce;

    private Sprite levelNumberSprite;
    private Sprite levelNumberSpriteStatistics;

    private boolean helpPopUpTextures;

    private boolean movedToStartScreen;
    private boolean rewardedVideoYesPressed;

    /**
     * Static so that callbackStatisticsPopUpBack can raise it when the statistics pop-up has
     * finished moving back.
     */
    private static boolean doNextLevelSetupOnce;
    private boolean starUpdateDone;

    private boolean twinkleHalfDone;
    private boolean levelClearedAnalyticsDone;
    private boolean doAdditionRequestOnceDone;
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
    private boolean retryPressed;
    private boolean nextPressed;
    private boolean addPowerPressed;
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

    private static boolean helpPressed;
    private static boolean statisticsExit;
    private static boolean tempHelpPressed;
    private static boolean tempExitPressed;
    private static boolean tempResumePressed;
    private static boolean exitPressed;
    private static boolean pausePressed;
    private static boolean settingPressed;


    private static boolean additionPressed;

    private static boolean tweenSpecialPowerOverShow;
    private static boolean tweenDealShowing;
    private static boolean showFlash;
    private static boolean tweenSpecialPowerUpDone;
    private static boolean processingSpecialPowerRequest;
    private static boolean pauseUpDone;

    private static boolean instructionHelpButtonTweenCompleted;
    private int specialIemChosedForBoardOverIdx;

    /**
     * Starts true, so nothing has to wait on a magic-stars tween before the first one is started.
     * callbackMagicStars sets it true again on COMPLETE.
     */
    private static boolean tweenMagicStarsCompleted = true;

    private static boolean directSpecialItemSelected;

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

    private String instuctionMessage1;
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
    private static boolean tweenSetupForStatisticsPopUpUpDone;
    private static boolean tweenStatisticsUpDone;
    private static boolean tweenStatisticsDownDone;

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

    private static boolean tweenOverForActualStar;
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

    private static boolean tweenOverForTwinkleStar;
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
    private static boolean tweenRetryCompleted;
    private static int socialIconIdx;
    private static boolean tweenReusableButtonCompleted;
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

                tweenStopSpawnNtoesSpriteDone = true;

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


    private static boolean iconTweenCompleted;
    /**
     * -1 means no lock icon tween is running. The lock callback sets it back to -1 on COMPLETE.
     */
    private static int iconCurrentTweenLockNo = -1;
    private static TweenCallback callbackIconLock = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            if (arg0 == TweenCallback.COMPLETE) {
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

    private static boolean storeSelected;
    private static boolean tweenSetupForStoreScreenDone;

    private static boolean gemStoreSelected;
    private static boolean tweenSetupForStoreScreenGemItemDone;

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
    private static boolean tweenSetupForStoreScreenComboItemDone;

    private static TweenCallback callbackStoreComboItemUpDone = new TweenCallback() {

        @Override
        public void onEvent(int arg0, BaseTween<?> arg1) {
            tweenSetupForStoreScreenComboItemDone = false;

        }
    };

    private static boolean saleStoreSelected;
    private static boolean tweenSetupForStoreScreenSaleItemDone;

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
    ParticleEffect pe;

    private String helpClickAnalytics = "Help Clicked";
    private String gemGameClickAnalytics = "Gem in Game Screen Clicked";
    private String addGemClickAnalytics = "Add Gem Clicked";
    private String moreAppsClickAnalytics = "More Apps Clicked";
    private String gemClickAnalytics = "Gem Clicked";
    private String comboClickAnalytics = "Combo Clicked";
    private String saleClickAnalytics = "Sale Clicked";
    private String leaderboardClickAnalytics = "Leaderboard  Clicked";
    /**
     * This holds the same analytics label as faceBookAppIviteClickAnalytics, so the two events
     * cannot be told apart in the reports.
     */
    private String googleAppIviteClickAnalytics = "FaceBook App Invite Clicked";
    private String faceBookShareClickAnalytics = "FaceBook Share Clicked";
    private String faceBookAppIviteClickAnalytics = "FaceBook App Invite Clicked";
}
