package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import orthocamera.OrthoCamera;

public class BallPoolGameScreen extends Screen implements InputProcessor {
  private OrthoCamera camera;
  private Sprite closeStoreBoardSprite;
  private GlyphLayout layout = new GlyphLayout();
  private Sprite storeBoardSprite;
  private Sprite storeBoardHeadingSprite;
  private TweenManager tweenManagerStore = new TweenManager();
  private BitmapFont fontArial1;
  private Sprite[] storeButtonSprite = new Sprite[3];
  private float[] storeBoardSpriteXY = new float[2];
  private float[] storeBoardHeadingSpriteXY = new float[2];
  private float[][] storeButtonSpriteXY;

  // for gems
  private int gemItemCount;
  private Sprite[] gemStorebarSprite;
  private Sprite[] gemStoreGemSprite;
  private Sprite[] gemStoreBuySprite;
  private Sprite[] gemStoreGemItemCountSprite;
  private float[][] barXY;
  private float[][] buyXY;

  // for combo items
  private int comboItemCount;
  private Sprite[] comboStorebarSprite;
  private Sprite[] comboStoreBuySprite;
  private Sprite[][] comboStoreItemSprite;
  private Sprite[][] comboStoreItemCountSprite;
  private String[][] comboStoreItemName;
  private String[][] comboIndivItemCount;

  private float[] closeStoreBoardSpriteXY;

  /**
   * This is a static callback, so the flags it clears are static fields shared by every instance.
   * It runs only when the closing timeline completes, which re-enables store selection.
   */
  private static TweenCallback callbackStoreUpDone = new TweenCallback() {
    @Override
    public void onEvent(int type, BaseTween<?> source) {
      storeSelected = false;
      tweenSetupForStoreScreenDone = false;
    }
  };

  private static TweenCallback callbackStoreGemItemUpDone = new TweenCallback() {
    @Override
    public void onEvent(int type, BaseTween<?> source) {
      tweenSetupForStoreScreenGemItemDone = false;
    }
  };

  /**
   * The board is centred on the camera. camera, the button array and closeStoreBoardSpriteXY must
   * all be set before this method runs.
   */
  private void calcCoordinatesForStoreScreen() {
    storeBoardSpriteXY[0] = camera.position.x - storeBoardSprite.getWidth() / 2;
    storeBoardSpriteXY[1] = camera.position.y - storeBoardSprite.getHeight() / 2;

    storeBoardHeadingSpriteXY[0] = camera.position.x - storeBoardHeadingSprite.getWidth() / 2;
    // Only the heading height is halved, because division binds tighter than subtraction. With
    // board y 100, board height 600 and heading height 80, the heading y is 100 + 600 - 40 = 660,
    // so the heading straddles the board's top edge by half its height.
    storeBoardHeadingSpriteXY[1] =
        storeBoardSpriteXY[1] + storeBoardSprite.getHeight() - storeBoardHeadingSprite.getHeight()
        / 2;

    storeButtonSpriteXY[1][0] =
        camera.position.x - storeButtonSprite[1].getWidth() / 2;
    // All three buttons share one row 270 units below the board's top edge. Button 1 is centred,
    // and buttons 0 and 2 sit 10 units to its left and right.
    storeButtonSpriteXY[1][1] =
        camera.position.y + storeBoardSprite.getHeight() / 2 - 270.0f;

    storeButtonSpriteXY[0][0] = storeButtonSpriteXY[1][0] - 10 - storeButtonSprite[0].getWidth();
    storeButtonSpriteXY[0][1] = camera.position.y + storeBoardSprite.getHeight() / 2 - 270.0f;
    storeButtonSpriteXY[2][0] = storeButtonSpriteXY[1][0] + storeButtonSprite[1].getWidth() + 10;
    storeButtonSpriteXY[2][1] = camera.position.y + storeBoardSprite.getHeight() / 2 - 270.0f;

    // The close button's centre lands 20 units left of the board's right edge and 10 units below
    // its top edge. Its x uses the region width while its y uses the sprite height.
    closeStoreBoardSpriteXY[0] = (storeBoardSpriteXY[0] + storeBoardSprite.getWidth())
        - closeStoreBoardSprite.getRegionWidth() / 2 - 20;
    closeStoreBoardSpriteXY[1] = (storeBoardSpriteXY[1] + storeBoardSprite.getHeight())
        - closeStoreBoardSprite.getHeight() / 2 - 10;
  }

