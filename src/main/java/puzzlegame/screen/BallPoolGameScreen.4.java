package puzzlegame.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Ball pool game screen. Draws the overlay panels (pause, settings, help, store, special items
 * and the deal board) and plays the scripted help-screen animation.
 */
public class BallPoolGameScreen extends Screen implements InputProcessor {

    private static final int HOW_TO_PLAY_FRAME_2 = 70;
    private static final int HOW_TO_PLAY_FRAME_3 = 110;
    private static final int HOW_TO_PLAY_FRAME_4 = 170;
    private static final int HOW_TO_PLAY_FRAME_5 = 390;
    private static final int HOW_TO_PLAY_FRAME_6 = 450;
    private static final int HOW_TO_PLAY_FRAME_7 = 510;
    private static final int HOW_TO_PLAY_FRAME_8 = 520;
    private static final int HOW_TO_PLAY_FRAME_9 = 570;
    private static final int HOW_TO_PLAY_FRAME_11 = 720;
    private static boolean directSpecialItemSelected;
    private static boolean exitPressed;
    private static boolean helpPressed;
    private static boolean pausePressed;
    private static boolean settingPressed;
    private static boolean storeSelected;
    private static boolean tweenDealShowing;
    private static boolean tweenMovieStart;
    private static boolean tweenSpecialPowerOverShow;
    private static boolean tweenSpecialPowerUpDone;

    private Sprite addGemsSprite;
    private Sprite closeDealBoardSprite;
    private Sprite closeSpritePopUp;
    private Sprite dealBoardHeadingSprite;
    private Sprite dealBoardSprite;
    private boolean directSpecialItemAvailable;
    private int[] directSpecialItemCount;
    private String[] directSpecialItemExhaustMsg;
    private int directSpecialItemSelectedIdx;
    private int[] directSpecialItemUsableCount;
    private Sprite exitSprite;
    private BitmapFont fontArial1;
    private BitmapFont fontNormal;
    private Sprite helpScreenCellAllPathSprite;
    private Sprite helpScreenCellSelectedSprite;
    private Sprite helpScreenGotItSprite;
    private Sprite helpScreenHowToPlaySprite;
    private Sprite helpScreenLineSprite[];
    private Sprite helpScreenMagiStarSprite[];
    private Sprite helpScreenModelSprite;
    private Sprite helpScreenNotesSprite;
    private Sprite helpScreenPinkBallSprite[];
    private Sprite helpScreenSprite;
    private Sprite helpSprite;
    private Sprite musicSetting;
    private Sprite musicToggleSprite;
    private Sprite notificationSetting;
    private Sprite notificationToggleSprite;
    private Sprite okSprite;
    private Sprite popUpSprite;
    private Preferences prefs;
    private int reelNumber;
    private Sprite resumeSprite;
    private Sprite setting;
    private Sprite settingSprite;
    private Texture singlePixelTexture;
    private Sprite soundSetting;
    private Sprite soundToggleSprite;
    private Sprite specialPowerOverIconLockSprite;
    private Sprite specialPowerOverSprite;
    private Sprite youtubeSprite;


    private GlyphLayout layout = new GlyphLayout();
    private TweenManager tweenManagerPauseFunctionBoard = new TweenManager();
    private TweenManager tweenManagerButton = new TweenManager();
    private TweenManager tweenManagerPopUpBoard = new TweenManager();
    private TweenManager tweenManagerHelpScreen = new TweenManager();
    private TweenManager tweenManagerDeal = new TweenManager();
    private TweenManager tweenManagerSpecialPowerOver = new TweenManager();
    private float[][] helpScreenLineSpriteXY;
    private float[][] helpScreenFingerSpriteXY;
    private Sprite[] helpScreenFingerSprite;
    private float[] helpScreenModelSpriteXY;
    
    private Sprite[] dealItemSprite;
    private Sprite[] dealItemCountSprite;
    private Sprite[] dealBarSprite;
    private Sprite[] dealClaimSprite;
    
    private int[] dealSpendGemsCount;
    private float[][] dealBarSpriteXY;
    private float[][] dealItemSpriteXY;
    
