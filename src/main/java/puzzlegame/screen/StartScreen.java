package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import puzzle.brain.games.ActionResolver;

public class StartScreen extends Screen implements InputProcessor,
		GestureDetector.GestureListener {
	public String KEY_RESTART_GAME_1_SCREEN;
	public String SPLASH_SCREEN;
	public String GAME_SCREEN;
	public String START_SCREEN;
	public String SHOP_SCREEN;
	public String KEY_GAME_START_STATUS;
	public String FRESH;
	public String RESTART;
	public String RESUME;
	private String KEYSTATE;
	private TextureRegion[] BACKGROUND;
	private TextureAtlas startScreenCommonPopUpboardAtlas, startscreensettingpopupatlas, ratingscreenatlas,
			startscreenlevelPopUpAtlas;

	private GlyphLayout layout;
	private OrthographicCamera camera;
	private Sound clickSound;

	private Sprite swingSprite, popUpSprite, closeStoreBoardSprite, storeSprite, moreAppsSprite, okSprite,
	setting, swingRotateSprite, bigSaleSprite, storeBoardSprite, storeBoardHeadingSprite,
	settingSprite,notificationSetting,soundSetting,musicSetting,
	notificationToggleSprite,soundToggleSprite,musicToggleSprite,
	ratingBoardSprite,lifeBarSprite,privacySprite,closeSprite,loadingSprite;

	private Sprite[] gemStoreGemSprite, gemStoreBuySprite, comboStoreBuySprite,
	saleStoreBuySprite, startScreenBalloonSprite, levelBalloonSprite,levelBalloonNumberSprite,levelHomeNameSprite, 
	levelHomeInSelectionBoardSprite,levelBalloonChildLockSprite, comingSprite, soonSprite;

	private Sprite[][] comboStoreItemSprite,comboStoreItemCountSprite;

	private Sprite [] parentLockSprite,  levelHomeSprite;

	/**
	 * Holds exactly three message sprites; code indexing it must stay within 0 to 2.
	 */
	private Sprite [] lifeScreenMessageSprite= new Sprite[3];
	private Sprite lifeScreenSprite,lifeScreenHeartSprite, lifeScreenHeartTweenSprite,lifeScreenTimeBarSprite,lifeScreenHeadingSprite,
	lifeScreenWatchaVideoSprite, lifeScreenBuyLifeSprite,lifeScreenCloseSprite;

	private BitmapFont fontArial1,fontArial2,fontArial3,fontArial4,fontArial5;

	private float loadingLength, iconY, tempLoadingLength,gapY,musicToggleButtonX,musicToggleButtonY,soundToggleButtonX
	,soundToggleButtonY,notificationToggleButtonX,notificationToggleButtonY,privacyButtonX,privacyButtonY,flingDistance;

	private long startTime, delta;
	private boolean startGame,rewardedVideoYesPressed,
	showLoading,levelSelectionPopUpTextures,settingPopUpTextures,
	dragHappening,currentLevelIconAnimationTweenSetupDone,currentLevelBalloonTweenSetupDone,levelHomeSelected,
	musicToggle,soundToggle,rewardGemNotificationShown;
	private int [] swingXY, swingRotateXY, settingXY, moreAppsXY, storeXY,lifeBarSpriteXY;
	private int [][] startScreenBalloonXY,levelHomeXY,levelBalloonCoordinates, lockXY;
	private float [] rewardGemsNotificationSpriteXY,rewardGemsNotificationYesSpriteXY,
	rewardGemsNotificationNoSpriteXY,rewardedVideoIconSpriteXY,rewardedVideoInstructionSpriteXY,rewardedVideoGemsSpriteXY
	,okXY,settingHeadingXY,closeStoreBoardSpriteXY,storeBoardSpriteXY,storeBoardHeadingSpriteXY,ratingBoardSpriteXY;

	private int parentLevelIdx;
	private int childLevelIdx;

	private float[][] barXY, buyXY,lifeScreenMessageSpriteXY,comingSpriteXY,soonSpriteXY;
	/**
	 * Each of these holds one x and one y, index 0 and 1.
	 */
	private float[] lifeScreenSpriteXY=new float [2],lifeScreenCloseSpriteXY=new float[2],lifeScreenHeadingSpriteXY=new float[2],
	lifeScreenHeartSpriteXY=new float [2],lifeScreenTimeBarSpriteXY=new float[2],lifeScreenWatchaVideoSpriteXY=new float[2]
	,lifeScreenBuyLifeSpriteXY=new float[2];

	
	private Vector2 dragOld,dragNew;
	/**
	 * Life count captured when the life pop-up opened, so a change while it is open can be
	 * detected.
	 */
	private int lifeCountWhenStartedLifePopUp; 
	private float[][] ratingButtonSpriteXY;
	private Sprite[] ratingButtonSprite;

	private float[][] storeButtonSpriteXY;
	private Sprite[] storeButtonSprite;

	private TweenManager tweenManagerSettingPopUpIcon,tweenManagerLifeScreen,tweenManagerLoading,tweenManagerRating,tweenManagerStore,
	tweenManagerLifeScreenAddLife,tweenManagerComingSoon,tweenManagerLevelPopUpBoard,tweenManagerForLevelBalloon,tweenManagerForCurrentLevelBalloon,
	tweenManagerForLifeBar,tweenManagerButton,tweenManagerSwing,tweenManagerBalloon,tweenManagerForSettingIcon,
	tweenManagerCurrentLevelIcon,
	tweenManagerRewardGemNotification, tweenManagerRewardedVideo;

	/**
	 * lifeScreenHeartTweenCompleted starts true so the first life screen can begin a heart tween;
	 * every other flag starts false until a callback or input sets it.
	 */
	private static boolean  canShowLevelBoardButton, lifeScreenHeartTweenCompleted = true, 
			addLifeNow, settingSelected, ratingSelected, canResetPopUpLevelClosedRelatedFlags, 
			canShowCurrentLevelBalloonAnimation, feedbackTweenDone, laterTweenDone, loadingTweenDone,
			tweenSetupForStoreScreenDone, tweenSetupForStoreScreenGemItemDone,
			tweenSetupForStoreScreenComboItemDone, tweenSetupForStoreScreenSaleItemDone,
			tweenSetupForRatingScreenDone,tweenRewardNotificationLeftDone,
			comboStoreSelected, gemStoreSelected, saleStoreSelected, storeSelected,
			lifeBarSelected, notificationToggle;
	
	/**
	 * These callbacks are static and write static flags, so their state is shared by every
	 * StartScreen instance and survives after a screen is replaced; render logic that polls the
	 * flags must reset them itself.
	 */
	private static TweenCallback callbackRewardNotificationLeft = new TweenCallback () {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			tweenRewardNotificationLeftDone = true;
		}}, 
			callbackLifeScreenHeartTween = new TweenCallback() {

		// Only COMPLETE sets the flags; other event types that the callback receives leave them
		// unchanged.
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE)
			{
				lifeScreenHeartTweenCompleted = true;
				// addLifeNow is raised only here, so a life is added only after the heart tween
				// has finished, never while it is still playing.
				addLifeNow = true;	// now add life after finishing tween. 
			}
		}},        
		


		callbackLevelBalloonDown = new TweenCallback() {
	
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
				{
					// Set only when the balloon-down tween completes, so the level pop-up state is
					// reset after the closing animation rather than during it.
					canResetPopUpLevelClosedRelatedFlags = true;
				}
			}
		},

		callbackLevelBalloon = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
				{
					// Gates the current-level balloon animation until the level balloon tween has
					// completed.
					canShowCurrentLevelBalloonAnimation = true;
				}
			}},
			
			

		callbackLevelPopUpEnd = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
				{
					// The level board button becomes usable only once the pop-up has finished
					// opening.
					canShowLevelBoardButton = true;
				}
			}},
			
			
		

		callbackSettingPopDownIconEnd = new TweenCallback() {

			// Unlike the callbacks above, this one does not check the event type, so any event
			// delivered to it clears the selection.
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				settingSelected = false;
			}},

			callbackRatingUpDone = new TweenCallback() {

				// Clearing both flags lets the next rating pop-up set up its tweens again from the
				// start.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
						ratingSelected = false;
						tweenSetupForRatingScreenDone = false;
				}},

			callbackStoreUpDone = new TweenCallback() {

				// Closing the store clears the store selection and its setup flag so the next
				// opening rebuilds its tweens; the per-section flags are cleared by their own
				// callbacks below.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
						storeSelected = false;
						tweenSetupForStoreScreenDone = false;
				}},

			callbackStoreGemItemUpDone = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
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

			callbackloadingTweenDone  = new TweenCallback() {

				// Any event delivered to this callback marks loading as done, not only COMPLETE.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					loadingTweenDone = true;
				}},

			callbackMoreAppPopUpIconEnd = new TweenCallback() {

				// The link opens once the icon animation has run, so the press animation is seen
				// before the app loses focus.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Gdx.net.openURI("https://play.google.com/store/apps/developer?id=SampleStudio");
				}},

			callbackRate5StarEnd = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
				}},

			callbackFeedBackEnd = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					feedbackTweenDone = true;
				}},

				callbackLaterEnd = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						laterTweenDone = true;
					}},

			callbackLifeScreenCome = new TweenCallback() {

				// Intentionally does nothing; it is attached so the tween has a callback but the
				// life screen arriving needs no state change.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
				}},

			callbackLifeScreenGo = new TweenCallback() {

				// Clearing lifeBarSelected after the leave tween keeps the life screen drawn until
				// it has moved fully off screen.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					lifeBarSelected = false;
				}};
			

	private Texture singlePixelTextureBlack, singlePixelTextureGreen, singlePixelTextureRed, singlePixelTextureWhite;
	
    private Preferences prefs;
    private ActionResolver actionResolver;
    
    /**
     * saleItemCount gives how many entries of the sale arrays below are used; they are expected to
     * have at least that many elements.
     */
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
     * Final, so both callbacks must be assigned in every constructor.
     */
    private final TweenCallback balloonCallback1;
    private final TweenCallback balloonCallback2;

}
