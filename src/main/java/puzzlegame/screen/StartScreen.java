/*
 * Runs the game's start screen: a vertically scrolling map of parent-level homes, with
 * level-selection, settings, store, rating, life and reward-gems pop-ups that open on top of it.
 * render() reads a set of boolean flags to decide what to draw, and handleTouch() reads the same
 * flags in the same order to send each unprojected tap to the visible pop-up, or to the map when
 * none is open. Drags and flings move the camera only within the released area. Pop-ups open and
 * close through Universal Tween Engine timelines, each started on its own TweenManager that
 * render() advances only while that part is drawn. Static tween callbacks set static flags that a
 * later render() or handler turns into instance work. Gems, lives, lock flags and toggles persist
 * in a libGDX Preferences store, purchases and videos go through the ActionResolver, and create()
 * must run before render() or any touch, because it builds the camera, sprites, fonts and input
 * wiring they use.
 */
package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;

import puzzlegame.tween.SpriteTween;

/**
 * Start Screen class to initialize and render elements present in startScreen
 *
 * Start screen that also hosts the store (gem, combo and sale tabs), settings, rating, level and
 * life pop-ups. Most selection and tween-setup flags are static, so they outlive any one instance;
 * dispose() resets them so the next StartScreen starts from a clean state.
 *
 * This is the start screen, which hosts the settings popup. The popup opens with
 * setTimeLineTweenSequenceForSettingUp and closes with setTimeLineTweenSequenceForSettingDown, and
 * both run on tweenManagerSettingPopUpIcon.
 */