    /**
     * Draws at most one overlay per frame. The flags are tested in a fixed order, so pause wins
     * over exit, exit over settings, and so on. Reordering the branches changes which panel shows
     * when several flags are set at once.
     */
    private void mainScreenButtonsLogic(SpriteBatch batch) {
        if(pausePressed) {
            // Stretches the one-pixel texture over the whole screen as a backdrop. It is drawn
            // first so every panel sprite after it lands on top.
            batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            // Advancing the tweens before drawing makes the buttons appear at this frame's
            // animated positions rather than last frame's.
            tweenManagerPauseFunctionBoard.update(Gdx.graphics.getDeltaTime());
            resumeSprite.draw(batch);
            settingSprite.draw(batch);
            helpSprite.draw(batch);
            exitSprite.draw(batch);
        }else if(exitPressed) {
            // Runs on every frame while exitPressed stays set, since nothing here clears the flag.
            goToStartScreen();
        }else if(settingPressed) {
            batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            // The pause buttons are drawn beneath the settings pop-up, so the pop-up reads as
            // layered over the pause panel.
            showPauseRelateButtons(batch);
            tweenManagerPopUpBoard.update(Gdx.graphics.getDeltaTime());
            popUpSprite.draw(batch);
            closeSpritePopUp.draw(batch);
            notificationSetting.draw(batch);
            musicSetting.draw(batch);
            soundSetting.draw(batch); 
            setting.draw(batch);       
            // The toggle tweens are advanced only after the static setting sprites are drawn, and
            // before the toggles that sit on top of them.
            tweenManagerButton.update(Gdx.graphics.getDeltaTime());
            musicToggleSprite.draw(batch);  
            soundToggleSprite.draw(batch);    
            notificationToggleSprite.draw(batch);  
            okSprite.draw(batch);       
         }else if(helpPressed) {
            batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
            tweenManagerHelpScreen.update(Gdx.graphics.getDeltaTime());
            
            helpScreenSprite.draw(batch);
            helpScreenNotesSprite.draw(batch);
            helpScreenHowToPlaySprite.draw(batch);
            helpScreenGotItSprite.draw(batch);
            youtubeSprite.draw(batch);
            helpScreenLineSprite[0].draw(batch);
            helpScreenLineSprite[1].draw(batch);
            helpScreenLineSprite[2].draw(batch);
            helpScreenModelSprite.draw(batch);
            helpScreenCellSelectedSprite.draw(batch);
            helpScreenCellAllPathSprite.draw(batch);
            for (Sprite pink_ball_sprite : helpScreenPinkBallSprite) {
                pink_ball_sprite.draw(batch);
            }
            helpScreenFingerSprite[0].draw(batch);
            helpScreenFingerSprite[1].draw(batch);
            for (Sprite magi_star_sprite : helpScreenMagiStarSprite) 
            magi_star_sprite.draw(batch);
            
            // The help sprites are drawn from their current state before playMovie runs. Changes
            // made for a new frame therefore appear on the next render.
            if(tweenMovieStart)
                playMovie();
            
        }else if(storeSelected) {
            processStoreSelection(batch); 
        }else if(directSpecialItemSelected) {
            if(directSpecialItemAvailable) {
                processSpecialItem(batch);
            }else {
                // An exhausted usable count takes precedence over the deal board. The deal board
                // is reached only while the item can still be used.
                if(directSpecialItemUsableCount[directSpecialItemSelectedIdx] <= 0) {
                    if(tweenSpecialPowerOverShow) {
                        tweenManagerSpecialPowerOver.update(Gdx.graphics.getDeltaTime());
                        specialPowerOverSprite.draw(batch);
                        specialPowerOverIconLockSprite.draw(batch);
                        
                        layout.setText(fontNormal, directSpecialItemExhaustMsg[directSpecialItemSelectedIdx]);
                        fontNormal.draw(batch, directSpecialItemExhaustMsg[directSpecialItemSelectedIdx], specialPowerOverSprite.getX() + 236, specialPowerOverSprite.getY() + specialPowerOverSprite.getHeight() - 81);
                        // This flag is cleared at once so the closing sequence is scheduled a
                        // single time, not on every frame the panel stays visible.
                        if(tweenSpecialPowerUpDone) {
                            tweenSpecialPowerUpDone = false;
                            setTimeLineTweenSequenceForSpecialPowerOverDown();
                        }
                    }
                }else if( ((directSpecialItemCount[directSpecialItemSelectedIdx] <= 0) || tweenDealShowing)) {
                    batch.draw(singlePixelTexture, 0,0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
                    tweenManagerDeal.update(Gdx.graphics.getDeltaTime());
                    dealBoardSprite.draw(batch);
                    dealBoardHeadingSprite.draw(batch);
                    addGemsSprite.draw(batch);
                    closeDealBoardSprite.draw(batch);
    
                    // Assumes every deal array holds at least three entries.
                    for(int i =0; i<3; i++) {
                        dealBarSprite[i].draw(batch);
                        dealClaimSprite[i].draw(batch);
                        dealItemSprite[i].draw(batch);
                        dealItemCountSprite[i].draw(batch);
                        String message = "Spend " + Integer.toString(dealSpendGemsCount[i]) + " Gems";
                        layout.setText(fontArial1, message);
                        // Centres the text vertically on its bar: bar y plus half the bar height
                        // plus half the text height. For a bar at y 400, 100 high, with 30-high
                        // text, the y is 400 + 50 + 15 = 465. The text starts 70 units past the
                        // right edge of the item icon.
                        fontArial1.draw(batch, message, dealItemSpriteXY[i][0] + dealItemSprite[i].getWidth() + 70, dealBarSpriteXY[i][1] + dealBarSprite[i].getHeight() / 2 + layout.height/2);
                    } 
                    
                    // Only the first deal's price is checked against the stored gem count.
                    if( prefs.getInteger(game.GEMS_COUNT) < dealSpendGemsCount[0]) {
                        showEmptyGemsMessage(batch);
                    }
                }
            }
        }
    }
    
    /** Advances the help-screen animation by one frame and starts the tweens scheduled for that frame. */
    private void playMovie(){
        // The reel counts rendered frames, not seconds. Each call is one frame, so the cue frames
        // below fire later on a slower frame rate, while the tween durations run in real time.
        reelNumber++;
        Timeline timeline;
        Tween tween;
        
        // Each case fires on exactly one frame. A cue is skipped for the whole cycle if its
        // constant is ever set at or above HOW_TO_PLAY_FRAME_9, or below the value the reel
        // already passed.
        switch(reelNumber) {
        // Opening cue of each cycle. It restores the scales, alphas and positions changed by later
        // cues, such as the balls shrunk at HOW_TO_PLAY_FRAME_7 and the stars faded at
        // HOW_TO_PLAY_FRAME_8. That is what lets the loop replay from a clean state.
        case HOW_TO_PLAY_FRAME_2:
            helpScreenPinkBallSprite[0].setScale(1f);
            helpScreenPinkBallSprite[1].setScale(1f);
            helpScreenPinkBallSprite[2].setScale(1f);
            helpScreenPinkBallSprite[3].setScale(1f);
            
            helpScreenLineSprite[0].setPosition(helpScreenLineSpriteXY[0][0], helpScreenLineSpriteXY[0][1]);
            helpScreenLineSprite[0].setAlpha(0);
            helpScreenLineSprite[1].setAlpha(0);
            helpScreenLineSprite[2].setAlpha(0);
            
            helpScreenFingerSprite[0].setPosition(helpScreenFingerSpriteXY[0][0], helpScreenFingerSpriteXY[0][1]);
            helpScreenFingerSprite[0].setAlpha(1);
            helpScreenFingerSprite[1].setPosition(helpScreenFingerSpriteXY[1][0], helpScreenFingerSpriteXY[1][1]);
            helpScreenFingerSprite[1].setAlpha(0);
            helpScreenCellSelectedSprite.setPosition(helpScreenModelSpriteXY[0]+77, helpScreenModelSpriteXY[1]+308);
            helpScreenCellSelectedSprite.setAlpha(0);
            
            helpScreenCellAllPathSprite.setPosition(helpScreenModelSpriteXY[0]+3.5f, helpScreenModelSpriteXY[1]+3.5f);
            helpScreenCellAllPathSprite.setAlpha(0);
            
            // Offsets 80.5, 311.5 match the first waypoint used at HOW_TO_PLAY_FRAME_6, so the
            // ball starts in the same cell it later moves from.
            helpScreenPinkBallSprite[0].setPosition(helpScreenModelSpriteXY[0]+80.5f, helpScreenModelSpriteXY[1]+311.5f);
            helpScreenMagiStarSprite[0].setAlpha(0);
            helpScreenMagiStarSprite[1].setAlpha(0);
            helpScreenMagiStarSprite[2].setAlpha(0);
            helpScreenMagiStarSprite[3].setAlpha(0);
            
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = Tween.to(helpScreenLineSprite[0], 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            
            timeline = aurelienribon.tweenengine.Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = aurelienribon.tweenengine.Tween.to(helpScreenFingerSprite[0], 3, 0.41f);
                tween.target(helpScreenFingerSpriteXY[0][0], helpScreenFingerSpriteXY[0][1]+20);
                tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                timeline.push(tween);
            }
            // Repeats forever, swinging the finger 20 units down and back. Only killTweenManagers
            // at the end of the cycle stops it.
            timeline.repeatYoyo(-1, 0);
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            
            timeline = aurelienribon.tweenengine.Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = aurelienribon.tweenengine.Tween.to(helpScreenFingerSprite[1], 3, 0.41f);
                tween.target(helpScreenFingerSpriteXY[1][0]+20, helpScreenFingerSpriteXY[1][1]);
                tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                timeline.push(tween);
            }
            // Same endless back-and-forth as the first finger, but 20 units along x.
            timeline.repeatYoyo(-1, 0);
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                // The pause and the tween share one parallel block inside the sequence.
                timeline.pushPause(0.41f);
                tween = Tween.to(helpScreenCellSelectedSprite, 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;

        case HOW_TO_PLAY_FRAME_3:
            helpScreenCellAllPathSprite.setAlpha(1);
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                timeline.pushPause(0.41f);
                tween = Tween.to(helpScreenCellAllPathSprite, 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;
            
        case HOW_TO_PLAY_FRAME_4:
            helpScreenLineSprite[1].setPosition(helpScreenLineSpriteXY[1][0], helpScreenLineSpriteXY[1][1]);
            helpScreenLineSprite[1].setAlpha(0);
            
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = Tween.to(helpScreenLineSprite[1], 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;

       case HOW_TO_PLAY_FRAME_5:
           helpScreenFingerSprite[0].setAlpha(0);
           helpScreenFingerSprite[1].setAlpha(1);
           helpScreenLineSprite[2].setPosition(helpScreenLineSpriteXY[2][0], helpScreenLineSpriteXY[2][1]);
           helpScreenLineSprite[2].setAlpha(0);
           helpScreenFingerSprite[0].setAlpha(0.0f);
           helpScreenCellSelectedSprite.setAlpha(0.0f);
            timeline = Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = Tween.to(helpScreenLineSprite[2], 8, 0.41f);
                tween.target(1f);
                tween.ease(Linear.INOUT);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;
       case HOW_TO_PLAY_FRAME_6:
           helpScreenCellAllPathSprite.setAlpha(0);
           helpScreenCellSelectedSprite.setAlpha(0);
            // Path for the ball: start cell (80.5, 311.5), corner (234.5, 311.5), then end cell
            // (234.5, 80.5), all relative to the model sprite. That traces one 154-unit step right
            // and one 231-unit step down.
            float[][] spriteXY = new float [3][];
            for(int i =0; i<3; i++) {
                spriteXY[i] = new float[2];
            }
            spriteXY[0][0] = helpScreenModelSpriteXY[0]+80.50f;
            spriteXY[0][1] = helpScreenModelSpriteXY[1]+311.5f;
            
            spriteXY[1][0] = helpScreenModelSpriteXY[0]+234.5f;
            spriteXY[1][1] = helpScreenModelSpriteXY[1]+311.5f;
            
            spriteXY[2][0] = helpScreenModelSpriteXY[0]+234.5f;
            spriteXY[2][1] = helpScreenModelSpriteXY[1]+80.5f;
            
            helpScreenPinkBallSprite[0].setPosition(spriteXY[0][0], spriteXY[0][1]);
           
            timeline = aurelienribon.tweenengine.Timeline.createSequence();
            timeline.beginParallel();
            {
                tween = aurelienribon.tweenengine.Tween.to(helpScreenPinkBallSprite[0], 3, 0.82f);                
                tween.waypoint(spriteXY[1][0], spriteXY[1][1]);
                tween.target(spriteXY[2][0], spriteXY[2][1]);
                tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                // A linear path makes the ball travel in straight segments through the waypoint
                // instead of curving past it.
                tween.path(TweenPaths.linear);
                timeline.push(tween);
            }
            timeline.end();
            timeline.start(tweenManagerHelpScreen);
            break;
       case HOW_TO_PLAY_FRAME_7:            
            // Every pink ball is tweened, so any ball added to the array also shrinks here.
            for(int i =0; i<helpScreenPinkBallSprite.length; i++) {
                timeline = aurelienribon.tweenengine.Timeline.createSequence();
                timeline.beginParallel();
                    tween = aurelienribon.tweenengine.Tween.to(helpScreenPinkBallSprite[i], 4, 0.82f);
                    tween.target(0.0f, 0.0f);
                    tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                    timeline.push(tween);
                 
                timeline.end();
                timeline.start(tweenManagerHelpScreen);
            }
            
            break;
       case HOW_TO_PLAY_FRAME_8:
            helpScreenMagiStarSprite[0].setAlpha(1);
            helpScreenMagiStarSprite[0].setScale(0.25f);
            // Each star sits 35 units (43 - 8) off a centre near (232, 73) on the model. The four
            // sign pairs put one star in each diagonal corner. The star's half width and height
            // are subtracted so its middle, not its corner, lands on that point.
            helpScreenMagiStarSprite[0].setPosition(helpScreenModelSpriteXY[0]+232-helpScreenMagiStarSprite[0].getWidth()/2 - (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[0].getHeight()/2 + (43-8));
            helpScreenMagiStarSprite[1].setAlpha(1);
            helpScreenMagiStarSprite[1].setScale(0.25f);
            helpScreenMagiStarSprite[1].setPosition(helpScreenModelSpriteXY[0]+232-helpScreenMagiStarSprite[1].getWidth()/2 + (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[1].getHeight()/2 + (43-8));
            helpScreenMagiStarSprite[2].setAlpha(1);
            helpScreenMagiStarSprite[2].setScale(0.25f);
            helpScreenMagiStarSprite[2].setPosition(helpScreenModelSpriteXY[0]+233-helpScreenMagiStarSprite[2].getWidth()/2 + (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[2].getHeight()/2 - (43-8));
            helpScreenMagiStarSprite[3].setAlpha(1);
            helpScreenMagiStarSprite[3].setScale(0.25f);
            helpScreenMagiStarSprite[3].setPosition(helpScreenModelSpriteXY[0]+232-helpScreenMagiStarSprite[3].getWidth()/2 - (43-8), helpScreenModelSpriteXY[1]+73-helpScreenMagiStarSprite[3].getHeight()/2 - (43-8));
            // Each star starts at quarter scale and alpha 1. Its two tweens run in parallel over
            // 0.41 s, so a star fades and grows at the same time.
            for(int i =0; i<helpScreenMagiStarSprite.length; i++) {
                timeline =  aurelienribon.tweenengine.Timeline.createSequence();
                timeline.beginParallel();
                {
                    tween =  aurelienribon.tweenengine.Tween.to(helpScreenMagiStarSprite[i], 8, 0.41f);
                    tween.target( 0);
                    tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                    timeline.push(tween);
                    
                    tween = aurelienribon.tweenengine.Tween.to(helpScreenMagiStarSprite[i], 4, 0.41f);
                    tween.target( 1f, 1f);
                    tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
                    timeline.push(tween);
                }
                timeline.end();
                timeline.start(tweenManagerHelpScreen);
            }
            break;
            
       case HOW_TO_PLAY_FRAME_11:  
           helpScreenFingerSprite[1].setAlpha(0);
           break;
        }

        // Once the reel reaches HOW_TO_PLAY_FRAME_9, every help tween is killed, including the
        // endless finger loops, and the reel restarts at 0. The next cycle begins again at
        // HOW_TO_PLAY_FRAME_2.
        if(reelNumber >=HOW_TO_PLAY_FRAME_9) {
            killTweenManagers(tweenManagerHelpScreen);
            reelNumber = 0;
        }
    }

    
}
