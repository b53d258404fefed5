package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import orthocamera.OrthoCamera;

import puzzle.brain.games.ActionResolver;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;

	public class BallPoolGameScreen extends Screen implements InputProcessor {
	
		/*****SCREEN AND CAMERA SETTINGS******/
		private OrthoCamera camera;
		
		/**** tween callback ****/
		
		private static boolean instructionHelpButtonTweenCompleted = false;
		//tween callback for proceed button
		private static TweenCallback callbackProceedButton = new TweenCallback() {
			
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				// Only COMPLETE events set the flag. With the trigger set to COMPLETE, the
				// callback fires once the bounce ends.
				if(arg0==TweenCallback.COMPLETE)
				{
					proceedTweenCompleted = true;
				}
				
			}
		};
		
		private static TweenCallback callbackInstructionHelpButton = new TweenCallback() {
			
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				if(arg0==TweenCallback.COMPLETE)
				{
					instructionHelpButtonTweenCompleted = true;
				}
				
			}
		};
				
		
		/***** Analytics ****************************/
		/*Store screen analytics*/
			private String addGemClickAnalytics = "Add Gem Clicked";
			private String gemClickAnalytics = "Gem Clicked";
			private String comboClickAnalytics = "Combo Clicked";
			private String saleClickAnalytics = "Sale Clicked";
		/******************************************/
		
		/**** Special Item *****/
		private Sprite[] directSpecialItemSprite;
		public Sprite instructionBoardHelpSprite;
		private static boolean directSpecialItemSelected = false;
		private int directSpecialItemSelectedIdx;
		private float instructionBoardHelpSpriteXY[];
		private boolean tweenSetupForHelpRightDone;
		
		/**** Tweens ****/
		private TweenManager tweenManagerStore = new TweenManager();
		private TweenManager tweenManagerInstructionBoard = new TweenManager();
		private TweenManager tweenManagerDeal = new TweenManager();
		
		
		/********** Preferences ***********/
		private Preferences prefs;
		
		private Sprite saleStorebarSprite[];
		private Sprite saleStoreGemSprite[];
		private Sprite saleStoreBuySprite[];
		private Sprite saleStoreGemItemCountSprite[];
		private Sprite bigSaleSprite;
		
		public Sprite proceedSprite;
		private float proceedSpriteXY[];
		
		private String specialItemCounterKey[];

			
		/*CELL AND BALL MANAGER*/
		private CellManager cellManager;
		private BallManager ballManager;
		private String[] saleItemName;
		private String[] saleItemPrice;
		private ActionResolver actionResolver;
		private float[][] buyXY;
		private boolean addPowerPressed = false;
		/* ##### These fields are used for communication with google ##### */		
		private int levelIdx;
		
		
		/**
		 * The proceed button is tested first, so where the two buttons overlap the proceed action
		 * wins.
		 */
		private void handleTouchInInstructionScreen(Vector3 touchPoint) {
			if(checkBoundaries(touchPoint.x, touchPoint.y, proceedSpriteXY[0], proceedSpriteXY[1], proceedSprite))
			{
				clickProceed();
			}
			else if(checkBoundaries(touchPoint.x, touchPoint.y, instructionBoardHelpSpriteXY[0], instructionBoardHelpSpriteXY[1], instructionBoardHelpSprite))
			{
				instructionBoardHelpSprite.setScale(0.9f);
				playClickSound();
				
				// These completion flags are reset before the new tween starts. Code polling them
				// then waits for this press's bounce and not an earlier one.
				instructionHelpButtonTweenCompleted = false;
				tweenSetupForHelpRightDone = false;
				// tween type 4 scales x and y
				Tween xyScale = Tween.to(instructionBoardHelpSprite, 4, 410/1000f);
			    xyScale.target(1, 1);
			    xyScale.ease(Bounce.OUT);
			    xyScale.setCallback(callbackInstructionHelpButton);
			    xyScale.setCallbackTriggers(TweenCallback.COMPLETE);
			    
			    xyScale.start(tweenManagerInstructionBoard);
			}
		}
		
		/**
		 * With a null proceed sprite the click is ignored silently, with no sound and no tween.
		 */
		private void clickProceed()
		{
			if(proceedSprite!=null)
			{
				playClickSound();
				proceedSprite.setScale(0.9f);
				// The proceed bounce lasts 0.81 s. proceedTweenCompleted turns true only on
				// COMPLETE, so anything gated on it waits the full bounce.
				Tween xyScale = Tween.to(proceedSprite, 4, 810/1000f);
			    xyScale.target(1, 1);
			    xyScale.ease(Bounce.OUT);
			    xyScale.setCallback(callbackProceedButton);
			    xyScale.setCallbackTriggers(TweenCallback.COMPLETE);
			    
			    xyScale.start(tweenManagerInstructionBoard);
			}			
		}
		
		
		/******************* STORE SCREEN RELATED CODE **********************/
		
		
		private static boolean saleStoreSelected;
		private static boolean gemStoreSelected;
		private static boolean comboStoreSelected;
		private static boolean storeSelected;
		private boolean dealScreenTriggeredFromStatisticsScreen;

		private Sprite[] storeButtonSprite = new Sprite[3];

		private float[][] storeButtonSpriteXY; 
		
		private int gemItemCount;
		private Sprite[] gemStoreBuySprite;
		private int comboItemCount;
		private Sprite closeStoreBoardSprite;
		private float closeStoreBoardSpriteXY[];
		private Sprite[] comboStoreBuySprite;
		
		
		
		private static boolean tweenSetupForStoreScreenGemItemDone = false;
		private static boolean tweenSetupForStoreScreenComboItemDone = false;
		private static boolean tweenSetupForStoreScreenSaleItemDone = false; 
		private int saleItemCount;
		
		/**
		 * Touches are tested in this order: close button, the three tab buttons, then buy buttons
		 * for the active tab only. The first hit wins.
		 */
		private void handleTouchInStoreBoard(float touchX, float touchY) {
			if (checkBoundaries(touchX, touchY,
					closeStoreBoardSpriteXY[0],
					closeStoreBoardSpriteXY[1], closeStoreBoardSprite)) {
				/**
				 * 0th index gem is clicked, 1st combo store bar is clicked, 2nd
				 * is sale store bar is clicked
				 */
				setTimeLineTweenSequenceForStoreUp();

				// Only the active tab's items get the close animation, and at most one tab flag is
				// expected to be true.
				if (gemStoreSelected) {
					setTimeLineTweenSequenceForStoreGemItemUp();
				} else if (comboStoreSelected) {
					setTimeLineTweenSequenceForStoreComboItemUp();
				} else if (saleStoreSelected) {
					setTimeLineTweenSequenceForStoreSaleItemUp();
				}
			} else if (checkBoundaries(touchX, touchY, storeButtonSpriteXY[0][0],
					storeButtonSpriteXY[0][1], storeButtonSprite[0])) {
				playClickSound();
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " "+ gemClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1)+ " " +  gemClickAnalytics);
				
				// The three tab flags are set together so exactly one stays true. The checks below
				// and the close handler rely on that.
				gemStoreSelected = true;
				comboStoreSelected = false;
				saleStoreSelected = false;

				storeButtonSprite[0].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storegemsselected")));
				storeButtonSprite[1].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storecombounselected")));
				storeButtonSprite[2].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storesaleunselected")));
				storeButtonSprite[0].setScale(0.9f);

				Tween xyScale = Tween.to(storeButtonSprite[0],
						4, 810 / 1000f);
				xyScale.target(1, 1);
				xyScale.ease(Bounce.OUT);
				xyScale.start(tweenManagerStore);
				// Clearing this flag makes the item layout tween get rebuilt for the newly shown
				// tab.
				tweenSetupForStoreScreenGemItemDone = false;
			} else if (checkBoundaries(touchX, touchY, storeButtonSpriteXY[1][0],
					storeButtonSpriteXY[1][1], storeButtonSprite[1])) {
				playClickSound();
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + comboClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + comboClickAnalytics);
				
				gemStoreSelected = false;
				comboStoreSelected = true;
				saleStoreSelected = false;

				storeButtonSprite[0].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storegemsunselected")));
				storeButtonSprite[1].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storecomboselected")));
				storeButtonSprite[2].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storesaleunselected")));
				storeButtonSprite[1].setScale(0.9f);

				Tween xyScale = Tween.to(storeButtonSprite[1],
						4, 810 / 1000f);
				xyScale.target(1, 1);
				xyScale.ease(Bounce.OUT);
				xyScale.start(tweenManagerStore);
				tweenSetupForStoreScreenComboItemDone = false;
			} else if (checkBoundaries(touchX, touchY, storeButtonSpriteXY[2][0],
					storeButtonSpriteXY[2][1], storeButtonSprite[2])) {
				playClickSound();
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + saleClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + saleClickAnalytics);
				
				gemStoreSelected = false;
				comboStoreSelected = false;
				saleStoreSelected = true;

				storeButtonSprite[0].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storegemsunselected")));
				storeButtonSprite[1].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storecombounselected")));
				storeButtonSprite[2].setRegion( new TextureRegion(game.storescreenatlas.findRegion("storesaleselected")));
				storeButtonSprite[2].setScale(0.9f);

				Tween xyScale = Tween.to(storeButtonSprite[2],
						4, 810 / 1000f);
				xyScale.target(1, 1);
				xyScale.ease(Bounce.OUT);
				xyScale.start(tweenManagerStore);
				tweenSetupForStoreScreenSaleItemDone = false;
				// The sale arrays are reallocated on each sale-tab click and sized to the current
				// count. With a count of zero, only the big sale banner is shown and the arrays
				// keep their previous contents.
				saleItemCount = getSaleItemCount();
				if(saleItemCount > 0)
				{
					saleStorebarSprite = new Sprite[saleItemCount];
					saleStoreGemSprite = new Sprite[saleItemCount];
					saleStoreBuySprite = new Sprite[saleItemCount];
					saleStoreGemItemCountSprite = new Sprite[saleItemCount];
					saleItemName = getSaleItemName();
					saleItemPrice = getSaleItemPrice();
				}
				else
				{
					bigSaleSprite = new Sprite(game.storescreenatlas.findRegion("bigsale"));
					// The banner is centred on the camera, so the position follows wherever the
					// camera currently sits.
					bigSaleSprite.setPosition(camera.position.x - bigSaleSprite.getWidth()/2f , camera.position.y - bigSaleSprite.getHeight()/2f);
					bigSaleSprite.setScale(0.9f);
					Tween xyScale_des = Tween.to(bigSaleSprite, 4, 810 / 1000f);
					xyScale_des.target(1, 1);
					xyScale_des.ease(Bounce.OUT);
					xyScale_des.start(tweenManagerStore);
				}
			} else {
				if (gemStoreSelected) {
					// buyXY is shared by all three tabs, indexed by row. It must hold at least
					// max(gemItemCount, comboItemCount, saleItemCount) rows.
					for (int i = 0; i < gemItemCount; i++) {
						if (checkBoundaries(touchX, touchY, buyXY[i][0], buyXY[i][1],
								gemStoreBuySprite[i])) {
							playClickSound();
							// The SKU arrays are indexed by the same row as the buy sprite, so
							// their order must match the displayed order.
							actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_GEM[i] + " buy clicked");
							actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_GEM[i] + " buy clicked");
							
							gemStoreBuySprite[i].setScale(0.9f);
							Tween xyScale = Tween.to(gemStoreBuySprite[i],
									4, 810 / 1000f);
							xyScale.target(1, 1);
							xyScale.ease(Bounce.OUT);
							xyScale.start(tweenManagerStore);
							actionResolver.onBuyButtonClicked(game.SKU_GEM[i]);
							// Returning after the first hit means a single touch buys at most one
							// item.
							return;
						}
					}
				} else if (comboStoreSelected) {
					for (int i = 0; i < comboItemCount; i++) {
		
						if (checkBoundaries(touchX, touchY, buyXY[i][0], buyXY[i][1],
								comboStoreBuySprite[i])) {
							playClickSound();
							actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_COMBO[i] + " buy clicked");
							actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_COMBO[i] + " buy clicked");
							
							comboStoreBuySprite[i].setScale(0.9f);
							Tween xyScale = Tween.to(comboStoreBuySprite[i],
									4, 810 / 1000f);
							xyScale.target(1, 1);
							xyScale.ease(Bounce.OUT);
							xyScale.start(tweenManagerStore);
							actionResolver.onBuyButtonClicked(game.SKU_COMBO[i]);
							return;
						}
					}
				} else if (saleStoreSelected) {
					// This loop uses the saleItemCount recorded at the last sale-tab click. After
					// a zero count it does nothing.
					for (int i = 0; i < saleItemCount; i++) {
						if (checkBoundaries(touchX, touchY, buyXY[i][0], buyXY[i][1],
								saleStoreBuySprite[i])) {
							playClickSound();
							actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_SALE[i] + " buy clicked");
							actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + game.SKU_SALE[i] + " buy clicked");
							
							saleStoreBuySprite[i].setScale(0.9f);	
							Tween xyScale = Tween.to(saleStoreBuySprite[i],
									4, 810 / 1000f);
							xyScale.target(1, 1);
							xyScale.ease(Bounce.OUT);
							xyScale.start(tweenManagerStore);
							actionResolver.onBuyButtonClicked(game.SKU_SALE[i]);
							return;
						}
					}
				}
			}
		}
		/**
		 * This always returns one entry. It must agree in length with saleItemCount for the sale
		 * rows to line up.
		 */
		private String[] getSaleItemPrice() {
			return new String[]{"$ 0.99"};
		}
		private String[] getSaleItemName() {
			return new String[]{"30"};
		}
		private Sprite addGemsSprite;
		private float addGemsSpriteXY[];
		private float closeDealBoardSpriteXY[];

		private Sprite[] dealClaimSprite;
		private Sprite closeDealBoardSprite;
		private float dealClaimSpriteXY[][];
		private int[] dealItemCount;
		private int[] dealSpendGemsCount;
		private int[] directSpecialItemCount;
		
		
		private static boolean processingSpecialPowerRequest = false;
		private static boolean additionPressed = false;

		/******************* DEAL SCREEN RELATED CODE **********************/
		
		private void handleTouchInDealScreen(Vector3 touchPoint) {
			if(checkBoundaries(touchPoint.x, touchPoint.y, closeDealBoardSpriteXY[0], closeDealBoardSpriteXY[1], closeDealBoardSprite))
			{
				playClickSound();
				setTimeLineTweenSequenceForDealGo();
				
				// Closing a deal opened from the statistics screen for the destroy-50% item ends
				// the game at once. The over and cleared checks run only after the status flag is
				// set.
				if (dealScreenTriggeredFromStatisticsScreen && specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) {
					ballManager.setGameOverStatus(true);
					checkIfGameOver();
					checkIfLevelCleared();
				}

				if (dealScreenTriggeredFromStatisticsScreen) {
					// Setting additionPressed and clearing doAdditionRequestOnceDone allows one
					// follow-up addition request after the deal closes.
					additionPressed = true;
					doAdditionRequestOnceDone = false;
					// With none of the selected item left after closing the deal, the pending
					// power is treated as unused.
					if (directSpecialItemCount[directSpecialItemSelectedIdx] <= 0) {
						 handleUnUtilizedSpecialPower();
					}
				}
				/** advantage of this return is that few checks will be skipped
				 * It is assumed that the three deal sprite and close button don't overlap
				 */
				return;
			}
			else if(checkBoundaries(touchPoint.x, touchPoint.y, addGemsSpriteXY[0], addGemsSpriteXY[1], addGemsSprite))
			{
				playClickSound();
				
				// Unlike the store messages, the deal-screen messages use levelIdx without the +1.
				actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx) + " " + addGemClickAnalytics);
				actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx) + " " + addGemClickAnalytics);
				
				addGemsSprite.setScale(0.9f);
				Tween xyScale = Tween.to(addGemsSprite, 4, 810/1000f);
			    xyScale.target(1,1);
			    xyScale.ease(Bounce.OUT);
			    xyScale.start(tweenManagerDeal);
				// The store opens on the gems tab. The other tab flags are left as they were.
				storeSelected = true;
				gemStoreSelected = true;
				return;
			}
			else
			{		
				// This assumes exactly three deal offers. dealClaimSprite, dealClaimSpriteXY,
				// dealItemCount and dealSpendGemsCount each need at least three entries.
				for(int i=0;i<3;i++)
				{
					if(checkBoundaries(touchPoint.x, touchPoint.y, dealClaimSpriteXY[i][0], dealClaimSpriteXY[i][1], dealClaimSprite[i]))
					{
						playClickSound();

						actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " " + Integer.toString(dealItemCount[i]) + " deal clicked");
						actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " " + Integer.toString(dealItemCount[i]) + " deal clicked");
						
						dealClaimSprite[i].setScale(0.9f);
						Tween xyScale = Tween.to(dealClaimSprite[i], 4, 810/1000f);
					    xyScale.target(1,1);
					    xyScale.ease(Bounce.OUT);
					    xyScale.start(tweenManagerDeal);
						
						// Gems are checked before any write, so the balance never goes negative
						// here. The item count is written and flushed before gems are deducted, so
						// an interruption between the two flushes leaves the player with the items
						// and the gems both.
						if(prefs.getInteger(game.GEMS_COUNT) >= dealSpendGemsCount[i])
						{
							prefs.putInteger(specialItemCounterKey[directSpecialItemSelectedIdx], prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx])+dealItemCount[i]);
							prefs.flush();
							prefs.putInteger(game.GEMS_COUNT, prefs.getInteger(game.GEMS_COUNT)- dealSpendGemsCount[i]);
							prefs.flush();
							//update in-game count
							directSpecialItemCount[directSpecialItemSelectedIdx] = prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]);
							setTimeLineTweenSequenceForIconBaseFlash();
						}
						else
						{
							// With too few gems, nothing is bought, and the add-gems button
							// bounces to point the player to it.
							addGemsSprite.setScale(0.9f);
							Tween xyScale_des = Tween.to(addGemsSprite, 4, 810/1000f);
							xyScale_des.target(1,1);
							xyScale_des.ease(Bounce.OUT);
							xyScale_des.start(tweenManagerDeal);
						}
						return; 
					}
				}
			}
		}
		
		private void handleTouchInSpecialItemScreen(Vector3 touchPoint) 
		{
			/****SPECIAL POWER PART ***********/
			if (checkBoundaries(touchPoint.x, touchPoint.y,
					directSpecialItemSprite[directSpecialItemSelectedIdx].getX(),
					directSpecialItemSprite[directSpecialItemSelectedIdx].getY(),
					directSpecialItemSprite[directSpecialItemSelectedIdx])) 
			{
				// The selection is dropped before processing, so the same touch cannot trigger the
				// item twice.
				directSpecialItemSelected = false;
				
				previousItemIsSpecialItem = true;
				// A touch on the selected item inside the grid is applied as a normal game touch.
				// Outside the grid, the power is counted as unused and is not held for a later
				// touch.
				if(cellManager.touchInGridArea(touchPoint.x, touchPoint.y))
					processGameScreenTouch(touchPoint, true);
				else
				{
					handleUnUtilizedSpecialPower();
				}
			}
		}

		
		private boolean doAdditionRequestOnceDone = false;
		private boolean previousItemIsSpecialItem;
		/**** Special Power Request ******/
		private void handleUnUtilizedSpecialPower() {
			// The destroy-50% item is excluded here, because closing its deal screen already ends
			// the game directly.
			if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) {
				return;
			}
			
			// The game-over path runs only once per add-power press, because the flag is cleared
			// before the checks.
			if (addPowerPressed) {
				addPowerPressed = false;
				ballManager.setGameOverStatus(true);
				checkIfGameOver();
				checkIfLevelCleared();
			}
		
			// The request flag is cleared on every path except the destroy-50% early return.
			processingSpecialPowerRequest = false;
			actionResolver.sendToGoogleAnalytics("Game Screen - Level " + Integer.toString(levelIdx+1) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " gone unused");
			actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level " + Integer.toString(levelIdx+1) + " " + specialItemCounterKey[directSpecialItemSelectedIdx] + " gone unused");
		}
		
		
}