public class StartScreen extends Screen implements InputProcessor,
		GestureDetector.GestureListener {
	/**
	 * Preference keys and stored values; the constructor sets each one to its own name. create()
	 * stores START_SCREEN under KEY_RESTART_GAME_1_SCREEN, and the back key stores FRESH under
	 * KEY_GAME_START_STATUS before exiting.
	 */
	public String KEY_RESTART_GAME_1_SCREEN;
	public String SPLASH_SCREEN;
	public String GAME_SCREEN;
	public String START_SCREEN;
	public String SHOP_SCREEN;
	public String KEY_GAME_START_STATUS;
	public String FRESH;
	public String RESTART;
	public String RESUME;
	/**
	 * Set by getGameState() to RESUME when the saveGameState preference is true, and to FRESH
	 * otherwise.
	 */
	private String KEYSTATE;
	/**
	 * Four map bands stacked one screen height apart; render() draws index k at y = k *
	 * SCREEN_HEIGHT, so the world is four screens tall.
	 */
	private TextureRegion[] BACKGROUND;
	/**
	 * Atlases this screen loads on first use and releases in dispose(): the common board atlas
	 * through setupGameTextureForCommonBoard(), plus the settings, rating and level pop-up
	 * atlases. The map and store draw from game.startScreenAtlas and game.storescreenatlas, which
	 * dispose() leaves alone.
	 */
	private TextureAtlas startScreenCommonPopUpboardAtlas, startscreensettingpopupatlas, ratingscreenatlas,
			startscreenlevelPopUpAtlas;

	/**
	 * One GlyphLayout is reused to measure each string just before it is drawn, so text can be
	 * centred or right-aligned by layout.width and layout.height.
	 */
	private GlyphLayout layout;
	/**
	 * Every pop-up is laid out relative to camera.position, so it opens centred on whatever part
	 * of the map is in view.
	 */
	private OrthographicCamera camera;
	/**
	 * Loaded in create() and released in dispose(); playClickSound() plays it only while
	 * soundToggle is on.
	 */
	private Sound clickSound;

	/**
	 * Single sprites for the HUD, the settings pop-up, the store frame, the rating board and the
	 * life pop-up. Most are created by the method that first shows their pop-up and stay null
	 * until then, which is why several draw and hit-test paths check for null.
	 */
	private Sprite swingSprite, popUpSprite, closeStoreBoardSprite, storeSprite, moreAppsSprite, okSprite,
	settingHeadingSprite, swingRotateSprite, bigSaleSprite, storeBoardSprite, storeBoardHeadingSprite,
	settingSprite,notificationSetting,soundSetting,musicSetting,
	notificationToggleSprite,soundToggleSprite,musicToggleSprite,
	ratingBoardSprite,lifeBarSprite,privacySprite,closeSprite,loadingSprite;

	/**
	 * Per-item sprite arrays. The gem and combo arrays are sized in the constructor and filled on
	 * the first visit to their store tab. The sale arrays are reallocated on every sale-tab tap.
	 * The level-balloon arrays hold one entry per child level of a parent.
	 */
	private Sprite[] gemStoreGemSprite, gemStoreBuySprite, comboStoreBuySprite,
	saleStoreBuySprite, startScreenBalloonSprite, levelBalloonSprite,levelBalloonNumberSprite,levelHomeNameSprite, 
	levelHomeInSelectionBoardSprite,levelBalloonChildLockSprite, comingSprite, soonSprite;

	/**
	 * Indexed [combo row][slot], with two slots per row, matching comboStoreItemName and
	 * comboIndivItemCount row by row.
	 */
	private Sprite[][] comboStoreItemSprite,comboStoreItemCountSprite;

	/**
	 * One lock and one home sprite per parent level, placed at lockXY and levelHomeXY in
	 * setGameTextures().
	 */
	private Sprite [] parentLockSprite,  levelHomeSprite;

	/**
	 * Life pop-up messages; the third one is drawn only while lives are below maxLife, next to the
	 * countdown.
	 */
	private Sprite [] lifeScreenMessageSprite= new Sprite[3];
	/**
	 * The life pop-up reuses the store's storeboard and close regions. lifeScreenHeartTweenSprite
	 * is the small heart that flies from the big heart to the time bar when a life is bought.
	 */
	private Sprite lifeScreenSprite,lifeScreenHeartSprite, lifeScreenHeartTweenSprite,lifeScreenTimeBarSprite,lifeScreenHeadingSprite,
	lifeScreenWatchaVideoSprite, lifeScreenBuyLifeSprite,lifeScreenCloseSprite;

	/**
	 * Generated in create() from one TTF file at sizes 55, 63, 36, 41 and 55. Font 1 draws store
	 * prices, 2 the sale-over message, 3 the map life-bar timer or Full, 4 life counts, and 5 the
	 * life pop-up timer or Full.
	 */
	private BitmapFont fontArial1,fontArial2,fontArial3,fontArial4,fontArial5;

	/**
	 * loadingLength and targetLoadingLength drive the loading bar. iconY and gapY hold the
	 * settings row layout. The ...ToggleButtonX/Y pairs are both tween targets and hit-box
	 * origins. flingDistance is the decaying scroll step that render() applies each frame.
	 */
	private float loadingLength, iconY, targetLoadingLength,gapY,musicToggleButtonX,musicToggleButtonY,soundToggleButtonX
	,soundToggleButtonY,notificationToggleButtonX,notificationToggleButtonY,privacyButtonX,privacyButtonY,flingDistance;

	/**
	 * Instance flags that start false with each new StartScreen. startGame makes the next render()
	 * switch screens. showLoading runs the loading bar and blocks touches. The two
	 * ...TweenSetupDone flags make the looping pulses start only once. musicToggle and soundToggle
	 * mirror the stored settings.
	 */
	private boolean startGame,rewardedVideoYesPressed,
	showLoading,levelSelectionPopUpTextures,settingPopUpTextures,
	dragHappening,currentLevelIconAnimationTweenSetupDone,currentLevelBalloonTweenSetupDone,levelHomeSelected,
	musicToggle,soundToggle,rewardGemNotificationShown;
	/**
	 * settingXY, storeXY, moreAppsXY and lifeBarSpriteXY follow the camera through
	 * setMovingButtonCoordinates(). swingXY and swingRotateXY are fixed map positions.
	 */
	private int [] swingXY, swingRotateXY, settingXY, moreAppsXY, storeXY,lifeBarSpriteXY;
	/**
	 * Map positions for parent levels, locks and map balloons are fixed at construction.
	 * levelBalloonCoordinates is recomputed from the camera each time the level pop-up opens.
	 */
	private int [][] startScreenBalloonXY,levelHomeXY,levelBalloonCoordinates, lockXY;
	/**
	 * Resting {x, y} points for pop-up items. Opening tweens move sprites to these points and
	 * touch tests read them, so the matching calc...Coordinates method must fill them before
	 * either happens.
	 */
	private float [] rewardGemsNotificationSpriteXY,rewardGemsNotificationYesSpriteXY,
	rewardGemsNotificationNoSpriteXY,rewardedVideoIconSpriteXY,rewardedVideoInstructionSpriteXY,rewardedVideoGemsSpriteXY
	,okXY,settingHeadingXY,closeStoreBoardSpriteXY,storeBoardSpriteXY,storeBoardHeadingSpriteXY,ratingBoardSpriteXY;

	/**
	 * Index of the parent home last touched, set by isAnyParentLevelTouched(); it stays 0 until a
	 * home is touched.
	 */
	private int parentLevelIdx;
	/**
	 * Within-parent index of the child balloon last touched; getActualChildLevel() turns it into a
	 * global level number.
	 */
	private int childLevelIdx;

	/**
	 * Row and buy-button positions for whichever store tab was laid out last. Each
	 * calcCoordinatesFor...ItemScreen replaces both arrays with one row per item, so buy taps
	 * always test the current tab's layout.
	 */
	private float[][] barXY, buyXY,lifeScreenMessageSpriteXY,comingSpriteXY,soonSpriteXY;
	/**
	 * Resting positions of the life pop-up items, filled by calcCoordinatesForLifeScreen() each
	 * time the pop-up opens.
	 */
	private float[] lifeScreenSpriteXY=new float [2],lifeScreenCloseSpriteXY=new float[2],lifeScreenHeadingSpriteXY=new float[2],
	lifeScreenHeartSpriteXY=new float [2],lifeScreenTimeBarSpriteXY=new float[2],lifeScreenWatchaVideoSpriteXY=new float[2]
	,lifeScreenBuyLifeSpriteXY=new float[2];

	
	/**
	 * Screen-space drag points. touchDown() sets both to the same Vector2; touchDragged() replaces
	 * dragNew and moves dragOld up to it after each accepted scroll step.
	 */
	private Vector2 dragOld,dragNew;
	/**
	 * Life count when the life pop-up opened or last changed; processLifeBarSelection() compares
	 * against it to notice a change and swap the heart image.
	 */
	private int lifeCountWhenStartedLifePopUp; 
	/**
	 * Rating buttons in the order rate, feedback, later, with their resting positions at the same
	 * indices.
	 */
	private float[][] ratingButtonSpriteXY;
	private Sprite[] ratingButtonSprite;

	/**
	 * Store tab buttons in the order gems, combo, sale, with their positions at the same indices.
	 */
	private float[][] storeButtonSpriteXY;
	private Sprite[] storeButtonSprite;

	/**
	 * One manager per animated group, so a group can be killed or advanced on its own. render()
	 * updates a manager only while its group is drawn, so a hidden group's tweens are frozen, not
	 * finished.
	 */
	private TweenManager tweenManagerSettingPopUpIcon,tweenManagerLifeScreen,tweenManagerLoading,tweenManagerRating,tweenManagerStore,
	tweenManagerLifeScreenAddLife,tweenManagerComingSoon,tweenManagerLevelPopUpBoard,tweenManagerForLevelBalloon,tweenManagerForCurrentLevelBalloon,
	tweenManagerForLifeBar,tweenManagerButton,tweenManagerSwing,tweenManagerBalloon,tweenManagerForSettingIcon,
	tweenManagerCurrentLevelIcon,
	tweenManagerRewardGemNotification, tweenManagerRewardedVideo;

	/**
	 * Static, so these values outlive any one instance and the static callbacks below can set
	 * them; dispose() resets them. lifeScreenHeartTweenCompleted starts true so no flying heart is
	 * drawn until a purchase starts one.
	 */
	private static boolean  canShowLevelBoardButton, lifeScreenHeartTweenCompleted = true, 
			addLifeNow, settingSelected, ratingSelected, canResetPopUpLevelClosedRelatedFlags, 
			feedbackTweenDone, laterTweenDone, loadingTweenDone,
			tweenSetupForStoreScreenDone, tweenSetupForStoreScreenGemItemDone,
			tweenSetupForStoreScreenComboItemDone, tweenSetupForStoreScreenSaleItemDone,
			tweenSetupForRatingScreenDone,tweenRewardNotificationLeftDone,
			comboStoreSelected, gemStoreSelected, saleStoreSelected, storeSelected,
			lifeBarSelected, notificationToggle;
	/**
	 * Set when the child balloons finish flying in; render() then starts the pulse on the current
	 * child balloon once.
	 */
	private static boolean canShowCurrentLevelBalloonAnimation=false;
	
	/**
	 * The callbacks are static and have no enclosing instance, so each only sets a static flag
	 * that render() or a process... method reads on a later frame. This one marks the slide-out of
	 * the reward-gems notice as finished, so showRewardNotification() can clear it.
	 */
	private static TweenCallback callbackRewardNotificationLeft = new TweenCallback () {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			tweenRewardNotificationLeftDone = true;
		}}, 
			callbackLifeScreenHeartTween = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			// Fires when the flying heart reaches the time bar. The flags stop drawing the heart
			// and make the next processLifeBarSelection() deduct gems and add a life.
			if (type == TweenCallback.COMPLETE)
			{
				lifeScreenHeartTweenCompleted = true;
				addLifeNow = true;	// now add life after finishing tween. 
			}
		}},        
		


		callbackLevelBalloonDown = new TweenCallback() {
	
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Set by each child balloon's closing timeline. render() clears it and calls
				// closeLevelPopUpResetFlags(), so the level pop-up stays drawn until the balloons
				// have shrunk away.
				if (type == TweenCallback.COMPLETE)
				{
					canResetPopUpLevelClosedRelatedFlags = true;
				}
			}
		},

		callbackLevelBalloon = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
				{
					// Lets render() start the looping pulse on the current child balloon after the
					// balloons have reached their places.
					canShowCurrentLevelBalloonAnimation = true;
				}
			}},
			
			

		callbackLevelPopUpEnd = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
				{
					// Set when the level board has finished growing. render() only draws and
					// advances the child balloons after this, so their fly-in waits for the board.
					canShowLevelBoardButton = true;
				}
			}},
			
			
		

		callbackSettingPopDownIconEnd = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Clears settingSelected once the close animation ends, so the settings pop-up
				// keeps drawing while it shrinks.
				settingSelected = false;
			}},

			callbackRatingUpDone = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
						// The rating board has slid back up. Clearing both flags hides it, and the
						// next opening runs its drop-in again.
						ratingSelected = false;
						tweenSetupForRatingScreenDone = false;
				}},

			callbackStoreUpDone = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
						// The store frame has shrunk. Clearing storeSelected hides the store, and
						// clearing the setup flag makes the next opening lay it out and animate it
						// again.
						storeSelected = false;
						tweenSetupForStoreScreenDone = false;
				}},

			callbackStoreGemItemUpDone = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
						// Forces the gem rows to be laid out and animated again the next time the
						// gem tab is drawn; the combo and sale callbacks below do the same for
						// their tabs.
						tweenSetupForStoreScreenGemItemDone = false;
				}},
				
			callbackStoreComboItemUpDone = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
						tweenSetupForStoreScreenComboItemDone = false;
				}},
				
			callbackStoreSaleItemUpDone = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
						tweenSetupForStoreScreenSaleItemDone = false;
				}},

			callbackLoadingTweenDone  = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Set when the loading frame's fade-in completes.
					loadingTweenDone = true;
				}},

			callbackMoreAppPopUpIconEnd = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Gdx.net.openURI("https://play.google.com/store/apps/developer?id=SampleStudio");
				}},

			callbackRate5StarEnd = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Opens a fixed store page only after the rate button's bounce completes.
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
				}},

			callbackFeedBackEnd = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Read and cleared by processRatingSelection(), which then starts the feedback
					// email through the resolver.
					feedbackTweenDone = true;
				}},

				callbackLaterEnd = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Read and cleared by processRatingSelection(), which then defers the
						// rating and slides the board away.
						laterTweenDone = true;
					}},

			callbackLifeScreenCome = new TweenCallback() {

				// Empty body, so the end of the life pop-up's grow-in has no effect.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
				}},

			callbackLifeScreenGo = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Clearing lifeBarSelected after the shrink is what finally hides the life
					// pop-up; until then render() keeps drawing it.
					lifeBarSelected = false;
				}};
			

	private Texture singlePixelTextureBlack, singlePixelTextureGreen, singlePixelTextureRed, singlePixelTextureWhite;
	
    private Preferences prefs;
    private ActionResolver actionResolver;
    
    private int saleItemCount;
    private String saleItemPrice[], saleItemName[];
    private Sprite [] saleStorebarSprite;
    private Sprite [] saleStoreGemSprite;
    private Sprite [] saleStoreGemItemCountSprite;
    
    private int gemItemCount;
    private Sprite [] gemStorebarSprite;
    private Sprite [] gemStoreGemItemCountSprite;
    
    private int comboItemCount;
    private Sprite [] comboStorebarSprite;
    
    private String comboIndivItemCount[][], comboStoreItemName[][],bigSaleOverMsg;
    
    /**
     * Random drift loop for the first map balloon. Each completion picks a new duration and a
     * drift of plus or minus a tenth of the balloon height, runs it out and back once, and passes
     * itself as the callback, so the loop restarts itself until tweenManagerBalloon is killed.
     */
    private final TweenCallback balloonCallback1 = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            float duration, delta;

            // MathUtils.random() is in [0, 1), so the duration lies in [1.2, 1.7) seconds.
            // Example: 0.4 gives 1.4 s, and a 200-pixel-tall balloon drifts by +20 or -20.
            duration = 1.2f + MathUtils.random() * 0.5f;
            if (MathUtils.randomBoolean()) {
                delta = +0.1f * startScreenBalloonSprite[0].getHeight();
            } else {
                delta = -0.1f * startScreenBalloonSprite[0].getHeight();
            }

            // repeatYoyo(1, 0) plays the drift once forward and once back, and completion only
            // fires after both legs.
            Tween.to(startScreenBalloonSprite[0], SpriteTween.DRIFT, duration).target(delta, delta).ease(Sine.INOUT).repeatYoyo(1, 0).setCallback(balloonCallback1).start(tweenManagerBalloon);
        }
    };

    /**
     * The same loop for the second balloon with a duration in [1.0, 1.5) seconds, so the two
     * balloons drift out of step.
     */
    private final TweenCallback balloonCallback2 = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            float duration, delta;

            duration = 1.0f + MathUtils.random() * 0.5f;
            if (MathUtils.randomBoolean()) {
                delta = +0.1f * startScreenBalloonSprite[1].getHeight();
            } else {
                delta = -0.1f * startScreenBalloonSprite[1].getHeight();
            }

            Tween.to(startScreenBalloonSprite[1], SpriteTween.DRIFT, duration).target(delta, delta).ease(Sine.INOUT).repeatYoyo(1, 0).setCallback(balloonCallback2).start(tweenManagerBalloon);
        }
    };

    /**
     * Only allocates arrays, tween managers and fixed layout data, and opens the preferences.
     * Sprites, fonts, sound and input are set up in create().
     */
    public StartScreen(ActionResolver actionResolver, MainGame game) {
        super(game);

        lifeScreenMessageSpriteXY = new float[3][2];

        layout = new GlyphLayout();
        // Four bands, matching the four draw calls in render().
        BACKGROUND = new TextureRegion[4];
        // Six coming letters and four soon letters, matching the regions loaded in
        // setGameTextures().
        comingSprite = new Sprite[6];
        soonSprite = new Sprite[4];
        parentLockSprite = new Sprite[game.TOTAL_PARENT_LEVEL]; //15 is no. of parentLevels
        startScreenBalloonSprite = new Sprite[2]; //2 balloons
        // One balloon, number and lock per child level. setupGameTextureLevelPopUpCoordinates()
        // and the rotations in setupGameTextureForLevelPopUp() index entries 0 to 9 directly, so
        // these arrays need at least ten entries.
        levelBalloonSprite = new Sprite[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL];
        levelBalloonNumberSprite = new Sprite[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL];
        levelBalloonCoordinates = new int[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL][2];
        levelHomeSprite = new Sprite[game.TOTAL_PARENT_LEVEL];
        levelHomeNameSprite = new Sprite[game.TOTAL_PARENT_LEVEL];
        levelHomeInSelectionBoardSprite = new Sprite[game.TOTAL_PARENT_LEVEL];
        levelBalloonChildLockSprite = new Sprite[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL];

        // Coming-soon positions, filled in setGameTextures() after the letter sprites exist.
        comingSpriteXY = new float[6][2];
        soonSpriteXY = new float[6][2];
        rewardGemsNotificationSpriteXY = new float[2];
        rewardGemsNotificationYesSpriteXY = new float[2];
        rewardGemsNotificationNoSpriteXY = new float[2];
        rewardedVideoIconSpriteXY = new float[2];
        rewardedVideoInstructionSpriteXY = new float[2];
        rewardedVideoGemsSpriteXY = new float[2];
        settingHeadingXY = new float[2];
        closeStoreBoardSpriteXY = new float[2];
        okXY = new float[2];

        // Every manager is created here, before create(), so killTweens() and render() can use any
        // of them whether or not its pop-up was ever opened.
        tweenManagerComingSoon = new TweenManager();
        tweenManagerLifeScreen = new TweenManager();
        tweenManagerLifeScreenAddLife = new TweenManager();
        tweenManagerRewardGemNotification = new TweenManager();
        tweenManagerRewardedVideo = new TweenManager();
        tweenManagerStore = new TweenManager();
        tweenManagerRating = new TweenManager();
        tweenManagerLoading = new TweenManager();
        tweenManagerBalloon = new TweenManager();
        tweenManagerLevelPopUpBoard = new TweenManager();
        tweenManagerForLevelBalloon = new TweenManager();
        tweenManagerForCurrentLevelBalloon = new TweenManager();
        tweenManagerForSettingIcon = new TweenManager();
        tweenManagerForLifeBar = new TweenManager();
        tweenManagerSettingPopUpIcon = new TweenManager();
        tweenManagerButton = new TweenManager();
        tweenManagerSwing = new TweenManager();
        tweenManagerCurrentLevelIcon = new TweenManager();

        // x is a fraction of screen width, and y is a fixed pixel offset inside one of three
        // screen-height bands: homes 1 to 5 in the first band, 6 to 10 raised by SCREEN_HEIGHT,
        // and 11 to 15 by 2 * SCREEN_HEIGHT. Example: for a width of 1080, level 1's x is
        // (int)(1080 * 0.5277778) = 570.
        levelHomeXY =
                new int[][]
                        {
                                {(int) (game.SCREEN_WIDTH * 0.5277778f), 6},  //level 1
                                {(int) (game.SCREEN_WIDTH * 0.019444443f), 470}, //level 2
                                {(int) (game.SCREEN_WIDTH * 0.7222222f), 670}, //level 3
                                {(int) (game.SCREEN_WIDTH * 0.02962963f), 1212},  //level 4
                                {(int) (game.SCREEN_WIDTH * 0.7407407f), 1440},  //level 5
                                {(int) (game.SCREEN_WIDTH * 0.2777778f), game.SCREEN_HEIGHT + 6}, //level 6
                                {(int) (game.SCREEN_WIDTH * 0.6481481f), game.SCREEN_HEIGHT + 470}, //level 7
                                {(int) (game.SCREEN_WIDTH * 0.02962963f), game.SCREEN_HEIGHT + 670}, //level 8
                                {(int) (game.SCREEN_WIDTH * 0.6759259f), game.SCREEN_HEIGHT + 1212}, //level 9
                                {(int) (game.SCREEN_WIDTH * 0.019444443f), game.SCREEN_HEIGHT + 1440}, //level 10
                                {(int) (game.SCREEN_WIDTH * 0.5277778f), game.SCREEN_HEIGHT * 2 + 6}, //level 11
                                {(int) (game.SCREEN_WIDTH * 0.019444443f), game.SCREEN_HEIGHT * 2 + 500}, //level 12
                                {(int) (game.SCREEN_WIDTH * 0.7222222f), game.SCREEN_HEIGHT * 2 + 700}, //level 13
                                {(int) (game.SCREEN_WIDTH * 0.02962963f), game.SCREEN_HEIGHT * 2 + 1212}, //level 14
                                {(int) (game.SCREEN_WIDTH * 0.6944444f), game.SCREEN_HEIGHT * 2 + 1440} //level 15
                        };

        // Each lock is placed at a hand-set offset from its home's corner. Lock 0 uses the literal
        // y 6, the same as home 0.
        lockXY = new int[][]{
                {levelHomeXY[0][0] + 130, 6},
                {levelHomeXY[1][0] + 221, levelHomeXY[1][1] + 21},
                {levelHomeXY[2][0] + 20, levelHomeXY[2][1] - 50},
                {levelHomeXY[3][0] + 199, levelHomeXY[3][1]},
                {levelHomeXY[4][0] + 200, levelHomeXY[4][1] + 10},
                {levelHomeXY[5][0] + 230, levelHomeXY[5][1] + 6},
                {levelHomeXY[6][0] + 25, levelHomeXY[6][1] + 30},
                {levelHomeXY[7][0] + 230, levelHomeXY[7][1] + 50},
                {levelHomeXY[8][0] + 250, levelHomeXY[8][1] + 100},
                {levelHomeXY[9][0] + 180, levelHomeXY[9][1]},
                {levelHomeXY[10][0] + 103, levelHomeXY[10][1] + 14},
                {levelHomeXY[11][0] + 192, levelHomeXY[11][1] + 45},
                {levelHomeXY[12][0], levelHomeXY[12][1] + 55},
                {levelHomeXY[13][0] + 190, levelHomeXY[13][1]},
                {levelHomeXY[14][0] + 190, levelHomeXY[14][1] + 20}
        };

        swingXY = new int[]{390, 4230}; //coordinates of 4-posts
        swingRotateXY = new int[]{swingXY[0] - 45, swingXY[1] + 61}; //coordinates of swing

        // The first map balloon floats 200 above home 7 (index 6). The second sits 30 left of home
        // 3 (index 2) at the fixed height 850.
        startScreenBalloonXY = new int[][]{{levelHomeXY[6][0], levelHomeXY[6][1] + 200}, {levelHomeXY[2][0] - 30, 850}};

        // Empty until setMovingButtonCoordinates() fills them from the camera.
        settingXY = new int[2];

        storeXY = new int[2];
        moreAppsXY = new int[2];

        lifeBarSpriteXY = new int[2];

        storeBoardSpriteXY = new float[2];
        storeBoardHeadingSpriteXY = new float[2];
        // Empty position holders, filled by calcCoordinatesForStoreScreen() and
        // calcCoordinatesForRatingScreen().
        storeButtonSpriteXY = new float[3][2];
        storeButtonSprite = new Sprite[3];

        ratingBoardSpriteXY = new float[2];
        ratingButtonSprite = new Sprite[3];
        ratingButtonSpriteXY = new float[3][2];

        KEY_RESTART_GAME_1_SCREEN = "KEY_RESTART_GAME_1_SCREEN";
        SPLASH_SCREEN = "SPLASH_SCREEN";
        GAME_SCREEN = "GAME_SCREEN";
        START_SCREEN = "START_SCREEN";
        SHOP_SCREEN = "SHOP_SCREEN";
        KEY_GAME_START_STATUS = "KEY_GAME_START_STATUS";
        FRESH = "FRESH";
        RESTART = "RESTART";
        RESUME = "RESUME";

        // Nine gem packs. The array indices match game.gemItemName, game.gemItemPrice and
        // game.SKU_GEM, which the store reads with the same i.
        gemItemCount = 9;
        gemStorebarSprite = new Sprite[gemItemCount];
        gemStoreGemSprite = new Sprite[gemItemCount];
        gemStoreBuySprite = new Sprite[gemItemCount];
        gemStoreGemItemCountSprite = new Sprite[gemItemCount];

        // Five combos. Row i pairs with game.comboItemPrice[i], game.SKU_COMBO[i] and the recon
        // index i in reconAfterPurchase().
        comboItemCount = 5;
        comboStorebarSprite = new Sprite[comboItemCount];
        comboStoreBuySprite = new Sprite[comboItemCount];
        comboStoreItemSprite = new Sprite[comboItemCount][2];
        comboStoreItemCountSprite = new Sprite[comboItemCount][2];

        // Item counts kept as strings. They build the count region name comboitemcount + value,
        // and comboRecon() parses them with Integer.valueOf to add to the stored counts.
        comboIndivItemCount = new String[][]{
                {"3", "2"},
                {"2", "3"},
                {"3", "2"},
                {"2", "3"},
                {"3", "3"}
        };

        // The two items in each combo row. setStoreScreenComboItemTextures() matches these against
        // the game's item strings to pick icons.
        comboStoreItemName = new String[][]{
                {game.stringHammer, game.stringMagicWand},
                {game.stringHammer, game.stringArrow},
                {game.stringMagicWand, game.stringArrow},
                {game.stringStopSpawn, game.stringDestroy},
                {game.stringDestroy, game.stringMagicWand}
        };

        // Drawn on the sale tab when getSaleItemCount() gives zero.
        bigSaleOverMsg = "Sale is over. Please check later";

        System.out.println("StartScreen - Constructor ");

        // All persistent state goes through this store. The writes in this class are followed by
        // flush() before other code relies on them.
        prefs = Gdx.app.getPreferences("My_state");

        this.actionResolver = actionResolver;

    }//END of StartScreen constructor

    @Override
    public void create() {
        System.out.println("StartScreen - Create ");
        System.out.println("StartScreen - prefs.putInteger(game.LIFE_COUNT :  " + game.getLifeCount());
        // Refreshes the cached life count from the game's stored value before anything draws it.
        game.lifeCount = game.getLifeCount();
        System.out.println("StartScreen - game.lifeCount :  " + game.lifeCount);

        if (prefs.getBoolean(game.CAN_SHOW_AD, false)) {
            this.actionResolver.showOrLoadInterstitial(game.startscreen);
        }

        // Marks the rewarded video as not loaded before asking for a new one. The video button in
        // the level pop-up only plays once game.rewardedVideoAdLoaded is true again.
        game.setRewardedVideoAdLoaded(false);
        this.actionResolver.loadRewardedVideo(game.startscreen);

        actionResolver.sendToGoogleAnalytics(game.startscreen);
        actionResolver.sendToFireBaseAnalytics(game.startscreen, game.startscreen);

        // Records this screen as the restart screen and clears the ad flag; the single flush()
        // writes both.
        prefs.putString(KEY_RESTART_GAME_1_SCREEN, START_SCREEN);
        prefs.putBoolean(game.CAN_SHOW_AD, false);
        prefs.flush();


        // With the back key caught, keyDown() gets BACK and can close pop-ups or exit, instead of
        // the platform handling it.
        Gdx.input.setCatchBackKey(true);

        //gesture events are handled first, then the raw input events
        final GestureDetector gestureDetector;
        gestureDetector = new GestureDetector(this);
        // The gesture detector gets each event first. The GestureListener methods here return
        // false, so events are not consumed and this class's raw touchDown, touchUp and
        // touchDragged still run.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(gestureDetector);
        im.addProcessor(this);
        Gdx.input.setInputProcessor(im);


        // The camera must exist before setGameTextures(), whose setMovingButtonCoordinates() call
        // reads camera.position.
        camera = new OrthographicCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        // setToOrtho centres the camera on the bottom band; setCamera() below moves it up to the
        // player's progress.
        camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        setGameTextures();

        getGameState();


        // Seeds gems, lock flags and toggles on the first launch. It runs before setCamera() and
        // getSettingState(), which read those values.
        setDefaultForFreshOpening();

        setCamera();

        // Registers the accessor that maps the SpriteTween types onto Sprite properties for every
        // Tween.to and Tween.set on a Sprite.
        Tween.registerAccessor(Sprite.class, new SpriteTween());

        // A Tween.call with no delay fires on the manager's first update, which starts each
        // balloon's self-restarting drift loop.
        Tween.call(balloonCallback1).start(tweenManagerBalloon);
        Tween.call(balloonCallback2).start(tweenManagerBalloon);

        // Loads the stored toggles so playClickSound() honours the sound setting from the first
        // tap.
        getSettingState();

        clickSound = Gdx.audio.newSound(Gdx.files.internal("data/clicksound.mp3"));

        FreeTypeFontGenerator generatorArial = new FreeTypeFontGenerator(Gdx.files.internal("data/boldarial.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameterArial = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // One parameter object is reused for all five fonts; only its size changes before each
        // generateFont call.
        parameterArial.size = 55;
        fontArial1 = generatorArial.generateFont(parameterArial);
        fontArial1.setColor(0.9607843f, 0.9607843f, 0.76862746f, 1);
        // Linear filtering on each font's page texture smooths the glyphs when they are drawn at
        // other than native size.
        fontArial1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameterArial.size = 63;
        fontArial2 = generatorArial.generateFont(parameterArial);
        fontArial2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameterArial.size = 36;
        fontArial3 = generatorArial.generateFont(parameterArial);
        fontArial3.setColor(0.46666667f, 0.0f, 0.0f, 1);
        fontArial3.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameterArial.size = 41;
        fontArial4 = generatorArial.generateFont(parameterArial);
        fontArial4.setColor(1, 1, 1, 0.95f);
        fontArial4.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameterArial.size = 55;
        fontArial5 = generatorArial.generateFont(parameterArial);
        fontArial5.setColor(0.46666667f, 0.0f, 0.0f, 1);
        fontArial5.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The generator is released once all five fonts exist. The fonts keep their own textures,
        // which dispose() releases.
        generatorArial.dispose();

        // The swing seat rotates to 10 degrees and back forever, pausing 0.5 s between legs.
        // tweenManagerSwing is updated every frame in render().
        Tween.to(swingRotateSprite, SpriteTween.ROTATION, 1.7f)
                .target(10f)
                .ease(TweenEquations.easeInOutSine)
                .repeatYoyo(-1, 0.5f).start(tweenManagerSwing);


        // The rating board opens on its own when the resolver allows it. render() draws it only if
        // the level, settings and store flags are all clear.
        ratingSelected = actionResolver.canShowRateDialog();


    }//END of Create

    /**
     * Scrolls the map to the band of the highest cleared parent level: up to 5 shows the first
     * screen, 6 to 10 the second, 11 to 15 the third and 16 to 20 the fourth. Example: a result of
     * 7 moves the camera up by one SCREEN_HEIGHT. A result above 20 leaves the camera where it is.
     */
    private void setCamera() {

        int maxParentLevelCleared = getMaxParentLevelCleared();
        if (maxParentLevelCleared <= 5) {
            updateCamera(game.SCREEN_HEIGHT * 0);
        } else if (maxParentLevelCleared <= 10) {
            updateCamera(game.SCREEN_HEIGHT * 1);
        } else if (maxParentLevelCleared <= 15) {
            updateCamera(game.SCREEN_HEIGHT * 2);
        } else if (maxParentLevelCleared <= 20) {
            updateCamera(game.SCREEN_HEIGHT * 3);
        }
    }

    /**
     * Moves the camera by a relative amount, so callers pass a delta, not a position. The HUD
     * coordinates are then recomputed so the buttons and their hit boxes stay pinned to the view.
     */
    private void updateCamera(float y) {
        camera.translate(0, y);
        camera.update();
        setMovingButtonCoordinates();
    }

    /**
     * Walks parent levels from 1 and returns the last one before the first stored lock. A missing
     * key counts as locked. Example: levels 1 to 6 unlocked and 7 locked returns 6; level 1 locked
     * returns 1; nothing locked returns TOTAL_PARENT_LEVEL.
     */
    private int getMaxParentLevelCleared() {
        int maxCleared = 1;
        for (int level = 1; level <= game.TOTAL_PARENT_LEVEL; level++) {
            //first still locked parent level ends the search
            if (prefs.getBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(level), true)) {
                return maxCleared;
            }
            maxCleared = level;
        }
        // When the loop runs at least once, maxCleared ends equal to TOTAL_PARENT_LEVEL, so the
        // return 0 below is reached only if TOTAL_PARENT_LEVEL is below 1.
        if (maxCleared == game.TOTAL_PARENT_LEVEL) {
            return maxCleared;
        }
        return 0;
    }

    /**
     * First-launch seeding: 50 gems, every parent and child level locked, then the first of each
     * unlocked, all three toggles on, and NOT_FRESH_OPENING set so this runs only once.
     */
    private void setDefaultForFreshOpening() {
        // getBoolean defaults to false, so a missing NOT_FRESH_OPENING key marks the first launch.
        if (!prefs.getBoolean(game.NOT_FRESH_OPENING)) {
            prefs.putInteger(game.GEMS_COUNT, 50);
            prefs.flush();
            for (int i = 0; i < game.TOTAL_PARENT_LEVEL; i++) {
                prefs.putBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(i), true);
            }
            // Child lock keys are numbered across all parents as parent *
            // TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL + child, the same numbering getActualChildLevel()
            // uses.
            for (int i = 0; i < game.TOTAL_CHILD_LEVEL; i++) {
                prefs.putBoolean(game.CHILD_LEVEL_LOCK + Integer.toString(i), true);
            }
            //only the first parent and child level start unlocked
            prefs.putBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(0), false);
            prefs.putBoolean(game.CHILD_LEVEL_LOCK + Integer.toString(0), false);
            prefs.putBoolean(game.NOT_FRESH_OPENING, true);
            prefs.putBoolean("musicToggle", true);
            prefs.putBoolean("soundToggle", true);
            prefs.putBoolean("notificationToggle", true);
            prefs.flush();
        }
    }

    /**
     * Only refreshes the camera matrices; scrolling and animation are done in render().
     */
    @Override
    public void update() {
        camera.update();
    }

    /**
     * Draws one frame. With startGame set it only switches to the game screen. Otherwise it
     * applies any fling, advances the always-running tweens, draws the backgrounds, draws the map
     * unless the level or life pop-up is open, and then draws at most one pop-up, checking level
     * pop-up, settings, store, rating and life pop-up in that order.
     */
    @Override
    public void render(SpriteBatch batch) {
        if (startGame) {
            // The level is reported one-based. Example: parentLevelIdx 2, childLevelIdx 3 and ten
            // children per parent give global index 23, reported as Level 24.
            actionResolver.sendToGoogleAnalytics("Start - Level " + Integer.toString(getActualChildLevel() + 1));
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Level " + Integer.toString(getActualChildLevel() + 1));
            // Builds the game screen for the chosen level; nothing else is drawn this frame.
            ScreenManager.setScreen(new BallPoolGameScreen(parentLevelIdx, getActualChildLevel(), actionResolver, game));
        } else {
            //fling scrolling slows down and only moves the camera while it stays between the bottom of the screen
            //and the top of the coming soon area
            if (flingDistance > 1 && !dragHappening) {
                // Decays the fling by 5% per frame: 100 becomes 95, then 90.25. The decay
                // continues even on frames where the bound checks below stop the camera.
                flingDistance = MathUtils.lerp(flingDistance, 0, .05f);
                if ((camera.position.y + flingDistance) > camera.viewportHeight / 2) {//so that there is no black space at bottom of the screen
                    if ((camera.position.y + game.SCREEN_HEIGHT / 2 + flingDistance) <= game.releaseSet * game.SCREEN_HEIGHT + game.comingSoonHeight) {
                        //top edge stays within the released levels and the coming soon area
                        updateCamera(flingDistance);
                    }
                }
            } else if (flingDistance < 1 && !dragHappening) {//the -ve fling happening here
                // This branch handles flings below 1, including upward ones with negative values,
                // and runs only after a touchDown has set both drag points. With flingDistance at
                // 0, lerp keeps it at 0 and updateCamera moves nothing.
                if (dragNew != null && dragOld != null) {
                    flingDistance = MathUtils.lerp(flingDistance, 0, .05f);
                    if ((camera.position.y + flingDistance) > camera.viewportHeight / 2) {//so that there is no black space at bottom of the screen
                        if ((camera.position.y + game.SCREEN_HEIGHT / 2 + flingDistance) <= game.releaseSet * game.SCREEN_HEIGHT + game.comingSoonHeight) {
                            //top edge stays within the released levels and the coming soon area
                            updateCamera(flingDistance);
                        }
                    }
                }
            }
            // Both set-up calls are guarded by flags and start their looping pulse only once.
            // Calling them every frame is what restarts a pulse after its flag is cleared.
            setupTweenForCurrentLevelBalloon();
            setupTweenForCurrentLevelIcon();
            // These four managers advance every frame whatever is open, so the map balloons, the
            // settings icon bounce, the current-home pulse and the swing keep moving behind
            // pop-ups.
            tweenManagerBalloon.update(Gdx.graphics.getDeltaTime());
            tweenManagerForSettingIcon.update(Gdx.graphics.getDeltaTime());
            tweenManagerCurrentLevelIcon.update(Gdx.graphics.getDeltaTime());
            tweenManagerSwing.update(Gdx.graphics.getDeltaTime());

            // Uses the scrolled camera, so everything in this batch is drawn in world coordinates.
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            //drawing entire background
            batch.draw(BACKGROUND[0], 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            // BACKGROUND[3] holds the same region as BACKGROUND[1], so the fourth band repeats the
            // second.
            batch.draw(BACKGROUND[1], 0, game.SCREEN_HEIGHT, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            batch.draw(BACKGROUND[2], 0, game.SCREEN_HEIGHT * 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            batch.draw(BACKGROUND[3], 0, game.SCREEN_HEIGHT * 3, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

            // The map, its HUD and the coming-soon letters are hidden while the level or life
            // pop-up is open. The settings, store and rating pop-ups draw over them.
            if (!levelHomeSelected && !lifeBarSelected) {
                for (Sprite sprite : startScreenBalloonSprite) {
                    sprite.draw(batch);
                }
                for (Sprite sprite : levelHomeSprite) {
                    sprite.draw(batch);
                }
                // getBoolean defaults to false here, so a parent level with no stored lock key
                // shows no lock.
                for (int i = 0; i < parentLockSprite.length; i++) {
                    if (prefs.getBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(i)))
                        parentLockSprite[i].draw(batch);
                }
                swingRotateSprite.draw(batch);
                swingSprite.draw(batch);
                settingSprite.draw(batch);
                storeSprite.draw(batch);
                lifeBarSprite.draw(batch);
                layout.setText(fontArial4, Integer.toString(game.lifeCount));
                // The life count's x is 25 + half its width + 3 from the bar's left edge. Its y
                // puts the text's vertical middle on the bar's middle.
                fontArial4.draw(batch, Integer.toString(game.lifeCount), lifeBarSprite.getX() + 25 + layout.width / 2 + 3, lifeBarSprite.getY() + lifeBarSprite.getHeight() / 2 + layout.height / 2);
                if (game.lifeCount == game.maxLife) {
                    layout.setText(fontArial3, "Full");
                    // Centres the text in the part of the bar right of its first 101 pixels, then
                    // shifts it 5 left. Example: a 400-wide bar and 60-wide text give x = barX +
                    // 101 + 149.5 - 30 - 5 = barX + 215.5.
                    fontArial3.draw(batch, "Full", lifeBarSprite.getX() + 101 + (lifeBarSprite.getWidth() - 101) / 2 - layout.width / 2 - 5, lifeBarSprite.getY() + lifeBarSprite.getHeight() / 2 + layout.height / 2);
                } else {
                    layout.setText(fontArial3, game.getFormatedTime());
                    fontArial3.draw(batch, game.getFormatedTime(), lifeBarSprite.getX() + 101 + (lifeBarSprite.getWidth() - 101) / 2 - layout.width / 2 - 5, lifeBarSprite.getY() + lifeBarSprite.getHeight() / 2 + layout.height / 2);
                }
                //white area behind the coming soon section, 100 taller than it
                batch.draw(singlePixelTextureWhite, 0, game.releaseSet * game.SCREEN_HEIGHT, game.SCREEN_WIDTH, 100 + game.comingSoonHeight);
                // Coming-soon letters only animate while the map is visible.
                tweenManagerComingSoon.update(Gdx.graphics.getDeltaTime());
                for (Sprite sprite : comingSprite) {
                    sprite.draw(batch);
                }
                for (Sprite sprite : soonSprite) {
                    sprite.draw(batch);
                }
            }

            if (levelHomeSelected) {
                //dark backdrop behind the pop-up
                batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
                // A pending reward-gems notice replaces the level board until it has slid away.
                if (game.addRewardGemsNow) {
                    showRewardNotification(batch);
                } else {
                    // The pop-up's tweens are timed in frames at 30 a second (21 frames, 0.7 s),
                    // so the time since the last frame is passed in such frames.
                    tweenManagerLevelPopUpBoard.update(Gdx.graphics.getDeltaTime() * 30);
                    popUpSprite.draw(batch);
                    // Keeps the close button at the board's top-right corner while the board's
                    // scale tween runs. Example: an 800-wide board at scale 0.5 and a 100-wide
                    // close button at scale 0.5 give x = centre + 200 - 50.
                    closeSprite.setPosition(camera.position.x + popUpSprite.getRegionWidth() * popUpSprite.getScaleX() / 2 - closeSprite.getRegionWidth() * closeSprite.getScaleX(),
                            camera.position.y + popUpSprite.getRegionHeight() * popUpSprite.getScaleY() / 2 - closeSprite.getRegionHeight() * closeSprite.getScaleY());
                    closeSprite.draw(batch);
                    // Only the selected parent's board and name sprites are drawn.
                    levelHomeInSelectionBoardSprite[getParentLevel()].draw(batch);
                    levelHomeNameSprite[getParentLevel()].draw(batch);
                    // Drives the bounce on the rewarded-video icon when it is tapped.
                    tweenManagerRewardedVideo.update(Gdx.graphics.getDeltaTime());
                    game.rewardedVideoIconSprite.draw(batch);
                    game.rewardedVideoInstructionSprite.draw(batch);
                    game.rewardedVideoGemsSprite.draw(batch);


                    //child level balloons of the selected parent level
                    if (canShowLevelBoardButton) {
                        // Both balloon managers advance only after the board has finished growing,
                        // which holds the balloons' fly-in and pulse until then.
                        tweenManagerForLevelBalloon.update(Gdx.graphics.getDeltaTime());
                        tweenManagerForCurrentLevelBalloon.update(Gdx.graphics.getDeltaTime());
                        for (int i = 0; i < levelBalloonSprite.length; i++) {
                            levelBalloonSprite[i].draw(batch);
                            levelBalloonNumberSprite[i].draw(batch);
                            //lock on child levels that are still locked
                            if (prefs.getBoolean(game.CHILD_LEVEL_LOCK + Integer.toString(parentLevelIdx * game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL + i)))
                                levelBalloonChildLockSprite[i].draw(batch);
                        }
                    }
                    // Runs the instance-level reset that the static balloon-down callback asked
                    // for, once, on the frame after it fired.
                    if (canResetPopUpLevelClosedRelatedFlags) {
                        canResetPopUpLevelClosedRelatedFlags = false;
                        closeLevelPopUpResetFlags();
                    }

                    if (showLoading) {
                        // The target grows by 20 each frame and caps at 500 after 25 frames. The
                        // drawn length follows it, closing 7% of the gap each frame.
                        targetLoadingLength += 20;
                        if (targetLoadingLength > 500)
                            targetLoadingLength = 500;
                        // Example: on the first frame the target is 20 and the length goes from 0
                        // to 1.4. After the cap, the length keeps closing 7% of its distance to
                        // 500.
                        loadingLength = MathUtils.lerp(loadingLength, targetLoadingLength, .07f);
                        // A red 500×90 track, inset 28 and 10 into the loading frame, with the
                        // green fill drawn over it from the same corner.
                        batch.draw(singlePixelTextureRed, loadingSprite.getX() + 28, loadingSprite.getY() + 10, 500, 90);
                        batch.draw(singlePixelTextureGreen, loadingSprite.getX() + 28, loadingSprite.getY() + 10, loadingLength, 90);
                        loadingSprite.draw(batch);
                        tweenManagerLoading.update(Gdx.graphics.getDeltaTime());
                        // The fill only approaches 500, so the game starts once it rounds to 495.
                        // The screen switch happens at the start of the next render().
                        if (MathUtils.round(loadingLength) >= 495) {
                            startGame = true;
                        }
                    }
                }
            } else if (settingSelected) {

                batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
                // Unlike the level pop-up, the settings timeline is timed in seconds, so it gets
                // the raw frame time.
                tweenManagerSettingPopUpIcon.update(Gdx.graphics.getDeltaTime());
                popUpSprite.draw(batch);
                closeSprite.setPosition(camera.position.x + popUpSprite.getRegionWidth() * popUpSprite.getScaleX() / 2 - closeSprite.getRegionWidth() * closeSprite.getScaleX(),
                        camera.position.y + popUpSprite.getRegionHeight() * popUpSprite.getScaleY() / 2 - closeSprite.getRegionHeight() * closeSprite.getScaleY());
                closeSprite.draw(batch);
                notificationSetting.draw(batch);
                musicSetting.draw(batch);
                soundSetting.draw(batch);
                privacySprite.draw(batch);
                settingHeadingSprite.draw(batch);
                // tweenManagerButton runs the bounce on toggle and OK taps.
                tweenManagerButton.update(Gdx.graphics.getDeltaTime());
                musicToggleSprite.draw(batch);
                soundToggleSprite.draw(batch);
                notificationToggleSprite.draw(batch);
                okSprite.draw(batch);
            } else if (storeSelected) {
                // The store, rating and life pop-ups each have their own draw method. The reward
                // notice can also replace the life pop-up.
                processStoreSelection(batch);
            } else if (ratingSelected) {
                processRatingSelection(batch);
            } else {
                if (lifeBarSelected) {
                    if (game.addRewardGemsNow) {
                        batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
                        showRewardNotification(batch);
                    } else {
                        processLifeBarSelection(batch);
                    }
                }
            }

            batch.end();
        }
    }

    /**
     * Advances the life pop-up's three managers, swaps the heart image when the life count has
     * changed, draws the pop-up and its texts, and applies a bought life once the heart flight has
     * finished.
     */
    private void processLifeBarSelection(SpriteBatch batch) {
        tweenManagerForLifeBar.update(Gdx.graphics.getDeltaTime());
        tweenManagerLifeScreen.update(Gdx.graphics.getDeltaTime());
        tweenManagerLifeScreenAddLife.update(Gdx.graphics.getDeltaTime());
        // A life gained from the timer or a purchase shows up here; the snapshot is updated so the
        // swap happens once per change.
        if (lifeCountWhenStartedLifePopUp != game.lifeCount) {
            //life count changed since the pop-up opened, so update the heart sprite
            lifeCountWhenStartedLifePopUp = game.lifeCount;
            if (game.lifeCount == game.maxLife)
                lifeScreenHeartSprite.setRegion(new TextureRegion(game.storescreenatlas.findRegion("heartfull")));
            else
                lifeScreenHeartSprite.setRegion(new TextureRegion(game.storescreenatlas.findRegion("heartbreak")));
        }

        batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        lifeScreenSprite.draw(batch);
        lifeScreenCloseSprite.draw(batch);
        lifeScreenHeadingSprite.draw(batch);
        lifeScreenHeartSprite.draw(batch);
        lifeScreenTimeBarSprite.draw(batch);
        lifeScreenWatchaVideoSprite.draw(batch);
        lifeScreenBuyLifeSprite.draw(batch);
        lifeScreenMessageSprite[0].draw(batch);
        lifeScreenMessageSprite[1].draw(batch);
        // The flying heart is drawn only between the start of its flight and its completion
        // callback.
        if (!lifeScreenHeartTweenCompleted)
            lifeScreenHeartTweenSprite.draw(batch);
        // Cleared before processAdditionalLife() runs, so one completed flight adds one life.
        if (addLifeNow) {
            addLifeNow = false;
            processAdditionalLife();
        }
        layout.setText(fontArial4, Integer.toString(game.lifeCount));
        // The count's x is 45 + half its width + 3 from the time bar's left edge.
        fontArial4.draw(batch, Integer.toString(game.lifeCount), lifeScreenTimeBarSprite.getX() + 45 + layout.width / 2 + 3, lifeScreenTimeBarSprite.getY() + lifeScreenTimeBarSprite.getHeight() / 2 + layout.height / 2);
        if (game.lifeCount == game.maxLife) {
            layout.setText(fontArial5, "Full");
            // Full, or the countdown below, is centred on the time bar, then moved 61 right and 3
            // down.
            fontArial5.draw(batch, "Full", lifeScreenTimeBarSprite.getX() + lifeScreenTimeBarSprite.getWidth() / 2 - layout.width / 2 + 61, lifeScreenTimeBarSprite.getY() + lifeScreenTimeBarSprite.getHeight() / 2 + layout.height / 2 - 3);
        } else {
            // The third message appears only alongside the countdown, while lives are below
            // maxLife.
            lifeScreenMessageSprite[2].draw(batch);
            layout.setText(fontArial5, game.getFormatedTime());
            fontArial5.draw(batch, game.getFormatedTime(), lifeScreenTimeBarSprite.getX() + lifeScreenTimeBarSprite.getWidth() / 2 - layout.width / 2 + 61, lifeScreenTimeBarSprite.getY() + lifeScreenTimeBarSprite.getHeight() / 2 + layout.height / 2 - 3);
        }
    }

    /**
     * Draws the reward-gems notice. Its first call for each notice credits the gems and slides the
     * notice in. Once the slide-out callback has fired, it clears game.addRewardGemsNow, which
     * returns render() to the pop-up underneath.
     */
    private void showRewardNotification(SpriteBatch batch) {
        if (!rewardGemNotificationShown) {
            rewardedVideoYesPressed = false;
            rewardGemNotificationShown = true;
            tweenRewardNotificationLeftDone = false;
            // The sprites live on the game object, so they are created once and reused.
            if (game.rewardGemsNotificationSprite == null)
                setRewardedVideoNotificationTextures();
            calcCoordinatesForRewardGemNotification();
            setPositionForRewardGemNotification();
            setTimeLineTweenSequenceForRewardGemNotificationRight();
            // The gems are credited as soon as the notice first shows, before the player answers.
            // rewardGemNotificationShown limits this to one credit per notice.
            prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.REWARD_GEM_COUNT);
            prefs.flush();
        }
        tweenManagerRewardGemNotification.update(Gdx.graphics.getDeltaTime());
        game.rewardGemsNotificationSprite.draw(batch);
        game.rewardGemsNotificationYesSprite.draw(batch);
        game.rewardGemsNotificationNoSprite.draw(batch);
        // After the slide-out, both flags reset, so a later reward can show a new notice.
        if (tweenRewardNotificationLeftDone) {
            game.addRewardGemsNow = false;
            rewardGemNotificationShown = false;
        }
    }

    /**
     * Centres the notice on the camera. Example: an 800-wide board with 200-wide buttons puts Yes
     * at boardX + 200 - 100 = boardX + 100 and No at boardX + 400 + 50 = boardX + 450, both 50
     * above the board's bottom.
     */
    private void calcCoordinatesForRewardGemNotification() {
        rewardGemsNotificationSpriteXY[0] =  camera.position.x - game.rewardGemsNotificationSprite.getWidth()/2;
        rewardGemsNotificationSpriteXY[1] =  camera.position.y - game.rewardGemsNotificationSprite.getHeight()/2;

        rewardGemsNotificationYesSpriteXY[0] = (rewardGemsNotificationSpriteXY[0] + game.rewardGemsNotificationSprite.getWidth()/4) - (game.rewardGemsNotificationYesSprite.getWidth()/2);
        rewardGemsNotificationYesSpriteXY[1] = rewardGemsNotificationSpriteXY[1] + 50;

        rewardGemsNotificationNoSpriteXY[0] = (rewardGemsNotificationSpriteXY[0] + game.rewardGemsNotificationSprite.getWidth()/2) + (game.rewardGemsNotificationNoSprite.getWidth()/4);
        rewardGemsNotificationNoSpriteXY[1] = rewardGemsNotificationSpriteXY[1] + 50;
    }

    /**
     * Parks the board one board-width left of x = 0, which is off the left of the view because the
     * camera never moves sideways. The buttons get the same offset so the group moves as one.
     */
    private void setPositionForRewardGemNotification() {
        game.rewardGemsNotificationSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationSpriteXY[1]);
        game.rewardGemsNotificationYesSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth() + rewardGemsNotificationYesSpriteXY[0], rewardGemsNotificationYesSpriteXY[1]);
        game.rewardGemsNotificationNoSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth() + rewardGemsNotificationNoSpriteXY[0], rewardGemsNotificationNoSpriteXY[1]);
    }

    private void setRewardedVideoNotificationTextures() {
        game.rewardGemsNotificationSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationscreen"));
        game.rewardGemsNotificationYesSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationyes"));
        game.rewardGemsNotificationNoSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationno"));
    }

    /**
     * Slides the notice in from the left over 0.41 s; Back.OUT overshoots slightly before
     * settling. No callback is attached, so completion has no effect.
     */
    private void setTimeLineTweenSequenceForRewardGemNotificationRight() {
        setPositionForRewardGemNotification();

        Timeline scrollboardtimeline = Timeline.createSequence();
        scrollboardtimeline
                .beginParallel()
                .push(Tween.to(game.rewardGemsNotificationSprite, SpriteTween.POSITION, 0.41F).target(rewardGemsNotificationSpriteXY[0], rewardGemsNotificationSpriteXY[1]).ease(Back.OUT))
                .push(Tween.to(game.rewardGemsNotificationYesSprite, SpriteTween.POSITION, 0.41F).target(rewardGemsNotificationYesSpriteXY[0], rewardGemsNotificationYesSpriteXY[1]).ease(Back.OUT))
                .push(Tween.to(game.rewardGemsNotificationNoSprite, SpriteTween.POSITION, 0.41F).target(rewardGemsNotificationNoSpriteXY[0], rewardGemsNotificationNoSpriteXY[1]).ease(Back.OUT))
                .end()
                .setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManagerRewardGemNotification);
    }

    /**
     * Slides the notice back off to the left with Back.IN. Its completion sets
     * tweenRewardNotificationLeftDone, which showRewardNotification() reads to finish the notice.
     */
    private void setTimeLineTweenSequenceForRewardGemNotificationLeft() {
        Timeline timeline = Timeline.createSequence();
        timeline
                .beginParallel()
                .push(Tween.to(game.rewardGemsNotificationSprite, SpriteTween.POSITION, 0.41F).target(-game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationSpriteXY[1]).ease(Back.IN))
                .push(Tween.to(game.rewardGemsNotificationYesSprite, SpriteTween.POSITION, 0.41F).target((rewardGemsNotificationYesSpriteXY[0] - game.rewardGemsNotificationSprite.getWidth()), rewardGemsNotificationYesSpriteXY[1]).ease(Back.IN))
                .push(Tween.to(game.rewardGemsNotificationNoSprite, SpriteTween.POSITION, 0.41F).target((rewardGemsNotificationNoSpriteXY[0] - game.rewardGemsNotificationSprite.getWidth()), rewardGemsNotificationNoSpriteXY[1]).ease(Back.IN))
                .end()
                .setCallback(callbackRewardNotificationLeft)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(tweenManagerRewardGemNotification);
    }

    /**
     * Draws the rating board and acts on the feedback and later callbacks. The drop-in animation
     * is set up once per opening.
     */
    private void processRatingSelection(SpriteBatch batch) {
        batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        tweenManagerRating.update(Gdx.graphics.getDeltaTime());
        if (!tweenSetupForRatingScreenDone) {
            // Coordinates are computed only when the sprites are first created. Later openings
            // reuse them unless resize() recomputes them.
            if (ratingBoardSprite == null) {
                setRatingScreenTextures();
                calcCoordinatesForRatingScreen();
            }
            setTimeLineTweenSequenceForRatingDown();
            tweenSetupForRatingScreenDone = true;
        }

        ratingBoardSprite.draw(batch);

        for (Sprite sprite : ratingButtonSprite) {
            sprite.draw(batch);
        }


        // Feedback starts the email but leaves the board open; later defers the rating and slides
        // the board away.
        if(feedbackTweenDone){
            feedbackTweenDone = false;
            actionResolver.sendToGoogleAnalytics("Start - " + game.feedbackEmailAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.feedbackEmailAnalytics);
            actionResolver.initiateEmailIntent();
        }else if (laterTweenDone) {
            laterTweenDone = false;
            actionResolver.sendToGoogleAnalytics("Start - " + game.laterAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.laterAnalytics);
            actionResolver.rateLater();
            setTimeLineTweenSequenceForRatingUp();
        }
    }

    /**
     * The rating atlas is loaded only when the board is first needed and is released in dispose().
     */
    private void setRatingScreenTextures() {
        ratingscreenatlas = new TextureAtlas("data/ratingscreenatlas.pack");
        ratingBoardSprite = new Sprite(ratingscreenatlas.findRegion("ratingscreen"));

        ratingButtonSprite[0] = new Sprite(ratingscreenatlas.findRegion("rateus5stars"));
        ratingButtonSprite[1] = new Sprite(ratingscreenatlas.findRegion("feedback"));
        ratingButtonSprite[2] = new Sprite(ratingscreenatlas.findRegion("later"));
    }

    /**
     * The board is centred on the camera. The rate button starts 30 right of centre; feedback and
     * later are centred. All three sit at 830, 589 and 394 above the bottom of the view.
     */
    private void calcCoordinatesForRatingScreen() {
        ratingBoardSpriteXY[0] =  camera.position.x - ratingBoardSprite.getWidth()/2;
        ratingBoardSpriteXY[1] =  camera.position.y - ratingBoardSprite.getHeight()/2;

        ratingButtonSpriteXY[0][0] = camera.position.x + 30;
        ratingButtonSpriteXY[0][1] = camera.position.y - game.SCREEN_HEIGHT / 2 + 830;

        ratingButtonSpriteXY[1][0] = camera.position.x - (ratingButtonSprite[1].getWidth()/2);
        ratingButtonSpriteXY[1][1] = camera.position.y - game.SCREEN_HEIGHT / 2 + 589;

        ratingButtonSpriteXY[2][0] = camera.position.x - (ratingButtonSprite[2].getWidth()/2);
        ratingButtonSpriteXY[2][1] = camera.position.y - game.SCREEN_HEIGHT / 2 + 394;

    }

    private void setPositionForRatingButtons() {
        ratingBoardSprite.setPosition(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1]);
        ratingButtonSprite[0].setPosition(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1]);
        ratingButtonSprite[1].setPosition(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1]);
        ratingButtonSprite[2].setPosition(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1]);
    }

    /**
     * Places everything at rest, then lifts each item one SCREEN_HEIGHT so it starts above the
     * view.
     */
    private void setTimeLineTweenSequenceForRatingDown() {
        setPositionForRatingButtons();

        ratingBoardSprite.setPosition(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1] + game.SCREEN_HEIGHT);
        ratingButtonSprite[0].setPosition(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1] + game.SCREEN_HEIGHT);
        ratingButtonSprite[1].setPosition(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1] + game.SCREEN_HEIGHT);
        ratingButtonSprite[2].setPosition(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1] + game.SCREEN_HEIGHT);

        Timeline timeline = Timeline.createSequence();
        // After a 0.36 s pause, all four items drop together over 0.41 s; Back.OUT overshoots
        // slightly past the resting point.
        timeline
                .pushPause(0.36f)

                .beginParallel()
                .push(Tween.to(this.ratingBoardSprite, SpriteTween.POSITION, 0.41F).target(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1]).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[0], SpriteTween.POSITION, 0.41F).target(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1]).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[1], SpriteTween.POSITION, 0.41F).target(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1]).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[2], SpriteTween.POSITION, 0.41F).target(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1]).ease(Back.OUT))
                .end()
                .start(tweenManagerRating);
    }

    /**
     * Lifts the board and buttons back up by SCREEN_HEIGHT. Only when this finishes does
     * callbackRatingUpDone clear ratingSelected.
     */
    private void setTimeLineTweenSequenceForRatingUp() {
        Timeline timeline = Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(this.ratingBoardSprite, SpriteTween.POSITION, 0.41F).target(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[0], SpriteTween.POSITION, 0.41F).target(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[1], SpriteTween.POSITION, 0.41F).target(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[2], SpriteTween.POSITION, 0.41F).target(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .setCallback(callbackRatingUpDone)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .end();
        timeline.start(tweenManagerRating);
    }

    /**
     * Draws the store frame and the selected tab. Once per opening it lays out and animates the
     * frame; once per tab selection it creates the tab's sprites if needed, lays them out and
     * animates them.
     */
    private void processStoreSelection(SpriteBatch batch) {
        batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        tweenManagerStore.update(Gdx.graphics.getDeltaTime());

        if (!tweenSetupForStoreScreenDone) {
            // The first opening creates the frame and tab sprites. Later openings only reset the
            // tab images to the gem-selected look, because showStoreScreen() opens on the gem tab.
            if (storeBoardSprite == null) {
                setStoreScreenTextures();
            }else {
                storeButtonSprite[0].setRegion(new TextureRegion(game.storescreenatlas.findRegion("storegemsselected")));
                storeButtonSprite[1].setRegion(new TextureRegion(game.storescreenatlas.findRegion("storecombounselected")));
                storeButtonSprite[2].setRegion(new TextureRegion(game.storescreenatlas.findRegion("storesaleunselected")));
            }
            // Recomputed on every opening because the camera may have scrolled since the last one.
            calcCoordinatesForStoreScreen();
            setTimeLineTweenSequenceForStoreDown();
            tweenSetupForStoreScreenDone = true;
        }

        storeBoardSprite.draw(batch);

        closeStoreBoardSprite.draw(batch);
        storeBoardHeadingSprite.draw(batch);

        for (Sprite sprite : storeButtonSprite) {
            sprite.draw(batch);
        }

        if(gemStoreSelected){
            if (!tweenSetupForStoreScreenGemItemDone) {
                // A null first entry means this tab's sprites were never created.
                if(gemStoreGemItemCountSprite[0] == null){
                    setStoreScreenGemItemTextures();
                }
                calcCoordinatesForStoreGemItemScreen();
                setTimeLineTweenSequenceForStoreGemItemDown();
                tweenSetupForStoreScreenGemItemDone = true;
            }

            showGemItems(batch);
        }else if(comboStoreSelected){
            if (!tweenSetupForStoreScreenComboItemDone) {
                if(comboStoreItemCountSprite[0][0] == null){
                    setStoreScreenComboItemTextures();
                }
                calcCoordinatesForStoreComboItemScreen();
                setTimeLineTweenSequenceForStoreComboItemDown();
                tweenSetupForStoreScreenComboItemDone = true;
            }
                showComboItems(batch);
        }else if(saleStoreSelected){
            // Sale rows show only when the last sale-tab tap found a positive count; otherwise the
            // banner and the sale-over message are drawn.
            if(saleItemCount > 0){
                if (!tweenSetupForStoreScreenSaleItemDone) {
                    if(saleStoreGemItemCountSprite[0] == null){
                        setStoreScreenSaleItemTextures();
                    }
                    calcCoordinatesForStoreSaleItemScreen();
                    setTimeLineTweenSequenceForStoreSaleItemDown();
                    tweenSetupForStoreScreenSaleItemDone = true;
                }
                showSaleItems(batch);
            }else {
                bigSaleSprite.draw(batch);
                layout.setText(fontArial2,bigSaleOverMsg);
                // The text is centred horizontally on the camera; its y is the camera centre plus
                // the banner's width, less half the text height.
                fontArial2.draw(batch, bigSaleOverMsg , camera.position.x - layout.width/2, camera.position.y + bigSaleSprite.getWidth() - layout.height/2);
            }
        }
    }

    /**
     * Each sale row reuses the bar, gem and buy regions of the gem tab. Its count image is the gem
     * pack that game.saleGemPointer maps sale item i to.
     */
    private void setStoreScreenSaleItemTextures() {
        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
            saleStoreGemSprite[i] = new Sprite(game.storescreenatlas.findRegion("storegem"));
            saleStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
            saleStoreGemItemCountSprite[i] = new Sprite(game.storescreenatlas.findRegion("gemsitemcount" + game.gemItemName[game.saleGemPointer[i]]));
        }
    }

    /* ----------------------------------------
     * Store Screen -- Sale Items
     *-----------------------------------------*/
    private void setPositionForStoreSaleItemButtons() {
        for(int i=0; i<saleItemCount; i++) {
            // The gem icon sits 10 in from the bar's bottom-left corner, and the count label
            // starts 30 past the icon's centre at the same height.
            saleStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
            saleStoreGemSprite[i].setPosition(barXY[i][0]+10,barXY[i][1]+10);
            saleStoreGemItemCountSprite[i].setPosition(saleStoreGemSprite[i].getX() + saleStoreGemSprite[i].getWidth()/2.0f + 30, saleStoreGemSprite[i].getY());
            saleStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
        }
    }

    /**
     * Part of closing the store: shrinks every sale row to 0.95 with Back.IN. Each row's
     * completion clears the sale setup flag, so the rows animate in again next time.
     */
    private void setTimeLineTweenSequenceForStoreSaleItemUp()
    {
        for (int i = 0; i < saleItemCount; i++) {
            Timeline tl = Timeline.createSequence();
            tl.beginParallel();
            // tween type 4 scales the sprite
            tl.push(Tween.to(saleStorebarSprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
            tl.push(Tween.to(saleStoreGemSprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(saleStoreGemItemCountSprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(saleStoreBuySprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.setCallback(callbackStoreSaleItemUpDone);
            tl.setCallbackTriggers(TweenCallback.COMPLETE);
            tl.end();
            tl.start(tweenManagerStore);
        }
    }
    /**
     * Places the sale rows, starts them at scale 0.9, and gives each row a timeline that grows its
     * four sprites to 1 with Back.OUT.
     */
    private void setTimeLineTweenSequenceForStoreSaleItemDown()  {
        setPositionForStoreSaleItemButtons();

        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i].setScale(0.9f);
            saleStoreGemSprite[i].setScale(0.9f);
            saleStoreGemItemCountSprite[i].setScale(0.9f);
            saleStoreBuySprite[i].setScale(0.9f);
        }

        for (int i = 0; i < saleItemCount; i++) {
            Timeline tl = Timeline.createSequence();
            tl.beginParallel();
            tl.push(Tween.to(saleStorebarSprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.push(Tween.to(saleStoreGemSprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(saleStoreGemItemCountSprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(saleStoreBuySprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.end();
            tl.start(tweenManagerStore);
        }

    }

    /**
     * Draws each sale row and its price. substring(1) drops the first character of the resolver's
     * price string, so "$0.99" is drawn as "0.99".
     */
    private void showSaleItems(SpriteBatch spriteBatch) {
        for(int i=0; i<saleItemCount; i++) {
            saleStorebarSprite[i].draw(spriteBatch);
            saleStoreGemSprite[i].draw(spriteBatch);
            saleStoreGemItemCountSprite[i].draw(spriteBatch);
            saleStoreBuySprite[i].draw(spriteBatch);

            String itemPrice = game.saleItemPrice[i].substring(1, game.saleItemPrice[i].length());
            layout.setText(fontArial1,itemPrice);
            // The price is right-aligned 30 left of the buy button. Its top is half the text
            // height above the row's middle, which centres it vertically.
            fontArial1.draw(spriteBatch, itemPrice, buyXY[i][0] - layout.width - 30, barXY[i][1]+saleStorebarSprite[i].getHeight()/2.0f + layout.height/2.0f);
        }
    }
    /**
     * Rows hang below the tab buttons: the first 20 below them, then each 10 below the one before.
     * Example: tabs at y 1500 and a 150-tall bar give rows at 1330 and 1170.
     */
    private void calcCoordinatesForStoreSaleItemScreen() {
        this.barXY = new float[saleItemCount][2];
        this.buyXY = new float[saleItemCount][2];

        for(int i=0; i<saleItemCount; i++) {
            this.barXY[i][0] = camera.position.x - saleStorebarSprite[0].getWidth()/2.0f;
            if(i == 0) {
                this.barXY[i][1] = this.storeButtonSpriteXY[0][1] -20- saleStorebarSprite[i].getHeight();
            } else {
                this.barXY[i][1] = this.barXY[i-1][1] - 10- saleStorebarSprite[i].getHeight();
            }
            // The buy button is right-aligned 15 inside the bar and vertically centred on it.
            this.buyXY[i][0] = this.barXY[i][0] + saleStorebarSprite[i].getWidth() - saleStoreBuySprite[i].getWidth() - 15;
            this.buyXY[i][1] = this.barXY[i][1] + saleStorebarSprite[i].getHeight()/2.0f - saleStoreBuySprite[i].getHeight()/2.0f;
        }
    }


    /* ----------------------------------------
     * Store Screen -- Gem Items
     *-----------------------------------------*/
    private void setPositionForStoreGemItemButtons() {
        // Same layout as the sale rows: icon inset 10, count label 30 past the icon's centre, buy
        // button at buyXY.
        for(int i=0; i<gemItemCount; i++) {
            gemStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
            gemStoreGemSprite[i].setPosition(barXY[i][0]+10,barXY[i][1]+10);
            gemStoreGemItemCountSprite[i].setPosition(gemStoreGemSprite[i].getX() +gemStoreGemSprite[i].getWidth()/2.0f + 30, gemStoreGemSprite[i].getY());
            gemStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
        }
    }

    /**
     * The count image for row i is gemsitemcount followed by game.gemItemName[i].
     */
    private void setStoreScreenGemItemTextures() {
        for (int i = 0; i < gemItemCount; i++) {
            gemStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
            gemStoreGemSprite[i] = new Sprite(game.storescreenatlas.findRegion("storegem"));
            gemStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
            gemStoreGemItemCountSprite[i] = new Sprite(game.storescreenatlas.findRegion("gemsitemcount"+ game.gemItemName[i]));
        }
    }

    /**
     * Same stacking as the sale rows, with gemItemCount rows. Replacing barXY and buyXY makes them
     * hold the gem layout until another tab recomputes them.
     */
    private void calcCoordinatesForStoreGemItemScreen() {
        this.barXY = new float[gemItemCount][2];
        this.buyXY = new float[gemItemCount][2];

        for(int i=0; i<gemItemCount; i++) {
            this.barXY[i][0] = camera.position.x - gemStorebarSprite[0].getWidth()/2.0f;
            if(i == 0) {
                this.barXY[i][1] = this.storeButtonSpriteXY[0][1] -20- gemStorebarSprite[i].getHeight();
            } else {
                this.barXY[i][1] = this.barXY[i-1][1] - 10- gemStorebarSprite[i].getHeight();
            }
            this.buyXY[i][0] = this.barXY[i][0] + gemStorebarSprite[i].getWidth() - gemStoreBuySprite[i].getWidth() - 15;
            this.buyXY[i][1] = this.barXY[i][1] + gemStorebarSprite[i].getHeight()/2.0f - gemStoreBuySprite[i].getHeight()/2.0f;
        }
    }
    /**
     * The price comes from game.gemItemPrice, which showStoreScreen() filled from the resolver
     * when the store opened.
     */
    private void showGemItems(SpriteBatch spriteBatch) {
        for(int i=0; i<gemItemCount; i++) {
            gemStorebarSprite[i].draw(spriteBatch);
            gemStoreGemSprite[i].draw(spriteBatch);
            gemStoreGemItemCountSprite[i].draw(spriteBatch);
            gemStoreBuySprite[i].draw(spriteBatch);

            String itemPrice = game.gemItemPrice[i].substring(1, game.gemItemPrice[i].length());
            layout.setText(fontArial1,itemPrice);
            fontArial1.draw(spriteBatch, itemPrice, buyXY[i][0] - layout.width - 30, barXY[i][1]+gemStorebarSprite[i].getHeight()/2.0f + layout.height/2.0f);
        }
    }
    /**
     * Closing animation of the store frame. The frame, heading, close button and tabs shrink
     * slightly with Back.IN while the gem rows shrink too.
     */
    private void setTimeLineTweenSequenceForStoreUp()
    {
        Timeline tl = Timeline.createSequence();
        tl.beginParallel();
        tl.push(Tween.to(storeBoardSprite, SpriteTween.SCALE, 0.41f).target(0.96f, 0.96f).ease (Back.IN));
        tl.push(Tween.to(storeBoardHeadingSprite, SpriteTween.SCALE, 0.41f).target(0.96f, 0.96f).ease(Back.IN));
        tl.push(Tween.to(closeStoreBoardSprite, SpriteTween.SCALE, 0.41f).target(0.96f, 0.96f).ease (Back.IN));
        tl.push(Tween.to(storeButtonSprite[0], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
        tl.push(Tween.to(storeButtonSprite[1], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
        tl.push( Tween.to(storeButtonSprite[2], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
        // Only this timeline carries callbackStoreUpDone, which hides the store by clearing
        // storeSelected when the frame's shrink ends.
        tl.setCallback(callbackStoreUpDone);
        tl.setCallbackTriggers(TweenCallback.COMPLETE);
        tl.end();
        tl.start(tweenManagerStore);


        // Gem rows shrink here whatever tab is open; the tab-specific method called alongside this
        // one shrinks the open tab's rows.
        for (int i = 0; i < gemItemCount; i++) {
            tl = Timeline.createSequence();
            tl.beginParallel();
            tl.push(Tween.to(gemStorebarSprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
            tl.push(Tween.to(gemStoreGemSprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(gemStoreGemItemCountSprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(gemStoreBuySprite[i], SpriteTween.SCALE, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
            tl.end();
            tl.start(tweenManagerStore);
        }
    }
    /**
     * Places the store frame, starts it slightly small, and grows every part to full size with
     * Back.OUT over 0.41 s, together with the gem rows.
     */
    private void setTimeLineTweenSequenceForStoreDown()
    {
        setPositionForStoreButtons();
        storeBoardSprite.setScale(0.97f);
        storeBoardHeadingSprite.setScale(0.97f);
        storeButtonSprite[0].setScale(0.9f);
        storeButtonSprite[1].setScale(0.9f);
        storeButtonSprite[2].setScale(0.9f);


        Timeline tl = Timeline.createSequence();
        tl.beginParallel();
        tl.push(Tween.to(storeBoardSprite, SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.push(Tween.to(storeBoardHeadingSprite, SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
        tl.push(Tween.to(closeStoreBoardSprite, SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.push(Tween.to(storeButtonSprite[0], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.push(Tween.to(storeButtonSprite[1], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
        tl.push(Tween.to(storeButtonSprite[2], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.end();
        tl.start(tweenManagerStore);

        for (int i = 0; i < gemItemCount; i++) {
            tl = Timeline.createSequence();
            tl.beginParallel();
            tl.push(Tween.to(gemStorebarSprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.push(Tween.to(gemStoreGemSprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(gemStoreGemItemCountSprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(gemStoreBuySprite[i], SpriteTween.SCALE, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.end();
            tl.start(tweenManagerStore);
        }
    }
    /**
     * Lays the store frame out around the camera: board centred, heading centred on the top edge
     * with half of it above the board, tabs in a row 270 below the top, and the close button near
     * the top-right corner.
     */
    private void calcCoordinatesForStoreScreen() {
        System.out.println("calcCoordinatesForStoreScreen()");

        // Calculate all the coordinates of the store board and its buttons.
        this.storeBoardSpriteXY[0] = this.camera.position.x - this.storeBoardSprite.getWidth()/2.0f;
        this.storeBoardSpriteXY[1] = this.camera.position.y - this.storeBoardSprite.getHeight()/2.0f;

        this.storeBoardHeadingSpriteXY[0] = this.camera.position.x - this.storeBoardHeadingSprite.getWidth()/2.0f;
        this.storeBoardHeadingSpriteXY[1] = this.storeBoardSpriteXY[1] + this.storeBoardSprite.getHeight()- this.storeBoardHeadingSprite.getHeight()/2.0f;

        this.storeButtonSpriteXY[1][0] = this.camera.position.x - this.storeButtonSprite[1].getWidth()/2.0f;
        this.storeButtonSpriteXY[1][1] = this.camera.position.y +  this.storeBoardSprite.getHeight()/2.0f - 270;

        // The gem tab sits 10 left of the centred combo tab, and the sale tab sits 10 to its
        // right.
        this.storeButtonSpriteXY[0][0] = this.storeButtonSpriteXY[1][0] -  10 - this.storeButtonSprite[0].getWidth();
        this.storeButtonSpriteXY[0][1] = this.camera.position.y +  this.storeBoardSprite.getHeight()/2.0f - 270;

        this.storeButtonSpriteXY[2][0] = this.storeButtonSpriteXY[1][0] + this.storeButtonSprite[1].getWidth() + 10;
        this.storeButtonSpriteXY[2][1] = this.camera.position.y +  this.storeBoardSprite.getHeight()/2.0f - 270;

        // The close button sits half its width plus 20 in from the right edge and half its height
        // plus 10 down from the top.
        this.closeStoreBoardSpriteXY[0] = this.storeBoardSpriteXY[0] + this.storeBoardSprite.getWidth() - this.closeStoreBoardSprite.getRegionWidth()/2 - 20;
        this.closeStoreBoardSpriteXY[1] = this.storeBoardSpriteXY[1] + this.storeBoardSprite.getHeight() - this.closeStoreBoardSprite.getHeight()/2.0f - 10;
    }

    private void setPositionForStoreButtons() {
        System.out.print("setPositionForStoreButtons()");
        this.storeBoardSprite.setPosition(this.storeBoardSpriteXY[0], this.storeBoardSpriteXY[1]);
        this.closeStoreBoardSprite.setPosition(this.closeStoreBoardSpriteXY[0], this.closeStoreBoardSpriteXY[1]);
        this.storeBoardHeadingSprite.setPosition(this.storeBoardHeadingSpriteXY[0], this.storeBoardHeadingSpriteXY[1]);
        this.storeButtonSprite[0].setPosition(this.storeButtonSpriteXY[0][0],this.storeButtonSpriteXY[0][1]);
        this.storeButtonSprite[1].setPosition(this.storeButtonSpriteXY[1][0],this.storeButtonSpriteXY[1][1]);
        this.storeButtonSprite[2].setPosition(this.storeButtonSpriteXY[2][0],this.storeButtonSpriteXY[2][1]);
    }
    private void setStoreScreenTextures() {
        this.closeStoreBoardSprite = new Sprite(game.storescreenatlas.findRegion("close"));
        this.storeBoardHeadingSprite = new Sprite(game.storescreenatlas.findRegion("storeboardheading"));
        this.storeBoardSprite = new Sprite(game.storescreenatlas.findRegion("storeboard"));
        this.storeButtonSprite[0] = new Sprite(game.storescreenatlas.findRegion("storegemsselected"));
        this.storeButtonSprite[1] = new Sprite(game.storescreenatlas.findRegion("storecombounselected"));
        this.storeButtonSprite[2] = new Sprite(game.storescreenatlas.findRegion("storesaleunselected"));
    }

    /**
     * Places the gem rows, starts them at 0.9, and gives each row its own timeline that grows its
     * four sprites to 1 with Back.OUT over 0.41 s.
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
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            Tween barTween = Tween.to(gemStorebarSprite[i], SpriteTween.SCALE,
                    0.41f);
            barTween.target(1f, 1f);
            barTween.ease(Back.OUT);
            tm.push(barTween);

            Tween gemTween = Tween.to(gemStoreGemSprite[i], SpriteTween.SCALE,
                    0.41f);
            gemTween.target(1f, 1f);
            gemTween.ease(Back.OUT);
            tm.push(gemTween);

            Tween countTween = Tween.to(gemStoreGemItemCountSprite[i], SpriteTween.SCALE,
                    0.41f);
            countTween.target(1f, 1f);
            countTween.ease(Back.OUT);
            tm.push(countTween);

            Tween buyTween = Tween.to(gemStoreBuySprite[i], SpriteTween.SCALE,
                    0.41f);
            buyTween.target(1f, 1f);
            buyTween.ease(Back.OUT);
            tm.push(buyTween);

            tm.end();
            tm.start(tweenManagerStore);
        }
    }

    /**
     * Shrinks each gem row to 0.95 with Back.IN as the store closes.
     */
    private void setTimeLineTweenSequenceForStoreGemItemUp() {

        for (int i = 0; i < gemItemCount; i++) {
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            Tween barTween = Tween.to(gemStorebarSprite[i], SpriteTween.SCALE,
                    0.41f);
            barTween.target(0.95f, 0.95f);
            barTween.ease(Back.IN);
            tm.push(barTween);

            Tween gemTween = Tween.to(gemStoreGemSprite[i], SpriteTween.SCALE,
                    0.41f);
            gemTween.target(0.95f, 0.95f);
            gemTween.ease(Back.IN);
            tm.push(gemTween);

            Tween countTween = Tween.to(gemStoreGemItemCountSprite[i], SpriteTween.SCALE,
                    0.41f);
            countTween.target(0.95f, 0.95f);
            countTween.ease(Back.IN);
            tm.push(countTween);

            Tween buyTween = Tween.to(gemStoreBuySprite[i], SpriteTween.SCALE,
                    0.41f);
            buyTween.target(0.95f, 0.95f);
            buyTween.ease(Back.IN);
            tm.push(buyTween);

            // Each row's completion clears the gem setup flag, so the next gem-tab visit animates
            // the rows in again.
            tm.setCallback(callbackStoreGemItemUpDone);
            tm.setCallbackTriggers(TweenCallback.COMPLETE);
            tm.end();
            tm.start(tweenManagerStore);

        }
    }

    /**
     * Builds the bar, buy button and two item icons with counts for each combo row.
     */
    private void setStoreScreenComboItemTextures() {
        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
            comboStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                // The icon is chosen by comparing the item name with the game's item strings. A
                // name that matches none leaves that slot null.
                if (comboStoreItemName[i][j].equals(game.stringHammer)) {
                    comboStoreItemSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("storecombohammer"));
                } else if (comboStoreItemName[i][j].equals(game.stringArrow)) {
                    comboStoreItemSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("storecomboarrow"));
                } else if (comboStoreItemName[i][j].equals(game.stringMagicWand)) {
                    comboStoreItemSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("storecombomagicwand"));
                } else if (comboStoreItemName[i][j].equals(game.stringStopSpawn)) {
                    comboStoreItemSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("storecombostopspawn"));
                } else if (comboStoreItemName[i][j].equals(game.stringDestroy)) {
                    comboStoreItemSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("storecombodestroy"));
                }

                // The count image is comboitemcount followed by the count string, so each count
                // value needs a region of that name in the store atlas.
                comboStoreItemCountSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("comboitemcount"
                        + comboIndivItemCount[i][j]));
            }
        }
    }

    /**
     * Same row stacking and buy-button placement as the gem and sale tabs, with comboItemCount
     * rows.
     */
    private void calcCoordinatesForStoreComboItemScreen() {
        barXY = new float[comboItemCount][2];
        buyXY = new float[comboItemCount][2];

        for (int i = 0; i < comboItemCount; i++) {
            barXY[i][0] = (camera.position.x - comboStorebarSprite[0].getWidth() / 2);
            if (i == 0) {
                barXY[i][1] = storeButtonSpriteXY[0][1] - 20 - comboStorebarSprite[i].getHeight();
            } else {
                barXY[i][1] = barXY[i - 1][1] - 10 - comboStorebarSprite[i].getHeight();
            }

            buyXY[i][0] = barXY[i][0] + comboStorebarSprite[i].getWidth()
                    - comboStoreBuySprite[i].getWidth() - 15;
            buyXY[i][1] = barXY[i][1] + comboStorebarSprite[i].getHeight() / 2
                    - comboStoreBuySprite[i].getHeight() / 2;
        }
    }

    /**
     * Slot 0 starts 30 into the bar; slot 1 starts 20 + 2 × icon width in. Each count label sits
     * 10 right of its icon. Example: 80-wide icons put icon 0 at +30, count 0 at +120, icon 1 at
     * +180 and count 1 at +270.
     */
    private void setPositionForStoreComboItemButtons() {
        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                if (j == 0) {
                    comboStoreItemSprite[i][j].setPosition(barXY[i][0] + 20 + (j + 1) * 10 + j
                                    * (comboStoreItemSprite[i][j].getWidth() + comboStoreItemSprite[i][j].getWidth()),
                            barXY[i][1] + comboStorebarSprite[i].getHeight() / 2
                                    - comboStoreItemSprite[i][j].getHeight() / 2);

                    comboStoreItemCountSprite[i][j].setPosition(comboStoreItemSprite[i][j].getX()
                                    + comboStoreItemSprite[i][j].getWidth() + 10,
                            comboStoreItemSprite[i][j].getY());
                } else {
                    comboStoreItemSprite[i][j].setPosition(barXY[i][0] + (j + 1) * 10 + j
                                    * (comboStoreItemSprite[i][j].getWidth() + comboStoreItemSprite[i][j].getWidth()),
                            barXY[i][1] + comboStorebarSprite[i].getHeight() / 2
                                    - comboStoreItemSprite[i][j].getHeight() / 2);

                    comboStoreItemCountSprite[i][j].setPosition(comboStoreItemSprite[i][j].getX()
                                    + comboStoreItemSprite[i][j].getWidth() + 10,
                            comboStoreItemSprite[i][j].getY());
                }
            }

            comboStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
        }
    }

    /**
     * Draws each combo row, its price and its two items with counts.
     */
    private void showComboItems(SpriteBatch batch) {
        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i].draw(batch);
            comboStoreBuySprite[i].draw(batch);

            String itemPrice;
            itemPrice = game.comboItemPrice[i].substring(1, game.comboItemPrice[i].length());
            layout.setText(fontArial1, itemPrice);
            // The vertical centre uses gemStorebarSprite[i], built from the same storebar region
            // as the combo bars.
            fontArial1.draw(batch, itemPrice, buyXY[i][0] - layout.width - 30,
                    barXY[i][1] + gemStorebarSprite[i].getHeight() / 2
                            + layout.height / 2);

            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                comboStoreItemSprite[i][j].draw(batch);
                comboStoreItemCountSprite[i][j].draw(batch);
            }
        }
    }

    /**
     * Places the combo rows, starts them at 0.9, and grows the bar and buy button on one timeline
     * and each item and count on their own timelines.
     */
    private void setTimeLineTweenSequenceForStoreComboItemDown() {
        setPositionForStoreComboItemButtons();

        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i].setScale(0.9f);
            comboStoreBuySprite[i].setScale(0.9f);
            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                comboStoreItemSprite[i][j].setScale(0.9f);
                comboStoreItemCountSprite[i][j].setScale(0.9f);
            }
        }

        for (int i = 0; i < comboItemCount; i++) {
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            Tween barTween = Tween.to(comboStorebarSprite[i], SpriteTween.SCALE,
                    0.41f);
            barTween.target(1f, 1f);
            barTween.ease(Back.OUT);
            tm.push(barTween);

            Tween buyTween = Tween.to(comboStoreBuySprite[i], SpriteTween.SCALE,
                    0.41f);
            buyTween.target(1f, 1f);
            buyTween.ease(Back.OUT);
            tm.push(buyTween);

            tm.end();
            tm.start(tweenManagerStore);

            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                Timeline itemTimeline = Timeline.createSequence();
                itemTimeline.beginParallel();
                Tween itemTween = Tween.to(comboStoreItemSprite[i][j], SpriteTween.SCALE,
                        0.41f);
                itemTween.target(1f, 1f);
                itemTween.ease(Back.OUT);
                itemTimeline.push(itemTween);

                Tween itemCountTween = Tween.to(comboStoreItemCountSprite[i][j], SpriteTween.SCALE,
                        0.41f);
                itemCountTween.target(1f, 1f);
                itemCountTween.ease(Back.OUT);
                itemTimeline.push(itemCountTween);

                itemTimeline.end();
                itemTimeline.start(tweenManagerStore);
            }
        }
    }

    /**
     * Shrinks the combo rows to 0.95 as the store closes. callbackStoreComboItemUpDone is attached
     * to the item timelines, not the bar timelines.
     */
    private void setTimeLineTweenSequenceForStoreComboItemUp() {

        for (int i = 0; i < comboItemCount; i++) {
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            Tween barTween = Tween.to(comboStorebarSprite[i], SpriteTween.SCALE,
                    0.41f);
            barTween.target(0.95f, 0.95f);
            barTween.ease(Back.IN);
            tm.push(barTween);

            Tween buyTween = Tween.to(comboStoreBuySprite[i], SpriteTween.SCALE,
                    0.41f);
            buyTween.target(0.95f, 0.95f);
            buyTween.ease(Back.IN);
            tm.push(buyTween);

            tm.end();
            tm.start(tweenManagerStore);


            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                Timeline itemTimeline = Timeline.createSequence();
                itemTimeline.beginParallel();
                Tween itemTween = Tween.to(comboStoreItemSprite[i][j], SpriteTween.SCALE,
                        0.41f);
                itemTween.target(0.95f, 0.95f);
                itemTween.ease(Back.IN);
                itemTimeline.push(itemTween);

                Tween itemCountTween = Tween.to(comboStoreItemCountSprite[i][j], SpriteTween.SCALE,
                        0.41f);
                itemCountTween.target(0.95f, 0.95f);
                itemCountTween.ease(Back.IN);
                itemTimeline.push(itemCountTween);

                itemTimeline.setCallback(callbackStoreComboItemUpDone);
                itemTimeline.setCallbackTriggers(TweenCallback.COMPLETE);
                itemTimeline.end();
                itemTimeline.start(tweenManagerStore);
            }
        }
    }

    /**
     * Rebuilds the camera and places any open pop-up directly at its resting layout, with no
     * opening tweens.
     */
    @Override
    public void resize(int width, int height) {
        System.out.println("StartScreen - resize ");

        // A fresh camera starts at the bottom band, so any drag offset is lost and setCamera()
        // returns the view to the progress band.
        camera = new OrthographicCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        setCamera();
        setMovingButtonCoordinates();

        // The store frame and the open tab are recomputed around the new camera centre.
        if (storeSelected) {
            calcCoordinatesForStoreScreen();
            setPositionForStoreButtons();
            if (gemStoreSelected) {
                calcCoordinatesForStoreGemItemScreen();
                setPositionForStoreGemItemButtons();
            } else if (comboStoreSelected) {
                calcCoordinatesForStoreComboItemScreen();
                setPositionForStoreComboItemButtons();
            } else if (saleStoreSelected) {
                if (saleItemCount == 0) {
                    bigSaleSprite.setPosition(camera.position.x - bigSaleSprite.getWidth() / 2,
                            camera.position.y - bigSaleSprite.getHeight() / 2);
                } else {
                    calcCoordinatesForStoreSaleItemScreen();
                    setPositionForStoreSaleItemButtons();
                }
            }
        }

        if (settingSelected) {
            setupGameTextureForSettingPopUpCoordinates();
            setPositionForSettingButtonsAfterResize();
        }

        // The rating board can be open before it was ever drawn, because create() sets
        // ratingSelected, so its sprites may need creating here.
        if (ratingSelected) {
            if (ratingBoardSprite == null) {
                setRatingScreenTextures();
            }
            calcCoordinatesForRatingScreen();
            setPositionForRatingButtons();
        }

        // The balloons are shown at once because their fly-in is skipped.
        if (levelHomeSelected) {
            canShowLevelBoardButton = true;
            setupGameTextureLevelPopUpCoordinates();
            setPositionForNewLevelPopUpItems();
        }

        if (lifeBarSelected) {
            setupGameTextureForLifeScreen();
            calcCoordinatesForLifeScreen();
            setPositionForLifeScreenButtons();
        }
    }

    /**
     * Resets the static flags, releases sounds, fonts, pixel textures and pop-up atlases, kills
     * every tween, and drops the camera, resolver and preferences.
     */
    @Override
    public void dispose() {
        System.out.println("StartScreen - dispose ");
        // Static flags outlive this instance, so they are reset here for the next StartScreen.
        addLifeNow=false;
        rewardedVideoYesPressed=false;
        lifeScreenHeartTweenCompleted=true;

        // Nulled after disposal, so the disposeAtlas call on it further down finds null and does
        // nothing.
        if (ratingscreenatlas != null) {
            ratingscreenatlas.dispose();
            ratingscreenatlas = null;
        }

        rewardGemNotificationShown=false;

        tweenRewardNotificationLeftDone=false;

        loadingTweenDone=false;

        feedbackTweenDone=false;
        laterTweenDone=false;

        settingSelected=false;
        ratingSelected=false;
        lifeBarSelected=false;

        storeSelected = false;
        showLoading = false;
        startGame = false;

        dragHappening = false;

        loadingTweenDone = false;

        // Null checks let dispose() run even when create() did not complete.
        if (clickSound != null) {
            clickSound.dispose();
            clickSound = null;
        }

        levelHomeSelected = false;
        gemStoreSelected = false;
        comboStoreSelected = false;
        saleStoreSelected = false;
        canShowCurrentLevelBalloonAnimation=false;
        currentLevelIconAnimationTweenSetupDone=false;
        currentLevelBalloonTweenSetupDone=false;
        canShowLevelBoardButton=false;
        canResetPopUpLevelClosedRelatedFlags=false;

        tweenSetupForStoreScreenGemItemDone = false;
        tweenSetupForStoreScreenComboItemDone=false;
        tweenSetupForStoreScreenSaleItemDone=false;
        tweenSetupForStoreScreenDone=false;
        tweenSetupForRatingScreenDone=false;

        if (fontArial1 != null) {
            fontArial1.dispose();
            fontArial1 = null;
        }

        if (fontArial2 != null) {
            fontArial2.dispose();
            fontArial2 = null;
        }

        if (fontArial3 != null) {
            fontArial3.dispose();
            fontArial3 = null;
        }

        if (fontArial4 != null) {
            fontArial4.dispose();
            fontArial4 = null;
        }

        if (fontArial5 != null) {
            fontArial5.dispose();
            fontArial5 = null;
        }

        if (singlePixelTextureBlack != null) {
            singlePixelTextureBlack.dispose();
            singlePixelTextureBlack = null;
        }

        // The red and green textures exist only after a level was started from the pop-up.
        if (singlePixelTextureGreen != null) {
            singlePixelTextureGreen.dispose();
            singlePixelTextureGreen = null;
        }

        if (singlePixelTextureRed != null) {
            singlePixelTextureRed.dispose();
            singlePixelTextureRed = null;
        }



        if (singlePixelTextureWhite != null) {
            singlePixelTextureWhite.dispose();
            singlePixelTextureWhite = null;
        }

        if (camera != null) {
            camera = null;
        }

        // Releases the pop-up atlases loaded on first use; any never loaded are null and skipped.
        disposeAtlas(ratingscreenatlas);

        disposeAtlas(startscreenlevelPopUpAtlas);

        disposeAtlas(startscreensettingpopupatlas);

        disposeAtlas(startScreenCommonPopUpboardAtlas);


        if(camera!=null) {
            camera = null;
        }

        // Killed tweens and their callbacks stop running, so no callback reaches the sprites and
        // fonts released above.
        killTweens();

        actionResolver = null;
        prefs=null;
        // Only a hint to the JVM to collect garbage.
        System.gc();
    }

    private void disposeAtlas(TextureAtlas atlas){
        if(atlas!=null){
            atlas.dispose();
        }
    }

    private void killTweens() {
        killTweenManagers(tweenManagerComingSoon);
        killTweenManagers(tweenManagerLifeScreen);
        killTweenManagers(tweenManagerLifeScreenAddLife);
        killTweenManagers(tweenManagerRating);
        killTweenManagers(tweenManagerStore);
        killTweenManagers(tweenManagerLoading);
        killTweenManagers(tweenManagerBalloon);
        killTweenManagers(tweenManagerLevelPopUpBoard);
        killTweenManagers(tweenManagerRewardedVideo);
        killTweenManagers(tweenManagerRewardGemNotification);
        killTweenManagers(tweenManagerForLevelBalloon);
        killTweenManagers(tweenManagerForCurrentLevelBalloon);
        killTweenManagers(tweenManagerForSettingIcon);
        killTweenManagers(tweenManagerForLifeBar);
        killTweenManagers(tweenManagerSettingPopUpIcon);
        killTweenManagers(tweenManagerButton);
        killTweenManagers(tweenManagerCurrentLevelIcon);
        killTweenManagers(tweenManagerSwing);

    }

    /**
     * killAll marks every tween and timeline in the manager as killed. The manager drops them on
     * its next update, and they fire no further callbacks.
     */
    private void killTweenManagers(TweenManager tweenManager) {
        if (tweenManager != null)
            tweenManager.killAll();
    }

    /**
     * When rewardedVideoYesPressed is set, pausing ends the reward notice by clearing the same
     * three fields its slide-out completion clears.
     */
    @Override
    public void pause() {
        System.out.println("StartScreen - pause");

        if (rewardedVideoYesPressed) {
            tweenRewardNotificationLeftDone = true;
            game.addRewardGemsNow = false;
            rewardGemNotificationShown = false;
        }
    }

    /**
     * Credits purchases the resolver reports when the app comes back to the foreground.
     */
    @Override
    public void resume() {
        System.out.println("StartScreen - resume");
        reconAfterPurchase();

    }

    /**
     * Asks the resolver for a pending gem, combo and sale purchase in turn, and credits each one
     * found to the stored counts.
     */
    private void reconAfterPurchase() {

        // The resolver returns the index of a purchase to credit, or a negative value when there
        // is none.
        int recon = actionResolver.isAnyGemRecon();

        if (recon >= 0) {
            System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
            // Example: recon 2 adds game.SKU_GEM_COUNT[2] gems to the stored total.
            prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[recon]);
            prefs.flush();
            System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
        }

        recon = actionResolver.isAnyComboRecon();
        // Each combo index selects two item-count keys in the same order as the comboStoreItemName
        // and comboIndivItemCount rows.
        if (recon >= 0) {
            if (recon == 0) {
                comboRecon(recon, game.HAMMER_COUNT, game.MAGIC_WAND_COUNT);
            } else if (recon == 1) {
                comboRecon(recon, game.HAMMER_COUNT, game.ARROW_COUNT);
            } else if (recon == 2) {
                comboRecon(recon, game.MAGIC_WAND_COUNT, game.ARROW_COUNT);
            } else if (recon == 3) {
                comboRecon(recon, game.STOP_SPAWN_COUNT, game.DESTROY_50_PERC_COUNT);
            } else if (recon == 4) {
                comboRecon(recon, game.DESTROY_50_PERC_COUNT, game.MAGIC_WAND_COUNT);
            }
        }

        recon = actionResolver.isAnySaleRecon();
        if (recon >= 0) {
            System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
            System.out.println("gemsCount before buying+ sale item gem : " + game.SKU_GEM_COUNT[game.saleGemPointer[recon]]);

            // A sale index is first mapped to a gem pack through game.saleGemPointer, and that
            // pack's gem count is added.
            prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[game.saleGemPointer[recon]]);
            prefs.flush();
            System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
        }


    }

    /**
     * Adds a combo's two counts to their keys. Example: recon 0 with row {"3", "2"} adds 3 to
     * HAMMER_COUNT and 2 to MAGIC_WAND_COUNT.
     */
    private void comboRecon(int recon, String comboItem1, String comboItem2) {
        System.out.println(comboItem1 + " before buying : " + prefs.getInteger(comboItem1));
        System.out.println(comboItem2 + " before buying : " + prefs.getInteger(comboItem2));
        // Integer.valueOf parses the count string; a non-numeric entry would throw
        // NumberFormatException.
        prefs.putInteger(comboItem1, prefs.getInteger(comboItem1) + Integer.valueOf(comboIndivItemCount[recon][0]).intValue());
        prefs.putInteger(comboItem2, prefs.getInteger(comboItem2) + Integer.valueOf(comboIndivItemCount[recon][1]).intValue());
        prefs.flush();
        System.out.println(comboItem1 + " after buying : " + prefs.getInteger(comboItem1));
        System.out.println(comboItem2 + " after buying : " + prefs.getInteger(comboItem2));
    }

    /**
     * Starts a possible drag on the map; pop-ups take no drags.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (!isAnyBoardOpen()) {
            // Reads the pointer position from Gdx.input rather than the parameters, and starts
            // both drag points on the same Vector2.
            dragNew = new Vector2(Gdx.input.getX(), Gdx.input.getY());
            dragOld = dragNew;
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // The tap is handled before dragHappening is cleared, so a touch that ends a drag is not
        // also taken as a tap.
        handleTouch(x, y);
        dragHappening = false;
        System.out.println("touchUp   dragHappening : " + dragHappening);
        return false;
    }

    /**
     * Scrolls the map while a finger drags on it, in steps larger than a dead zone and only within
     * the released area.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        if (!isAnyBoardOpen()) {
            if (dragOld == null)
                return false;
            else {
                dragNew = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                // Dead zone of 3.6% of screen height. Example: with a SCREEN_HEIGHT of 1920, the
                // finger must move more than 69.12 pixels from dragOld before the camera moves.
                if ((Math.abs(dragNew.y - dragOld.y) > (game.SCREEN_HEIGHT * 0.036)) && !dragNew.equals(dragOld)) {
                    if (dragOld != null) {
                        // The same two bounds as the fling: the view's bottom stays above 0, and
                        // its top stays at or below the released levels plus the coming-soon area.
                        if ((camera.position.y + (dragNew.y - dragOld.y)) > (camera.viewportHeight / 2)) {
                            if ((camera.position.y + game.SCREEN_HEIGHT / 2 + (dragNew.y - dragOld.y)) <= (game.releaseSet * game.SCREEN_HEIGHT + game.comingSoonHeight)) {
                                updateCamera((dragNew.y - dragOld.y));
                                // dragOld moves only on an accepted step, so a rejected move keeps
                                // adding up against the same start point.
                                dragOld = dragNew;
                                // Marks the gesture as a drag, so touchUp() skips the tap and
                                // render()'s fling branches leave the camera alone while the
                                // finger is down.
                                dragHappening = true;
                                System.out.println("touchDragged   dragHappening : " + dragHappening);
                            }
                        }
                    }
                }

                return false;
            }
        } else
            return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // Flings are ignored while a pop-up is open. Example: a velocity of 968.75 gives a
        // flingDistance of 20, and render() then moves the camera by 19, then 18.05, and so on.
        if (!isAnyBoardOpen()) {
            // scale the vertical fling velocity down to a scroll distance
            flingDistance = velocityY / 48.4375f;
        }
        return false;
    }

    private boolean isAnyBoardOpen() {
        return (levelHomeSelected || settingSelected || storeSelected || ratingSelected || lifeBarSelected);
    }

    /**
     * Sends a released touch to the handler of whatever is on screen.
     */
    private void handleTouch(int x, int y) {
        Vector3 touch = new Vector3(x, y, 0);
        // unproject converts the screen point to world coordinates of the scrolled camera, which
        // all layout arrays use.
        camera.unproject(touch);
        // Taps are ignored while the loading bar runs and at the end of a drag.
        if (!showLoading && !dragHappening) {
            // The order matches render(), so a tap goes to the pop-up that is visible; an open
            // reward notice takes the tap ahead of the level or life pop-up under it.
            if (levelHomeSelected) {
                if (game.addRewardGemsNow) {
                    handleTouchInRewardScreen(touch.x, touch.y);
                    return;
                } else {
                    handleTouchInLevelBoard(touch.x, touch.y);
                    return;
                }
            } else if (settingSelected) {
                handleTouchInSettingBoard(touch.x, touch.y);
                return;
            } else if (storeSelected) {
                handleTouchInStoreBoard(touch.x, touch.y);
                return;
            } else if (ratingSelected) {
                handleTouchInRatingBoard(touch.x, touch.y);
                return;
            } else if (lifeBarSelected) {
                if (game.addRewardGemsNow) {
                    handleTouchInRewardScreen(touch.x, touch.y);
                    return;
                } else {
                    handleTouchInLifeScreen(touch.x, touch.y);
                    return;
                }
            } else {
                handleTouchInStartScreen(touch.x, touch.y);
                return;
            }

        }
    }

    /**
     * Flies a small heart from the big heart to the time bar; completion sets addLifeNow through
     * callbackLifeScreenHeartTween.
     */
    private void showTweenForAddingLife() {
        // Kills any flight in progress, so a second tap restarts the heart instead of queuing a
        // second life; the killed flight never completes.
        killTweenManagers(tweenManagerLifeScreenAddLife);
        lifeScreenHeartTweenCompleted = false;

        // The start point centres the small heart on the big one; the later waypoints arc up and
        // right, then come down onto the time bar.
        float heartStartXY[] = {lifeScreenHeartSpriteXY[0] + (lifeScreenHeartSprite.getWidth() / 2) - (lifeScreenHeartTweenSprite.getWidth() / 2),
                lifeScreenHeartSpriteXY[1] + (lifeScreenHeartSprite.getHeight() / 2) - (lifeScreenHeartTweenSprite.getHeight() / 2)};

        float pathX[] = {lifeScreenHeartSpriteXY[0] + (lifeScreenHeartSprite.getWidth() / 2) - (lifeScreenHeartTweenSprite.getWidth() / 2),
                heartStartXY[0] + 120, heartStartXY[0] + 180,
                heartStartXY[0] + 270, heartStartXY[0] + 300,
                lifeScreenTimeBarSpriteXY[0]};

        float pathY[] = {lifeScreenHeartSpriteXY[1] + (lifeScreenHeartSprite.getHeight() / 2) - (lifeScreenHeartTweenSprite.getHeight() / 2),
                heartStartXY[1] + 190, lifeScreenTimeBarSpriteXY[1] + 260,
                lifeScreenTimeBarSpriteXY[1] + 90, lifeScreenTimeBarSpriteXY[1] + 30,
                lifeScreenTimeBarSpriteXY[1]};

        float[][] waypoints = {{pathX[0], pathY[0]}, {pathX[1], pathY[1]}, {pathX[2], pathY[2]}, {pathX[3], pathY[3]}, {pathX[4], pathY[4]}, {pathX[5], pathY[5]}};

        lifeScreenHeartTweenSprite.setPosition(waypoints[0][0], waypoints[0][1]);
        Timeline animSequence = Timeline.createSequence();
        animSequence.beginParallel();
        // One 2.7 s linear tween through the five later waypoints on a Catmull-Rom curve, ending
        // at the time bar's position.
        animSequence.push(Tween.to(lifeScreenHeartTweenSprite, SpriteTween.POSITION, 2.7f)
                .waypoint(waypoints[1][0], waypoints[1][1])
                .waypoint(waypoints[2][0], waypoints[2][1])
                .waypoint(waypoints[3][0], waypoints[3][1])
                .waypoint(waypoints[4][0], waypoints[4][1])
                .waypoint(waypoints[5][0], waypoints[5][1])
                .target(waypoints[5][0], waypoints[5][1])
                .ease(Linear.INOUT).path(TweenPaths.catmullRom));

        animSequence.end();
        animSequence.setCallback(callbackLifeScreenHeartTween);
        animSequence.setCallbackTriggers(TweenCallback.COMPLETE);
        animSequence.start(tweenManagerLifeScreenAddLife);
    }

    /**
     * Handles close, watch-video and buy-life taps on the life pop-up.
     */
    private void handleTouchInLifeScreen(float x, float y) {
        if (checkBoundaries(x, y, lifeScreenCloseSpriteXY[0], lifeScreenCloseSpriteXY[1],
                lifeScreenCloseSprite)) {
            playClickSound();
            // The pop-up stays drawn until callbackLifeScreenGo clears lifeBarSelected.
            setTimeLineTweenSequenceForLifeScreenGo();

        } else if (checkBoundaries(x, y, lifeScreenWatchaVideoSpriteXY[0], lifeScreenWatchaVideoSpriteXY[1],
                lifeScreenWatchaVideoSprite)) {
            playClickSound();
            lifeScreenWatchaVideoSprite.setScale(0.9f);
            Tween.to(lifeScreenWatchaVideoSprite, SpriteTween.SCALE, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerLifeScreen);
            // The resolver plays the video; this screen credits nothing for it here.
            actionResolver.showRewardedVideo(game.startscreen);
            actionResolver.sendToGoogleAnalytics("Start - Life-Screen Rewarded Video Clicked ");
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Life-Screen Rewarded Video Clicked ");


        } else if (checkBoundaries(x, y, lifeScreenBuyLifeSpriteXY[0], lifeScreenBuyLifeSpriteXY[1],
                lifeScreenBuyLifeSprite)) {
            playClickSound();
            lifeScreenBuyLifeSprite.setScale(0.9f);
            Tween.to(lifeScreenBuyLifeSprite, SpriteTween.SCALE, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerLifeScreen);
            System.out.println("prefs.getInteger(game.GEMS_COUNT,0) : " + prefs.getInteger(game.GEMS_COUNT, 0));
            // Gems are only checked here; they are deducted after the heart arrives, in
            // processAdditionalLife().
            if (prefs.getInteger(game.GEMS_COUNT, 0) < game.gemFor1Life) {
                // Opens the store over the life pop-up. render() and handleTouch() test
                // storeSelected before lifeBarSelected, and lifeBarSelected stays set, so closing
                // the store returns to the life pop-up.
                showStoreScreen();
                actionResolver.toastMessage("Gems box is empty. Collect gems by watching a video");
                actionResolver.sendToGoogleAnalytics("Start - Life-Screen Forwarded to store ");
                actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Life-Screen Forwarded to store ");

            } else {
                showTweenForAddingLife();
                actionResolver.sendToGoogleAnalytics("Start - Life-Screen Buy Life Clicked ");
                actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Life-Screen Buy Life Clicked ");
            }

        }

    }

    /**
     * Deducts gemFor1Life gems, then adds one life through game.putLifeCount unless the count
     * already equals maxLife.
     */
    private void processAdditionalLife() {
        prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) - game.gemFor1Life);
        prefs.flush();
        System.out.println("processAdditionalLife - prefs.getInteger(game.GEMS_COUNT,0) : " + prefs.getInteger(game.GEMS_COUNT, 0));

        if (game.getLifeCount() != game.maxLife) {
            game.putLifeCount(game.getLifeCount() + 1);
        }
    }

    /**
     * Each rating button bounces from 0.9 back to 1, and its action runs from the bounce's
     * completion callback.
     */
    private void handleTouchInRatingBoard(float x, float y) {
        if (checkBoundaries(x, y, ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1],
                ratingButtonSprite[0])) {
            playClickSound();
            actionResolver.sendToGoogleAnalytics("Start - " + game.rateAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.rateAnalytics);


            ratingButtonSprite[0].setScale(0.9f);
            // callbackRate5StarEnd opens the store page after the bounce; the board stays open.
            Tween.to(ratingButtonSprite[0], SpriteTween.SCALE, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallback(callbackRate5StarEnd)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerRating);
            // Tells the resolver not to ask for a review again.
            actionResolver.stopAskingReview();
        } else if (checkBoundaries(x, y, ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1],
                ratingButtonSprite[1])) {
            playClickSound();
            ratingButtonSprite[1].setScale(0.9f);
            Tween.to(ratingButtonSprite[1], SpriteTween.SCALE, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallback(callbackFeedBackEnd)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerRating);
        } else if (checkBoundaries(x, y, ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1],
                ratingButtonSprite[2])) {
            playClickSound();
            ratingButtonSprite[2].setScale(0.9f);
            Tween.to(ratingButtonSprite[2], SpriteTween.SCALE, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallback(callbackLaterEnd)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerRating);
        }

    }

    /**
     * Handles the close button, the three tabs and the buy buttons of the current tab.
     */
    private void handleTouchInStoreBoard(float x, float y) {
        if (checkBoundaries(x, y, closeStoreBoardSpriteXY[0], closeStoreBoardSpriteXY[1], closeStoreBoardSprite)) {
            // The frame's shrink clears storeSelected when it ends; the open tab's rows get their
            // own shrink alongside.
            setTimeLineTweenSequenceForStoreUp();
            if (gemStoreSelected) {
                setTimeLineTweenSequenceForStoreGemItemUp();
            } else if (comboStoreSelected) {
                setTimeLineTweenSequenceForStoreComboItemUp();
            } else if (saleStoreSelected) {
                setTimeLineTweenSequenceForStoreSaleItemUp();
            }

        } else if (checkBoundaries(x, y, storeButtonSpriteXY[0][0], storeButtonSpriteXY[0][1],
                storeButtonSprite[0])) {

            playClickSound();
            actionResolver.sendToGoogleAnalytics("Start - " + game.gemClickAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.gemClickAnalytics);

            // Only one tab flag is true after a tab tap; the tab images are swapped to match.
            gemStoreSelected = true;
            comboStoreSelected = false;
            saleStoreSelected = false;

            storeButtonSprite[0].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storegemsselected")));
            storeButtonSprite[1].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storecombounselected")));
            storeButtonSprite[2].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storesaleunselected")));
            storeButtonSprite[0].setScale(0.9f);

            Tween storeSpriteTween = Tween.to(storeButtonSprite[0], SpriteTween.SCALE,
                    0.81f);
            storeSpriteTween.target(1, 1);
            storeSpriteTween.ease(Bounce.OUT);
            storeSpriteTween.start(tweenManagerStore);

            // Makes processStoreSelection() lay the gem rows out and animate them in on the next
            // frame.
            tweenSetupForStoreScreenGemItemDone = false;
        } else if (checkBoundaries(x, y, storeButtonSpriteXY[1][0], storeButtonSpriteXY[1][1],
                storeButtonSprite[1])) {

            playClickSound();
            actionResolver.sendToGoogleAnalytics("Start - " + game.comboClickAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.comboClickAnalytics);

            gemStoreSelected = false;
            comboStoreSelected = true;
            saleStoreSelected = false;

            storeButtonSprite[0].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storegemsunselected")));
            storeButtonSprite[1].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storecomboselected")));
            storeButtonSprite[2].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storesaleunselected")));
            storeButtonSprite[1].setScale(0.9f);

            Tween storeSpriteTween = Tween.to(storeButtonSprite[1], SpriteTween.SCALE,
                    0.81f);
            storeSpriteTween.target(1, 1);
            storeSpriteTween.ease(Bounce.OUT);
            storeSpriteTween.start(tweenManagerStore);

            tweenSetupForStoreScreenComboItemDone = false;

        } else if (checkBoundaries(x, y, storeButtonSpriteXY[2][0], storeButtonSpriteXY[2][1],
                storeButtonSprite[2])) {

            playClickSound();
            actionResolver.sendToGoogleAnalytics("Start - " + game.saleClickAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.saleClickAnalytics);

            gemStoreSelected = false;
            comboStoreSelected = false;
            saleStoreSelected = true;

            storeButtonSprite[0].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storegemsunselected")));
            storeButtonSprite[1].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storecombounselected")));
            storeButtonSprite[2].setRegion(new TextureRegion(game.storescreenatlas
                    .findRegion("storesaleselected")));
            storeButtonSprite[2].setScale(0.9f);

            Tween storeSpriteTween = Tween.to(storeButtonSprite[2], SpriteTween.SCALE,
                    0.81f);
            storeSpriteTween.target(1, 1);
            storeSpriteTween.ease(Bounce.OUT);
            storeSpriteTween.start(tweenManagerStore);
            tweenSetupForStoreScreenSaleItemDone = false;

            // The sale count is read again on every sale-tab tap.
            saleItemCount = getSaleItemCount();
            if (saleItemCount > 0) {
                // New arrays on every tap leave their first entry null, so processStoreSelection()
                // recreates the row sprites.
                saleStorebarSprite = new Sprite[saleItemCount];
                saleStoreGemSprite = new Sprite[saleItemCount];
                saleStoreBuySprite = new Sprite[saleItemCount];
                saleStoreGemItemCountSprite = new Sprite[saleItemCount];
                saleItemName = getSaleItemName();
                saleItemPrice = getSaleItemPrice();

            } else {
                // No sale items: show the centred "big sale" banner instead
                bigSaleSprite =
                        new Sprite(game.storescreenatlas.findRegion("bigsale"));
                bigSaleSprite.setPosition(camera.position.x - bigSaleSprite.getWidth() / 2,
                        camera.position.y - bigSaleSprite.getHeight() / 2);
                bigSaleSprite.setScale(0.9f);

                Tween bigSaleSpriteTween = Tween.to(bigSaleSprite, SpriteTween.SCALE,
                        0.81f);
                bigSaleSpriteTween.target(1, 1);
                bigSaleSpriteTween.ease(Bounce.OUT);
                bigSaleSpriteTween.start(tweenManagerStore);

            }

        } else {
            // Buy buttons are tested against buyXY, which holds the layout of the tab drawn last.
            // The first hit sends that row's SKU and stops the search.
            if (gemStoreSelected) {

                for (int i = 0; i < gemItemCount; i++) {
                    System.out.println("buyXY[" + i + "][0" + buyXY[i][0]);
                    System.out.println("buyXY[" + i + "][1" + buyXY[i][1]);
                    System.out.println("gemStoreBuySprite[" + i + "]" + gemStoreBuySprite[i]);
                    if (checkBoundaries(x, y, buyXY[i][0], buyXY[i][1],
                            gemStoreBuySprite[i])) {
                        playClickSound();
                        gemStoreBuySprite[i].setScale(0.9f);
                        Tween gemStoreBuySpriteTween = Tween.to(gemStoreBuySprite[i], SpriteTween.SCALE,
                                0.81f);
                        gemStoreBuySpriteTween.target(1, 1);
                        gemStoreBuySpriteTween.ease(Bounce.OUT);
                        gemStoreBuySpriteTween.start(tweenManagerStore);

                        // Only starts the purchase. Gems are credited in reconAfterPurchase(),
                        // which resume() calls.
                        actionResolver.onBuyButtonClicked(game.SKU_GEM[i]);

                        actionResolver.sendToGoogleAnalytics("Start - " + game.SKU_GEM[i] + " buy clicked");
                        actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.SKU_GEM[i] + " buy clicked");

                        return;
                    }
                }
            } else if (comboStoreSelected) {
                for (int i = 0; i < comboItemCount; i++) {
                    if (checkBoundaries(x, y, buyXY[i][0], buyXY[i][1],
                            comboStoreBuySprite[i])) {
                        playClickSound();
                        comboStoreBuySprite[i].setScale(0.9f);
                        Tween comboStoreBuySpriteTween = Tween.to(comboStoreBuySprite[i], SpriteTween.SCALE,
                                0.81f);
                        comboStoreBuySpriteTween.target(1, 1);
                        comboStoreBuySpriteTween.ease(Bounce.OUT);
                        comboStoreBuySpriteTween.start(tweenManagerStore);
                        actionResolver.onBuyButtonClicked(game.SKU_COMBO[i]);
                        actionResolver.sendToGoogleAnalytics("Start - " + game.SKU_COMBO[i] + " buy clicked");
                        actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.SKU_COMBO[i] + " buy clicked");
                        return;
                    }
                }
            } else if (saleStoreSelected) {
                for (int i = 0; i < saleItemCount; i++) {
                    if (checkBoundaries(x, y, buyXY[i][0], buyXY[i][1],
                            saleStoreBuySprite[i])) {
                        playClickSound();
                        saleStoreBuySprite[i].setScale(0.9f);
                        Tween saleStoreBuySpriteTween = Tween.to(saleStoreBuySprite[i], SpriteTween.SCALE,
                                0.81f);
                        saleStoreBuySpriteTween.target(1, 1);
                        saleStoreBuySpriteTween.ease(Bounce.OUT);
                        saleStoreBuySpriteTween.start(tweenManagerStore);
                        actionResolver.onBuyButtonClicked(game.SKU_SALE[i]);
                        actionResolver.sendToGoogleAnalytics("Start - " + game.SKU_SALE[i] + " buy clicked");
                        actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.SKU_SALE[i] + " buy clicked");
                        return;
                    }
                }
            }

        }
    }

    /**
     * Fixed one-entry arrays used for the sale fields; the drawn price comes from
     * game.saleItemPrice instead.
     */
    private String[] getSaleItemPrice() {
        return new String[]{"$ 0.99"};
    }

    private String[] getSaleItemName() {
        return new String[]{"30"};
    }

    /**
     * Yes plays a rewarded video; No slides the notice away, which then clears
     * game.addRewardGemsNow.
     */
    private void handleTouchInRewardScreen(float x, float y) {
        if (checkBoundaries(x, y, rewardGemsNotificationYesSpriteXY[0],
                rewardGemsNotificationYesSpriteXY[1], game.rewardGemsNotificationYesSprite)) {
            playClickSound();
            game.rewardGemsNotificationYesSprite.setScale(0.81f);
            Tween gemsNotificationTween = Tween.to(game.rewardGemsNotificationYesSprite, SpriteTween.SCALE,
                    0.5f);
            gemsNotificationTween.target(1, 1);
            gemsNotificationTween.ease(Bounce.OUT);
            gemsNotificationTween.start(tweenManagerRewardGemNotification);
            actionResolver.showRewardedVideo(game.startscreen);
            actionResolver.sendToGoogleAnalytics("Start - Reward Screen - Rewarded Video Clicked - Yes ");
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Reward Screen - Rewarded Video Clicked - Yes ");
        } else if (checkBoundaries(x, y, rewardGemsNotificationNoSpriteXY[0],
                rewardGemsNotificationNoSpriteXY[1], game.rewardGemsNotificationNoSprite)) {
            playClickSound();
            game.rewardGemsNotificationNoSprite.setScale(0.81f);
            Tween gemsNotificationTween = Tween.to(game.rewardGemsNotificationNoSprite, SpriteTween.SCALE,
                    0.5f);
            gemsNotificationTween.target(1, 1);
            gemsNotificationTween.ease(Bounce.OUT);
            gemsNotificationTween.start(tweenManagerRewardGemNotification);
            setTimeLineTweenSequenceForRewardGemNotificationLeft();
            actionResolver.sendToGoogleAnalytics("Start - Reward Screen - Rewarded Video Clicked - No ");
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Reward Screen - Rewarded Video Clicked - No ");

        }

    }

    /**
     * Handles taps on child balloons, the close button and the rewarded-video icon of the level
     * pop-up.
     */
    private void handleTouchInLevelBoard(float x, float y) {
        if (isAnyChildLevelTouched(x, y)) {
            playClickSound();
            // The game screen's backgrounds are loaded onto the game object once and kept there;
            // game.aspect2 picks the alternative image pair.
            if (game.BACKGROUND_BALL_POOL_TEMP == null) {
                if (game.aspect2) {
                    game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp_aspect2.png"));
                } else {
                    game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp.png"));
                }
                game.BACKGROUND_BALL_POOL_TEMP.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            if (game.BACKGROUND_BALL_POOL_FINAL == null) {
                if (game.aspect2) {
                    game.BACKGROUND_BALL_POOL_FINAL = new Texture(Gdx.files.internal("data/backgroundballpoolgamefinal_aspect2.png"));
                } else {
                    game.BACKGROUND_BALL_POOL_FINAL = new Texture(Gdx.files.internal("data/backgroundballpoolgamefinal.png"));
                }
                game.BACKGROUND_BALL_POOL_FINAL.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            // A locked child still gets the click sound and background loading, but nothing
            // starts.
            if (!(prefs.getBoolean(game.CHILD_LEVEL_LOCK
                    + Integer.toString(parentLevelIdx * game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL + childLevelIdx)))) {
                // showLoading makes handleTouch() ignore further taps, so these textures are
                // created once per start.
                showLoading = true;
                singlePixelTextureRed = createSinglePixelTexture(0.2509804f, 0.05882353f, 0.07450981f, 1f);
                singlePixelTextureGreen = createSinglePixelTexture(0, 0.3882353f, 0.12941177f, 1f);
                setTimeLineTweenSequenceForLoading();
            }
        } else if (x >= closeSprite.getX()
                && x <= closeSprite.getX()
                + closeSprite.getRegionWidth()
                && y >= closeSprite.getY()
                && y <= closeSprite.getY()
                + closeSprite.getRegionHeight()) {
            playClickSound();
            closeLevelPopUp();
        } else if (checkBoundaries(x, y, rewardedVideoIconSpriteXY[0],
                rewardedVideoIconSpriteXY[1], game.rewardedVideoIconSprite)) {
            game.rewardedVideoIconSprite.setScale(0.7f);
            Tween rewardedVideoTween = Tween.to(game.rewardedVideoIconSprite, SpriteTween.SCALE,
                    0.5f);
            rewardedVideoTween.target(1, 1);
            rewardedVideoTween.ease(Bounce.OUT);
            rewardedVideoTween.start(tweenManagerRewardedVideo);
            // The video is requested only after the resolver reported it loaded. The reward flags
            // are cleared first, so a new notice can show after the video.
            if (game.rewardedVideoAdLoaded) {
                game.addRewardGemsNow = false;
                rewardGemNotificationShown = false;
                rewardGemNotificationShown = false;
                playClickSound();
                actionResolver.showRewardedVideo(game.startscreen);
                actionResolver.sendToGoogleAnalytics("Start -  LevelBoard - Rewarded Video Clicked ");
                actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start -  LevelBoard - Rewarded Video Clicked ");
            }
        }
    }

    private void setTimeLineTweenSequenceForLoading() {
        // The loading frame is centred horizontally, 300 below the camera centre; render() draws
        // the bar inside it.
        loadingSprite.setPosition(camera.position.x - loadingSprite
                        .getRegionWidth() / 2,
                camera.position.y - loadingSprite.getRegionHeight()
                        / 2 - 300f);

        // The sequence holds a single parallel block with one 0.1 s tween. Completing it fires
        // callbackLoadingTweenDone.
        Timeline loadingTween = Timeline.createSequence();
        loadingTween.beginParallel();

        Tween loadingSpriteTween = Tween.to(loadingSprite, SpriteTween.ALPHA,
                0.1f);
        loadingSpriteTween.target(1);
        loadingSpriteTween.ease(Quint.OUT);
        loadingTween.push(loadingSpriteTween);

        loadingTween.end();
        loadingTween.setCallback(callbackLoadingTweenDone);
        loadingTween.setCallbackTriggers(TweenCallback.COMPLETE);
        loadingTween.start(tweenManagerLoading);

    }

    /**
     * Handles close, the three toggles, OK and privacy in the settings pop-up.
     */
    private void handleTouchInSettingBoard(float x, float y) {
        if (x >= closeSprite.getX() && x <= closeSprite.getX()
                + closeSprite.getRegionWidth() && y >= closeSprite.getY()
                && y <= closeSprite.getY() + closeSprite.getRegionHeight()) {
            playClickSound();
            closeSettingPopUp();
        } else if (checkBoundaries(x, y, musicToggleButtonX,
                musicToggleButtonY, musicToggleSprite)) {
            playClickSound();
            // Each toggle flips its flag, swaps its own sprite's image in place, saves all three
            // settings at once and bounces.
            musicToggle = !musicToggle;
            if (musicToggle)
                musicToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleon")));
            else
                musicToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleoff")));
            saveSettingState();
            musicToggleSprite.setScale(0.81f);
            Tween musicTween = Tween.to(musicToggleSprite, SpriteTween.SCALE,
                    0.5f);
            musicTween.target(1, 1);
            musicTween.ease(Bounce.OUT);
            musicTween.start(tweenManagerButton);
        } else if (checkBoundaries(x, y,
                soundToggleButtonX, soundToggleButtonY, soundToggleSprite)) {
            playClickSound();
            soundToggle = !soundToggle;
            if (soundToggle)
                soundToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleon")));
            else
                soundToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleoff")));
            saveSettingState();
            soundToggleSprite.setScale(0.81f);
            Tween soundTween = Tween.to(soundToggleSprite, SpriteTween.SCALE,
                    0.5f);
            soundTween.target(1, 1);
            soundTween.ease(Bounce.OUT);
            soundTween.start(tweenManagerButton);
        } else if (checkBoundaries(x, y, notificationToggleButtonX,
                notificationToggleButtonY, notificationToggleSprite)) {
            playClickSound();
            notificationToggle = !notificationToggle;
            if (notificationToggle)
                notificationToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleon")));
            else
                notificationToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleoff")));
            saveSettingState();
            notificationToggleSprite.setScale(0.81f);
            Tween notificationTween = Tween.to(notificationToggleSprite, SpriteTween.SCALE,
                    0.5f);
            notificationTween.target(1, 1);
            notificationTween.ease(Bounce.OUT);
            notificationTween.start(tweenManagerButton);
        } else if (checkBoundaries(x, y, okXY[0], okXY[1], okSprite)) {
            // OK starts the close first. Its bounce runs on tweenManagerButton, which render()
            // keeps advancing until the close finishes and clears settingSelected.
            closeSettingPopUp();
            okSprite.setScale(0.93f);
            Tween okTween = Tween.to(okSprite, SpriteTween.SCALE,
                    0.5f);
            okTween.target(1, 1);
            okTween.ease(Bounce.OUT);
            okTween.start(tweenManagerButton);
            playClickSound();

        } else if (checkBoundaries(x, y, privacyButtonX,
                privacyButtonY, privacySprite)) {
            playClickSound();
            // Opens a fixed privacy document.
            Gdx.net.openURI("https://docs.example/privacy_policy.txt");
        }
    }

	/** method that checks the touched co-ordinates with the level balloon sprite rectangles */

	private boolean isAnyChildLevelTouched(float x, float y) {

		// The first hit wins, so where balloons overlap the lower index is chosen. The int[]
		// overload tests the unscaled, unrotated sprite size.
		for (int i = 0; i < levelBalloonCoordinates.length; i++) {

			if (checkBoundaries(x, y, levelBalloonCoordinates[i], levelBalloonSprite[i])) {
				// A within-parent index; getActualChildLevel() combines it with parentLevelIdx.
				childLevelIdx = i;
				return true;				
			}
		}
		return false;		
	}
	
	
   	private void handleTouchInStartScreen(float touchX, float touchY) {

		// HUD buttons are tested before the homes, so a HUD button over a home takes the tap.
		if (checkBoundaries(touchX, touchY, settingXY, settingSprite)) {
			playClickSound();//music when touch
			flingDistance = 0;
			settingSelected = true; // shows pop up menu->settings
     		showSettingPopUp(); 
		}

		else if (checkBoundaries(touchX, touchY, storeXY, storeSprite)){
			playClickSound();//music when touch 
			showStoreScreen();
		}
		
		else if (checkBoundaries(touchX, touchY, lifeBarSpriteXY, lifeBarSprite)){
			playClickSound();//music when touch 
			showLifePopUp();
		}

		/**
		 * Checks if any of the home level buttons like " 1 - 2 - 3 " are
		 * selected in Start screen or not
		 */
		else if (isAnyParentLevelTouched(touchX, touchY)) {
			playClickSound();//music when touch
			// With no lives left, tapping any home, locked or not, opens the life pop-up instead.
			if(game.lifeCount < 1){
				showLifePopUp();
			}
			else if(!prefs.getBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(parentLevelIdx))){
				levelHomeSelected = true;  // levelSelection pop Up activated
				flingDistance = 0;
				// Stops the pulse on the previous home and resets every home to its 0.9 base
				// scale. Clearing the flag makes render() start a new pulse on
				// levelHomeSprite[parentLevelIdx].
				killTweenManagers(tweenManagerCurrentLevelIcon);
				for(Sprite levelIcon : levelHomeSprite){
					levelIcon.setScale(0.9f);
				}
				currentLevelIconAnimationTweenSetupDone = false;
				showLevelSelectionPopUp(); // this will do the animation
			}
		}
	}
   	
   	
   	/**
   	 * Opens the store on the gem tab. Prices are fetched again from the resolver each time, and
   	 * all three tab setup flags are cleared so each tab animates in on its first draw.
   	 */
   	private void showStoreScreen(){
   		flingDistance = 0;
		tweenSetupForStoreScreenGemItemDone = false;
		tweenSetupForStoreScreenComboItemDone = false;
		tweenSetupForStoreScreenSaleItemDone = false;
		game.gemItemPrice = actionResolver.getGemItemPrice();
		game.comboItemPrice = actionResolver.getComboItemPrice();
		game.saleItemPrice = actionResolver.getSaleItemPrice();
		actionResolver.sendToGoogleAnalytics("Start - " + game.storeClickAnalytics);
		actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.storeClickAnalytics);
		tweenSetupForStoreScreenDone = false;
		storeSelected = true; 
		// processStoreSelection() tests gemStoreSelected first, so the gem tab shows even if a
		// combo or sale flag is left from an earlier visit.
		gemStoreSelected  = true; 
   	}
	
	private boolean isAnyParentLevelTouched(float x, float y) {

		// Homes at or above the released height, in the coming-soon area, cannot be tapped.
		if (y < game.releaseSet * game.SCREEN_HEIGHT) {
			for (int i = 0; i < levelHomeXY.length; i++) {
				if (checkBoundaries(x, y, levelHomeXY[i], levelHomeSprite[i])) {
					parentLevelIdx = i;
					return true;
				}
			}
		}

		return false;

	}
	
	/**
	 * Inclusive rectangle test using the sprite's unscaled width and height at an integer origin;
	 * the sprite must not be null.
	 */
	private boolean checkBoundaries(float x, float y, int[] arrayXY, Sprite sprite){
		
		return (x >= arrayXY[0] && x <= arrayXY[0] + sprite.getWidth() 
				&& y >= arrayXY[1] && y <= arrayXY[1] + sprite.getHeight());
	}
	
	/**
	 * The same inclusive test using the sprite's region size. A null sprite counts as a miss, so
	 * taps on pop-up parts not yet created are ignored.
	 */
	private boolean checkBoundaries(float x, float y, float spriteX, float spriteY, Sprite sprite){
		
		return (sprite != null && x >= spriteX && x <= spriteX + sprite.getRegionWidth() 
				&& y >= spriteY && y <= spriteY + sprite.getRegionHeight());
	}

	/**
	 * This method is used to get the stored state of the game
	 * 
	 * */
	public void getGameState() {
		
		// getBoolean defaults to false, so with no saved state the screen counts as FRESH.
		if(prefs.getBoolean("saveGameState")){
			KEYSTATE = RESUME;
		} else {
			KEYSTATE = FRESH;
		}		
	}
	private void setGameStartStatus(String gameStartStatus) {
		
		// Written and flushed at once, since the app exits right after the back-key call.
		prefs.putString(KEY_GAME_START_STATUS, gameStartStatus);			
		prefs.flush();
	}

	/** handles the back press by user */
	@Override
	public boolean keyDown(int keycode) {

		// Back closes the front pop-up in the same order handleTouch() uses, and exits when none
		// of the tested flags is set.
		if (keycode == Keys.BACK) {
			System.out.println("Start Screen - back key pressed - ratingSelected : " + ratingSelected);
			if (levelHomeSelected) {
				// With the reward notice up, back slides it away; otherwise the level pop-up
				// closes, unless a level is already loading.
				if(game.addRewardGemsNow) {
					playClickSound();
					setTimeLineTweenSequenceForRewardGemNotificationLeft();
				} else if(!showLoading){
					closeLevelPopUp();					
				}
			} else if (settingSelected) {
				closeSettingPopUp();	
			}  else if (ratingSelected) {
				// Back on the rating board defers the rating like the later button, but without
				// its bounce.
				actionResolver.rateLater();
				setTimeLineTweenSequenceForRatingUp();
				
			} else if (storeSelected) {				
				setTimeLineTweenSequenceForStoreUp();
				if (gemStoreSelected)
					setTimeLineTweenSequenceForStoreGemItemUp();
				else if (comboStoreSelected)
					setTimeLineTweenSequenceForStoreComboItemUp();
				else if (saleStoreSelected)
					setTimeLineTweenSequenceForStoreSaleItemUp();
				
			} else {
				// Back on the map marks the next start as FRESH, schedules a notification when
				// enabled, and exits. This branch also runs while only the life pop-up is open,
				// because lifeBarSelected is not tested above.
				setGameStartStatus(FRESH);
				if(prefs.getBoolean("notificationToggle")){
					actionResolver.setNotification(getSuitableNotificationMsg());
				}				
				Gdx.app.exit();
			}
		}
		// Returning false leaves the key for any other processor in the multiplexer.
		return false;
	}
	
	/**
	 * Builds candidate heading and text pairs and returns one at random. The welcome pair is
	 * always included, and each other pair joins when its stored count passes its threshold.
	 */
	private String[] getSuitableNotificationMsg(){
		ArrayList<String[]> arrayList = new ArrayList<String[]>();
		String[] messageHeadingAndDescription = {"Welcome Back", "Welcome Back to play zone. We Missed you a lot !!!"};
		arrayList.add(messageHeadingAndDescription);
		if(prefs.getInteger(game.GEMS_COUNT) > 30){
			messageHeadingAndDescription =  new String[] {"More Gems", "We were looking for you for the past 10 days to hand over your treasure of 30 gems"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.MOVE_COUNT) > 5){
			messageHeadingAndDescription =  new String[] {"More Moves", "Good that you are back, You have additional 5 moves in the game"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.TIME_COUNT) > 10){
			messageHeadingAndDescription =  new String[] {"You saved time", "Got some extra time. Try some more levels."};
			arrayList.add(messageHeadingAndDescription);
		}	
		if(prefs.getInteger(game.HAMMER_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Hammer", "Bang the game !"};
			arrayList.add(messageHeadingAndDescription);
		}	
		if(prefs.getInteger(game.ARROW_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Arrows", "Arrows are back. Fire it"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.MAGIC_WAND_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Magic Wand", "Magic spell is back. Do Magic !"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.STOP_SPAWN_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Stop spawn", "Welcome Back. Stop spawn power can be used in addition"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.DESTROY_50_PERC_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Destroy", "Back with Great power. 50% wipe off the board can be used."};
			arrayList.add(messageHeadingAndDescription);
		}
		
		// Shuffling and taking the first entry picks each candidate with equal chance. Example: 40
		// gems and 2 hammers give three candidates, each chosen one time in three.
		Collections.shuffle(arrayList);
		
		return arrayList.get(0);
 
		
	}  

	/**
	 * Only starts the closing animations; the flags are reset later, when callbackLevelBalloonDown
	 * has fired and render() calls closeLevelPopUpResetFlags().
	 */
	private void closeLevelPopUp() {

		showLevelSelectionPopDown();  // level selection pop Up deactivated

	}
	
	/**
	 * Hides the level pop-up and stops all of its tweens, so the next opening starts from fresh
	 * timelines.
	 */
	private void closeLevelPopUpResetFlags(){
		levelHomeSelected = false;
		canShowLevelBoardButton = false;								
		currentLevelBalloonTweenSetupDone = false;
		canShowCurrentLevelBalloonAnimation = false;
		
		killTweenManagers(tweenManagerForCurrentLevelBalloon); // kill balloon animation
		killTweenManagers(tweenManagerForLevelBalloon); // kill child level balloons
		killTweenManagers(tweenManagerLevelPopUpBoard); // kill level board/ popUp screen
		killTweenManagers(tweenManagerRewardedVideo);
		
		
	}



	/**
	 * Saves the toggles at once, then shrinks the pop-up; settingSelected stays true until the
	 * shrink ends.
	 */
	private void closeSettingPopUp() {
				
		saveSettingState();
		setTimeLineTweenSequenceForSettingDown();
		
	}

	private void showSettingPopUp() {
		
		// The settings icon starts at 0.7 and bounces back to 1 on tweenManagerForSettingIcon,
		// which render() advances every frame.
		settingSprite.setScale(0.7f);
		
		// tween type 4: scale the settings icon back to full size
		Tween tween = Tween.to(settingSprite, SpriteTween.SCALE, 0.5f);
		tween.target(1, 1);
		tween.ease(Bounce.OUT);
		tween.start(tweenManagerForSettingIcon);
		
		// getting all the preferred settings
		getSettingState();
		// configure all the setting option texture
		if (!settingPopUpTextures){	
			// Textures are created once. On later openings only the toggle sprites are rebuilt for
			// the current flags, which resets their scale and alpha.
			setupGameTextureForSettingPopUp();					
		} else{
			setSettingButtonToggleState();
		}
		// Coordinates must be ready before the opening timeline, whose tweens target them.
		setupGameTextureForSettingPopUpCoordinates();
		
		setTimeLineTweenSequenceForSettingUp();
		

		
	}


	/**
	 * Rows are centred on iconY: music at iconY + 140, sound at iconY, notification at iconY - 140
	 * and privacy at iconY - 280. Example: camera y 960 and a 100-tall music icon give iconY 910
	 * and rows at 1050, 910, 770 and 630.
	 */
	private void setupGameTextureForSettingPopUpCoordinates() {		

		iconY = camera.position.y - musicSetting.getHeight() / 2;
		gapY = 140;
		
		settingHeadingXY[0]	= camera.position.x - settingHeadingSprite.getWidth()/2;
		// The heading sits 150 below a point half the board's width above the centre.
		settingHeadingXY[1]	= camera.position.y + popUpSprite.getWidth()/2 - 150;
		
		okXY[0]	= camera.position.x - okSprite.getWidth()/2;
		okXY[1]	= camera.position.y - popUpSprite.getHeight()/2 + 200;	
		
		// All three toggles share one column, 12.96% of screen width right of centre.
		musicToggleButtonX = camera.position.x + 0.12962963f * game.SCREEN_WIDTH;
		soundToggleButtonX = camera.position.x + 0.12962963f * game.SCREEN_WIDTH;
		notificationToggleButtonX = camera.position.x + 0.12962963f * game.SCREEN_WIDTH;
		privacyButtonX = camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth();  
		

		// Each toggle's y centres it on its row: the row's y plus half the row icon's height,
		// minus half the toggle's height.
		musicToggleButtonY = iconY + gapY + musicSetting.getHeight()/2 - musicToggleSprite.getHeight()/2;
		soundToggleButtonY = iconY + soundSetting.getHeight()/2 - soundToggleSprite.getHeight()/2;
		notificationToggleButtonY = iconY - gapY + notificationSetting.getHeight()/2 - notificationToggleSprite.getHeight()/2;
		privacyButtonY = iconY - gapY - gapY + notificationSetting.getHeight()/2 - notificationToggleSprite.getHeight()/2;		
		
	}	
	
	/**
	 * Places every settings item at rest with no animation; used after a resize.
	 */
	private void setPositionForSettingButtonsAfterResize(){
		
		popUpSprite.setPosition(camera.position.x - popUpSprite.getWidth() / 2, camera.position.y - popUpSprite.getHeight() / 2);
		// render() moves closeSprite to the board's top-right corner every frame, so this position
		// is replaced on the next frame.
		closeSprite.setPosition(camera.position.x - popUpSprite.getWidth() / 2, camera.position.y - popUpSprite.getHeight() / 2);			
		settingHeadingSprite.setPosition(settingHeadingXY[0], settingHeadingXY[1]);
		notificationSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY - gapY);
		musicSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY + gapY);
		soundSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY);

		soundToggleSprite.setPosition(soundToggleButtonX, soundToggleButtonY);
		musicToggleSprite.setPosition(musicToggleButtonX, musicToggleButtonY);
		notificationToggleSprite.setPosition(notificationToggleButtonX, notificationToggleButtonY);
		privacySprite.setPosition(privacyButtonX, privacyButtonY);
		
		
		okSprite.setPosition(okXY[0], okXY[1]);
	}

    // Sprite tween types: 3 = position, 4 = scale, 8 = opacity
    private void setTimeLineTweenSequenceForSettingUp(){
        // Every item starts at the camera centre. The board and close button start at scale 0 with
        // full alpha, so they grow out of a point.
        popUpSprite.setPosition(camera.position.x - popUpSprite.getWidth()/2, camera.position.y - popUpSprite.getHeight()/2);
        closeSprite.setPosition(camera.position.x - popUpSprite.getWidth()/2, camera.position.y - popUpSprite.getHeight()/2);
        settingHeadingSprite.setPosition(camera.position.x - settingHeadingSprite.getWidth()/2, camera.position.y - settingHeadingSprite.getHeight()/2);
        notificationSetting.setPosition(camera.position.x - notificationSetting.getWidth()/2,  camera.position.y - notificationSetting.getHeight()/2);
        musicSetting.setPosition(camera.position.x - musicSetting.getWidth()/2,  camera.position.y - musicSetting.getHeight()/2);
        soundSetting.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        soundToggleSprite.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        musicToggleSprite.setPosition(camera.position.x - musicToggleSprite.getWidth()/2,  camera.position.y - musicToggleSprite.getHeight()/2);
        notificationToggleSprite.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        okSprite.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        privacySprite.setPosition(camera.position.x - privacySprite.getWidth()/2,  camera.position.y - privacySprite.getHeight()/2);
        popUpSprite.setAlpha(1f);
        popUpSprite.setScale(0f);
        closeSprite.setAlpha(1f);
        closeSprite.setScale(0f);
        // A sequence: instant set steps first shrink every item except privacySprite to 0.63 and
        // fade it to 0.4, then one parallel block runs all the rest.
        Timeline timelineSettingPopUpIcon = Timeline.createSequence();

        Tween musicSettingStateSet = Tween.set(musicSetting, SpriteTween.SCALE);
        musicSettingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(musicSettingStateSet);

        Tween musicSettingTransparencySet = Tween.set(musicSetting, SpriteTween.ALPHA);
        musicSettingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(musicSettingTransparencySet);

        Tween soundSettingStateSet = Tween.set(soundSetting, SpriteTween.SCALE);
        soundSettingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(soundSettingStateSet);

        Tween soundSettingTransparencySet = Tween.set(soundSetting, SpriteTween.ALPHA);
        soundSettingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(soundSettingTransparencySet);

        Tween notificationSettingStateSet = Tween.set(notificationSetting, SpriteTween.SCALE);
        notificationSettingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(notificationSettingStateSet);

        Tween notificationSettingTransparencySet = Tween.set(notificationSetting, SpriteTween.ALPHA);
        notificationSettingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(notificationSettingTransparencySet);

        Tween settingHeadingStateSet = Tween.set(settingHeadingSprite, SpriteTween.SCALE);
        settingHeadingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(settingHeadingStateSet);

        Tween settingHeadingTransparencySet = Tween.set(settingHeadingSprite, SpriteTween.ALPHA);
        settingHeadingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(settingHeadingTransparencySet);

        Tween musicToggleStateSet = Tween.set(musicToggleSprite, SpriteTween.SCALE);
        musicToggleStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(musicToggleStateSet);

        Tween musicToggleTransparencySet = Tween.set(musicToggleSprite, SpriteTween.ALPHA);
        musicToggleTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(musicToggleTransparencySet);

        Tween soundToggleStateSet = Tween.set(soundToggleSprite, SpriteTween.SCALE);
        soundToggleStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(soundToggleStateSet);

        Tween soundToggleTransparencySet = Tween.set(soundToggleSprite, SpriteTween.ALPHA);
        soundToggleTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(soundToggleTransparencySet);

        Tween notificationToggleStateSet = Tween.set(notificationToggleSprite, SpriteTween.SCALE);
        notificationToggleStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(notificationToggleStateSet);

        Tween notificationToggleTransparencySet = Tween.set(notificationToggleSprite, SpriteTween.ALPHA);
        notificationToggleTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(notificationToggleTransparencySet);

        Tween okStateSet = Tween.set(okSprite, SpriteTween.SCALE);
        okStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(okStateSet);

        Tween okTransparencySet = Tween.set(okSprite, SpriteTween.ALPHA);
        okTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(okTransparencySet);

        timelineSettingPopUpIcon.beginParallel();
        Tween popUpEnlarge = Tween.to(popUpSprite, SpriteTween.SCALE, 0.41f);
        // targetRelative adds 1 to the scale at the tween's start, which is 0, so both end at 1.
        popUpEnlarge.targetRelative(1f,1f);
        popUpEnlarge.ease(Back.OUT);
        timelineSettingPopUpIcon.push(popUpEnlarge);

        Tween closeSpriteEnlarge = Tween.to(closeSprite, SpriteTween.SCALE, 0.41f);
        closeSpriteEnlarge.targetRelative(1f,1f);
        closeSpriteEnlarge.ease(Back.OUT);
        timelineSettingPopUpIcon.push(closeSpriteEnlarge);

        // A pause inside the parallel block only makes the block last at least 0.4 s. The item
        // tweens below start together with the board's growth.
        timelineSettingPopUpIcon.pushPause(0.4f);

        Tween settingHeadingTransparencyIncrease = Tween.to(settingHeadingSprite, SpriteTween.ALPHA, 0.3f);
        settingHeadingTransparencyIncrease.target(1f);
        settingHeadingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(settingHeadingTransparencyIncrease);


        Tween settingHeadingEnlarge = Tween.to(settingHeadingSprite, SpriteTween.SCALE, 0.7f);
        settingHeadingEnlarge.target(1f,1f);
        settingHeadingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(settingHeadingEnlarge);

        Tween settingHeadingPositionGainer = Tween.to(settingHeadingSprite, SpriteTween.POSITION, 0.7f);
        settingHeadingPositionGainer.target(settingHeadingXY[0], settingHeadingXY[1]);
        // easeOutElastic is one shared equation object. Setting amplitude 0.5 and period 0.7
        // changes it for every tween that uses it, and each use in this class sets the same
        // values.
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        settingHeadingPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(settingHeadingPositionGainer);


        Tween musicSettingTransparencyIncrease = Tween.to(musicSetting, SpriteTween.ALPHA, 0.3f);
        musicSettingTransparencyIncrease.target(1f);
        musicSettingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicSettingTransparencyIncrease);

        Tween musicSettingEnlarge = Tween.to(musicSetting, SpriteTween.SCALE, 0.7f);
        musicSettingEnlarge.target(1f,1f);
        musicSettingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicSettingEnlarge);

        Tween musicSettingPositionGainer = Tween.to(musicSetting, SpriteTween.POSITION, 0.7f);

        // The label rows end at x = centre + 7% of screen width - notification icon width: music
        // at iconY + gapY, sound at iconY and notification at iconY - gapY.
        musicSettingPositionGainer.target(camera.position.x + game.SCREEN_WIDTH*0.07f - notificationSetting.getWidth(), iconY + gapY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        musicSettingPositionGainer.ease(TweenEquations.easeOutElastic);

        timelineSettingPopUpIcon.push(musicSettingPositionGainer);

        Tween soundSettingTransparencyIncrease = Tween.to(soundSetting, SpriteTween.ALPHA, 0.3f);
        soundSettingTransparencyIncrease.target(1f);
        soundSettingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundSettingTransparencyIncrease);

        Tween soundSettingEnlarge = Tween.to(soundSetting, SpriteTween.SCALE, 0.7f);
        soundSettingEnlarge.target(1f,1f);
        soundSettingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundSettingEnlarge);

        Tween soundSettingPositionGainer = Tween.to(soundSetting, SpriteTween.POSITION, 0.7f);

        soundSettingPositionGainer.target(camera.position.x + game.SCREEN_WIDTH*0.07f - notificationSetting.getWidth(), iconY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        soundSettingPositionGainer.ease(TweenEquations.easeOutElastic);

        timelineSettingPopUpIcon.push(soundSettingPositionGainer);

        Tween notificationSettingTransparencyIncrease = Tween.to(notificationSetting, SpriteTween.ALPHA, 0.3f);
        notificationSettingTransparencyIncrease.target(1f);
        notificationSettingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationSettingTransparencyIncrease);

        Tween notificationSettingEnlarge = Tween.to(notificationSetting, SpriteTween.SCALE, 0.7f);
        notificationSettingEnlarge.target(1f,1f);
        notificationSettingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationSettingEnlarge);

        Tween notificationSettingPositionGainer = Tween.to(notificationSetting, SpriteTween.POSITION, 0.7f);

        notificationSettingPositionGainer.target(camera.position.x + game.SCREEN_WIDTH*0.07f - notificationSetting.getWidth(), iconY - gapY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        notificationSettingPositionGainer.ease(TweenEquations.easeOutElastic);

        timelineSettingPopUpIcon.push(notificationSettingPositionGainer);

        Tween musicToggleTransparencyIncrease = Tween.to(musicToggleSprite, SpriteTween.ALPHA, 0.3f);
        musicToggleTransparencyIncrease.target(1f);
        musicToggleTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicToggleTransparencyIncrease);

        Tween musicToggleEnlarge = Tween.to(musicToggleSprite, SpriteTween.SCALE, 0.7f);
        musicToggleEnlarge.target(1f,1f);
        musicToggleEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicToggleEnlarge);

        Tween musicToggleButtonPositionGainer = Tween.to(musicToggleSprite, SpriteTween.POSITION, 0.7f);
        musicToggleButtonPositionGainer.target(musicToggleButtonX, musicToggleButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        musicToggleButtonPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(musicToggleButtonPositionGainer);

        Tween soundToggleTransparencyIncrease = Tween.to(soundToggleSprite, SpriteTween.ALPHA, 0.3f);
        soundToggleTransparencyIncrease.target(1f);
        soundToggleTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundToggleTransparencyIncrease);

        Tween soundToggleEnlarge = Tween.to(soundToggleSprite, SpriteTween.SCALE, 0.7f);
        soundToggleEnlarge.target(1f,1f);
        soundToggleEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundToggleEnlarge);

        Tween soundToggleButtonPositionGainer = Tween.to(soundToggleSprite, SpriteTween.POSITION, 0.7f);
        soundToggleButtonPositionGainer.target(soundToggleButtonX, soundToggleButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        soundToggleButtonPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(soundToggleButtonPositionGainer);

        Tween notificationToggleTransparencyIncrease = Tween.to(notificationToggleSprite, SpriteTween.ALPHA, 0.3f);
        notificationToggleTransparencyIncrease.target(1f);
        notificationToggleTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationToggleTransparencyIncrease);

        Tween notificationToggleEnlarge = Tween.to(notificationToggleSprite, SpriteTween.SCALE, 0.7f);
        notificationToggleEnlarge.target(1f,1f);
        notificationToggleEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationToggleEnlarge);

        Tween notificationToggleButtonPositionGainer = Tween.to(notificationToggleSprite, SpriteTween.POSITION, 0.7f);
        notificationToggleButtonPositionGainer.target(notificationToggleButtonX, notificationToggleButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        notificationToggleButtonPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(notificationToggleButtonPositionGainer);

        Tween okTransparencyIncrease = Tween.to(okSprite, SpriteTween.ALPHA, 0.3f);
        okTransparencyIncrease.target(1f);
        okTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(okTransparencyIncrease);

        Tween okEnlarge = Tween.to(okSprite, SpriteTween.SCALE, 0.7f);
        okEnlarge.target(1f,1f);
        okEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(okEnlarge);

        Tween okPositionGainer = Tween.to(okSprite, SpriteTween.POSITION, 0.7f);
        okPositionGainer.target(okXY[0], okXY[1]);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        okPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(okPositionGainer);

        // privacySprite has no set step, so it fades and grows from whatever alpha and scale it
        // was last left at.
        Tween privacyTransparencyIncrease = Tween.to(privacySprite, SpriteTween.ALPHA, 0.3f);
        privacyTransparencyIncrease.target(1f);
        privacyTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(privacyTransparencyIncrease);

        Tween privacyEnlarge = Tween.to(privacySprite, SpriteTween.SCALE, 0.7f);
        privacyEnlarge.target(1f,1f);
        privacyEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(privacyEnlarge);

        Tween privacyPositionGainer = Tween.to(privacySprite, SpriteTween.POSITION, 0.7f);
        privacyPositionGainer.target(privacyButtonX, privacyButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        privacyPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(privacyPositionGainer);


        timelineSettingPopUpIcon.end();
        timelineSettingPopUpIcon.start(tweenManagerSettingPopUpIcon);
    }
    /**
     * Closes the settings pop-up in one parallel block of about 0.3 s. The board and close button
     * shrink and fade linearly, while each item fades over 0.1 s, shrinks with an elastic ease and
     * slides back to the centre. Completion clears settingSelected through
     * callbackSettingPopDownIconEnd.
     */
    private void setTimeLineTweenSequenceForSettingDown(){
        Timeline timelineSettingPopUpIcon = Timeline.createSequence();
        timelineSettingPopUpIcon.beginParallel();

        Tween popUpShrink = Tween.to(popUpSprite, SpriteTween.SCALE, 0.3f);
        popUpShrink.target(0f,0f);
        popUpShrink.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(popUpShrink);

        Tween closeSpriteShrink = Tween.to(closeSprite, SpriteTween.SCALE, 0.3f);
        closeSpriteShrink.target(0f,0f);
        closeSpriteShrink.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(closeSpriteShrink);

        Tween popUpTransparencyDecrease = Tween.to(popUpSprite, SpriteTween.ALPHA, 0.3f);
        popUpTransparencyDecrease.target(0f);
        popUpTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(popUpTransparencyDecrease);

        Tween closeTransparencyDecrease = Tween.to(closeSprite, SpriteTween.ALPHA, 0.3f);
        closeTransparencyDecrease.target(0f);
        closeTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(closeTransparencyDecrease);


        Tween settingHeadingIconTransparencyDecrease = Tween.to(settingHeadingSprite, SpriteTween.ALPHA, 0.1f);
        settingHeadingIconTransparencyDecrease.target(0f);
        settingHeadingIconTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(settingHeadingIconTransparencyDecrease);

        Tween settingHeadingIconShrink = Tween.to(settingHeadingSprite, SpriteTween.SCALE, 0.3f);
        settingHeadingIconShrink.target(0f,0f);
        settingHeadingIconShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(settingHeadingIconShrink);

        Tween settingHeadingIconPositionReturner = Tween.to(settingHeadingSprite, SpriteTween.POSITION, 0.3f);
        settingHeadingIconPositionReturner.target(camera.position.x - settingHeadingSprite.getWidth()/2, camera.position.y - settingHeadingSprite.getHeight()/2);
        settingHeadingIconPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(settingHeadingIconPositionReturner);



        Tween musicSettingTransparencyDecrease = Tween.to(musicSetting, SpriteTween.ALPHA, 0.1f);
        musicSettingTransparencyDecrease.target(0f);
        musicSettingTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicSettingTransparencyDecrease);

        Tween musicSettingShrink = Tween.to(musicSetting, SpriteTween.SCALE, 0.3f);
        musicSettingShrink.target(0f,0f);
        musicSettingShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicSettingShrink);

        Tween musicSettingPositionReturner = Tween.to(musicSetting, SpriteTween.POSITION, 0.3f);
        musicSettingPositionReturner.target(camera.position.x - musicSetting.getWidth()/2, camera.position.y - musicSetting.getHeight()/2);
        musicSettingPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicSettingPositionReturner);

        Tween soundSettingTransparencyDecrease = Tween.to(soundSetting, SpriteTween.ALPHA, 0.1f);
        soundSettingTransparencyDecrease.target(0f);
        soundSettingTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundSettingTransparencyDecrease);

        Tween soundSettingShrink = Tween.to(soundSetting, SpriteTween.SCALE, 0.3f);
        soundSettingShrink.target(0f,0f);
        soundSettingShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundSettingShrink);

        Tween soundSettingPositionReturner = Tween.to(soundSetting, SpriteTween.POSITION, 0.3f);
        soundSettingPositionReturner.target(camera.position.x - soundSetting.getWidth()/2, camera.position.y - soundSetting.getHeight()/2);
        soundSettingPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundSettingPositionReturner);

        Tween notificationSettingTransparencyDecrease = Tween.to(notificationSetting, SpriteTween.ALPHA, 0.1f);
        notificationSettingTransparencyDecrease.target(0f);
        notificationSettingTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationSettingTransparencyDecrease);

        Tween notificationSettingShrink = Tween.to(notificationSetting, SpriteTween.SCALE, 0.3f);
        notificationSettingShrink.target(0f,0f);
        notificationSettingShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationSettingShrink);

        Tween notificationSettingPositionReturner = Tween.to(notificationSetting, SpriteTween.POSITION, 0.3f);
        notificationSettingPositionReturner.target(camera.position.x - notificationSetting.getWidth()/2, camera.position.y - notificationSetting.getHeight()/2);
        notificationSettingPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationSettingPositionReturner);

        Tween musicToggleTransparencyDecrease = Tween.to(musicToggleSprite, SpriteTween.ALPHA, 0.1f);
        musicToggleTransparencyDecrease.target(0f);
        musicToggleTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicToggleTransparencyDecrease);

        Tween musicToggleShrink = Tween.to(musicToggleSprite, SpriteTween.SCALE, 0.3f);
        musicToggleShrink.target(0f,0f);
        musicToggleShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicToggleShrink);

        Tween musicToggleListPositionReturner = Tween.to(musicToggleSprite, SpriteTween.POSITION, 0.3f);
        musicToggleListPositionReturner.target(camera.position.x - musicToggleSprite.getWidth()/2, camera.position.y - musicToggleSprite.getHeight()/2);
        musicToggleListPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicToggleListPositionReturner);

        Tween soundToggleTransparencyDecrease = Tween.to(soundToggleSprite, SpriteTween.ALPHA, 0.1f);
        soundToggleTransparencyDecrease.target(0f);
        soundToggleTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundToggleTransparencyDecrease);

        Tween soundToggleShrink = Tween.to(soundToggleSprite, SpriteTween.SCALE, 0.3f);
        soundToggleShrink.target(0f,0f);
        soundToggleShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundToggleShrink);

        Tween soundToggleListPositionReturner = Tween.to(soundToggleSprite, SpriteTween.POSITION, 0.3f);
        soundToggleListPositionReturner.target(camera.position.x - soundToggleSprite.getWidth()/2, camera.position.y - soundToggleSprite.getHeight()/2);
        soundToggleListPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundToggleListPositionReturner);

        Tween notificationToggleTransparencyDecrease = Tween.to(notificationToggleSprite, SpriteTween.ALPHA, 0.1f);
        notificationToggleTransparencyDecrease.target(0f);
        notificationToggleTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationToggleTransparencyDecrease);

        Tween notificationToggleShrink = Tween.to(notificationToggleSprite, SpriteTween.SCALE, 0.3f);
        notificationToggleShrink.target(0f,0f);
        notificationToggleShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationToggleShrink);

        Tween notificationToggleListPositionReturner = Tween.to(notificationToggleSprite, SpriteTween.POSITION, 0.3f);
        notificationToggleListPositionReturner.target(camera.position.x - notificationToggleSprite.getWidth()/2, camera.position.y - notificationToggleSprite.getHeight()/2);
        notificationToggleListPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationToggleListPositionReturner);

        Tween okTransparencyDecrease = Tween.to(okSprite, SpriteTween.ALPHA, 0.1f);
        okTransparencyDecrease.target(0f);
        okTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(okTransparencyDecrease);

        Tween okShrink = Tween.to(okSprite, SpriteTween.SCALE, 0.3f);
        okShrink.target(0f,0f);
        okShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(okShrink);

        Tween okPositionReturner = Tween.to(okSprite, SpriteTween.POSITION, 0.3f);
        okPositionReturner.target(camera.position.x - okSprite.getWidth()/2, camera.position.y - okSprite.getHeight()/2);
        okPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(okPositionReturner);

        Tween privacyTransparencyDecrease = Tween.to(privacySprite, SpriteTween.ALPHA, 0.1f);
        privacyTransparencyDecrease.target(0f);
        privacyTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(privacyTransparencyDecrease);

        Tween privacyShrink = Tween.to(privacySprite, SpriteTween.SCALE, 0.3f);
        privacyShrink.target(0f,0f);
        privacyShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(privacyShrink);

        Tween privacyPositionReturner = Tween.to(privacySprite, SpriteTween.POSITION, 0.3f);
        privacyPositionReturner.target(camera.position.x - privacySprite.getWidth()/2, camera.position.y - privacySprite.getHeight()/2);
        privacyPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(privacyPositionReturner);

        timelineSettingPopUpIcon.end();
        // The callback sits on the whole timeline, so settingSelected clears only when every tween
        // in the block has finished.
        timelineSettingPopUpIcon.setCallback(callbackSettingPopDownIconEnd);
        timelineSettingPopUpIcon.setCallbackTriggers(TweenCallback.COMPLETE);
        timelineSettingPopUpIcon.start(tweenManagerSettingPopUpIcon);
    }

    /**
     * Opens the level pop-up for parentLevelIdx. It creates textures on first use, lays everything
     * out around the camera, grows the board, close button, parent board and name from scale 0,
     * and queues the balloons' fly-in.
     */
    private void showLevelSelectionPopUp() {

        // On later openings only the number sprites are rebuilt, since their images depend on
        // parentLevelIdx.
        if (!levelSelectionPopUpTextures) {

            setupGameTextureForLevelPopUp();

        } else {

            // helper method
            setBalloonNumberSprite();

        }

        // helper method
        setupGameTextureLevelPopUpCoordinates();

        game.rewardedVideoIconSprite
                .setPosition(
                        rewardedVideoIconSpriteXY[0],
                        rewardedVideoIconSpriteXY[1]
                );

        game.rewardedVideoInstructionSprite
                .setPosition(
                        rewardedVideoInstructionSpriteXY[0],
                        rewardedVideoInstructionSpriteXY[1]
                );

        game.rewardedVideoGemsSprite
                .setPosition(
                        rewardedVideoGemsSpriteXY[0],
                        rewardedVideoGemsSpriteXY[1]
                );

        // popup coordinates
        popUpSprite
                .setPosition(
                        camera.position.x - popUpSprite.getWidth() / 2,
                        camera.position.y - popUpSprite.getHeight() / 2
                );

        // setting current level sprites coordinates
        levelHomeInSelectionBoardSprite[getParentLevel()]
                .setPosition(
                        camera.position.x - levelHomeInSelectionBoardSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeInSelectionBoardSprite[getParentLevel()].getHeight() / 2
                );

        // The parent's name sits 50 below the top balloon row.
        levelHomeNameSprite[getParentLevel()]
                .setPosition(
                        camera.position.x - levelHomeNameSprite[getParentLevel()].getWidth() / 2,
                        levelBalloonCoordinates[0][1] - levelHomeNameSprite[getParentLevel()].getHeight() - 50
                );

        // setting values for popUp sprite scale, alpha
        popUpSprite.setScale(0f); // Start with the popUp sprite at zero scale
        popUpSprite.setAlpha(1f);

        // set scale, and alpha value for current level board sprite
        levelHomeInSelectionBoardSprite[getParentLevel()].setScale(0f);
        levelHomeInSelectionBoardSprite[getParentLevel()].setAlpha(1f);

        levelHomeNameSprite[getParentLevel()].setScale(0f);
        levelHomeNameSprite[getParentLevel()].setAlpha(1f);

        // set close button pos, scale and alpha
        closeSprite.setPosition(
                camera.position.x - popUpSprite.getWidth() / 2,
                camera.position.y - popUpSprite.getHeight() / 2
        );

        closeSprite.setAlpha(1f);
        closeSprite.setScale(0f);

        // popUp and close button tween
        // tween types used here: 3 = position, 4 = scale, 8 = alpha
        Timeline timelineLevelScreenBoard = Timeline.createSequence();

        // Create a parallel group of animations
        timelineLevelScreenBoard.beginParallel();

        // Animate level selection pop up
        Tween popUpScaleIn = Tween.to(
                popUpSprite, SpriteTween.SCALE, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        // targetRelative(1, 1) takes each sprite from its starting scale of 0 to 1.
        timelineLevelScreenBoard.push(popUpScaleIn);

        // Animate close button
        Tween closeButtonScaleIn = Tween.to(
                closeSprite, SpriteTween.SCALE, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(closeButtonScaleIn);

        //Animate level selection board
        Tween levelBoardScaleIn = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()], SpriteTween.SCALE, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(levelBoardScaleIn);

        //Animate level selection home name
        Tween levelHomeScaleIn = Tween.to(
                levelHomeNameSprite[getParentLevel()], SpriteTween.SCALE, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(levelHomeScaleIn);

        timelineLevelScreenBoard.end();

        // callbackLevelPopUpEnd sets canShowLevelBoardButton once the board has grown, which is
        // what lets the balloons appear and start moving.
        timelineLevelScreenBoard.setCallback(callbackLevelPopUpEnd)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(tweenManagerLevelPopUpBoard);

        // Setting up balloons and related numbers sprites
        // helper method
        setTimeLineTweenSequenceForLevelBalloon();

    }

    /**
     * Places every level pop-up item at rest with no animation; used after a resize.
     */
    private void setPositionForNewLevelPopUpItems() {
        popUpSprite.setPosition(
                camera.position.x - popUpSprite.getWidth() / 2,
                camera.position.y - popUpSprite.getHeight() / 2
        );

        closeSprite.setPosition(
                camera.position.x - popUpSprite.getWidth() / 2,
                camera.position.y - popUpSprite.getHeight() / 2
        );

        game.rewardedVideoIconSprite
                .setPosition(
                        rewardedVideoIconSpriteXY[0],
                        rewardedVideoIconSpriteXY[1]
                );

        game.rewardedVideoInstructionSprite
                .setPosition(
                        rewardedVideoInstructionSpriteXY[0],
                        rewardedVideoInstructionSpriteXY[1]
                );

        game.rewardedVideoGemsSprite
                .setPosition(
                        rewardedVideoGemsSpriteXY[0],
                        rewardedVideoGemsSpriteXY[1]
                );

        // setting up coordinates for bulb level(s)
        for (int levelIdx = 0; levelIdx < levelBalloonSprite.length; levelIdx++) {

            // balloon
            levelBalloonSprite[levelIdx]
                    .setPosition(
                            levelBalloonCoordinates[levelIdx][0],
                            levelBalloonCoordinates[levelIdx][1]
                    );

            // number label
            levelBalloonNumberSprite[levelIdx]
                    .setPosition(
                            levelBalloonCoordinates[levelIdx][0] - 7 +
                                    levelBalloonSprite[levelIdx].getWidth() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getWidth() / 2,

                            levelBalloonCoordinates[levelIdx][1] +
                                    levelBalloonSprite[levelIdx].getHeight() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getHeight() / 2
                    );

            // Each lock sits 20 left of its balloon's horizontal centre and 20 above the balloon's
            // bottom.
            levelBalloonChildLockSprite[levelIdx].setPosition(
                    levelBalloonCoordinates[levelIdx][0] + levelBalloonSprite[levelIdx].getWidth() / 2 - 20,
                    levelBalloonCoordinates[levelIdx][1] + 20
            );

        }

        // setting current level label position
        levelHomeNameSprite[getParentLevel()]
                .setPosition(
                        camera.position.x - levelHomeNameSprite[getParentLevel()].getWidth() / 2,
                        levelBalloonCoordinates[0][1] - levelHomeNameSprite[getParentLevel()].getHeight() - 50
                );

        // setting current level board position
        levelHomeInSelectionBoardSprite[getParentLevel()].
                setPosition(
                        camera.position.x - levelHomeInSelectionBoardSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeInSelectionBoardSprite[getParentLevel()].getHeight() / 2

                );

    }

    /**
     * Gives each child balloon, with its number and lock, a timeline that starts at the camera
     * centre small and faded, then flies out to its place. These timelines sit on
     * tweenManagerForLevelBalloon, which render() advances only after the board has grown.
     */
    private void setTimeLineTweenSequenceForLevelBalloon() {
        /*
         * Bulb Level animation
         */

        // Loop through each level
        for (int levelIdx = 0; levelIdx < levelBalloonSprite.length; levelIdx++) {

            // Set initial position of balloon to the center of the screen
            levelBalloonSprite[levelIdx].setPosition(
                    camera.position.x - levelBalloonSprite[levelIdx].getWidth() / 2,
                    camera.position.y - levelBalloonSprite[levelIdx].getHeight() / 2
            );

            // initially set bulb number to the center of the screen
            levelBalloonNumberSprite[levelIdx].setPosition(
                    camera.position.x - 7 - levelBalloonNumberSprite[levelIdx].getWidth() / 2,
                    camera.position.y - levelBalloonNumberSprite[levelIdx].getHeight() / 2
            );

            // initially set child lock to the center of the screen
            levelBalloonChildLockSprite[levelIdx].setPosition(
                    camera.position.x - levelBalloonChildLockSprite[levelIdx].getWidth() / 2,
                    camera.position.y - levelBalloonChildLockSprite[levelIdx].getHeight() / 2
            );

            // Create a timeline for the balloon animation
            Timeline balloonTimeline = Timeline.createSequence();

            // Set steps apply instantly at the start of the sequence, so each group begins at 0.63
            // scale and 0.4 alpha at the centre.
            Tween
                    balloonScaleSet = Tween.set(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.SCALE
            ).target(0.63f, 0.63f);

            // adding balloon scale set
            balloonTimeline.push(balloonScaleSet);

            // setting the initial alpha value to 0.4f
            Tween
                    balloonAlphaSet = Tween.set(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.ALPHA
            ).target(0.4f);

            balloonTimeline.push(balloonAlphaSet);

            // setting number label scale to 0.63f
            Tween
                    numberScaleSet = Tween.set(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.SCALE
            ).target(0.63f, 0.63f);

            balloonTimeline.push(numberScaleSet);

            // setting number label alpha to 0.4f
            Tween
                    numberAlphaSet = Tween.set(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.ALPHA
            ).target(0.4f);

            balloonTimeline.push(numberAlphaSet);

            // setting child lock label scale to 0.63f
            Tween
                    lockScaleSet = Tween.set(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.SCALE
            ).target(0.63f, 0.63f);

            balloonTimeline.push(lockScaleSet);

            // setting child lock label alpha to 0.4f
            Tween
                    lockAlphaSet = Tween.set(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.ALPHA
            ).target(0.4f);

            balloonTimeline.push(lockAlphaSet);

            // Create a parallel group of animations
            balloonTimeline.beginParallel();

            //Animate balloon alpha to 1
            Tween
                    balloonAlphaIn = Tween.to(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.ALPHA,
                    0.3F
            ).target(1f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(balloonAlphaIn);

            // Animate balloon scale to 0.79 ease in out elastic
            Tween
                    balloonScaleIn = Tween.to(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.SCALE,
                    0.81f
            ).target(0.79f, 0.79f)
                    .ease(TweenEquations.easeInOutElastic);

            balloonTimeline.push(balloonScaleIn);

            // Animate balloon position to the start coordinates
            Tween
                    balloonMoveIn = Tween.to(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.POSITION,
                    0.7F
            ).target(
                            levelBalloonCoordinates[levelIdx][0],
                            levelBalloonCoordinates[levelIdx][1]
                    ).ease(TweenEquations.easeOutElastic.a(0.5f).p(0.7f));

            // The chained a(0.5f).p(0.7f) sets the shared elastic equation and returns that same
            // object.
            balloonTimeline.push(balloonMoveIn);

            //Animate number alpha to 1
            Tween
                    numberAlphaIn = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.ALPHA,
                    0.3f
            ).target(1f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(numberAlphaIn);

            // Animate number scale to 0.79 ease in out elastic
            Tween
                    numberScaleIn = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.SCALE,
                    0.81f
            ).target(0.79f, 0.79f)
                    .ease(TweenEquations.easeInOutElastic);

            balloonTimeline.push(numberScaleIn);

            // Animate number position to the start coordinates
            Tween
                    numberMoveIn = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.POSITION,
                    0.7F
            ).target(
                            levelBalloonCoordinates[levelIdx][0] - 7 +
                                    levelBalloonSprite[levelIdx].getWidth() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getWidth() / 2,

                            levelBalloonCoordinates[levelIdx][1] +
                                    levelBalloonSprite[levelIdx].getHeight() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getHeight() / 2
                    ).ease(TweenEquations.easeOutElastic.a(0.5f).p(0.7f));

            balloonTimeline.push(numberMoveIn);

            //Animate lock alpha to 1
            Tween
                    lockAlphaIn = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.ALPHA,
                    0.3f
            ).target(1f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(lockAlphaIn);

            // Animate lock scale to 0.7 ease in out elastic
            Tween
                    lockScaleIn = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.SCALE,
                    0.81f
            ).target(0.7f, 0.7f)
                    .ease(TweenEquations.easeInOutElastic);

            balloonTimeline.push(lockScaleIn);

            // Animate lock position to the start coordinates
            Tween
                    lockMoveIn = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.POSITION,
                    0.7F
            ).target(
                            levelBalloonCoordinates[levelIdx][0] + levelBalloonSprite[levelIdx].getWidth() / 2 - 20,
                            levelBalloonCoordinates[levelIdx][1] + 20
                    ).ease(TweenEquations.easeOutElastic.a(0.5f).p(0.7f));

            balloonTimeline.push(lockMoveIn);

            // End the timeline
            balloonTimeline.end();

            // Every balloon timeline carries callbackLevelBalloon; since they all last the same
            // time, the flag is set when they finish together.
            balloonTimeline
                    .setCallback(callbackLevelBalloon)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerForLevelBalloon);

        }

    }

    /**
     * Closes the level pop-up: board, close button, parent board and name shrink, fade and slide
     * to the centre over 21 frame units, while the balloons fly back in.
     */
    private void showLevelSelectionPopDown() {

        // Stops the current-balloon pulse first, so it no longer writes that balloon's scale
        // during the shrink.
        killTweenManagers(tweenManagerForCurrentLevelBalloon);

        // Define a timeline for the pop down animations
        Timeline popUpAnimationsTimeline = Timeline.createSequence();

        // Create a parallel group of animations
        popUpAnimationsTimeline.beginParallel();

        // Animate level selection pop up
        Tween popUpScaleOut = Tween.to(
                popUpSprite, SpriteTween.SCALE, 21.0F)
                .target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(popUpScaleOut);

        // Animate pop up alpha out
        Tween popUpAlphaOut = Tween.to(
                popUpSprite, SpriteTween.ALPHA, 21.0F)
                .target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(popUpAlphaOut);

        // Animate close button scale out
        Tween closeButtonScaleOut = Tween.to(
                closeSprite, SpriteTween.SCALE, 21.0F)
                .target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(closeButtonScaleOut);

        // Animate close button alpha to 0
        Tween closeButtonAlphaOut = Tween.to(
                closeSprite, SpriteTween.ALPHA, 21.0F)
                .target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(closeButtonAlphaOut);

        // Animate board scale to 0
        Tween boardScaleOut = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()],
                SpriteTween.SCALE,
                21.0F
        ).target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(boardScaleOut);

        // Animate board alpha to 0
        Tween boardAlphaOut = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()],
                SpriteTween.ALPHA,
                21.0F
        ).target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(boardAlphaOut);

        // Animate board position to the center of the camera
        Tween boardMoveOut = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()],
                SpriteTween.POSITION,
                21.0F
        ).target(
                        camera.position.x - levelHomeInSelectionBoardSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeInSelectionBoardSprite[getParentLevel()].getHeight() / 2
                )
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(boardMoveOut);

        // Animate name scale to 0
        Tween homeNameScaleOut = Tween.to(
                levelHomeNameSprite[getParentLevel()],
                SpriteTween.SCALE,
                21.0F
        ).target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(homeNameScaleOut);

        // Animate name alpha to 0
        Tween homeNameAlphaOut = Tween.to(
                levelHomeNameSprite[getParentLevel()],
                SpriteTween.ALPHA,
                21.0F
        ).target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(homeNameAlphaOut);

        // Animate name position to the center of the camera
        Tween homeNameMoveOut = Tween.to(
                levelHomeNameSprite[getParentLevel()],
                SpriteTween.POSITION,
                21.0F
        ).target(
                        camera.position.x - levelHomeNameSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeNameSprite[getParentLevel()].getHeight() / 2
                )
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(homeNameMoveOut);

        // End the timeline
        popUpAnimationsTimeline.end();

        // This timeline has no callback; the pop-up flags are reset from the balloon timelines'
        // callback instead.
        popUpAnimationsTimeline
                .start(tweenManagerLevelPopUpBoard);

        setTimeLineTweenSequenceForLevelBalloonDown();
    }

    /**
     * Shrinks, fades and pulls each balloon, number and lock back to the camera centre over 0.5 s.
     * Each completion sets the flag that makes render() reset the pop-up.
     */
    private void setTimeLineTweenSequenceForLevelBalloonDown() {

        /*
         * Bulb Level animation
         */

        // Loop through each level
        for (int levelIdx = 0; levelIdx < levelBalloonSprite.length; levelIdx++) {

            // Create a timeline for the balloon animation
            Timeline balloonTimeline = Timeline.createSequence();

            // Create a parallel group of animations
            balloonTimeline.beginParallel();

            //Animate balloon alpha to 0
            Tween
                    balloonAlphaDown = Tween.to(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.ALPHA,
                    0.3F
            ).target(0f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(balloonAlphaDown);

            // Animate balloon scale to 0
            Tween
                    balloonScaleDown = Tween.to(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.SCALE,
                    0.5F
            ).target(0f, 0f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(balloonScaleDown);

            // Animate balloon position to the center coordinates
            Tween
                    balloonMoveDown = Tween.to(
                    levelBalloonSprite[levelIdx],
                    SpriteTween.POSITION,
                    0.5F
            ).target(
                            camera.position.x - levelBalloonSprite[levelIdx].getWidth() / 2,
                            camera.position.y - levelBalloonSprite[levelIdx].getHeight() / 2
                    ).ease(Linear.INOUT);

            balloonTimeline.push(balloonMoveDown);

            //Animate number alpha to 0
            Tween
                    numberAlphaDown = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.ALPHA,
                    0.3f
            ).target(0f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(numberAlphaDown);

            // Animate number scale to 0
            Tween
                    numberScaleDown = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.SCALE,
                    0.5f
            ).target(0f, 0f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(numberScaleDown);

            // Animate number position to the center coordinates
            Tween
                    numberMoveDown = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    SpriteTween.POSITION,
                    0.5F
            ).target(
                            camera.position.x - levelBalloonNumberSprite[levelIdx].getWidth() / 2,
                            camera.position.y - levelBalloonNumberSprite[levelIdx].getHeight() / 2
                    ).ease(Linear.INOUT);

            balloonTimeline.push(numberMoveDown);

            //Animate lock alpha to 0
            Tween
                    lockAlphaDown = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.ALPHA,
                    0.3f
            ).target(0f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(lockAlphaDown);

            // Animate lock scale to 0
            Tween
                    lockScaleDown = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.SCALE,
                    0.5f
            ).target(0f, 0f)
                    .ease(Linear.INOUT);

            balloonTimeline.push(lockScaleDown);

            // Animate lock position to the center coordinates
            Tween
                    lockMoveDown = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    SpriteTween.POSITION,
                    0.5F
            ).target(
                            camera.position.x - levelBalloonChildLockSprite[levelIdx].getWidth() / 2,
                            camera.position.y - levelBalloonChildLockSprite[levelIdx].getHeight() / 2
                    ).ease(Linear.INOUT);

            balloonTimeline.push(lockMoveDown);

            // End the timeline
            balloonTimeline.end();

            balloonTimeline
                    .setCallback(callbackLevelBalloonDown)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerForLevelBalloon);

        }

    }

    // Gets the actual level value
    private int getActualChildLevel() {
        // Example: parent 2, child 3 and ten children per parent give 23.
        return parentLevelIdx * game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL + childLevelIdx;
    }

    // Gets the base level value
    private int getBaseChildLevel() {
        return childLevelIdx;
    }

    // Gets the parent current active level value
    private int getParentLevel() {
        return parentLevelIdx;
    }

    // setting up tween animation for current level icon
    private void setupTweenForCurrentLevelIcon() {

        // Set up tween only if it's not already initialized
        if (!currentLevelIconAnimationTweenSetupDone) {

            // Create a tween animation for the current level icon scale animation
            Tween
                    currentLevelIconAnimation = Tween
                    .to(
                         levelHomeSprite[getParentLevel()],
                         4,
                         0.9f
                    )// Animate both height and width
                    .target(0.84f, 0.84f) // Set target scale to 0.84f
                    .ease(Linear.INOUT) // Set easing function to Linear InOut
                    .repeatYoyo(-1, 0f); // Repeat the animation infinitely with a yoyo effect

            // Start the tween animation using the current level icon tween manager
            currentLevelIconAnimation.start(tweenManagerCurrentLevelIcon);

            // Cleared by handleTouchInStartScreen() when a home opens, so the next render() pulses
            // the newly chosen home. parentLevelIdx is 0 until a home is touched, so the first
            // home pulses on a fresh screen.
            currentLevelIconAnimationTweenSetupDone = true; // tween setup has been completed

        }
    }

	private void setupTweenForCurrentLevelBalloon(){
		// Pulses the balloon of childLevelIdx, the child last touched or 0, once the fly-in has
		// finished. The guard flag keeps it to one pulse until closeLevelPopUpResetFlags() clears
		// it.
		if(canShowCurrentLevelBalloonAnimation && currentLevelBalloonTweenSetupDone == false){
			Tween balloonTween,numberTween ;
			
			Timeline balloonTimeline;
	    	
			balloonTimeline = Timeline.createSequence();
			
			// tween type 4 scales the sprite
			balloonTween	= Tween.set(levelBalloonSprite[getBaseChildLevel()], SpriteTween.SCALE).target(0.79f,0.79f);
			balloonTimeline.push(balloonTween);

			numberTween	= Tween.set(levelBalloonNumberSprite[getBaseChildLevel()], SpriteTween.SCALE).target(0.79f,0.79f);
			balloonTimeline.push(numberTween);

			balloonTimeline.beginParallel();	
			
			balloonTween = Tween.to(levelBalloonSprite[getBaseChildLevel()], SpriteTween.SCALE, 0.9f).target(0.9f,0.9f).ease(Linear.INOUT);
			balloonTimeline.push(balloonTween); 
			// repeatYoyo applies to the whole timeline, so the sequence plays forward and backward
			// forever, pulsing the balloon and its number between 0.79 and 0.9; the second call
			// repeats the same setting.
			balloonTimeline.repeatYoyo(-1, 0.0f);
			
			numberTween = Tween.to(levelBalloonNumberSprite[getBaseChildLevel()], SpriteTween.SCALE, 0.9f).target(0.9f,0.9f).ease(Linear.INOUT);
			balloonTimeline.push(numberTween); 
			balloonTimeline.repeatYoyo(-1, 0.0f);

			balloonTimeline.end();
			balloonTimeline.start(tweenManagerForCurrentLevelBalloon);
			
			currentLevelBalloonTweenSetupDone = true;
		}
		
	}
	
	/**
	 * Creates the map sprites from game.startScreenAtlas and places them, makes the two overlay
	 * textures, lays out the coming-soon letters and starts their bobbing, then pins the HUD to
	 * the camera.
	 */
	private void setGameTextures(){
		
		comingSprite[0] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_c")));
		comingSprite[1] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_co")));
		comingSprite[2] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_com")));
		comingSprite[3] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_comi")));
		comingSprite[4] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_comin")));
		comingSprite[5] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming")));		

		soonSprite[0] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_s")));
		soonSprite[1] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_so")));
		soonSprite[2] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_soo")));
		soonSprite[3] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("comingsoon_coming_soon")));
		
		swingSprite = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("swing")));
		swingSprite.setPosition(swingXY[0],swingXY[1]);
		
		swingRotateSprite = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("swingrotate")));
		swingRotateSprite.setPosition(swingRotateXY[0],swingRotateXY[1]);		
		
		BACKGROUND[0] = game.startScreenAtlas.findRegion("startscreenbackground1");
		BACKGROUND[1] = game.startScreenAtlas.findRegion("startscreenbackground2");
		BACKGROUND[2] = game.startScreenAtlas.findRegion("startscreenbackground3");		
		BACKGROUND[3] = game.startScreenAtlas.findRegion("startscreenbackground2");
		
		settingSprite = new Sprite(game.startScreenAtlas.findRegion("settingicon"));
		game.rewardedVideoIconSprite = new Sprite(game.startScreenAtlas.findRegion(game.REWARDED_VIDEO_IMAGE_NAME));
		game.rewardedVideoInstructionSprite = new Sprite(game.startScreenAtlas.findRegion("rewardedvideoinstruction"));
		game.rewardedVideoGemsSprite = new Sprite(game.startScreenAtlas.findRegion("rewardedvideogems"));		
		storeSprite = new Sprite(game.startScreenAtlas.findRegion("store"));
		moreAppsSprite = new Sprite(game.startScreenAtlas.findRegion("moreapps"));
		lifeBarSprite = new Sprite(game.startScreenAtlas.findRegion("lifebar"));
		
		
		for(int i = 0; i< parentLockSprite.length; i++){
			parentLockSprite[i] = new Sprite(game.startScreenAtlas.findRegion("lock"));
			parentLockSprite[i].setPosition(lockXY[i][0], lockXY[i][1]);
		}
		

		startScreenBalloonSprite[0] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("balloon1")));
		startScreenBalloonSprite[1] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("balloon2")));
		
		for(int i=0;i<levelHomeSprite.length;i++){
			levelHomeSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("parentlevel" +(i+1))));
		}		
		// Homes rest at 0.9 scale. The current-home pulse moves between 0.9 and 0.84, and opening
		// a level resets every home to 0.9.
		for(int i = 0; i<levelHomeSprite.length; i++){
			levelHomeSprite[i].setScale(0.9f);
			levelHomeSprite[i].setPosition(levelHomeXY[i][0], levelHomeXY[i][1]);
		}
		
		for(int i=0;i<startScreenBalloonSprite.length;i++){			
			startScreenBalloonSprite[i].setPosition(startScreenBalloonXY[i][0],startScreenBalloonXY[i][1]);
		};
		
		// Both overlays have alpha 0.7 and are stretched over areas: white behind the coming-soon
		// strip, dark grey behind pop-ups.
		singlePixelTextureWhite = createSinglePixelTexture(1f, 1f, 1f, 0.7f);
		singlePixelTextureBlack = createSinglePixelTexture(0.129f, 0.129f, 0.129f, 0.7f);
		
		// Six equal gaps are carved from the width left after six first-letter widths and a 200
		// margin, divided by 5 with integer division. Example: width 1080 and 120-wide letters
		// give (1080 - 920) / 5 = 32.
		int remainingSpace = (int)(game.SCREEN_WIDTH-(comingSprite[0].getWidth()*6+200));
		remainingSpace = remainingSpace/5;
		//comingsoon
		comingSpriteXY[0][0] = (int)(game.SCREEN_WIDTH*0.10);
		// The coming letters start at 10% of the width, 180 above the top of the released bands.
		// Each next letter starts at the previous x plus its own width plus the gap.
		comingSpriteXY[0][1] = game.releaseSet*game.SCREEN_HEIGHT+180;
		for(int i=1;i<6;i++){
			comingSpriteXY[i][0] = comingSpriteXY[i-1][0] + comingSprite[i].getWidth()+ remainingSpace;
			comingSpriteXY[i][1] = game.releaseSet*game.SCREEN_HEIGHT+180;
		}
		
		//soon
		soonSpriteXY[0][0] = comingSpriteXY[1][0] + comingSprite[1].getWidth() + remainingSpace/2 - soonSprite[0].getWidth()/2;
		soonSpriteXY[0][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		soonSpriteXY[1][0] = soonSpriteXY[0][0] + soonSprite[1].getWidth() + remainingSpace;
		soonSpriteXY[1][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		soonSpriteXY[2][0] = soonSpriteXY[1][0] + soonSprite[2].getWidth() + remainingSpace;
		soonSpriteXY[2][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		soonSpriteXY[3][0] = soonSpriteXY[2][0] + soonSprite[3].getWidth() + remainingSpace;
		soonSpriteXY[3][1] = game.releaseSet*game.SCREEN_HEIGHT+50;
		
		setComingSoonTween();
		setMovingButtonCoordinates();
	
	}
	
	/**
	 * Makes each letter bob 30 up and back with a sine ease, staggered so the bob runs along the
	 * word.
	 */
	private void setComingSoonTween(){
		Timeline startScreenTimeline;
		
		// tween type 3 moves the sprite position
		for(int i=0;i<comingSprite.length;i++){
			comingSprite[i].setPosition(comingSpriteXY[i][0],comingSpriteXY[i][1]);
			startScreenTimeline = Timeline.createSequence();
			// Letter i waits i × 3.5 / 30 s; letter 3 starts after 0.35 s.
			startScreenTimeline.pushPause(i*(3.5f/30.0f));

			startScreenTimeline.beginParallel();	
			
			// 10000 yoyo repeats of 0.7 s each last about 1.9 hours.
			startScreenTimeline.push(Tween.to(comingSprite[i], SpriteTween.POSITION, 0.7f).target(comingSpriteXY[i][0], comingSpriteXY[i][1]+30).ease(Sine.INOUT).repeatYoyo(10000, 0.0f));
			
			startScreenTimeline.end();
			startScreenTimeline.start(tweenManagerComingSoon);
		}
		
		for(int i=0;i<soonSprite.length;i++){
			soonSprite[i].setPosition(soonSpriteXY[i][0],soonSpriteXY[i][1]);
			
			startScreenTimeline = Timeline.createSequence();
			startScreenTimeline.pushPause(i*(3.5f/30.0f));

			startScreenTimeline.beginParallel();		
			startScreenTimeline.push(Tween.to(soonSprite[i], SpriteTween.POSITION, 0.7f).target(soonSpriteXY[i][0], soonSpriteXY[i][1]+30).ease(Sine.INOUT).repeatYoyo(10000, 0.0f));
			startScreenTimeline.end();
			startScreenTimeline.start(tweenManagerComingSoon);
		}
	}
	
	/**
	 * Pins the HUD to the visible area. Settings and store sit 5 above the view's bottom, the
	 * more-apps button 170 above it, and the life bar 5 below the view's top. Example: camera y
	 * 960 with a 1920-tall viewport puts settings at y 5.
	 */
	private void setMovingButtonCoordinates(){
		settingXY[0] = 10;
		settingXY[1] = (int)(camera.position.y - camera.viewportHeight/2+5);

		storeXY[0] = 190;
		storeXY[1] = (int)(camera.position.y - camera.viewportHeight/2+5);
		
		moreAppsXY[0] = 10;
		moreAppsXY[1] = (int)(camera.position.y - camera.viewportHeight/2+170);
		
		lifeBarSpriteXY[0] = 10;
		lifeBarSpriteXY[1] = (int)(camera.position.y + camera.viewportHeight/2 - lifeBarSprite.getHeight()-5);
		
		settingSprite.setPosition(settingXY[0],settingXY[1]);
		moreAppsSprite.setPosition(moreAppsXY[0],moreAppsXY[1]);
		storeSprite.setPosition(storeXY[0],storeXY[1]);
		lifeBarSprite.setPosition(lifeBarSpriteXY[0],lifeBarSpriteXY[1]);
	}
	
	/**
	 * Builds a 1×1 solid-colour texture that callers stretch over any rectangle.
	 */
	private Texture createSinglePixelTexture(float r, float g, float b, float a) {
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pm.setColor(r, g, b, a);
        pm.fill();
        // The arguments are no mipmaps, disposePixmap false and managed true, so the texture keeps
        // its pixmap and can be rebuilt after a GL context loss.
        PixmapTextureData pixmapTextureData = new PixmapTextureData(pm, Pixmap.Format.RGBA8888, false, false, true);
        Texture texture = new Texture(pixmapTextureData);
        // Nearest filtering keeps the stretched pixel a flat colour with no blending at the edges.
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        
        return texture;
	}
	
	
	/**
	 * Number images are named level followed by the one-based global level. Example: ten children
	 * per parent, parent 1 and i 0 give level11.
	 */
	private void setBalloonNumberSprite(){
		for(int i=0;i<levelBalloonNumberSprite.length;i++){
			levelBalloonNumberSprite[i] = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("level" + (game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL*parentLevelIdx + i+1))));
		}
	}
	
	
	/**
	 * Loads the level pop-up atlas and the shared board, creates the parent boards, names,
	 * balloons, locks and loading frame, and sets fixed tilts. Runs once per instance, guarded by
	 * levelSelectionPopUpTextures.
	 */
	private void setupGameTextureForLevelPopUp(){

		startscreenlevelPopUpAtlas = new TextureAtlas("data/startscreenlevelpopup.pack");
		setupGameTextureForCommonBoard();
		for(int i=0;i<levelHomeNameSprite.length;i++){
			// Index 13 uses a different region, parentlevel14_noring, instead of the map image.
			if(i==13){
				levelHomeInSelectionBoardSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("parentlevel" +(14+"_noring"))));
			}else{
				levelHomeInSelectionBoardSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("parentlevel" +(i+1))));
			}
			levelHomeNameSprite[i] = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("levelhomename" +(i+1))));
		}
		
		for(int i=0;i<levelBalloonSprite.length;i++){
			levelBalloonSprite[i] = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("levelballoon")));
			levelBalloonChildLockSprite[i] = new Sprite(new TextureRegion(game.startScreenAtlas.findRegion("lock")));
		}
		// Balloons 2 to 6 tilt 30 degrees. Locks 3 to 6 tilt 21 degrees one way and locks 0, 2, 7,
		// 8 and 9 tilt the other way; lock 1 stays upright.
		levelBalloonSprite[2].rotate(30);
		levelBalloonSprite[3].rotate(30);
		levelBalloonSprite[4].rotate(30);
		levelBalloonSprite[5].rotate(30);
		levelBalloonSprite[6].rotate(30);
		
		levelBalloonChildLockSprite[3].rotate(21);
		levelBalloonChildLockSprite[4].rotate(21);
		levelBalloonChildLockSprite[5].rotate(21);
		levelBalloonChildLockSprite[6].rotate(21);
		levelBalloonChildLockSprite[2].rotate(-21);
		levelBalloonChildLockSprite[0].rotate(-21);
		levelBalloonChildLockSprite[7].rotate(-21);
		levelBalloonChildLockSprite[8].rotate(-21);
		levelBalloonChildLockSprite[9].rotate(-21);

		loadingSprite = new Sprite(new TextureRegion(startscreenlevelPopUpAtlas.findRegion("loading")));
		
		setBalloonNumberSprite();
		
		this.levelSelectionPopUpTextures = true;
	}

    private void setupGameTextureLevelPopUpCoordinates() {
        // The rewarded-video row is positioned first, since the pop-up shows it together with the
        // balloons.
        setupGameTextureRewardedVideoCoordinates();

        //balloon 0
        levelBalloonCoordinates[0][0] = (int) (camera.position.x - popUpSprite.getRegionWidth() / 2 + (int) levelBalloonSprite[0].getWidth() - 30);
        levelBalloonCoordinates[0][1] = (int) (camera.position.y + popUpSprite.getRegionHeight() / 2 - (int) levelBalloonSprite[0].getHeight() - 130);
        //balloon 1
        levelBalloonCoordinates[1][0] = (int) (camera.position.x - (int) levelBalloonSprite[1].getWidth() / 2);
        levelBalloonCoordinates[1][1] = (int) (camera.position.y + popUpSprite.getRegionHeight() / 2 - (int) levelBalloonSprite[1].getHeight() - 130);
        //balloon 2
        levelBalloonCoordinates[2][0] = (int) (camera.position.x + popUpSprite.getRegionWidth() / 2 - (int) levelBalloonSprite[2].getWidth() - (int) levelBalloonSprite[2].getWidth() / 2 - 30);
        levelBalloonCoordinates[2][1] = (int) (camera.position.y + popUpSprite.getRegionHeight() / 2 - (int) levelBalloonSprite[2].getHeight() - 130);
        //balloon 3
        levelBalloonCoordinates[3][0] = (int) (camera.position.x + popUpSprite.getRegionWidth() / 2 - (int) levelBalloonSprite[3].getWidth() - (int) levelBalloonSprite[3].getWidth() / 2 - 100);
        levelBalloonCoordinates[3][1] = (int) (camera.position.y + 50);
        //balloon 4
        levelBalloonCoordinates[4][0] = (int) (camera.position.x + popUpSprite.getRegionWidth() / 2 - (int) levelBalloonSprite[4].getWidth() - (int) levelBalloonSprite[4].getWidth() / 2 - 100);
        levelBalloonCoordinates[4][1] = (int) (camera.position.y - 50 - (int) levelBalloonSprite[4].getHeight());
        //balloon 5
        levelBalloonCoordinates[5][0] = (int) (camera.position.x + popUpSprite.getRegionWidth() / 2 - (int) levelBalloonSprite[5].getWidth() - (int) levelBalloonSprite[5].getWidth() / 2 - 30);
        // The bottom-row y is the board's bottom plus one and a half balloon heights, less 130.
        levelBalloonCoordinates[5][1] = (int) (camera.position.y - popUpSprite.getRegionHeight() / 2 + (int) levelBalloonSprite[5].getHeight() + (int) levelBalloonSprite[5].getHeight() / 2 - 130);
        //balloon 6
        levelBalloonCoordinates[6][0] = (int) (camera.position.x - (int) levelBalloonSprite[6].getWidth() / 2);
        levelBalloonCoordinates[6][1] = (int) (camera.position.y - popUpSprite.getRegionHeight() / 2 + (int) levelBalloonSprite[6].getHeight() + (int) levelBalloonSprite[6].getHeight() / 2 - 130);
        //balloon 7
        levelBalloonCoordinates[7][0] = (int) (camera.position.x - popUpSprite.getRegionWidth() / 2 + (int) levelBalloonSprite[7].getWidth() - 30);
        levelBalloonCoordinates[7][1] = (int) (camera.position.y - popUpSprite.getRegionHeight() / 2 + (int) levelBalloonSprite[7].getHeight() + (int) levelBalloonSprite[7].getHeight() / 2 - 130);
        //balloon 8
        levelBalloonCoordinates[8][0] = (int) (camera.position.x - popUpSprite.getRegionWidth() / 2 + (int) levelBalloonSprite[8].getWidth() - (int) levelBalloonSprite[8].getWidth() / 2 + 100);
        levelBalloonCoordinates[8][1] = (int) (camera.position.y - 50 - (int) levelBalloonSprite[8].getHeight());
        //balloon 9
        levelBalloonCoordinates[9][0] = (int) (camera.position.x - popUpSprite.getRegionWidth() / 2 + (int) levelBalloonSprite[9].getWidth() - (int) levelBalloonSprite[9].getWidth() / 2 + 100);
        levelBalloonCoordinates[9][1] = (int) (camera.position.y + 50);

    }

    private void setupGameTextureRewardedVideoCoordinates() {
        rewardedVideoIconSpriteXY[0] = camera.position.x - game.rewardedVideoIconSprite.getRegionWidth() / 2;
        // The icon is centred vertically between the bottom of the view and the bottom of the
        // board. Example: camera y 960, screen height 1920 and a 1200-tall board give a midpoint
        // of 180, minus half the icon's height.
        rewardedVideoIconSpriteXY[1] = (camera.position.y - game.SCREEN_HEIGHT / 2) +
                ((camera.position.y - popUpSprite.getHeight() / 2) -
                        (camera.position.y - game.SCREEN_HEIGHT / 2)) / 2 -
                game.rewardedVideoIconSprite.getRegionHeight() / 2;
        // The instruction sits 50 left of the icon, centred on it vertically.
        rewardedVideoInstructionSpriteXY[0] = rewardedVideoIconSpriteXY[0] - game.rewardedVideoInstructionSprite.getWidth() - 50;
        rewardedVideoInstructionSpriteXY[1] = rewardedVideoIconSpriteXY[1] + game.rewardedVideoIconSprite.getHeight() / 2 - game.rewardedVideoInstructionSprite.getHeight() / 2;
        // The gems picture starts one gems-width plus 81 right of the icon's x, 10 above its
        // bottom.
        rewardedVideoGemsSpriteXY[0] = rewardedVideoIconSpriteXY[0] + game.rewardedVideoGemsSprite.getWidth() + 81;
        rewardedVideoGemsSpriteXY[1] = rewardedVideoIconSpriteXY[1] + 10;
    }

    /**
     * Loads the settings atlas once and creates the labels and buttons; the toggle sprites come
     * from setSettingButtonToggleState() for the current flags.
     */
    private void setupGameTextureForSettingPopUp() {
        setupGameTextureForCommonBoard();
        startscreensettingpopupatlas = new TextureAtlas("data/startscreensettingpopupatlas.pack");
        settingHeadingSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("setting")));
        notificationSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("notificationsetting")));
        musicSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("musicsetting")));
        soundSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("soundsetting")));
        okSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("ok")));
        privacySprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("privacysetting")));
        settingPopUpTextures = true;

        setSettingButtonToggleState();
    }

    private void setupGameTextureForLifeScreen() {
        // Sprites are created only once. Later calls reuse them and give the heart the full or
        // broken region for the current lifeCount.
        if (lifeScreenSprite == null) {
            lifeScreenSprite = new Sprite(game.storescreenatlas.findRegion("storeboard"));
            lifeScreenHeadingSprite = new Sprite(game.storescreenatlas.findRegion("lifeboardheading"));
            lifeScreenCloseSprite = new Sprite(game.storescreenatlas.findRegion("close"));
            lifeScreenHeartSprite = new Sprite(game.storescreenatlas.findRegion("heartbreak"));
            lifeScreenTimeBarSprite = new Sprite(game.storescreenatlas.findRegion("lifescreentimebar"));
            lifeScreenWatchaVideoSprite = new Sprite(game.storescreenatlas.findRegion("lifewatchavideo"));
            lifeScreenBuyLifeSprite = new Sprite(game.storescreenatlas.findRegion("lifebuy"));
            lifeScreenHeartTweenSprite = new Sprite(game.storescreenatlas.findRegion("lifescreenhearttween"));

            lifeScreenMessageSprite[0] = new Sprite(game.storescreenatlas.findRegion("lifescreenfirstmessage"));
            lifeScreenMessageSprite[1] = new Sprite(game.storescreenatlas.findRegion("lifescreensecondmessage"));
            lifeScreenMessageSprite[2] = new Sprite(game.storescreenatlas.findRegion("lifescreenthirdmessage"));

            if (game.lifeCount == game.maxLife)
                lifeScreenHeartSprite = new Sprite(game.storescreenatlas.findRegion("heartfull"));
            else
                lifeScreenHeartSprite = new Sprite(game.storescreenatlas.findRegion("heartbreak"));
        } else if (game.lifeCount == game.maxLife)
            lifeScreenHeartSprite.setRegion(new TextureRegion(game.storescreenatlas.findRegion("heartfull")));
        else
            lifeScreenHeartSprite.setRegion(new TextureRegion(game.storescreenatlas.findRegion("heartbreak")));
    }
    private void calcCoordinatesForLifeScreen() {
        lifeScreenSpriteXY[0] = camera.position.x - lifeScreenSprite.getWidth() / 2;
        // The board's y is 270 below the bottom of a 0.7142-scaled board centred on the camera.
        lifeScreenSpriteXY[1] = (camera.position.y - lifeScreenSprite.getHeight() / 2 * 0.7142f - 270);
        // boardBottomY is the bottom edge of a 0.7142-scaled board centred on the camera. The
        // heading and close button are placed down from its top, at boardBottomY + height * 0.7142.
        float boardBottomY = camera.position.y - lifeScreenSprite.getHeight() / 2 * 0.7142f;

        lifeScreenHeadingSpriteXY[0] = camera.position.x - lifeScreenHeadingSprite.getWidth() / 2;
        lifeScreenHeadingSpriteXY[1] = boardBottomY + lifeScreenSprite.getHeight() * 0.7142f - lifeScreenHeadingSprite.getHeight() * 0.7142f / 2 - 50;

        lifeScreenCloseSpriteXY[0] = lifeScreenSpriteXY[0] + lifeScreenSprite.getWidth() - lifeScreenCloseSprite.getRegionWidth() / 2 - 20;
        lifeScreenCloseSpriteXY[1] = boardBottomY + lifeScreenSprite.getHeight() * 0.7142f - lifeScreenCloseSprite.getHeight() * 0.7142f / 2 - 60;

        // The big heart sits 61 left of centre, with its bottom on the camera's y.
        lifeScreenHeartSpriteXY[0] = camera.position.x - lifeScreenHeartSprite.getWidth() - 61;
        lifeScreenHeartSpriteXY[1] = camera.position.y;

        // The time bar starts 21 right of centre and 30 above the heart's bottom, which is also
        // where the flying heart ends.
        lifeScreenTimeBarSpriteXY[0] = camera.position.x + 21;
        lifeScreenTimeBarSpriteXY[1] = lifeScreenHeartSpriteXY[1] + 30;

        lifeScreenMessageSpriteXY[0][0] = camera.position.x - lifeScreenMessageSprite[0].getWidth() / 2;
        lifeScreenMessageSpriteXY[0][1] = lifeScreenHeadingSpriteXY[1] - 50 - lifeScreenMessageSprite[0].getHeight();

        lifeScreenMessageSpriteXY[1][0] = camera.position.x - lifeScreenMessageSprite[1].getWidth() / 2;
        // The second message and both buttons stack upward from the board's y: the message at
        // +300, the watch-video button 160 above that, and the buy button 42 above the watch
        // button's top.
        lifeScreenMessageSpriteXY[1][1] = lifeScreenSpriteXY[1] + 300;

        lifeScreenMessageSpriteXY[2][0] = lifeScreenTimeBarSpriteXY[0];
        lifeScreenMessageSpriteXY[2][1] = lifeScreenTimeBarSpriteXY[1] + lifeScreenTimeBarSprite.getHeight() + 30;

        lifeScreenWatchaVideoSpriteXY[0] = camera.position.x - lifeScreenWatchaVideoSprite.getWidth() / 2;
        lifeScreenWatchaVideoSpriteXY[1] = lifeScreenMessageSpriteXY[1][1] + 160;

        lifeScreenBuyLifeSpriteXY[0] = camera.position.x - lifeScreenBuyLifeSprite.getWidth() / 2;
        lifeScreenBuyLifeSpriteXY[1] = lifeScreenWatchaVideoSpriteXY[1] + lifeScreenWatchaVideoSprite.getHeight() + 42;
    }

    /**
     * lifeScreenHeartTweenSprite is not placed here; showTweenForAddingLife() positions it when a
     * flight starts.
     */
    private void setPositionForLifeScreenButtons() {
        lifeScreenSprite.setPosition(lifeScreenSpriteXY[0], lifeScreenSpriteXY[1]);
        lifeScreenHeadingSprite.setPosition(lifeScreenHeadingSpriteXY[0], lifeScreenHeadingSpriteXY[1]);
        lifeScreenCloseSprite.setPosition(lifeScreenCloseSpriteXY[0], lifeScreenCloseSpriteXY[1]);
        lifeScreenHeartSprite.setPosition(lifeScreenHeartSpriteXY[0], lifeScreenHeartSpriteXY[1]);
        lifeScreenBuyLifeSprite.setPosition(lifeScreenBuyLifeSpriteXY[0], lifeScreenBuyLifeSpriteXY[1]);
        lifeScreenWatchaVideoSprite.setPosition(lifeScreenWatchaVideoSpriteXY[0], lifeScreenWatchaVideoSpriteXY[1]);
        lifeScreenTimeBarSprite.setPosition(lifeScreenTimeBarSpriteXY[0], lifeScreenTimeBarSpriteXY[1]);
        for (int i = 0; i < 3; i++)
            lifeScreenMessageSprite[i].setPosition(lifeScreenMessageSpriteXY[i][0], lifeScreenMessageSpriteXY[i][1]);
    }

    /**
     * Opens the life pop-up. Items start slightly small and grow to full size together over 0.41 s
     * with Back.OUT, while the board grows from 0.69 to 0.7142 of its height.
     */
    private void setTimeLineTweenSequenceForLifeScreenCome() {
        //scale the buttons
        lifeScreenSprite.setScale(1f, 0.69f);// making from smaller to 0.714 of actual board.
        lifeScreenHeadingSprite.setScale(0.97f);
        lifeScreenTimeBarSprite.setScale(0.9f);
        lifeScreenWatchaVideoSprite.setScale(0.9f);
        lifeScreenBuyLifeSprite.setScale(0.9f);
        lifeScreenMessageSprite[0].setScale(0.9f);
        lifeScreenMessageSprite[1].setScale(0.9f);
        lifeScreenMessageSprite[2].setScale(0.9f);
        lifeScreenHeartSprite.setScale(0.9f);
        //scale the buttons

        // tween type 4 scales the sprite
        Tween tween = Tween.to(lifeScreenHeartSprite, SpriteTween.SCALE, 0.63f)
                .target(1f, 1f)
                .ease(Bounce.OUT)
                .setCallbackTriggers(TweenCallback.COMPLETE);
        // The big heart's bounce to full size repeats forever with 0.3 s between runs, on the same
        // manager as the opening.
        tween.repeat(-1, 0.3f).start(tweenManagerLifeScreen);


        Timeline timeline = Timeline.createSequence().beginParallel();//begin to start all tweens simultaneously
        timeline.push(Tween.to(lifeScreenSprite, SpriteTween.SCALE, 0.41f).target(1, 0.7142f).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenCloseSprite, SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenHeadingSprite, SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenHeartSprite, SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenTimeBarSprite, SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenWatchaVideoSprite, SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenBuyLifeSprite, SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenMessageSprite[0], SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenMessageSprite[1], SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenMessageSprite[2], SpriteTween.SCALE, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.setCallback(callbackLifeScreenCome);
        timeline.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.end().start(tweenManagerLifeScreen);
    }

	/**
	 * Closes the life pop-up. Items shrink slightly with Back.IN over 0.41 s; the pop-up
	 * disappears when callbackLifeScreenGo clears lifeBarSelected.
	 */
	private void setTimeLineTweenSequenceForLifeScreenGo(){
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		// tween type 4 scales x and y
		Tween popUpSpriteTween = Tween.to(lifeScreenSprite, SpriteTween.SCALE, .41f);
		popUpSpriteTween.target(1, 0.68f);
		popUpSpriteTween.ease(Back.IN);
		timeline.push(popUpSpriteTween);

		Tween closeSpriteTween = Tween.to(lifeScreenCloseSprite, SpriteTween.SCALE, .41f);
		closeSpriteTween.target(1, 0.68f);
		closeSpriteTween.ease(Back.IN);
		timeline.push(closeSpriteTween);

		Tween headingSpriteTween = Tween.to(lifeScreenHeadingSprite, SpriteTween.SCALE, .41f);
		headingSpriteTween.target(.96f, .96f);
		headingSpriteTween.ease(Back.IN);
		timeline.push(headingSpriteTween);

		Tween heartSpriteTween = Tween.to(lifeScreenHeartSprite, SpriteTween.SCALE, .41f);
		heartSpriteTween.target(.95f, .95f);
		heartSpriteTween.ease(Back.IN);
		timeline.push(heartSpriteTween);

		Tween timeBarSpriteTween = Tween.to(lifeScreenTimeBarSprite, SpriteTween.SCALE, .41f);
		timeBarSpriteTween.target(.95f, .95f);
		timeBarSpriteTween.ease(Back.IN);
		timeline.push(timeBarSpriteTween);

		Tween watchaVideoSpriteTween = Tween.to(lifeScreenWatchaVideoSprite, SpriteTween.SCALE, .41f);
		watchaVideoSpriteTween.target(.96f, .96f);
		watchaVideoSpriteTween.ease(Back.IN);
		timeline.push(watchaVideoSpriteTween);

		Tween lifeScreenBuyLifeSpriteTween = Tween.to(lifeScreenBuyLifeSprite, SpriteTween.SCALE, .41f);
		lifeScreenBuyLifeSpriteTween.target(.96f, .96f);
		lifeScreenBuyLifeSpriteTween.ease(Back.IN);
		timeline.push(lifeScreenBuyLifeSpriteTween);


		Tween lifeScreenMessageSprite1Tween = Tween.to(lifeScreenMessageSprite[0], SpriteTween.SCALE, .41f);
		lifeScreenMessageSprite1Tween.target(.96f, .96f);
		lifeScreenMessageSprite1Tween.ease(Back.IN);
		timeline.push(lifeScreenMessageSprite1Tween);

		Tween lifeScreenMessageSprite2Tween = Tween.to(lifeScreenMessageSprite[1], SpriteTween.SCALE, .41f);
		lifeScreenMessageSprite2Tween.target(.96f, .96f);
		lifeScreenMessageSprite2Tween.ease(Back.IN);
		timeline.push(lifeScreenMessageSprite2Tween);

		Tween lifeScreenMessageSprite3Tween = Tween.to(lifeScreenMessageSprite[2], SpriteTween.SCALE, .41f);
		lifeScreenMessageSprite3Tween.target(.96f, .96f);
		lifeScreenMessageSprite3Tween.ease(Back.IN);
		timeline.push(lifeScreenMessageSprite3Tween);

		timeline.setCallback(callbackLifeScreenGo);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.end();
		timeline.start(tweenManagerLifeScreen);
	}

	/**
	 * Opens the life pop-up. It snapshots the life count, bounces the life-bar button, builds and
	 * places the sprites, starts the button shake and then the grow-in.
	 */
	private void showLifePopUp(){
		flingDistance = 0;
		lifeBarSelected = true;
		actionResolver.sendToGoogleAnalytics("Start" +  " - " + game.lifeBarClickAnalytics);
		actionResolver.sendToFireBaseAnalytics(game.startscreen,"Start" +  " - " + game.lifeBarClickAnalytics);
		lifeCountWhenStartedLifePopUp = game.lifeCount;
		lifeBarSprite.setScale(0.81f);
		Tween lifeBarSpriteToBarTween = Tween.to(lifeBarSprite, SpriteTween.SCALE, .5f);
		lifeBarSpriteToBarTween.target(1 , 1);
		lifeBarSpriteToBarTween.ease(Bounce.OUT);
		lifeBarSpriteToBarTween.start(tweenManagerForLifeBar);

		setupGameTextureForLifeScreen();
		calcCoordinatesForLifeScreen();
		setPositionForLifeScreenButtons();
		// The shake kills tweenManagerLifeScreen before it adds its own tweens, so it must run
		// before setTimeLineTweenSequenceForLifeScreenCome(), or the kill would remove the
		// grow-in.
		shakeLifeScreenButtons();
		setTimeLineTweenSequenceForLifeScreenCome();
	}
	/**
	 * Sets the watch-video and buy buttons breathing between 0.98 and 1.02, starting 0.5 s and 1.0
	 * s after opening, so they pulse out of step.
	 */
	private void shakeLifeScreenButtons(){
		killTweenManagers(tweenManagerLifeScreen);
		lifeScreenWatchaVideoSprite.setScale(0.98f, 0.98f);
		lifeScreenBuyLifeSprite.setScale(0.98f, 0.98f);
		Timeline timeline = Timeline.createSequence();
		timeline.pushPause(0.5f);
		timeline.beginParallel();
		Tween shakeTweenWatchaVideoSprite = Tween.to(lifeScreenWatchaVideoSprite, SpriteTween.SCALE, .7f);
		shakeTweenWatchaVideoSprite.target(1.02f, 1.02f);
		shakeTweenWatchaVideoSprite.ease(Sine.INOUT);
		// Each timeline holds two parallel scale tweens on the same sprite, one sine and one
		// elastic; both write the sprite's scale on every update.
		shakeTweenWatchaVideoSprite.repeatYoyo(10000,0);
		timeline.push(shakeTweenWatchaVideoSprite);

		shakeTweenWatchaVideoSprite = Tween.to(lifeScreenWatchaVideoSprite, SpriteTween.SCALE, .7f);
		shakeTweenWatchaVideoSprite.target(1.02f, 1.02f);
		Elastic easeOutElastic = TweenEquations.easeOutElastic;
		easeOutElastic.a(0.5f);
		easeOutElastic.p(0.7f);
		shakeTweenWatchaVideoSprite.ease(easeOutElastic);
		shakeTweenWatchaVideoSprite.repeatYoyo(10000,0);
		timeline.push(shakeTweenWatchaVideoSprite);
		timeline.end();
		timeline.start(tweenManagerLifeScreen);

		Timeline buyLifeTimeline = Timeline.createSequence();
		buyLifeTimeline.pushPause(1.0f);
		buyLifeTimeline.beginParallel();
		Tween shakeTweenBuyLifeSprite = Tween.to(lifeScreenBuyLifeSprite, SpriteTween.SCALE, .7f);
		shakeTweenBuyLifeSprite.target(1.02f, 1.02f);
		shakeTweenBuyLifeSprite.ease(Sine.INOUT);
		shakeTweenBuyLifeSprite.repeatYoyo(10000,0);
		buyLifeTimeline.push(shakeTweenBuyLifeSprite);

		shakeTweenBuyLifeSprite = Tween.to(lifeScreenBuyLifeSprite, SpriteTween.SCALE, .7f);
		shakeTweenBuyLifeSprite.target(1.02f, 1.02f);
		TweenEquations.easeOutElastic.a(0.5f);
		TweenEquations.easeOutElastic.p(0.7f);
		shakeTweenBuyLifeSprite.ease(TweenEquations.easeOutElastic);
		shakeTweenBuyLifeSprite.repeatYoyo(10000,0);
		buyLifeTimeline.push(shakeTweenBuyLifeSprite);
		buyLifeTimeline.end();
		buyLifeTimeline.start(tweenManagerLifeScreen);
	}

	/**
	 * Creates new toggle sprites rather than swapping images, so any tween still aimed at the old
	 * sprites no longer affects what is drawn.
	 */
	private void setSettingButtonToggleState(){
		if(musicToggle){
			musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));

		}else{
			musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));

		}
		if(soundToggle){
			soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));

		}else{
			soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
	
		}
		if(notificationToggle){
			notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
			
		}else{
			notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
			
		}
	}	

	/**
	 * The board and close sprites are shared by the level and settings pop-ups and created only
	 * once, guarded by the atlas being null.
	 */
	private void setupGameTextureForCommonBoard(){
		if(startScreenCommonPopUpboardAtlas == null){
			startScreenCommonPopUpboardAtlas = new TextureAtlas("data/startscreencommonpopupboard.pack");
			popUpSprite = new Sprite(startScreenCommonPopUpboardAtlas.findRegion("popupboard"));
			closeSprite = new Sprite(startScreenCommonPopUpboardAtlas.findRegion("close"));
		}
		
	}
	
	/**
	 * Writes all three toggles together and flushes, so the settings persist even if the app exits
	 * right after.
	 */
	private void saveSettingState(){
		prefs.putBoolean("musicToggle", musicToggle);
		prefs.putBoolean("soundToggle", soundToggle);
		prefs.putBoolean("notificationToggle", notificationToggle);
		prefs.flush();
	}
	
	/**
	 * getBoolean defaults to false, but setDefaultForFreshOpening() stores all three as true on
	 * the first launch.
	 */
	public void getSettingState(){
		musicToggle  = prefs.getBoolean("musicToggle");
		soundToggle  = prefs.getBoolean("soundToggle");
		notificationToggle  = prefs.getBoolean("notificationToggle");
	}
	
	/**
	 * clickSound is created in create(), so this must not run before it.
	 */
	private void playClickSound(){
		if(soundToggle){
			clickSound.play();
		}
	}

	/**
	 * The remaining input and gesture callbacks return false, so the multiplexer and the gesture
	 * detector pass those events on without acting on them.
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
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

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer,
			Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}
	
	/**
	 * A fixed count. The sale-tab tap sizes the sale arrays from it, and the store shows the
	 * sale-over banner only when it returns 0.
	 */
	private int getSaleItemCount(){
		return 1;
	}


	@Override
	public void pinchStop() {

	}

}//END of StartScreen Class
