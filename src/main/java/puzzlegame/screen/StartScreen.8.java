package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;

import puzzle.brain.games.ActionResolver;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {

    /**
     * Static so it can set the static loadingTweenDone flag; it is registered for COMPLETE only,
     * so the flag turns true only when the loading timeline finishes.
     */
    private static TweenCallback callbackloadingTweenDone = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            loadingTweenDone = true;
        }
    };
    /**
     * These store flags are static, so the selected tab and the setup-done markers are shared by
     * every StartScreen instance and survive a new one being made.
     */
    private static boolean gemStoreSelected;
    private static boolean comboStoreSelected;
    private static boolean saleStoreSelected;
    private static boolean tweenSetupForStoreScreenGemItemDone;
    private static boolean tweenSetupForStoreScreenComboItemDone;
    private static boolean tweenSetupForStoreScreenSaleItemDone;
    private static boolean notificationToggle;
    private OrthographicCamera camera;
    private boolean musicToggle;
    private boolean soundToggle;
    private Sprite closeSprite;
    private Sprite loadingSprite;

    private Sprite[] saleStorebarSprite;
    private Sprite[] saleStoreGemSprite;
    private Sprite[] saleStoreBuySprite;
    private Sprite[] saleStoreGemItemCountSprite;
    private int saleItemCount;
    private String[] saleItemPrice;
    private String[] saleItemName;

    private Sprite bigSaleSprite;
    private Sprite closeStoreBoardSprite;
    private Sprite musicToggleSprite;
    private Sprite soundToggleSprite;
    private Sprite notificationToggleSprite;
    private Sprite okSprite;
    private Sprite privacySprite;
    private Texture singlePixelTextureRed;
    private Texture singlePixelTextureGreen;
    private int childLevelIdx;
    private int parentLevelIdx;
    private boolean showLoading;
    private boolean rewardGemNotificationShown;
    private float soundToggleButtonX, soundToggleButtonY;
    private float musicToggleButtonX, musicToggleButtonY;
    private float notificationToggleButtonX, notificationToggleButtonY;
    private float privacyButtonX, privacyButtonY;
    private TextureAtlas startscreensettingpopupatlas;
    private float rewardGemsNotificationYesSpriteXY[];
    private float rewardGemsNotificationNoSpriteXY[];
    private float rewardedVideoIconSpriteXY[];
    private float closeStoreBoardSpriteXY[];
    private float[] okXY;
    private TweenManager tweenManagerRewardGemNotification, tweenManagerRewardedVideo, tweenManagerStore,
            tweenManagerLoading, tweenManagerButton;
    private float[][] storeButtonSpriteXY;
    private Sprite[] storeButtonSprite;
    private int gemItemCount;
    private Sprite[] gemStoreBuySprite;
    private float[][] buyXY;
    private int comboItemCount;
    private Sprite[] comboStoreBuySprite;
    private Preferences prefs;
    private ActionResolver actionResolver;

    /**
     * Checks run in a fixed order: the close button first, then the three tab buttons, and only
     * then the buy buttons of the selected tab. A tap that overlaps a tab and a buy button
     * therefore always counts as a tab switch.
     */
    private void handleTouchInStoreBoard(float x, float y) {
        // Closing starts the board's exit timeline and then the exit timeline of whichever tab is
        // active. If no tab flag is set, only the board itself leaves.
        if (checkBoundaries(x, y, closeStoreBoardSpriteXY[0], closeStoreBoardSpriteXY[1], closeStoreBoardSprite)) {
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

            // After any tab tap exactly one of the three selection flags is true, and the
            // buy-button branch below depends on that.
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

            // The button is shrunk to 0.9 and bounces back to full size over 0.81 s on the store
            // manager. The same press effect is used for every store button.
            Tween storeSpriteTween = Tween.to(storeButtonSprite[0], 4,
                    0.81f);
            storeSpriteTween.target(1, 1);
            storeSpriteTween.ease(Bounce.OUT);
            storeSpriteTween.start(tweenManagerStore);

            // Clearing this marker makes the gem item layout run again, so switching back to a tab
            // rebuilds its items.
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

            Tween storeSpriteTween = Tween.to(storeButtonSprite[1], 4,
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

            Tween storeSpriteTween = Tween.to(storeButtonSprite[2], 4,
                    0.81f);
            storeSpriteTween.target(1, 1);
            storeSpriteTween.ease(Bounce.OUT);
            storeSpriteTween.start(tweenManagerStore);
            tweenSetupForStoreScreenSaleItemDone = false;

            // The sale arrays are sized to the current count. With a count of 1 there is one bar,
            // gem, buy and count sprite, plus the matching single name and price.
            saleItemCount = getSaleItemCount();
            if (saleItemCount > 0) {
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
                // The banner is centred on the camera by offsetting its own half size. For
                // example, a 400 by 200 sprite with the camera at (240, 400) is placed at (40,
                // 300).
                bigSaleSprite.setPosition(camera.position.x - bigSaleSprite.getWidth() / 2,
                        camera.position.y - bigSaleSprite.getHeight() / 2);
                bigSaleSprite.setScale(0.9f);

                Tween bigSaleSpriteTween = Tween.to(bigSaleSprite, 4,
                        0.81f);
                bigSaleSpriteTween.target(1, 1);
                bigSaleSpriteTween.ease(Bounce.OUT);
                bigSaleSpriteTween.start(tweenManagerStore);

            }

        } else {
            // Only the selected tab's buy buttons are tested. buyXY holds one position per row and
            // is shared by all three tabs, so row i of any tab sits at buyXY[i].
            if (gemStoreSelected) {

                for (int i = 0; i < gemItemCount; i++) {
                    // This prints every row's position and sprite on every tap that reaches the
                    // gem tab.
                    System.out.println("buyXY[" + i + "][0" + buyXY[i][0]);
                    System.out.println("buyXY[" + i + "][1" + buyXY[i][1]);
                    System.out.println("gemStoreBuySprite[" + i + "]" + gemStoreBuySprite[i]);
                    if (checkBoundaries(x, y, buyXY[i][0], buyXY[i][1],
                            gemStoreBuySprite[i])) {
                        playClickSound();
                        gemStoreBuySprite[i].setScale(0.9f);
                        Tween gemStoreBuySpriteTween = Tween.to(gemStoreBuySprite[i], 4,
                                0.81f);
                        gemStoreBuySpriteTween.target(1, 1);
                        gemStoreBuySpriteTween.ease(Bounce.OUT);
                        gemStoreBuySpriteTween.start(tweenManagerStore);

                        // The row index is also the SKU index, so the order of gemStoreBuySprite
                        // and SKU_GEM must match.
                        actionResolver.onBuyButtonClicked(game.SKU_GEM[i]);

                        actionResolver.sendToGoogleAnalytics("Start - " + game.SKU_GEM[i] + " buy clicked");
                        actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.SKU_GEM[i] + " buy clicked");

                        // Returning on the first hit means one tap starts at most one purchase,
                        // even where buttons overlap.
                        return;
                    }
                }
            } else if (comboStoreSelected) {
                for (int i = 0; i < comboItemCount; i++) {
                    if (checkBoundaries(x, y, buyXY[i][0], buyXY[i][1],
                            comboStoreBuySprite[i])) {
                        playClickSound();
                        comboStoreBuySprite[i].setScale(0.9f);
                        Tween comboStoreBuySpriteTween = Tween.to(comboStoreBuySprite[i], 4,
                                0.81f);
                        comboStoreBuySpriteTween.target(1, 1);
                        comboStoreBuySpriteTween.ease(Bounce.OUT);
                        comboStoreBuySpriteTween.start(tweenManagerStore);
                        // The combo rows use the same rule: the row index is the SKU_COMBO index.
                        actionResolver.onBuyButtonClicked(game.SKU_COMBO[i]);
                        actionResolver.sendToGoogleAnalytics("Start - " + game.SKU_COMBO[i] + " buy clicked");
                        actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.SKU_COMBO[i] + " buy clicked");
                        return;
                    }
                }
            } else if (saleStoreSelected) {
                // saleItemCount is only set by a tap on the sale tab. Until then it keeps its
                // earlier value, and the sale arrays are used as they were last built.
                for (int i = 0; i < saleItemCount; i++) {
                    if (checkBoundaries(x, y, buyXY[i][0], buyXY[i][1],
                            saleStoreBuySprite[i])) {
                        playClickSound();
                        saleStoreBuySprite[i].setScale(0.9f);
                        Tween saleStoreBuySpriteTween = Tween.to(saleStoreBuySprite[i], 4,
                                0.81f);
                        saleStoreBuySpriteTween.target(1, 1);
                        saleStoreBuySpriteTween.ease(Bounce.OUT);
                        saleStoreBuySpriteTween.start(tweenManagerStore);
                        // The row index is also the SKU_SALE index.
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
     * This always returns one fixed price, so its length has to agree with getSaleItemCount for
     * the rows to line up.
     */
    private String[] getSaleItemPrice() {
        return new String[]{"$ 0.99"};
    }

    /**
     * This always returns one fixed entry, used in the same order as the prices.
     */
    private String[] getSaleItemName() {
        return new String[]{"30"};
    }

    private void handleTouchInRewardScreen(float x, float y) {
        // Yes starts the rewarded video. No only slides the notification away. The button
        // animation runs in both cases.
        if (checkBoundaries(x, y, rewardGemsNotificationYesSpriteXY[0],
                rewardGemsNotificationYesSpriteXY[1], game.rewardGemsNotificationYesSprite)) {
            playClickSound();
            game.rewardGemsNotificationYesSprite.setScale(0.81f);
            Tween gemsNotificationSprite = Tween.to(game.rewardGemsNotificationYesSprite, 4,
                    0.5f);
            gemsNotificationSprite.target(1, 1);
            gemsNotificationSprite.ease(Bounce.OUT);
            gemsNotificationSprite.start(tweenManagerRewardGemNotification);
            actionResolver.showRewardedVideo(game.startscreen);
            actionResolver.sendToGoogleAnalytics("Start - Reward Screen - Rewarded Video Clicked - Yes ");
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Reward Screen - Rewarded Video Clicked - Yes ");
        } else if (checkBoundaries(x, y, rewardGemsNotificationNoSpriteXY[0],
                rewardGemsNotificationNoSpriteXY[1], game.rewardGemsNotificationNoSprite)) {
            playClickSound();
            game.rewardGemsNotificationNoSprite.setScale(0.81f);
            Tween gemsNotificationSprite = Tween.to(game.rewardGemsNotificationNoSprite, 4,
                    0.5f);
            gemsNotificationSprite.target(1, 1);
            gemsNotificationSprite.ease(Bounce.OUT);
            gemsNotificationSprite.start(tweenManagerRewardGemNotification);
            setTimeLineTweenSequenceForRewardGemNotificationLeft();
            actionResolver.sendToGoogleAnalytics("Start - Reward Screen - Rewarded Video Clicked - No ");
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Reward Screen - Rewarded Video Clicked - No ");

        }

    }

    private void handleTouchInLevelBoard(float x, float y) {
        if (isAnyChildLevelTouched(x, y)) {
            playClickSound();
            // Both background textures are loaded once and stored on game, so later level taps
            // reuse them. game.aspect2 picks the alternate image files.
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
            // The lock key adds the flat level index to CHILD_LEVEL_LOCK: parent * per-parent
            // count + child. For example, parent 2 with 10 levels per parent and child 3 gives
            // index 23. A missing key reads as false, so a level with no stored value is treated
            // as not locked and loading starts.
            if (!(prefs.getBoolean(game.CHILD_LEVEL_LOCK
                    + Integer.toString(parentLevelIdx * game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL + childLevelIdx)))) {
                showLoading = true;
                // Two one-pixel colour textures are made here each time loading starts, before the
                // loading timeline begins.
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
            // The icon bounces on every tap. Flags are reset and the video is shown only when an
            // ad has already loaded, so a tap with no ad gives only the animation.
            game.rewardedVideoIconSprite.setScale(0.7f);
            Tween rewardedVideoSprite = Tween.to(game.rewardedVideoIconSprite, 4,
                    0.5f);
            rewardedVideoSprite.target(1, 1);
            rewardedVideoSprite.ease(Bounce.OUT);
            rewardedVideoSprite.start(tweenManagerRewardedVideo);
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
        // The loading sprite is centred horizontally and placed 300 units below the camera centre.
        loadingSprite.setPosition(camera.position.x - loadingSprite
                        .getRegionWidth() / 2,
                camera.position.y - loadingSprite.getRegionHeight()
                        / 2 - 300f);

        // The sequence holds a single parallel block with one 0.1 s tween. Completing it fires
        // callbackloadingTweenDone.
        Timeline loadingTween = Timeline.createSequence();
        loadingTween.beginParallel();

        Tween sprite = Tween.to(loadingSprite, 8,
                0.1f);
        sprite.target(1);
        sprite.ease(Quint.OUT);
        loadingTween.push(sprite);

        loadingTween.end();
        loadingTween.setCallback(callbackloadingTweenDone);
        loadingTween.setCallbackTriggers(TweenCallback.COMPLETE);
        loadingTween.start(tweenManagerLoading);

    }

    /**
     * The close button is tested first with the same inclusive region-size check used on the level
     * board.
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
            // Each toggle flips its state, swaps the on or off region to match, and saves all
            // settings before the press animation, so the stored value is updated even if the
            // animation never finishes.
            musicToggle = !musicToggle;
            if (musicToggle)
                musicToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleon")));
            else
                musicToggleSprite.setRegion(new TextureRegion(
                        startscreensettingpopupatlas.findRegion("toggleoff")));
            saveSettingState();
            musicToggleSprite.setScale(0.81f);
            Tween musicTween = Tween.to(musicToggleSprite, 4,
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
            Tween soundTween = Tween.to(soundToggleSprite, 4,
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
            Tween notificationTween = Tween.to(notificationToggleSprite, 4,
                    0.5f);
            notificationTween.target(1, 1);
            notificationTween.ease(Bounce.OUT);
            notificationTween.start(tweenManagerButton);
        } else if (checkBoundaries(x, y, okXY[0], okXY[1], okSprite)) {
            // OK closes the popup first and then runs its press animation on the button manager,
            // which keeps updating after the popup closes.
            closeSettingPopUp();
            okSprite.setScale(0.93f);
            Tween okTween = Tween.to(okSprite, 4,
                    0.5f);
            okTween.target(1, 1);
            okTween.ease(Bounce.OUT);
            okTween.start(tweenManagerButton);
            playClickSound();

        } else if (checkBoundaries(x, y, privacyButtonX,
                privacyButtonY, privacySprite)) {
            playClickSound();
            // Opens the policy page in the platform's default handler. No other state changes.
            Gdx.net.openURI("https://docs.example/privacy_policy.txt");
        }
    }


}
