package puzzlegame.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import orthocamera.OrthoCamera;
import puzzlegame.ballpool.manager.CellManager;

public class BallPoolGameScreen extends Screen implements InputProcessor{
    private static final float SOUND_TOGGLE_BUTTON_X_SCALE = 0.12962963f;
    private CellManager cellManager;
    private int gap;
    private int movesTimesLeftFittingY;
    private int movesTimesLeftFittingX;

    private Sprite setting;
    private Sprite popUpSprite;
    private Sprite musicSetting;
    private Sprite soundSetting;
    private Sprite okSprite;
    private Sprite notificationSetting;
    private Sprite soundToggleSprite;
    private Sprite notificationToggleSprite;
    private Sprite musicToggleSprite;
    private boolean soundToggle;
    private boolean musicToggle;
    private boolean notificationToggle;
    private float notificationToggleButtonX;
    private float notificationToggleButtonY;
    private float soundToggleButtonX;
    private float soundToggleButtonY;
    private float musicToggleButtonX;
    private float musicToggleButtonY;
    private float iconY;
    private float gapY;
    private TextureAtlas startscreensettingpopupatlas;
    private Sprite helpScreenSprite;
    private TextureAtlas helpScreenatlas;
    private Sprite helpScreenHowToPlaySprite;
    private Sprite helpScreenGotItSprite;
    private Sprite helpScreenNotesSprite;
    private Sprite helpScreenModelSprite;
    private Sprite helpScreenCellSelectedSprite;
    private Sprite helpScreenCellAllPathSprite;
    private Sprite youtubeSprite;
    private float[] helpScreenSpriteXY;
    private float[] helpScreenHowToPlaySpriteXY;
    private float[] helpScreenNotesSpriteXY;
    private float[] helpScreenGotItSpriteXY;
    private float[] helpScreenModelSpriteXY;
    private float[][] helpScreenLineSpriteXY;
    private float[][] helpScreenPinkBallSpriteXY;
    private float[] youtubeSpriteXY;
    private int gotItYMargin;
    private float[][] helpScreenFingerSpriteXY;
    private Sprite[] helpScreenLineSprite;
    private Sprite[] helpScreenPinkBallSprite;
    private Sprite[] helpScreenFingerSprite;
    private Sprite[] helpScreenMagiStarSprite;
    private boolean settingPopUpTextures;
    private boolean helpPopUpTextures;
    private OrthoCamera camera;
    private static boolean pauseUpDone = false;
    private TweenManager tweenManagerPauseFunctionBoard = new TweenManager();
    private float[] gemXY;
    private float[][] starXY;
    private int levelX;
    private int levelY;
    private int levelNumberX;
    private int levelNumberY;
    private int movesX;
    private int movesY;
    private int movesHurdleNumberX;
    private int movesHurdleNumberY;
    private int scoreNumberX;
    private int scoreNumberY;
    private int resumeX;
    private int resumeY;
    private int exitX;
    private int exitY;
    private int settingX;
    private int settingY;
    private int helpX;
    private int helpY;
    private float[] okXY;
    private Sprite resumeSprite;
    private Sprite exitSprite;
    private Sprite helpSprite;
    private Sprite settingSprite;
    private TextureAtlas gameScreenPauseAtlas;
    private Sprite levelNumberSprite;
    private Sprite movesTimesSprite;

