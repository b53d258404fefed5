package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import orthocamera.OrthoCamera;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {
	private OrthoCamera camera;
	private BitmapFont fontNormal, fontNormalColoured, fontInstruction;
	private GlyphLayout layout = new GlyphLayout();
	private int minutes;
	private int seconds;
	private String minutesString;
	private String secondsString;
	private float actualElapsedTime;
	private float elapsedTime;
	private int timeVariator = 10;
	private boolean timeOver, movesOver;
	private boolean timeAddedAfterFailure;
	private boolean gameOver;
	
	private DataModel dm;
	private int levelIdx;
	
	private int gap;
	
	private float[][] goalCoordinates;
	
	private boolean goalScore;
	private boolean goalSquare;
	private boolean goalRectangle;
	private boolean goalPlus;
	private boolean goalCross;
	private boolean goalToy;
	
	private int[][] toyCells;
	
	/**
	 * Static flags are shared by every instance of this screen and by the static callback, so
	 * their state carries over between screens.
	 */
	private static boolean showFlash;
	private TweenManager tweenManagerFlash = new TweenManager();
	
	//Sprite
	private Sprite movesTimesSprite;
	private Sprite progressBarMovesTimesSprite;
	
	private Sprite[] iconBaseSpecialItemSprite;
	private Sprite iconBaseSuccessFlashSprite;

	
	private static boolean iconTweenCompleted;
	
	private static boolean storeSelected;
	private static boolean directSpecialItemSelected;
	private static boolean processingSpecialPowerRequest;
	
	private Sprite[] iconLockSprite, iconLockTransparentSprite;
	private boolean[] iconLockTweendone;
	private static int iconCurrentTweenLockNo = -1; 
	private TweenManager tweenManagerIconLock = new TweenManager();
	
	private boolean directSpecialItemAvailable;
	private int[] directSpecialItemCount;
	private int[] directSpecialItemUsableCount;
	
	private static boolean pausePressed;
	private static boolean settingPressed;
	private static boolean helpPressed;
	
	private static boolean tweenDealShowing;

	private Preferences prefs;
			
	private String time;
	
	private int actualDurationRemaining;
	
	private int adjSeconds;
	
	// Tween
	private static TweenCallback callbackIconLock = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE) {
				// Clears the running index when a lock tween ends, which lets showSpecialItems
				// stop updating the manager.
				if (iconCurrentTweenLockNo != -1) 
					iconCurrentTweenLockNo = -1;
			}
		}
	};
	
	private BallManager ballManager;
	private CellManager cellManager; 
	
	private void showSpecialItems(SpriteBatch batch) {
		game.gemSprite.draw(batch);
		if (showFlash) {
            tweenManagerFlash.update(Gdx.graphics.getDeltaTime());
			iconBaseSuccessFlashSprite.draw(batch);
		}
		// The text is measured first so it can be right-aligned to the gem sprite's right edge.
		layout.setText(this.fontNormalColoured, Integer.toString(prefs.getInteger(game.GEMS_COUNT)));
		this.fontNormalColoured.draw(batch, Integer.toString(prefs.getInteger(game.GEMS_COUNT)), game.gemSprite.getX() + game.gemSprite.getRegionWidth() - layout.width,
								game.gemSprite.getY() + game.gemSprite.getRegionHeight() + layout.height + 18);
		for (int i = 0; i < iconBaseSpecialItemSprite.length; i++) {
			iconBaseSpecialItemSprite[i].draw(batch);
			layout.setText(this.fontNormalColoured, Integer.toString(directSpecialItemCount[i]));
			this.fontNormalColoured.draw(batch, Integer.toString(directSpecialItemCount[i]), iconBaseSpecialItemSprite[i].getX() + iconBaseSpecialItemSprite[i].getRegionWidth() - layout.width - 10, iconBaseSpecialItemSprite[i].getY() + iconBaseSpecialItemSprite[i].getRegionHeight() - 9);
			if (directSpecialItemUsableCount[i] >0) {
				this.layout.setText(this.fontInstruction, Integer.toString(directSpecialItemUsableCount[i]));
				this.fontInstruction.draw(batch, Integer.toString(directSpecialItemUsableCount[i]), iconBaseSpecialItemSprite[i].getX(), iconBaseSpecialItemSprite[i].getY() + iconBaseSpecialItemSprite[i].getRegionHeight() + layout.height + 9);
			} else {
				// Each icon's lock bounce runs once; the flag stops later frames from restarting
				// it while the usable count stays at zero.
				if (!iconLockTweendone[i]) {
					iconLockTweendone[i] = true;
					// Only one lock tween is advanced at a time; a newer lock takes over this
					// index, and the completion callback resets it to -1.
					iconCurrentTweenLockNo = i; 
									
					iconLockTransparentSprite[i].setPosition(iconBaseSpecialItemSprite[i].getX(), iconBaseSpecialItemSprite[i].getY());
					
					// The lock sits 10 px left of the icon and is dropped from the top edge by
					// half its width. It starts at 0.6 scale so the bounce grows it to 1.
					iconLockSprite[i].setPosition(iconBaseSpecialItemSprite[i].getX() - 10.0f, iconBaseSpecialItemSprite[i].getY() + iconBaseSpecialItemSprite[i].getRegionHeight() - iconLockSprite[i].getWidth()/2);
					iconLockSprite[i].setScale(0.6f);
					
					// tween type 4: scale
					Tween tweenscaleLockIcon = Tween.to(iconLockSprite[i], 4, 2f);
		            tweenscaleLockIcon.target(1, 1);
		            tweenscaleLockIcon.ease(Bounce.OUT);
		            tweenscaleLockIcon.start(this.tweenManagerIconLock);
		            // The callback is set after start; it still fires on COMPLETE because the
		            // trigger mask is set on the same tween.
		            tweenscaleLockIcon.setCallback(callbackIconLock);
		            tweenscaleLockIcon.setCallbackTriggers(TweenCallback.COMPLETE);
	            }
				
				// The shared lock manager is only updated for the icon whose tween is running, so
				// it advances once per frame and not once per icon.
				if (iconCurrentTweenLockNo == i)
					this.tweenManagerIconLock.update(Gdx.graphics.getDeltaTime());
				
				iconLockTransparentSprite[i].draw(batch);				
				iconLockSprite[i].draw(batch);				
			}
		}
	}
	
	private void showGoals(SpriteBatch batch) {
		// counter picks the next row of goalCoordinates. Only the goals that are enabled use a
		// row, and they go in this fixed order.
		int counter =0;
		if (goalScore) {
			game.goalSprite.draw(batch);
			this.layout.setText(this.fontNormalColoured, Integer.toString(dm.getSCORE_HURDLE_LEVEL(levelIdx)));
			this.fontNormalColoured.draw(batch, Integer.toString(dm.getSCORE_HURDLE_LEVEL(levelIdx)), 
							game.goalSprite.getX() + gap + game.goalSprite.getRegionWidth(), goalCoordinates[0][1] + game.goalSprite.getRegionHeight()/2 + this.layout.height/2);
			counter++;
		}
		if (goalSquare) {
			game.barBaseSpriteSquare.draw(batch);
			// The progress fill is drawn only after the icon tween finishes, but the base bar and
			// label are always drawn.
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getSQUARE_HURDLE_LEVEL(levelIdx), ballManager.getSquareMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingSquareSprite.draw(batch);
			// The done count is capped at the hurdle so the label never reads more than the
			// target, for example 7/5 shows as 5/5.
			String mesg = Integer.toString((ballManager.getSquareMatchCount() > dm.getSQUARE_HURDLE_LEVEL(levelIdx)? dm.getSQUARE_HURDLE_LEVEL(levelIdx): ballManager.getSquareMatchCount())) + "/" + Integer.toString(dm.getSQUARE_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteSquare.getX() + game.barBaseSpriteSquare.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteSquare.getRegionHeight()/2 + this.layout.height/2);
			counter ++;
		}
		if (goalRectangle) {
			game.barBaseSpriteRectangle.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getRECTANGLE_HURDLE_LEVEL(levelIdx), ballManager.getRectangleMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingRectangleSprite.draw(batch);
			String mesg = Integer.toString((ballManager.getRectangleMatchCount() > dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)? dm.getRECTANGLE_HURDLE_LEVEL(levelIdx): ballManager.getRectangleMatchCount())) + "/" + Integer.toString(dm.getRECTANGLE_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteRectangle.getX() + game.barBaseSpriteRectangle.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteRectangle.getRegionHeight()/2 + this.layout.height/2);
			counter ++;
		} 
		if (goalPlus) {
			game.barBaseSpritePlus.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getPLUS_HURDLE_LEVEL(levelIdx), ballManager.getPlusMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingPlusSprite.draw(batch);
			String mesg = Integer.toString((ballManager.getPlusMatchCount() > dm.getPLUS_HURDLE_LEVEL(levelIdx)? dm.getPLUS_HURDLE_LEVEL(levelIdx): ballManager.getPlusMatchCount())) + "/" + Integer.toString(dm.getPLUS_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpritePlus.getX() + game.barBaseSpritePlus.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpritePlus.getRegionHeight()/2 + this.layout.height/2);	
			counter ++;
		}
		if (goalCross) {
			game.barBaseSpriteCross.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, dm.getCROSS_HURDLE_LEVEL(levelIdx), ballManager.getCrossMatchCount(), goalCoordinates[counter]);
			game.goalLeftFittingCrossSprite.draw(batch);
			String mesg = Integer.toString((ballManager.getCrossMatchCount() > dm.getCROSS_HURDLE_LEVEL(levelIdx)? dm.getCROSS_HURDLE_LEVEL(levelIdx): ballManager.getCrossMatchCount())) + "/" + Integer.toString(dm.getCROSS_HURDLE_LEVEL(levelIdx));
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteCross.getX() + game.barBaseSpriteCross.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteCross.getRegionHeight()/2+ this.layout.height/2);			
			counter ++;
		}
		if (goalToy) {
			game.barBaseSpriteToy.draw(batch);
			if (iconTweenCompleted)
				showImageProgressBarForGoals(batch, toyCells.length, ballManager.getToyRevealedCount(), goalCoordinates[counter]);
			game.goalLeftFittingToySprite.draw(batch);
			String mesg = Integer.toString((ballManager.getToyRevealedCount() > toyCells.length? toyCells.length: ballManager.getToyRevealedCount())) + "/" + Integer.toString(toyCells.length);
			layout.setText(this.fontNormal, mesg);
			this.fontNormal.draw(batch, mesg, game.barBaseSpriteToy.getX() + game.barBaseSpriteToy.getRegionWidth()/2, 
								goalCoordinates[counter][1] + game.barBaseSpriteToy.getRegionHeight()/2+ this.layout.height/2);	
		}
	}
	
	private void calculateTime() {
		// The clock only advances while no overlay, store, deal, pause or special power request is
		// active; otherwise the last formatted time is kept.
		if (!gameOver && !processingSpecialPowerRequest && !storeSelected && !tweenDealShowing && !settingPressed && !helpPressed && !pausePressed) {
			// actualElapsedTime keeps counting even in the extra-time phase, where elapsedTime
			// drives the countdown.
			this.actualElapsedTime += Gdx.graphics.getDeltaTime();
			
			int time_temp;
			if (timeAddedAfterFailure) {
				elapsedTime += Gdx.graphics.getDeltaTime();
				// After extra time is granted, the countdown starts from timeVariator seconds
				// instead of the level limit, using the same elapsedTime accumulator.
				time_temp = (int) (this.timeVariator - elapsedTime);
			} else {
				elapsedTime += Gdx.graphics.getDeltaTime();
				// The level limit is stored in milliseconds, so it is divided by 1000 to get whole
				// seconds before the elapsed seconds are taken off; adjSeconds shifts the result.
				// Example: 90000 ms, 12.4 s elapsed, adjSeconds 0 gives (int)77.6 = 77.
				time_temp = (int)(dm.getTIME_HURDLE_LEVEL(levelIdx)/1000 - elapsedTime) + adjSeconds;
			}

			// The minutes part is taken modulo an hour, so a limit of an hour or more wraps.
			// Example: 77 gives 1 minute and 17 seconds.
			minutes = ((time_temp % 3600) / 60);
			seconds = time_temp % 60;		
			// Milliseconds used are the level limit minus the displayed remainder, so they follow
			// the whole-second rounding and the hour wrap.
			actualDurationRemaining = dm.getTIME_HURDLE_LEVEL(levelIdx) - (minutes*60 + seconds)*1000;
			minutesString = String.format("%02d", minutes);
			secondsString = String.format("%02d", seconds);

			time = minutesString + ":" + secondsString;
		}
	}

	private void showImageProgressBarForTimes(SpriteBatch batch, int totalHurdle, int actualValue) {
		if (timeOver) return;
		// Returns when the used value exceeds the total, so the bar never gets a negative
		// remaining share.
		if (totalHurdle<actualValue) return; //do not show negative
		int val =00;
		// Negative input is clamped to zero, which draws the bar at full width.
		if (actualValue<00) val = 00;
		else val = actualValue;
		// Bar width is interpolated between a fixed minimum of 46 and the full region width by the
		// share left, (totalHurdle-val)*100/totalHurdle in whole percent. Example: region 246,
		// total 60, val 15 gives 75, so (246-46)*75/100+46 = 196. A totalHurdle of 0 throws on the
		// integer division.
		progressBarMovesTimesSprite.setBounds(game.SCREEN_WIDTH-movesTimesSprite.getRegionWidth()-gap+7.0f+35.0f, cellManager.getTopBorderRowCoordinates()+30.0f+gap+5.6f, (progressBarMovesTimesSprite.getRegionWidth()-46)*((totalHurdle-val)*100/totalHurdle)/100+46, progressBarMovesTimesSprite.getRegionHeight());
		progressBarMovesTimesSprite.draw(batch);
	}
	
	private void showImageProgressBarForMoves(SpriteBatch batch, int totalHurdle, int actualValue) {
		if (movesOver) return;
		// Skips drawing when more moves are used than allowed, keeping the share from going
		// negative.
		if (totalHurdle<actualValue) return; //do not show negative
		int val =00;  
		if (actualValue<00) val = 00; 
		else val = actualValue;		
		// Same width rule as the time bar: 46 is the floor and the rest scales with the share of
		// moves left, in whole percent.
		progressBarMovesTimesSprite.setBounds(game.SCREEN_WIDTH-movesTimesSprite.getRegionWidth()-gap+7.0f+35.0f, cellManager.getTopBorderRowCoordinates()+30.0f+gap+5.6f, (progressBarMovesTimesSprite.getRegionWidth()-46)*((totalHurdle-val)*100/totalHurdle)/100+46, progressBarMovesTimesSprite.getRegionHeight());
		progressBarMovesTimesSprite.draw(batch);
	}
	
	@Override
	public void resize(int width, int height) {			
		System.out.println("BallPoolGame Screen - Resize");
		camera.resize();
		
		// Deal board textures and positions are rebuilt only while that board is showing, so they
		// match the resized camera.
		if (directSpecialItemSelected && directSpecialItemAvailable) {
			this.setupGameTextureForDealBoard();
			calcCoordinatesForDealScreen();
			setPositionForDealButtons();			
		}
	}
}
