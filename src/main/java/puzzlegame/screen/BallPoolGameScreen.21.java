package puzzlegame.screen;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.datamodel.DataModel;

/**
 * Game screen for the ball-pool levels; also receives input directly as the libGDX InputProcessor.
 */
public class BallPoolGameScreen extends Screen implements InputProcessor {

  /**
   * These four flags are static, so they are shared by every instance; at most one is set true at
   * a time by the statistics popup setup.
   */
  private static boolean reusableButtonIsAddMovesButton;

  private static boolean reusableButtonIsAddPowerButton;

  private static boolean reusableButtonIsAddTimeButton;

  private static boolean reusableButtonIsnextButton;

  private BallManager ballManager;

  private boolean boardOver, movesOver, timeOver, goalCross, goalPlus, goalRectangle, goalSquare,
      goalToy, goalScore, goalWall;

  private int directSpecialItemSelectedIdx, specialIemChosedForBoardOverIdx;

  private int[] directSpecialItemUsableCount;

  private TextureAtlas gameScreenStatisticsPopupAtlas;

  private float[][] goalStatisticsCoordinates,

      goalStatusStatisticsCoordinates;

  private Sprite[] goalStatisticsSprite,

      goalStatusStatisticsSprite;

  private boolean levelCleared;

  private Sprite popUpSprite;

  private Sprite retrySprite;

  private Sprite reusableButtonSprite;

  private int totalGoals;

  private String MARBLE = "Marble", STONE = "Stone";

  private Sprite[] socialIconSprite;

  private float[] retryXY, reusableButtonSpriteXY;

  private float[][] starsInStatisticsXY;

  private float[][] socialButtonXY;

  private Sprite[] starDefaultSpriteLevelCleared;

  private int[][] toyCells;

  private DataModel dm;

  private int levelIdx;