    // Positions of the level label, the three level stars, the moves and score counters and the gem.
    private void setGameTextureCoordinates() {
        // Screen and region widths are ints, so the halves truncate. A 301 px region gives 150,
        // not 150.5.
        levelX = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2;
        levelY = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight();
        // The stars are centred on the midpoint of the level label plus the level number. The left
        // star is one star width plus one gap left of the middle star.
        starXY[0][0] = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + (game.levelSprite.getRegionWidth() + levelNumberSprite.getRegionWidth()) / 2
                - game.starSpriteDisabled[0].getRegionWidth() / 2 - gap
                - game.starSpriteDisabled[0].getRegionWidth();
        // The outer stars drop 2.25 gaps below the label, but the middle one drops only 1.5, so it
        // sits higher. With gap 20 that is 45 px versus 30 px.
        starXY[0][1] = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight()
                - game.starSpriteDisabled[0].getRegionHeight() - gap * 2.25f;
        starXY[1][0] = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + (game.levelSprite.getRegionWidth() + levelNumberSprite.getRegionWidth()) / 2
                - game.starSpriteDisabled[0].getRegionWidth() / 2;
        starXY[1][1] = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight()
                - game.starSpriteDisabled[0].getRegionHeight() - gap * 1.5f;
        starXY[2][0] = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + (game.levelSprite.getRegionWidth() + levelNumberSprite.getRegionWidth()) / 2
                + game.starSpriteDisabled[0].getRegionWidth() / 2 + gap;
        starXY[2][1] = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight()
                - game.starSpriteDisabled[0].getRegionHeight() - gap * 2.25f;
        levelNumberX = game.SCREEN_WIDTH / 2 - game.levelSprite.getRegionWidth() / 2
                + game.levelSprite.getRegionWidth();
        levelNumberY = game.SCREEN_HEIGHT - gap - game.levelSprite.getRegionHeight();
        movesX = game.SCREEN_WIDTH - movesTimesSprite.getRegionWidth() - gap;
        // The float row coordinate is truncated by the int cast.
        movesY = (int)(cellManager.getTopBorderRowCoordinates() + 30 + gap);
        // These hold the same values as movesX and movesY.
        movesTimesLeftFittingX = game.SCREEN_WIDTH - movesTimesSprite.getRegionWidth() - gap;
        movesTimesLeftFittingY = (int)(cellManager.getTopBorderRowCoordinates() + 30 + gap);
        // This centres the score digits in the part of the score sprite to the right of x = 81. A
        // 401 px sprite gives (401 - 81) / 2 + 81 = 241.
        scoreNumberX = (game.scoreSprite.getRegionWidth() - 81) / 2 + 81;
        scoreNumberY = game.SCREEN_HEIGHT - gap - game.scoreSprite.getRegionHeight() / 2;
        movesHurdleNumberX = game.SCREEN_WIDTH - gap - movesTimesSprite.getRegionWidth() / 2 + 10 + 17;
        movesHurdleNumberY = (int)(cellManager.getTopBorderRowCoordinates() + 30 + gap + 40);
        gemXY[0] = 45;
        gemXY[1] = 0;
    }

    private void setupGameTextureForPauseFunction() {
        // The atlas and the four pause sprites load only on the first call. Coordinates are
        // computed only then too, so a later change to SCREEN_WIDTH does not move them.
        if(gameScreenPauseAtlas == null) {
            gameScreenPauseAtlas = new TextureAtlas("data/gamescreenpause.pack");
            resumeSprite = new Sprite(gameScreenPauseAtlas.findRegion("resume"));
            settingSprite = new Sprite(gameScreenPauseAtlas.findRegion("setting"));
            helpSprite = new Sprite(gameScreenPauseAtlas.findRegion("help"));
            exitSprite = new Sprite(gameScreenPauseAtlas.findRegion("exit"));
            setupGameTextureForPauseFunctionCoordinates();
        }
    }

    private void setupGameTextureForPauseFunctionCoordinates() {
        resumeX = 26;
        resumeY = 1687;
        // Exit mirrors resume across the vertical centre line, so both keep a 26 px side margin.
        // With SCREEN_WIDTH 1080 and an exit sprite 200 wide, exitX is 1080 - 26 - 200 = 854.
        exitX = (int)(game.SCREEN_WIDTH - resumeX - exitSprite.getWidth());
        exitY = 1687;
        settingX = 307;
        settingY = 1505;
        // Help mirrors setting the same way, sitting settingX pixels in from the right edge.
        helpX = (int)(game.SCREEN_WIDTH - settingX - helpSprite.getWidth());
        helpY = 1505;
    }

