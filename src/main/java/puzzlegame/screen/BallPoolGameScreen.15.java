package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import puzzle.brain.games.ActionResolver;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;

public class BallPoolGameScreen extends Screen implements InputProcessor
{
	// Ball Manager
	private BallManager ballManager;

	// Cell Manager
	private CellManager cellManager;

	// Variables
	// Tween Manager for handling button press
	private TweenManager tweenManagerButton = new TweenManager();
	private TweenManager tweenManagerDeal = new TweenManager();
	private TweenManager tweenManagerSpecialPowerOver = new TweenManager();

	private boolean musicToggle;
	private boolean soundToggle;
	private boolean notificationToggle;

	// Pause
	private static boolean pausePressed = false;
	private float pauseX, pauseY;

	private static boolean settingPressed = false;
	private static boolean helpPressed = false;
	private static boolean exitPressed = false;

	private static boolean tempHelpPressed = false;
	private static boolean tempExitPressed = false;
	private static boolean tempResumePressed = false;

	// Texture Atlas
	private TextureAtlas startscreensettingpopupatlas;

	// For Popup
	private Sprite popUpSprite;
	private Sprite closeSpritePopUp;

	private float musicToggleButtonX;
	private float musicToggleButtonY;
	private Sprite musicToggleSprite;

	private float soundToggleButtonX;
	private float soundToggleButtonY;
	private Sprite soundToggleSprite;

	private float notificationToggleButtonX;
	private float notificationToggleButtonY;
	private Sprite notificationToggleSprite;

	private float[] okXY;
	private Sprite okSprite;

	// Deal Screen Related
	private float[] gemXY;
	private float[][] iconBaseSpecialItemSpriteXY;
	private static boolean storeSelected = false;
	private String gemGameClickAnalytics = "Gem in Game Screen Clicked";
	private static boolean gemStoreSelected = false;
	private String[] specialItemCounterKey;
	private boolean specialItemTouchDown;

	private int totalSpecialItems;
	private boolean directSpecialItemAvailable;
	private static boolean directSpecialItemSelected;
	private int directSpecialItemSelectedIdx;
	private int[] directSpecialItemUsableCount;
	private int[] directSpecialItemCount;
	private float elapsedTime;
	private boolean timeAddedAfterFailure;
	private static boolean reusableButtonIsAddTimeButton;
	private boolean dealScreenTriggeredFromStatisticsScreen;
	private Sprite[] iconBaseSpecialItemSprite;

	private Sprite specialPowerOverIconLockSprite;
	private Sprite specialPowerOverSprite;
	private static boolean tweenSpecialPowerOverShow;

	private Sprite dealBoardSprite;
	private Sprite closeDealBoardSprite;
	private Sprite addGemsSprite;
	private Sprite dealBoardHeadingSprite;

	private static boolean tweenSetupForStoreScreenGemItemDone;
	private static boolean tweenSetupForStoreScreenComboItemDone;
	private static boolean tweenSetupForStoreScreenSaleItemDone;

	private ActionResolver actionResolver;
	private int levelIdx;

