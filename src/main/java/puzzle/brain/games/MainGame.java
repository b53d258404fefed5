package puzzle.brain.games;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;

import puzzlegame.screen.Screen;
import puzzlegame.screen.ScreenManager;
import puzzlegame.screen.Splash;

/**
 * The libGDX application listener. It owns the sprite batch and the asset manager, holds the state the
 * screens share (atlases, sprites, sounds, preference keys, store tables, lives), starts on the Splash
 * screen and drives whichever screen ScreenManager holds.
 * <p>
 * The constructor runs on the Android UI thread before libGDX is set up, so nothing in it touches Gdx;
 * everything that needs libGDX happens in {@link #create()}.
 */
public class MainGame implements ApplicationListener {

	/** Name of the preferences file every screen uses. */
	public static final String PREFERENCES_NAME = "My_state";

	/** Virtual screen size; cameras and layouts use it whatever the device size. */
	public final int SCREEN_WIDTH = 1080;
	public final int SCREEN_HEIGHT = 1920;

	/** Height over width above which a device counts as tall and gets the _aspect2 art. */
	public static final float TALL_ASPECT_RATIO = 1.9f;

	public final ActionResolver actionResolver;

	/** Exactly one of the two is true after create(): aspect2 on tall devices, aspect1 otherwise. */
	public boolean aspect1;
	public boolean aspect2;

	public SpriteBatch batch;
	public AssetManager manager;

	// Filled by Splash once the assets are loaded.
	public TextureAtlas startScreenAtlas;
	public TextureAtlas storescreenatlas;
	public TextureAtlas gameScreenAtlas;

	public Texture BACKGROUND_BALL_POOL_TEMP;
	public Texture BACKGROUND_BALL_POOL_FINAL;

	public TextureRegion RED_BALL;
	public TextureRegion BLUE_BALL;
	public TextureRegion GREEN_BALL;
	public TextureRegion CELL;
	public TextureRegion CELL_ALL_PATH_TEXTURE;
	public TextureRegion GAME_OVER;
	public TextureRegion PROGRESS_BAR_GOALS;

	public Sprite splashLoadingSprite;
	public Sprite gameBoardSprite;
	public Sprite goalSprite;
	public Sprite scoreSprite;
	public Sprite levelSprite;
	public Sprite levelSpriteStatistics;
	public Sprite pauseSprite;
	public Sprite movesLeftFittingSprite;
	public Sprite timesLeftFittingSprite;
	public Sprite starSettledSprite;
	public Sprite gemSprite;
	public Sprite barBaseSpriteSquare;
	public Sprite barBaseSpriteRectangle;
	public Sprite barBaseSpritePlus;
	public Sprite barBaseSpriteCross;
	public Sprite barBaseSpriteToy;
	public Sprite goalLeftFittingSquareSprite;
	public Sprite goalLeftFittingRectangleSprite;
	public Sprite goalLeftFittingPlusSprite;
	public Sprite goalLeftFittingCrossSprite;
	public Sprite goalLeftFittingToySprite;
	public Sprite rewardedVideoIconSprite;
	public Sprite rewardedVideoInstructionSprite;
	public Sprite rewardedVideoGemsSprite;
	/** The three reward-notice sprites stay null until a screen first needs them and creates them. */
	public Sprite rewardGemsNotificationSprite;
	public Sprite rewardGemsNotificationYesSprite;
	public Sprite rewardGemsNotificationNoSprite;

	/** Three star slots each; Splash fills the elements. */
	public Sprite[] starSpriteDisabled;
	public Sprite[] starSpriteEnabled;

	public Sound clickSound;
	public Sound gameBoardSound;
	public Sound goalComingSound;
	public Sound starSettledSound;
	/**
	 * Effect sounds, filled by Splash: 0 smoke, 1 toy, 2 burst, 3 hammer, 4 fire, 5 magic, 6 glass break,
	 * 7 brick break.
	 */
	public Sound[] gameSound;

