package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import puzzle.brain.games.ActionResolver;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {

    // Rate Screen
    private Sprite ratingButtonSprite[];
    private float ratingButtonSpriteXY[][];
    private static boolean ratingSelected;

    // Setting Screen
    private static boolean settingSelected;

    // Store Screen
    private static boolean storeSelected;
    private static boolean tweenRewardNotificationLeftDone;

    // Life Bar Screen
    private static boolean lifeBarSelected;
    private Sprite lifeScreenHeartSprite, lifeScreenCloseSprite, lifeScreenHeartTweenSprite,
            lifeScreenWatchaVideoSprite, lifeScreenBuyLifeSprite;
    private static boolean lifeScreenHeartTweenCompleted = true;
    private float lifeScreenCloseSpriteXY[] = new float[2];
    private float lifeScreenHeartSpriteXY[] = new float[2];
    private float lifeScreenTimeBarSpriteXY[] = new float[2];
    private float lifeScreenWatchaVideoSpriteXY[] = new float[2];
    private float lifeScreenBuyLifeSpriteXY[] = new float[2];

    private String comboIndivItemCount[][];

    private float flingDistance;

    private ActionResolver actionResolver;

    private Preferences prefs;

    private Vector2 dragOld, dragNew;
    private boolean dragHappening;

    // Common TweenManager for different boards
    private TweenManager tweenManagerRating, tweenManagerLoading;

    private OrthographicCamera camera;

    private boolean levelHomeSelected;
    private boolean showLoading;

    /**
     * Runs only on COMPLETE and ignores other event types. It is static, so it can touch only
     * static flags; it re-enables the heart animation and raises addLifeNow for the stage to act
     * on.
     */
    private static TweenCallback callbackLifeScreenHeartTween = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            switch (type) {
                case TweenCallback.COMPLETE:
                    //Bool to tell stage to start animation
                    lifeScreenHeartTweenCompleted = true;
                    addLifeNow = true;
                    break;
            }
        }
    };

    private static TweenCallback callbackRate5StarEnd = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.free.puzzlegames");
        }
    };
    private static TweenCallback callbackFeedBackEnd = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            feedbackTweenDone = true;
        }
    };
    private static TweenCallback callbackLaterEnd = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            laterTweenDone = true;
        }
    };

    private TweenManager tweenManagerLifeScreen, tweenManagerLifeScreenAddLife, tweenManagerStore,
            tweenManagerRewardedVideo, tweenManagerRewardGemNotification, tweenManagerForSettingIcon,
            tweenManagerForLifeBar, tweenManagerSettingPopUpIcon,
            tweenManagerButton,
            tweenManagerForLevelBalloon, tweenManagerForCurrentLevelBalloon, tweenManagerLevelPopUpBoard,
            tweenManagerBalloon, tweenManagerComingSoon,
            tweenManagerCurrentLevelIcon,
            tweenManagerSwing;

    private boolean rewardedVideoYesPressed;
    private boolean rewardGemNotificationShown;

    /**
     * Each manager may still be null if its board was never set up. killTweenManagers skips those.
     */
    private void KillTweens() {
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

    private void killTweenManagers(TweenManager tweenManager) {
        if (tweenManager != null)
            tweenManager.killAll();
    }

    @Override
    public void pause() {
        System.out.println("StartScreen - pause");

        // If the rewarded video was started, the reward notification state is reset on pause so it
        // does not show half-finished on return.
        if (rewardedVideoYesPressed) {
            tweenRewardNotificationLeftDone = true;
            game.addRewardGemsNow = false;
            rewardGemNotificationShown = false;
        }
    }

    @Override
    public void resume() {
        System.out.println("StartScreen - resume");
        reconAfterPurchase();

    }

    /**
     * Each isAny...Recon call returns an index of a pending purchase, or a negative value when
     * there is none. Gems, combos and sales are checked in turn, and each applied change is
     * flushed at once.
     */
    private void reconAfterPurchase() {

        int recon = actionResolver.isAnyGemRecon();

        if (recon >= 0) {
            System.out.println("gemsCount before buying : " + prefs.getInteger(game.GEMS_COUNT));
            // For a plain gem pack, recon indexes SKU_GEM_COUNT directly.
            prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[recon]);
            prefs.flush();
            System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
        }

        recon = actionResolver.isAnyComboRecon();
        if (recon >= 0) {
            // Combo indices 0 to 4 each map to two item counters. Any other non-negative index is
            // ignored.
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

            // For a sale item, recon goes through saleGemPointer to reach the gem count of the SKU
            // on sale.
            prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.SKU_GEM_COUNT[game.saleGemPointer[recon]]);
            prefs.flush();
            System.out.println("gemsCount after  buying : " + prefs.getInteger(game.GEMS_COUNT));
        }


    }

    private void comboRecon(int recon, String comboItem1, String comboItem2) {
        System.out.println(comboItem1 + " before buying : " + prefs.getInteger(comboItem1));
        System.out.println(comboItem2 + " before buying : " + prefs.getInteger(comboItem2));
        // comboIndivItemCount[recon] holds two numeric strings, one amount per item. A non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        prefs.putInteger(comboItem1, prefs.getInteger(comboItem1) + Integer.valueOf(comboIndivItemCount[recon][0]).intValue());
        prefs.putInteger(comboItem2, prefs.getInteger(comboItem2) + Integer.valueOf(comboIndivItemCount[recon][1]).intValue());
        prefs.flush();
        System.out.println(comboItem1 + " after buying : " + prefs.getInteger(comboItem1));
        System.out.println(comboItem2 + " after buying : " + prefs.getInteger(comboItem2));
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (!canMoveCamera()) {
            // Both fields end up pointing at the same Vector2. This start point is used for later
            // drag deltas only when no board is open.
            dragNew = new Vector2(Gdx.input.getX(), Gdx.input.getY());
            dragOld = dragNew;
        }
        // Input handlers return false so the event is not marked as consumed and other processors
        // still receive it.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // The touch is handled before dragHappening is cleared. A release that ends a camera drag
        // is therefore not also taken as a tap.
        handleTouch(x, y);
        dragHappening = false;
        System.out.println("touchUp   dragHappening : " + dragHappening);
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        if (!canMoveCamera()) {
            if (dragOld == null)
                return false;
            else {
                dragNew = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                // A vertical move must pass 3.6% of the screen height before it counts as a drag;
                // on a 1280-high screen that is about 46 px. Equal vectors are skipped as well.
                if ((Math.abs(dragNew.y - dragOld.y) > (game.SCREEN_HEIGHT * 0.036)) && !dragNew.equals(dragOld)) {
                    if (dragOld != null) {
                        // The lower bound keeps the camera centre above half the viewport height,
                        // so the view never scrolls below the first screen.
                        if ((camera.position.y + (dragNew.y - dragOld.y)) > (camera.viewportHeight / 2)) {
                            // The upper bound keeps the camera's top edge within releaseSet
                            // screens plus the coming-soon area.
                            if ((camera.position.y + game.SCREEN_HEIGHT / 2 + (dragNew.y - dragOld.y)) <= (game.releaseSet * game.SCREEN_HEIGHT + game.comingSoonHeight)) {
                                updateCamera((dragNew.y - dragOld.y));
                                // dragOld moves only when the camera moves, so small moves add up
                                // until they pass the threshold.
                                dragOld = dragNew;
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
        if (!canMoveCamera()) {
            // scale the vertical fling velocity down to a scroll distance
            flingDistance = velocityY / 48.4375f;
        }
        return false;
    }

    /**
     * This returns true when any board or popup is open. In that state touchDown, touchDragged and
     * fling leave the camera alone.
     */
    private boolean canMoveCamera() {
        return (levelHomeSelected || settingSelected || storeSelected || ratingSelected || lifeBarSelected);
    }

    /**
     * Screen coordinates are unprojected into world space before hit tests. Nothing responds while
     * loading or while a drag is in progress.
     */
    private void handleTouch(int x, int y) {
        Vector3 touch = new Vector3(x, y, 0);
        camera.unproject(touch);
        if (!showLoading && !dragHappening) {
            if (levelHomeSelected) {
                // When a reward is pending, the reward screen takes touches ahead of the level
                // board. The life board below follows the same rule.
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

    private void showTweenForAddingLife() {
        // Killing the previous add-life tween first means a second tap restarts the flight instead
        // of running two hearts at once.
        killTweenManagers(tweenManagerLifeScreenAddLife);
        // This flag is cleared before the timeline starts, and the COMPLETE callback sets it back
        // to true. While it is false, the add-life animation counts as running.
        lifeScreenHeartTweenCompleted = false;

        // These lines centre the flying heart over the static heart: x = heartX + heartW/2 -
        // tweenW/2. For example, a heart at x 100 and 80 wide with a 40-wide tween sprite gives
        // 100 + 40 - 20 = 120.
        float lifeSprite_x[] = {lifeScreenHeartSpriteXY[0] + (lifeScreenHeartSprite.getWidth() / 2) - (lifeScreenHeartTweenSprite.getWidth() / 2),
                lifeScreenHeartSpriteXY[1] + (lifeScreenHeartSprite.getHeight() / 2) - (lifeScreenHeartTweenSprite.getHeight() / 2)};

        // The first waypoint equals the start position. The middle points are fixed offsets that
        // bend the path, and the last point is the time bar, where the heart lands.
        float randX[] = {lifeScreenHeartSpriteXY[0] + (lifeScreenHeartSprite.getWidth() / 2) - (lifeScreenHeartTweenSprite.getWidth() / 2),
                lifeSprite_x[0] + 120, lifeSprite_x[0] + 180,
                lifeSprite_x[0] + 270, lifeSprite_x[0] + 300,
                lifeScreenTimeBarSpriteXY[0]};

        float randY[] = {lifeScreenHeartSpriteXY[1] + (lifeScreenHeartSprite.getHeight() / 2) - (lifeScreenHeartTweenSprite.getHeight() / 2),
                lifeSprite_x[1] + 190, lifeScreenTimeBarSpriteXY[1] + 260,
                lifeScreenTimeBarSpriteXY[1] + 90, lifeScreenTimeBarSpriteXY[1] + 30,
                lifeScreenTimeBarSpriteXY[1]};

        float[][] waypoints = {{randX[0], randY[0]}, {randX[1], randY[1]}, {randX[2], randY[2]}, {randX[3], randY[3]}, {randX[4], randY[4]}, {randX[5], randY[5]}};

        // The sprite is placed on waypoint 0 so the Catmull-Rom path starts exactly where the
        // heart is drawn.
        lifeScreenHeartTweenSprite.setPosition(waypoints[0][0], waypoints[0][1]);
        Timeline animSequence = Timeline.createSequence();
        animSequence.beginParallel();
        // The target repeats the last waypoint, so after 2.7 s the sprite rests on the time bar's
        // position.
        animSequence.push(Tween.to(lifeScreenHeartTweenSprite, 3, 2.7f)
                .waypoint(waypoints[1][0], waypoints[1][1])
                .waypoint(waypoints[2][0], waypoints[2][1])
                .waypoint(waypoints[3][0], waypoints[3][1])
                .waypoint(waypoints[4][0], waypoints[4][1])
                .waypoint(waypoints[5][0], waypoints[5][1])
                .target(waypoints[5][0], waypoints[5][1])
                .ease(Linear.INOUT).path(TweenPaths.catmullRom));

        animSequence.end();
        animSequence.setCallback(callbackLifeScreenHeartTween);
        // Only COMPLETE triggers the callback, so the life is flagged once, at the end of the
        // flight.
        animSequence.setCallbackTriggers(TweenCallback.COMPLETE);
        animSequence.start(tweenManagerLifeScreenAddLife);
    }

    private void handleTouchInLifeScreen(float x, float y) {
        if (checkBoundaries(x, y, lifeScreenCloseSpriteXY[0], lifeScreenCloseSpriteXY[1],
                lifeScreenCloseSprite)) {
            playClickSound();
            setTimeLineTweenSequenceForLifeScreenGo();

        } else if (checkBoundaries(x, y, lifeScreenWatchaVideoSpriteXY[0], lifeScreenWatchaVideoSpriteXY[1],
                lifeScreenWatchaVideoSprite)) {
            playClickSound();
            lifeScreenWatchaVideoSprite.setScale(0.9f);
            Tween.to(lifeScreenWatchaVideoSprite, 4, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerLifeScreen);
            actionResolver.showRewardedVideo(game.startscreen);
            actionResolver.sendToGoogleAnalytics("Start - Life-Screen Rewarded Video Clicked ");
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Life-Screen Rewarded Video Clicked ");


        } else if (checkBoundaries(x, y, lifeScreenBuyLifeSpriteXY[0], lifeScreenBuyLifeSpriteXY[1],
                lifeScreenBuyLifeSprite)) {
            playClickSound();
            lifeScreenBuyLifeSprite.setScale(0.9f);
            Tween.to(lifeScreenBuyLifeSprite, 4, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerLifeScreen);
            System.out.println("prefs.getInteger(game.GEMS_COUNT,0) : " + prefs.getInteger(game.GEMS_COUNT, 0));
            // With too few gems the player is sent to the store. Otherwise the heart animation
            // plays, and its callback leads to the life being added.
            if (prefs.getInteger(game.GEMS_COUNT, 0) < game.gemFor1Life) {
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

    private void processAdditionalLife() {
        // Gems are deducted whether or not the life count changes. The life count itself is only
        // raised while it differs from maxLife.
        prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) - game.gemFor1Life);
        prefs.flush();
        System.out.println("processAdditionalLife - prefs.getInteger(game.GEMS_COUNT,0) : " + prefs.getInteger(game.GEMS_COUNT, 0));

        if (game.getLifeCount() != game.maxLife) {
            game.putLifeCount(game.getLifeCount() + 1);
        }
    }

    private void handleTouchInRatingBoard(float x, float y) {
        if (checkBoundaries(x, y, ratingButtonSpriteXY[0][0], ratingButtonSpriteXY[0][1],
                ratingButtonSprite[0])) {
            playClickSound();
            actionResolver.sendToGoogleAnalytics("Start - " + game.rateAnalytics);
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.rateAnalytics);


            ratingButtonSprite[0].setScale(0.9f);
            // The store page is opened from the COMPLETE callback, so it appears after the
            // button's bounce finishes.
            Tween.to(ratingButtonSprite[0], 4, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallback(callbackRate5StarEnd)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerRating);
            // The review prompt is stopped as soon as the rate button is tapped, before the bounce
            // ends.
            actionResolver.stopAskingReview();
        } else if (checkBoundaries(x, y, ratingButtonSpriteXY[1][0], ratingButtonSpriteXY[1][1],
                ratingButtonSprite[1])) {
            playClickSound();
            ratingButtonSprite[1].setScale(0.9f);
            Tween.to(ratingButtonSprite[1], 4, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallback(callbackFeedBackEnd)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerRating);
        } else if (checkBoundaries(x, y, ratingButtonSpriteXY[2][0], ratingButtonSpriteXY[2][1],
                ratingButtonSprite[2])) {
            playClickSound();
            ratingButtonSprite[2].setScale(0.9f);
            Tween.to(ratingButtonSprite[2], 4, 0.81f).target(1, 1).ease(Bounce.OUT)
                    .setCallback(callbackLaterEnd)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerRating);
        }

    }

}
