package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {

    private Sprite[] gemStorebarSprite;
    private Sprite[] gemStoreGemSprite;
    private Sprite[] gemStoreBuySprite;
    private Sprite[] gemStoreGemItemCountSprite;
    private Sprite closeStoreBoardSprite;
    private float[] closeStoreBoardSpriteXY;

    private int gemItemCount;
    private int  saleItemCount;
    private String[] saleItemPrice;
    private float[][] barXY;
    private Sprite[] saleStorebarSprite;
    private Sprite[] saleStoreGemSprite;
    private Sprite[] saleStoreBuySprite;
    private Sprite[] saleStoreGemItemCountSprite;
    private float[][] buyXY;

    private OrthographicCamera camera;
    private BitmapFont fontArial1;
    private Sprite storeBoardHeadingSprite;
    private Sprite storeBoardSprite;
    private GlyphLayout layout;
    private TweenManager tweenManagerStore;
    private float[] storeBoardSpriteXY;
    private float[] storeBoardHeadingSpriteXY;
    private float[][] storeButtonSpriteXY;
    private Sprite[] storeButtonSprite;

    /**
     * Static, so it clears a static flag rather than one tied to this screen instance. Each sale
     * row timeline shares this callback, so it fires once per row, and the flag is false after the
     * first row finishes.
     */
    private static TweenCallback callbackStoreSaleItemUpDone = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            tweenSetupForStoreScreenSaleItemDone = false;
        }
    };

    /**
     * Runs when the board's shrink timeline completes, marking the store as closed and its tween
     * setup as undone. The gem row timelines carry no callback, so this fires only once per close.
     */
    private static TweenCallback callbackStoreUpDone = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            storeSelected = false;
            tweenSetupForStoreScreenDone = false;
        }
    };


    /* ----------------------------------------
     * Store Screen -- Sale Items
     *-----------------------------------------*/
    private void setPositionForStoreSaleItemButtons() {
        for(int i=0; i<saleItemCount; i++) {
            saleStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
            saleStoreGemSprite[i].setPosition(barXY[i][0]+10,barXY[i][1]+10);
            saleStoreGemItemCountSprite[i].setPosition(saleStoreGemSprite[i].getX() + saleStoreGemSprite[i].getWidth()/2.0f + 30, saleStoreGemSprite[i].getY());
            saleStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
        }
    }

    /**
     * Shrinks every sale row to 95% with Back.IN. The rows animate in parallel because each
     * timeline is started on the same manager at the same time.
     */
    private void setTimeLineTweenSequenceForStoreSaleItemUp()
    {
        for (int i = 0; i < saleItemCount; i++) {
            Timeline tl = Timeline.createSequence();
            tl.beginParallel();
            // tween type 4 scales the sprite
            tl.push(Tween.to(saleStorebarSprite[i], 4, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
            tl.push(Tween.to(saleStoreGemSprite[i], 4, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(saleStoreGemItemCountSprite[i], 4, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(saleStoreBuySprite[i], 4, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.setCallback(callbackStoreSaleItemUpDone);
            tl.setCallbackTriggers(TweenCallback.COMPLETE);
            tl.end();
            tl.start(tweenManagerStore);
        }
    }
    /**
     * Positions must be applied before the scale is reset and the grow tweens start, or the rows
     * would pop in at stale coordinates. barXY and buyXY must already hold the sale layout from
     * calcCoordinatesForStoreSaleItemScreen.
     */
    private void setTimeLineTweenSequenceForStoreSaleItemDown()  {
        setPositionForStoreSaleItemButtons();

        // Starts each part at 90% so the Back.OUT tween overshoots past 1.0 and then settles at
        // full size.
        for (int i = 0; i < saleItemCount; i++) {
            saleStorebarSprite[i].setScale(0.9f);
            saleStoreGemSprite[i].setScale(0.9f);
            saleStoreGemItemCountSprite[i].setScale(0.9f);
            saleStoreBuySprite[i].setScale(0.9f);
        }

        for (int i = 0; i < saleItemCount; i++) {
            Timeline tl = Timeline.createSequence();
            tl.beginParallel();
            tl.push(Tween.to(saleStorebarSprite[i], 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.push(Tween.to(saleStoreGemSprite[i], 4, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(saleStoreGemItemCountSprite[i], 4, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(saleStoreBuySprite[i], 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.end();
            tl.start(tweenManagerStore);
        }

    }

    private void showSaleItems(SpriteBatch spriteBatch) {
        for(int i=0; i<saleItemCount; i++) {
            saleStorebarSprite[i].draw(spriteBatch);
            saleStoreGemSprite[i].draw(spriteBatch);
            saleStoreGemItemCountSprite[i].draw(spriteBatch);
            saleStoreBuySprite[i].draw(spriteBatch);

            // Drops the first character of each price string, so "$1.99" is drawn as "1.99"; an
            // empty price string throws here. The text is right-aligned 30 units left of the buy
            // button and vertically centred on the bar, using the layout measured just before.
            String itemPrice = game.saleItemPrice[i].substring(1, game.saleItemPrice[i].length());
            layout.setText(fontArial1,itemPrice);
            fontArial1.draw(spriteBatch, itemPrice, buyXY[i][0] - layout.width - 30, barXY[i][1]+saleStorebarSprite[i].getHeight()/2.0f + layout.height/2.0f);
        }
    }
    /**
     * barXY and buyXY are shared with the gem layout, and whichever calc method ran last decides
     * which list the set-position and draw methods line up with. This requires saleItemCount to be
     * at most the length of each sale sprite array.
     */
    private void calcCoordinatesForStoreSaleItemScreen() {
        this.barXY = new float[saleItemCount][2];
        this.buyXY = new float[saleItemCount][2];

        for(int i=0; i<saleItemCount; i++) {
            // Every row is centred on the width of row 0, so all bars are assumed to be the same
            // width.
            this.barXY[i][0] = camera.position.x - saleStorebarSprite[0].getWidth()/2.0f;
            if(i == 0) {
                // The first row sits 20 units below the bottom edge of the store tab buttons, and
                // each later row sits 10 units below the one above it. Example: with a tab y of
                // 500 and bar height 80, the rows are at 400, 310, 220 and so on.
                this.barXY[i][1] = this.storeButtonSpriteXY[0][1] -20- saleStorebarSprite[i].getHeight();
            } else {
                this.barXY[i][1] = this.barXY[i-1][1] - 10- saleStorebarSprite[i].getHeight();
            }
            // Right-aligns the buy button 15 units inside the bar's right edge and centres it
            // vertically on the bar.
            this.buyXY[i][0] = this.barXY[i][0] + saleStorebarSprite[i].getWidth() - saleStoreBuySprite[i].getWidth() - 15;
            this.buyXY[i][1] = this.barXY[i][1] + saleStorebarSprite[i].getHeight()/2.0f - saleStoreBuySprite[i].getHeight()/2.0f;
        }
    }


    /* ----------------------------------------
     * Store Screen -- Gem Items
     *-----------------------------------------*/
    private void setPositionForStoreGemItemButtons() {
        for(int i=0; i<gemItemCount; i++) {
            gemStorebarSprite[i].setPosition(barXY[i][0], barXY[i][1]);
            gemStoreGemSprite[i].setPosition(barXY[i][0]+10,barXY[i][1]+10);
            gemStoreGemItemCountSprite[i].setPosition(gemStoreGemSprite[i].getX() +gemStoreGemSprite[i].getWidth()/2.0f + 30, gemStoreGemSprite[i].getY());
            gemStoreBuySprite[i].setPosition(buyXY[i][0], buyXY[i][1]);
        }
    }

    /**
     * The count sprite region name is built from the item name, for example "gemsitemcount" plus
     * "100". The arrays must already be sized to at least gemItemCount.
     */
    private void setStoreScreenGemItemTextures() {
        for (int i = 0; i < gemItemCount; i++) {
            gemStorebarSprite[i] = new Sprite(game.storescreenatlas.findRegion("storebar"));
            gemStoreGemSprite[i] = new Sprite(game.storescreenatlas.findRegion("storegem"));
            gemStoreBuySprite[i] = new Sprite(game.storescreenatlas.findRegion("storebuy"));
            gemStoreGemItemCountSprite[i] = new Sprite(game.storescreenatlas.findRegion("gemsitemcount"+ game.gemItemName[i]));
        }
    }

    /**
     * This uses the same stacking rules as the sale layout and overwrites the shared barXY and
     * buyXY. It needs storeButtonSpriteXY from calcCoordinatesForStoreScreen to have been computed
     * first.
     */
    private void calcCoordinatesForStoreGemItemScreen() {
        this.barXY = new float[gemItemCount][2];
        this.buyXY = new float[gemItemCount][2];

        for(int i=0; i<gemItemCount; i++) {
            this.barXY[i][0] = camera.position.x - gemStorebarSprite[0].getWidth()/2.0f;
            if(i == 0) {
                this.barXY[i][1] = this.storeButtonSpriteXY[0][1] -20- gemStorebarSprite[i].getHeight();
            } else {
                this.barXY[i][1] = this.barXY[i-1][1] - 10- gemStorebarSprite[i].getHeight();
            }
            this.buyXY[i][0] = this.barXY[i][0] + gemStorebarSprite[i].getWidth() - gemStoreBuySprite[i].getWidth() - 15;
            this.buyXY[i][1] = this.barXY[i][1] + gemStorebarSprite[i].getHeight()/2.0f - gemStoreBuySprite[i].getHeight()/2.0f;
        }
    }
    private void showGemItems(SpriteBatch spriteBatch) {
        for(int i=0; i<gemItemCount; i++) {
            gemStorebarSprite[i].draw(spriteBatch);
            gemStoreGemSprite[i].draw(spriteBatch);
            gemStoreGemItemCountSprite[i].draw(spriteBatch);
            gemStoreBuySprite[i].draw(spriteBatch);

            // This is the same price trimming as the sale rows: the first character is dropped
            // before drawing.
            String itemPrice = game.gemItemPrice[i].substring(1, game.gemItemPrice[i].length());
            layout.setText(fontArial1,itemPrice);
            fontArial1.draw(spriteBatch, itemPrice, buyXY[i][0] - layout.width - 30, barXY[i][1]+gemStorebarSprite[i].getHeight()/2.0f + layout.height/2.0f);
        }
    }
    /**
     * The board, heading and close button shrink to 96% while the tabs shrink to 95%. Only the
     * board timeline's completion closes the store.
     */
    private void setTimeLineTweenSequenceForStoreUp()
    {
        Timeline tl = Timeline.createSequence();
        tl.beginParallel();
        tl.push(Tween.to(storeBoardSprite, 4, 0.41f).target(0.96f, 0.96f).ease (Back.IN));
        tl.push(Tween.to(storeBoardHeadingSprite, 4, 0.41f).target(0.96f, 0.96f).ease(Back.IN));
        tl.push(Tween.to(closeStoreBoardSprite, 4, 0.41f).target(0.96f, 0.96f).ease (Back.IN));
        tl.push(Tween.to(storeButtonSprite[0], 4, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
        tl.push(Tween.to(storeButtonSprite[1], 4, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
        tl.push( Tween.to(storeButtonSprite[2], 4, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
        tl.setCallback(callbackStoreUpDone);
        tl.setCallbackTriggers(TweenCallback.COMPLETE);
        tl.end();
        tl.start(tweenManagerStore);


        for (int i = 0; i < gemItemCount; i++) {
            tl = Timeline.createSequence();
            tl.beginParallel();
            tl.push(Tween.to(gemStorebarSprite[i], 4, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
            tl.push(Tween.to(gemStoreGemSprite[i], 4, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f).target(0.95f, 0.95f).ease(Back.IN));
            tl.push(Tween.to(gemStoreBuySprite[i], 4, 0.41f).target(0.95f, 0.95f).ease (Back.IN));
            tl.end();
            tl.start(tweenManagerStore);
        }
    }
    /**
     * The close sprite is not pre-scaled here, unlike the board. It therefore tweens from whatever
     * scale it has toward 1.0.
     */
    private void setTimeLineTweenSequenceForStoreDown()
    {
        // The gem rows are not repositioned here, so the gem coordinates must already have been
        // applied by setPositionForStoreGemItemButtons.
        setPositionForStoreButtons();
        storeBoardSprite.setScale(0.97f);
        storeBoardHeadingSprite.setScale(0.97f);
        storeButtonSprite[0].setScale(0.9f);
        storeButtonSprite[1].setScale(0.9f);
        storeButtonSprite[2].setScale(0.9f);


        Timeline tl = Timeline.createSequence();
        tl.beginParallel();
        tl.push(Tween.to(storeBoardSprite, 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.push(Tween.to(storeBoardHeadingSprite, 4, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
        tl.push(Tween.to(closeStoreBoardSprite, 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.push(Tween.to(storeButtonSprite[0], 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.push(Tween.to(storeButtonSprite[1], 4, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
        tl.push(Tween.to(storeButtonSprite[2], 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
        tl.end();
        tl.start(tweenManagerStore);

        for (int i = 0; i < gemItemCount; i++) {
            tl = Timeline.createSequence();
            tl.beginParallel();
            tl.push(Tween.to(gemStorebarSprite[i], 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.push(Tween.to(gemStoreGemSprite[i], 4, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(gemStoreGemItemCountSprite[i], 4, 0.41f).target(1.0f, 1.0f).ease(Back.OUT));
            tl.push(Tween.to(gemStoreBuySprite[i], 4, 0.41f).target(1.0f, 1.0f).ease (Back.OUT));
            tl.end();
            tl.start(tweenManagerStore);
        }
    }
    /**
     * This must run after setStoreScreenTextures, because sizes come from the sprites. The board
     * is centred on the camera.
     */
    private void calcCoordinatesForStoreScreen() {
        System.out.println("calcCoordinatesForStoreScreen()");

        // Calculate all the coordinates of the store board and its buttons.
        this.storeBoardSpriteXY[0] = this.camera.position.x - this.storeBoardSprite.getWidth()/2.0f;
        this.storeBoardSpriteXY[1] = this.camera.position.y - this.storeBoardSprite.getHeight()/2.0f;

        this.storeBoardHeadingSpriteXY[0] = this.camera.position.x - this.storeBoardHeadingSprite.getWidth()/2.0f;
        // The heading straddles the top edge of the board, with half of its height sitting above
        // it.
        this.storeBoardHeadingSpriteXY[1] = this.storeBoardSpriteXY[1] + this.storeBoardSprite.getHeight()- this.storeBoardHeadingSprite.getHeight()/2.0f;

        // The middle tab is centred horizontally, and all three tabs share one y, 270 units below
        // the board's top. The side tabs sit 10 units to the left and right of the middle tab.
        this.storeButtonSpriteXY[1][0] = this.camera.position.x - this.storeButtonSprite[1].getWidth()/2.0f;
        this.storeButtonSpriteXY[1][1] = this.camera.position.y +  this.storeBoardSprite.getHeight()/2.0f - 270;

        this.storeButtonSpriteXY[0][0] = this.storeButtonSpriteXY[1][0] -  10 - this.storeButtonSprite[0].getWidth();
        this.storeButtonSpriteXY[0][1] = this.camera.position.y +  this.storeBoardSprite.getHeight()/2.0f - 270;

        this.storeButtonSpriteXY[2][0] = this.storeButtonSpriteXY[1][0] + this.storeButtonSprite[1].getWidth() + 10;
        this.storeButtonSpriteXY[2][1] = this.camera.position.y +  this.storeBoardSprite.getHeight()/2.0f - 270;

        // The close button hangs over the top-right corner, offset by half its region width and
        // height. getRegionWidth is an int, so /2 here is integer division.
        this.closeStoreBoardSpriteXY[0] = this.storeBoardSpriteXY[0] + this.storeBoardSprite.getWidth() - this.closeStoreBoardSprite.getRegionWidth()/2 - 20;
        this.closeStoreBoardSpriteXY[1] = this.storeBoardSpriteXY[1] + this.storeBoardSprite.getHeight() - this.closeStoreBoardSprite.getHeight()/2.0f - 10;
    }

    private void setPositionForStoreButtons() {
        System.out.print("setPositionForStoreButtons()");
        this.storeBoardSprite.setPosition(this.storeBoardSpriteXY[0], this.storeBoardSpriteXY[1]);
        this.closeStoreBoardSprite.setPosition(this.closeStoreBoardSpriteXY[0], this.closeStoreBoardSpriteXY[1]);
        this.storeBoardHeadingSprite.setPosition(this.storeBoardHeadingSpriteXY[0], this.storeBoardHeadingSpriteXY[1]);
        this.storeButtonSprite[0].setPosition(this.storeButtonSpriteXY[0][0],this.storeButtonSpriteXY[0][1]);
        this.storeButtonSprite[1].setPosition(this.storeButtonSpriteXY[1][0],this.storeButtonSpriteXY[1][1]);
        this.storeButtonSprite[2].setPosition(this.storeButtonSpriteXY[2][0],this.storeButtonSpriteXY[2][1]);
    }
    /**
     * Tab 0 starts in its selected look, while tabs 1 and 2 start unselected.
     */
    private void setStoreScreenTextures() {
        this.closeStoreBoardSprite = new Sprite(game.storescreenatlas.findRegion("close"));
        this.storeBoardHeadingSprite = new Sprite(game.storescreenatlas.findRegion("storeboardheading"));
        this.storeBoardSprite = new Sprite(game.storescreenatlas.findRegion("storeboard"));
        this.storeButtonSprite[0] = new Sprite(game.storescreenatlas.findRegion("storegemsselected"));
        this.storeButtonSprite[1] = new Sprite(game.storescreenatlas.findRegion("storecombounselected"));
        this.storeButtonSprite[2] = new Sprite(game.storescreenatlas.findRegion("storesaleunselected"));
    }
}
