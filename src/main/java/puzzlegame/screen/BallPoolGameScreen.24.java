package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quint;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;

public class BallPoolGameScreen extends Screen implements InputProcessor {
    private boolean tweenSetupDoneForGameBoard;
    private boolean musicToggle;
    private boolean soundToggle;
    private boolean notificationToggle;
    private TweenManager tweenManagerIcon = new TweenManager();
    private BallManager ballManager;

    private static TweenCallback callbackIcon = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            switch (type) {
                case COMPLETE:
                    iconTweenCompleted = true;
                    break;
            }
        }
    };

    private static TweenCallback callbackPause = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            switch (type) {
                case COMPLETE:
                    iconTweenPauseButtonCompleted = true;
                    break;
            }
        }
    };
    private Sprite levelNumberSprite;
    private float pauseX, pauseY;
    private int levelNumberX, levelNumberY;
    private int levelX, levelY;
    private float gemXY[];
    private float proceedSpriteXY[];
    private float instructionBoardHelpSpriteXY[];

    private int proceedYMargin;
    private int movesTimesLeftFittingX, movesTimesLeftFittingY;
    private int gap;
    private boolean goalScore, goalSquare, goalRectangle, goalCross, goalPlus, goalToy;
    private float goalCoordinates[][];

    private float starXY[][];

    private Sprite movesTimesSprite;
    private CellManager cellManager;
    private Sprite progressBarMovesTimesSprite, movesTimesLeftFittingSprite;


    private int movesX, movesY;

    private Sprite iconBaseSpecialItemSprite[];
    private float iconBaseSpecialItemSpriteXY[][];

    public Sprite instructionBoardSprite, proceedSprite;

    private float gameBoardX, gameBoardY;




    private Preferences prefs;


    // tween type 3 moves a sprite's position, tween type 4 scales it
    private void setupTweenForIcon() {

        // Starts the pause button just past the right screen edge so the tween slides it in to its
        // resting spot; the callback sets iconTweenPauseButtonCompleted once it arrives.
        game.pauseSprite.setPosition (game.SCREEN_WIDTH, pauseY);
        Tween tween = Tween.to(game.pauseSprite , 3 , 1f);
        tween.target(pauseX, pauseY);
        tween.ease(Quint.OUT);
        tween.setCallback (callbackPause);
        tween.setCallbackTriggers (TweenCallback.COMPLETE);
        tween.start(tweenManagerIcon);

        // Level label and number start at the top edge and drop in together after a 1 second
        // pause, overshooting slightly because of Back.OUT.
        game.levelSprite.setPosition(levelX, game.SCREEN_HEIGHT);
        levelNumberSprite.setPosition(levelNumberX, game.SCREEN_HEIGHT);
        tween = Tween.to(game.levelSprite, 3, 1.5f);

        Timeline timeLineIcons = Timeline.createSequence();
        timeLineIcons.pushPause(1f);
        timeLineIcons.beginParallel();
        tween.target(levelX, levelY);
        tween.ease(Back.OUT);
        timeLineIcons.push(tween);
        // This tween is pushed into the same parallel block as the level label tween, so both move
        // in step and land at the same moment.
        Tween tween_levelNumberSprite = Tween.to(levelNumberSprite, 3, 1.5f);
        tween_levelNumberSprite.target(levelNumberX, levelNumberY);
        tween_levelNumberSprite.ease(Back.OUT);
        timeLineIcons.push(tween_levelNumberSprite);
        timeLineIcons.end();
        timeLineIcons.start(tweenManagerIcon);

        float pauseTime = 1f;

        // Index i walks starXY alongside game.starSpriteDisabled, so starXY needs at least one row
        // per disabled star sprite.
        int i = 0;
        for(Sprite sprite: game.starSpriteDisabled) {
            sprite.setPosition(starXY[i][0] , starXY[i][1]);
            // Scale starts at zero so the star grows from nothing; every star uses the same
            // pauseTime of 1 second, so they all grow at once.
            sprite.setScale(0);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(sprite , 4 , 3f);
            tween.target(1f, 1f);
            tween.ease(Back.OUT);
            timeLineIcons.push(tween);
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);

            i++;

        } // end of for loop

        // score sprite is always displayed

        game.scoreSprite.setPosition(-game.scoreSprite.getRegionWidth(), game.SCREEN_HEIGHT - gap - game.scoreSprite.getRegionHeight());
        // The score sprite slides in from the left after 0.75 seconds, a little ahead of the
        // goals, and ends gap pixels from the left and top edges.
        timeLineIcons = Timeline.createSequence();
        timeLineIcons.pushPause(0.75f);
        timeLineIcons.beginParallel();
        tween = Tween.to(game.scoreSprite, 3, 1.25f);
        tween.target(gap,game.SCREEN_HEIGHT - gap - game.scoreSprite.getRegionHeight());
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        timeLineIcons.end();
        timeLineIcons.start(tweenManagerIcon);

        // Goal slots fill goalCoordinates in a fixed order: score, square, rectangle, plus, cross,
        // toy. i moves on only when a goal is active, so each active goal takes the next free row,
        // and goalCoordinates needs one row per active goal.
        i=0;
        if(goalScore == true) {
            game.goalSprite.setPosition(-game.goalSprite.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.goalSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            // Each active goal starts 0.25 seconds after the one before it. For example, with
            // score and square active, score starts at 1.0 seconds and square at 1.25 seconds,
            // leaving pauseTime at 1.5.
            pauseTime += 0.25f;
        }

        if(goalSquare == true) {
            // The left fitting sprite starts at the bar base's negative width, not its own, so
            // both slide in from the same offset and reach the same target together.
            game.barBaseSpriteSquare.setPosition(-game.barBaseSpriteSquare.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingSquareSprite.setPosition(-game.barBaseSpriteSquare.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteSquare, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingSquareSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalRectangle == true) {
            game.barBaseSpriteRectangle.setPosition(-game.barBaseSpriteRectangle.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingRectangleSprite.setPosition(-game.barBaseSpriteRectangle.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteRectangle, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingRectangleSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalPlus == true) {
            game.barBaseSpritePlus.setPosition(-game.barBaseSpritePlus.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingPlusSprite.setPosition(-game.barBaseSpritePlus.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpritePlus, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingPlusSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalCross == true) {
            game.barBaseSpriteCross.setPosition(-game.barBaseSpriteCross.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingCrossSprite.setPosition(-game.barBaseSpriteCross.getRegionWidth(), goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteCross, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingCrossSprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            i++;
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        if(goalToy == true) {
            game.barBaseSpriteToy.setPosition(-game.barBaseSpriteToy.getRegionWidth(), goalCoordinates[i][1]);
            game.goalLeftFittingToySprite.setPosition(-game.barBaseSpriteToy.getRegionWidth(), goalCoordinates[i][1]);
            // The toy's goal slot position is passed to the ball manager before the slide-in, so
            // the manager gets the final position, not the off-screen start.
            ballManager.setToyDestXY(goalCoordinates[i][0], goalCoordinates[i][1]);
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime);
            timeLineIcons.beginParallel();
            tween = Tween.to(game.barBaseSpriteToy, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            tween = Tween.to(game.goalLeftFittingToySprite, 3, 1.25f);
            tween.target(goalCoordinates[i][0], goalCoordinates[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            // The toy is the last goal in the order, so i is not advanced here.
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
            pauseTime += 0.25f;

        }

        // Moves counter, its fitting and the progress bar start past the right edge and slide in
        // from the right.
        movesTimesSprite.setPosition(game.SCREEN_WIDTH, movesY);
        movesTimesLeftFittingSprite.setPosition(game.SCREEN_WIDTH, movesTimesLeftFittingY);
        // The progress bar keeps a fixed offset of 7 + 35 pixels from its fitting's x, and sits 30
        // + gap + 5.6 pixels above the top border row. The tween target repeats the same offsets,
        // so changing one without the other makes the bar jump when the tween starts.
        progressBarMovesTimesSprite.setPosition(game.SCREEN_WIDTH + 7.0f + 35.0f,
                cellManager.getTopBorderRowCoordinates() + 30.0f + gap + 5.6f );
        game.gemSprite.setPosition(-game.gemSprite.getRegionWidth(), 0);
        // Special item icons use pauseTime minus 0.25, so they start together with the last goal.
        // If no goal is active, that pause is 0.75 seconds.
        for(i=0; i< iconBaseSpecialItemSprite.length; i++) {
            timeLineIcons = Timeline.createSequence();
            timeLineIcons.pushPause(pauseTime - 0.25f);
            timeLineIcons.beginParallel();
            tween = Tween.to(iconBaseSpecialItemSprite[i], 3, 1.25f);
            tween.target(iconBaseSpecialItemSpriteXY[i][0],iconBaseSpecialItemSpriteXY[i][1]);
            tween.ease(Quint.OUT);
            timeLineIcons.push(tween);
            timeLineIcons.end();
            timeLineIcons.start(tweenManagerIcon);
        }
        // Gem, moves counter, moves fitting and progress bar move in one parallel block, so they
        // all start and land at the same time.
        timeLineIcons = Timeline.createSequence();
        timeLineIcons.pushPause(pauseTime - 0.25f);
        timeLineIcons.beginParallel();
        tween = Tween.to(game.gemSprite, 3, 1.25f);
        tween.target(gemXY[0],gemXY[1]);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        tween = Tween.to(movesTimesSprite, 3, 1.25f);
        tween.target(movesX, movesY);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        tween = Tween.to(movesTimesLeftFittingSprite, 3, 1.25f);
        tween.target(movesTimesLeftFittingX, movesTimesLeftFittingY);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        tween = Tween.to(progressBarMovesTimesSprite, 3, 1.25f);
        tween.target(movesTimesLeftFittingX + 7.0f + 35.0f,
                cellManager.getTopBorderRowCoordinates() + 30.0f + gap + 5.6f);
        tween.ease(Quint.OUT);
        timeLineIcons.push(tween);
        timeLineIcons.end();
        timeLineIcons.start(tweenManagerIcon);

    }// end of setupTweenForIcon()

    /**
     * The flag is set before the tween is built, so a later check of it sees the board setup as
     * done while the animation is still running.
     */
    private void setupTweenForGameBoard() {
        tweenSetupDoneForGameBoard = true;

        game.gameBoardSprite.setPosition(gameBoardX, gameBoardY);
        // The board starts with zero vertical scale and opens up to full height after 1.1 seconds.
        game.gameBoardSprite.setScale(1f, 0);
        Timeline timeLineIconsScale = Timeline.createSequence();
        timeLineIconsScale.pushPause(1.1f);
        timeLineIconsScale.beginParallel();
        Tween tween = Tween.to(game.gameBoardSprite, 4, 0.75f);
        tween.target(1f, 1f);
        tween.ease(TweenEquations.easeOutCirc);
        timeLineIconsScale.push(tween);
        timeLineIconsScale.end();


        // The callback is on the timeline, not the inner tween, so iconTweenCompleted is set only
        // after the pause and the scale-up have both finished.
        timeLineIconsScale.setCallback (callbackIcon);
        timeLineIconsScale.setCallbackTriggers (TweenCallback.COMPLETE);
        timeLineIconsScale.start(tweenManagerIcon);

    }// end of setupTweenForGameBoard()

    /**
     * flush writes the values to storage; without it the toggles may not survive a restart.
     */
    private void saveSettingState() {

            prefs.putBoolean("musicToggle", musicToggle);
            prefs.putBoolean("soundToggle", soundToggle );
            prefs.putBoolean("notificationToggle", notificationToggle);
            prefs.flush();
    }

    /**
     * Keys must match those in saveSettingState. A key that was never saved reads as false, so
     * music, sound and notifications start off on a first run.
     */
    public void getSettingState() {

        musicToggle     = prefs.getBoolean("musicToggle");
        soundToggle     = prefs.getBoolean("soundToggle" );
        notificationToggle = prefs.getBoolean("notificationToggle");

    } // end of getSettingState()

    /**
     * The sound play helpers do nothing while soundToggle is false.
     */
    private void playClickSound() {
        if(soundToggle)
            game.clickSound.play();
    }

    private void playGameBoardSound() {
        if(soundToggle)
            game.gameBoardSound.play();
    }

    private void playGoalComingSound() {
        if(soundToggle)
            game.goalComingSound.play();
    }

    private void playStarSettledSound() {
        if(soundToggle)
            game.starSettledSound.play();
    }

    private void setInstructionBoardCoordinates( ) {

        // The proceed button is centred on the instruction board's width and placed proceedYMargin
        // above the bottom border row. For example, a 400 wide board and a 100 wide button give x
        // = 150.
        proceedSpriteXY[0] = instructionBoardSprite.getWidth()/2 - proceedSprite.getWidth()/2;
        proceedSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + proceedYMargin;

        // The help sprite shares the proceed button's y and sits at a fixed x of 30.
        instructionBoardHelpSpriteXY[0] = 30f;
        instructionBoardHelpSpriteXY[1] = cellManager.getBottomBorderRowCoordinates() + proceedYMargin;

    }
}
