package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Sine;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import puzzle.brain.games.ActionResolver;

public class StartScreen extends Screen implements InputProcessor, GestureDetector.GestureListener{
	private boolean musicToggle, soundToggle;
	private float flingDistance;
	private ActionResolver actionResolver;
	private Sprite[] lifeScreenMessageSprite = new Sprite[3];
	private int lifeCountWhenStartedLifePopUp;
	private Sprite popUpSprite;
	private Sprite closeSprite;
	private Sprite lifeBarSprite;
	private Sprite lifeScreenSprite;
	private Sprite lifeScreenCloseSprite;
	private Sprite lifeScreenHeadingSprite;
	private Sprite lifeScreenHeartSprite;
	private Sprite lifeScreenTimeBarSprite;
	private Sprite lifeScreenWatchaVideoSprite;
	private Sprite lifeScreenBuyLifeSprite;
	private TextureAtlas startScreenCommonPopUpboardAtlas;
	private TextureAtlas startscreensettingpopupatlas;
	private Sound clickSound;
	private Preferences prefs ;
	private TweenManager tweenManagerLifeScreen;
	private TweenManager tweenManagerForLifeBar;
	private Sprite musicToggleSprite;
	private Sprite soundToggleSprite;
	private Sprite notificationToggleSprite;



	/**
	 * Shrinks every life-screen sprite together over 0.41s with Back.IN, a short pull back before
	 * the shrink, then marks the life bar as no longer selected.
	 */
	private void setTimeLineTweenSequenceForLifeScreenGo(){
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		// tween type 4 scales x and y
		Tween popUpSpriteTween = Tween.to(lifeScreenSprite, 4, .41f);
		// The panel and close button keep full width and go to 68% height, while the other items
		// scale evenly to 95-96%.
		popUpSpriteTween.target(1, 0.68f);
		popUpSpriteTween.ease(Back.IN);
		timeline.push(popUpSpriteTween);

		Tween closeSpriteTween = Tween.to(lifeScreenCloseSprite, 4, .41f);
		closeSpriteTween.target(1, 0.68f);
		closeSpriteTween.ease(Back.IN);
		timeline.push(closeSpriteTween);

		Tween headingSpriteTween = Tween.to(lifeScreenHeadingSprite, 4, .41f);
		headingSpriteTween.target(.96f, .96f);
		headingSpriteTween.ease(Back.IN);
		timeline.push(headingSpriteTween);

		Tween heartSpriteTween = Tween.to(lifeScreenHeartSprite, 4, .41f);
		heartSpriteTween.target(.95f, .95f);
		heartSpriteTween.ease(Back.IN);
		timeline.push(heartSpriteTween);

		Tween timeBarSpriteTween = Tween.to(lifeScreenTimeBarSprite, 4, .41f);
		timeBarSpriteTween.target(.95f, .95f);
		timeBarSpriteTween.ease(Back.IN);
		timeline.push(timeBarSpriteTween);

		Tween watchaVideoSpriteTween = Tween.to(lifeScreenWatchaVideoSprite, 4, .41f);
		watchaVideoSpriteTween.target(.96f, .96f);
		watchaVideoSpriteTween.ease(Back.IN);
		timeline.push(watchaVideoSpriteTween);

		Tween lifeScreenBuyLifeSpriteTween = Tween.to(lifeScreenBuyLifeSprite, 4, .41f);
		lifeScreenBuyLifeSpriteTween.target(.96f, .96f);
		lifeScreenBuyLifeSpriteTween.ease(Back.IN);
		timeline.push(lifeScreenBuyLifeSpriteTween);


		Tween lifeScreenMessageSprite1Tween = Tween.to(lifeScreenMessageSprite[0], 4, .41f);
		lifeScreenMessageSprite1Tween.target(.96f, .96f);
		lifeScreenMessageSprite1Tween.ease(Back.IN);
		timeline.push(lifeScreenMessageSprite1Tween);

		Tween lifeScreenMessageSprite2Tween = Tween.to(lifeScreenMessageSprite[1], 4, .41f);
		lifeScreenMessageSprite2Tween.target(.96f, .96f);
		lifeScreenMessageSprite2Tween.ease(Back.IN);
		timeline.push(lifeScreenMessageSprite2Tween);

		Tween lifeScreenMessageSprite3Tween = Tween.to(lifeScreenMessageSprite[2], 4, .41f);
		lifeScreenMessageSprite3Tween.target(.96f, .96f);
		lifeScreenMessageSprite3Tween.ease(Back.IN);
		timeline.push(lifeScreenMessageSprite3Tween);

		// The callback fires only on COMPLETE, so lifeBarSelected stays true if the timeline is
		// killed before it finishes.
		timeline.setCallback(callbackLifeScreenGo);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.end();
		// This runs on the same manager as the endless shake tweens, so clearing that manager also
		// stops the closing animation and its callback.
		timeline.start(tweenManagerLifeScreen);
	}

