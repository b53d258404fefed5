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
import com.badlogic.gdx.utils.TimeUtils;

public class StartScreen
        extends Screen
        implements InputProcessor,
        GestureDetector.GestureListener {

    private int parentLevelIdx, childLevelIdx;
    private OrthographicCamera camera;
    private Sprite[] levelBalloonSprite;// level balloon sprites
    private Sprite[] levelBalloonNumberSprite; // level number sprites
    private Sprite[] levelBalloonChildLockSprite; // level lock sprites
    /**
     * Keeps the endless current-icon tween from being created more than once.
     */
    private boolean currentLevelIconAnimationTweenSetupDone;// to setup tween animation
    private Sprite[] levelHomeSprite; // level icons
    private Sprite[] levelHomeNameSprite; // stores level name sprite
    private Sprite[] levelHomeInSelectionBoardSprite;
    private int[][] levelBalloonCoordinates;// level selection coordinates for bulb(s) and lock(s)
    private boolean levelSelectionPopUpTextures; // checking sprites texture exists or not
    private Sprite closeSprite, popUpSprite;

    // reward video coordinates
    private float[] rewardedVideoIconSpriteXY;
    private float[] rewardedVideoInstructionSpriteXY;
    private float[] rewardedVideoGemsSpriteXY;

    /**
     * Shared by every balloon-down timeline. It only raises the flag, and whatever reads it does
     * the actual reset.
     */
    private static TweenCallback
            callbackLevelBalloonDown = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {

            if (type == COMPLETE) {

                canResetPopUpLevelClosedRelatedFlags = true;

            }
        }
    };

    /**
     * Shared by every balloon fly-out timeline. It lets the current-level balloon animation begin
     * once the balloons are in place.
     */
    private static TweenCallback
            callbackLevelBalloon = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {

            if (type == COMPLETE) {

                canShowCurrentLevelBalloonAnimation = true;

            }
        }
    };

    /**
     * Attached to the pop-up scale-in timeline. It unlocks the board button once the pop-up has
     * reached full size.
     */
    private static TweenCallback
            callbackLevelPopUpEnd = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {

            if (type == COMPLETE) {

                canShowLevelBoardButton = true;

            }
        }
    };

    private long startTime;
    private TweenManager
            tweenManagerLevelPopUpBoard,
            tweenManagerForLevelBalloon,
            tweenManagerForCurrentLevelBalloon,
            tweenManagerCurrentLevelIcon;

    /**
     * Builds the level pop-up and starts its scale-in together with the balloon fly-out. The first
     * call creates the textures. Later calls only refresh the balloon number sprites, then every
     * position is recomputed from the current camera.
     */
    private void showLevelSelectionPopUp() {

        if (!levelSelectionPopUpTextures) {

            setupGameTextureForLevelPopUp();

        } else {

            // helper method
            setBalloonNumberSprite();

        }

        // helper method
        setupGameTextureLevelPopUpCoordinates();

        game.rewardedVideoIconSprite
                .setPosition(
                        rewardedVideoIconSpriteXY[0],
                        rewardedVideoIconSpriteXY[1]
                );

        game.rewardedVideoInstructionSprite
                .setPosition(
                        rewardedVideoInstructionSpriteXY[0],
                        rewardedVideoInstructionSpriteXY[1]
                );

        game.rewardedVideoGemsSprite
                .setPosition(
                        rewardedVideoGemsSpriteXY[0],
                        rewardedVideoGemsSpriteXY[1]
                );

        // popup coordinates
        popUpSprite
                .setPosition(
                        camera.position.x - popUpSprite.getWidth() / 2,
                        camera.position.y - popUpSprite.getHeight() / 2
                );

        // setting current level sprites coordinates
        levelHomeInSelectionBoardSprite[getParentLevel()]
                .setPosition(
                        camera.position.x - levelHomeInSelectionBoardSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeInSelectionBoardSprite[getParentLevel()].getHeight() / 2
                );

        levelHomeNameSprite[getParentLevel()]
                .setPosition(
                        camera.position.x - levelHomeNameSprite[getParentLevel()].getWidth() / 2,
                        levelBalloonCoordinates[0][1] - levelHomeNameSprite[getParentLevel()].getHeight() - 50
                );

        // setting values for popUp sprite scale, alpha
        popUpSprite.setScale(0f); // Start with the popUp sprite at zero scale
        popUpSprite.setAlpha(1f);

        // set scale, and alpha value for current level board sprite
        levelHomeInSelectionBoardSprite[getParentLevel()].setScale(0f);
        levelHomeInSelectionBoardSprite[getParentLevel()].setAlpha(1f);

        levelHomeNameSprite[getParentLevel()].setScale(0f);
        levelHomeNameSprite[getParentLevel()].setAlpha(1f);

        // set close button pos, scale and alpha
        closeSprite.setPosition(
                camera.position.x - popUpSprite.getWidth() / 2,
                camera.position.y - popUpSprite.getHeight() / 2
        );

        closeSprite.setAlpha(1f);
        closeSprite.setScale(0f);

        // popUp and close button tween
        // tween types used here: 3 = position, 4 = scale, 8 = alpha
        Timeline timelineLevelScreenBoard = Timeline.createSequence();

        // Create a parallel group of animations
        timelineLevelScreenBoard.beginParallel();

        // Animate level selection pop up
        Tween popUpScaleIn = Tween.to(
                popUpSprite, 4, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(popUpScaleIn);

        // Animate close button
        Tween closeButtonScaleIn = Tween.to(
                closeSprite, 4, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(closeButtonScaleIn);

        //Animate level selection board
        Tween levelBoardScaleIn = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()], 4, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(levelBoardScaleIn);

        //Animate level selection home name
        Tween levelHomeScaleIn = Tween.to(
                levelHomeNameSprite[getParentLevel()], 4, 21.0f)
                .targetRelative(1f, 1f)
                .ease(Back.OUT);
        timelineLevelScreenBoard.push(levelHomeScaleIn);

        timelineLevelScreenBoard.end();

        // The board button is allowed only when the whole parallel group has completed. That
        // happens when its longest tween finishes.
        timelineLevelScreenBoard.setCallback(callbackLevelPopUpEnd)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(tweenManagerLevelPopUpBoard);

        // Setting up balloons and related numbers sprites
        // helper method
        setTimeLineTweenSequenceForLevelBalloon();

        // Marks when the pop-up started, so elapsed-time checks measure from the beginning of the
        // animation.
        startTime = TimeUtils.millis();

    }

    /**
     * Puts every pop-up item straight at its resting place with no animation. These are the same
     * end points the fly-out tweens aim for, so both paths agree.
     */
    private void setPositionForNewLevelPopUpItems() {
        popUpSprite.setPosition(
                camera.position.x - popUpSprite.getWidth() / 2,
                camera.position.y - popUpSprite.getHeight() / 2
        );

        closeSprite.setPosition(
                camera.position.x - popUpSprite.getWidth() / 2,
                camera.position.y - popUpSprite.getHeight() / 2
        );

        game.rewardedVideoIconSprite
                .setPosition(
                        rewardedVideoIconSpriteXY[0],
                        rewardedVideoIconSpriteXY[1]
                );

        game.rewardedVideoInstructionSprite
                .setPosition(
                        rewardedVideoInstructionSpriteXY[0],
                        rewardedVideoInstructionSpriteXY[1]
                );

        game.rewardedVideoGemsSprite
                .setPosition(
                        rewardedVideoGemsSpriteXY[0],
                        rewardedVideoGemsSpriteXY[1]
                );

        // setting up coordinates for bulb level(s)
        for (int levelIdx = 0; levelIdx < levelBalloonSprite.length; levelIdx++) {

            // balloon
            levelBalloonSprite[levelIdx]
                    .setPosition(
                            levelBalloonCoordinates[levelIdx][0],
                            levelBalloonCoordinates[levelIdx][1]
                    );

            // number label
            levelBalloonNumberSprite[levelIdx]
                    .setPosition(
                            levelBalloonCoordinates[levelIdx][0] - 7 +
                                    levelBalloonSprite[levelIdx].getWidth() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getWidth() / 2,

                            levelBalloonCoordinates[levelIdx][1] +
                                    levelBalloonSprite[levelIdx].getHeight() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getHeight() / 2
                    );

            // The lock sits 20 units left of the balloon's horizontal centre and 20 units above
            // its bottom edge. This matches the lockMoveIn target.
            levelBalloonChildLockSprite[levelIdx].setPosition(
                    levelBalloonCoordinates[levelIdx][0] + levelBalloonSprite[levelIdx].getWidth() / 2 - 20,
                    levelBalloonCoordinates[levelIdx][1] + 20
            );

        }

        // setting current level label position
        levelHomeNameSprite[getParentLevel()]
                .setPosition(
                        camera.position.x - levelHomeNameSprite[getParentLevel()].getWidth() / 2,
                        levelBalloonCoordinates[0][1] - levelHomeNameSprite[getParentLevel()].getHeight() - 50
                );

        // setting current level board position
        levelHomeInSelectionBoardSprite[getParentLevel()].
                setPosition(
                        camera.position.x - levelHomeInSelectionBoardSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeInSelectionBoardSprite[getParentLevel()].getHeight() / 2

                );

    }

    /**
     * Each balloon, with its number and lock, gets its own timeline. All of them start from the
     * camera centre and spread out to their coordinates in levelBalloonCoordinates.
     */
    private void setTimeLineTweenSequenceForLevelBalloon() {
        /*
         * Bulb Level animation
         */

        // Loop through each level
        for (int levelIdx = 0; levelIdx < levelBalloonSprite.length; levelIdx++) {

            // Set initial position of balloon to the center of the screen
            levelBalloonSprite[levelIdx].setPosition(
                    camera.position.x - levelBalloonSprite[levelIdx].getWidth() / 2,
                    camera.position.y - levelBalloonSprite[levelIdx].getHeight() / 2
            );

            // initially set bulb number to the center of the screen
            levelBalloonNumberSprite[levelIdx].setPosition(
                    camera.position.x - 7 - levelBalloonNumberSprite[levelIdx].getWidth() / 2,
                    camera.position.y - levelBalloonNumberSprite[levelIdx].getHeight() / 2
            );

            // initially set child lock to the center of the screen
            levelBalloonChildLockSprite[levelIdx].setPosition(
                    camera.position.x - levelBalloonChildLockSprite[levelIdx].getWidth() / 2,
                    camera.position.y - levelBalloonChildLockSprite[levelIdx].getHeight() / 2
            );

            // Create a timeline for the balloon animation
            Timeline levelOneTimeline = Timeline.createSequence();

            // These set tweens come before beginParallel, so the 0.63 scale and 0.4 alpha are
            // applied before any motion starts.
            Tween
                    balloonScaleSet = Tween.set(
                    levelBalloonSprite[levelIdx],
                    4
            ).target(0.63f, 0.63f);

            // adding balloon scale set
            levelOneTimeline.push(balloonScaleSet);

            // setting the initial alpha value to 0.4f
            Tween
                    balloonAlphaSet = Tween.set(
                    levelBalloonSprite[levelIdx],
                    8
            ).target(0.4f);

            levelOneTimeline.push(balloonAlphaSet);

            // setting number label scale to 0.63f
            Tween
                    numberScaleSet = Tween.set(
                    levelBalloonNumberSprite[levelIdx],
                    4
            ).target(0.63f, 0.63f);

            levelOneTimeline.push(numberScaleSet);

            // setting number label alpha to 0.4f
            Tween
                    numberAlphaSet = Tween.set(
                    levelBalloonNumberSprite[levelIdx],
                    8
            ).target(0.4f);

            levelOneTimeline.push(numberAlphaSet);

            // setting child lock label scale to 0.63f
            Tween
                    lockScaleSet = Tween.set(
                    levelBalloonChildLockSprite[levelIdx],
                    4
            ).target(0.63f, 0.63f);

            levelOneTimeline.push(lockScaleSet);

            // setting child lock label alpha to 0.4f
            Tween
                    lockAlphaSet = Tween.set(
                    levelBalloonChildLockSprite[levelIdx],
                    8
            ).target(0.4f);

            levelOneTimeline.push(lockAlphaSet);

            // Create a parallel group of animations
            levelOneTimeline.beginParallel();

            //Animate balloon alpha to 1
            Tween
                    balloonAlphaIn = Tween.to(
                    levelBalloonSprite[levelIdx],
                    8,
                    0.3F
            ).target(1f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(balloonAlphaIn);

            // Animate balloon scale to 0.79 ease in out elastic
            Tween
                    balloonScaleIn = Tween.to(
                    levelBalloonSprite[levelIdx],
                    4,
                    0.81f
            ).target(0.79f, 0.79f)
                    .ease(TweenEquations.easeInOutElastic);

            levelOneTimeline.push(balloonScaleIn);

            // Animate balloon position to the start coordinates
            Tween
                    balloonMoveIn = Tween.to(
                    levelBalloonSprite[levelIdx],
                    3,
                    0.7F
            ).target(
                            levelBalloonCoordinates[levelIdx][0],
                            levelBalloonCoordinates[levelIdx][1]
                    ).ease(TweenEquations.easeOutElastic.a(0.5f).p(0.7f));

            levelOneTimeline.push(balloonMoveIn);

            //Animate number alpha to 1
            Tween
                    numberAlphaIn = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    8,
                    0.3f
            ).target(1f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(numberAlphaIn);

            // Animate number scale to 0.79 ease in out elastic
            Tween
                    numberScaleIn = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    4,
                    0.81f
            ).target(0.79f, 0.79f)
                    .ease(TweenEquations.easeInOutElastic);

            levelOneTimeline.push(numberScaleIn);

            // Animate number position to the start coordinates
            Tween
                    numberMoveIn = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    3,
                    0.7F
            ).target(
                            levelBalloonCoordinates[levelIdx][0] - 7 +
                                    levelBalloonSprite[levelIdx].getWidth() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getWidth() / 2,

                            levelBalloonCoordinates[levelIdx][1] +
                                    levelBalloonSprite[levelIdx].getHeight() / 2 -
                                    levelBalloonNumberSprite[levelIdx].getHeight() / 2
                    ).ease(TweenEquations.easeOutElastic.a(0.5f).p(0.7f));

            levelOneTimeline.push(numberMoveIn);

            //Animate lock alpha to 1
            Tween
                    lockAlphaIn = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    8,
                    0.3f
            ).target(1f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(lockAlphaIn);

            // Animate lock scale to 0.7 ease in out elastic
            Tween
                    lockScaleIn = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    4,
                    0.81f
            ).target(0.7f, 0.7f)
                    .ease(TweenEquations.easeInOutElastic);

            levelOneTimeline.push(lockScaleIn);

            // Animate lock position to the start coordinates
            Tween
                    lockMoveIn = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    3,
                    0.7F
            ).target(
                            levelBalloonCoordinates[levelIdx][0] + levelBalloonSprite[levelIdx].getWidth() / 2 - 20,
                            levelBalloonCoordinates[levelIdx][1] + 20
                    ).ease(TweenEquations.easeOutElastic.a(0.5f).p(0.7f));

            levelOneTimeline.push(lockMoveIn);

            // End the timeline
            levelOneTimeline.end();

            // All balloon timelines share this static callback, so the flag turns true as soon as
            // any one of them completes.
            levelOneTimeline
                    .setCallback(callbackLevelBalloon)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerForLevelBalloon);

        }

    }

    /**
     * Shrinks and fades the pop-up and sends the balloons back to the centre. The current-level
     * balloon tweens are stopped first so they do not fight the pop-down.
     */
    private void showLevelSelectionPopDown() {

        killTweenManagers(tweenManagerForCurrentLevelBalloon);

        // Define a timeline for the pop down animations
        Timeline popUpAnimationsTimeline = Timeline.createSequence();

        // Create a parallel group of animations
        popUpAnimationsTimeline.beginParallel();

        // Animate level selection pop up
        Tween popUpScaleOut = Tween.to(
                popUpSprite, 4, 21.0F)
                .target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(popUpScaleOut);

        // Animate pop up alpha out
        Tween popUpAlphaOut = Tween.to(
                popUpSprite, 8, 21.0F)
                .target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(popUpAlphaOut);

        // Animate close button scale out
        Tween closeButtonScaleOut = Tween.to(
                closeSprite, 4, 21.0F)
                .target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(closeButtonScaleOut);

        // Animate close button alpha to 0
        Tween closeButtonAlphaOut = Tween.to(
                closeSprite, 8, 21.0F)
                .target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(closeButtonAlphaOut);

        // Animate board scale to 0
        Tween boardScaleOut = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()],
                4,
                21.0F
        ).target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(boardScaleOut);

        // Animate board alpha to 0
        Tween boardAlphaOut = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()],
                8,
                21.0F
        ).target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(boardAlphaOut);

        // Animate board position to the center of the camera
        Tween boardMoveOut = Tween.to(
                levelHomeInSelectionBoardSprite[getParentLevel()],
                3,
                21.0F
        ).target(
                        camera.position.x - levelHomeInSelectionBoardSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeInSelectionBoardSprite[getParentLevel()].getHeight() / 2
                )
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(boardMoveOut);

        // Animate name scale to 0
        Tween homeNameScaleOut = Tween.to(
                levelHomeNameSprite[getParentLevel()],
                4,
                21.0F
        ).target(0f, 0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(homeNameScaleOut);

        // Animate name alpha to 0
        Tween homeNameAlphaOut = Tween.to(
                levelHomeNameSprite[getParentLevel()],
                8,
                21.0F
        ).target(0f)
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(homeNameAlphaOut);

        // Animate name position to the center of the camera
        Tween homeNameMoveOut = Tween.to(
                levelHomeNameSprite[getParentLevel()],
                3,
                21.0F
        ).target(
                        camera.position.x - levelHomeNameSprite[getParentLevel()].getWidth() / 2,
                        camera.position.y - levelHomeNameSprite[getParentLevel()].getHeight() / 2
                )
                .ease(Linear.INOUT);
        popUpAnimationsTimeline.push(homeNameMoveOut);

        // End the timeline
        popUpAnimationsTimeline.end();

        // No callback is attached here. The reset flag is raised by the balloon timelines instead.
        popUpAnimationsTimeline
                .start(tweenManagerLevelPopUpBoard);

        setTimeLineTweenSequenceForLevelBalloonDown();
        // Backdated by 160 ms, so any elapsed-time check sees the pop-down as already 160 ms under
        // way.
        startTime = TimeUtils.millis() - 160;
    }

    /**
     * The reverse of the fly-out: every balloon, number and lock returns to the camera centre at
     * scale 0 and alpha 0.
     */
    private void setTimeLineTweenSequenceForLevelBalloonDown() {

        /*
         * Bulb Level animation
         */

        // Loop through each level
        for (int levelIdx = 0; levelIdx < levelBalloonSprite.length; levelIdx++) {

            // Create a timeline for the balloon animation
            Timeline levelOneTimeline = Timeline.createSequence();

            // Create a parallel group of animations
            levelOneTimeline.beginParallel();

            //Animate balloon alpha to 0
            Tween
                    balloonAlphaDown = Tween.to(
                    levelBalloonSprite[levelIdx],
                    8,
                    0.3F
            ).target(0f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(balloonAlphaDown);

            // Animate balloon scale to 0
            Tween
                    balloonScaleDown = Tween.to(
                    levelBalloonSprite[levelIdx],
                    4,
                    0.5F
            ).target(0f, 0f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(balloonScaleDown);

            // Animate balloon position to the center coordinates
            Tween
                    balloonMoveDown = Tween.to(
                    levelBalloonSprite[levelIdx],
                    3,
                    0.5F
            ).target(
                            camera.position.x - levelBalloonSprite[levelIdx].getWidth() / 2,
                            camera.position.y - levelBalloonSprite[levelIdx].getHeight() / 2
                    ).ease(Linear.INOUT);

            levelOneTimeline.push(balloonMoveDown);

            //Animate number alpha to 0
            Tween
                    numberAlphaDown = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    8,
                    0.3f
            ).target(0f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(numberAlphaDown);

            // Animate number scale to 0
            Tween
                    numberScaleDown = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    4,
                    0.5f
            ).target(0f, 0f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(numberScaleDown);

            // Animate number position to the center coordinates
            Tween
                    numberMoveDown = Tween.to(
                    levelBalloonNumberSprite[levelIdx],
                    3,
                    0.5F
            ).target(
                            camera.position.x - levelBalloonNumberSprite[levelIdx].getWidth() / 2,
                            camera.position.y - levelBalloonNumberSprite[levelIdx].getHeight() / 2
                    ).ease(Linear.INOUT);

            levelOneTimeline.push(numberMoveDown);

            //Animate lock alpha to 0
            Tween
                    lockAlphaDown = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    8,
                    0.3f
            ).target(0f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(lockAlphaDown);

            // Animate lock scale to 0
            Tween
                    lockScaleDown = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    4,
                    0.5f
            ).target(0f, 0f)
                    .ease(Linear.INOUT);

            levelOneTimeline.push(lockScaleDown);

            // Animate lock position to the center coordinates
            Tween
                    lockMoveDown = Tween.to(
                    levelBalloonChildLockSprite[levelIdx],
                    3,
                    0.5F
            ).target(
                            camera.position.x - levelBalloonChildLockSprite[levelIdx].getWidth() / 2,
                            camera.position.y - levelBalloonChildLockSprite[levelIdx].getHeight() / 2
                    ).ease(Linear.INOUT);

            levelOneTimeline.push(lockMoveDown);

            // End the timeline
            levelOneTimeline.end();

            // Each balloon's completion sets the reset flag. It is already true after the first
            // balloon finishes.
            levelOneTimeline
                    .setCallback(callbackLevelBalloonDown)
                    .setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManagerForLevelBalloon);

        }

    }

    // Gets the actual level value
    private int getActualChildLevel() {
        // Flattens parent and child into one running index. For example, with 10 children per
        // parent, parent 2 child 3 gives 23. childLevelIdx is expected to stay below that
        // per-parent count.
        return parentLevelIdx * game.TOTAL_CHILD_LEVEL_PER_PARENT_LEVEL + childLevelIdx;
    }

    // Gets the base level value
    private int getBaseChildLevel() {
        return childLevelIdx;
    }

    // Gets the parent current active level value
    private int getParentLevel() {
        // Used directly as an index into the level home arrays, so it must stay within their
        // length.
        return parentLevelIdx;
    }

    // setting up tween animation for current level icon
    private void setupTweenForCurrentLevelIcon() {

        // Set up tween only if it's not already initialized
        if (!currentLevelIconAnimationTweenSetupDone) {

            // Create a tween animation for the current level icon scale animation
            Tween
                    currentLevelOneIconAnimation = Tween
                    .to(
                         levelHomeSprite[getParentLevel()],
                         4,
                         0.9f
                    )// Animate both height and width
                    .target(0.84f, 0.84f) // Set target scale to 0.84f
                    .ease(Linear.INOUT) // Set easing function to Linear InOut
                    .repeatYoyo(-1, 0f); // Repeat the animation infinitely with a yoyo effect

            // Start the tween animation using the current level icon tween manager
            currentLevelOneIconAnimation.start(tweenManagerCurrentLevelIcon);

            currentLevelIconAnimationTweenSetupDone = true; // tween setup has been completed

        }
    }

}