	// Preference keys. CHILD_LEVEL_LOCK, PARENT_LEVEL_LOCK and ATTEMPT_COUNT are prefixes completed by
	// the callers with a level number.
	public final String GEMS_COUNT = "GEMS_COUNT";
	public final String MOVE_COUNT = "MOVE_COUNT";
	/** Stored in seconds of extra time. */
	public final String TIME_COUNT = "TIME_COUNT";
	public final String HAMMER_COUNT = "HAMMER_COUNT";
	public final String ARROW_COUNT = "ARROW_COUNT";
	public final String MAGIC_WAND_COUNT = "MAGIC_WAND_COUNT";
	public final String STOP_SPAWN_COUNT = "STOP_SPAWN_COUNT";
	public final String DESTROY_50_PERC_COUNT = "DESTROY_50_PERC_COUNT";
	public final String CHILD_LEVEL_LOCK = "CHILD_LEVEL_LOCK";
	public final String PARENT_LEVEL_LOCK = "PARENT_LEVEL_LOCK";
	public final String NOT_FRESH_OPENING = "NOT_FRESH_OPENING";
	public final String CAN_SHOW_AD = "CAN_SHOW_AD";
	public final String ATTEMPT_COUNT = "ATTEMPT_COUNT";
	public final String GPGS_LB_SCORE = "GPGS_LB_SCORE";
	public final String GPGS_LB_FIRST_TIME_SUBMIT_DONE = "GPGS_LB_FIRST_TIME_SUBMIT_DONE";
	public final String LIFE_COUNT = "LIFE_COUNT";
	/** When the next life is due, in TimeUtils.millis() time; removed while lives are full. */
	public final String TIME_FOR_NEXT_LIFE = "TIME_FOR_NEXT_LIFE";

	public final int TOTAL_PARENT_LEVEL = 15;
	public final int TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL = 10;
	public final int TOTAL_CHILD_LEVEL = TOTAL_PARENT_LEVEL * TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL;

	/**
	 * Number of released map pages (one SCREEN_HEIGHT each, five worlds per page); worlds above them show
	 * "coming soon". 1 means worlds 1-5, levels 1-50.
	 */
	public int releaseSet = 1;
	/** How far the map scrolls above the released pages, room for the "coming soon" strip. */
	public int comingSoonHeight = 500;

	// Booster names. BallManager compares the first four by identity with its own literals, so they
	// must stay string literals spelled exactly so ("hammmer" included).
	public final String stringHammer = "hammmer";
	public final String stringArrow = "arrow";
	public final String stringMagicWand = "magicwand";
	public final String stringDestroy50Perc = "destroy50perc";
	public final String stringStopSpawn = "stopspawn";
	public final String stringTime = "time";
	public final String stringDestroy = "destroy";

	// Ball colours, as named in the level data and in BallManager.
	public final String red = "red";
	public final String violet = "violet";
	public final String green = "green";
	public final String pink = "pink";
	public final String orange = "orange";
	public final String any = "any";

	// Board models, as named in the level data and in CellManager.
	public final String model1 = "model1";
	public final String model2 = "model2";
	public final String model3 = "model3";
	public final String model4 = "model4";
	public final String model5 = "model5";
	public final String model6 = "model6";
	public final String model7 = "model7";
	public final String model8 = "model8";
	public final String model9 = "model9";
	public final String model10 = "model10";
	public final String model11 = "model11";
	public final String model12 = "model12";
	public final String model13 = "model13";
	public final String model14 = "model14";
	public final String model15 = "model15";
	public final String model16 = "model16";
	public final String model17 = "model17";
	public final String model18 = "model18";
	public final String model19 = "model19";
	public final String model20 = "model20";
	public final String model21 = "model21";
	public final String model22 = "model22";
	public final String model23 = "model23";
	public final String model24 = "model24";
	public final String model25 = "model25";
	public final String model26 = "model26";
	public final String model27 = "model27";
	public final String model28 = "model28";
	public final String model29 = "model29";
	public final String model30 = "model30";
	public final String model31 = "model31";
	public final String model32 = "model32";
	public final String model33 = "model33";

	// Store items; the SKUs are the ones AndroidLauncher buys and reconciles, in the same order.
	public final String[] SKU_GEM = { "coins_30", "coins_87", "coins_158", "coins_210", "coins_343", "coins_402",
			"coins_799", "coins_1100", "coins_2170" };
	public final String[] SKU_COMBO = { "combo_1", "combo_2", "combo_3", "combo_4", "combo_5" };
	public final String[] SKU_SALE = { "sale_1" };
	/** Gems credited for each entry of SKU_GEM. */
	public final int[] SKU_GEM_COUNT = { 30, 87, 158, 210, 343, 402, 799, 1100, 2170 };
	/** Suffix of each gem item's "gemsitemcount" atlas region. */
	public final String[] gemItemName = { "30", "87", "158", "210", "343", "402", "799", "1100", "2170" };
	/** For each sale item, its index into SKU_GEM_COUNT and gemItemName. */
	public final int[] saleGemPointer = { 0 };
	/** Displayed prices, first character dropped by the screens; taken from the ActionResolver in create(). */
	public String[] gemItemPrice;
	public String[] comboItemPrice;
	public String[] saleItemPrice;