	private static boolean lifeBarSelected;
	private static boolean notificationToggle;
	private void showLifePopUp(){
		flingDistance = 0;
		lifeBarSelected = true;
		actionResolver.sendToGoogleAnalytics("Start" +  " - " + game.lifeBarClickAnalytics);
		actionResolver.sendToFireBaseAnalytics(game.startscreen,"Start" +  " - " + game.lifeBarClickAnalytics);
		// Records the life count at the moment the popup opens, so it can later be compared with
		// the current count.
		lifeCountWhenStartedLifePopUp = game.lifeCount;
		// The bar jumps to 0.81 and bounces back to 1 over 0.5s. This tween uses its own manager,
		// so clearing the life-screen manager leaves it running.
		lifeBarSprite.setScale(0.81f);
		Tween lifeBarSpriteToBarTween = Tween.to(lifeBarSprite, 4, .5f);
		lifeBarSpriteToBarTween.target(1 , 1);
		lifeBarSpriteToBarTween.ease(Bounce.OUT);
		lifeBarSpriteToBarTween.start(tweenManagerForLifeBar);

		// Textures must exist before coordinates and positions are computed and before the tweens
		// target the sprites.
		setupGameTextureForLifeScreen();
		calcCoordinatesForLifeScreen();
		setPositionForLifeScreenButtons();
		shakeLifeScreenButtons();
		setTimeLineTweenSequenceForLifeScreenCome();
	}
	private void shakeLifeScreenButtons(){
		// The managers are cleared before new shake timelines are pushed, so reopening the popup
		// does not stack further endless pulses on the same manager.
		killTweenManagers(tweenManagerLifeScreen);
		// Buttons start at 0.98 and swing to 1.02, about 2% either side of normal size.
		lifeScreenWatchaVideoSprite.setScale(0.98f, 0.98f);
		lifeScreenBuyLifeSprite.setScale(0.98f, 0.98f);
		Timeline timeline = Timeline.createSequence();
		// The 0.5s delay here and the 1.0s delay below start the two buttons half a second apart,
		// so they pulse out of step.
		timeline.pushPause(0.5f);
		timeline.beginParallel();
		Tween shakeTweenWatchaVideoSprite = Tween.to(lifeScreenWatchaVideoSprite, 4, .7f);
		shakeTweenWatchaVideoSprite.target(1.02f, 1.02f);
		shakeTweenWatchaVideoSprite.ease(Sine.INOUT);
		// A count of 10000 yoyo repeats at 0.7s each keeps the pulse running for about two hours,
		// so it acts as a loop until the manager's tweens are cleared.
		shakeTweenWatchaVideoSprite.repeatYoyo(10000,0);
		timeline.push(shakeTweenWatchaVideoSprite);

		// A second scale tween on the same sprite runs in parallel with the Sine one, and both
		// write the same scale values every frame.
		shakeTweenWatchaVideoSprite = Tween.to(lifeScreenWatchaVideoSprite, 4, .7f);
		shakeTweenWatchaVideoSprite.target(1.02f, 1.02f);
		Elastic easeOutElastic = TweenEquations.easeOutElastic;
		// TweenEquations.easeOutElastic is a single shared static instance, so setting a and p
		// here changes it for every tween that uses this equation.
		easeOutElastic.a(0.5f);
		easeOutElastic.p(0.7f);
		shakeTweenWatchaVideoSprite.ease(easeOutElastic);
		shakeTweenWatchaVideoSprite.repeatYoyo(10000,0);
		timeline.push(shakeTweenWatchaVideoSprite);
		timeline.end();
		timeline.start(tweenManagerLifeScreen);

		Timeline timeline6 = Timeline.createSequence();
		timeline6.pushPause(1.0f);
		timeline6.beginParallel();
		Tween shakeTween6 = Tween.to(lifeScreenBuyLifeSprite, 4, .7f);
		shakeTween6.target(1.02f, 1.02f);
		shakeTween6.ease(Sine.INOUT);
		shakeTween6.repeatYoyo(10000,0);
		timeline6.push(shakeTween6);

		shakeTween6 = Tween.to(lifeScreenBuyLifeSprite, 4, .7f);
		shakeTween6.target(1.02f, 1.02f);
		// This sets the same shared elastic equation again, to the same values used for the video
		// button.
		TweenEquations.easeOutElastic.a(0.5f);
		TweenEquations.easeOutElastic.p(0.7f);
		shakeTween6.ease(TweenEquations.easeOutElastic);
		shakeTween6.repeatYoyo(10000,0);
		timeline6.push(shakeTween6);
		timeline6.end();
		timeline6.start(tweenManagerLifeScreen);
	}

