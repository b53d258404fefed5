package puzzlegame.screen;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;

import puzzle.brain.games.ActionResolver;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {

    private static boolean ratingSelected;
    private static boolean storeSelected;
    private static boolean settingSelected;
    private static boolean lifeBarSelected;
    private static boolean canShowLevelBoardButton;
    private static boolean addLifeNow;
    private static boolean canResetPopUpLevelClosedRelatedFlags;
    private static boolean tweenRewardNotificationLeftDone;
    private static boolean lifeScreenHeartTweenCompleted = true;
    private OrthographicCamera camera;
    private GlyphLayout layout;
    private BitmapFont fontArial3, fontArial4, fontArial5;
    private Texture singlePixelTextureWhite;
    private Texture singlePixelTextureBlack;
    private Texture singlePixelTextureGreen;
    private Texture singlePixelTextureRed;
    private TextureRegion[] BACKGROUND;
    private Sprite[] comingSprite;
    private Sprite[] soonSprite;
    private Sprite swingSprite;
    private Sprite swingRotateSprite;
    private Sprite[] parentLockSprite;
    private Sprite[] levelBalloonChildLockSprite;
    private Sprite[] startScreenBalloonSprite;
    private Sprite lifeBarSprite;
    private Sprite[] levelBalloonSprite;
    private Sprite[] levelBalloonNumberSprite;
    private Sprite[] levelHomeSprite;
    private Sprite[] levelHomeNameSprite;
    private Sprite settingSprite;
    private Sprite setting;
    private Sprite storeSprite;
    private Sprite loadingSprite;
    private Sprite okSprite;
    private Sprite closeSprite;
    private Sprite lifeScreenSprite;
    private Sprite lifeScreenCloseSprite;
    private boolean rewardGemNotificationShown;
    private Sprite lifeScreenHeadingSprite;
    private Sprite lifeScreenHeartSprite;
    private Sprite lifeScreenHeartTweenSprite;
    private Sprite lifeScreenTimeBarSprite;
    private Sprite lifeScreenWatchaVideoSprite;
    private Sprite lifeScreenBuyLifeSprite;
    private Sprite[] lifeScreenMessageSprite = new Sprite[3];
    private Sprite popUpSprite;
    private Sprite[] levelHomeInSelectionBoardSprite;
    private Sprite privacySprite;
    private Sprite notificationSetting;
    private Sprite musicSetting;
    private Sprite soundSetting;
    private Sprite musicToggleSprite;
    private Sprite soundToggleSprite;
    private Sprite notificationToggleSprite;
    private int parentLevelIdx;
    private float loadingLength, tempLoadingLength;

    private Vector2 dragOld, dragNew;

    private boolean startGame;
    private boolean dragHappening;
    private boolean levelHomeSelected;
    private boolean showLoading;
    private boolean rewardedVideoYesPressed;

    private long delta;
    private long startTime;

    private Preferences prefs;
    private TweenManager tweenManagerBalloon;
    private TweenManager tweenManagerForLevelBalloon;
    private TweenManager tweenManagerForCurrentLevelBalloon;
    private TweenManager tweenManagerForSettingIcon;
    private TweenManager tweenManagerForLifeBar;
    private TweenManager tweenManagerSettingPopUpIcon;
    private TweenManager tweenManagerButton;
    private TweenManager tweenManagerSwing;
    private TweenManager tweenManagerComingSoon;
    private TweenManager tweenManagerLevelPopUpBoard;
    private TweenManager tweenManagerLoading;
    private TweenManager tweenManagerCurrentLevelIcon;
    private TweenManager tweenManagerLifeScreen;
    private TweenManager tweenManagerLifeScreenAddLife;
    private TweenManager tweenManagerRewardGemNotification;
    private TweenManager tweenManagerRewardedVideo;
    private ActionResolver actionResolver;
    private int lifeCountWhenStartedLifePopUp;
    private float flingDistance;


    /**
     * Returns the highest parent level whose lock key is false, counting up from 1, and stops at
     * the first locked one. Example: if level 1 and level 2 are unlocked and level 3 is locked,
     * the result is 2.
     */
    private int getMaxParentLevelCleared() {
        int maxCleared = 1;
        // Levels are checked from 1, while setDefaultForFreshOpening writes lock keys from 0, so
        // key 0 is never read here. A missing key counts as locked, so a level never written ends
        // the search.
        for (int level = 1; level <= game.TOTAL_PARENT_LEVEL; level++) {
            //first still locked parent level ends the search
            if (prefs.getBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(level), true)) {
                return maxCleared;
            }
            maxCleared = level;
        }
        // The full count is returned only when it equals 15; any other total returns 0 instead.
        if (maxCleared == 15) {
            return maxCleared;
        }
        return 0;
    }

    private void setDefaultForFreshOpening() {
        // Runs only while NOT_FRESH_OPENING is unset. It is set at the end, so the defaults are
        // written once per install and a later launch keeps saved progress.
        if (!prefs.getBoolean(game.NOT_FRESH_OPENING)) {
            // Starting gems are flushed right away, before the lock keys are written and flushed.
            prefs.putInteger(game.GEMS_COUNT, 50);
            prefs.flush();
            for (int i = 0; i < game.TOTAL_PARENT_LEVEL; i++) {
                // Parent keys use a 0-based suffix, from 0 to TOTAL_PARENT_LEVEL - 1.
                prefs.putBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(i), true);
            }
            for (int i = 0; i < game.TOTAL_CHILD_LEVEL; i++) {
                // Child keys are global indices from 0 to TOTAL_CHILD_LEVEL - 1. The render loop
                // maps each child level to parentLevelIdx * TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL +
                // i.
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

    @Override
    public void update() {
        camera.update();
    }

    @Override
    public void render(SpriteBatch batch) {
        // Once the loading bar sets startGame, this frame only sends analytics and switches
        // screens. Nothing is drawn and batch.begin is not called.
        if (startGame) {
            actionResolver.sendToGoogleAnalytics("Start - Level " + Integer.toString(getActualChildLevel() + 1));
            actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - Level " + Integer.toString(getActualChildLevel() + 1));
            ScreenManager.setScreen(new BallPoolGameScreen(parentLevelIdx, getActualChildLevel(), actionResolver, game));
        } else {
            //fling scrolling slows down and only moves the camera while it stays between the bottom of the screen
            //and the top of the coming soon area
            if (flingDistance > 1 && !dragHappening) {
                float lerpValue = 0;
                flingDistance = MathUtils.lerp(flingDistance, lerpValue, .05f);
                if ((camera.position.y + flingDistance) > camera.viewportHeight / 2) {//so that there is no black space at bottom of the screen
                    if ((camera.position.y + game.SCREEN_HEIGHT / 2 + flingDistance) <= game.releaseSet * game.SCREEN_HEIGHT + game.comingSoonHeight) {
                        //top edge stays within the released levels and the coming soon area
                        updateCamera(flingDistance);
                    }
                }
            } else if (flingDistance < 1 && !dragHappening) {//the -ve fling happening here
                if (dragNew != null && dragOld != null) {
                    float lerpValue = 0;
                    flingDistance = MathUtils.lerp(flingDistance, lerpValue, .05f);
                    if ((camera.position.y + flingDistance) > camera.viewportHeight / 2) {//so that there is no black space at bottom of the screen
                        if ((camera.position.y + game.SCREEN_HEIGHT / 2 + flingDistance) <= game.releaseSet * game.SCREEN_HEIGHT + game.comingSoonHeight) {
                            //top edge stays within the released levels and the coming soon area
                            updateCamera(flingDistance);
                        }
                    }
                }
            }
            // The current-level tweens are set up again on every frame before the managers update.
            setupTweenForCurrentLevelBalloon();
            setupTweenForCurrentLevelIcon();
            tweenManagerBalloon.update(Gdx.graphics.getDeltaTime());
            tweenManagerForSettingIcon.update(Gdx.graphics.getDeltaTime());
            tweenManagerCurrentLevelIcon.update(Gdx.graphics.getDeltaTime());
            tweenManagerSwing.update(Gdx.graphics.getDeltaTime());

            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            //drawing entire background
            batch.draw(BACKGROUND[0], 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            batch.draw(BACKGROUND[1], 0, game.SCREEN_HEIGHT, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            batch.draw(BACKGROUND[2], 0, game.SCREEN_HEIGHT * 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            batch.draw(BACKGROUND[3], 0, game.SCREEN_HEIGHT * 3, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

            if (!levelHomeSelected && !lifeBarSelected) {
                for (Sprite sprite : startScreenBalloonSprite) {
                    sprite.draw(batch);
                }
                for (Sprite sprite : levelHomeSprite) {
                    sprite.draw(batch);
                }
                for (int i = 0; i < parentLockSprite.length; i++) {
                    // A missing parent lock key reads as false here, so no lock sprite is drawn
                    // for it. This is the opposite of the default used in
                    // getMaxParentLevelCleared.
                    if (prefs.getBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(i)))
                        parentLockSprite[i].draw(batch);
                }
                swingRotateSprite.draw(batch);
                swingSprite.draw(batch);
                settingSprite.draw(batch);
                storeSprite.draw(batch);
                lifeBarSprite.draw(batch);
                layout.setText(fontArial4, Integer.toString(game.lifeCount));
                // The life count is placed using its own measured width, so the layout must be set
                // to the same text just before drawing.
                fontArial4.draw(batch, Integer.toString(game.lifeCount), lifeBarSprite.getX() + 25 + layout.width / 2 + 3, lifeBarSprite.getY() + lifeBarSprite.getHeight() / 2 + layout.height / 2);
                if (game.lifeCount == 5) {
                    layout.setText(fontArial3, "Full");
                    // The text is centred in the part of the life bar to the right of its first
                    // 101 pixels, then moved 5 pixels left.
                    fontArial3.draw(batch, "Full", lifeBarSprite.getX() + 101 + (lifeBarSprite.getWidth() - 101) / 2 - layout.width / 2 - 5, lifeBarSprite.getY() + lifeBarSprite.getHeight() / 2 + layout.height / 2);
                } else {
                    layout.setText(fontArial3, game.getFormatedTime());
                    fontArial3.draw(batch, game.getFormatedTime(), lifeBarSprite.getX() + 101 + (lifeBarSprite.getWidth() - 101) / 2 - layout.width / 2 - 5, lifeBarSprite.getY() + lifeBarSprite.getHeight() / 2 + layout.height / 2);
                }
                //white area behind the coming soon section, 100 taller than it
                batch.draw(singlePixelTextureWhite, 0, game.releaseSet * game.SCREEN_HEIGHT, game.SCREEN_WIDTH, 100 + game.comingSoonHeight);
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
                if (game.addRewardGemsNow) {
                    showRewardNotification(batch);
                } else {
                    // Seconds since startTime, plus a 700 ms offset, using integer division.
                    // Example: 1,500 ms elapsed gives (1500 + 700) / 1000 = 2. The whole elapsed
                    // time is passed each frame, not the time since the last frame, so this
                    // manager advances by a growing whole-second step.
                    delta = (TimeUtils.millis() - startTime + 700) / 1000;
                    tweenManagerLevelPopUpBoard.update(delta);
                    popUpSprite.draw(batch);
                    closeSprite.setPosition(camera.position.x + popUpSprite.getRegionWidth() * popUpSprite.getScaleX() / 2 - closeSprite.getRegionWidth() * closeSprite.getScaleX(),
                            camera.position.y + popUpSprite.getRegionHeight() * popUpSprite.getScaleY() / 2 - closeSprite.getRegionHeight() * closeSprite.getScaleY());
                    closeSprite.draw(batch);
                    levelHomeInSelectionBoardSprite[getParentLevel()].draw(batch);
                    levelHomeNameSprite[getParentLevel()].draw(batch);
                    tweenManagerRewardedVideo.update(Gdx.graphics.getDeltaTime());
                    game.rewardedVideoIconSprite.draw(batch);
                    game.rewardedVideoInstructionSprite.draw(batch);
                    game.rewardedVideoGemsSprite.draw(batch);


                    //child level balloons of the selected parent level
                    if (canShowLevelBoardButton) {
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
                    // This is a one-shot flag. It is cleared before the reset runs, so the reset
                    // happens on a single frame.
                    if (canResetPopUpLevelClosedRelatedFlags) {
                        canResetPopUpLevelClosedRelatedFlags = false;
                        closeLevelPopUpResetFlags();
                    }

                    if (showLoading) {
                        // The target grows by 20 per frame up to the bar width of 500.
                        // loadingLength eases 7% of the remaining gap toward it each frame, so the
                        // green bar lags behind the target.
                        tempLoadingLength += 20;
                        if (tempLoadingLength > 500)
                            tempLoadingLength = 500;
                        loadingLength = MathUtils.lerp(loadingLength, tempLoadingLength, .07f);
                        batch.draw(singlePixelTextureRed, loadingSprite.getX() + 28, loadingSprite.getY() + 10, 500, 90);
                        batch.draw(singlePixelTextureGreen, loadingSprite.getX() + 28, loadingSprite.getY() + 10, loadingLength, 90);
                        loadingSprite.draw(batch);
                        tweenManagerLoading.update(Gdx.graphics.getDeltaTime());
                        // The ease never quite reaches 500, so the game starts at 495 or more
                        // instead of waiting for an exact 500.
                        if (MathUtils.round(loadingLength) >= 495) {
                            startGame = true;
                        }
                    }
                }
            } else if (settingSelected) {

                batch.draw(singlePixelTextureBlack, 0, camera.position.y - game.SCREEN_HEIGHT / 2, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
                tweenManagerSettingPopUpIcon.update(Gdx.graphics.getDeltaTime());
                popUpSprite.draw(batch);
                closeSprite.setPosition(camera.position.x + popUpSprite.getRegionWidth() * popUpSprite.getScaleX() / 2 - closeSprite.getRegionWidth() * closeSprite.getScaleX(),
                        camera.position.y + popUpSprite.getRegionHeight() * popUpSprite.getScaleY() / 2 - closeSprite.getRegionHeight() * closeSprite.getScaleY());
                closeSprite.draw(batch);
                notificationSetting.draw(batch);
                musicSetting.draw(batch);
                soundSetting.draw(batch);
                privacySprite.draw(batch);
                setting.draw(batch);
                tweenManagerButton.update(Gdx.graphics.getDeltaTime());
                musicToggleSprite.draw(batch);
                soundToggleSprite.draw(batch);
                notificationToggleSprite.draw(batch);
                okSprite.draw(batch);
            } else if (storeSelected) {
                processStoreSelection(batch);
            } else if (ratingSelected) {
                processRatingSelection(batch);
            } else {
                // The life pop-up is the last choice, so it shows only when no level, settings,
                // store or rating pop-up is open.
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

    private void processLifeBarSelection(SpriteBatch batch) {
        tweenManagerForLifeBar.update(Gdx.graphics.getDeltaTime());
        tweenManagerLifeScreen.update(Gdx.graphics.getDeltaTime());
        tweenManagerLifeScreenAddLife.update(Gdx.graphics.getDeltaTime());
        // The heart image changes only when the life count differs from the last value seen. This
        // avoids building a new TextureRegion on every frame.
        if (lifeCountWhenStartedLifePopUp != game.lifeCount) {
            //life count changed since the pop-up opened, so update the heart sprite
            lifeCountWhenStartedLifePopUp = game.lifeCount;
            if (game.lifeCount == 5)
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
        if (!lifeScreenHeartTweenCompleted)
            lifeScreenHeartTweenSprite.draw(batch);
        // This is a one-shot flag. It is cleared before processAdditionalLife runs, so one request
        // adds at most one life.
        if (addLifeNow) {
            addLifeNow = false;
            processAdditionalLife();
        }
        layout.setText(fontArial4, Integer.toString(game.lifeCount));
        fontArial4.draw(batch, Integer.toString(game.lifeCount), lifeScreenTimeBarSprite.getX() + 45 + layout.width / 2 + 3, lifeScreenTimeBarSprite.getY() + lifeScreenTimeBarSprite.getHeight() / 2 + layout.height / 2);
        // A count of 5 is treated as full. In that case the refill timer and the third message
        // sprite are hidden.
        if (game.lifeCount == 5) {
            layout.setText(fontArial5, "Full");
            fontArial5.draw(batch, "Full", lifeScreenTimeBarSprite.getX() + lifeScreenTimeBarSprite.getWidth() / 2 - layout.width / 2 + 61, lifeScreenTimeBarSprite.getY() + lifeScreenTimeBarSprite.getHeight() / 2 + layout.height / 2 - 3);
        } else {
            lifeScreenMessageSprite[2].draw(batch);
            layout.setText(fontArial5, game.getFormatedTime());
            fontArial5.draw(batch, game.getFormatedTime(), lifeScreenTimeBarSprite.getX() + lifeScreenTimeBarSprite.getWidth() / 2 - layout.width / 2 + 61, lifeScreenTimeBarSprite.getY() + lifeScreenTimeBarSprite.getHeight() / 2 + layout.height / 2 - 3);
        }
    }

    /**
     * Reward gems are added to GEMS_COUNT and flushed once, when the notification first appears,
     * not when Yes is pressed. The screen stays in this state until the left tween sets
     * tweenRewardNotificationLeftDone.
     */
    private void showRewardNotification(SpriteBatch batch) {
        if (!rewardGemNotificationShown) {
            rewardedVideoYesPressed = false;
            rewardGemNotificationShown = true;
            tweenRewardNotificationLeftDone = false;
            // Notification textures are created lazily, the first time they are needed, and kept
            // on game afterwards.
            if (game.rewardGemsNotificationSprite == null)
                setRewardedVideoNotificationTextures();
            calcCoordinatesForRewardGemNotification();
            setPositionForRewardGemNotification();
            setTimeLineTweenSequenceForRewardGemNotificationRight();
            prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT) + game.REWARD_GEM_COUNT);
            prefs.flush();
        }
        tweenManagerRewardGemNotification.update(Gdx.graphics.getDeltaTime());
        game.rewardGemsNotificationSprite.draw(batch);
        game.rewardGemsNotificationYesSprite.draw(batch);
        game.rewardGemsNotificationNoSprite.draw(batch);
        // When the leaving tween finishes, both flags are reset. This ends the reward state and
        // lets the next reward run the setup again.
        if (tweenRewardNotificationLeftDone) {
            game.addRewardGemsNow = false;
            rewardGemNotificationShown = false;
        }
    }

}