	/**
	 * These callbacks are static and write static flags, so every instance of this screen shares
	 * the tween completion state.
	 */
	private static TweenCallback callbackSpecialPowerUp = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			tweenSpecialPowerUpDone = true;
		}
	};

	private static TweenCallback callbackSpecialPowerDown = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			tweenSpecialPowerOverShow = false;
			directSpecialItemSelected = false;
		}
	};

	private static TweenCallback callbackDealCome = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			tweenDealShowing = true;
		}
	};

	private static TweenCallback callbackDealGo = new TweenCallback()
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			tweenDealShowing = false;
			directSpecialItemSelected = false;
			processingSpecialPowerRequest = false;
		}
	};

	private void handleTouchInSettingScreen(float touch2Dx, float touch2Dy)
	{
	 	// Check for X Button
		if(touch2Dx >= (((game.SCREEN_WIDTH / 2) + (popUpSprite
				.getRegionWidth() / 2)) - closeSpritePopUp.getRegionWidth())
				&& touch2Dx <= (((game.SCREEN_WIDTH / 2) + (popUpSprite
						.getRegionWidth() / 2)) + closeSpritePopUp.getRegionWidth())
				&& touch2Dy >= (((game.SCREEN_HEIGHT / 2) + (popUpSprite
						.getRegionHeight() / 2)) - closeSpritePopUp.getRegionHeight())
				&& touch2Dy <= (((game.SCREEN_HEIGHT / 2) + (popUpSprite
						.getRegionHeight() / 2)) + closeSpritePopUp.getRegionHeight()))
		{

			playClickSound();
			// Returns right away so the touch cannot also reach the toggles or the OK button
			// below.
			setTimeLineTweenSequenceForSettingPopUpUp();
			return;
		}
		else if(checkBoundaries(touch2Dx, touch2Dy, musicToggleButtonX,
				musicToggleButtonY, musicToggleSprite))
		{

			playClickSound();
			// The toggle flips before the sprite region is swapped, so the image always shows the
			// new state.
			musicToggle = !musicToggle;
			if(musicToggle)
			{
				musicToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleon")));
			}
			else
			{
				musicToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleoff")));
			}
			saveSettingState();
			// Elastic Animation Start
			musicToggleSprite.setScale(0.81f);
			Tween tween = Tween.to(musicToggleSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end

			saveSettingState();
		}
		else if(checkBoundaries(touch2Dx, touch2Dy, soundToggleButtonX,
				soundToggleButtonY, soundToggleSprite))
		{
			playClickSound();
			soundToggle = !soundToggle;
			// Both managers receive the new sound state so game sounds follow the toggle straight
			// away.
			ballManager.setSoundToggleStatus(soundToggle);
			cellManager.setSoundToggleStatus(soundToggle);
			if(soundToggle)
			{
				soundToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleon")));
			}
			else
			{
				soundToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleoff")));
			}
			saveSettingState();
			// Elastic Animation Start
			soundToggleSprite.setScale(0.81f);
			Tween tween = Tween.to(soundToggleSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end
			saveSettingState();
		}
		else if(checkBoundaries(touch2Dx, touch2Dy,
				notificationToggleButtonX, notificationToggleButtonY,
				notificationToggleSprite))
		{
			playClickSound();
			notificationToggle = !notificationToggle;
			if(notificationToggle)
			{

				notificationToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleon")));
			}
			else
			{
				notificationToggleSprite.setRegion(new TextureRegion(
						startscreensettingpopupatlas.findRegion("toggleoff")));
			}
			saveSettingState();
			// Elastic Animation Start
			notificationToggleSprite.setScale(0.81f);
			Tween tween = Tween.to(notificationToggleSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end
			saveSettingState();
		}
		// Check for Ok Button
		else if(checkBoundaries(touch2Dx, touch2Dy, okXY[0], okXY[1], okSprite))
		{
			playClickSound();
			// Elastic Animation Start
			okSprite.setScale(0.93f);
			Tween tween = Tween.to(okSprite, 4, 0.5f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerButton);
			// Animation end

			setTimeLineTweenSequenceForSettingPopUpUp();
			return;
		}
	}

	private void handleTouchInGameScreen(Vector3 touchPoint)
	{
		// CHECK if touched point is in within cell

		if(cellManager.touchInGridArea(touchPoint.x, touchPoint.y))
		{
			processGameScreenTouch(touchPoint, false);
			return;
		}
		// Check for the pause button
		else if(checkBoundaries(touchPoint.x, touchPoint.y, pauseX, pauseY,
				game.pauseSprite))
		{
			playClickSound();
			// Setup respective tween target texture.
			setupGameTextureForPauseFunction();

			setTimeLineTweenSequenceForPauseFunctionDown();

			// Every pause sub-state is reset before pausePressed is set, so a stale help, exit or
			// resume flag from an earlier pause cannot carry over.
			settingPressed = false;
			helpPressed = false;
			exitPressed = false;
			tempHelpPressed = false;
			tempExitPressed = false;
			tempResumePressed = false;
			pausePressed = true;
			return;
		}
		// Check for the gem button
		else if(checkBoundaries(touchPoint.x, touchPoint.y, gemXY[0], gemXY[1],
				game.gemSprite))
		{
			playClickSound();

			// Clearing these flags makes the store set up its item tweens again each time it opens
			// from the gem button.
			tweenSetupForStoreScreenGemItemDone = false;
			tweenSetupForStoreScreenComboItemDone = false;
			tweenSetupForStoreScreenSaleItemDone = false;

			actionResolver
					.sendToGoogleAnalytics("Game Screen - Level "
							+ Integer.toString(levelIdx + 1) + " "
							+ gemGameClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen,
					"Game Screen - Level " + Integer.toString(levelIdx + 1)
							+ " " + gemGameClickAnalytics);

			// Elastic Animation Start
			game.gemSprite.setScale(0.9f);
			Tween tween = Tween.to(game.gemSprite, 4, 0.81f);
			tween.target(1, 1);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerDeal);
			// Animation end
			storeSelected = true;
			gemStoreSelected = true;
			return;
		}
		// Check for any special item selected.
		else
		{
			// With no special items the loop is skipped and a touch outside the grid and buttons
			// does nothing.
			if(totalSpecialItems > 0)
			{
				// Cleared before the loop so a touch that misses every special-item icon leaves no
				// selection, and the method then falls through without calling
				// validateSpecialItemRequest.
				directSpecialItemSelected = false;
				dealScreenTriggeredFromStatisticsScreen = false;
				// Only the first icon whose bounds contain the touch is taken; the break stops the
				// scan, so overlapping icons resolve to the lower index.
				for(int i = 0; i < totalSpecialItems; i++)
				{
					if(checkBoundaries(touchPoint.x, touchPoint.y, iconBaseSpecialItemSpriteXY[i][0],
							iconBaseSpecialItemSpriteXY[i][1], iconBaseSpecialItemSprite[i]))
					{
						directSpecialItemSelectedIdx = i;
						directSpecialItemSelected = true;
						specialItemTouchDown = false;
						playClickSound();

						// The analytics label here uses levelIdx as is, while the gem-button event
						// uses levelIdx + 1, so level numbers in these two kinds of event differ
						// by one for the same level.
						if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.HAMMER_COUNT))
						{
							// Check for Hammer
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Hammer Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Hammer Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.ARROW_COUNT))
						{
							// Check for Arrow
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Arrow Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Arrow Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.MAGIC_WAND_COUNT))
						{
							// Check for Magic Wand
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Magic Wand Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Magic Wand Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.STOP_SPAWN_COUNT))
						{
							// Check for Stop Spawn
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Stop Spawn Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Stop Spawn Clicked");
						}
						else if(specialItemCounterKey[directSpecialItemSelectedIdx]
								.equals(game.DESTROY_50_PERC_COUNT))
						{
							// Check for Destroy 50 Percent
							actionResolver
									.sendToGoogleAnalytics("Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Destroy 50 % Clicked");
							actionResolver.sendToFireBaseAnalytics(
									game.gameScreen,
									"Game Screen - Level "
											+ Integer.toString(levelIdx)
											+ " Destroy 50 % Clicked");
						}

						break;
					}
				}

				if(directSpecialItemSelected)
				{
					validateSpecialItemRequest();
					return;
				}
			}
		}
	}

	private void validateSpecialItemRequest()
	{

		// Use the item if it is available, otherwise show the
		// "power over" bar or the deal bar.
		if(directSpecialItemCount[directSpecialItemSelectedIdx] > 0
				&& directSpecialItemUsableCount[directSpecialItemSelectedIdx] > 0)
		{
			directSpecialItemAvailable = true;
			// When the reusable button is the add-time button, using it marks time as added and
			// restarts the elapsed timer at zero.
			if(reusableButtonIsAddTimeButton)
			{
				timeAddedAfterFailure = true;
				elapsedTime = 0;
			}
			// Only hammer, arrow and magic wand start the special-power timeline here; other keys
			// are marked available without an animation from this method.
			if(specialItemCounterKey[directSpecialItemSelectedIdx]
					.equals(game.HAMMER_COUNT)
					|| specialItemCounterKey[directSpecialItemSelectedIdx]
							.equals(game.ARROW_COUNT)
					|| specialItemCounterKey[directSpecialItemSelectedIdx]
							.equals(game.MAGIC_WAND_COUNT))
			{
				setTimeLineTweenSequenceForSpecialPower();
			}
		}
		else
		{
			if(directSpecialItemUsableCount[directSpecialItemSelectedIdx] <= 0)
			{
				directSpecialItemAvailable = false;
				// The lock icon must be picked before the slide-up tween, because that tween
				// positions and animates specialPowerOverIconLockSprite. A key with no matching
				// branch keeps whatever sprite was set before.
				setDirectSpecialItem();
				setTimeLineTweenSequenceForSpecialPowerOverUp();
			}
			else if(directSpecialItemCount[directSpecialItemSelectedIdx] <= 0)
			{
				setupDealBar();
			}
		}
	}

	/**
	 * Order matters: textures are set first, then coordinates are computed from them, then the
	 * buttons are placed, and only then does the entrance tween start.
	 */
	private void setupDealBar()
	{
		directSpecialItemAvailable = false;
		setupGameTextureForDealBoard();
		calcCoordinatesForDealScreen();
		setPositionForDealButtons();
		setTimeLineTweenSequenceForDealCome();
	}

	private void setDirectSpecialItem()
	{
		if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.TIME_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasetimelock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.MOVE_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasemovelock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.HAMMER_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("Iconbasehammerlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.ARROW_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasedoubleheadarrowlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.MAGIC_WAND_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasemagicwandlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.STOP_SPAWN_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasestopspawnlock")));
		}
		else if(specialItemCounterKey[directSpecialItemSelectedIdx]
				.equals(game.DESTROY_50_PERC_COUNT))
		{
			specialPowerOverIconLockSprite = new Sprite(
					new TextureRegion(game.gameScreenAtlas
							.findRegion("iconbasedestroy50perclock")));
		}
	}

	/**
	 * Slides the "power over" bar up from just below the screen. Both sprites start one bar height
	 * lower than where they end: the bar goes from y = -h to 0, and the icon goes from -h - h/2 +
	 * i/2 to h/2 - i/2. This keeps the icon centred vertically on the bar while it moves. The flag
	 * is raised before the tween so the bar is treated as showing from the first frame.
	 */
	private void setTimeLineTweenSequenceForSpecialPowerOverUp()
	{
		tweenSpecialPowerOverShow = true;

		// The bar starts fully off-screen, with its top edge at y = 0.
		specialPowerOverSprite.setPosition(0, -specialPowerOverSprite.getHeight());

		specialPowerOverIconLockSprite.setPosition(20f,
				(-specialPowerOverSprite.getHeight())
						- (specialPowerOverSprite.getHeight() / 2)
						+ (specialPowerOverIconLockSprite.getHeight() / 2));

		Timeline tween = Timeline.createSequence();
		tween.beginParallel();

		Tween tweenspecialPowerOverSprite = Tween.to(specialPowerOverSprite, 3,
				0.5f);
		tweenspecialPowerOverSprite.target(0, 0);
		tweenspecialPowerOverSprite.ease(Back.IN);
		tween.push(tweenspecialPowerOverSprite);

		Tween tweenspecialPowerOverIconLockSprite = Tween.to(
				specialPowerOverIconLockSprite, 3, 0.5f);
		tweenspecialPowerOverIconLockSprite
				.target(20f,
						((specialPowerOverSprite.getHeight() / 2) - (specialPowerOverIconLockSprite
								.getHeight() / 2)));
		tweenspecialPowerOverIconLockSprite.ease(Back.IN);
		tween.push(tweenspecialPowerOverIconLockSprite);

		tween.end();
		// The callback sets tweenSpecialPowerUpDone only once both parallel tweens complete.
		tween.setCallback(callbackSpecialPowerUp);
		tween.setCallbackTriggers(TweenCallback.COMPLETE);
		tween.start(tweenManagerSpecialPowerOver);
	}

	/**
	 * Holds the bar on screen for 3.2 s, then slides both sprites back to where the slide-up
	 * started. On completion callbackSpecialPowerDown clears the show flag and the special-item
	 * selection.
	 */
	private void setTimeLineTweenSequenceForSpecialPowerOverDown()
	{
		tweenSpecialPowerOverShow = true;

		// Set up tween.
		Timeline tween = Timeline.createSequence();
		tween.pushPause(3.2f);
		tween.beginParallel();

		Tween tweenspecialPowerOverSprite = Tween.to(specialPowerOverSprite, 3,
				0.5f);
		tweenspecialPowerOverSprite.target(0, -specialPowerOverSprite
				.getHeight());
		tweenspecialPowerOverSprite.ease(Back.OUT);
		tween.push(tweenspecialPowerOverSprite);

		Tween tweenspecialPowerOverIconLockSprite = Tween.to(
				specialPowerOverIconLockSprite, 3, 0.5f);
		// -h/2 - h is the same starting y that the slide-up gave the icon, so the icon leaves
		// along the path it came in on.
		tweenspecialPowerOverIconLockSprite.target(20f,
				((-specialPowerOverSprite.getHeight() / 2) - specialPowerOverSprite.getHeight()));
		tweenspecialPowerOverIconLockSprite.ease(Back.OUT);
		tween.push(tweenspecialPowerOverIconLockSprite);

		tween.end();
		tween.setCallback(callbackSpecialPowerDown);
		tween.setCallbackTriggers(TweenCallback.COMPLETE);
		tween.start(tweenManagerSpecialPowerOver);
	}

	/**
	 * Tweens already running on the deal manager are killed first, so an exit animation still in
	 * flight cannot fight this one over the same sprites' scale. The gem-button bounce shares this
	 * manager and is stopped as well.
	 */
	private void setTimeLineTweenSequenceForDealCome()
	{
		killTweenManagers(tweenManagerDeal);

		// Starting scales sit slightly below the targets so Back.OUT overshoots into place. For
		// example, the board grows vertically from 0.69 to 0.7142, and its width stays at 1.
		dealBoardSprite.setScale(1f, 0.69f);
		dealBoardHeadingSprite.setScale(0.97f);
		addGemsSprite.setScale(0.9f);
		closeDealBoardSprite.setScale(0.9f);

		// Set up tween.
		Timeline tween = Timeline.createSequence();
		tween.beginParallel();

		Tween tweenBoardShow = Tween.to(dealBoardSprite, 4, 0.41f);
		tweenBoardShow.target(1, 0.7142f);
		tweenBoardShow.ease(Back.OUT);
		tween.push(tweenBoardShow);

		Tween tweenBoardHeadingShow = Tween.to(dealBoardHeadingSprite, 4, 0.41f);
		tweenBoardHeadingShow.target(1, 1);
		tweenBoardHeadingShow.ease(Back.OUT);
		tween.push(tweenBoardHeadingShow);

		Tween tweenAddGemsShow = Tween.to(addGemsSprite, 4, 0.41f);
		tweenAddGemsShow.target(1, 1);
		tweenAddGemsShow.ease(Back.OUT);
		tween.push(tweenAddGemsShow);

		Tween tweenCloseShow = Tween.to(closeDealBoardSprite, 4, 0.41f);
		tweenCloseShow.target(1, 1);
		tweenCloseShow.ease(Back.OUT);
		tween.push(tweenCloseShow);

		// callbackDealCome sets tweenDealShowing only after every part of the parallel block has
		// finished.
		tween.setCallback(callbackDealCome);
		tween.setCallbackTriggers(TweenCallback.COMPLETE);
		tween.end();
		tween.start(tweenManagerDeal);
	}

	/**
	 * Shrinks the deal board pieces a little with Back.IN. On completion callbackDealGo clears the
	 * showing flag, the direct-item selection and the pending special-power request, so a new item
	 * touch is handled from a clean state.
	 */
	private void setTimeLineTweenSequenceForDealGo()
	{
		killTweenManagers(tweenManagerDeal);
		// Set up tween.
		Timeline tween = Timeline.createSequence();
		tween.beginParallel();

		Tween tweenBoardShow = Tween.to(dealBoardSprite, 4, 0.41f);
		tweenBoardShow.target(1, 0.68f);
		tweenBoardShow.ease(Back.IN);
		tween.push(tweenBoardShow);

		Tween tweenBoardHeadingShow = Tween.to(dealBoardHeadingSprite, 4, 0.41f);
		tweenBoardHeadingShow.target(0.96f, 0.96f);
		tweenBoardHeadingShow.ease(Back.IN);
		tween.push(tweenBoardHeadingShow);

		Tween tweenAddGemsShow = Tween.to(addGemsSprite, 4, 0.41f);
		tweenAddGemsShow.target(0.95f, 0.95f);
		tweenAddGemsShow.ease(Back.IN);
		tween.push(tweenAddGemsShow);

		Tween tweenCloseShow = Tween.to(closeDealBoardSprite, 4, 0.41f);
		tweenCloseShow.target(0.96f, 0.96f);
		tweenCloseShow.ease(Back.IN);
		tween.push(tweenCloseShow);

		tween.setCallback(callbackDealGo);
		tween.setCallbackTriggers(TweenCallback.COMPLETE);

		tween.end();
		tween.start(tweenManagerDeal);
	}

}