    private void setTimeLineTweenSequenceForPauseFunctionDown() {
        // pauseUpDone is static, so this reset is seen by every instance of the screen, not just
        // this one.
        pauseUpDone = false;
        // Each button starts at SCREEN_HEIGHT with its final X, so only Y animates. The tweens
        // then slide the buttons down into view from the top edge.
        resumeSprite.setPosition(resumeX, game.SCREEN_HEIGHT); exitSprite.setPosition(exitX, game.SCREEN_HEIGHT);
        settingSprite.setPosition(settingX, game.SCREEN_HEIGHT); helpSprite.setPosition(helpX, game.SCREEN_HEIGHT);

        Timeline timeline = Timeline.createSequence();
        // The parallel block inside the sequence runs all four 0.5 s tweens together, so the board
        // arrives as one unit.
        timeline.beginParallel();
        // Every tween here and in the up sequence uses the same tween type 3 and targets two
        // values. Keep the type matched to the target(x, y) pair.
        Tween tween = Tween.to(resumeSprite, 3, 0.5f);
        tween.target(resumeX, resumeY);
        // Back.OUT overshoots the target and settles back onto it.
        tween.ease(Back.OUT);
        timeline.push(tween);
        Tween tween3 = Tween.to(settingSprite, 3, 0.5f);
        tween3.target(settingX, settingY);
        tween3.ease(Back.OUT);
        timeline.push(tween3);
        Tween tween6 = Tween.to(helpSprite, 3, 0.5f);
        tween6.target(helpX, helpY);
        tween6.ease(Back.OUT);
        timeline.push(tween6);
        Tween tween9 = Tween.to(exitSprite, 3, 0.5f);
        tween9.target(exitX, exitY);
        tween9.ease(Back.OUT);
        timeline.push(tween9);
        timeline.end();

        timeline.start(tweenManagerPauseFunctionBoard);
    }

    /**
     * This is the reverse of the down sequence. X stays fixed and each button returns to
     * SCREEN_HEIGHT, where it was placed before sliding in.
     */
    private void setTimeLineTweenSequenceForPauseFunctionUp() {
        Timeline timeline = Timeline.createSequence();
        timeline.beginParallel();
        Tween tween = Tween.to(resumeSprite, 3, 0.5f);
        tween.target(resumeX, game.SCREEN_HEIGHT);
        // Back.IN dips the other way first, then leaves quickly.
        tween.ease(Back.IN);
        timeline.push(tween);
        Tween tween3 = Tween.to(settingSprite, 3, 0.5f);
        tween3.target(settingX, game.SCREEN_HEIGHT);
        tween3.ease(Back.IN);
        timeline.push(tween3);
        Tween tween6 = Tween.to(helpSprite, 3, 0.5f);
        tween6.target(helpX, game.SCREEN_HEIGHT);
        tween6.ease(Back.IN);
        timeline.push(tween6);
        Tween tween9 = Tween.to(exitSprite, 3, 0.5f);
        tween9.target(exitX, game.SCREEN_HEIGHT);
        tween9.ease(Back.IN);
        timeline.push(tween9);
        timeline.end();

        timeline.setCallback(callbackPauseFunctionUp);
        Timeline tmp = timeline;
        // The callback fires only on COMPLETE, after all four buttons have left the screen, not
        // when each tween starts.
        tmp.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.start(tweenManagerPauseFunctionBoard);
    }

