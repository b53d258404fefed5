package puzzlegame.screen;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.Random;

import orthocamera.OrthoCamera;

import puzzle.brain.games.ActionResolver;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {
  private Preferences prefs;
  private int timeVariator = 10;
  private boolean gameOver, levelCleared;
  private boolean goalScore, goalSquare, goalRectangle, goalPlus, goalCross, goalToy, goalWall;
  private float[][] goalCoordinates;
  private int totalGoals;
  private OrthoCamera camera;
  private ActionResolver actionResolver;
  private boolean timeOver, movesOver, boardOver;
  private BallManager ballManager;
  private int totalStars;
  private float[][] starsInStatisticsXY;
  private Sprite[] starActualSpriteStatistics;
  private String statisticsMsg;
  private static boolean tweenOverForLevelStar, tweenStatisticsUpDone;
  private boolean twinkleHalfDone;
  private boolean[] tweenSetupForLevelStarOnceDone;
  private float elapsedTime;
  private float actualElapsedTime;
  private int adjSeconds;
  private int gap, goalGap;
  private Sprite twinkleSprite;
  private boolean timeAddedAfterFailure;

  /*
   * Offsets inside a star image where the twinkle effect may appear
   * {x,y},{x,y},{x,y},{x,y}
   */
  private int[][] twinkleStarPositionXY = { { 55, 19 }, { 88, 41 }, { 21, 76 }, { 5, 55 },
      { 15, 13 }, { 23, 75 } };
  private GlyphLayout layout = new GlyphLayout();
  private Sprite addGemsSprite;
  private BitmapFont fontArial2;
  private int[][] wallCells;
  private int[][] toyCells;
  private String outOfMoveMsg;
  private String outOfTimeMsg;
  private String boardOverMsg;
  private DataModel dm;
  private int levelIdx;
  private boolean levelClearedAnalyticsDone;
  private int parentLevel;
  private TweenManager tweenManagerLevelStar = new TweenManager();
  private TextureAtlas gameScreenStatisticsPopupAtlas;
  private float[][] starXY;
  private Sprite[] starDefaultSpriteLevelCleared;

  private void showEmptyGemsMessage(SpriteBatch batch) {
    layout.setText(fontArial2, "Add gems now");
    // Both lines are centred horizontally above addGemsSprite and stacked 15 units plus one text
    // height apart.
    fontArial2.draw(batch, "Add gems now", (camera.SCREEN_WIDTH / 2)
                                           - (layout.width / 2), (addGemsSprite.getY()
                                                                  + addGemsSprite
                                               .getHeight())
                                                                 + layout.height + 15);
    layout.setText(fontArial2, "Oh ! You do not have enough gems");
    fontArial2.draw(batch, "Oh ! You do not have enough gems", (camera.SCREEN_WIDTH / 2)
                                                               - (layout.width / 2), (addGemsSprite
                                                                                          .getY()
                                                                                      + addGemsSprite.getHeight())
                                                                                     + ((layout.height + 15) * 2));

  }

  private int getRandInt(int bound) {

    // A new Random is created on every call.
    return new Random().nextInt(bound);

  }

  private void showStatisticsStars(SpriteBatch batch) {

    if (totalStars == 1) {
      // Stars are drawn at the level-cleared positions only until the statistics tween finishes.
      if (!tweenStatisticsUpDone) {
        starActualSpriteStatistics[0].setPosition(
            starDefaultSpriteLevelCleared[0].getX(),
            starDefaultSpriteLevelCleared[0].getY());
        starActualSpriteStatistics[0].draw(batch);
      }
    }
    if (totalStars == 2) {
      if (!tweenStatisticsUpDone) {
        starActualSpriteStatistics[0].setPosition(
            starDefaultSpriteLevelCleared[0].getX(),
            starDefaultSpriteLevelCleared[0].getY());
        starActualSpriteStatistics[1].setPosition(
            starDefaultSpriteLevelCleared[1].getX(),
            starDefaultSpriteLevelCleared[1].getY());
        starActualSpriteStatistics[0].draw(batch);
        starActualSpriteStatistics[1].draw(batch);
      }
    }
    if (totalStars == 3) {
      if (!tweenStatisticsUpDone) {
        starActualSpriteStatistics[0]
            .setPosition(starDefaultSpriteLevelCleared[0].getX(),
                starDefaultSpriteLevelCleared[0].getY());
        starActualSpriteStatistics[1]
            .setPosition(starDefaultSpriteLevelCleared[1].getX(),
                starDefaultSpriteLevelCleared[1].getY());
        starActualSpriteStatistics[2]
            .setPosition(starDefaultSpriteLevelCleared[2].getX(),
                starDefaultSpriteLevelCleared[2].getY());
        starActualSpriteStatistics[0].draw(batch);
        starActualSpriteStatistics[1].draw(batch);
        starActualSpriteStatistics[2].draw(batch);
      }
    }
  }

  private void setUpStars() {
    int total = 0;
    // Each enabled goal fills one slot, in the same order as the checks below. totalGoals must
    // equal the number of enabled goals, or the array will overflow or leave zero slots that lower
    // the mean.
    int[] progressArr = new int[totalGoals];
    int count = 0;
    if (goalScore) {
      // Each goal's progress is capped at its hurdle and scaled to a 0-100 integer. For example, a
      // score of 450 against a hurdle of 600 gives 75, and 900 against 600 gives 100. A hurdle of
      // 0 would throw ArithmeticException.
      progressArr[count++] =
          ((ballManager.getScore() > dm.getSCORE_HURDLE_LEVEL(levelIdx)) ? dm
              .getSCORE_HURDLE_LEVEL(levelIdx)
              : ballManager
                  .getScore())
              * 100 / dm.getSCORE_HURDLE_LEVEL(levelIdx);
    }
    if (goalSquare) {
      progressArr[count++] =
          ((ballManager.getSquareMatchCount() > dm.getSQUARE_HURDLE_LEVEL(levelIdx)) ? dm
              .getSQUARE_HURDLE_LEVEL(
                  levelIdx) : ballManager.getSquareMatchCount()) * 100
              / dm.getSQUARE_HURDLE_LEVEL(
              levelIdx);
    }
    if (goalRectangle) {
      progressArr[count++] =
          ((ballManager.getRectangleMatchCount() > dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)) ? dm
              .getRECTANGLE_HURDLE_LEVEL(
                  levelIdx) : ballManager.getRectangleMatchCount()) * 100
              / dm.getRECTANGLE_HURDLE_LEVEL(
              levelIdx);
    }
    if (goalPlus) {
      progressArr[count++] =
          ((ballManager.getPlusMatchCount() > dm.getPLUS_HURDLE_LEVEL(levelIdx)) ? dm
              .getPLUS_HURDLE_LEVEL(
                  levelIdx) : ballManager.getPlusMatchCount()) * 100
              / dm.getPLUS_HURDLE_LEVEL(levelIdx);
    }
    if (goalCross) {
      progressArr[count++] =
          ((ballManager.getCrossMatchCount() > dm.getCROSS_HURDLE_LEVEL(levelIdx)) ? dm
              .getCROSS_HURDLE_LEVEL(
                  levelIdx) : ballManager.getCrossMatchCount()) * 100
              / dm.getCROSS_HURDLE_LEVEL(levelIdx);
    }
    if (goalToy) {
      progressArr[count++] =
          ((ballManager.getToyRevealedCount() > toyCells.length) ? toyCells.length : ballManager
              .getToyRevealedCount()) * 100
              / toyCells.length;
    }
    if (goalWall) {
      // This is the last possible goal, so count is not advanced. The target is wall cells times
      // wall layers. For example, 4 cells with 3 layers needs 12 breaks for 100.
      progressArr[count] = (ballManager.getWallBrokenCount()
                            > (wallCells.length * dm.getWALL_LAYER_LEVEL(levelIdx)) ? (
          (wallCells.length * dm.getWALL_LAYER_LEVEL(
              levelIdx))) : ballManager.getWallBrokenCount())
                           * 100 / (wallCells.length * dm.getWALL_LAYER_LEVEL(levelIdx));
    }

    // determine mean progress percentage
    for (int L : progressArr) {
      total += L;
    }
    // Integer division of the summed percentages, so the mean is truncated before it becomes a
    // float. For example, 100 and 55 over two goals gives 77. A totalGoals of 0 would throw
    // ArithmeticException here.
    float progressPercentage = (total / totalGoals);

    // A level counts down either time or moves, selected by getTimeHurdleSwitch. The consumed
    // value is capped at the hurdle.
    float referTime = (dm.getTimeHurdleSwitch(levelIdx) ? dm.getTIME_HURDLE_LEVEL(levelIdx)
        : dm.getMOVE_HURDLE_LEVEL(levelIdx));
    float referConsumed;
    if (dm.getTimeHurdleSwitch(levelIdx)) {
      referConsumed = ((actualElapsedTime > dm.getTIME_HURDLE_LEVEL(levelIdx)) ? dm
          .getTIME_HURDLE_LEVEL(levelIdx) : actualElapsedTime);
    } else {
      referConsumed = ((ballManager.getActualMoves() > dm
          .getMOVE_HURDLE_LEVEL(levelIdx)) ? dm
          .getMOVE_HURDLE_LEVEL(
              levelIdx) : ballManager.getActualMoves());
    }
    // Thresholds are checked from highest to lowest, and the first match sets the stars. Reaching
    // 90 gives 3 stars only when the level is cleared, otherwise 2. If nothing matches, totalStars
    // keeps its earlier value.
    int[] thresholds = new int[] { 90, 75, 50 };
    for (int Q = 0; Q < thresholds.length; Q++) {
      if (progressPercentage >= thresholds[Q]
          && referConsumed <= (referTime * 70)) {
        if (Q == 0) {
          totalStars = ((levelCleared) ? 3 : 2);
        } else if (Q == 1) {
          totalStars = 2;
        } else if (Q == 2) {
          totalStars = 1;
        }
        break;
      }
    }
  }

  // draws the earned level stars and starts their tweens the first time each star is shown
  private void showGameStars(SpriteBatch batch) {
    tweenManagerLevelStar.update(Gdx.graphics.getDeltaTime());

    if (totalStars == 1) {
      // Each star's tween, sound and settled effect start only once, and each per-star flag stays
      // set. Star 0's setup runs before star 1's in the same frame.
      if (!tweenSetupForLevelStarOnceDone[0]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(0);
        tweenSetupForLevelStarOnceDone[0] = true;
        showSettledStar();
      }
      game.starSettledSprite.draw(batch);
      // While a star's tween runs, the disabled sprite stays visible under it. Once the tween
      // ends, only the unearned disabled stars remain.
      if (tweenOverForLevelStar) {
        game.starSpriteDisabled[1].draw(batch);
        game.starSpriteDisabled[2].draw(batch);
      } else {
        game.starSpriteDisabled[0].draw(batch);
        game.starSpriteDisabled[1].draw(batch);
        game.starSpriteDisabled[2].draw(batch);
      }
      game.starSpriteEnabled[0].draw(batch);
    } else if (totalStars == 2) {
      if (!tweenSetupForLevelStarOnceDone[0]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(0);
        tweenSetupForLevelStarOnceDone[0] = true;
        showSettledStar();
      }
      if (!tweenSetupForLevelStarOnceDone[1]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(1);
        tweenSetupForLevelStarOnceDone[1] = true;
        showSettledStar();
      }
      game.starSettledSprite.draw(batch);
      if (tweenOverForLevelStar) {
        game.starSpriteDisabled[2].draw(batch);
      } else {
        game.starSpriteDisabled[1].draw(batch);
        game.starSpriteDisabled[2].draw(batch);
      }
      game.starSpriteEnabled[0].draw(batch);
      game.starSpriteEnabled[1].draw(batch);
    } else if (totalStars == 3) {
      if (!tweenSetupForLevelStarOnceDone[0]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(0);
        tweenSetupForLevelStarOnceDone[0] = true;
        showSettledStar();
      }
      if (!tweenSetupForLevelStarOnceDone[1]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(1);
        tweenSetupForLevelStarOnceDone[1] = true;
        showSettledStar();
      }
      if (!tweenSetupForLevelStarOnceDone[2]) {
        playStarSettledSound();
        tweenOverForLevelStar = false;
        setTimeLineTweenSequenceForLevelStar(2);
        tweenSetupForLevelStarOnceDone[2] = true;
        showSettledStar();
      }
      game.starSettledSprite.draw(batch);
      if (!tweenOverForLevelStar) {
        game.starSpriteDisabled[2].draw(batch);
      }
      game.starSpriteEnabled[0].draw(batch);
      game.starSpriteEnabled[1].draw(batch);
      game.starSpriteEnabled[2].draw(batch);
    } else if (totalStars == 0) {
      game.starSpriteDisabled[0].draw(batch);
      game.starSpriteDisabled[1].draw(batch);
      game.starSpriteDisabled[2].draw(batch);
    }
  }

  private void showSettledStar() {

    /*
     * This settled sprite gives you small Intro/Out animation on final state of stars when level is
     * finished.
     */
    game.starSettledSprite.setScale(0);
    // This centres the settled sprite on the last earned star, using totalStars - 1, so totalStars
    // must be at least 1 here.
    game.starSettledSprite.setPosition(
        (starXY[totalStars - 1][0] + game.starSpriteEnabled[totalStars - 1].getRegionWidth() / 2)
        -
        (game.starSettledSprite.getRegionWidth() / 2),
        (starXY[totalStars - 1][1] + game.starSpriteEnabled[totalStars - 1].getRegionHeight() / 2)
        -
        (game.starSettledSprite.getRegionHeight() / 2)
    );
    Tween tween3 = Tween.to(game.starSettledSprite, 4, 1.7f);
    tween3.target(1.5f, 1.5f);
    tween3.ease(Back.OUT);
    // A yoyo repeat of 1 makes the sprite grow to 1.5x and then shrink back.
    tween3.repeatYoyo(1, 0.0f);
    tween3.start(tweenManagerLevelStar);
  }

  private void choseNextTwinkle() {
    // To change initial image to another image
    if (!twinkleHalfDone) {
      int randNumForTwinkle = getRandInt(2);
      if (randNumForTwinkle == 0) {
        twinkleSprite.setRegion(
            new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle1"))
        );
      } else if (randNumForTwinkle == 1) {
        twinkleSprite.setRegion(
            new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("twinkle2"))
        );
      }
      // The star index is drawn from the earned stars only. getRandInt with a bound of 0 throws,
      // so this needs totalStars of at least 1.
      int randNumForThridTwinkleValue = getRandInt(totalStars);
      int randNumForSecondTwinkleValue = getRandInt(twinkleStarPositionXY.length);
      twinkleSprite.setPosition(
          starsInStatisticsXY[randNumForThridTwinkleValue][0] + twinkleStarPositionXY[
              randNumForSecondTwinkleValue][0],
          starsInStatisticsXY[randNumForThridTwinkleValue][1] + twinkleStarPositionXY[
              randNumForSecondTwinkleValue][1]
      );
    }
    twinkleTween();
  }

  // check for game ending as level failure
  private boolean checkIfGameOver() {
    if (dm.getTimeHurdleSwitch(levelIdx)) {
      // After time was added following a failure, the game ends once elapsedTime reaches
      // timeVariator instead of the level hurdle.
      if (timeAddedAfterFailure && dm.getTimeHurdleSwitch(levelIdx) && elapsedTime >=
                                                                       timeVariator) {
        statisticsMsg = outOfTimeMsg;
        timeOver = true;
        gameOver = true;
        return true;
      }
    }
    // This covers the normal time limit, used before any time was added. TIME_HURDLE_LEVEL is
    // divided by 1000, so it is in milliseconds while elapsedTime is in seconds. adjSeconds is
    // subtracted from elapsed time before the comparison.
    if (dm.getTimeHurdleSwitch(levelIdx) && !timeAddedAfterFailure && dm
        .getTimeHurdleSwitch(levelIdx) && elapsedTime
                                             - adjSeconds >= dm
        .getTIME_HURDLE_LEVEL(
            levelIdx) / 1000) {
      statisticsMsg = outOfTimeMsg;
      timeOver = true;
      gameOver = true;
      return true;
    }
    if (!dm.getTimeHurdleSwitch(levelIdx)) {
      // A move hurdle of exactly 10000 disables the move limit.
      if (dm.getMOVE_HURDLE_LEVEL(levelIdx) != 10000) {
        if (ballManager.getMoves() >= dm.getMOVE_HURDLE_LEVEL(levelIdx)) {
          statisticsMsg = outOfMoveMsg;
          movesOver = true;
          gameOver = true;
          return true;
        }
      }
    }
    // The board's own game-over state is checked last, so time or move exhaustion takes precedence
    // in statisticsMsg.
    if (ballManager.getGameOverStatus()) {
      statisticsMsg = boardOverMsg;
      gameOver = true;
      boardOver = true;
      return true;
    }

    return false;
  }

  // check for game completed successfully aka level cleared.
  private boolean checkIfLevelCleared() {
    boolean S, R, PS, PL, C, T, W;
    // Each flag is true when its goal is disabled or its target has been reached. The level is
    // cleared only when all seven flags hold.
    S = !(goalScore && ((ballManager.getScore()) < dm.getSCORE_HURDLE_LEVEL(levelIdx)));
    R = !(goalSquare && ((ballManager.getSquareMatchCount() < dm
        .getSQUARE_HURDLE_LEVEL(levelIdx))));
    PS = !(goalRectangle && ((ballManager.getRectangleMatchCount() < dm
        .getRECTANGLE_HURDLE_LEVEL(levelIdx))));
    PL = !(goalPlus && ((ballManager.getPlusMatchCount() < dm.getPLUS_HURDLE_LEVEL(levelIdx))));
    C = !(goalCross && ((ballManager.getCrossMatchCount() < dm.getCROSS_HURDLE_LEVEL(levelIdx))));
    T = !(goalToy && ((ballManager.getToyRevealedCount()) < toyCells.length));
    // The wall goal depends on isAllWallBroken, not on the broken count used for star progress.
    W = !(goalWall && !ballManager.isAllWallBroken());

    if (S && R && PS && PL && C && T && W) {
      gameOver = true;
      levelCleared = true;
      // Analytics are sent once per screen instance, although this check may run every frame after
      // clearing.
      if (!levelClearedAnalyticsDone) {
        levelClearedAnalyticsDone = true;
        String ATTEMPT_COUNT = game.ATTEMPT_COUNT + "Level" + Integer.toString((levelIdx + 1));
        actionResolver.sendToGoogleAnalytics(
            "Game Screen - Level " + Integer.toString((levelIdx + 1)) + " Cleared in , Attempt "
            + Integer
                .toString((prefs.getInteger(ATTEMPT_COUNT, 0)))
        );
        actionResolver.sendToFireBaseAnalytics(
            game.gameScreen,
            "Game Screen - Level " + Integer.toString((levelIdx + 1)) + " Cleared in , Attempt "
            + Integer
                .toString((prefs.getInteger(ATTEMPT_COUNT, 0)))
        );
      }
      // unlock the next child level unless this was the last one
      if (levelIdx + 1 != game.TOTAL_CHILD_LEVEL) {
        prefs.putBoolean(game.CHILD_LEVEL_LOCK + Integer.toString((levelIdx + 1)), false);
      }
      // Child levels are grouped in tens. Clearing index 9, 19 and so on unlocks the next parent
      // level.
      if ((((levelIdx + 1) % 10) == 0)) {
        // every tenth child level unlocks the next parent level unless this was the last one
        if ((parentLevel + 1) != game.TOTAL_PARENT_LEVEL) {
          prefs.putBoolean(game.PARENT_LEVEL_LOCK + Integer.toString((parentLevel + 1)), false);
        }
      }
      // Without this flush, the unlocks would stay only in memory.
      prefs.flush();
      return true;
    }
    return false;
  }

  private void setGoals() {

    // Which goals are set for the current level
    goalScore = dm.getGoalForLevelFlag(levelIdx)[0];
    goalSquare = dm.getGoalForLevelFlag(levelIdx)[1];
    goalRectangle = dm.getGoalForLevelFlag(levelIdx)[2];
    goalPlus = dm.getGoalForLevelFlag(levelIdx)[3];
    goalCross = dm.getGoalForLevelFlag(levelIdx)[4];
    goalToy = dm.getGoalForLevelFlag(levelIdx)[5];
    // The wall goal comes from the level's wall cells, not from the goal flag array. The count
    // below uses the field wallCells, which must match this level's data.
    goalWall = (dm.getWALL_CELLS_LEVEL(levelIdx).length > 0);
    for (int i = 0; i < dm.getGoalForLevelFlag(levelIdx).length; i++) {
      if (dm.getGoalForLevelFlag(levelIdx)[i]) {
        totalGoals++;
      }
    }
    if (wallCells.length > 0) {
      totalGoals++;
    }
    // one {x, y} pair per goal
    goalCoordinates = new float[totalGoals][2];
    // populate 2D array from top to bottom
    int index = 0;
    for (int i = 0; i < dm.getGoalForLevelFlag(levelIdx).length; i++) {
      if (dm.getGoalForLevelFlag(levelIdx)[i]) {
        goalCoordinates[index][0] = gap;
        /*
         * The score goal sits below the score sprite and the goal sprite. Further goals are
         * stacked downwards, each one goalGap plus the bar base height below the previous one.
         */
        if (i == 0) {
          // The score goal, at flag index 0, sits below the score and goal sprites. The literal 10
          // is a fixed margin.
          goalCoordinates[index][1] = (game.SCREEN_HEIGHT - gap
                                       - game.scoreSprite.getRegionHeight()
                                       - 10 - (0) - goalGap - game.goalSprite.getRegionHeight());
        }
        else if (goalScore) {
          // When a score goal exists, the later goals shift down by index bar heights below the
          // score goal's slot.
          goalCoordinates[index][1] = (game.SCREEN_HEIGHT - gap
                                       - game.scoreSprite.getRegionHeight()
                                       - 10 - (0) - goalGap - game.goalSprite.getRegionHeight()
                                       - (goalGap + game.barBaseSpriteSquare.getRegionHeight())
                                         * (index));
        } else {
          // Without a score goal, the first goal starts one bar step below the score sprite.
          goalCoordinates[index][1] = (game.SCREEN_HEIGHT - gap
                                       - game.scoreSprite.getRegionHeight() - (
                                       (index + 1
                                       ) * (goalGap + game.barBaseSpriteSquare.getRegionHeight())));
        }
        index++;
      }
    }

  }

  private void showImageProgressBarForGoals(SpriteBatch batch, int progressValueMax,
                                            int progressValueConsumed, float[] goalCoordinate) {
    Sprite sprite = new Sprite(game.PROGRESS_BAR_GOALS);
    /*
     * Width is RegionWidth * (progress/maximum), drawn at full width once progress exceeds the
     * maximum.
     */
    if (progressValueMax >= progressValueConsumed) {
      // Integer arithmetic truncates the width. For example, a region width of 200 with 3 of 7
      // gives 85. A progressValueMax of 0 would throw here.
      sprite.setBounds(goalCoordinate[0] + 70, goalCoordinate[1] + 4.5f, game.PROGRESS_BAR_GOALS
          .getRegionWidth() * progressValueConsumed / progressValueMax, game.PROGRESS_BAR_GOALS
          .getRegionHeight());
    } else {
      sprite.setBounds(goalCoordinate[0] + 70, goalCoordinate[1] + 4.5f, game.PROGRESS_BAR_GOALS
          .getRegionWidth(), game.PROGRESS_BAR_GOALS.getRegionHeight());
    }
    sprite.draw(batch);
  }
}
