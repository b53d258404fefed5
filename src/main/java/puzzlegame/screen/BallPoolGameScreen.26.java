package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import orthocamera.OrthoCamera;

/**
 * Several setup flags below are static, so they are shared by every instance of this screen and
 * keep their values when a new instance is created.
 */
public class BallPoolGameScreen extends Screen implements InputProcessor {

    private boolean levelCleared;

    private static boolean tweenStatisticsUpDone;
    private static boolean tweenSetupForStoreScreenDone;
    private static boolean tweenSetupForStoreScreenGemItemDone;

    //
    // Store Screen
    //
    private float[][] storeButtonSpriteXY;
    private Sprite[] storeButtonSprite = new Sprite[3];//3 type in store gems,combo,sale
    private Sprite reusableButtonSprite;
    private float[] reusableButtonSpriteXY;
    private Sprite storeBoardSprite;
    private Sprite closeStoreBoardSprite;
    private Sprite storeBoardHeadingSprite;
    private static boolean gemStoreSelected;
    private static boolean comboStoreSelected;
    private static boolean saleStoreSelected;
    private Sprite[] gemStoreGemItemCountSprite;
    /**
     * Fires on COMPLETE of each sale item's "up" timeline. It clears the sale setup flag, so the
     * next frame's processStoreSelection rebuilds the sale item positions and runs the "down"
     * tweens again. With several sale items it fires once per item, which only sets the same flag
     * to false again.
     */
    private static TweenCallback callbackStoreSaleItemUpDone = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            BallPoolGameScreen.tweenSetupForStoreScreenSaleItemDone = false;

        }
    };
    private static boolean tweenSetupForStoreScreenComboItemDone;

    private float[][] barXY, buyXY;
    private float[][] goalStatisticsCoordinates;
    private float[][] goalStatusStatisticsCoordinates;
    private Sprite retrySprite;
    private float[] retryXY;
    private BitmapFont fontArial1;
    private Sprite popUpSprite;
    private Sprite closeSpritePopUp;
    private float[] closeXY;
    private BitmapFont fontArial2;
    private GlyphLayout layout = new GlyphLayout();
    private OrthoCamera camera;
    private Texture singlePixelTexture;
    private TweenManager tweenManagerPopUpBoard = new TweenManager();
    private static boolean tweenSetupForStoreScreenSaleItemDone;
    private TweenManager tweenManagerStore = new TweenManager();
    private Sprite[][] comboStoreItemCountSprite;
    private Sprite[] goalStatisticsSprite;
    private Sprite[] goalStatusStatisticsSprite;
    private Sprite levelNumberSpriteStatistics;
    private float[][] starsInStatisticsXY;
    private Sprite[] starDefaultSpriteLevelCleared;
    private Sprite levelClearedSprite;
    private Sprite levelClearedScoreSprite;
    private String bigSaleOverMsg;
    private Sprite bigSaleSprite;
    private TweenManager tweenManagerSocialButtonContinuous = new TweenManager();
    private TweenManager tweenManagerSocialButtonOnce = new TweenManager();
    private Sprite[] socialIconSprite;
    private float[][] socialButtonXY;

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

    private int saleItemCount;
    private Sprite[] saleStorebarSprite;
    private Sprite[] saleStoreGemSprite;
    private Sprite[] saleStoreGemItemCountSprite;
    private Sprite[] saleStoreBuySprite;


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

}