    private void setupGameTextureForHelpScreen() {
        // Sprites that share a region name (pink ball, finger, magic stars) each get their own
        // Sprite, so alpha, rotation and position can differ per copy.
        helpScreenatlas = new TextureAtlas("data/helpscreenatlas.pack");
        // The board texture depends on game.aspect2. So does the model offset in
        // setHelpBoardCoordinates.
        if(game.aspect2) {
            helpScreenSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard_aspect2.png")));
        } else {
            helpScreenSprite = new Sprite(new Texture(Gdx.files.internal("data/instructionboard.png")));
        }
        helpScreenHowToPlaySprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("howtoplay")));
        helpScreenNotesSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreennotes")));
        helpScreenGotItSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("gotit")));
        // helpScreenLineSprite, helpScreenPinkBallSprite, helpScreenFingerSprite and
        // helpScreenMagiStarSprite must already be allocated with enough slots. This method only
        // fills them.
        helpScreenLineSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenline1")));
        helpScreenLineSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenline2")));
        helpScreenLineSprite[2] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenline3")));
        helpScreenModelSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmodel")));
        helpScreenPinkBallSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenPinkBallSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenPinkBallSprite[2] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenPinkBallSprite[3] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenpinkball")));
        helpScreenFingerSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("finger")));
        helpScreenFingerSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("finger")));
        // The second finger is turned -90 degrees. Its layout in setHelpBoardCoordinates uses the
        // width as the vertical extent.
        helpScreenFingerSprite[1].setRotation(-90);
        helpScreenCellSelectedSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreencellselected")));
        helpScreenCellAllPathSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmodelcellallpath")));
        helpScreenMagiStarSprite[0] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        helpScreenMagiStarSprite[1] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        helpScreenMagiStarSprite[2] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        helpScreenMagiStarSprite[3] = new Sprite(new TextureRegion(helpScreenatlas.findRegion("helpscreenmagicstars")));
        youtubeSprite = new Sprite(new TextureRegion(helpScreenatlas.findRegion("youtube")));
        // The lines, selected cell, fingers and stars start fully transparent, so they stay hidden
        // until something raises their alpha.
        helpScreenLineSprite[0].setAlpha(0);
        helpScreenLineSprite[1].setAlpha(0);
        helpScreenLineSprite[2].setAlpha(0);
        helpScreenCellSelectedSprite.setAlpha(0);
        helpScreenFingerSprite[0].setAlpha(0);
        helpScreenFingerSprite[1].setAlpha(0);
        helpScreenMagiStarSprite[0].setAlpha(0);
        helpScreenMagiStarSprite[1].setAlpha(0);
        helpScreenMagiStarSprite[2].setAlpha(0);
        helpScreenMagiStarSprite[3].setAlpha(0);
        helpPopUpTextures = true;
        // This must run after every sprite above exists, because the layout reads their widths and
        // heights.
        setHelpBoardCoordinates();
    }

    private void setHelpBoardCoordinates() {
        int modelOffsetX = 50;
        if(game.aspect2) {
            modelOffsetX = 190;
        }
        // The board's bottom edge lines up with the grid's bottom border row. The line, model,
        // ball and finger positions all derive from it.
        helpScreenSpriteXY[0] = 0;
        helpScreenSpriteXY[1] = cellManager.getBottomBorderRowCoordinates();
        helpScreenHowToPlaySpriteXY[0] = 21;
        helpScreenHowToPlaySpriteXY[1] = cellManager.getTopBorderRowCoordinates() - 100;
        helpScreenNotesSpriteXY[0] = 100;
        helpScreenNotesSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + 250;
        // Got it is centred horizontally on the board sprite, not on the screen.
        helpScreenGotItSpriteXY[0] = helpScreenSprite.getWidth()/2 - helpScreenGotItSprite.getWidth()/2;
        helpScreenGotItSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + gotItYMargin;
        youtubeSpriteXY[0] = 30;
        // The YouTube icon is vertically centred on the Got it button.
        youtubeSpriteXY[1] = helpScreenGotItSpriteXY[1] + helpScreenGotItSprite.getHeight()/2 -
                youtubeSprite.getHeight()/2;
        helpScreenLineSpriteXY[0][0] = 16;
        helpScreenLineSpriteXY[0][1] = helpScreenSpriteXY[1] + 1137;
        helpScreenLineSpriteXY[1][0] = 16;
        helpScreenLineSpriteXY[1][1] = helpScreenSpriteXY[1] + 980;
        helpScreenLineSpriteXY[2][0] = 16;
        helpScreenLineSpriteXY[2][1] = helpScreenSpriteXY[1] + 820;
        // The model sits to the right of the first line sprite, 50 px away, or 190 px when aspect2
        // is set.
        helpScreenModelSpriteXY[0] = helpScreenLineSprite[0].getWidth() + modelOffsetX;
        // The model's top is aligned 20 px above the top of the first line.
        helpScreenModelSpriteXY[1] = helpScreenLineSpriteXY[0][1] + helpScreenLineSprite[0].getHeight() -
                helpScreenModelSprite.getHeight() + 20;
        helpScreenPinkBallSpriteXY[0][0] = helpScreenModelSpriteXY[0] + 80.5f;
        helpScreenPinkBallSpriteXY[0][1] = helpScreenModelSpriteXY[1] + 311.5f;
        helpScreenPinkBallSpriteXY[1][0] = helpScreenModelSpriteXY[0] + 157.5f;
        helpScreenPinkBallSpriteXY[1][1] = helpScreenModelSpriteXY[1] + 3.5f;
        helpScreenPinkBallSpriteXY[2][0] = helpScreenModelSpriteXY[0] + 234.5f;
        // Ball 2 shares ball 1's row, and ball 3 shares ball 1's column, 77 px higher.
        helpScreenPinkBallSpriteXY[2][1] = helpScreenPinkBallSpriteXY[1][1];
        helpScreenPinkBallSpriteXY[3][0] = helpScreenPinkBallSpriteXY[1][0];
        helpScreenPinkBallSpriteXY[3][1] = helpScreenModelSpriteXY[1] + 80.5f;
        helpScreenFingerSpriteXY[0][0] = helpScreenPinkBallSpriteXY[0][0] + helpScreenPinkBallSprite[0].getWidth()/2
                - helpScreenFingerSprite[0].getWidth()/2;
        // The first finger is centred over ball 0 and sits 10 px above it.
        helpScreenFingerSpriteXY[0][1] = helpScreenPinkBallSpriteXY[0][1] + helpScreenPinkBallSprite[0].getHeight() + 10;
        helpScreenFingerSpriteXY[1][0] = helpScreenModelSpriteXY[0] + 290;
        // Half the finger width is used here because the rotation makes width the vertical size.
        helpScreenFingerSpriteXY[1][1] = helpScreenModelSpriteXY[1] + 100 - helpScreenFingerSprite[0].getWidth()/2;
    }

    private void setupGameTextureForSettingPopUp() {
        setupGameTextureForCommonBoard();
        // The atlas must be loaded before setSettingButtonToggleState, which looks up toggle
        // regions in it.
        startscreensettingpopupatlas = new TextureAtlas("data/startscreensettingpopupatlas.pack");
        setting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("setting")));
        notificationSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("notificationsetting")));
        musicSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("musicsetting")));
        soundSetting = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("soundsetting")));
        okSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("ok")));
        settingPopUpTextures = true;
        // The toggle sprites must exist before the coordinates are computed, because their heights
        // are read there.
        setSettingButtonToggleState();
        setupGameTextureForSettingPopUpCoordinates();
    }

    private void setSettingButtonToggleState() {
        // A fresh sprite is built on every call, so calling this again after a flag flips swaps
        // the on/off image.
        if(musicToggle) {
            musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
        } else {
            musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
        }

        if(soundToggle) {
            soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
        } else {
            soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
        }

        if(notificationToggle) {
            notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
        } else {
            notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
        }
    }

    private void setupGameTextureForSettingPopUpCoordinates() {
        //This is the starting Y position of the music setting
        iconY = game.SCREEN_HEIGHT / 2 - musicSetting.getHeight() / 2;
        gapY = 140;
        // All three toggles share one X, offset right of the camera centre by a fraction of screen
        // width. At width 1080 that is 0.12962963 × 1080 = 140 px.
        musicToggleButtonX = camera.position.x + (SOUND_TOGGLE_BUTTON_X_SCALE * game.SCREEN_WIDTH);
        soundToggleButtonX = camera.position.x + (SOUND_TOGGLE_BUTTON_X_SCALE * game.SCREEN_WIDTH);
        notificationToggleButtonX = camera.position.x + (SOUND_TOGGLE_BUTTON_X_SCALE * game.SCREEN_WIDTH);
        // Music sits one gapY above iconY, sound at iconY, and notification one gapY below. Each
        // toggle is vertically centred on its row's icon; a 100 px icon and a 60 px toggle give
        // +20.
        musicToggleButtonY = iconY + gapY + musicSetting.getHeight() / 2 -
                musicToggleSprite.getHeight() / 2;
        soundToggleButtonY = iconY + soundSetting.getHeight() / 2 -
                soundToggleSprite.getHeight() / 2;
        notificationToggleButtonY = iconY - gapY + notificationSetting.getHeight() / 2 -
                notificationToggleSprite.getHeight() / 2;
        okXY[0] = game.SCREEN_WIDTH / 2 - okSprite.getWidth() / 2;
        // popUpSprite must already be set here. OK sits 200 px above the pop-up's bottom edge.
        okXY[1] = game.SCREEN_HEIGHT / 2 - popUpSprite.getHeight() / 2 + 200;
    }
}