	// Deals bought with gems: three offers per item, each array ordered like the offers.
	/**
	 * Gem price of each deal per item: row 0 time or moves (rewritten per level from the two arrays below),
	 * 1 hammer, 2 arrow, 3 magic wand, 4 stop spawn, 5 destroy 50%.
	 */
	public final int[][] spendGemsCount = {
			{ 20, 25, 35 },
			{ 20, 35, 50 },
			{ 20, 35, 50 },
			{ 20, 35, 50 },
			{ 20, 35, 50 },
			{ 20, 35, 50 } };
	public final int[] spendGemsForTimesCount = { 20, 25, 35 };
	public final int[] spendGemsForMovesCount = { 20, 40, 70 };
	/** Seconds of extra time credited per deal. */
	public final int[] buyTimesCount = { 100, 130, 200 };
	public final int[] buyMovesCount = { 10, 25, 50 };
	public final int[] buyHammerCount = { 1, 2, 3 };
	public final int[] buyArrowCount = { 1, 2, 3 };
	public final int[] buyMagicWandCount = { 1, 2, 3 };
	/** Also used for the destroy-50% deals. */
	public final int[] buyStopSpawnCount = { 1, 2, 3 };
	public int gemFor1Life = 20;

	// Analytics labels and screen names.
	public final String startscreen = "Puzzle Games - Start Screen";
	public final String gameScreen = "Puzzle Games - Game Screen";
	public final String gemClickAnalytics = "Puzzle Games - Gem Clicked";
	public final String comboClickAnalytics = "Puzzle Games - Combo Clicked";
	public final String saleClickAnalytics = "Puzzle Games - Sale Clicked";
	public final String storeClickAnalytics = "Puzzle Games - Store Clicked";
	public final String rateAnalytics = "Puzzle Games - Rate Clicked";
	public final String feedbackEmailAnalytics = "Puzzle Games - Feedback Clicked";
	public final String laterAnalytics = "Puzzle Games - Later Clicked";
	public final String lifeBarClickAnalytics = "Puzzle Games - Life Bar Clicked";

	/** Atlas region (start screen atlas) of the rewarded-video button. */
	public final String REWARDED_VIDEO_IMAGE_NAME = "rewardedvideoicon";

	/**
	 * Set from the ad callbacks on the Android UI thread, possibly before create(); the screens read them
	 * on the render thread.
	 */
	public volatile boolean rewardedVideoAdLoaded;
	/** Raised when a rewarded video was watched; the screen that shows the notice credits the gems and clears it. */
	public volatile boolean addRewardGemsNow;
	/** Gems the reward notice credits. */
	public volatile int REWARD_GEM_COUNT = 10;

	public final int maxLife = 5;
	/** One life comes back per interval while lives are below maxLife. */
	public static final long LIFE_REFILL_INTERVAL_MILLIS = 30L * 60L * 1000L;
	/** Current lives, kept up to date every frame; read {@link #getLifeCount()} for the stored value. */
	public int lifeCount = maxLife;

	public MainGame(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		manager = new AssetManager();

		gameSound = new Sound[8];
		starSpriteDisabled = new Sprite[3];
		starSpriteEnabled = new Sprite[3];

		aspect2 = actionResolver.getAspectRatio() > TALL_ASPECT_RATIO;
		aspect1 = !aspect2;

		gemItemPrice = actionResolver.getGemItemPrice();
		comboItemPrice = actionResolver.getComboItemPrice();
		saleItemPrice = actionResolver.getSaleItemPrice();

		lifeCount = getLifeCount();

		ScreenManager.setScreen(new Splash(actionResolver, "SPLASH_SCREEN", this));
	}

	/**
	 * Draws one frame of the current screen. The screen is read once, since screens switch to the next one
	 * from inside their own render; each screen begins and ends the batch itself.
	 */
	@Override
	public void render() {
		Screen screen = ScreenManager.getCurrentScreen();

		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Keeps lifeCount current: a life that came due is credited here.
		getLifeCount();

		if (screen != null) {
			screen.update();
			screen.render(batch);
		}
	}

	@Override
	public void resize(int width, int height) {
		Screen screen = ScreenManager.getCurrentScreen();
		if (screen != null) {
			screen.resize(width, height);
		}
	}

	@Override
	public void pause() {
		Screen screen = ScreenManager.getCurrentScreen();
		if (screen != null) {
			screen.pause();
		}
	}

	/** The screens' resume credits purchases made while the game was away. */
	@Override
	public void resume() {
		getLifeCount();
		Screen screen = ScreenManager.getCurrentScreen();
		if (screen != null) {
			screen.resume();
		}
	}

