package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import puzzle.brain.games.ActionResolver;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor{
	private Preferences prefs;
	private String helpClickAnalytics = "Help Clicked";
	private String shareAppText = "Bored with 2s or 3s, Let have fun with Brain Games. https://share.example/app";
	private String leaderboardClickAnalytics = "Leaderboard  Clicked";
	private String googleAppIviteClickAnalytics = "FaceBook App Invite Clicked";
	private String faceBookShareClickAnalytics = "FaceBook Share Clicked";
	private String faceBookAppIviteClickAnalytics = "FaceBook App Invite Clicked";
	
	
	private static boolean additionPressed;
	private static boolean settingPressed;
	private static boolean helpPressed;
	private static boolean tempResumePressed;
	private static boolean tempExitPressed;
	private static boolean statisticsExit;
	private static boolean reusableButtonIsnextButton;
	private static boolean reusableButtonIsAddPowerButton;
	private static boolean reusableButtonIsAddMovesButton;
	private static boolean reusableButtonIsAddTimeButton;
	private static int socialIconIdx;

	private float[] rewardedVideoIconSpriteXY = new float[2];
	private TweenManager tweenManagerRewardedVideo = new TweenManager();
	
	private static boolean tweenRetryCompleted;
	private static boolean tweenReusableButtonCompleted;
	private static boolean[] tweenSocialIconCompleted = new boolean[6];
	private TweenManager tweenManagerButton = new TweenManager();
	private TweenManager tweenManagerSocialButtonOnce = new TweenManager();
	
	/**
	 * Static callback so it can be shared by every retry tween; on completion it also clears the
	 * statistics popup setup flag so that the popup is prepared again.
	 */
	private static TweenCallback callbackRetry = new TweenCallback(){
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(type == TweenCallback.COMPLETE){
				tweenRetryCompleted = true;
				tweenSetupForStatisticsPopUpUpDone = false;
			}
		}
	};
	
	private boolean retryPressed;
	private boolean nextPressed;
	
	private boolean boardOver;
	private boolean levelCleared;
	private boolean timeOver;
	private boolean movesOver;
	
	
	private int childLevel;
	
	private Sprite popUpSprite;
	private Sprite exitSprite;
	private Sprite retrySprite;
	private Sprite resumeSprite;
	private Sprite settingSprite;
	private Sprite helpSprite;
	private Sprite reusableButtonSprite;
	private Sprite closeSpritePopUp;
	private Sprite[] socialIconSprite;

	private float[] reusableButtonSpriteXY;
	private float[] retryXY;
	
	private int exitX;
	private int exitY;
	private int resumeX;
	private int resumeY;
	private int settingX;
	private int settingY;
	private int helpX;
	private int helpY;
	private float[][] socialButtonXY;
	
	private boolean doAdditionRequestOnceDone;
	private boolean dealScreenTriggeredFromStatisticsScreen;
	
	private boolean[] socialIconPressed;
	private DataModel dm;
	
	private int levelIdx;
	private ActionResolver actionResolver;
	private int specialIemChosedForBoardOverIdx;
	private int directSpecialItemSelectedIdx;
	private int[] directSpecialItemUsableCount;
	private static boolean processingSpecialPowerRequest;
	private boolean addPowerPressed;
	private boolean rewardGemNotificationShown;
	private boolean helpPopUpTextures;
	private boolean settingPopUpTextures;

	/**
	 * Only the first matching button is handled. Each handled button plays the click sound and
	 * slides the pause panel up; settings and help also slide their own popup down.
	 */
	private void handleTouchInPauseScreen(Vector3 touchPoint){
		if(checkBoundaries(touchPoint.x, touchPoint.y, exitX, exitY, exitSprite)){
			tempExitPressed = true;
			playClickSound();
			setTimeLineTweenSequenceForPauseFunctionUp();
		}else if(checkBoundaries(touchPoint.x, touchPoint.y, resumeX, resumeY, resumeSprite)){
			tempResumePressed = true;
			playClickSound();
			setTimeLineTweenSequenceForPauseFunctionUp();
		}else if(checkBoundaries(touchPoint.x, touchPoint.y, settingX, settingY, settingSprite)){
			settingPressed = true;
			playClickSound();
			// Setting state is read before the popup is built or refreshed, so the toggles show
			// current values. Textures load only the first time; afterwards only the toggle state
			// is refreshed.
			getSettingState();
			if(!settingPopUpTextures){
				setupGameTextureForSettingPopUp();
			}else{
				setSettingButtonToggleState();
			}
			setTimeLineTweenSequenceForPauseFunctionUp();
			setTimeLineTweenSequenceForSettingPopUpDown();
		}else if(checkBoundaries(touchPoint.x, touchPoint.y, helpX, helpY, helpSprite)){
			helpPressed = true;
			playClickSound();
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ helpClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ helpClickAnalytics);
			if(!helpPopUpTextures){
				setupGameTextureForHelpScreen();
			}
			setTimeLineTweenSequenceForPauseFunctionUp();
			setTimeLineTweenSequenceForHelpScreenDown();
		}	
	}

	/**
	 * Every statistics-screen touch first clears the retry, exit and social flags, so only the
	 * button hit by this touch stays marked as pressed.
	 */
	private void handleTouchInStatisticsScreen(float touchX, float touchY){
		retryPressed = false;
		statisticsExit = false;
		for(int i=0; i<socialIconPressed.length; i++){
			socialIconPressed[i] = false;
		}
		// Close button hit box is centred on the popup's top-right corner, spanning one
		// close-sprite width and height on each side of that corner, so a touch just outside the
		// popup edge still closes it.
		if(touchX >= game.SCREEN_WIDTH/2+popUpSprite.getRegionWidth()/2-closeSpritePopUp.getRegionWidth() && 
				touchX <= game.SCREEN_WIDTH/2+popUpSprite.getRegionWidth()/2+closeSpritePopUp.getRegionWidth() &&
				touchY >= game.SCREEN_HEIGHT/2+popUpSprite.getRegionHeight()/2-closeSpritePopUp.getRegionHeight() && 
				touchY <= game.SCREEN_HEIGHT/2+popUpSprite.getRegionHeight()/2+closeSpritePopUp.getRegionHeight()){
			statisticsExit = true;
			setTimeLineTweenSequenceForStatisticsPopUpUp();
		}else if(checkBoundaries(touchX, touchY, rewardedVideoIconSpriteXY[0], rewardedVideoIconSpriteXY[1], game.rewardedVideoIconSprite)){
			game.rewardedVideoIconSprite.setScale(0.7f);
			Tween tween = Tween.to(game.rewardedVideoIconSprite, 4, 0.5f);
			tween.target(1f, 1f);
			tween.ease(Bounce.OUT);
			tween.start(tweenManagerRewardedVideo);
			if(game.rewardedVideoAdLoaded){
				game.addRewardGemsNow = false;
				rewardGemNotificationShown = false;
				rewardGemNotificationShown = false;
				playClickSound();
				actionResolver.showRewardedVideo(game.startscreen);
			}
		}else if(boardOver && specialIemChosedForBoardOverIdx>-1){
			checkTouchInReusableButton(touchX,touchY);
			checkTouchInRetryButton(touchX, touchY);
		}else if((timeOver || movesOver) && dm.getSpecialItemFlag(levelIdx)[0] && directSpecialItemUsableCount[directSpecialItemSelectedIdx]>0){
			checkTouchInReusableButton(touchX,touchY);
			checkTouchInRetryButton(touchX, touchY);
		}else if(levelCleared){
			checkTouchInReusableButton(touchX,touchY);
			checkTouchInRetryButton(touchX, touchY);
			checkTouchInSocialButton(touchX, touchY);
		}else{
			// When the retry button sits exactly at horizontal centre, it is the only button laid
			// out, so only retry is hit-tested; otherwise the reusable button is shown beside it.
			// This relies on exact float equality with the centring formula used for layout.
			if(retryXY[0]==(game.SCREEN_WIDTH/2-retrySprite.getWidth()/2F)){
				checkTouchInRetryButton(touchX, touchY);
			}else{
				checkTouchInReusableButton(touchX,touchY);
				checkTouchInRetryButton(touchX, touchY);
			}
		}
	}

	/**
	 * Only the first icon whose bounds contain the touch is handled, so overlapping icons resolve
	 * to the lower index. Icons 0 and 1 both open the leaderboard, and indices 5 and above only
	 * animate.
	 */
	private void checkTouchInSocialButton(float touchX, float touchY){
		int touchedIdx = -1;
		for(int i=0; i<socialIconSprite.length; i++){	
			if(checkBoundaries(touchX, touchY, socialButtonXY[i][0], socialButtonXY[i][1], socialIconSprite[i])){
				touchedIdx = i;
				break;
			}
		}
		// no social icon was touched
		if(touchedIdx < 0){
			return;
		}
		socialIconIdx = touchedIdx;
		socialIconPressed[socialIconIdx] = true;
		// Cleared here and set again by the completion callback, letting the render side wait for
		// the bounce to finish before acting on the press.
		tweenSocialIconCompleted[socialIconIdx] = false;
		// Shrink to 0.81 and bounce back to full scale over 0.5 s as press feedback; tween type 4
		// is the scale channel the sprite accessor receives.
		socialIconSprite[socialIconIdx].setScale(0.81f);
		Tween tween = Tween.to(socialIconSprite[socialIconIdx], 4, 0.5f);
		tween.target(1f, 1f);
		tween.ease(Bounce.OUT);
		tween.setCallback(callbackSocialIcon);
		tween.setCallbackTriggers(TweenCallback.COMPLETE);
		tween.start(tweenManagerSocialButtonOnce);
		if(socialIconIdx == 0 || socialIconIdx == 1){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ leaderboardClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ leaderboardClickAnalytics);
			actionResolver.showLeaderBoardGPGS();
		}else if(socialIconIdx == 2){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ googleAppIviteClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ googleAppIviteClickAnalytics);
			actionResolver.googleAppInvite("Invite");
		}else if(socialIconIdx == 3){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookShareClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookShareClickAnalytics);
			String textInFacebook = "Cleared Level-" + Integer.toString(levelIdx+1);
			String captionInFacebook = "Color of the balls matters more. Lets break the goal and go higher !";
			actionResolver.facebookShare(textInFacebook, captionInFacebook);
		}else if(socialIconIdx == 4){
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookAppIviteClickAnalytics);
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx+1)+" "+ faceBookAppIviteClickAnalytics);
			actionResolver.shareViaMostPerfectMedium(shareAppText);
		}
	}

	private void checkTouchInRetryButton(float touchX, float touchY){
		if(checkBoundaries(touchX, touchY, retryXY[0], retryXY[1], retrySprite)){
			retryPressed = true;
			tweenRetryCompleted = false;
			retrySprite.setScale(0.81f);
			Tween tween = Tween.to(retrySprite, 4, 0.5f);
			tween.target(1f, 1f);
			tween.ease(Bounce.OUT);
			tween.setCallback(callbackRetry);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
			tween.start(tweenManagerButton);
		}
	}

	/**
	 * The same sprite acts as next, add power, add moves or add time, depending on which static
	 * flag is set; only one meaning is handled per touch, with next checked first.
	 */
	private void checkTouchInReusableButton(float touchX, float touchY){
		if(checkBoundaries(touchX, touchY, reusableButtonSpriteXY[0], reusableButtonSpriteXY[1], reusableButtonSprite)){
			tweenReusableButtonCompleted = false;
			reusableButtonSprite.setScale(0.81f);
			Tween tween = Tween.to(reusableButtonSprite, 4, 0.5f);
			tween.target(1f, 1f);
			tween.ease(Bounce.OUT);
			tween.setCallback(callbackReusableButton);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
			tween.start(tweenManagerButton);
			if(reusableButtonIsnextButton){
				nextPressed = true;
				// Advancing the child level happens on touch, before the bounce finishes.
				childLevel = childLevel+1;
			}else if(reusableButtonIsAddPowerButton || reusableButtonIsAddMovesButton || reusableButtonIsAddTimeButton){
				additionPressed = true;
				processingSpecialPowerRequest = true;
				statisticsExit = true;
				doAdditionRequestOnceDone =false;
				setTimeLineTweenSequenceForStatisticsPopUpUp();
				if(reusableButtonIsAddPowerButton){
					addPowerPressed = true;
					dealScreenTriggeredFromStatisticsScreen = true;
					// These events use levelIdx without +1, unlike the other level events in this
					// class.
					actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx)+" "+ "Add Power Clicked in Statistics Screen");
					actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx)+" "+ "Add Power Clicked in Statistics Screen");
				}
			}
		}
	}

	/**
	 * Attempts are stored per level under a key using the 1-based level number, so level index 0
	 * gives "...Level1". A missing key counts as 0, so the first attempt stores 1. flush persists
	 * the value immediately.
	 */
	private void saveAttemptCount(int level){
		String levelAttemptCountKey = game.ATTEMPT_COUNT+"Level"+Integer.toString(level+1);
		int levelAttemptCount = prefs.getInteger(levelAttemptCountKey, 0);
		levelAttemptCount++;
		prefs.putInteger(levelAttemptCountKey, levelAttemptCount);
		prefs.flush();
		// The reported count is read back from prefs after the flush. Note that this message uses
		// levelIdx, while the stored key uses the level argument.
		actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx+1) +", "+ "Attempt "+ Integer.toString(prefs.getInteger(levelAttemptCountKey, 0)));
		actionResolver.sendToFireBaseAnalytics(game.gameScreen,"Game Screen - Level "+Integer.toString(levelIdx+1) +", "+ "Attempt "+ Integer.toString(prefs.getInteger(levelAttemptCountKey, 0)));
	}
}
