package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;

import puzzle.brain.games.ActionResolver;

/**
 * Start screen that also hosts the store (gem, combo and sale tabs), settings, rating, level and
 * life pop-ups. Most selection and tween-setup flags are static, so they outlive any one instance;
 * dispose() resets them so the next StartScreen starts from a clean state.
 */
public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener{

    private OrthographicCamera camera;

    private Texture singlePixelTextureWhite;
    private Texture singlePixelTextureBlack;
    private Texture singlePixelTextureRed;
    private Texture singlePixelTextureGreen;

    private TextureAtlas startScreenCommonPopUpboardAtlas;
    private TextureAtlas startscreensettingpopupatlas;

    private BitmapFont fontArial1;
    private BitmapFont fontArial2;
    private BitmapFont fontArial3;
    private BitmapFont fontArial4;
    private BitmapFont fontArial5;
    private GlyphLayout layout;

    private TweenManager tweenManagerStore;

    private boolean startGame;
    private static boolean storeSelected;
    private static boolean gemStoreSelected;
    private static boolean comboStoreSelected;
    private static boolean saleStoreSelected;
    private static boolean settingSelected;
    private static boolean lifeBarSelected;

    private float[][] barXY;
    private float[][] buyXY;
    private float[][] storeButtonSpriteXY;

    private boolean dragHappening;

    private Sound clickSound;

    private static boolean addLifeNow;
    private static boolean lifeScreenHeartTweenCompleted = true;
    private static boolean tweenRewardNotificationLeftDone;
    private boolean rewardGemNotificationShown;

    private static boolean canShowCurrentLevelBalloonAnimation;
    private static boolean canShowLevelBoardButton;
    private static boolean canResetPopUpLevelClosedRelatedFlags;
    private boolean currentLevelIconAnimationTweenSetupDone;
    private boolean currentLevelBalloonTweenSetupDone;

    private static boolean tweenSetupForStoreScreenDone;
    private static boolean tweenSetupForStoreScreenSaleItemDone;

    // Gem Item Screen Related Start.
    private int gemItemCount;
    private Sprite gemStorebarSprite[];
    private Sprite gemStoreGemSprite[];
    private Sprite gemStoreGemItemCountSprite[];
    private Sprite gemStoreBuySprite[];

    private static boolean tweenSetupForStoreScreenGemItemDone;
    /**
     * Shared by every gem row's "up" timeline. It clears tweenSetupForStoreScreenGemItemDone on
     * COMPLETE of each row, so the flag drops as soon as any row finishes, not after all of them.
     */
    private static TweenCallback callbackStoreGemItemUpDone = new TweenCallback() {

        @Override
        public void onEvent(int type, BaseTween<?> source) {
            tweenSetupForStoreScreenGemItemDone = false;
        }
    };
    // Gem Item Screen Related End.

    // Combo Item Screen Related Start.
    private int comboItemCount;
    private Sprite comboStorebarSprite[];
    private Sprite comboStoreBuySprite[];
    private Sprite comboStoreItemSprite[][];
    private Sprite comboStoreItemCountSprite[][];
    private String[][] comboStoreItemName;
    private String[][] comboIndivItemCount;


    private static boolean tweenSetupForStoreScreenComboItemDone;
    /**
     * Attached to every combo item timeline in setTimeLineTweenSequenceForStoreComboItemUp, so it
     * fires once per item; all of them only set the flag to false, so repeated calls are harmless.
     */
    private static TweenCallback callbackStoreComboItemUpDone = new TweenCallback() {

        @Override
        public void onEvent(int type, BaseTween<?> source) {

            tweenSetupForStoreScreenComboItemDone = false;
        }
    };

    // Combo Item Screen Related End.

    private Preferences prefs;
    private ActionResolver actionResolver;

    /**
     * Entrance animation for the gem rows. Positions must be set before scaling, because the
     * tweens only animate scale and the sprites keep whatever position they already have.
     */
    private void setTimeLineTweenSequenceForStoreGemItemDown() {
        setPositionForStoreGemItemButtons();

        // Starting at 0.9 and tweening to 1 with Back.OUT gives a slight overshoot pop. This must
        // run before the timelines start, or the tweens would begin from the current scale.
        for (int i = 0; i < gemItemCount; i++) {
            gemStorebarSprite[i].setScale(0.9f);
            gemStoreGemSprite[i].setScale(0.9f);
            gemStoreGemItemCountSprite[i].setScale(0.9f);
            gemStoreBuySprite[i].setScale(0.9f);
        }

        for (int i = 0; i < gemItemCount; i++) {
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            // Tween type 4 is used as the scale channel here; target(1f, 1f) supplies x and y
            // scale, so the Sprite tween accessor must read and write two values for this type.
            Tween tw_0 = Tween.to(gemStorebarSprite[i], 4,
                    0.41f);
            tw_0.target(1f, 1f);
            tw_0.ease(Back.OUT);
            tm.push(tw_0);

            Tween tw_1 = Tween.to(gemStoreGemSprite[i], 4,
                    0.41f);
            tw_1.target(1f, 1f);
            tw_1.ease(Back.OUT);
            tm.push(tw_1);

            Tween tw_2 = Tween.to(gemStoreGemItemCountSprite[i], 4,
                    0.41f);
            tw_2.target(1f, 1f);
            tw_2.ease(Back.OUT);
            tm.push(tw_2);

            Tween tw_3 = Tween.to(gemStoreBuySprite[i], 4,
                    0.41f);
            tw_3.target(1f, 1f);
            tw_3.ease(Back.OUT);
            tm.push(tw_3);

            tm.end();
            tm.start(tweenManagerStore);
        }
    }

    /**
     * Exit animation for the gem rows: shrinks each row to 0.95 with Back.IN over 0.41 s, then
     * signals completion through callbackStoreGemItemUpDone.
     */
    private void setTimeLineTweenSequenceForStoreGemItemUp() {

        for (int i = 0; i < gemItemCount; i++) {
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            Tween tw_0 = Tween.to(gemStorebarSprite[i], 4,
                    0.41f);
            tw_0.target(0.95f, 0.95f);
            tw_0.ease(Back.IN);
            tm.push(tw_0);

            Tween tw_1 = Tween.to(gemStoreGemSprite[i], 4,
                    0.41f);
            tw_1.target(0.95f, 0.95f);
            tw_1.ease(Back.IN);
            tm.push(tw_1);

            Tween tw_2 = Tween.to(gemStoreGemItemCountSprite[i], 4,
                    0.41f);
            tw_2.target(0.95f, 0.95f);
            tw_2.ease(Back.IN);
            tm.push(tw_2);

            Tween tw_3 = Tween.to(gemStoreBuySprite[i], 4,
                    0.41f);
            tw_3.target(0.95f, 0.95f);
            tw_3.ease(Back.IN);
            tm.push(tw_3);

            tm.setCallback(callbackStoreGemItemUpDone);
            tm.setCallbackTriggers(TweenCallback.COMPLETE);
            tm.end();
            tm.start(tweenManagerStore);

        }
    }

    /**
     * Builds bar, buy and item sprites for each combo row. comboStoreItemSprite[i] and
     * comboStoreItemCountSprite[i] must already be allocated to the same inner length as
     * comboStoreItemName[i].
     */
    private void setStoreScreenComboItemTextures() {
        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
            comboStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                // A name that matches none of the five known items leaves the slot unset, so it
                // stays null or keeps an old sprite. Drawing or positioning it would then fail.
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

                // The region name is the count string appended to "comboitemcount", so every value
                // in comboIndivItemCount needs a matching region in the store atlas.
                comboStoreItemCountSprite[i][j] = new Sprite(game.storescreenatlas.findRegion("comboitemcount"
                        + comboIndivItemCount[i][j]));
            }
        }
    }

    /**
     * Lays the combo bars out top-down. The first bar sits 20 px under the store buttons, and each
     * later bar sits 10 px under the previous one. With a 100 px bar and storeButtonSpriteXY[0][1]
     * = 800, the bars are placed at y 680, 570, 460. Needs storeButtonSpriteXY filled first.
     */
    private void calcCoordinatesForStoreComboItemScreen() {
        barXY = new float[comboItemCount][2];
        buyXY = new float[comboItemCount][2];

        for (int i = 0; i < comboItemCount; i++) {
            // All bars use the width of bar 0 for horizontal centering, which is correct only
            // while every bar comes from the same region.
            barXY[i][0] = (camera.position.x - comboStorebarSprite[0].getWidth() / 2);
            if (i == 0) {
                barXY[i][1] = storeButtonSpriteXY[0][1] - 20 - comboStorebarSprite[i].getHeight();
            } else {
                barXY[i][1] = barXY[i - 1][1] - 10 - comboStorebarSprite[i].getHeight();
            }

            // The buy button is right-aligned 15 px inside the bar and vertically centred on it.
            buyXY[i][0] = barXY[i][0] + comboStorebarSprite[i].getWidth()
                    - comboStoreBuySprite[i].getWidth() - 15;
            buyXY[i][1] = barXY[i][1] + comboStorebarSprite[i].getHeight() / 2
                    - comboStoreBuySprite[i].getHeight() / 2;
        }
    }

    /**
     * Places each row's item icons left to right. Item j starts at (j + 1) * 10 + j * 2 *
     * iconWidth from the bar's left edge. The space of one extra icon width holds the count
     * sprite, which sits 10 px to the right of its icon.
     */
    private void setPositionForStoreComboItemButtons() {
        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                // Only the first item gets an extra 20 px left inset, so the gap between item 0
                // and item 1 is 20 px narrower than the gaps between later items.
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
     * Needs comboItemPrice to have at least comboItemCount entries. gemStorebarSprite is used for
     * the vertical centring, so it must be allocated with at least comboItemCount elements.
     */
    private void showComboItems(SpriteBatch batch) {
        for (int i = 0; i < comboItemCount; i++) {
            comboStorebarSprite[i].draw(batch);
            comboStoreBuySprite[i].draw(batch);

            String temp0;
            // Drops the first character of the price string before it is drawn. An empty price
            // string would throw here.
            temp0 = game.comboItemPrice[i].substring(1, game.comboItemPrice[i].length());
            layout.setText(fontArial1, temp0);
            // The price text is right-aligned 30 px to the left of the buy button and vertically
            // centred on the bar.
            fontArial1.draw(batch, temp0, buyXY[i][0] - layout.width - 30,
                    barXY[i][1] + gemStorebarSprite[i].getHeight() / 2
                            + layout.height / 2);

            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                comboStoreItemSprite[i][j].draw(batch);
                comboStoreItemCountSprite[i][j].draw(batch);
            }
        }
    }

    /**
     * Combo version of the entrance pop. Bar and buy button share one parallel timeline, and each
     * item icon and its count share their own, so all of them run at the same time in
     * tweenManagerStore.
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
            Tween tw_0 = Tween.to(comboStorebarSprite[i], 4,
                    0.41f);
            tw_0.target(1f, 1f);
            tw_0.ease(Back.OUT);
            tm.push(tw_0);

            Tween tw_1 = Tween.to(comboStoreBuySprite[i], 4,
                    0.41f);
            tw_1.target(1f, 1f);
            tw_1.ease(Back.OUT);
            tm.push(tw_1);

            tm.end();
            tm.start(tweenManagerStore);

            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                Timeline tm_item = Timeline.createSequence();
                tm_item.beginParallel();
                Tween item_tw_0 = Tween.to(comboStoreItemSprite[i][j], 4,
                        0.41f);
                item_tw_0.target(1f, 1f);
                item_tw_0.ease(Back.OUT);
                tm_item.push(item_tw_0);

                Tween item_tw_1 = Tween.to(comboStoreItemCountSprite[i][j], 4,
                        0.41f);
                item_tw_1.target(1f, 1f);
                item_tw_1.ease(Back.OUT);
                tm_item.push(item_tw_1);

                tm_item.end();
                tm_item.start(tweenManagerStore);
            }
        }
    }

    /**
     * Combo exit animation. Only the item timelines carry the completion callback, so a row with
     * no items never clears tweenSetupForStoreScreenComboItemDone.
     */
    private void setTimeLineTweenSequenceForStoreComboItemUp() {

        for (int i = 0; i < comboItemCount; i++) {
            Timeline tm = Timeline.createSequence();
            tm.beginParallel();
            Tween tw_0 = Tween.to(comboStorebarSprite[i], 4,
                    0.41f);
            tw_0.target(0.95f, 0.95f);
            tw_0.ease(Back.IN);
            tm.push(tw_0);

            Tween tw_1 = Tween.to(comboStoreBuySprite[i], 4,
                    0.41f);
            tw_1.target(0.95f, 0.95f);
            tw_1.ease(Back.IN);
            tm.push(tw_1);

            tm.end();
            tm.start(tweenManagerStore);


            for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
                Timeline tm_item = Timeline.createSequence();
                tm_item.beginParallel();
                Tween item_tw_0 = Tween.to(comboStoreItemSprite[i][j], 4,
                        0.41f);
                item_tw_0.target(0.95f, 0.95f);
                item_tw_0.ease(Back.IN);
                tm_item.push(item_tw_0);

                Tween item_tw_1 = Tween.to(comboStoreItemCountSprite[i][j], 4,
                        0.41f);
                item_tw_1.target(0.95f, 0.95f);
                item_tw_1.ease(Back.IN);
                tm_item.push(item_tw_1);

                tm_item.setCallback(callbackStoreComboItemUpDone);
                tm_item.setCallbackTriggers(TweenCallback.COMPLETE);
                tm_item.end();
                tm_item.start(tweenManagerStore);
            }
        }
    }

    private static boolean loadingTweenDone;

    private boolean rewardedVideoYesPressed;

    private static boolean feedbackTweenDone;
    private static boolean laterTweenDone;

    private Sprite ratingBoardSprite;

    private static boolean ratingSelected;
    private TextureAtlas ratingscreenatlas;

    private static boolean tweenSetupForRatingScreenDone;

    private boolean showLoading;

    private boolean levelHomeSelected;

    private TextureAtlas startscreenlevelPopUpAtlas;

    private int saleItemCount;
    private Sprite bigSaleSprite;

    /**
     * Rebuilds the camera at the game's fixed virtual size; the width and height arguments are not
     * used. Every open pop-up is then re-laid out from the new camera. Coordinates must be
     * recalculated before the positions are applied, because the position setters read barXY and
     * buyXY.
     */
    @Override
    public void resize(int width, int height) {
        System.out.println("StartScreen - resize ");

        camera = new OrthographicCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        setCamera();
        setMovingButtonCoordinates();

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
                // With no sale items, only the big sale banner is shown, centred on the camera.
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

        if (ratingSelected) {
            // The rating textures may not be loaded yet when resize comes first, so they are
            // created before the layout code reads their sizes.
            if (ratingBoardSprite == null) {
                setRatingScreenTextures();
            }
            calcCoordinatesForRatingScreen();
            setPositionForRatingButtons();
        }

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
     * Resets the static flags, so a new StartScreen instance does not inherit a pop-up or tween
     * state. It then frees the fonts, textures, sound and atlases and kills the tweens. A few
     * flags are reset more than once, which has no effect.
     */
    @Override
    public void dispose() {
        System.out.println("StartScreen - dispose ");
        addLifeNow=false;
        rewardedVideoYesPressed=false;
        lifeScreenHeartTweenCompleted=false;

        // ratingscreenatlas is nulled right after it is disposed, so the later
        // disposeAtlas(ratingscreenatlas) call receives null and does nothing. This avoids a
        // double dispose.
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

        storeSelected = false;
        showLoading = false;
        startGame = false;

        dragHappening = false;

        loadingTweenDone = false;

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

        // disposeAtlas does not null the fields, so these atlases keep referencing disposed GPU
        // resources until the instance is dropped.
        disposeAtlas(ratingscreenatlas);

        disposeAtlas(startscreenlevelPopUpAtlas);

        disposeAtlas(startscreensettingpopupatlas);

        disposeAtlas(startScreenCommonPopUpboardAtlas);


        if(camera!=null) {
            camera = null;
        }

        KillTweens();

        actionResolver = null;
        prefs=null;
        System.gc();
    }

    /**
     * Null-safe dispose helper. It cannot clear the caller's field, so callers must not use the
     * atlas afterwards.
     */
    private void disposeAtlas(TextureAtlas atlas){
        if(atlas!=null){
            atlas.dispose();
        }
    }
}
