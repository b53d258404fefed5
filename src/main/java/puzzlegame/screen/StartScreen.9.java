package puzzlegame.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;
import java.util.ArrayList;
import java.util.Collections;

import puzzle.brain.games.ActionResolver;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener {

	private OrthographicCamera camera;
	
	private Sprite lifeBarSprite;
	private int[] lifeBarSpriteXY; 
	
	private TweenManager tweenManagerForLevelBalloon;
	private TweenManager tweenManagerForCurrentLevelBalloon;
	private TweenManager tweenManagerLevelPopUpBoard;	
	
	private boolean levelHomeSelected;			// true when "level selection" menu is selected 
	private static boolean settingSelected;			// true when "settings" menu is selected 
	private static boolean ratingSelected;
	private boolean showLoading;
	
	private static boolean storeSelected;
	private static boolean gemStoreSelected;
	private static boolean saleStoreSelected;
	private static boolean comboStoreSelected;
	private static boolean tweenSetupForStoreScreenDone;
	private static boolean tweenSetupForStoreScreenGemItemDone;
	private static boolean tweenSetupForStoreScreenComboItemDone;
	private static boolean tweenSetupForStoreScreenSaleItemDone;
	
	private boolean currentLevelBalloonTweenSetupDone;
	private static boolean canShowCurrentLevelBalloonAnimation;
	private boolean currentLevelIconAnimationTweenSetupDone;
	
	private static boolean canShowLevelBoardButton;			// for levelboard Replay and exit buttons to be displayed	
	
	private int parentLevelIdx;								// selected parent level index
	private int childLevelIdx;								// selected child level index 
	
	private Sprite[] levelHomeSprite;				// array of sprites for level Home
	private Sprite[] levelBalloonSprite;			// array of sprites for level balloon
	private int[][] levelHomeXY; 	  				// array of x and y coordinates of the sprites 
	private int[][] levelBalloonCoordinates; 	    // array of x and y coordinates of the sprites	
	private Sprite storeSprite;
	private int[] storeXY;
	private float iconY;
	private float gapY;
	
	private Sprite settingSprite;
	private int[] settingXY;
	private float flingDistance;
	private float musicToggleButtonX;
	private float musicToggleButtonY;
	private float soundToggleButtonX;
	private float soundToggleButtonY;
	private float notificationToggleButtonX;
	private float notificationToggleButtonY;
	private float privacyButtonX;
	private float privacyButtonY;	

	private boolean settingPopUpTextures;
	private Sprite popUpSprite;
	private Sprite notificationSetting;
	private Sprite closeSprite;
	private Sprite musicSetting;
	private Sprite soundSetting;
	private Sprite privacySprite;

	private Sprite musicToggleSprite;
	private Sprite soundToggleSprite;
	private Sprite notificationToggleSprite;

	private Sprite setting;
	private float[] settingHeadingXY;
	private Sprite okSprite;
	
	private float[] okXY ;
	private TweenManager tweenManagerRewardedVideo;  // tweenManager for rewarded (Adds) pop up
	
	private TweenManager tweenManagerForSettingIcon; // tweenManager for setting Icon
	private TweenManager tweenManagerCurrentLevelIcon; // tweenManager for current level Icon
	
	//for saving game state on exit and reopening it later
	public String KEY_GAME_START_STATUS;
	public String RESUME;
	public String FRESH;
	private String KEYSTATE;
	
	private ActionResolver actionResolver;
	private Preferences prefs;

	
	/** method that checks the touched co-ordinates with the level balloon sprite rectangles */

	private boolean isAnyChildLevelTouched(float x, float y) {

		// Assumes levelBalloonCoordinates and levelBalloonSprite have the same length and order;
		// the first hit sets childLevelIdx.
		for (int i = 0; i < levelBalloonCoordinates.length; i++) {

			if (checkBoundaries(x, y, levelBalloonCoordinates[i], levelBalloonSprite[i])) {
				childLevelIdx = i;
				return true;				
			}
		}
		return false;		
	}
	
	
   	private void handleTouchInStartScreen(float touchX, float touchY) {

		// The checks run in this order, so settings, store and life bar take priority over a level
		// home lying under the same point.
		if (checkBoundaries(touchX, touchY, settingXY, settingSprite)) {
			playClickSound();//music when touch
			flingDistance = 0;
			settingSelected = true; // shows pop up menu->settings
     		showSettingPopUp(); 
		}

		else if (checkBoundaries(touchX, touchY, storeXY, storeSprite)){
			playClickSound();//music when touch 
			showStoreScreen();
		}
		
		else if (checkBoundaries(touchX, touchY, lifeBarSpriteXY, lifeBarSprite)){
			playClickSound();//music when touch 
			showLifePopUp();
		}

		/**
		 * Checks if any of the home level buttons like " 1 - 2 - 3 " are
		 * selected in Start screen or not
		 */
		else if (isAnyParentLevelTouched(touchX, touchY)) {
			playClickSound();//music when touch
			// With no lives left, the life pop up is shown instead of opening the level, whether
			// or not the level is locked.
			if(game.lifeCount < 1){
				showLifePopUp();
			}
			else if(!prefs.getBoolean(game.PARENT_LEVEL_LOCK + Integer.toString(parentLevelIdx))){
				levelHomeSelected = true;  // levelSelection pop Up activated
				flingDistance = 0;
				// The current level icon animation is stopped and all icons reset to 0.9 scale
				// before the pop up, so none is left mid-tween at another size.
				killTweenManagers(tweenManagerCurrentLevelIcon);
				for(Sprite levelIcon : levelHomeSprite){
					levelIcon.setScale(0.9f);
				}
				// Clearing this flag lets the icon animation be set up again after the pop up
				// closes.
				currentLevelIconAnimationTweenSetupDone = false;
				showLevelSelectionPopUp(); // this will do the animation
			}
		}
	}
   	
   	
   	private void showStoreScreen(){
   		flingDistance = 0;
		// Item tween flags are cleared so each store section animates in again on this visit.
		tweenSetupForStoreScreenGemItemDone = false;
		tweenSetupForStoreScreenComboItemDone = false;
		tweenSetupForStoreScreenSaleItemDone = false;
		// Prices are fetched fresh from the action resolver on every store opening.
		game.gemItemPrice = actionResolver.getGemItemPrice();
		game.comboItemPrice = actionResolver.getComboItemPrice();
		game.saleItemPrice = actionResolver.getSaleItemPrice();
		actionResolver.sendToGoogleAnalytics("Start - " + game.storeClickAnalytics);
		actionResolver.sendToFireBaseAnalytics(game.startscreen, "Start - " + game.storeClickAnalytics);
		tweenSetupForStoreScreenDone = false;
		storeSelected = true; 
		// The store always opens on the gem section.
		gemStoreSelected  = true; 
   	}
	
	private boolean isAnyParentLevelTouched(float x, float y) {

		// Only touches below releaseSet times the screen height are tested against the level
		// homes; e.g. with releaseSet 0.8 and height 1920, anything at y of 1536 or above is
		// ignored.
		if (y < game.releaseSet * game.SCREEN_HEIGHT) {
			// The first matching home wins and its index is kept in parentLevelIdx, so overlapping
			// sprites resolve to the lower index.
			for (int i = 0; i < levelHomeXY.length; i++) {
				if (checkBoundaries(x, y, levelHomeXY[i], levelHomeSprite[i])) {
					parentLevelIdx = i;
					return true;
				}
			}
		}

		return false;

	}
	
	private boolean checkBoundaries(float x, float y, int[] arrayXY, Sprite sprite){
		
		// Inclusive bounds test against the sprite's scaled-independent width and height from the
		// stored int origin, so a touch exactly on an edge counts as inside.
		return (x >= arrayXY[0] && x <= arrayXY[0] + sprite.getWidth() 
				&& y >= arrayXY[1] && y <= arrayXY[1] + sprite.getHeight());
	}
	
	private boolean checkBoundaries(float x, float y, float x1, float y1, Sprite sprite){
		
		// Returns false for a null sprite, which lets callers test buttons whose textures may not
		// be loaded yet; the region size is used, so sprite scaling does not change the hit area.
		return (sprite != null && x >= x1 && x <= x1 + sprite.getRegionWidth() 
				&& y >= y1 && y <= y1 + sprite.getRegionHeight());
	}

	/**
	 * This method is used to get the stored state of the game
	 * 
	 * */
	public void getGameState() {
		
		if(prefs.getBoolean("saveGameState")){
			KEYSTATE = RESUME;
		} else {
			KEYSTATE = FRESH;
		}		
	}
	private void setGameStartStatus(String GameStartStatus) {
		
		prefs.putString(KEY_GAME_START_STATUS, GameStartStatus);			
		prefs.flush();
	}

	/** handles the back press by user */
	@Override
	public boolean keyDown(int keycode) {

		if (keycode == Keys.BACK) {
			System.out.println("Start Screen - back key pressed - ratingSelected : " + ratingSelected);
			// Back key closes the topmost open layer in this order: level pop up, settings,
			// rating, store; only with none open does the app exit.
			if (levelHomeSelected) {
				// While reward gems are pending, back dismisses the reward notification rather
				// than the level pop up.
				if(game.addRewardGemsNow) {
					playClickSound();
					setTimeLineTweenSequenceForRewardGemNotificationLeft();
				} else if(!showLoading){
					closeLevelPopUp();					
				}
			} else if (settingSelected) {
				closeSettingPopUp();	
			}  else if (ratingSelected) {
				actionResolver.rateLater();
				setTimeLineTweenSequenceForRatingUp();
				
			} else if (storeSelected) {				
				setTimeLineTweenSequenceForStoreUp();
				if (gemStoreSelected)
					setTimeLineTweenSequenceForStoreGemItemUp();
				else if (comboStoreSelected)
					setTimeLineTweenSequenceForStoreComboItemUp();
				else if (saleStoreSelected)
					setTimeLineTweenSequenceForStoreSaleItemUp();
				
			} else {
				// Status is saved as FRESH and flushed before exit, so the next launch does not
				// resume.
				setGameStartStatus(FRESH);
				if(prefs.getBoolean("notificationToggle")){
					actionResolver.setNotification(getSuitableNotificationMsg());
				}				
				Gdx.app.exit();
			}
		}
		// Always returns false, so the back key event is also passed on to other processors.
		return false;
	}
	
	private String[] getSuitableNotificationMsg(){
		ArrayList<String[]> arrayList = new ArrayList<String[]>();
		// The welcome message is always in the list, so it is never empty and get(0) is always
		// valid.
		String[] messageHeadingAndDescription = {"Welcome Back", "Welcome Back to play zone. We Missed you a lot !!!"};
		arrayList.add(messageHeadingAndDescription);
		if(prefs.getInteger(game.GEMS_COUNT) > 30){
			messageHeadingAndDescription =  new String[] {"More Gems", "We were looking for you for the past 10 days to hand over your treasure of 30 gems"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.MOVE_COUNT) > 5){
			messageHeadingAndDescription =  new String[] {"More Moves", "Good that you are back, You have additional 5 moves in the game"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.TIME_COUNT) > 10){
			messageHeadingAndDescription =  new String[] {"You saved time", "Got some extra time. Try some more levels."};
			arrayList.add(messageHeadingAndDescription);
		}	
		if(prefs.getInteger(game.HAMMER_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Hammer", "Bang the game !"};
			arrayList.add(messageHeadingAndDescription);
		}	
		if(prefs.getInteger(game.ARROW_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Arrows", "Arrows are back. Fire it"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.MAGIC_WAND_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Magic Wand", "Magic spell is back. Do Magic !"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.STOP_SPAWN_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Stop spawn", "Welcome Back. Stop spawn power can be used in addition"};
			arrayList.add(messageHeadingAndDescription);
		}
		if(prefs.getInteger(game.DESTROY_50_PERC_COUNT) > 1){
			messageHeadingAndDescription =  new String[] {"Destroy", "Back with Great power. 50% wipe off the board can be used."};
			arrayList.add(messageHeadingAndDescription);
		}
		
		// Shuffling picks one eligible message at random.
		Collections.shuffle(arrayList);
		
		return arrayList.get(0);
 
		
	}  

	private void closeLevelPopUp() {

		showLevelSelectionPopDown();  // level selection pop Up deactivated

	}
	
	/**
	 * Resets every level pop up flag and stops all its tween managers so the next opening starts
	 * from scratch.
	 */
	private void closeLevelPopUpResetFlags(){
		levelHomeSelected = false;
		canShowLevelBoardButton = false;								
		currentLevelBalloonTweenSetupDone = false;
		canShowCurrentLevelBalloonAnimation = false;
		
		killTweenManagers(tweenManagerForCurrentLevelBalloon); // kill balloon animation
		killTweenManagers(tweenManagerForLevelBalloon); // kill child level balloons
		killTweenManagers(tweenManagerLevelPopUpBoard); // kill level board/ popUp screen
		killTweenManagers(tweenManagerRewardedVideo);
		
		
	}



	private void closeSettingPopUp() {
				
		// Settings are saved before the close animation starts.
		saveSettingState();
		setTimeLineTweenSequenceForSettingDown();
		
	}

	private void showSettingPopUp() {
		
		// The icon is shrunk to 0.7 first so the bounce back to full size is visible.
		settingSprite.setScale(0.7f);
		
		// tween type 4: scale the settings icon back to full size
		Tween tween = Tween.to(settingSprite, 4, 0.5f);
		tween.target(1, 1);
		tween.ease(Bounce.OUT);
		tween.start(tweenManagerForSettingIcon);
		
		// getting all the preferred settings
		getSettingState();
		// configure all the setting option texture
		if (!settingPopUpTextures){	
			setupGameTextureForSettingPopUp();					
		} else{
			setSettingButtonToggleState();
		}
		// Coordinates are recomputed on every opening because they depend on the current camera
		// position.
		setupGameTextureForSettingPopUpCoordinates();
		
		setTimeLineTweenSequenceForSettingUp();
		

		
	}


	private void setupGameTextureForSettingPopUpCoordinates() {		

		iconY = camera.position.y - musicSetting.getHeight() / 2;
		// Vertical spacing between setting rows: music sits one gap above iconY, sound at iconY,
		// notification one gap below, privacy two gaps below.
		gapY = 140;
		
		settingHeadingXY[0]	= camera.position.x - setting.getWidth()/2;
		// Uses the pop up width, not height, for the heading offset.
		settingHeadingXY[1]	= camera.position.y + popUpSprite.getWidth()/2 - 150;
		
		okXY[0]	= camera.position.x - okSprite.getWidth()/2;
		okXY[1]	= camera.position.y - popUpSprite.getHeight()/2 + 200;	
		
		// Toggles sit right of centre at 0.12962963 of screen width; e.g. 140 pixels on a 1080
		// wide screen.
		musicToggleButtonX = camera.position.x + 0.12962963f * game.SCREEN_WIDTH;
		soundToggleButtonX = camera.position.x + 0.12962963f * game.SCREEN_WIDTH;
		notificationToggleButtonX = camera.position.x + 0.12962963f * game.SCREEN_WIDTH;
		privacyButtonX = camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth();  
		

		// Each toggle is centred vertically on its row label by the difference of their half
		// heights.
		musicToggleButtonY = iconY + gapY + musicSetting.getHeight()/2 - musicToggleSprite.getHeight()/2;
		soundToggleButtonY = iconY + soundSetting.getHeight()/2 - soundToggleSprite.getHeight()/2;
		notificationToggleButtonY = iconY - gapY + notificationSetting.getHeight()/2 - notificationToggleSprite.getHeight()/2;
		privacyButtonY = iconY - gapY - gapY + notificationSetting.getHeight()/2 - notificationToggleSprite.getHeight()/2;		
		
	}	
	
	/**
	 * Positions depend on values from setupGameTextureForSettingPopUpCoordinates, which must run
	 * first.
	 */
	private void setPositionForSettingButtonsAfterResize(){
		
		popUpSprite.setPosition(camera.position.x - popUpSprite.getWidth() / 2, camera.position.y - popUpSprite.getHeight() / 2);
		// The close sprite shares the pop up's bottom left corner.
		closeSprite.setPosition(camera.position.x - popUpSprite.getWidth() / 2, camera.position.y - popUpSprite.getHeight() / 2);			
		setting.setPosition(settingHeadingXY[0], settingHeadingXY[1]);
		notificationSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY - gapY);
		musicSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY + gapY);
		soundSetting.setPosition(camera.position.x + 0.07f * game.SCREEN_WIDTH - notificationSetting.getWidth(), iconY);

		soundToggleSprite.setPosition(soundToggleButtonX, soundToggleButtonY);
		musicToggleSprite.setPosition(musicToggleButtonX, musicToggleButtonY);
		notificationToggleSprite.setPosition(notificationToggleButtonX, notificationToggleButtonY);
		privacySprite.setPosition(privacyButtonX, privacyButtonY);
		
		
		okSprite.setPosition(okXY[0], okXY[1]);
	}



}