	/**
	 * Frees the batch, the asset manager (atlases and sounds) and the textures the screens left here. The
	 * current screen is not disposed: ScreenManager keeps it statically and disposes it when the next
	 * screen is set.
	 */
	@Override
	public void dispose() {
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		if (manager != null) {
			manager.dispose();
			manager = null;
		}
		disposeTexture(BACKGROUND_BALL_POOL_TEMP);
		disposeTexture(BACKGROUND_BALL_POOL_FINAL);
		if (gameBoardSprite != null) {
			disposeTexture(gameBoardSprite.getTexture());
		}
		if (splashLoadingSprite != null) {
			disposeTexture(splashLoadingSprite.getTexture());
		}
	}

	private static void disposeTexture(Texture texture) {
		if (texture != null) {
			texture.dispose();
		}
	}

	/** May be called from the Android UI thread. */
	public void setRewardedVideoAdLoaded(boolean loaded) {
		rewardedVideoAdLoaded = loaded;
	}

	/**
	 * Announces a watched rewarded video worth the given gems. The gems are not credited here: the screen
	 * showing the reward notice adds REWARD_GEM_COUNT once. May be called from the Android UI thread.
	 */
	public void addRewardGems(int gems) {
		REWARD_GEM_COUNT = gems;
		addRewardGemsNow = true;
	}

	private Preferences getPreferences() {
		return Gdx.app.getPreferences(PREFERENCES_NAME);
	}

	/**
	 * Returns the stored lives (maxLife on a fresh install) after crediting every life that came due since
	 * the last look, also for intervals that passed while the game was closed. Updates lifeCount.
	 */
	public int getLifeCount() {
		Preferences prefs = getPreferences();
		int lives = Math.max(0, Math.min(maxLife, prefs.getInteger(LIFE_COUNT, maxLife)));
		if (lives < maxLife) {
			long now = TimeUtils.millis();
			long due = prefs.getLong(TIME_FOR_NEXT_LIFE, 0L);
			if (due <= 0L) {
				// Below maxLife without a timer: start one now.
				prefs.putLong(TIME_FOR_NEXT_LIFE, now + LIFE_REFILL_INTERVAL_MILLIS);
				prefs.flush();
			} else if (now >= due) {
				long refills = (now - due) / LIFE_REFILL_INTERVAL_MILLIS + 1;
				lives = (int) Math.min(maxLife, lives + refills);
				prefs.putInteger(LIFE_COUNT, lives);
				if (lives < maxLife) {
					prefs.putLong(TIME_FOR_NEXT_LIFE, due + refills * LIFE_REFILL_INTERVAL_MILLIS);
				} else {
					prefs.remove(TIME_FOR_NEXT_LIFE);
				}
				prefs.flush();
			}
		}
		lifeCount = lives;
		return lives;
	}

	/**
	 * Stores the lives, clamped to 0..maxLife, and updates lifeCount. Full lives stop the refill timer; going
	 * below maxLife starts it unless it is already set (setTimeForNextLife may have set it just before).
	 */
	public void putLifeCount(int lives) {
		Preferences prefs = getPreferences();
		int clamped = Math.max(0, Math.min(maxLife, lives));
		if (clamped >= maxLife) {
			prefs.remove(TIME_FOR_NEXT_LIFE);
		} else if (prefs.getLong(TIME_FOR_NEXT_LIFE, 0L) <= 0L) {
			prefs.putLong(TIME_FOR_NEXT_LIFE, TimeUtils.millis() + LIFE_REFILL_INTERVAL_MILLIS);
		}
		prefs.putInteger(LIFE_COUNT, clamped);
		prefs.flush();
		lifeCount = clamped;
	}

	/**
	 * Sets when the next life is due: with false, one interval from now; with true, one interval after the
	 * previous due time (from now if none was set).
	 */
	public void setTimeForNextLife(boolean fromPreviousDueTime) {
		Preferences prefs = getPreferences();
		long base = TimeUtils.millis();
		if (fromPreviousDueTime) {
			long previousDue = prefs.getLong(TIME_FOR_NEXT_LIFE, 0L);
			if (previousDue > 0L) {
				base = previousDue;
			}
		}
		prefs.putLong(TIME_FOR_NEXT_LIFE, base + LIFE_REFILL_INTERVAL_MILLIS);
		prefs.flush();
	}

	/** Time left until the next life as "mm:ss"; "00:00" when lives are full. */
	public String getFormatedTime() {
		if (getLifeCount() >= maxLife) {
			return "00:00";
		}
		long remaining = getPreferences().getLong(TIME_FOR_NEXT_LIFE, 0L) - TimeUtils.millis();
		long seconds = Math.max(0L, (remaining + 999L) / 1000L);
		long minutes = seconds / 60L;
		seconds %= 60L;
		return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}
}
