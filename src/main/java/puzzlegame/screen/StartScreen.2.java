package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import java.lang.reflect.Array;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;

import puzzlegame.tween.SpriteTween;

/**
 * Start Screen class to initialize and render elements present in startScreen
 */
public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {

    private static boolean ratingSelected;

    //camera
    private OrthographicCamera camera;

    //sound and fonts
    private Sound clickSound;
    private BitmapFont fontArial1;
    private BitmapFont fontArial2;
    private BitmapFont fontArial3;
    private BitmapFont fontArial4;
    private BitmapFont fontArial5;

    private Sprite swingRotateSprite;

    private float[][] lifeScreenMessageSpriteXY;

    //GlyphLayout - to find bounds of string (text)
    private GlyphLayout layout;

    // Sprites
    private TextureRegion[] BACKGROUND;
    private Sprite[] comingSprite;
    private Sprite[] soonSprite;
    private Sprite[] parentLockSprite;

    //Start Screen balloon
    private Sprite[] startScreenBalloonSprite;

    private Sprite[] levelBalloonSprite;
    private Sprite[] levelBalloonNumberSprite;

    private int[][] levelBalloonCoordinates;

    private Sprite[] levelHomeSprite;
    private Sprite[] levelHomeNameSprite;
    private Sprite[] levelHomeInSelectionBoardSprite;
    private Sprite[] levelBalloonChildLockSprite;

    //float
    private float[][] comingSpriteXY, soonSpriteXY;
    private float[] rewardGemsNotificationSpriteXY, rewardGemsNotificationYesSpriteXY, rewardGemsNotificationNoSpriteXY;
    private float[] rewardedVideoIconSpriteXY;
    private float[] rewardedVideoInstructionSpriteXY, rewardedVideoGemsSpriteXY;
    private float[] settingHeadingXY, closeStoreBoardSpriteXY, okXY;

    //tween
    private TweenManager tweenManagerComingSoon, tweenManagerLifeScreen;
    private TweenManager tweenManagerLifeScreenAddLife, tweenManagerRewardGemNotification;
    private TweenManager tweenManagerRewardedVideo, tweenManagerStore, tweenManagerRating;
    private TweenManager tweenManagerLoading, tweenManagerBalloon, tweenManagerLevelPopUpBoard;
    private TweenManager tweenManagerForLevelBalloon, tweenManagerForCurrentLevelBalloon;
    private TweenManager tweenManagerForSettingIcon, tweenManagerForLifeBar, tweenManagerSettingPopUpIcon, tweenManagerButton;
    private TweenManager tweenManagerSwing, tweenManagerCurrentLevelIcon;

    //int
    private int[][] levelHomeXY;
    private int[][] lockXY;

    private int[] swingXY;
    private int[] swingRotateXY;

    //Array
    private int[][] startScreenBalloonXY;

    private int[] settingXY;
    private int[] storeXY, moreAppsXY, lifeBarSpriteXY;

    private float[] storeBoardSpriteXY, storeBoardHeadingSpriteXY;
    private float[][] storeButtonSpriteXY;
    private Sprite[] storeButtonSprite;

    private float[] ratingBoardSpriteXY;
    private Sprite[] ratingButtonSprite;
    private float[][] ratingButtonSpriteXY;

    public String KEY_RESTART_GAME_1_SCREEN, SPLASH_SCREEN, GAME_SCREEN, START_SCREEN, SHOP_SCREEN;
    public String KEY_GAME_START_STATUS, FRESH, RESTART, RESUME;

    //Variables used in the Store Screen
    private int gemItemCount;
    private Sprite[] gemStorebarSprite, gemStoreGemSprite, gemStoreBuySprite, gemStoreGemItemCountSprite;

    private int comboItemCount;
    private Sprite[] comboStorebarSprite, comboStoreBuySprite;
    private Sprite[][] comboStoreItemSprite, comboStoreItemCountSprite;

    private String comboIndivItemCount[][];
    private String comboStoreItemName[][];

    private String bigSaleOverMsg;

    /**
     * Self-rescheduling callback for balloon 0. Each run picks a new duration and a drift of plus
     * or minus 10% of the sprite height, e.g. a 200 px tall balloon moves 20 px and back.
     * startScreenBalloonSprite[0] must be set before the first call in create(), or getHeight()
     * throws.
     */
    private final TweenCallback balloonCallback1 = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            float scale, delta;

            scale = 1.2f + MathUtils.random() * 0.5f;
            if (MathUtils.randomBoolean()) {
                delta = +0.1f * startScreenBalloonSprite[0].getHeight();
            } else {
                delta = -0.1f * startScreenBalloonSprite[0].getHeight();
            }

            // Tween type 6 on the Sprite accessor takes two target values (delta, delta).
            // repeatYoyo(1, 0) plays the move out and back once, then the callback fires again, so
            // the balloon keeps drifting for as long as tweenManagerBalloon is updated. Duration
            // is random in 1.2 to 1.7 seconds so the two balloons fall out of step.
            Tween.to(startScreenBalloonSprite[0], 6, scale).target(delta, delta).ease(Sine.INOUT).repeatYoyo(1, 0).setCallback(balloonCallback1).start(tweenManagerBalloon);
        }
    };


    /**
     * Same loop as balloonCallback1 for balloon 1, but the duration range is 1.0 to 1.5 seconds,
     * so the two balloons never share a period.
     */
    private final TweenCallback balloonCallback2 = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            float scale, delta;

            scale = 1.0f + MathUtils.random() * 0.5f;
            if (MathUtils.randomBoolean()) {
                delta = +0.1f * startScreenBalloonSprite[1].getHeight();
            } else {
                delta = -0.1f * startScreenBalloonSprite[1].getHeight();
            }

            Tween.to(startScreenBalloonSprite[1], 6, scale).target(delta, delta).ease(Sine.INOUT).repeatYoyo(1, 0).setCallback(balloonCallback2).start(tweenManagerBalloon);
        }
    };

    private Preferences prefs;

    private ActionResolver actionResolver;

    public StartScreen(ActionResolver actionResolver, MainGame game) {
        super(game);

        lifeScreenMessageSpriteXY = new float[3][2];

        layout = new GlyphLayout();
        BACKGROUND = new TextureRegion[4];
        comingSprite = new Sprite[6];
        soonSprite = new Sprite[4];
        // These 15-entry arrays and levelHomeXY must all share the same count of parent levels.
        parentLockSprite = new Sprite[15]; //15 is no. of parentLevels
        startScreenBalloonSprite = new Sprite[2]; //2 balloons
        levelBalloonSprite = new Sprite[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL];
        levelBalloonNumberSprite = new Sprite[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL];
        levelBalloonCoordinates = new int[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL][2];
        levelHomeSprite = new Sprite[15];
        levelHomeNameSprite = new Sprite[15];
        levelHomeInSelectionBoardSprite = new Sprite[15];
        levelBalloonChildLockSprite = new Sprite[game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL];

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

        // Positions of the 15 parent-level homes. X is a fraction of the screen width. Y is a
        // fixed offset within a band, plus 0, 1 or 2 screen heights, five levels per band. Levels
        // 1 to 5 sit in band 0, 6 to 10 in band 1, and 11 to 15 in band 2.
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

        // Lock icon positions are offsets from the matching home in levelHomeXY, so they move
        // along with it. Entry 0 uses a fixed Y of 6, which equals level 1's Y.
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
        // The swing seat is drawn 45 px left of and 61 px above the posts.
        swingRotateXY = new int[]{swingXY[0] - 45, swingXY[1] + 61}; //coordinates of swing

        // Balloon 0 floats 200 px above level 7's home. Balloon 1 sits 30 px left of level 3's
        // home at a fixed Y of 850.
        startScreenBalloonXY = new int[][]{{levelHomeXY[6][0], levelHomeXY[6][1] + 200}, {levelHomeXY[2][0] - 30, 850}};

        settingXY = new int[2];

        storeXY = new int[2];
        moreAppsXY = new int[2];

        lifeBarSpriteXY = new int[2];

        storeBoardSpriteXY = new float[2];
        storeBoardHeadingSpriteXY = new float[2];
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

        gemItemCount = 9;
        gemStorebarSprite = new Sprite[gemItemCount];
        gemStoreGemSprite = new Sprite[gemItemCount];
        gemStoreBuySprite = new Sprite[gemItemCount];
        gemStoreGemItemCountSprite = new Sprite[gemItemCount];

        comboItemCount = 5;
        comboStorebarSprite = new Sprite[comboItemCount];
        comboStoreBuySprite = new Sprite[comboItemCount];
        comboStoreItemSprite = new Sprite[comboItemCount][2];
        comboStoreItemCountSprite = new Sprite[comboItemCount][2];

        // Each row matches the same row in comboStoreItemName. Each entry is the count of that
        // item in the combo, e.g. combo 0 holds 3 of stringHammer and 2 of stringMagicWand. Both
        // tables need comboItemCount rows.
        comboIndivItemCount = new String[][]{
                {"3", "2"},
                {"2", "3"},
                {"3", "2"},
                {"2", "3"},
                {"3", "3"}
        };

        comboStoreItemName = new String[][]{
                {game.stringHammer, game.stringMagicWand},
                {game.stringHammer, game.stringArrow},
                {game.stringMagicWand, game.stringArrow},
                {game.stringStopSpawn, game.stringDestroy},
                {game.stringDestroy, game.stringMagicWand}
        };

        bigSaleOverMsg = "Sale is over. Please check later";

        System.out.println("StartScreen - Constructor ");

        prefs = Gdx.app.getPreferences("My_state");

        this.actionResolver = actionResolver;

    }//END of StartScreen constructor

    @Override
    public void create() {
        System.out.println("StartScreen - Create ");
        System.out.println("StartScreen - prefs.putInteger(game.LIFE_COUNT :  " + game.getLifeCount());
        game.lifeCount = game.getLifeCount();
        System.out.println("StartScreen - game.lifeCount :  " + game.lifeCount);

        if (prefs.getBoolean(game.CAN_SHOW_AD, false)) {
            this.actionResolver.showOrLoadInterstital(game.startscreen);
        }

        // The loaded flag is reset before a new rewarded video load is requested.
        game.setRewardedVideoAdLoaded(false);
        this.actionResolver.loadRewardedVideo(game.startscreen);

        actionResolver.sendToGoogleAnalytics(game.startscreen);
        actionResolver.sendToFireBaseAnalytics(game.startscreen, game.startscreen);

        // Records this screen as the one to return to and clears CAN_SHOW_AD. CAN_SHOW_AD was read
        // above, so an interstitial is shown at most once for each time the flag is set.
        prefs.putString(KEY_RESTART_GAME_1_SCREEN, START_SCREEN);
        prefs.putBoolean(game.CAN_SHOW_AD, false);
        prefs.flush();


        // Catches the back key so it reaches this screen's input handling instead of leaving the
        // app.
        Gdx.input.setCatchBackKey(true);

        //gesture events are handled first, then the raw input events
        final GestureDetector gestureDetector;
        gestureDetector = new GestureDetector(this);
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(gestureDetector);
        im.addProcessor(this);
        Gdx.input.setInputProcessor(im);


        // setToOrtho puts the camera's bottom-left corner at (0,0). The map above is laid out
        // upward in bands of SCREEN_HEIGHT, which setCamera scrolls through.
        camera = new OrthographicCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        setGameTextures();

        getGameState();


        setDefaultForFreshOpening();

        setCamera();

        // The accessor must be registered before any Tween.to on a Sprite runs. The balloon and
        // swing tweens below depend on this order.
        Tween.registerAccessor(Sprite.class, new SpriteTween());

        // Tween.call fires each callback once to start it. After that each callback restarts
        // itself, so calling these twice would run two overlapping loops per balloon.
        Tween.call(balloonCallback1).start(tweenManagerBalloon);
        Tween.call(balloonCallback2).start(tweenManagerBalloon);

        getSettingState();

        clickSound = Gdx.audio.newSound(Gdx.files.internal("data/clicksound.mp3"));

        // The generator is disposed once all five fonts are built. Fonts added after that line
        // would need a new generator.
        FreeTypeFontGenerator generatorArial = new FreeTypeFontGenerator(Gdx.files.internal("data/boldarial.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameterArial = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // Linear filtering keeps glyphs smooth when the camera scales. Sizes 55 and 63 are used
        // for headings, 36 to 41 for smaller text.
        parameterArial.size = 55;
        fontArial1 = generatorArial.generateFont(parameterArial);
        fontArial1.setColor(0.9607843f, 0.9607843f, 0.76862746f, 1);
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

        generatorArial.dispose();

        // repeatYoyo(-1, ...) swings forever, with a 0.5 s pause at each end. swingRotateSprite
        // must already exist, so this has to come after setGameTextures().
        Tween.to(swingRotateSprite, 7, 1.7f)
                .target(10f)
                .ease(TweenEquations.easeInOutSine)
                .repeatYoyo(-1, 0.5f).start(tweenManagerSwing);


        // Stored in a static field, so the value is shared by every StartScreen instance and
        // outlives this one.
        ratingSelected = actionResolver.canShowRateDialog();


    }//END of Create

    /**
     * Scrolls the map to the screen-height band that holds the highest parent level cleared. Up to
     * 5 gives band 0, 6 to 10 gives band 1, and so on. A value above 20 leaves the camera at its
     * start position.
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
     * camera.translate is relative, so calling this again on the same camera adds to the earlier
     * offset instead of replacing it. The moving buttons are placed again after each move so they
     * stay on the visible band.
     */
    private void updateCamera(float y) {
        camera.translate(0, y);
        camera.update();
        setMovingButtonCoordinates();
    }

}//END of StartScreen Class