	private void setSettingButtonToggleState(){
		if(musicToggle){
			// Each call creates new toggle sprites from the current flags, so the flags must be
			// loaded or changed first.
			musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));

		}else{
			musicToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));

		}
		if(soundToggle){
			soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));

		}else{
			soundToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
	
		}
		if(notificationToggle){
			notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleon")));
			
		}else{
			notificationToggleSprite = new Sprite(new TextureRegion(startscreensettingpopupatlas.findRegion("toggleoff")));
			
		}
	}	

	/**
	 * The callback is static and writes the static lifeBarSelected, so it is shared by every
	 * StartScreen instance.
	 */
	private static TweenCallback callbackLifeScreenGo = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			lifeBarSelected = false;
		}


	};
	private void setupGameTextureForCommonBoard(){
		// The atlas is loaded only once. Later calls reuse the same atlas and sprites.
		if(startScreenCommonPopUpboardAtlas == null){
			startScreenCommonPopUpboardAtlas = new TextureAtlas("data/startscreencommonpopupboard.pack");
			popUpSprite = new Sprite(startScreenCommonPopUpboardAtlas.findRegion("popupboard"));
			closeSprite = new Sprite(startScreenCommonPopUpboardAtlas.findRegion("close"));
		}
		
	}
	
	private void saveSettingState(){
		prefs.putBoolean("musicToggle", musicToggle);
		prefs.putBoolean("soundToggle", soundToggle);
		prefs.putBoolean("notificationToggle", notificationToggle);
		// Without flush the put values are not written to storage.
		prefs.flush();
	}
	
	public void getSettingState(){
		// Preferences.getBoolean without a default returns false for a missing key, so on first
		// run music, sound and notifications all read as off.
		musicToggle  = prefs.getBoolean("musicToggle");
		soundToggle  = prefs.getBoolean("soundToggle");
		notificationToggle  = prefs.getBoolean("notificationToggle");
	}
	
	private void playClickSound(){
		// Clicks stay silent while sound is toggled off.
		if(soundToggle){
			clickSound.play();
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer,
			Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}
	
	private int getSaleItemCount(){
		return 1;
	}


	@Override
	public void pinchStop() {

	}


}
