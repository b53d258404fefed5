package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quint;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import puzzlegame.ballpool.manager.CellManager;

public class BallPoolGameScreen extends Screen implements
		InputProcessor {

	private CellManager cellManager;

	private Sprite popUpSprite;
	private Sprite closeSpritePopUp;
	private int totalGoals;
	private Sprite levelClearedScoreSprite;
	private Sprite reusableButtonSprite;
	private Sprite retrySprite;
	private Sprite levelClearedSprite;
	private Sprite levelNumberSpriteStatistics;
	public Sprite instructionBoardHelpSprite;
	private float[] retryXY;
	private float[] reusableButtonSpriteXY;

	public Sprite[] instructionBoardSymbolSprite;
	
	private float[][] instructionBoardGoalSpriteXY;
	private float[][] instructionBoardSymbolSpriteXY;

	
	private float[] closeXY;
	private float[] proceedSpriteXY;
	private float[][] starsInStatisticsXY;
	private int proceedYMargin;
	private float[][] socialButtonXY;
	private Sprite[] starDefaultSpriteLevelCleared;
	private Sprite[] socialIconSprite;
	
	private float[] rewardedVideoIconSpriteXY = new float[ 2];
	private float[] rewardedVideoInstructionSpriteXY = new float[ 2];
	private float[] rewardedVideoGemsSpriteXY = new float[ 2];
	private TweenManager tweenManagerPopUpBoard = new TweenManager();
	private TweenManager tweenManagerInstructionBoard = new TweenManager();
	private Sprite[] goalStatusStatisticsSprite;
	private Sprite[] goalStatisticsSprite;
	public Sprite instructionBoardHeadingSprite;
	public Sprite instructionBoardSprite;
	private boolean levelCleared;
	private float[] instructionBoardHelpSpriteXY;
	public Sprite[] instructionBoardGoalSprite;
	public Sprite proceedSprite;
	private boolean nextPressed, addPowerPressed;
	private static boolean additionPressed;
	private static boolean tweenStatisticsDownDone, statisticsExit;
	private static boolean readyToShowAutomaticHelp;

	
	private float[][] goalStatisticsCoordinates;
	private float[][] goalStatusStatisticsCoordinates;


	/**
	 * Slides the instruction board in from off-screen left. Every part starts one board width left
	 * of its rest spot and tweens there over 0.41 s. The board itself rests at x = 0.
	 */
	private void setTimeLineTweenSequenceForInstructionBoardDown() {

		// Cleared here and set again only by callbackInstructionDown. Automatic help therefore
		// waits until the slide has finished and the 0.75 s pause has passed.
		readyToShowAutomaticHelp = false;

		// The off-screen start x equals minus the board width, so the board's right edge sits
		// exactly at the screen's left edge.
		instructionBoardSprite.setPosition(
				-instructionBoardSprite.getWidth(),
				cellManager.getBottomBorderRowCoordinates());

		// The heading's start x is its centred rest x minus one board width. For example, a 600
		// wide board with a 200 wide heading starts at -600 + 300 - 100 = -400 and rests at 200.
		instructionBoardHeadingSprite
				.setPosition(
						-instructionBoardSprite.getWidth()
								+ instructionBoardSprite.getWidth() / 2
								- instructionBoardHeadingSprite
										.getWidth() / 2,
						cellManager.getTopBorderRowCoordinates()
								- 70);

		proceedSprite.setPosition(proceedSpriteXY[0]
				- instructionBoardSprite.getWidth(),
				cellManager.getBottomBorderRowCoordinates()
						+ proceedYMargin);

		instructionBoardHelpSprite.setPosition(
				instructionBoardHelpSpriteXY[0]
						- instructionBoardSprite.getWidth(),
				cellManager.getBottomBorderRowCoordinates()
						+ proceedYMargin);

		// Board, heading, proceed and help move in parallel. The pause is appended after the
		// parallel block, so the callback fires 0.41 + 0.75 s after start.
		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		// tween type 3 animates the x/y position
		Tween instructionBoardTween = Tween.to(
				instructionBoardSprite,
				3, 0.41f);
		instructionBoardTween.target(0,
				cellManager.getBottomBorderRowCoordinates());
		instructionBoardTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardTween);

		Tween instructionBoardHeadingTween = Tween
				.to(instructionBoardHeadingSprite,
						3, 0.41f);
		instructionBoardHeadingTween.target(
				instructionBoardSprite.getWidth() / 2
						- instructionBoardHeadingSprite.getWidth()
						/ 2,
				cellManager.getTopBorderRowCoordinates() - 70

		);
		instructionBoardHeadingTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardHeadingTween);

		Tween instructionBoardProceedTween = Tween.to(
				proceedSprite, 3,
				0.41f);
		instructionBoardProceedTween.target(
				proceedSpriteXY[0], proceedSpriteXY[1]);
		instructionBoardProceedTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardProceedTween);

		Tween helpTween = Tween.to(instructionBoardHelpSprite,
				3, 0.41f);
		helpTween.target(instructionBoardHelpSpriteXY[0],
				instructionBoardHelpSpriteXY[1]);
		helpTween.ease(Quint.INOUT);
		timeLine.push(helpTween);

		timeLine.end();

		timeLine.pushPause(0.75f);

		// The callback sits only on this timeline. The goal and symbol timelines below are
		// separate, so completion does not wait for them. They use the same 0.41 s length, so they
		// finish together visually.
		timeLine.setCallback(callbackInstructionDown);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerInstructionBoard);

		// totalGoals must not exceed the length of the goal and symbol sprite arrays or of their
		// coordinate arrays. Zero goals simply skips this loop.
		for (int index = 0; index < totalGoals; index++) {
			instructionBoardGoalSprite[index]
					.setPosition(-instructionBoardSprite
							.getWidth()
							+ instructionBoardGoalSpriteXY[index][0],
							instructionBoardGoalSpriteXY[index][1]);

			instructionBoardSymbolSprite[index]
					.setPosition(
							instructionBoardSymbolSpriteXY[index][0]
									- instructionBoardSprite
											.getWidth(),
							instructionBoardSymbolSpriteXY[index][1]);

			// Each goal gets its own timeline on the same manager, so all goal pairs animate
			// alongside the board.
			timeLine = Timeline.createSequence();
			timeLine.beginParallel();

			Tween goalTween = Tween.to(
					instructionBoardGoalSprite[index],
					3, 0.41f);
			goalTween.target(
					instructionBoardGoalSpriteXY[index][0],
					instructionBoardGoalSpriteXY[index][1]);

			goalTween.ease(Quint.INOUT);
			timeLine.push(goalTween);

			Tween symbolTween = Tween.to(
					instructionBoardSymbolSprite[index],
					3, 0.41f);
			symbolTween
					.target(instructionBoardSymbolSpriteXY[index][0],
							instructionBoardSymbolSpriteXY[index][1]);

			symbolTween.ease(Quint.INOUT);
			timeLine.push(symbolTween);

			timeLine.end();
			timeLine.start(tweenManagerInstructionBoard);

		}

	}

	/**
	 * Reverse of the slide-in: every part tweens back to one board width left of its rest
	 * position. Nothing is reset before starting, so each tween begins from wherever its sprite
	 * currently is.
	 */
	private void setTimeLineTweenSequenceForInstructionBoardUp() {

		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		Tween instructionBoardTween = Tween.to(
				instructionBoardSprite,
				3, 0.41f);
		instructionBoardTween
				.target(-instructionBoardSprite.getWidth(),
						cellManager.getBottomBorderRowCoordinates());
		instructionBoardTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardTween);

		Tween instructionBoardHeadingTween = Tween
				.to(instructionBoardHeadingSprite,
						3, 0.41f);
		instructionBoardHeadingTween
				.target(-instructionBoardSprite.getWidth()
						+ instructionBoardSprite.getWidth() / 2
						- instructionBoardHeadingSprite
								.getWidth() / 2,
						cellManager.getTopBorderRowCoordinates()
								- 70,
						cellManager.getBottomBorderRowCoordinates()

				);
		instructionBoardHeadingTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardHeadingTween);

		Tween instructionBoardProceedTween = Tween.to(
				proceedSprite, 3,
				0.41f);
		instructionBoardProceedTween.target(proceedSpriteXY[0]
				- instructionBoardSprite.getWidth(),
				proceedSpriteXY[1]);
		instructionBoardProceedTween.ease(Quint.INOUT);
		timeLine.push(instructionBoardProceedTween);

		Tween helpTween = Tween.to(instructionBoardHelpSprite,
				3, 0.41f);
		helpTween.target(instructionBoardHelpSpriteXY[0]
				- instructionBoardSprite.getWidth(),
				instructionBoardHelpSpriteXY[1]);
		helpTween.ease(Quint.INOUT);
		timeLine.push(helpTween);

		timeLine.end();

		// The flags change only once the board timeline completes, so input handling that reads
		// them sees the board as moving until then.
		timeLine.setCallback(callbackInstructionUp);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerInstructionBoard);

		for (int index = 0; index < totalGoals; index++) {

			timeLine = Timeline.createSequence();
			timeLine.beginParallel();

			Tween goalTween = Tween.to(
					instructionBoardGoalSprite[index],
					3, 0.41f);
			goalTween.target(
					instructionBoardGoalSpriteXY[index][0]
							- instructionBoardSprite
									.getWidth(),
							instructionBoardGoalSpriteXY[index][1]);

			goalTween.ease(Quint.INOUT);
			timeLine.push(goalTween);

			Tween symbolTween = Tween.to(
					instructionBoardSymbolSprite[index],
					3, 0.41f);
			symbolTween
					.target(
							instructionBoardSymbolSpriteXY[index][0]
									- instructionBoardSprite
											.getWidth(),
							instructionBoardSymbolSpriteXY[index][1]);

			symbolTween.ease(Quint.INOUT);
			timeLine.push(symbolTween);

			timeLine.end();
			timeLine.start(tweenManagerInstructionBoard);
		}

	}

	/**
	 * The callbacks are static and can only write static fields. That is why the flags they touch
	 * are declared static and are shared by every instance of this screen.
	 */
	private static TweenCallback callbackInstructionDown = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			readyToShowAutomaticHelp = true;
		}
	};

	private static TweenCallback callbackInstructionUp = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			instructionBoardShown = true;
			instructionBoardPressed = false;
		}
	};

	/**
	 * Drops the statistics pop-up in from above. Each part is first placed one SCREEN_HEIGHT above
	 * its rest spot, then tweened down with Back.OUT, which overshoots slightly before settling.
	 */
	private void setTimeLineTweenSequenceForStatisticsPopUpDown() {

		// Resets the per-pop-up state before the animation starts. tweenStatisticsDownDone turns
		// true only in callbackStatisticsPopUpDown.
		tweenStatisticsDownDone = false;
		statisticsExit = false;
		nextPressed = false;
		addPowerPressed = false;
		additionPressed = false;

		game.rewardedVideoIconSprite.setPosition(
				rewardedVideoIconSpriteXY[0],
				rewardedVideoIconSpriteXY[1]);

		game.rewardedVideoInstructionSprite.setPosition(
				rewardedVideoInstructionSpriteXY[0],
				rewardedVideoInstructionSpriteXY[1]);

		game.rewardedVideoGemsSprite.setPosition(
				rewardedVideoGemsSpriteXY[0],
				rewardedVideoGemsSpriteXY[1]);

		// The rest y is SCREEN_HEIGHT / 2 - height / 2, which centres the pop-up. It starts at
		// SCREEN_HEIGHT, just above the top edge.
		popUpSprite.setPosition(game.SCREEN_WIDTH / 2
		- popUpSprite.getWidth() / 2, game.SCREEN_HEIGHT);

		
		closeSpritePopUp.setPosition(game.SCREEN_WIDTH / 2
				+ popUpSprite.getRegionWidth() / 2
				- closeSpritePopUp.getRegionWidth(),
				game.SCREEN_HEIGHT
						+ popUpSprite.getRegionHeight()
						+ closeSpritePopUp.getRegionHeight());

		// The level label and its number are centred as one pair. For example, with SCREEN_WIDTH
		// 720, a label 200 wide and a number 40 wide, the label x is 360 - 120 = 240 and the
		// number x is 240 + 200 = 440.
		game.levelSpriteStatistics
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2,
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight()
								/ 2 - 230
								+ game.SCREEN_HEIGHT);

		levelNumberSpriteStatistics
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2
								+ game.levelSpriteStatistics
										.getWidth(),
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight()
								/ 2 - 230
								+ game.SCREEN_HEIGHT);

		// The stars are laid out left, middle and right. The middle star is centred and sits 70
		// higher (250 vs 180) than the outer two.
		starDefaultSpriteLevelCleared[0]
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- starDefaultSpriteLevelCleared[0]
										.getWidth() * 2,
						game.SCREEN_HEIGHT / 2 + 180 + game.SCREEN_HEIGHT);

		starDefaultSpriteLevelCleared[1]
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								- starDefaultSpriteLevelCleared[1]
										.getWidth() / 2,
						game.SCREEN_HEIGHT / 2 + 250 + game.SCREEN_HEIGHT);

		starDefaultSpriteLevelCleared[2]
				.setPosition(
						game.SCREEN_WIDTH
								/ 2
								+ starDefaultSpriteLevelCleared[2]
										.getWidth() * 1,
						game.SCREEN_HEIGHT / 2 + 180 + game.SCREEN_HEIGHT);

		// Goal rows are shown only when the level was not cleared. A cleared level shows the
		// cleared banner, the score and the social icons instead.
		if (!levelCleared) {

			// goalStatisticsSprite, goalStatusStatisticsSprite and both coordinate arrays must all
			// be at least as long as goalStatisticsSprite.
			for (int index = 0; index < goalStatisticsSprite.length; index++) {

				goalStatisticsSprite[index].setPosition(
						goalStatisticsCoordinates[index][0],
						goalStatisticsCoordinates[index][1]
								+ game.SCREEN_HEIGHT);

				goalStatusStatisticsSprite[index]
						.setPosition(
								goalStatusStatisticsCoordinates[index][0],
								goalStatusStatisticsCoordinates[index][1]
										+ game.SCREEN_HEIGHT);

			}

			


			// Positions are all set before any tween starts, so no goal row is drawn at a stale
			// position during the first frame.
			for (int index = 0; index < goalStatisticsSprite.length; index++) {

				Timeline timeLine = Timeline.createSequence();
				timeLine.beginParallel();

				Tween statisticsTween = Tween.to(
						goalStatisticsSprite[index],
						3, 0.41f);

				statisticsTween.target(
						goalStatisticsCoordinates[index][0],
						goalStatisticsCoordinates[index][1]);
				statisticsTween.ease(Back.OUT);
				timeLine.push(statisticsTween);

				Tween statisticsStatusTween = Tween.to(
						goalStatusStatisticsSprite[index],
						3, 0.41f);

				statisticsStatusTween.target(
						goalStatusStatisticsCoordinates[index][0],
						goalStatusStatisticsCoordinates[index][1]);
				statisticsStatusTween.ease(Back.OUT);
				timeLine.push(statisticsStatusTween);

				timeLine.end();
				timeLine.start(tweenManagerPopUpBoard);

			}

		} else {

			// The banner and score are stacked above the retry button, 390 and 250 above its top
			// edge respectively.
			levelClearedSprite
					.setPosition(
							game.SCREEN_WIDTH / 2
									- levelClearedSprite
											.getRegionWidth()
									/ 2,
							retryXY[1] + retrySprite.getHeight()
									+ 390 + game.SCREEN_HEIGHT);

			levelClearedScoreSprite.setPosition(game.SCREEN_WIDTH
					/ 2
					- levelClearedScoreSprite.getRegionWidth()
					/ 2 - 30, retryXY[1] + retrySprite.getHeight()
					+ 250 + game.SCREEN_HEIGHT);
			
			// The icons are placed off-screen before shakeSocialButtons and before their drop
			// tweens are built.
			for (int index = 0; index < socialIconSprite.length; index++) {

				socialIconSprite[index].setPosition(
						socialButtonXY[index][0],
						socialButtonXY[index][1]
								+ game.SCREEN_HEIGHT);

			}

			shakeSocialButtons();
			
			


			for (int index = 0; index < socialIconSprite.length; index++) {

				Timeline timeLine = Timeline.createSequence();
				timeLine.beginParallel();

				Tween socialIconTween = Tween.to(
						socialIconSprite[index],
						3, 0.41f);

				socialIconTween.target(socialButtonXY[index][0],
						socialButtonXY[index][1]);

				socialIconTween.ease(Back.OUT);
				timeLine.push(socialIconTween);

				timeLine.end();
				timeLine.start(tweenManagerPopUpBoard);

			}
			
			
			Timeline timeLine = Timeline.createSequence();
			timeLine.beginParallel();

			Tween levelClearedTween = Tween.to(levelClearedSprite,
					3, 0.41f);

			levelClearedTween.target(game.SCREEN_WIDTH / 2
					- levelClearedSprite.getRegionWidth() / 2,
					retryXY[1] + retrySprite.getHeight() + 390);
			levelClearedTween.ease(Back.OUT);
			timeLine.push(levelClearedTween);

			Tween levelScoreClearedTween = Tween
					.to(levelClearedScoreSprite,
							3, 0.41f);
			levelScoreClearedTween.target(game.SCREEN_WIDTH / 2
					- levelClearedScoreSprite.getRegionWidth() - 30,
					retryXY[1] + retrySprite.getHeight() + 250);

			levelScoreClearedTween.ease(Back.OUT);
			timeLine.push(levelScoreClearedTween);

			timeLine.end();
			timeLine.start(tweenManagerPopUpBoard);



		}

		// The main pop-up timeline. It runs on the same manager as the branch timelines above, and
		// all of them last 0.41 s.
		Timeline timeLine = Timeline.createSequence();
		timeLine.beginParallel();

		Tween popUpSpriteTween = Tween.to(popUpSprite,
				3, 0.41f);
		popUpSpriteTween.target(game.SCREEN_WIDTH / 2
		- popUpSprite.getWidth() / 2, game.SCREEN_HEIGHT / 2
				- popUpSprite.getHeight() / 2);
		popUpSpriteTween.ease(Back.OUT);
		timeLine.push(popUpSpriteTween);

		Tween closeSpriteTween = Tween.to(closeSpritePopUp,
				3, 0.41f);
		closeSpriteTween.target(closeXY[0], closeXY[1]);
		closeSpriteTween.ease(Back.OUT);

		timeLine.push(closeSpriteTween);

		Tween levelTween = Tween.to(game.levelSpriteStatistics,
				3, 0.41f);
		levelTween
				.target(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2,
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight() / 2 - 230);
		levelTween.ease(Back.OUT);
		timeLine.push(levelTween);

		Tween levelNumberTween = Tween.to(
				levelNumberSpriteStatistics,
				3, 0.41f);
		levelNumberTween
				.target(
						game.SCREEN_WIDTH
								/ 2
								- (game.levelSpriteStatistics
										.getWidth() + levelNumberSpriteStatistics
										.getWidth()) / 2
								+ game.levelSpriteStatistics
										.getWidth(),
						game.SCREEN_HEIGHT / 2
								+ popUpSprite.getHeight() / 2 - 230);
		levelNumberTween.ease(Back.OUT);
		timeLine.push(levelNumberTween);

		

		Tween reusableButtonTween = Tween.to(
				reusableButtonSprite,
				3, 0.41f);
		reusableButtonTween.target(reusableButtonSpriteXY[0],
				reusableButtonSpriteXY[1]);
		reusableButtonTween.ease(Back.OUT);
		timeLine.push(reusableButtonTween);

		Tween retryTween = Tween.to(retrySprite,
				3, 0.41f);
		retryTween.target(retryXY[0], retryXY[1]);
		retryTween.ease(Back.OUT);
		timeLine.push(retryTween);


		Tween starTween = Tween.to(
				starDefaultSpriteLevelCleared[0],
				3, 0.41f);
		starTween.target(starsInStatisticsXY[0][0],
				starsInStatisticsXY[0][1]);
		starTween.ease(Back.OUT);
		timeLine.push(starTween);

		starTween = Tween.to(starDefaultSpriteLevelCleared[1],
				3, 0.41f);
		starTween.target(starsInStatisticsXY[1][0],
				starsInStatisticsXY[1][1]);
		starTween.ease(Back.OUT);
		timeLine.push(starTween);

		starTween = Tween.to(starDefaultSpriteLevelCleared[2],
				3, 0.41f);
		starTween.target(starsInStatisticsXY[2][0],
				starsInStatisticsXY[2][1]);
		starTween.ease(Back.OUT);
		timeLine.push(starTween);

		timeLine.end();

		// Only this timeline carries the completion callback. tweenStatisticsDownDone therefore
		// tracks the pop-up body, not the goal, social or banner timelines.
		timeLine.setCallback(callbackStatisticsPopUpDown);
		timeLine.setCallbackTriggers(TweenCallback.COMPLETE);
		timeLine.start(tweenManagerPopUpBoard);

	}

	private static TweenCallback callbackStatisticsPopUpDown = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			tweenStatisticsDownDone = true;
		}
	};
	
}
