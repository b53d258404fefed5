package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quint;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import java.util.List;

import orthocamera.OrthoCamera;

import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.ballpool.manager.LayerCell;

public class BallPoolGameScreen extends Screen implements
        InputProcessor {
    /**
     * These flags are static, so their values are shared across every instance of this screen and
     * persist between them.
     */
    private static boolean directSpecialItemSelected,
            processingSpecialPowerRequest;
    private static boolean showFlash = false;
    /**
     * One callback instance is reused by every flash. Its only job is to clear the static flag.
     */
    private static TweenCallback callbackFlash = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            showFlash = false;
        }
    };
    private Ball destinationBall, actionBall;
    private Ball ball;
    private BallManager ballManager;
    private OrthoCamera camera;
    private CellManager cellManager;
    private Sprite iconBaseSuccessFlashSprite, dealBoardSprite,
            dealBoardHeadingSprite, closeDealBoardSprite, addGemsSprite;
    private int directSpecialItemSelectedIdx;
    private float[][] iconBaseSpecialItemSpriteXY;
    private boolean previousItemIsBall, previousItemIsSpecialItem,
            isFirstIsSpecialItem;
    private String[] specialItemCounterKey;
    private TweenManager tweenManagerFlash = new TweenManager();
    private Sprite[] dealItemSprite, dealItemCountSprite, dealBarSprite, dealClaimSprite;
    private int[] dealSpendGemsCount, dealItemCount;
    private float[] closeDealBoardSpriteXY, dealBoardSpriteXY, dealBoardHeadingSpriteXY, addGemsSpriteXY;
    private float[][] dealItemSpriteXY, dealItemCountSpriteXY, dealBarSpriteXY,
            dealClaimSpriteXY;
    private String charS;
    private List<CellGrid> allPossiblePath;
    private List<LayerCell> wallLayerCell;

    /**
     * Starts the success flash over the currently selected special item icon. The flash is shown
     * only while showFlash is true, and the completion callback turns it off again.
     */
    private void setTimeLineTweenSequenceForIconBaseFlash() {
        showFlash = true;
        iconBaseSuccessFlashSprite.setPosition(
                iconBaseSpecialItemSpriteXY[directSpecialItemSelectedIdx][0]
                , iconBaseSpecialItemSpriteXY[directSpecialItemSelectedIdx][1]);
        iconBaseSuccessFlashSprite.setAlpha(0.7f);
        iconBaseSuccessFlashSprite.setScale(1.0f);
        // Any flash still running is stopped first. Otherwise an old timeline could finish later
        // and fire the callback in the middle of the new flash.
        killTweenManagers(tweenManagerFlash);
        Timeline timelineFlash = Timeline.createSequence();
        // Both tweens run in parallel and finish after 1.4 seconds. The callback is triggered only
        // on COMPLETE, once the whole timeline has ended.
        timelineFlash.beginParallel();
        Tween scaleUptween = Tween.to(iconBaseSuccessFlashSprite, 4, 1.4f);
        scaleUptween.target(1.1f, 1.1f);
        scaleUptween.ease(Quint.OUT);
        timelineFlash.push(scaleUptween);
        Tween scaleDowntween = Tween.to(iconBaseSuccessFlashSprite, 8, 1.4f);
        scaleDowntween.target(1.0f);
        scaleDowntween.ease(Quint.OUT);
        timelineFlash.push(scaleDowntween);
        timelineFlash.setCallback(callbackFlash);
        timelineFlash.setCallbackTriggers(TweenCallback.COMPLETE);
        timelineFlash.end();
        timelineFlash.start(tweenManagerFlash);
    }

    /**
     * The loop always handles exactly three deal rows. Each sprite and coordinate array must have
     * at least three entries before this is called.
     */
    private void setPositionForDealButtons() {
        dealBoardSprite.setPosition(dealBoardSpriteXY[0],
                dealBoardSpriteXY[1]);
        dealBoardHeadingSprite.setPosition(dealBoardHeadingSpriteXY[0],
                dealBoardHeadingSpriteXY[1]);
        addGemsSprite.setPosition(addGemsSpriteXY[0],
                addGemsSpriteXY[1]);
        closeDealBoardSprite.setPosition(closeDealBoardSpriteXY[0], closeDealBoardSpriteXY[1]);
        for (int i = 0; i < 3; i++) {
            dealBarSprite[i].setPosition(dealBarSpriteXY[i][0], dealBarSpriteXY[i][1]);
            dealClaimSprite[i].setPosition(dealClaimSpriteXY[i][0], dealClaimSpriteXY[i][1]);
            dealItemSprite[i].setPosition(dealItemSpriteXY[i][0], dealItemSpriteXY[i][1]);
            dealItemCountSprite[i].setPosition(dealItemCountSpriteXY[i][0],
                    dealItemCountSpriteXY[i][1]);
        }
    }

    /**
     * The shared board sprites are created once, guarded by dealBoardSprite being null. The item
     * and count sprites are rebuilt on every call, because they depend on which special item is
     * selected. The three deal arrays are assumed to hold exactly three slots.
     */
    private void setupGameTextureForDealBoard() {
        if (dealBoardSprite == null) {
            dealBoardSprite = new Sprite(game.storescreenatlas.findRegion("storeboard"));
            dealBoardHeadingSprite = new Sprite(game.storescreenatlas.findRegion("dealboardheading"));
            closeDealBoardSprite = new Sprite(game.storescreenatlas.findRegion("close"));
            dealBarSprite[0] = new Sprite(game.storescreenatlas.findRegion("dealbar"));
            dealBarSprite[1] = new Sprite(game.storescreenatlas.findRegion("dealbar"));
            dealBarSprite[2] = new Sprite(game.storescreenatlas.findRegion("dealbar"));
            addGemsSprite = new Sprite(game.storescreenatlas.findRegion("addgems"));
            dealClaimSprite[0] = new Sprite(game.storescreenatlas.findRegion("storeclaim"));
            dealClaimSprite[1] = new Sprite(game.storescreenatlas.findRegion("storeclaim"));
            dealClaimSprite[2] = new Sprite(game.storescreenatlas.findRegion("storeclaim"));
        }
        // Only one branch runs. It is chosen by the selected item's counter key, and it fills the
        // icon, count label, gem price and item amount for all three deals. If the key matches
        // none of the branches, these arrays keep whatever the previous call left in them.
        if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.TIME_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timebig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timebig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("timebig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus100"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus130"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus200"));
            // The number of entries copied follows the length of the game's price table. That
            // table must not be longer than the deal arrays.
            for (int i = 0; i < game.spendGemsForTimesCount.length; i++) {
                dealSpendGemsCount[i] = game.spendGemsForTimesCount[i];
                dealItemCount[i] = game.buyTimesCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MOVE_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movebig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movebig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("movebig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus10"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus25"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus50"));
            for (int i = 0; i < game.spendGemsForMovesCount.length; i++) {
                dealSpendGemsCount[i] = game.spendGemsForMovesCount[i];
                dealItemCount[i] = game.buyMovesCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.HAMMER_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("hammerbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[1].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[1][i];
                dealItemCount[i] = game.buyHammerCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.ARROW_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("doubleheadarrowbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[2].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[2][i];
                dealItemCount[i] = game.buyArrowCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MAGIC_WAND_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("magicwandbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[3].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[3][i];
                dealItemCount[i] = game.buyMagicWandCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.STOP_SPAWN_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[3].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[4][i];
                dealItemCount[i] = game.buyStopSpawnCount[i];
            }
        } else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) {
            dealItemSprite[0] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("destroy50percbig")));
            dealItemSprite[1] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("destroy50percbig")));
            dealItemSprite[2] = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("destroy50percbig")));
            dealItemCountSprite[0] = new Sprite(game.storescreenatlas.findRegion("plus1"));
            dealItemCountSprite[1] = new Sprite(game.storescreenatlas.findRegion("plus2"));
            dealItemCountSprite[2] = new Sprite(game.storescreenatlas.findRegion("plus3"));
            for (int i = 0; i < game.spendGemsCount[3].length; i++) {
                dealSpendGemsCount[i] = game.spendGemsCount[5][i];
                dealItemCount[i] = game.buyStopSpawnCount[i];
            }
        }
    }

    /**
     * This must run after setupGameTextureForDealBoard. Every position here is derived from sprite
     * sizes that only exist once those sprites are created, and from the current camera position.
     */
    private void calcCoordinatesForDealScreen() {
        dealBoardSpriteXY[0] = camera.position.x
                - dealBoardSprite.getWidth() / 2;
        // The board's vertical position is built from the camera centre, half the board height
        // scaled by .7142f, and a fixed offset of 270. For example, with the camera at y=400 and a
        // board 700 high, this gives 400 - 350*.7142 - 270 = about -120.
        dealBoardSpriteXY[1] = camera.position.y
                - (dealBoardSprite.getHeight() / 2)
                * .7142f
                - 270;
        // This is the same value without the 270 offset. The heading, gems button, close button
        // and first deal bar are placed from it, not from the stored board y. Changing one of the
        // two values does not move elements anchored to the other.
        float dealBoardSpriteXY1 = camera.position.y
                - (dealBoardSprite.getHeight() / 2)
                * .7142f;
        dealBoardHeadingSpriteXY[0] = camera.position.x
                - dealBoardHeadingSprite.getWidth() / 2;
        // The heading sits below the board's scaled top edge by half its own scaled height plus
        // 50.
        dealBoardHeadingSpriteXY[1] = dealBoardSprite.getHeight()
                * .7142f
                + dealBoardSpriteXY1
                - (dealBoardHeadingSprite.getHeight())
                * .7142f
                / 2 - 50;
        addGemsSpriteXY[0] = camera.position.x
                - addGemsSprite.getWidth() / 2;
        addGemsSpriteXY[1] = dealBoardSpriteXY1
                + addGemsSprite.getHeight() / 2;

        // The close button is anchored to the board's right edge using half its region width,
        // which is the unscaled texture size. The inset is 20 units.
        closeDealBoardSpriteXY[0] = dealBoardSpriteXY[0] + dealBoardSprite.getWidth()
                - closeDealBoardSprite.getRegionWidth() / 2 - 20;
        closeDealBoardSpriteXY[1] = dealBoardSprite.getHeight() * .7142f + dealBoardSpriteXY1
                - closeDealBoardSprite.getHeight() * .7142f / 2 - 60;
        for (int i = 0; i < 3; i++) {
            // Every bar uses bar 0's width for horizontal centring, so all three bars are assumed
            // to share one width.
            dealBarSpriteXY[i][0] = camera.position.x
                    - (dealBarSprite[0].getWidth()) / 2;
            // Only the first bar is placed from the board's top. Each later bar sits 72 units plus
            // one bar height below the previous one, so index order matters. Bar i must already
            // have a size before bar i+1 reads it.
            if (i == 0)
                dealBarSpriteXY[i][1] = dealBoardSprite.getHeight()
                        * .7142f
                        + dealBoardSpriteXY1 - 360;
            else
                dealBarSpriteXY[i][1] = dealBarSpriteXY[i - 1][1]
                        - 72
                        - dealBarSprite[i].getHeight();
            dealClaimSpriteXY[i][0] = dealBarSpriteXY[i][0]
                    + dealBarSprite[i].getWidth()
                    - (dealClaimSprite[i].getWidth()) - 15;
            dealClaimSpriteXY[i][1] = dealBarSpriteXY[i][1]
                    + dealBarSprite[i].getHeight() / 2
                    - dealClaimSprite[i].getHeight() / 2;
            dealItemSpriteXY[i][0] = dealBarSpriteXY[i][0]
                    + dealItemSprite[i].getWidth() / 10;
            dealItemSpriteXY[i][1] = dealBarSpriteXY[i][1]
                    + dealBarSprite[i].getHeight() / 2
                    - dealItemSprite[i].getHeight() / 2;
            // The gap between an item icon and its count label is a fraction of the label width.
            // The time deal uses a smaller fraction. For example, a 120-wide label gives a gap of
            // 30 by default and 20 for time.
            int addNumber = 4;
            if (specialItemCounterKey[directSpecialItemSelectedIdx]
                    .equals(game.TIME_COUNT))
                addNumber = 6;

            dealItemCountSpriteXY[i][0] = dealItemSpriteXY[i][0]
                    + dealItemSprite[i].getWidth()
                    + dealItemCountSprite[i].getWidth() / addNumber;
            dealItemCountSpriteXY[i][1] = dealBarSpriteXY[i][1]
                    + dealBarSprite[i].getHeight() * .7f;
        }
    }

    /**
     * Touches are ignored entirely until the ball manager reports that it is ready. The touched
     * flag selects between a single combined tap-and-resolve action and the two-step flow of
     * selecting a source and then a destination.
     */
    private void processGameScreenTouch(Vector3 touchPoint, boolean touched) {
        // accept user input only when the ball manager is ready for the next ball
        if (ballManager.isReadyForNextBal()) {
            // The item that destroys 50% needs no target cell, so the cell lookup and the ball
            // query are skipped for it.
            if (!(directSpecialItemSelected && specialItemCounterKey[directSpecialItemSelectedIdx]
                    .equals(game.DESTROY_50_PERC_COUNT))) {
                // find out the cell coordinates at touched point
                cellManager.findCellXY(touchPoint);
                cellManager.setShowSelectedCell(false);
                // The destination is reset on every touch. It is set again only when a special
                // item was picked first and the touched cell holds an ordinary ball.
                destinationBall = null;
                // check if any ball present at the touched cell? If yes, return this ball otherwise null
                ball = ballManager.checkIfBallThere(cellManager.getCellCol(),
                        cellManager.getCellRow());
                // Paths left over from an earlier selection are cleared depending on what was
                // picked before and what was touched now. The only exception is a special item
                // followed by an ordinary ball, where the paths are kept to act on that ball.
                if (ball != null && ball.getStatus() != charS) {
                    if (previousItemIsSpecialItem && ballManager.isSpecialItem())
                        allPossiblePath.clear();
                    if (previousItemIsSpecialItem
                            && !ballManager.isSpecialItem()) {
                        destinationBall = ball;
                    }
                    if (previousItemIsBall
                            && !ballManager.isSpecialItem()) {
                        allPossiblePath.clear();
                    }
                    if (previousItemIsBall) {
                        if (ballManager.isSpecialItem())
                            allPossiblePath.clear();
                    }
                }
            }
            // The ball read here may be stale when the 50% item is selected, because the lookup
            // above was skipped for it.
            if (touched)
            {
                // unless the selected special item is the one that destroys 50% of the balls
                if (!specialItemCounterKey[directSpecialItemSelectedIdx]
                        .equals(game.DESTROY_50_PERC_COUNT)) {
                    // and there is a ball present at the touched position or not
                    if (ball != null) {
                        // a ball with status charS cannot be picked: clear the selection
                        if (ball.getStatus() == charS) {
                            cellManager.setShowSelectedCell(false);
                            allPossiblePath.clear();
                            return;
                        }
                        // prepare the path for the ball (sets all required variables to move the ball)
                        getAllPath(cellManager.getCellCol(),
                                cellManager.getCellRow(),
                                ballManager.isSpecialItem());
                    } else // if ball is not present at touched position and some special item is request handle it
                    {
                        handleUnUtilizedSpecialPower();
                    }
                }
                // process the destination of the ball
                processTheDestinationBall(touched);
            }
            // if first touch on any cell
            else {
                // if no path available, means first touch is on ball
                if (allPossiblePath.size() == 0) {
                    // only if there is a ball at the touched cell
                    if (ball != null) {
                        // a ball with status charS cannot be picked: clear the selection
                        if (ball.getStatus() == charS) {
                            cellManager.setShowSelectedCell(false);
                            allPossiblePath.clear();
                            return;
                        }
                        // select the ball and compute all paths from it
                        cellManager.setShowSelectedCell(true);
                        // This records whether the first pick was a special item, together with
                        // the previous-item flags, so that the next touch can decide whether to
                        // keep or clear the paths.
                        isFirstIsSpecialItem = ballManager.isSpecialItem();
                        getAllPath(cellManager.getCellCol(),
                                cellManager.getCellRow(), ballManager
                                        .isSpecialItem());
                        if (ballManager.isSpecialItem()) {
                            previousItemIsSpecialItem = true;
                            previousItemIsBall = false;
                        } else {
                            previousItemIsBall = true;
                            previousItemIsSpecialItem = false;
                        }
                        actionBall = ball;
                    }
                } else // if path is already available and user touch on some cell then find the path for ball
                {
                    processTheDestinationBall(touched);
                }
            }
        }
    }

    /**
     * The selection highlight is always cleared here. On failure, the pending special power
     * request and all paths are dropped, so the next touch starts a fresh selection.
     */
    private void processTheDestinationBall(boolean touched) {
        cellManager.setShowSelectedCell(false);
        // check if destination is reachable
        if (checkIfDestinationIsReachable(touched)) {
            // find out the shortest path and set all variables
            previousItemIsSpecialItem = false;
            previousItemIsBall = false;
            getShortPath(cellManager.getCellCol(), cellManager.getCellRow(), touched);
        } else {
            processingSpecialPowerRequest = false;
            allPossiblePath.clear();
        }
    }

    /**
     * The 50% item is always reachable. Otherwise the wall check applies only when the touched
     * cell is a wall and the cell manager reports walls left. Every other case uses the wall-free
     * check.
     */
    private boolean checkIfDestinationIsReachable(boolean touched) {
        boolean isDestinationMakeable = false;
        // if special item and that special item is to destroy 50% balls
        if (directSpecialItemSelected && specialItemCounterKey[directSpecialItemSelectedIdx]
                .equals(game.DESTROY_50_PERC_COUNT))
            isDestinationMakeable = true;
        else {
            boolean isWallPlaced = isCellIsWall(cellManager.getCellCol(), cellManager.getCellRow());
            if (isWallPlaced && cellManager.isAnyWallLeft())
                isDestinationMakeable = checkDestinationWithWall(touched);
            else
                isDestinationMakeable = checkDestinationWithoutWall(touched);
        }
        return isDestinationMakeable;
    }

    /**
     * A cell counts as a wall only if a matching layer cell has a layer level above zero. The
     * first match found returns true, and an empty wall list returns false.
     */
    private boolean isCellIsWall(int col, int row) {
        for (LayerCell layerCell : wallLayerCell) {
            if (layerCell.getCol() == col && layerCell.getRow() == row) {
                if (layerCell.getLayerLevel() > 0) {
                    System.out.println("Cell is a Wall");
                    return true;
                }
            }
        }
        return false;
    }
}
