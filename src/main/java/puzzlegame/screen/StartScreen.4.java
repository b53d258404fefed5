package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {



    private static boolean saleStoreSelected;
    private static boolean comboStoreSelected;
    private static boolean gemStoreSelected;

    private Sprite[] saleStoreGemSprite;
    private Sprite[] saleStorebarSprite;
    private Sprite[] saleStoreBuySprite;
    private Sprite[] saleStoreGemItemCountSprite;
    private Sprite bigSaleSprite;
    private int saleItemCount;

    private static boolean tweenSetupForRatingScreenDone;
    private Sprite ratingBoardSprite;
    private Sprite[] ratingButtonSprite;
    private float[] ratingBoardSpriteXY;
    private float[][] ratingButtonSpriteXY;
    private TweenManager tweenManagerRating;
    private TextureAtlas ratingscreenatlas;
    private OrthographicCamera camera;

    private TweenManager tweenManagerStore;
    private static boolean tweenSetupForStoreScreenDone;

    private Sprite closeStoreBoardSprite;
    private Sprite storeBoardHeadingSprite;

    private Sprite[] gemStoreGemItemCountSprite;

    private static boolean tweenSetupForStoreScreenGemItemDone;
    private static boolean tweenSetupForStoreScreenSaleItemDone;

    private static boolean feedbackTweenDone;
    private static boolean laterTweenDone;

    private Sprite[] storeButtonSprite;
    private Sprite storeBoardSprite;
    private Sprite[][] comboStoreItemCountSprite;
    private static boolean tweenSetupForStoreScreenComboItemDone;

    private Texture singlePixelTextureBlack;

    private BitmapFont fontArial2;

    private GlyphLayout layout;

    private String bigSaleOverMsg;

    private float[] rewardGemsNotificationSpriteXY;

    private TweenManager tweenManagerRewardGemNotification;

    private float[] rewardGemsNotificationYesSpriteXY;

    private float[] rewardGemsNotificationNoSpriteXY;

    private  static TweenCallback callbackRewardNotificationLeft = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            // Set only when the slide-out timeline completes, so code reading this flag sees the
            // notification fully off screen.
            tweenRewardNotificationLeftDone = true;
        }
    };

    private  static TweenCallback callbackRatingUpDone = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            // Static so it can be shared by every instance; it resets the rating overlay state
            // only after the upward tween completes, which keeps input from reaching a half-hidden
            // board.
            ratingSelected = false;
            tweenSetupForRatingScreenDone = false;
        }
    };

    private ActionResolver actionResolver;

    private void calcCoordinatesForRewardGemNotification() {
        // Centres the notification on the camera; this must run before
        // setPositionForRewardGemNotification, which reads these values.
        rewardGemsNotificationSpriteXY[0] =  camera.position.x - game.rewardGemsNotificationSprite.getWidth()/2;
        rewardGemsNotificationSpriteXY[1] =  camera.position.y - game.rewardGemsNotificationSprite.getHeight()/2;

        // The yes button is centred on the quarter mark of the notification; with a 400 wide board
        // at x 100 and an 80 wide button it sits at 100 + 100 - 40 = 160.
        rewardGemsNotificationYesSpriteXY[0] = (rewardGemsNotificationSpriteXY[0] + game.rewardGemsNotificationSprite.getWidth()/4) - (game.rewardGemsNotificationYesSprite.getWidth()/2);
        // Both buttons sit 50 units above the bottom edge of the notification.
        rewardGemsNotificationYesSpriteXY[1] = rewardGemsNotificationSpriteXY[1] + 50;

        // The no button starts at the centre plus a quarter of its own width; with the same 400
        // wide board and an 80 wide button, x is 100 + 200 + 20 = 320.
        rewardGemsNotificationNoSpriteXY[0] = (rewardGemsNotificationSpriteXY[0] + game.rewardGemsNotificationSprite.getWidth()/2) + (game.rewardGemsNotificationNoSprite.getWidth()/4);
        rewardGemsNotificationNoSpriteXY[1] = rewardGemsNotificationSpriteXY[1] + 50;
    }

    private void setPositionForRewardGemNotification() {
        // The notification and its buttons start shifted left by the notification width, keeping
        // the same relative layout while off screen.
        game.rewardGemsNotificationSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationSpriteXY[1]);
        game.rewardGemsNotificationYesSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth() + rewardGemsNotificationYesSpriteXY[0], rewardGemsNotificationSpriteXY[1]);
        game.rewardGemsNotificationNoSprite.setPosition(-game.rewardGemsNotificationSprite.getWidth() + rewardGemsNotificationNoSpriteXY[0], rewardGemsNotificationSpriteXY[1]);
    }

    private void setRewardedVideoNotificationTextures() {
        game.rewardGemsNotificationSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationscreen"));
        game.rewardGemsNotificationYesSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationyes"));
        game.rewardGemsNotificationNoSprite = new Sprite(game.startScreenAtlas.findRegion("rewardgemsnotificationno"));
    }

    private void setTimeLineTweenSequenceForRewardGemNotificationRight() {
        setPositionForRewardGemNotification();

        Timeline scrollboardtimeline = Timeline.createSequence();
        scrollboardtimeline
                .beginParallel()
                .push(Tween.to(game.rewardGemsNotificationSprite, 3, 0.41F).target(rewardGemsNotificationSpriteXY[0], rewardGemsNotificationSpriteXY[1]).ease(Back.OUT))
                .push(Tween.to(game.rewardGemsNotificationYesSprite, 3, 0.41F).target(rewardGemsNotificationYesSpriteXY[0], rewardGemsNotificationYesSpriteXY[1]).ease(Back.OUT))
                .push(Tween.to(game.rewardGemsNotificationNoSprite, 3, 0.41F).target(rewardGemsNotificationNoSpriteXY[0], rewardGemsNotificationNoSpriteXY[1]).ease(Back.OUT))
                .end()
                .setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManagerRewardGemNotification);
    }

    private void setTimeLineTweenSequenceForRewardGemNotificationLeft() {
        Timeline timeline = Timeline.createSequence();
        timeline
                .beginParallel()
                .push(Tween.to(game.rewardGemsNotificationSprite, 3, 0.41F).target(-game.rewardGemsNotificationSprite.getWidth(), rewardGemsNotificationSpriteXY[1]).ease(Back.IN))
                .push(Tween.to(game.rewardGemsNotificationYesSprite, 3, 0.41F).target((rewardGemsNotificationYesSpriteXY[0] - game.rewardGemsNotificationSprite.getWidth()), rewardGemsNotificationYesSpriteXY[1]).ease(Back.IN))
                .push(Tween.to(game.rewardGemsNotificationNoSprite, 3, 0.41F).target((rewardGemsNotificationNoSpriteXY[0] - game.rewardGemsNotificationSprite.getWidth()), rewardGemsNotificationNoSpriteXY[1]).ease(Back.IN))
                .end()
                .setCallback(callbackRewardNotificationLeft)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(tweenManagerRewardGemNotification);
    }

    private void processRatingSelection(SpriteBatch batchSpriteArray) {
        batchSpriteArray.draw(singlePixelTextureBlack, camera.position.x - camera.position.x, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        tweenManagerRating.update(Gdx.graphics.getDeltaTime());
        // The tween is built once per opening; the manager is still updated every frame before
        // this check so running tweens keep advancing.
        if (!tweenSetupForRatingScreenDone) {
            // Textures and coordinates are loaded lazily on first display only, and kept for later
            // openings.
            if (ratingBoardSprite == null) {
                setRatingScreenTextures();
                calcCoordinatesForRatingScreen();
            }
            setTimeLineTweenSequenceForRatingDown();
            tweenSetupForRatingScreenDone = true;
        }

        ratingBoardSprite.draw(batchSpriteArray);

        for (Sprite sprite : ratingButtonSprite) {
            sprite.draw(batchSpriteArray);
        }


        // Each flag is consumed once and then cleared, so the analytics events and the intent fire
        // a single time per completed tween, not on every frame.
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
            // Only the later choice slides the board back up; its completion callback clears
            // ratingSelected and the setup flag so the next opening rebuilds the tween.
            setTimeLineTweenSequenceForRatingUp();
        }
    }

    private void setRatingScreenTextures() {
        ratingscreenatlas = new TextureAtlas("data/ratingscreenatlas.pack");
        ratingBoardSprite = new Sprite(ratingscreenatlas.findRegion("ratingscreen"));

        ratingButtonSprite[0] = new Sprite(ratingscreenatlas.findRegion("rateus5stars"));
        ratingButtonSprite[1] = new Sprite(ratingscreenatlas.findRegion("feedback"));
        ratingButtonSprite[2] = new Sprite(ratingscreenatlas.findRegion("later"));
    }

    private void calcCoordinatesForRatingScreen() {
        // The board is centred on the camera, while button heights are fixed offsets from the
        // bottom of the screen.
        ratingBoardSpriteXY[0] =  camera.position.x - ratingBoardSprite.getWidth()/2;
        ratingBoardSpriteXY[1] =  camera.position.y - ratingBoardSprite.getHeight()/2;

        // The first button is placed from the camera centre rather than centred on its own width
        // like the other two.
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

    private void setTimeLineTweenSequenceForRatingDown() {
        // Positions are set to their resting place first and then shifted upward, so the resting
        // values stay in the XY arrays for the later upward tween.
        setPositionForRatingButtons();

        // Each sprite starts one full screen height above its resting place, then drops to the
        // coordinates computed earlier after a 0.36 second pause.
        ratingBoardSprite.setPosition(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1] + game.SCREEN_HEIGHT);
        ratingButtonSprite[0].setPosition(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1] + game.SCREEN_HEIGHT);
        ratingButtonSprite[1].setPosition(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1] + game.SCREEN_HEIGHT);
        ratingButtonSprite[2].setPosition(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1] + game.SCREEN_HEIGHT);

        Timeline timeline = Timeline.createSequence();
        timeline
                .pushPause(0.36f)

                .beginParallel()
                .push(Tween.to(this.ratingBoardSprite, 3, 0.41F).target(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1]).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[0], 3, 0.41F).target(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1]).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[1], 3, 0.41F).target(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1]).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[2], 3, 0.41F).target(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1]).ease(Back.OUT))
                .end()
                .start(tweenManagerRating);
    }

    private void setTimeLineTweenSequenceForRatingUp() {
        Timeline timeline = Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(this.ratingBoardSprite, 3, 0.41F).target(ratingBoardSpriteXY[0], ratingBoardSpriteXY[1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[0], 3, 0.41F).target(ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[1], 3, 0.41F).target(ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .push(Tween.to(ratingButtonSprite[2], 3, 0.41F).target(ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1] + game.SCREEN_HEIGHT).ease(Back.OUT))
                .setCallback(callbackRatingUpDone)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .end();
        timeline.start(tweenManagerRating);
    }

    private void processStoreSelection(SpriteBatch batchSpriteArray) {
        // A black rectangle covering the whole screen is drawn first so the store board renders
        // over a dimmed background.
        batchSpriteArray.draw(singlePixelTextureBlack, camera.position.x - camera.position.x, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        tweenManagerStore.update(Gdx.graphics.getDeltaTime());

        if (!tweenSetupForStoreScreenDone) {
            if (storeBoardSprite == null) {
                setStoreScreenTextures();
            }else {
                // When the store board already exists, the tab buttons are reset to their initial
                // regions (gems selected, combo and sale unselected) each time the store reopens,
                // instead of reloading the atlas.
                storeButtonSprite[0].setRegion(new TextureRegion(game.storescreenatlas.findRegion("storegemsselected")));
                storeButtonSprite[1].setRegion(new TextureRegion(game.storescreenatlas.findRegion("storecombounselected")));
                storeButtonSprite[2].setRegion(new TextureRegion(game.storescreenatlas.findRegion("storesaleunselected")));
            }
            // Coordinates are recomputed each time the store opens, even when textures already
            // exist.
            calcCoordinatesForStoreScreen();
            setTimeLineTweenSequenceForStoreDown();
            tweenSetupForStoreScreenDone = true;
        }

        // The board draws before the close button, heading and tab buttons so those appear on top.
        storeBoardSprite.draw(batchSpriteArray);

        closeStoreBoardSprite.draw(batchSpriteArray);
        storeBoardHeadingSprite.draw(batchSpriteArray);

        for (Sprite sprite : storeButtonSprite) {
            sprite.draw(batchSpriteArray);
        }

        if(gemStoreSelected){
            if (!tweenSetupForStoreScreenGemItemDone) {
                if(gemStoreGemItemCountSprite[0] == null){
                    setStoreScreenGemItemTextures();
                }
                calcCoordinatesForStoreGemItemScreen();
                setTimeLineTweenSequenceForStoreGemItemDown();
                tweenSetupForStoreScreenGemItemDone = true;
            }

            showGemItems(batchSpriteArray);
        }else if(comboStoreSelected){
            if (!tweenSetupForStoreScreenComboItemDone) {
                // Only the first combo cell is checked; it stands for the whole two-dimensional
                // array, which is filled in one pass.
                if(comboStoreItemCountSprite[0][0] == null){
                    setStoreScreenComboItemTextures();
                }
                calcCoordinatesForStoreComboItemScreen();
                setTimeLineTweenSequenceForStoreComboItemDown();
                tweenSetupForStoreScreenComboItemDone = true;
            }
                showComboItems(batchSpriteArray);
        }else if(saleStoreSelected){
            // With no sale items the sale tab shows the big sale sprite and its message instead of
            // the item list.
            if(saleItemCount > 0){
                if (!tweenSetupForStoreScreenSaleItemDone) {
                    // The first sale sprite marks whether the sale textures were built, so a later
                    // visit only recomputes coordinates and restarts the tween.
                    if(saleStoreGemItemCountSprite[0] == null){
                        setStoreScreenSaleItemTextures();
                    }
                    calcCoordinatesForStoreSaleItemScreen();
                    setTimeLineTweenSequenceForStoreSaleItemDown();
                    tweenSetupForStoreScreenSaleItemDone = true;
                }
                showSaleItems(batchSpriteArray);
            }else {
                bigSaleSprite.draw(batchSpriteArray);
                layout.setText(fontArial2,bigSaleOverMsg);
                // The text is centred horizontally using the measured layout width; its height is
                // placed from the sprite width above the camera centre.
                fontArial2.draw(batchSpriteArray, bigSaleOverMsg , camera.position.x - layout.width/2, camera.position.y + bigSaleSprite.getWidth() - layout.height/2);
            }
        }
    }

    private void setStoreScreenSaleItemTextures() {
        // The loop fills exactly saleItemCount slots, so the sale arrays must hold at least that
        // many entries; saleGemPointer[i] indexes gemItemName to pick the atlas region suffix.
        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
            saleStoreGemSprite[i] = new Sprite(game.storescreenatlas.findRegion("storegem"));
            saleStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
            saleStoreGemItemCountSprite[i] = new Sprite(game.storescreenatlas.findRegion("gemsitemcount" + game.gemItemName[game.saleGemPointer[i]]));
        }
    }

}
