package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {
    private OrthographicCamera camera;
    private Sprite popUpSprite;
    private TweenManager tweenManagerLifeScreen;

    //Sprite related code for life screen
    private Sprite lifeScreenSprite;
    private Sprite lifeScreenHeadingSprite;
    private Sprite lifeScreenCloseSprite;
    private Sprite lifeScreenHeartSprite;
    private Sprite lifeScreenTimeBarSprite;
    private Sprite lifeScreenWatchaVideoSprite;
    private Sprite lifeScreenBuyLifeSprite;
    private Sprite[] lifeScreenMessageSprite = new Sprite[3];
    private Sprite lifeScreenHeartTweenSprite;

    private float[] lifeScreenSpriteXY = new float[2];
    private float[] lifeScreenCloseSpriteXY = new float[2];
    private float[] lifeScreenHeadingSpriteXY = new float[2];
    private float[] lifeScreenHeartSpriteXY = new float[2];
    private float[] lifeScreenTimeBarSpriteXY = new float[2];
    private float[] lifeScreenWatchaVideoSpriteXY = new float[2];
    private float[] lifeScreenBuyLifeSpriteXY = new float[2];
    private float[][] lifeScreenMessageSpriteXY;
    //Sprite related code for life screen

    private Sprite[] levelBalloonSprite;
    private int[][] levelBalloonCoordinates;

    private float[] rewardedVideoIconSpriteXY;
    private float[] rewardedVideoInstructionSpriteXY;
    private float[] rewardedVideoGemsSpriteXY;

    private void setupGameTextureLevelPopUpCoordinates() {
        // The rewarded video coordinates are computed first. They depend only on the camera and
        // the pop-up, not on the balloon coordinates.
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
        // Balloons 3 and 4, and 9 and 8, sit 50 px above and below the camera centre. Balloon 4
        // and balloon 8 subtract their own height so their top edge lands at centre - 50.
        levelBalloonCoordinates[3][1] = (int) (camera.position.y + 50);
        //balloon 4
        levelBalloonCoordinates[4][0] = (int) (camera.position.x + popUpSprite.getRegionWidth() / 2 - (int) levelBalloonSprite[4].getWidth() - (int) levelBalloonSprite[4].getWidth() / 2 - 100);
        levelBalloonCoordinates[4][1] = (int) (camera.position.y - 50 - (int) levelBalloonSprite[4].getHeight());
        //balloon 5
        levelBalloonCoordinates[5][0] = (int) (camera.position.x + popUpSprite.getRegionWidth() / 2 - (int) levelBalloonSprite[5].getWidth() - (int) levelBalloonSprite[5].getWidth() / 2 - 30);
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
        // The icon is centred vertically in the gap between the screen bottom and the pop-up's
        // bottom edge. For a 1280 screen and an 800 pop-up centred at y = 640, the gap runs from 0
        // to 240, so the centre is 120 minus half the icon height.
        rewardedVideoIconSpriteXY[1] = (camera.position.y - game.SCREEN_HEIGHT / 2) +
                ((camera.position.y - popUpSprite.getHeight() / 2) -
                        (camera.position.y - game.SCREEN_HEIGHT / 2)) / 2 -
                game.rewardedVideoIconSprite.getRegionHeight() / 2;
        rewardedVideoInstructionSpriteXY[0] = rewardedVideoIconSpriteXY[0] - game.rewardedVideoInstructionSprite.getWidth() - 50;
        rewardedVideoInstructionSpriteXY[1] = rewardedVideoIconSpriteXY[1] + game.rewardedVideoIconSprite.getHeight() / 2 - game.rewardedVideoInstructionSprite.getHeight() / 2;
        rewardedVideoGemsSpriteXY[0] = rewardedVideoIconSpriteXY[0] + game.rewardedVideoGemsSprite.getWidth() + 81;
        rewardedVideoGemsSpriteXY[1] = rewardedVideoIconSpriteXY[1] + 10;
    }

    private TextureAtlas startscreensettingpopupatlas;
    private Sprite setting, notificationSetting, musicSetting, soundSetting, okSprite, privacySprite;
    private boolean settingPopUpTextures;

    /**
     * This must run after setupGameTextureForCommonBoard. setSettingButtonToggleState runs last,
     * because it needs the sprites loaded here.
     */
    private void setupGameTextureForSettingPopUp() {
        setupGameTextureForCommonBoard();
        // Each call loads a new atlas and replaces the field. The flag below records that the
        // setting pop-up textures are loaded.
        startscreensettingpopupatlas = new TextureAtlas("data/startscreensettingpopupatlas.pack");
        setting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("setting")));
        notificationSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("notificationsetting")));
        musicSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("musicsetting")));
        soundSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("soundsetting")));
        okSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("ok")));
        privacySprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("privacysetting")));
        settingPopUpTextures = true;

        setSettingButtonToggleState();
    }

    private void setupGameTextureForLifeScreen() {
        // Sprites are created only once. Later calls reuse them, so the full or broken heart
        // choice below reflects lifeCount at the first call only.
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

            // The full heart is shown only when lifeCount is exactly 5. Any other value, including
            // values above 5, gets the broken heart.
            if (game.lifeCount == 5)
                lifeScreenHeartSprite = new Sprite(game.storescreenatlas.findRegion("heartfull"));
            else
                lifeScreenHeartSprite = new Sprite(game.storescreenatlas.findRegion("heartbreak"));
        }
    }
    private void calcCoordinatesForLifeScreen() {
        lifeScreenSpriteXY[0] = camera.position.x - lifeScreenSprite.getWidth() / 2;
        // The board's height is scaled to 0.7142 by the entry tween, so its visible half-height is
        // getHeight() / 2 * 0.7142. For a 700 px board that is 250 px, and the board then sits 270
        // px below that point.
        lifeScreenSpriteXY[1] = (camera.position.y - lifeScreenSprite.getHeight() / 2 * 0.7142f - 270);
        // tempHeight is the bottom edge of a 0.7142-scaled board centred on the camera. The
        // heading and close button are placed down from its top, at tempHeight + height * 0.7142.
        float tempHeight = camera.position.y - lifeScreenSprite.getHeight() / 2 * 0.7142f;

        lifeScreenHeadingSpriteXY[0] = camera.position.x - lifeScreenHeadingSprite.getWidth() / 2;
        lifeScreenHeadingSpriteXY[1] = tempHeight + lifeScreenSprite.getHeight() * 0.7142f - lifeScreenHeadingSprite.getHeight() * 0.7142f / 2 - 50;

        // getRegionWidth() is an int, so half the close button's width is truncated before the 20
        // px inset is applied.
        lifeScreenCloseSpriteXY[0] = lifeScreenSpriteXY[0] + lifeScreenSprite.getWidth() - lifeScreenCloseSprite.getRegionWidth() / 2 - 20;
        lifeScreenCloseSpriteXY[1] = tempHeight + lifeScreenSprite.getHeight() * 0.7142f - lifeScreenCloseSprite.getHeight() * 0.7142f / 2 - 60;

        lifeScreenHeartSpriteXY[0] = camera.position.x - lifeScreenHeartSprite.getWidth() - 61;
        lifeScreenHeartSpriteXY[1] = camera.position.y;

        lifeScreenTimeBarSpriteXY[0] = camera.position.x + 21;
        // The time bar, and the third message above it, are laid out relative to the heart's y,
        // which is the camera centre.
        lifeScreenTimeBarSpriteXY[1] = lifeScreenHeartSpriteXY[1] + 30;

        lifeScreenMessageSpriteXY[0][0] = camera.position.x - lifeScreenMessageSprite[0].getWidth() / 2;
        lifeScreenMessageSpriteXY[0][1] = lifeScreenHeadingSpriteXY[1] - 50 - lifeScreenMessageSprite[0].getHeight();

        lifeScreenMessageSpriteXY[1][0] = camera.position.x - lifeScreenMessageSprite[1].getWidth() / 2;
        // The second message is anchored 300 px above the board's bottom edge. The video and buy
        // buttons stack upward from it, 160 px above it and then 42 px above the video button.
        lifeScreenMessageSpriteXY[1][1] = lifeScreenSpriteXY[1] + 300;

        lifeScreenMessageSpriteXY[2][0] = lifeScreenTimeBarSpriteXY[0];
        lifeScreenMessageSpriteXY[2][1] = lifeScreenTimeBarSpriteXY[1] + lifeScreenTimeBarSprite.getHeight() + 30;

        lifeScreenWatchaVideoSpriteXY[0] = camera.position.x - lifeScreenBuyLifeSprite.getWidth() / 2;
        lifeScreenWatchaVideoSpriteXY[1] = lifeScreenMessageSpriteXY[1][1] + 160;

        lifeScreenBuyLifeSpriteXY[0] = camera.position.x - lifeScreenBuyLifeSprite.getWidth() / 2;
        lifeScreenBuyLifeSpriteXY[1] = lifeScreenWatchaVideoSpriteXY[1] + lifeScreenWatchaVideoSprite.getHeight() + 42;
    }

    /**
     * This requires calcCoordinatesForLifeScreen to have run, and that in turn requires
     * setupGameTextureForLifeScreen. Otherwise the sprites are null or the positions are zero.
     */
    private void setPositionForLifeScreenButtons() {
        lifeScreenSprite.setPosition(lifeScreenSpriteXY[0], lifeScreenSpriteXY[1]);
        lifeScreenHeadingSprite.setPosition(lifeScreenHeadingSpriteXY[0], lifeScreenHeadingSpriteXY[1]);
        lifeScreenCloseSprite.setPosition(lifeScreenCloseSpriteXY[0], lifeScreenCloseSpriteXY[1]);
        lifeScreenHeartSprite.setPosition(lifeScreenHeartSpriteXY[0], lifeScreenHeartSpriteXY[1]);
        lifeScreenBuyLifeSprite.setPosition(lifeScreenBuyLifeSpriteXY[0], lifeScreenBuyLifeSpriteXY[1]);
        lifeScreenWatchaVideoSprite.setPosition(lifeScreenWatchaVideoSpriteXY[0], lifeScreenWatchaVideoSpriteXY[1]);
        lifeScreenTimeBarSprite.setPosition(lifeScreenTimeBarSpriteXY[0], lifeScreenTimeBarSpriteXY[1]);
        // The loop covers exactly the three message sprites created in
        // setupGameTextureForLifeScreen.
        for (int i = 0; i < 3; i++)
            lifeScreenMessageSprite[i].setPosition(lifeScreenMessageSpriteXY[i][0], lifeScreenMessageSpriteXY[i][1]);
    }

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
        Tween tween = Tween.to(lifeScreenHeartSprite, 4, 0.63f)
                .target(1f, 1f)
                .ease(Bounce.OUT)
                .setCallbackTriggers(TweenCallback.COMPLETE);
        // A repeat count of -1 loops the pulse forever, with a 0.3 s pause between cycles. It
        // keeps running in tweenManagerLifeScreen until that manager is cleared or the tween is
        // killed.
        tween.repeat(-1, 0.3f).start(tweenManagerLifeScreen);


        // A single parallel block inside a sequence makes all ten tweens run together, so the
        // completion callback fires once, after the 0.41 s tweens finish.
        Timeline timeline = Timeline.createSequence().beginParallel();//begin to start all tweens simultaneously
        timeline.push(Tween.to(lifeScreenSprite, 4, 0.41f).target(1, 0.7142f).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenCloseSprite, 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenHeadingSprite, 4, 0.41f).target(1, 1).ease(Back.OUT));
        // The heart also carries the repeating bounce tween above. Both tweens write its scale
        // during the first 0.41 s.
        timeline.push(Tween.to(lifeScreenHeartSprite, 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenTimeBarSprite, 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenWatchaVideoSprite, 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenBuyLifeSprite, 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenMessageSprite[0], 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenMessageSprite[1], 4, 0.41f).target(1, 1).ease(Back.OUT));
        timeline.push(Tween.to(lifeScreenMessageSprite[2], 4, 0.41f).target(1, 1).ease(Back.OUT));
        // The callback is a static shared instance and only fires on COMPLETE. Its body does
        // nothing, so completing the timeline has no side effect here.
        timeline.setCallback(callbackLifeScreenCome);
        timeline.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.end().start(tweenManagerLifeScreen);
    }

    private static TweenCallback callbackLifeScreenCome = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
        }
    };

}
