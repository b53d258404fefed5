package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for the ball-pool game that also handles input; holds the special-item selection state
 * and the help overlay's slide-in/slide-out animations.
 */
public class BallPoolGameScreen extends Screen implements InputProcessor
{
	// directly played special item variables
	private int directSpecialItemSelectedIdx;
	private int specialIemChosedForBoardOverIdx;
	private int[] directSpecialItemUsableCount;
	private String[] specialItemCounterKey;
	private int totalSpecialItems;
	
	private TextureAtlas popUpboardAtlas;
	private Sprite popUpSprite;
	private Sprite closeSpritePopUp;
	private Sprite youtubeSprite;
	
	private float[] closeXY;
	private float[] youtubeSpriteXY;
	
    /**
     * Picks at random one special item the player still holds, skipping the time, move and
     * stop-spawn counters. specialIemChosedForBoardOverIdx stays -1 when none qualifies.
     */
    private void chooseSpecialItemForStatisticsScreen()
    {
    	specialIemChosedForBoardOverIdx = -1;
    	List<Integer> idx = new ArrayList<Integer>();
    	for(int i = 0 ; i < totalSpecialItems ; i++)
    	{
    		// These three counter kinds are never offered here, even when their counts are above
    		// zero.
    		if(specialItemCounterKey[i].equals(game.TIME_COUNT) || specialItemCounterKey[i].equals(game.MOVE_COUNT) || specialItemCounterKey[i].equals(game.STOP_SPAWN_COUNT))continue;
    		if(directSpecialItemUsableCount[i] > 0)idx.add(i);
    	}
    	if(idx.size() > 0)
    	{
    		// Shuffling and taking the first entry gives each eligible index an equal chance. With
    		// three eligible items, each is chosen one time in three.
    		Collections.shuffle(idx);
    		specialIemChosedForBoardOverIdx = idx.get(0);
    	}
    	// With no eligible item the selection falls back to index 0. That slot may be one of the
    	// skipped counters or have a count of zero.
    	if(specialIemChosedForBoardOverIdx > -1)directSpecialItemSelectedIdx = specialIemChosedForBoardOverIdx;
    	else directSpecialItemSelectedIdx = 0;
    System.out.println(" directSpecialItemSelectedIdx : " + directSpecialItemSelectedIdx);
    }
    
    /**
     * Loads the pop-up atlas once. The null check keeps repeat calls from loading the atlas again
     * and replacing the sprites.
     */
    private void setupGameTextureForCommonBoard()
    {
    	if(popUpboardAtlas == null)
    	{
        	popUpboardAtlas = new TextureAtlas("data/startscreencommonpopupboard.pack");
        	popUpSprite = new Sprite(popUpboardAtlas.findRegion("popupboard"));
        	closeSpritePopUp = new Sprite(popUpboardAtlas.findRegion("close"));
        	// Needs popUpSprite and closeSpritePopUp, so it must run after they are created above.
        	setupGameTexureCommonBoardCoordinates();
    	}
    }
    /**
     * Places the close button inside the top-right corner of a pop-up centred on screen. closeXY
     * must already be allocated with at least two slots.
     */
    private void setupGameTexureCommonBoardCoordinates()
	{
		// Example: a width of 480, a board 400 wide and a close button 40 wide give 240 + 200 - 40
		// = 400.
		closeXY[0] = ((game.SCREEN_WIDTH/2) + (popUpSprite.getRegionWidth()/2)) - (closeSpritePopUp.getRegionWidth());
		closeXY[1] = ((game.SCREEN_HEIGHT/2) + (popUpSprite.getRegionHeight()/2)) - (closeSpritePopUp.getRegionHeight());
	}
    
    
    private TweenManager tweenManagerHelpScreen = new TweenManager();
    private Sprite helpScreenSprite;
    private Sprite helpScreenHowToPlaySprite;
    private Sprite helpScreenNotesSprite;
    private Sprite helpScreenGotItSprite;
    private Sprite helpScreenModelSprite;
    private Sprite[] helpScreenLineSprite;
    private Sprite[] helpScreenFingerSprite;
    private Sprite[] helpScreenMagiStarSprite;
    private Sprite[] helpScreenPinkBallSprite;
    private Sprite helpScreenCellSelectedSprite;
    private Sprite helpScreenCellAllPathSprite;
    private float[] helpScreenSpriteXY;