  /**
   * Builds the end-of-level statistics popup: one goal icon plus a tick or cross per active goal,
   * then the retry and reusable button positions, stars, goal rows and social icons.
   * checkIfGameOver runs first because the goal flags, totalGoals and the over/cleared flags read
   * below come from it.
   */
  private void setupGameTextureForStatisticsPopUpCoordinates() {
    directSpecialItemSelectedIdx = 0;
    checkIfGameOver();

    // Both arrays are sized by totalGoals, so the number of goal flags set true must not exceed
    // totalGoals or the k index runs past the end.
    goalStatisticsSprite = new Sprite[totalGoals];
    goalStatusStatisticsSprite = new Sprite[totalGoals];

    // k is the next free slot; goals fill slots in a fixed order (wall, toy, cross, plus,
    // rectangle, square, score), which is also the top-to-bottom order used by the layout below.
    int k = 0;
    if (goalWall) {
      // A wall type other than Stone or Marble, or a layer outside 1 to 3, leaves this slot null,
      // and the layout code that reads its width would then fail.
      if (dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(STONE)) {
        if (dm.getWALL_LAYER_LEVEL(levelIdx) == 1) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsbrick1wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 2) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsbrick2wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 3) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsbrick3wall")));
        }
      } else if (dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(MARBLE)) {
        if (dm.getWALL_LAYER_LEVEL(levelIdx) == 1) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsmarble1wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 2) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsmarble2wall")));
        } else if (dm.getWALL_LAYER_LEVEL(levelIdx) == 3) {
          goalStatisticsSprite[k] =
              new Sprite(
                  new TextureRegion(
                      gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsmarble3wall")));
        }
      }
      if (ballManager.isAllWallBroken()) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalToy) {
      goalStatisticsSprite[k] =
          new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticstoy")));
      // The toy goal counts as met once every cell listed in toyCells has been revealed.
      if (ballManager.getToyRevealedCount() >= toyCells.length) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalCross) {
      // BREAKING_BALL is indexed by shape: 0 square, 1 rectangle, 2 plus, 3 cross. A colour that
      // matches none of these branches leaves the slot null.
      if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossred")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossgreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrosspink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[3].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticscrossany")));
      }
      // Each shape goal is met when its match count reaches the level's hurdle; equal counts as
      // met.
      if (ballManager.getCrossMatchCount() >= dm.getCROSS_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalPlus) {
      if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusred")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusgreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticspluspink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[2].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsplusany")));
      }
      if (ballManager.getPlusMatchCount() >= dm.getPLUS_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalRectangle) {
      if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectanglered")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectangleviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectanglegreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectanglepink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectangleorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[1].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsrectangleany")));
      }
      if (ballManager.getRectangleMatchCount() >= dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    if (goalSquare) {
      if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.red)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquarered")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquareviolet")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.green)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquaregreen")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquarepink")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquareorange")));
      } else if (dm.getBREAKING_BALL(levelIdx)[0].equals(game.any)) {
        goalStatisticsSprite[k] =
            new Sprite(
                new TextureRegion(
                    gameScreenStatisticsPopupAtlas.findRegion("goalstatisticssquareany")));
      }
      if (ballManager.getSquareMatchCount() >= dm.getSQUARE_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
      k++;
    }

    // Score is always the last slot, so k is not advanced after it.
    if (goalScore) {
      goalStatisticsSprite[k] =
          new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("goalstatisticsscore")));
      if (ballManager.getScore() >= dm.getSCORE_HURDLE_LEVEL(levelIdx)) {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("tick")));
      } else {
        goalStatusStatisticsSprite[k] =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("cross")));
      }
    }

    // Default two-button row: retry sits 50 px left of centre and the reusable button 50 px right
    // of it. Y is 230 above the popup's bottom edge when the popup is vertically centred.
    retryXY[0] = game.SCREEN_WIDTH / 2 - retrySprite.getWidth() - 50;
    retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;

    reusableButtonSpriteXY[0] = game.SCREEN_WIDTH / 2 + 50;
    reusableButtonSpriteXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;

    System.out.println("movesOver / boardOver  - " + movesOver + "  /  " + boardOver);

    if (levelCleared) {
      reusableButtonSprite =
          new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("next")));
      // Buttons are placed one screen height above their final Y, starting off screen; the final Y
      // is kept in the XY arrays.
      reusableButtonSprite.setPosition(
          reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);

      reusableButtonIsnextButton = true;
      reusableButtonIsAddTimeButton = false;
      reusableButtonIsAddMovesButton = false;
      reusableButtonIsAddPowerButton = false;
    } else if (timeOver) {

      // The add-time and add-moves offers both need special item 0 enabled for the level and a
      // usable count above zero at the selected index, which is reset to 0 at the top of this
      // method.
      if (dm.getSpecialItemFlag(levelIdx)[0]
          && directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0) {
        reusableButtonSprite =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("addtime")));
        reusableButtonSprite.setPosition(
            reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
      } else {
        // With no reusable button, retry is centred alone: X is half the screen width minus half
        // its own width.
        retryXY[0] = game.SCREEN_WIDTH / 2 - (retrySprite.getWidth() / 2);
        retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;
      }

      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);
      reusableButtonIsnextButton = false;
      reusableButtonIsAddTimeButton = true;
      reusableButtonIsAddMovesButton = false;
      reusableButtonIsAddPowerButton = false;
    } else if (movesOver) {

      if (dm.getSpecialItemFlag(levelIdx)[0]
          && directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0) {
        reusableButtonSprite =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("addmove")));
        reusableButtonSprite.setPosition(
            reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
      } else {
        retryXY[0] = game.SCREEN_WIDTH / 2 - (retrySprite.getWidth() / 2);
        retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;
      }
      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);

      reusableButtonIsnextButton = false;
      reusableButtonIsAddTimeButton = false;
      reusableButtonIsAddMovesButton = true;
      reusableButtonIsAddPowerButton = false;
    } else if (boardOver) {

      // chooseSpecialItemForStatisticsScreen sets specialIemChosedForBoardOverIdx; -1 means no
      // power can be offered, and retry is then centred alone.
      chooseSpecialItemForStatisticsScreen();
      if (specialIemChosedForBoardOverIdx > -1) {
        reusableButtonSprite =
            new Sprite(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("addpower")));
        reusableButtonSprite.setPosition(
            reusableButtonSpriteXY[0], reusableButtonSpriteXY[1] + game.SCREEN_HEIGHT);
        reusableButtonIsnextButton = false;
        reusableButtonIsAddTimeButton = false;
        reusableButtonIsAddMovesButton = false;
        reusableButtonIsAddPowerButton = true;
      } else {
        retryXY[0] = game.SCREEN_WIDTH / 2 - (retrySprite.getWidth() / 2);
        retryXY[1] = game.SCREEN_HEIGHT / 2 - (popUpSprite.getHeight() / 2) + 230;
      }
      retrySprite.setPosition(retryXY[0], retryXY[1] + game.SCREEN_HEIGHT);
    }

    // Stars form an arc: the middle star sits 70 px higher (250 against 180) than the two side
    // stars.
    starsInStatisticsXY[0][0] =
        game.SCREEN_WIDTH / 2 - starDefaultSpriteLevelCleared[0].getWidth() * 2;
    starsInStatisticsXY[0][1] = game.SCREEN_HEIGHT / 2 + 180;
    starsInStatisticsXY[1][0] =
        game.SCREEN_WIDTH / 2 - starDefaultSpriteLevelCleared[0].getWidth() / 2;
    starsInStatisticsXY[1][1] = game.SCREEN_HEIGHT / 2 + 250;
    // The third star's X works out to half the screen width plus one star width, because *2/2
    // cancels.
    starsInStatisticsXY[2][0] =
        game.SCREEN_WIDTH / 2 + starDefaultSpriteLevelCleared[0].getWidth() * 2 / 2;
    starsInStatisticsXY[2][1] = game.SCREEN_HEIGHT / 2 + 180;

    goalStatisticsCoordinates = new float[totalGoals][2];
    goalStatusStatisticsCoordinates = new float[totalGoals][2];

    // Layouts exist only for 1 to 4 goals. Any other count leaves every goal coordinate at 0.
    if (totalGoals == 1) {
      goalStatisticsCoordinates[0][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      // Goal rows start above the retry button: its Y plus its height plus a 120 px gap for one or
      // two goals.
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 50 + 70;

      goalStatusStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
    } else if (totalGoals == 2) {
      goalStatisticsCoordinates[0][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 50 + 70;
      goalStatisticsCoordinates[1][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[1][1] = goalStatisticsCoordinates[0][1] + 50 + 120;

      goalStatusStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
      goalStatusStatisticsCoordinates[1][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[1][1] = goalStatisticsCoordinates[1][1];
    } else if (totalGoals == 3) {
      goalStatisticsCoordinates[0][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      // Three rows use a tighter 71 px start gap and 140 px row spacing (50 + 90), instead of 120
      // and 170 for one or two goals.
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 50 + 21;
      goalStatisticsCoordinates[1][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[1][1] = goalStatisticsCoordinates[0][1] + 50 + 90;
      goalStatisticsCoordinates[2][0] =
          game.SCREEN_WIDTH / 2 - 50 - goalStatisticsSprite[0].getWidth();
      goalStatisticsCoordinates[2][1] = goalStatisticsCoordinates[1][1] + 50 + 90;

      goalStatusStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
      goalStatusStatisticsCoordinates[1][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[1][1] = goalStatisticsCoordinates[1][1];
      goalStatusStatisticsCoordinates[2][0] = game.SCREEN_WIDTH / 2 + 50;
      goalStatusStatisticsCoordinates[2][1] = goalStatisticsCoordinates[2][1];
    } else if (totalGoals == 4) {
      // Four goals use a 2x2 grid. Slots 0 and 1 form the right column, 84 px right of centre.
      // Slots 2 and 3 form the left column, ending 189 px left of centre. Rows are 160 px apart.
      goalStatisticsCoordinates[0][0] = game.SCREEN_WIDTH / 2 + 84;
      goalStatisticsCoordinates[0][1] = retryXY[1] + retrySprite.getHeight() + 70 + 41;
      goalStatisticsCoordinates[1][0] = game.SCREEN_WIDTH / 2 + 84;
      goalStatisticsCoordinates[1][1] = goalStatisticsCoordinates[0][1] + 70 + 90;
      goalStatisticsCoordinates[2][0] =
          game.SCREEN_WIDTH / 2 - 189 - goalStatisticsSprite[2].getWidth();
      goalStatisticsCoordinates[2][1] = goalStatisticsCoordinates[0][1];
      goalStatisticsCoordinates[3][0] =
          game.SCREEN_WIDTH / 2 - 189 - goalStatisticsSprite[3].getWidth();
      goalStatisticsCoordinates[3][1] = goalStatisticsCoordinates[2][1] + 70 + 90;

      // In the grid each status mark sits 42 px right of its own icon instead of at a fixed
      // column.
      goalStatusStatisticsCoordinates[0][0] =
          goalStatisticsCoordinates[0][0] + goalStatisticsSprite[0].getWidth() + 42;
      goalStatusStatisticsCoordinates[0][1] = goalStatisticsCoordinates[0][1];
      goalStatusStatisticsCoordinates[1][0] =
          goalStatisticsCoordinates[1][0] + goalStatisticsSprite[1].getWidth() + 42;
      goalStatusStatisticsCoordinates[1][1] = goalStatisticsCoordinates[1][1];
      goalStatusStatisticsCoordinates[2][0] =
          goalStatisticsCoordinates[2][0] + goalStatisticsSprite[2].getWidth() + 42;
      goalStatusStatisticsCoordinates[2][1] = goalStatisticsCoordinates[2][1];
      goalStatusStatisticsCoordinates[3][0] =
          goalStatisticsCoordinates[3][0] + goalStatisticsSprite[3].getWidth() + 42;
      goalStatusStatisticsCoordinates[3][1] = goalStatisticsCoordinates[3][1];
    }

    // The social row is centred using the first icon's region width, which assumes all icons are
    // that wide. The row starts three icon widths plus 17 px left of centre.
    socialButtonXY[0][0] =
        game.SCREEN_WIDTH / 2 - 17 - (socialIconSprite[0].getRegionWidth() * 3);
    // Icons are vertically centred on a line 100 px above the retry button's top edge.
    socialButtonXY[0][1] =
        retryXY[1] + retrySprite.getHeight() + 100 - (socialIconSprite[0].getHeight() / 2);

    int i = 1;
    // Each further icon is placed one first-icon width plus 35 px right of the previous one; this
    // runs once for each social icon after the first.
    while (i < socialIconSprite.length) {
      socialButtonXY[i][0] = socialButtonXY[i - 1][0] + socialIconSprite[0].getRegionWidth() + 35;
      socialButtonXY[i][1] =
          retryXY[1] + retrySprite.getHeight() + 100 - (socialIconSprite[i].getHeight() / 2);
      i++;
    }
  }
}
