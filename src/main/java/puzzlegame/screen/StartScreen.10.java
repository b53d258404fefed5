package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;

/**
 * This is the start screen, which hosts the settings popup. The popup opens with
 * setTimeLineTweenSequenceForSettingUp and closes with setTimeLineTweenSequenceForSettingDown, and
 * both run on tweenManagerSettingPopUpIcon.
 */
public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {
    private OrthographicCamera camera;

    private Sprite setting, closeSprite, popUpSprite;
    private Sprite notificationSetting, musicSetting, soundSetting;
    private Sprite notificationToggleSprite, musicToggleSprite, soundToggleSprite;
    private Sprite privacySprite, okSprite;

    private float gapY;
    private float iconY;

    private TweenManager tweenManagerSettingPopUpIcon;
    private float[] settingHeadingXY;
    private float[] okXY;
    private float musicToggleButtonX, musicToggleButtonY;
    private float soundToggleButtonX, soundToggleButtonY;
    private float notificationToggleButtonX, notificationToggleButtonY;
    private float privacyButtonX, privacyButtonY;

    /**
     * This callback is static, so one instance serves every close. It is bound only to the closing
     * timeline, and only that timeline clears settingSelected.
     */
    private static TweenCallback callbackSettingPopDownIconEnd = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            settingSelected = false;
        }
    };
    // Sprite tween types: 3 = position, 4 = scale, 8 = opacity
    private void setTimeLineTweenSequenceForSettingUp(){
        // Sprite positions are measured from the lower-left corner, so subtracting half the width
        // and height centres each sprite on the camera. For example, a camera at (240, 400) and a
        // 100x50 sprite give (190, 375). Every popup element starts stacked at the screen centre
        // and then tweens out to its own place.
        popUpSprite.setPosition(camera.position.x - popUpSprite.getWidth()/2, camera.position.y - popUpSprite.getHeight()/2);
        closeSprite.setPosition(camera.position.x - popUpSprite.getWidth()/2, camera.position.y - popUpSprite.getHeight()/2);
        setting.setPosition(camera.position.x - setting.getWidth()/2, camera.position.y - setting.getHeight()/2);
        notificationSetting.setPosition(camera.position.x - notificationSetting.getWidth()/2,  camera.position.y - notificationSetting.getHeight()/2);
        musicSetting.setPosition(camera.position.x - musicSetting.getWidth()/2,  camera.position.y - musicSetting.getHeight()/2);
        soundSetting.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        soundToggleSprite.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        musicToggleSprite.setPosition(camera.position.x - musicToggleSprite.getWidth()/2,  camera.position.y - musicToggleSprite.getHeight()/2);
        notificationToggleSprite.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        okSprite.setPosition(camera.position.x - soundSetting.getWidth()/2,  camera.position.y - soundSetting.getHeight()/2);
        privacySprite.setPosition(camera.position.x - privacySprite.getWidth()/2,  camera.position.y - privacySprite.getHeight()/2);
        // The close timeline leaves popUpSprite and closeSprite at alpha 0 and scale 0. Alpha is
        // set back to 1 here so that the popup appears only by growing from zero scale on the next
        // open.
        popUpSprite.setAlpha(1f);
        // Scale 0 together with targetRelative(1, 1) below gives a final scale of exactly 0 + 1 =
        // 1. This holds only because the scale is reset here first; without the reset, each reopen
        // would add another 1.
        popUpSprite.setScale(0f);
        closeSprite.setAlpha(1f);
        closeSprite.setScale(0f);
        // The Tween.set steps at the head of the sequence take zero time. They put every icon at
        // 63% scale and 40% opacity before the parallel group begins, so each icon grows from 0.63
        // to 1 and fades in from 0.4 to 1.
        Timeline timelineSettingPopUpIcon = Timeline.createSequence();

        Tween musicSettingStateSet = Tween.set(musicSetting, 4);
        musicSettingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(musicSettingStateSet);

        Tween musicSettingTransparencySet = Tween.set(musicSetting, 8);
        musicSettingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(musicSettingTransparencySet);

        Tween soundSettingStateSet = Tween.set(soundSetting, 4);
        soundSettingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(soundSettingStateSet);

        Tween soundSettingTransparencySet = Tween.set(soundSetting, 8);
        soundSettingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(soundSettingTransparencySet);

        Tween notificationSettingStateSet = Tween.set(notificationSetting, 4);
        notificationSettingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(notificationSettingStateSet);

        Tween notificationSettingTransparencySet = Tween.set(notificationSetting, 8);
        notificationSettingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(notificationSettingTransparencySet);

        Tween settingHeadingStateSet = Tween.set(setting, 4);
        settingHeadingStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(settingHeadingStateSet);

        Tween settingHeadingTransparencySet = Tween.set(setting, 8);
        settingHeadingTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(settingHeadingTransparencySet);

        Tween musicToggleStateSet = Tween.set(musicToggleSprite, 4);
        musicToggleStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(musicToggleStateSet);

        Tween musicToggleTransparencySet = Tween.set(musicToggleSprite, 8);
        musicToggleTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(musicToggleTransparencySet);

        Tween soundToggleStateSet = Tween.set(soundToggleSprite, 4);
        soundToggleStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(soundToggleStateSet);

        Tween soundToggleTransparencySet = Tween.set(soundToggleSprite, 8);
        soundToggleTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(soundToggleTransparencySet);

        Tween notificationToggleStateSet = Tween.set(notificationToggleSprite, 4);
        notificationToggleStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(notificationToggleStateSet);

        Tween notificationToggleabilitySet = Tween.set(notificationToggleSprite, 8);
        notificationToggleabilitySet.target(0.4f);
        timelineSettingPopUpIcon.push(notificationToggleabilitySet);

        Tween okStateSet = Tween.set(okSprite, 4);
        okStateSet.target(0.63f,0.63f);
        timelineSettingPopUpIcon.push(okStateSet);

        Tween okTransparencySet = Tween.set(okSprite, 8);
        okTransparencySet.target(0.4f);
        timelineSettingPopUpIcon.push(okTransparencySet);

        // From here until end(), all tweens run at the same time. The popup background, the close
        // button and every icon animate together instead of one after another.
        timelineSettingPopUpIcon.beginParallel();
        // The popup uses Back.OUT, so it overshoots slightly past full size before it settles at
        // scale 1.
        Tween popUpEnlarge = Tween.to(popUpSprite, 4, 0.41f);
        popUpEnlarge.targetRelative(1f,1f);
        popUpEnlarge.ease(Back.OUT);
        timelineSettingPopUpIcon.push(popUpEnlarge);

        Tween closeSpriteEnlarge = Tween.to(closeSprite, 4, 0.41f);
        closeSpriteEnlarge.targetRelative(1f,1f);
        closeSpriteEnlarge.ease(Back.OUT);
        timelineSettingPopUpIcon.push(closeSpriteEnlarge);

        // Everything in the parallel block starts together, so this pause does not hold back the
        // tweens after it. It only makes the group last at least 0.4s. The group ends with its
        // longest child, the 0.7s moves.
        timelineSettingPopUpIcon.pushPause(0.4f);

        Tween settingHeadingTransparencyIncrease = Tween.to(setting, 8, 0.3f);
        settingHeadingTransparencyIncrease.target(1f);
        settingHeadingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(settingHeadingTransparencyIncrease);


        Tween settingHeadingEnlarge = Tween.to(setting, 4, 0.7f);
        settingHeadingEnlarge.target(1f,1f);
        settingHeadingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(settingHeadingEnlarge);

        Tween settingHeadingPositionGainer = Tween.to(setting, 3, 0.7f);
        // The heading's resting place comes from settingHeadingXY. That array must hold at least
        // two entries, x and y, before the popup opens.
        settingHeadingPositionGainer.target(settingHeadingXY[0], settingHeadingXY[1]);
        // The elastic amplitude and period are stored on the shared static easeOutElastic object,
        // not on this tween. When a tween runs, it uses whatever values were set last, by any
        // caller. Every position tween here sets the same 0.5 and 0.7, so keep these values in
        // step if one of them changes.
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        settingHeadingPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(settingHeadingPositionGainer);


        Tween musicSettingTransparencyIncrease = Tween.to(musicSetting, 8, 0.3f);
        musicSettingTransparencyIncrease.target(1f);
        musicSettingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicSettingTransparencyIncrease);

        Tween musicSettingEnlarge = Tween.to(musicSetting, 4, 0.7f);
        musicSettingEnlarge.target(1f,1f);
        musicSettingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicSettingEnlarge);

        Tween musicSettingPositionGainer = Tween.to(musicSetting, 3, 0.7f);

        // Music, sound and notification all use notificationSetting's width in the x target, so
        // the three labels share one left edge. For example, with the camera at x=360,
        // SCREEN_WIDTH=720 and a width of 200, x = 360 + 50.4 - 200 = 210.4.
        musicSettingPositionGainer.target(camera.position.x + game.SCREEN_WIDTH*0.07f - notificationSetting.getWidth(), iconY + gapY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        musicSettingPositionGainer.ease(TweenEquations.easeOutElastic);

        timelineSettingPopUpIcon.push(musicSettingPositionGainer);

        Tween soundSettingTransparencyIncrease = Tween.to(soundSetting, 8, 0.3f);
        soundSettingTransparencyIncrease.target(1f);
        soundSettingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundSettingTransparencyIncrease);

        Tween soundSettingEnlarge = Tween.to(soundSetting, 4, 0.7f);
        soundSettingEnlarge.target(1f,1f);
        soundSettingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundSettingEnlarge);

        Tween soundSettingPositionGainer = Tween.to(soundSetting, 3, 0.7f);

        // Sound sits on the middle row at iconY. Music sits one gapY above it and notification one
        // gapY below, because y grows upward in this camera.
        soundSettingPositionGainer.target(camera.position.x + game.SCREEN_WIDTH*0.07f - notificationSetting.getWidth(), iconY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        soundSettingPositionGainer.ease(TweenEquations.easeOutElastic);

        timelineSettingPopUpIcon.push(soundSettingPositionGainer);

        Tween notificationSettingTransparencyIncrease = Tween.to(notificationSetting, 8, 0.3f);
        notificationSettingTransparencyIncrease.target(1f);
        notificationSettingTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationSettingTransparencyIncrease);

        Tween notificationSettingEnlarge = Tween.to(notificationSetting, 4, 0.7f);
        notificationSettingEnlarge.target(1f,1f);
        notificationSettingEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationSettingEnlarge);

        Tween notificationSettingPositionGainer = Tween.to(notificationSetting, 3, 0.7f);

        // Notification is the lowest row, at iconY - gapY. With iconY=400 and gapY=120, the rows
        // are at 520, 400 and 280.
        notificationSettingPositionGainer.target(camera.position.x + game.SCREEN_WIDTH*0.07f - notificationSetting.getWidth(), iconY - gapY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        notificationSettingPositionGainer.ease(TweenEquations.easeOutElastic);

        timelineSettingPopUpIcon.push(notificationSettingPositionGainer);

        Tween musicToggleTransparencyIncrease = Tween.to(musicToggleSprite, 8, 0.3f);
        musicToggleTransparencyIncrease.target(1f);
        musicToggleTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicToggleTransparencyIncrease);

        Tween musicToggleEnlarge = Tween.to(musicToggleSprite, 4, 0.7f);
        musicToggleEnlarge.target(1f,1f);
        musicToggleEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicToggleEnlarge);

        Tween musicToggleButtonPositionGainer = Tween.to(musicToggleSprite, 3, 0.7f);
        // The toggle targets come from fields set outside this method. They are read once when the
        // timeline is built, so later changes to them do not affect a popup that is already
        // animating.
        musicToggleButtonPositionGainer.target(musicToggleButtonX, musicToggleButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        musicToggleButtonPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(musicToggleButtonPositionGainer);

        Tween soundToggleTransparencyIncrease = Tween.to(soundToggleSprite, 8, 0.3f);
        soundToggleTransparencyIncrease.target(1f);
        soundToggleTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundToggleTransparencyIncrease);

        Tween soundToggleEnlarge = Tween.to(soundToggleSprite, 4, 0.7f);
        soundToggleEnlarge.target(1f,1f);
        soundToggleEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundToggleEnlarge);

        Tween soundToggleButtonPositionGainer = Tween.to(soundToggleSprite, 3, 0.7f);
        soundToggleButtonPositionGainer.target(soundToggleButtonX, soundToggleButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        soundToggleButtonPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(soundToggleButtonPositionGainer);

        Tween notificationToggleTransparencyIncrease = Tween.to(notificationToggleSprite, 8, 0.3f);
        notificationToggleTransparencyIncrease.target(1f);
        notificationToggleTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationToggleTransparencyIncrease);

        Tween notificationToggleEnlarge = Tween.to(notificationToggleSprite, 4, 0.7f);
        notificationToggleEnlarge.target(1f,1f);
        notificationToggleEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationToggleEnlarge);

        Tween notificationToggleButtonPositionGainer = Tween.to(notificationToggleSprite, 3, 0.7f);
        notificationToggleButtonPositionGainer.target(notificationToggleButtonX, notificationToggleButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        notificationToggleButtonPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(notificationToggleButtonPositionGainer);

        Tween okTransparencyIncrease = Tween.to(okSprite, 8, 0.3f);
        okTransparencyIncrease.target(1f);
        okTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(okTransparencyIncrease);

        Tween okEnlarge = Tween.to(okSprite, 4, 0.7f);
        okEnlarge.target(1f,1f);
        okEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(okEnlarge);

        Tween okPositionGainer = Tween.to(okSprite, 3, 0.7f);
        // okXY must likewise hold x and y before this method runs.
        okPositionGainer.target(okXY[0], okXY[1]);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        okPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(okPositionGainer);

        Tween privacyTransparencyIncrease = Tween.to(privacySprite, 8, 0.3f);
        privacyTransparencyIncrease.target(1f);
        privacyTransparencyIncrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(privacyTransparencyIncrease);

        Tween privacyEnlarge = Tween.to(privacySprite, 4, 0.7f);
        privacyEnlarge.target(1f,1f);
        privacyEnlarge.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(privacyEnlarge);

        Tween privacyPositionGainer = Tween.to(privacySprite, 3, 0.7f);
        privacyPositionGainer.target(privacyButtonX, privacyButtonY);
        TweenEquations.easeOutElastic.a(0.5f);
        TweenEquations.easeOutElastic.p(0.7f);
        privacyPositionGainer.ease(TweenEquations.easeOutElastic);
        timelineSettingPopUpIcon.push(privacyPositionGainer);


        timelineSettingPopUpIcon.end();
        // The timeline only moves forward when tweenManagerSettingPopUpIcon is updated each frame.
        // If that manager is not updated, the popup stays at its zero-scale start.
        timelineSettingPopUpIcon.start(tweenManagerSettingPopUpIcon);
    }
    /**
     * This builds the closing animation. Everything runs in one parallel group: each element
     * shrinks to scale 0, fades to alpha 0 and slides back to the camera centre.
     */
    private void setTimeLineTweenSequenceForSettingDown(){
        Timeline timelineSettingPopUpIcon = Timeline.createSequence();
        timelineSettingPopUpIcon.beginParallel();

        // Scale and alpha both reach 0 here. The open method must therefore restore alpha 1 before
        // growing the popup again.
        Tween popUpShrink = Tween.to(popUpSprite, 4, 0.3f);
        popUpShrink.target(0f,0f);
        popUpShrink.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(popUpShrink);

        Tween closeSpriteShrink = Tween.to(closeSprite, 4, 0.3f);
        closeSpriteShrink.target(0f,0f);
        closeSpriteShrink.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(closeSpriteShrink);

        Tween popUpTransparencyDecrease = Tween.to(popUpSprite, 8, 0.3f);
        popUpTransparencyDecrease.target(0f);
        popUpTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(popUpTransparencyDecrease);

        Tween closeTransparencyDecrease = Tween.to(closeSprite, 8, 0.3f);
        closeTransparencyDecrease.target(0f);
        closeTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(closeTransparencyDecrease);


        // The fade takes 0.1s, which is shorter than the 0.3s elastic shrink. The icon is fully
        // transparent before the elastic curve overshoots or wobbles around zero scale.
        Tween settingHeadingIconTransparencyDecrease = Tween.to(setting, 8, 0.1f);
        settingHeadingIconTransparencyDecrease.target(0f);
        settingHeadingIconTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(settingHeadingIconTransparencyDecrease);

        Tween settingHeadingIconShrink = Tween.to(setting, 4, 0.3f);
        settingHeadingIconShrink.target(0f,0f);
        settingHeadingIconShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(settingHeadingIconShrink);

        Tween settingHeadingIconPositionReturner = Tween.to(setting, 3, 0.3f);
        // The return targets are computed from the camera position when closing starts. If the
        // camera moved while the popup was open, the icons collapse to the new centre.
        settingHeadingIconPositionReturner.target(camera.position.x - setting.getWidth()/2, camera.position.y - setting.getHeight()/2);
        settingHeadingIconPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(settingHeadingIconPositionReturner);



        Tween musicSettingTransparencyDecrease = Tween.to(musicSetting, 8, 0.1f);
        musicSettingTransparencyDecrease.target(0f);
        musicSettingTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicSettingTransparencyDecrease);

        Tween musicSettingShrink = Tween.to(musicSetting, 4, 0.3f);
        musicSettingShrink.target(0f,0f);
        musicSettingShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicSettingShrink);

        Tween musicSettingPositionReturner = Tween.to(musicSetting, 3, 0.3f);
        musicSettingPositionReturner.target(camera.position.x - musicSetting.getWidth()/2, camera.position.y - musicSetting.getHeight()/2);
        musicSettingPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicSettingPositionReturner);

        Tween soundSettingTransparencyDecrease = Tween.to(soundSetting, 8, 0.1f);
        soundSettingTransparencyDecrease.target(0f);
        soundSettingTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundSettingTransparencyDecrease);

        Tween soundSettingShrink = Tween.to(soundSetting, 4, 0.3f);
        soundSettingShrink.target(0f,0f);
        soundSettingShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundSettingShrink);

        Tween soundSettingPositionReturner = Tween.to(soundSetting, 3, 0.3f);
        soundSettingPositionReturner.target(camera.position.x - soundSetting.getWidth()/2, camera.position.y - soundSetting.getHeight()/2);
        soundSettingPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundSettingPositionReturner);

        Tween notificationSettingTransparencyDecrease = Tween.to(notificationSetting, 8, 0.1f);
        notificationSettingTransparencyDecrease.target(0f);
        notificationSettingTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationSettingTransparencyDecrease);

        Tween notificationSettingShrink = Tween.to(notificationSetting, 4, 0.3f);
        notificationSettingShrink.target(0f,0f);
        notificationSettingShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationSettingShrink);

        Tween notificationSettingPositionReturner = Tween.to(notificationSetting, 3, 0.3f);
        notificationSettingPositionReturner.target(camera.position.x - notificationSetting.getWidth()/2, camera.position.y - notificationSetting.getHeight()/2);
        notificationSettingPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationSettingPositionReturner);

        Tween musicToggleTransparencyDecrease = Tween.to(musicToggleSprite, 8, 0.1f);
        musicToggleTransparencyDecrease.target(0f);
        musicToggleTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicToggleTransparencyDecrease);

        Tween musicToggleShrink = Tween.to(musicToggleSprite, 4, 0.3f);
        musicToggleShrink.target(0f,0f);
        musicToggleShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(musicToggleShrink);

        Tween musicToggleListPositionReturner = Tween.to(musicToggleSprite, 3, 0.3f);
        musicToggleListPositionReturner.target(camera.position.x - musicToggleSprite.getWidth()/2, camera.position.y - musicToggleSprite.getHeight()/2);
        musicToggleListPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(musicToggleListPositionReturner);

        Tween soundToggleTransparencyDecrease = Tween.to(soundToggleSprite, 8, 0.1f);
        soundToggleTransparencyDecrease.target(0f);
        soundToggleTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundToggleTransparencyDecrease);

        Tween soundToggleShrink = Tween.to(soundToggleSprite, 4, 0.3f);
        soundToggleShrink.target(0f,0f);
        soundToggleShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(soundToggleShrink);

        Tween soundToggleListPositionReturner = Tween.to(soundToggleSprite, 3, 0.3f);
        soundToggleListPositionReturner.target(camera.position.x - soundToggleSprite.getWidth()/2, camera.position.y - soundToggleSprite.getHeight()/2);
        soundToggleListPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(soundToggleListPositionReturner);

        Tween notificationToggleTransparencyDecrease = Tween.to(notificationToggleSprite, 8, 0.1f);
        notificationToggleTransparencyDecrease.target(0f);
        notificationToggleTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationToggleTransparencyDecrease);

        Tween notificationToggleShrink = Tween.to(notificationToggleSprite, 4, 0.3f);
        notificationToggleShrink.target(0f,0f);
        notificationToggleShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(notificationToggleShrink);

        Tween notificationToggleListPositionReturner = Tween.to(notificationToggleSprite, 3, 0.3f);
        notificationToggleListPositionReturner.target(camera.position.x - notificationToggleSprite.getWidth()/2, camera.position.y - notificationToggleSprite.getHeight()/2);
        notificationToggleListPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(notificationToggleListPositionReturner);

        Tween okTransparencyDecrease = Tween.to(okSprite, 8, 0.1f);
        okTransparencyDecrease.target(0f);
        okTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(okTransparencyDecrease);

        Tween okShrink = Tween.to(okSprite, 4, 0.3f);
        okShrink.target(0f,0f);
        okShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(okShrink);

        Tween okPositionReturner = Tween.to(okSprite, 3, 0.3f);
        okPositionReturner.target(camera.position.x - okSprite.getWidth()/2, camera.position.y - okSprite.getHeight()/2);
        okPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(okPositionReturner);

        Tween privacyTransparencyDecrease = Tween.to(privacySprite, 8, 0.1f);
        privacyTransparencyDecrease.target(0f);
        privacyTransparencyDecrease.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(privacyTransparencyDecrease);

        Tween privacyShrink = Tween.to(privacySprite, 4, 0.3f);
        privacyShrink.target(0f,0f);
        privacyShrink.ease(TweenEquations.easeInOutElastic);
        timelineSettingPopUpIcon.push(privacyShrink);

        Tween privacyPositionReturner = Tween.to(privacySprite, 3, 0.3f);
        privacyPositionReturner.target(camera.position.x - privacySprite.getWidth()/2, camera.position.y - privacySprite.getHeight()/2);
        privacyPositionReturner.ease(Linear.INOUT);
        timelineSettingPopUpIcon.push(privacyPositionReturner);

        // end() closes the parallel group opened at the top. The timeline must be ended before
        // start() is called.
        timelineSettingPopUpIcon.end();
        // The callback fires only on COMPLETE, after every shrink, fade and return in the parallel
        // block has finished. It clears settingSelected 0.3s after the close starts, not when it
        // is triggered.
        timelineSettingPopUpIcon.setCallback(callbackSettingPopDownIconEnd);
        timelineSettingPopUpIcon.setCallbackTriggers(TweenCallback.COMPLETE);
        timelineSettingPopUpIcon.start(tweenManagerSettingPopUpIcon);
    }

}