  private void setPositionForStoreButtons() {
    storeBoardSprite.setPosition(storeBoardSpriteXY[0], storeBoardSpriteXY[1]);
    closeStoreBoardSprite.setPosition(closeStoreBoardSpriteXY[0], closeStoreBoardSpriteXY[1]);
    storeBoardHeadingSprite.setPosition(storeBoardHeadingSpriteXY[0], storeBoardHeadingSpriteXY[1]);

    storeButtonSprite[0].setPosition(storeButtonSpriteXY[0][0], storeButtonSpriteXY[0][1]);
    storeButtonSprite[1].setPosition(storeButtonSpriteXY[1][0], storeButtonSpriteXY[1][1]);
    storeButtonSprite[2].setPosition(storeButtonSpriteXY[2][0], storeButtonSpriteXY[2][1]);
  }

  /**
   * Positions must already be calculated, because this method only applies them before scaling.
   * Each gem item gets its own timeline on the same manager as the board.
   */
  private void setTimeLineTweenSequenceForStoreDown() {
    setPositionForStoreButtons();

    // scale the store board and buttons
    storeBoardSprite.setScale(0.97f);
    storeBoardHeadingSprite.setScale(0.97f);

    storeButtonSprite[0].setScale(0.9f);
    storeButtonSprite[1].setScale(0.9f);
    storeButtonSprite[2].setScale(0.9f);

    Timeline storeScreenDownTimeline = Timeline.createSequence();
    Tween storeScreenDownTween;

    // A sequence holding a single parallel block runs every pushed tween at the same time, so the
    // board, heading, close button and three buttons animate together.
    storeScreenDownTimeline.beginParallel();
    // Tween type 4 takes two target values, set here to (1, 1). Every tween in this class uses the
    // same type and the same 0.41 s duration.
    storeScreenDownTween = Tween.to(storeBoardSprite, 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    // Back.OUT overshoots slightly past 1.0 before settling, so together with the smaller starting
    // scale set above, the board pops open.
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTween = Tween.to(storeBoardHeadingSprite, 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    // CLOSE Button Tween
    storeScreenDownTween = Tween.to(closeStoreBoardSprite, 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    // BUTTONS Tween
    storeScreenDownTween = Tween.to(storeButtonSprite[0], 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTween = Tween.to(storeButtonSprite[1], 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTween = Tween.to(storeButtonSprite[2], 4, 0.41f);
    storeScreenDownTween.target(1.0f, 1.0f);
    storeScreenDownTween.ease(Back.OUT);
    storeScreenDownTimeline.push(storeScreenDownTween);

    storeScreenDownTimeline.end();
    storeScreenDownTimeline.start(tweenManagerStore);

    // sprites for gems
    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemTimeline = Timeline.createSequence();
      Tween storeScreenGemItemTween;

      storeScreenGemItemTimeline.beginParallel();
      storeScreenGemItemTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTween = Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenGemItemTween.target(1.0f, 1.0f);
      storeScreenGemItemTween.ease(Back.OUT);
      storeScreenGemItemTimeline.push(storeScreenGemItemTween);

      storeScreenGemItemTimeline.end();
      storeScreenGemItemTimeline.start(tweenManagerStore);
    }
  }

  private void setTimeLineTweenSequenceForStoreUp() {
    Timeline storeScreenUpTimeline = Timeline.createSequence();
    Tween storeScreenUpTween;

    storeScreenUpTimeline.beginParallel();
    storeScreenUpTween = Tween.to(storeBoardSprite, 4, 0.41f);
    // Back.IN pulls back slightly before shrinking. The board parts end at 0.96 and the buttons at
    // 0.95, which is not the 0.97 and 0.9 that the opening sequence starts from.
    storeScreenUpTween.target(0.96f, 0.96f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    storeScreenUpTween = Tween.to(storeBoardHeadingSprite, 4, 0.41f);
    storeScreenUpTween.target(0.96f, 0.96f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    // CLOSE Button Tween
    storeScreenUpTween = Tween.to(closeStoreBoardSprite, 4, 0.41f);
    storeScreenUpTween.target(0.96f, 0.96f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    // BUTTONS Tween
    storeScreenUpTween = Tween.to(storeButtonSprite[0], 4, 0.41f);
    storeScreenUpTween.target(0.95f, 0.95f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    storeScreenUpTween = Tween.to(storeButtonSprite[1], 4, 0.41f);
    storeScreenUpTween.target(0.95f, 0.95f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    storeScreenUpTween = Tween.to(storeButtonSprite[2], 4, 0.41f);
    storeScreenUpTween.target(0.95f, 0.95f);
    storeScreenUpTween.ease(Back.IN);
    storeScreenUpTimeline.push(storeScreenUpTween);

    // Only this main timeline carries the completion callback. The gem timelines started below
    // finish independently of it.
    storeScreenUpTimeline.setCallback(callbackStoreUpDone);
    storeScreenUpTimeline.setCallbackTriggers(TweenCallback.COMPLETE);
    storeScreenUpTimeline.end();
    storeScreenUpTimeline.start(tweenManagerStore);

    // sprites for gems
    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemDownTimeline = Timeline.createSequence();
      Tween storeScreenItemDownTween;

      storeScreenGemItemDownTimeline.beginParallel();
      storeScreenItemDownTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenGemItemDownTimeline.end();
      storeScreenGemItemDownTimeline.start(tweenManagerStore);
    }
  }

  private void setStoreScreenGemItemTextures() {
    // The gem arrays must already hold at least gemItemCount slots. Each item's count region name
    // is built from game.gemItemName[i].
    for (int i = 0; i < gemItemCount; i++) {
      // all textures common to all gem items
      gemStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
      gemStoreGemSprite[i] = new Sprite(game.storescreenatlas.findRegion("storegem"));
      gemStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
      // all textures which differ for each gem item
      gemStoreGemItemCountSprite[i] =
          new Sprite(game.storescreenatlas.findRegion("gemsitemcount" + game.gemItemName[i]));
    }
  }

  private void calcCoordinatesForStoreGemItemScreen() {
    // barXY and buyXY are shared with the combo layout and reallocated on every call. Whichever
    // calculation ran last owns them, so showGemItems needs this gem version to have run after the
    // combo one, with gemItemCount entries.
    barXY = new float[gemItemCount][2];
    buyXY = new float[gemItemCount][2];
    // place all bars one after the another
    for (int i = 0; i < gemItemCount; i++) {
      // All bars use bar 0's width for x, which assumes every bar comes from the same "storebar"
      // region.
      barXY[i][0] = camera.position.x - gemStorebarSprite[0].getWidth() / 2;
      if (i == 0) {
        // The first bar's top sits 20 units below the bottom of the button row, and each later bar
        // sits 10 units below the previous one. With a button y of 500 and a bar height of 60, the
        // bars land at y 420, 350 and 280.
        barXY[i][1] = storeButtonSpriteXY[0][1] - 20 - gemStorebarSprite[i].getHeight();
      } else {
        barXY[i][1] = barXY[i - 1][1] - 10 - gemStorebarSprite[i].getHeight();
      }

      // buy button at the right end of the bar, vertically centred
      buyXY[i][0] = barXY[i][0] + gemStorebarSprite[i].getWidth() - gemStoreBuySprite[i].getWidth() - 15;
      buyXY[i][1] = barXY[i][1] + gemStorebarSprite[i].getHeight() / 2 - gemStoreBuySprite[i].getHeight() / 2;
    }

  }

  private void setPositionForStoreGemItemButtons() {
    for (int i = 0; i < gemItemCount; i++) {
      // all textures common to all gem items
      gemStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
      gemStoreGemSprite[i].setPosition(barXY[i][0] + 10, barXY[i][1] + 10);
      // The count sprite starts 30 units right of the gem's horizontal centre, so it overlaps the
      // gem's right half when the gem is wider than 60.
      gemStoreGemItemCountSprite[i].setPosition(
          gemStoreGemSprite[i].getX() + gemStoreGemSprite[i].getWidth() / 2 + 30,
          gemStoreGemSprite[i].getY());
      // buy sprite
      gemStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
    }
  }

  private void showGemItems(SpriteBatch batch) {
    for (int i = 0; i < gemItemCount; i++) {

      gemStorebarSprite[i].draw(batch);
      gemStoreGemSprite[i].draw(batch);
      gemStoreGemItemCountSprite[i].draw(batch);
      gemStoreBuySprite[i].draw(batch);

      // The first character of each price is dropped before drawing. An empty price string throws
      // here.
      String str = game.gemItemPrice[i].substring(1, game.gemItemPrice[i].length());
      layout.setText(fontArial1, str);
      // The price text is right-aligned 30 units left of the buy button. Because the font draws
      // down from y, adding half the layout height centres the text vertically on the bar.
      fontArial1.draw(batch, str, buyXY[i][0] - layout.width
          - 30, barXY[i][1] + gemStorebarSprite[i].getHeight() / 2 + layout.height / 2);

    }
  }

  /**
   * The gem items restart at 0.9 and grow back to 1.0, and the board is left alone. This is used
   * when the item list changes while the store stays open.
   */
  private void setTimeLineTweenSequenceForStoreGemItemDown() {
    setPositionForStoreGemItemButtons();

    for (int i = 0; i < gemItemCount; i++) {
      gemStorebarSprite[i].setScale(0.9f);
      gemStoreGemSprite[i].setScale(0.9f);
      gemStoreGemItemCountSprite[i].setScale(0.9f);
      gemStoreBuySprite[i].setScale(0.9f);
    }

    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemUpTimeline = Timeline.createSequence();
      Tween storeScreenItemUpTween;

      storeScreenGemItemUpTimeline.beginParallel();
      storeScreenItemUpTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenItemUpTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenItemUpTween =
          Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenItemUpTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenItemUpTween.target(1.0f, 1.0f);
      storeScreenItemUpTween.ease(Back.OUT);
      storeScreenGemItemUpTimeline.push(storeScreenItemUpTween);

      storeScreenGemItemUpTimeline.end();
      storeScreenGemItemUpTimeline.start(tweenManagerStore);
    }
  }

  private void setTimeLineTweenSequenceForStoreGemItemUp() {
    for (int i = 0; i < gemItemCount; i++) {
      Timeline storeScreenGemItemDownTimeline = Timeline.createSequence();
      Tween storeScreenItemDownTween;

      storeScreenGemItemDownTimeline.beginParallel();
      storeScreenItemDownTween = Tween.to(gemStorebarSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreGemSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween =
          Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      storeScreenItemDownTween = Tween.to(gemStoreBuySprite[i], 4, 0.41f);
      storeScreenItemDownTween.target(0.95f, 0.95f);
      storeScreenItemDownTween.ease(Back.IN);
      storeScreenGemItemDownTimeline.push(storeScreenItemDownTween);

      // Each gem item's timeline gets its own callback, so the flag is cleared once per item. With
      // gemItemCount at 0 no timeline starts and the flag is never cleared here.
      storeScreenGemItemDownTimeline.setCallback(callbackStoreGemItemUpDone);
      storeScreenGemItemDownTimeline.setCallbackTriggers(TweenCallback.COMPLETE);
      storeScreenGemItemDownTimeline.end();
      storeScreenGemItemDownTimeline.start(tweenManagerStore);
    }
  }

  private void setStoreScreenComboItemTextures() {

    for (int i = 0; i < comboItemCount; i++) {
      // all textures common to all combo items
      comboStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
      comboStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
      // all textures which differ for each combo item
      for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
        // A name matching none of the five known items leaves that slot's sprite unchanged. The
        // positioning code below then uses whatever the slot held before.
        if (comboStoreItemName[i][j].equals(game.stringHammer)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombohammer"));
        } else if (comboStoreItemName[i][j].equals(game.stringArrow)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecomboarrow"));
        } else if (comboStoreItemName[i][j].equals(game.stringMagicWand)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombomagicwand"));
        } else if (comboStoreItemName[i][j].equals(game.stringStopSpawn)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombostopspawn"));
        } else if (comboStoreItemName[i][j].equals(game.stringDestroy)) {
          comboStoreItemSprite[i][j] =
              new Sprite(game.storescreenatlas.findRegion("storecombodestroy"));
        }
        // This region name is built from the per-item count string.
        comboStoreItemCountSprite[i][j] =
            new Sprite(game.storescreenatlas.findRegion("comboitemcount" + comboIndivItemCount[i][j]));
      }
    }
  }

  private void calcCoordinatesForStoreComboItemScreen() {
    barXY = new float[comboItemCount][2];
    buyXY = new float[comboItemCount][2];
    // place all bars one after the another
    for (int i = 0; i < comboItemCount; i++) {
      barXY[i][0] = camera.position.x - comboStorebarSprite[0].getWidth() / 2;
      if (i == 0) {
        barXY[i][1] = storeButtonSpriteXY[0][1] - 20 - comboStorebarSprite[i].getHeight();
      } else {
        // Combo bars stack exactly like gem bars: the first 20 units below the button row, the
        // rest 10 apart.
        barXY[i][1] = barXY[i - 1][1] - 10 - comboStorebarSprite[i].getHeight();
      }

      // buy button at the right end of the bar, vertically centred
      buyXY[i][0] =
          barXY[i][0] + comboStorebarSprite[i].getWidth() - comboStoreBuySprite[i].getWidth() - 15;
      buyXY[i][1] =
          barXY[i][1] + comboStorebarSprite[i].getHeight() / 2 - comboStoreBuySprite[i].getHeight()
          / 2;
    }

  }

  private void setPositionForStoreComboItemButtons() {
    for (int i = 0; i < comboItemCount; i++) {
      // all textures common to all combo items
      comboStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);

      // item sprites and their counts
      for (int j = 0; j < comboStoreItemSprite[i].length; j++) {
        if (j == 0) {
          // The item x is bar x + (j + 1) * 10 + j * 2 * itemWidth, plus an extra 20 for the first
          // item only. With a width of 40 the items land at bar + 30, bar + 100 and bar + 190. The
          // doubled width leaves room for each item's count sprite.
          comboStoreItemSprite[i][j].setPosition(
              barXY[i][0] + 20 + (j + 1) * 10 + (j * (comboStoreItemSprite[i][j].getWidth() + comboStoreItemSprite[i][j].getWidth())),
              barXY[i][1] + comboStorebarSprite[i].getHeight() / 2 - comboStoreItemSprite[i][j].getHeight() / 2);
          // The count sprite sits 10 units right of its item and shares the item's y.
          comboStoreItemCountSprite[i][j].setPosition(
              comboStoreItemSprite[i][j].getX() + comboStoreItemSprite[i][j].getWidth() + 10,
              comboStoreItemSprite[i][j].getY());
        } else {
          comboStoreItemSprite[i][j].setPosition(
              barXY[i][0] + (j + 1) * 10 + (j * (comboStoreItemSprite[i][j].getWidth() + comboStoreItemSprite[i][j].getWidth())),
              barXY[i][1] + comboStorebarSprite[i].getHeight() / 2 - comboStoreItemSprite[i][j].getHeight() / 2);
          comboStoreItemCountSprite[i][j].setPosition(
              comboStoreItemSprite[i][j].getX() + comboStoreItemSprite[i][j].getWidth() + 10,
              comboStoreItemSprite[i][j].getY());
        }
      }
      // buy sprite
      comboStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
    }
  }

}
