package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

import orthocamera.OrthoCamera;
import puzzle.brain.games.MainGame;
import puzzlegame.ballpool.manager.CellManager;

public class BallPoolGameScreen extends Screen implements InputProcessor {

	// CALLBACK FOR SETTING BUTTON TIMELINE
	private static TweenCallback callbackSettingPopUpDown = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {

		}
	};

	/**
	 * Raised only on COMPLETE, so the flag turns true after the whole timeline ends, trailing
	 * pauses included, not when the star reaches its spot.
	 */
	private static TweenCallback callBackForActualStar = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE) {
				tweenOverForActualStar = true;
			}
		}
	};

	/**
	 * @see setTimeLineTweenSequenceForLevelStar(int idx)
	 */
	private static TweenCallback callBackForLevelStar = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE) {
				tweenOverForLevelStar = true;
			}
		}
	};

	/**
	 * @see twinkleTween()
	 */
	private static TweenCallback callBackForTwinkleStar = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE) {
				tweenOverForTwinkleStar = true;
			}
		}
	};

	// CALLBACK FOR SETTING BUTTON TIMELINE
	private static TweenCallback callbackSettingPopUpBack = new TweenCallback() {
		// Clearing settingPressed waits for COMPLETE, so the flag stays set while the pop-up is
		// still animating out.
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE) {
				// SETTING PRESSED SET TO FALSE
				settingPressed = false;
			}
		}
	};

	// tween managers
	private TweenManager tweenManagerRewardGemNotification = new TweenManager(), tweenManagerRewardedVideo = new TweenManager(),
						 tweenManagerComplementGemScreen = new TweenManager(), tweenManagerIconLock = new TweenManager(),
						 tweenManagerStore = new TweenManager(), tweenManagerIcon = new TweenManager(),
						 tweenManagerPauseFunctionBoard = new TweenManager(), tweenManagerButton = new TweenManager(),
						 tweenManagerSocialButtonContinuous = new TweenManager(),
						 tweenManagerForActualStar = new TweenManager(), tweenManagerForTwinkleStar = new TweenManager(),
						 tweenManagerLevelStar = new TweenManager(),
						 tweenManagerMagicStars = new TweenManager(), tweenManagerStopSpawn = new TweenManager(),
						 tweenManagerFlash = new TweenManager(), tweenManagerPopUpBoard = new TweenManager(),
						 tweenManagerInstructionBoard = new TweenManager(),
						 tweenManagerSpecialItem = new TweenManager(), tweenManagerDeal = new TweenManager(),
						 tweenManagerSpecialPowerOver = new TweenManager();

	// score table pause time for stars
	private float starStatisticsPauseTime;

	// CLOSE SPRITE POP UP	
	private float[] closeXY;

	// XY OF STARS IN STATISTICS
	private float[][] starsInStatisticsXY;

	// ACTUAL STARS FOR STATISTICS(SCORE TABLE)
	private Sprite[] starActualSpriteStatistics;

	// XY OF LEVEL STARS
	private float[][] starXY;

	// SPRITE FOR TWINKLE
	private Sprite twinkleSprite;

	private boolean twinkleHalfDone;

	private Sprite popUpSprite, setting, notificationSetting, soundSetting, musicSetting, okSprite, closeSpritePopUp, musicToggleSprite, soundToggleSprite,
				   notificationToggleSprite;

	private float[] okXY;

	private float soundToggleButtonX, soundToggleButtonY, musicToggleButtonX, musicToggleButtonY, notificationToggleButtonX,
	notificationToggleButtonY, gapY;

	private OrthoCamera camera;
	private CellManager cellManager;

	private float iconY;

	/**
	 * Slides the settings pop-up and its parts in from above. Every sprite first starts exactly
	 * one SCREEN_HEIGHT above its resting spot, so all parts keep their layout while they drop in
	 * together. setTimeLineTweenSequenceForSettingPopUpUp sends them back by the same offset.
	 */
	private void setTimeLineTweenSequenceForSettingPopUpDown() {

		// SET XY 
		popUpSprite.setPosition(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2,
				game.SCREEN_HEIGHT);

		closeSpritePopUp
		.setPosition(game.SCREEN_WIDTH / 2 + popUpSprite.getRegionWidth()/2 - closeSpritePopUp.getRegionWidth(),
				game.SCREEN_HEIGHT + popUpSprite.getRegionHeight() + closeSpritePopUp.getRegionHeight());

		setting.setPosition(game.SCREEN_WIDTH / 2 - setting.getWidth() / 2,
				game.SCREEN_HEIGHT + game.SCREEN_HEIGHT / 2 + popUpSprite.getWidth() / 2 - 150);

		notificationSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY - gapY + game.SCREEN_HEIGHT);

		musicSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY + gapY + game.SCREEN_HEIGHT);

		soundSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY + game.SCREEN_HEIGHT);

		okSprite.setPosition(okXY[0], okXY[1] + game.SCREEN_HEIGHT);

		soundToggleSprite.setPosition(soundToggleButtonX, game.SCREEN_HEIGHT + soundToggleButtonY);

		musicToggleSprite.setPosition(musicToggleButtonX, game.SCREEN_HEIGHT + musicToggleButtonY);

		notificationToggleSprite.setPosition(notificationToggleButtonX, game.SCREEN_HEIGHT+ notificationToggleButtonY);

		/* BRING THE TABLE INTO GAME */
		Timeline tl = Timeline.createSequence();

		// All ten tweens run in parallel with the same 0.41 s duration. The pop-up and its
		// contents therefore land together; changing one duration would let parts drift apart
		// while moving.
		tl.beginParallel();

		// tween type 3 moves the sprite to the given x, y
		Tween t1 = Tween.to(popUpSprite, 3, .41f);
		t1.target(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2,
				game.SCREEN_HEIGHT /2 - popUpSprite.getHeight()/2);
		// Back.OUT overshoots the target slightly and settles back, which gives the drop its
		// bounce.
		t1.ease(Back.OUT);
		tl.push(t1);

		Tween t2 = Tween.to(closeSpritePopUp, 3, .41f);
		t2.target(closeXY[0], closeXY[1]);
		t2.ease(Back.OUT);
		tl.push(t2);

		Tween t3 = Tween.to(setting, 3, .41f);
		t3.target(game.SCREEN_WIDTH / 2 - setting.getWidth() / 2,
				game.SCREEN_HEIGHT / 2 + popUpSprite.getWidth() / 2 - 150);
		t3.ease(Back.OUT);
		tl.push(t3);

		Tween t4 = Tween.to(musicSetting, 3, .41f);
		t4.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY + gapY);
		t4.ease(Back.OUT);
		tl.push(t4);

		Tween t5 = Tween.to(soundSetting, 3, .41f);
		t5.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY);
		t5.ease(Back.OUT);
		tl.push(t5);
		
		Tween t6 = Tween.to(notificationSetting, 3, .41f);
		t6.target(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(),
				iconY - gapY);
		t6.ease(Back.OUT);
		tl.push(t6);

		Tween t7 = Tween.to(musicToggleSprite, 3, .41f);
		t7.target(musicToggleButtonX, musicToggleButtonY);
		t7.ease(Back.OUT);
		tl.push(t7);

		Tween t8 = Tween.to(soundToggleSprite, 3, .41f);
		t8.target(soundToggleButtonX, soundToggleButtonY);
		t8.ease(Back.OUT);
		tl.push(t8);

		Tween t9 = Tween.to(notificationToggleSprite, 3, .41f);
		t9.target(notificationToggleButtonX, notificationToggleButtonY);
		t9.ease(Back.OUT);
		tl.push(t9);

		Tween t10 = Tween.to(okSprite, 3, .41f);
		t10.target(okXY[0], okXY[1]);
		t10.ease(Back.OUT);
		tl.push(t10);
		tl.end();

		// This callback does nothing, so completing the slide-in changes no state.
		tl.setCallback(callbackSettingPopUpDown);
		tl.setCallbackTriggers(TweenCallback.COMPLETE);		
		tl.start(tweenManagerPopUpBoard);
	}

	/**
	 * Sends the settings pop-up back above the screen. Back.IN pulls back first and then
	 * accelerates out.
	 */
	private void setTimeLineTweenSequenceForSettingPopUpUp() {

		/* SEND THE TABLE BACK TO THE TOP OF GAME */
		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		Tween t1 = Tween.to(popUpSprite, 3, .41f);
		t1.target(game.SCREEN_WIDTH / 2 - popUpSprite.getWidth() / 2,
				game.SCREEN_HEIGHT);
		t1.ease(Back.IN);
		timeLine.push(t1);

		Tween t2 = Tween.to(closeSpritePopUp, 3, .41f);
		t2.target(game.SCREEN_WIDTH / 2 + popUpSprite.getRegionWidth()/2 - closeSpritePopUp.getRegionWidth(),
				game.SCREEN_HEIGHT + popUpSprite.getRegionHeight() + closeSpritePopUp.getRegionHeight());
		t2.ease(Back.IN);
		timeLine.push(t2);

		Tween t3 = Tween.to(setting, 3, .41f);
		t3.target(game.SCREEN_WIDTH / 2 - setting.getWidth() / 2,
				game.SCREEN_HEIGHT / 2 + popUpSprite.getWidth() / 2 - 150
				+ game.SCREEN_HEIGHT);
		t3.ease(Back.IN);
		timeLine.push(t3);

		Tween t4 = Tween.to(musicSetting, 3, .41f);
		t4.target(
				camera.position.x + 0.07f * game.SCREEN_WIDTH, 
				iconY
				+ gapY + game.SCREEN_HEIGHT);	
		t4.ease(Back.IN);
		timeLine.push(t4);

		Tween t5 = Tween.to(soundSetting, 3, .41f);
		t5.target(camera.position.x + 0.07f * game.SCREEN_WIDTH,
				iconY + game.SCREEN_HEIGHT);
		t5.ease(Back.IN);
		timeLine.push(t5);

		Tween t6 = Tween.to(notificationSetting, 3, .41f);
		t6.target(camera.position.x + 0.07f * game.SCREEN_WIDTH, iconY - gapY
				+ game.SCREEN_HEIGHT);	
		t6.ease(Back.IN);
		timeLine.push(t6);

		Tween t7 = Tween.to(musicToggleSprite, 3, .41f);
		t7.target(musicToggleButtonX, musicToggleButtonY
				+ game.SCREEN_HEIGHT);
		t7.ease(Back.IN);
		timeLine.push(t7);

		Tween t8 = Tween.to(soundToggleSprite, 3, .41f);
		t8.target(soundToggleButtonX, soundToggleButtonY
				+ game.SCREEN_HEIGHT);
		t8.ease(Back.IN);
		timeLine.push(t8);

		Tween t9 = Tween.to(notificationToggleSprite, 3, .41f);
		t9.target(notificationToggleButtonX, notificationToggleButtonY
				+ game.SCREEN_HEIGHT);
		t9.ease(Back.IN);
		timeLine.push(t9);

		Tween t10 = Tween.to(okSprite, 3, .41f);
		t10.target(okXY[0], okXY[1] +  game.SCREEN_HEIGHT);
		t10.ease(Back.IN);
		timeLine.push(t10);
		timeLine.end();

		// The completion callback clears settingPressed, so it stays true for the full 0.41 s exit
		// and is cleared only once every part has left.
		timeLine.setCallback(callbackSettingPopUpBack);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerPopUpBoard);
	}


	/**
	 * @procedure : fade in --> scale down --> move to its place in the score table.
	 * Only when useFloat is set, a callback signifies the completion of this tween.
	 */
	private void setTimeLineTweenSequenceForActualStar(boolean useFloat, int idx) {

		starActualSpriteStatistics[idx].setPosition(game.SCREEN_WIDTH / 2,
				game.SCREEN_HEIGHT / 2);
		starActualSpriteStatistics[idx].setScale(10f);
		starActualSpriteStatistics[idx].setAlpha(0f);

		if (useFloat) {
			Timeline timeLine = Timeline.createSequence();			
			// The staggered pause makes stars appear one after another instead of all at once.
			timeLine.pushPause(starStatisticsPauseTime);

			timeLine.beginParallel();
			Tween t1 = Tween.to(starActualSpriteStatistics[idx], 8, .05f);
			t1.target(1f);
			timeLine.push(t1);

			Tween t2 = Tween.to(starActualSpriteStatistics[idx], 4, .18f);
			t2.target(1.0f, 1.0f);
			t2.ease(Linear.INOUT);
			timeLine.push(t2);

			Tween t3 = Tween.to(starActualSpriteStatistics[idx], 3, .18f);
			t3.target(starsInStatisticsXY[idx][0],
					starsInStatisticsXY[idx][1]);
			t3.ease(Linear.INOUT);
			timeLine.push(t3);

			//parallel end
			timeLine.end();

			// The trailing pause grows along with the stagger, so the completion flag is raised
			// well after the last star has settled.
			timeLine.pushPause(starStatisticsPauseTime + .41f);

			timeLine.setCallback(callBackForActualStar);
			timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
			timeLine.start(tweenManagerForActualStar);
		} else {
			Timeline timeLine = Timeline.createSequence();			
			timeLine.pushPause(starStatisticsPauseTime);

			timeLine.beginParallel();
			Tween t1 = Tween.to(starActualSpriteStatistics[idx], 8, .05f);
			t1.target(1f);
			timeLine.push(t1);

			Tween t2 = Tween.to(starActualSpriteStatistics[idx], 4, .18f);
			t2.target(1.0f, 1.0f);
			t2.ease(Linear.INOUT);
			timeLine.push(t2);

			Tween t3 = Tween.to(starActualSpriteStatistics[idx], 3, .18f);
			t3.target(starsInStatisticsXY[idx][0],
					starsInStatisticsXY[idx][1]);
			t3.ease(Linear.INOUT);
			timeLine.push(t3);

			//parallel end
			timeLine.end();
			timeLine.start(tweenManagerForActualStar);
		}
		// Each call adds 0.1 s, so consecutive stars start 0.1 s apart. With a starting value of
		// 0, the third call waits 0.2 s. This method never resets the value, so it keeps growing
		// across calls.
		starStatisticsPauseTime += 0.1f;
	}

	/**
	 * @procedure : fade in --> scale to achieve desired size --> reach its place on the star board.
	 * put a callback signifying the completion of this tween.
	 */
	private void setTimeLineTweenSequenceForLevelStar(int idx) {
		// start position and size
		game.starSpriteEnabled[idx].setPosition(game.SCREEN_WIDTH / 2,
				cellManager.getTopBorderRowCoordinates() + 90f);
		game.starSpriteEnabled[idx].setScale(5.4f);
		game.starSpriteEnabled[idx].setAlpha(0f);

		Timeline timeLine = Timeline.createSequence();

		timeLine.beginParallel();
		Tween t1 = Tween.to(game.starSpriteEnabled[idx], 8, .75f);
		t1.target(1f);
		timeLine.push(t1);

		Tween t2 = Tween.to(game.starSpriteEnabled[idx], 4, .7f);
		t2.target(1.0f, 1.0f);
		t2.ease(Linear.INOUT);
		timeLine.push(t2);

		Tween t3 = Tween.to(game.starSpriteEnabled[idx], 3, .7f);
		t3.target(starXY[idx][0],
				starXY[idx][1]);
		t3.ease(Linear.INOUT);
		timeLine.push(t3);

		//parallel end
		timeLine.end();		
		// The extra 0.7 s pause delays callBackForLevelStar, so the flag turns true about 1.45 s
		// after the start.
		timeLine.pushPause(.7f);	

		timeLine.setCallback(callBackForLevelStar);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerLevelStar);
	}

	/**
	 * @procedure : the twinkle star alternately grows in and fades out while rotating.
	 * put a callback signifying the completion of this tween.
	 */
	private void twinkleTween() {

		if(!twinkleHalfDone) {
			Timeline timeLine = Timeline.createSequence();

			// start alpha, rotation and size
			Tween t = Tween.set(twinkleSprite, 8);
			t.target(0.0f);
			timeLine.push(t);

			Tween t1 = Tween.set(twinkleSprite, 7);
			t1.target(0.0f);
			timeLine.push(t1);	

			Tween t2 = Tween.set(twinkleSprite, 4);
			t2.target(.10f, .10f);
			timeLine.push(t2);	

			// star appears bright and energetic
			timeLine.beginParallel();

			Tween t3 = Tween.to(twinkleSprite, 8, 2.5f);
			t3.target(0.9f);
			timeLine.push(t3);

			// rotation
			Tween t4 = Tween.to(twinkleSprite, 7, 2.5f);
			t4.target(360.0f);
			timeLine.push(t4);	

			// scaling
			Tween t5 = Tween.to(twinkleSprite, 4, 2.5f);
			// This is relative: the scale goes from 0.10 to 1.10 over 2.5 s.
			t5.targetRelative(1.0f, 1.0f);
			timeLine.push(t5);

			// --- parallel end
			timeLine.setCallback(callBackForTwinkleStar);
			timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
			timeLine.end();

			timeLine.start(tweenManagerForTwinkleStar);
			
			twinkleHalfDone = true;
		} else {
			Timeline timeLine = Timeline.createSequence();

			// star fades out
			timeLine.beginParallel();

			Tween t3 = Tween.to(twinkleSprite, 8, 2.5f);
			t3.target(0.f);
			timeLine.push(t3);

			// rotation
			Tween t4 = Tween.to(twinkleSprite, 7, 2.5f);
			// Rotation continues from 360 to 720, so the second half spins another full turn
			// rather than reversing.
			t4.target(720.0f);
			timeLine.push(t4);	

			// scaling
			Tween t5 = Tween.to(twinkleSprite, 4, 2.5f);
			// A relative change of zero leaves the scale at its current value during the fade-out.
			t5.targetRelative(0.0f, 0.0f);
			timeLine.push(t5);

			// --- parallel end
			timeLine.setCallback(callBackForTwinkleStar);
			timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
			timeLine.end();

			timeLine.start(tweenManagerForTwinkleStar);
			
			twinkleHalfDone = false;
		}
	}

	private int directSpecialItemSelectedIdx;
	private Sprite[] directSpecialItemSprite;
	/**
	 * Makes the selected special item orbit the screen centre forever. The old orbit is killed
	 * first so that repeated calls never stack several infinite timelines on the same manager.
	 */
	private void setTimeLineTweenSequenceForSpecialPower() {

		killTweenManagers(tweenManagerSpecialItem);

		// define the orbiting transversal
		float[][] orbitingPath;
		{
			// The radius is half the sprite width. With a width of 100 on a 480x800 screen, r is
			// 50, and the path runs through (190,400), (240,450), (290,400), (240,350) and back to
			// (190,400).
			float r = directSpecialItemSprite[directSpecialItemSelectedIdx].getWidth() * 0.5f;
			orbitingPath = new float[4][];
			orbitingPath[0] = new float[] {game.SCREEN_WIDTH / 2 - r, game.SCREEN_HEIGHT / 2};
			orbitingPath[1] = new float[] {game.SCREEN_WIDTH / 2, game.SCREEN_HEIGHT / 2 + r};
			orbitingPath[2] = new float[] {game.SCREEN_WIDTH / 2 + r, game.SCREEN_HEIGHT / 2};
			orbitingPath[3] = new float[] {game.SCREEN_WIDTH / 2, game.SCREEN_HEIGHT / 2 - r};
		}		

		// initial position on the circumference of circle
		directSpecialItemSprite[directSpecialItemSelectedIdx].setPosition(orbitingPath[0][0], orbitingPath[0][1]);

		Timeline timeLine = Timeline.createSequence();

		timeLine.beginParallel();

		//orbiting with the given transversal path defined above
		Tween t1 = Tween.to(directSpecialItemSprite[directSpecialItemSelectedIdx], 3, 3.0f);
		// The waypoints run left, top, right, bottom and back to the left point, so the
		// Catmull-Rom path closes into a smooth loop that ends where it began.
		t1.waypoint(orbitingPath[1][0], orbitingPath[1][1]);
		t1.waypoint(orbitingPath[2][0], orbitingPath[2][1]);
		t1.waypoint(orbitingPath[3][0], orbitingPath[3][1]);
		t1.waypoint(orbitingPath[0][0], orbitingPath[0][1]);

		t1.target(orbitingPath[0][0], orbitingPath[0][1]);
		t1.ease(Linear.INOUT);
		t1.path(TweenPaths.catmullRom);

		timeLine.push(t1);

		// The repeat is infinite with no delay. Only killing tweenManagerSpecialItem stops it.
		timeLine.repeat(Tween.INFINITY, 0f);
		timeLine.end();
		timeLine.start(tweenManagerSpecialItem);
	}

	/**
	 * Kills the tweens of every tween manager of this screen.
	 */
	private void KillTweens() {
		killTweenManagers(tweenManagerRewardedVideo);
		killTweenManagers(tweenManagerRewardGemNotification);
		killTweenManagers(tweenManagerIcon);
		killTweenManagers(tweenManagerPauseFunctionBoard);
		killTweenManagers(tweenManagerInstructionBoard);
		killTweenManagers(tweenManagerPopUpBoard);
		killTweenManagers(tweenManagerButton);
		killTweenManagers(tweenManagerSocialButtonContinuous);
		killTweenManagers(tweenManagerForActualStar);
		killTweenManagers(tweenManagerForTwinkleStar);
		killTweenManagers(tweenManagerLevelStar);
		killTweenManagers(tweenManagerMagicStars);
		killTweenManagers(tweenManagerStopSpawn);
		killTweenManagers(tweenManagerFlash);
		killTweenManagers(tweenManagerSpecialItem);
		killTweenManagers(tweenManagerDeal);
		killTweenManagers(tweenManagerSpecialPowerOver);
		killTweenManagers(tweenManagerStore);
		killTweenManagers(tweenManagerIconLock);
		killTweenManagers(tweenManagerComplementGemScreen);
	}

	private void killTweenManagers(TweenManager tweenManager) {
		// The null check makes this a no-op for a manager that was never set.
		if(tweenManager != null) {
			tweenManager.killAll();
		}
	}
}