    private float[] helpScreenHowToPlaySpriteXY;
    private float[] helpScreenNotesSpriteXY;
    private float[] helpScreenGotItSpriteXY;
    private float[] helpScreenModelSpriteXY;
    private float[][] helpScreenLineSpriteXY;
    private float[][] helpScreenPinkBallSpriteXY;
    private int reelNumber;
    /**
     * Slides the help overlay down from one screen-height above its resting place, then moves the
     * model board and pink balls sideways into their final spots. Sprites that are animated later
     * start hidden.
     */
    private void setTimeLineTweenSequenceForHelpScreenDown()
    {
    	// Restarts the help demo from its first reel.
    	reelNumber = 0;
    	// Every sprite starts a full SCREEN_HEIGHT above its resting y, so the first tween group
    	// drops it by exactly that distance.
    	helpScreenSprite.setPosition(0, helpScreenSpriteXY[1] + game.SCREEN_HEIGHT);
    	helpScreenHowToPlaySprite.setPosition(helpScreenHowToPlaySpriteXY[0], helpScreenHowToPlaySpriteXY[1] + game.SCREEN_HEIGHT);
    	helpScreenNotesSprite.setPosition(helpScreenNotesSpriteXY[0], helpScreenNotesSpriteXY[1] + game.SCREEN_HEIGHT);
    	helpScreenGotItSprite.setPosition(helpScreenGotItSpriteXY[0], helpScreenGotItSpriteXY[1] + game.SCREEN_HEIGHT);
    	youtubeSprite.setPosition(youtubeSpriteXY[0], youtubeSpriteXY[1] + game.SCREEN_HEIGHT);
    	
    	// The model board first lands centred horizontally instead of at its stored x.
    	helpScreenModelSprite.setPosition((game.SCREEN_WIDTH/2) - (helpScreenModelSprite.getWidth()/2), helpScreenModelSpriteXY[1] + game.SCREEN_HEIGHT);
    	// newX is the gap between the stored x and the centred x. The pink balls are shifted by
    	// the same amount so they stay aligned with the board while it is centred. Example: a
    	// stored x of 100 and a centred x of 140 give newX = -40, so each ball starts 40 units
    	// right of its stored x.
    	float newX = (helpScreenModelSpriteXY[0]-((game.SCREEN_WIDTH/2) - (helpScreenModelSprite.getWidth()/2)));
    	
		// The loop covers every ball, but the tweens below only address indices 0 to 3, so at
		// least four balls are needed.
		for(int i = 0 ; i < helpScreenPinkBallSprite.length ; i++)
		{
			helpScreenPinkBallSprite[i].setPosition(helpScreenPinkBallSpriteXY[i][0]-newX, helpScreenPinkBallSpriteXY[i][1] + game.SCREEN_HEIGHT);
		}
		
    	helpScreenFingerSprite[0].setAlpha(0);
    	helpScreenFingerSprite[1].setAlpha(0);
    	helpScreenCellSelectedSprite.setAlpha(0);

    	helpScreenLineSprite[0].setAlpha(0);
    	helpScreenLineSprite[1].setAlpha(0);
    	helpScreenLineSprite[2].setAlpha(0);

    	helpScreenMagiStarSprite[0].setAlpha(0);
    	helpScreenMagiStarSprite[1].setAlpha(0);
    	helpScreenMagiStarSprite[2].setAlpha(0);
    	helpScreenMagiStarSprite[3].setAlpha(0);
    	helpScreenCellAllPathSprite.setAlpha(0);
    	
    	// Stops whatever is still running on this manager so an earlier slide cannot fight these
    	// tweens over the same sprites.
    	killTweenManagers(tweenManagerHelpScreen);
        Timeline helpScreenTimeLine = Timeline.createSequence();
        
        // tween type 3 moves the sprite's position
        helpScreenTimeLine.beginParallel();
        Tween t = Tween.to(helpScreenSprite, 3, 0.41f);
        // The overlay's x target is 0, not helpScreenSpriteXY[0]. This matches the 0 used when
        // positioning it above.
        t.target(0, helpScreenSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenHowToPlaySprite, 3, 0.41f);
        t.target(helpScreenHowToPlaySpriteXY[0], helpScreenHowToPlaySpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenNotesSprite, 3, 0.41f);
        t.target(helpScreenNotesSpriteXY[0], helpScreenNotesSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenGotItSprite, 3, 0.41f);
        t.target(helpScreenGotItSpriteXY[0], helpScreenGotItSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(youtubeSprite, 3, 0.41f);
        t.target(youtubeSpriteXY[0], youtubeSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        
        t = Tween.to(helpScreenModelSprite, 3, 0.41f);
        t.target((game.SCREEN_WIDTH/2) - (helpScreenModelSprite.getWidth()/2), helpScreenModelSpriteXY[1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);

        t = Tween.to(helpScreenPinkBallSprite[0], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[0][0]-newX, helpScreenPinkBallSpriteXY[0][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[1], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[1][0]-newX, helpScreenPinkBallSpriteXY[1][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[2], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[2][0]-newX, helpScreenPinkBallSpriteXY[2][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[3], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[3][0]-newX, helpScreenPinkBallSpriteXY[3][1]);
        t.ease(Back.OUT);
        helpScreenTimeLine.push(t);
        helpScreenTimeLine.end();
        
        // After the drop settles, the board and balls pause briefly, then slide together from
        // centred to their stored x.
        helpScreenTimeLine.pushPause(0.5f);
        
        helpScreenTimeLine.beginParallel();
        t = Tween.to(helpScreenModelSprite, 3, 0.41f);
        t.target(helpScreenModelSpriteXY[0], helpScreenModelSpriteXY[1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
    	
        t = Tween.to(helpScreenPinkBallSprite[0], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[0][0], helpScreenPinkBallSpriteXY[0][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[1], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[1][0], helpScreenPinkBallSpriteXY[1][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[2], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[2][0], helpScreenPinkBallSpriteXY[2][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
        t = Tween.to(helpScreenPinkBallSprite[3], 3, 0.41f);
        t.target(helpScreenPinkBallSpriteXY[3][0], helpScreenPinkBallSpriteXY[3][1]);
        t.ease(Linear.INOUT);
    	helpScreenTimeLine.push(t);
    	helpScreenTimeLine.end();

        
        // When the whole sequence ends, callbackHelpCome sets tweenMovieStart.
        helpScreenTimeLine.setCallback(callbackHelpCome);
        // 8: fire when the timeline completes
        helpScreenTimeLine.setCallbackTriggers(8);
        helpScreenTimeLine.start(tweenManagerHelpScreen);
    }
    
    /**
     * Static because it only sets the static tweenMovieStart flag.
     */
    private static TweenCallback callbackHelpCome = new TweenCallback() 
    {
		@Override
		public void onEvent(int type, BaseTween<?> source) 
		{
			tweenMovieStart = true;
		}
    };
    
    /**
     * Clears helpPressed only when the timeline completes, so help stays marked as open while it
     * slides away.
     */
    private static TweenCallback callbackSettingHelpBack = new TweenCallback() 
    {
		@Override
		public void onEvent(int type, BaseTween<?> source) 
		{
			if(type == 8)helpPressed = false;
		}
    };
    
    /**
     * Reverses the help overlay, raising every element by SCREEN_HEIGHT with Back.IN. The sprites
     * that were shown during the demo are hidden at once rather than animated out.
     */
    private void setTimeLineTweenSequenceForHelpScreenUp()
    {
    	// Kills the slide-in or demo tweens first. Otherwise they could keep pulling sprites back
    	// into view.
    	killTweenManagers(tweenManagerHelpScreen);
    	helpScreenMagiStarSprite[0].setAlpha(0);
    	helpScreenMagiStarSprite[1].setAlpha(0);
    	helpScreenMagiStarSprite[2].setAlpha(0);
    	helpScreenMagiStarSprite[3].setAlpha(0);
    	
    	helpScreenCellSelectedSprite.setAlpha(0);
    	
    	helpScreenFingerSprite[0].setAlpha(0);
    	helpScreenFingerSprite[1].setAlpha(0);
    	Timeline helpScreenTimeLine = Timeline.createSequence();
        
        helpScreenTimeLine.beginParallel();
        Tween tween = Tween.to(helpScreenSprite, 3, 0.41f);
        tween.target(helpScreenSpriteXY[0], helpScreenSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenHowToPlaySprite, 3, 0.41f);
        tween.target(helpScreenHowToPlaySpriteXY[0], helpScreenHowToPlaySpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenNotesSprite, 3, 0.41f);
        tween.target(helpScreenNotesSpriteXY[0], helpScreenNotesSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenGotItSprite, 3, 0.41f);
        tween.target(helpScreenGotItSpriteXY[0], helpScreenGotItSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(youtubeSprite, 3, 0.41f);
        tween.target(youtubeSpriteXY[0], youtubeSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenLineSprite[0], 3, 0.41f);
        tween.target(helpScreenLineSpriteXY[0][0], helpScreenLineSpriteXY[0][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenLineSprite[1], 3, 0.41f);
        tween.target(helpScreenLineSpriteXY[1][0], helpScreenLineSpriteXY[1][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenLineSprite[2], 3, 0.41f);
        tween.target(helpScreenLineSpriteXY[2][0], helpScreenLineSpriteXY[2][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
        helpScreenTimeLine.push(tween);
        
        tween = Tween.to(helpScreenModelSprite, 3, 0.41f);
        tween.target(helpScreenModelSpriteXY[0], helpScreenModelSpriteXY[1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
    	
        // The all-path highlight follows the board, offset 3.5 units on both axes, so it leaves
        // with the board.
        tween = Tween.to(helpScreenCellAllPathSprite, 3, 0.41f);
        tween.target(helpScreenModelSpriteXY[0]+3.5f, helpScreenModelSpriteXY[1]+3.5f+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
    	
        tween = Tween.to(helpScreenPinkBallSprite[0], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[0][0], helpScreenPinkBallSpriteXY[0][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenPinkBallSprite[1], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[1][0], helpScreenPinkBallSpriteXY[1][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenPinkBallSprite[2], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[2][0], helpScreenPinkBallSpriteXY[2][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
        tween = Tween.to(helpScreenPinkBallSprite[3], 3, 0.41f);
        tween.target(helpScreenPinkBallSpriteXY[3][0], helpScreenPinkBallSpriteXY[3][1]+game.SCREEN_HEIGHT);
        tween.ease(Back.IN);
    	helpScreenTimeLine.push(tween);
    	helpScreenTimeLine.end();

        
        helpScreenTimeLine.setCallback(callbackSettingHelpBack);
        // 8 again means completion only, so helpPressed is cleared once the overlay is fully off
        // screen.
        helpScreenTimeLine.setCallbackTriggers(8);
        helpScreenTimeLine.start(tweenManagerHelpScreen);
    }
	
}
