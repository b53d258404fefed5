package puzzlegame.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {
	private GlyphLayout layout = new GlyphLayout();
	private DataModel dm;

	private BallManager ballManager;
	private CellManager cellManager;
	private float gapY;
	
	private int childLevel, levelIdx;
	private boolean previousItemIsSpecialItem;
	private Preferences prefs;
	private BitmapFont fontNormal, fontInstruction;
	
	private Sprite movesTimesSprite, progressBarMovesTimesSprite;
	public Sprite instructionBoardSprite;
	public Sprite instructionBoardHeadingSprite;
	public Sprite proceedSprite;
	public Sprite instructionBoardHelpSprite;
	public Sprite instructionBallWallSprite, instructionBallToySprite;
	public Sprite[] instructionBoardSymbolSprite;
	public Sprite[] instructionBoardGoalSprite;
	private int totalGoals;
	private boolean instructionTexturesDisposeDone;
	
	private Sprite[] directSpecialItemSprite;
	
	private Texture singlePixelTexture;

	private boolean tweenSetupForInstructionDone;
	private boolean tweenSetupForHelpRightDone;
	private boolean tweenSetupForInstructionUpDone;
	private boolean tweenSetupDoneForGameBoard;
	
	private boolean helpPopUpTextures;
	private String instuctionMessage1;
	public String[][] instuctionMessageGoal;

	private static boolean directSpecialItemSelected;

	private static boolean instructionBoardShown, iconTweenPauseButtonCompleted;
	private static boolean instructionBoardPressed;
	private static boolean instructionHelpButtonTweenCompleted;
	private static boolean proceedTweenCompleted, helpPressed;

	private static boolean processingSpecialPowerRequest;
	private String[] specialItemCounterKey;
	private String[] specialPowerDragAndDrop;
	private int[] directSpecialItemCount;
	private int[] directSpecialItemUsableCount;
	private int directSpecialItemSelectedIdx;

	private int adjSeconds;
	private int timeVariator = 10;
	private float[] stopSpawnSpriteXY;
	private float[] stopSpawnNotesSpriteXY;
	private Sprite stopSpawnSprite, stopSpawnNotesSprite;

	private static boolean tweenStopSpawnNtoesSpriteDone;
	
	private ActionResolver actionResolver;
	private static boolean readyToShowAutomaticHelp;

	private TweenManager tweenManagerIcon = new TweenManager();;
	private TweenManager tweenManagerStopSpawn = new TweenManager();
	private TweenManager tweenManagerInstructionBoard = new TweenManager();
	private TweenManager tweenManagerSpecialItem = new TweenManager();
	
	private void processInitialTweens(SpriteBatch batch) {
		if (game.BACKGROUND_BALL_POOL_TEMP == null) {
			if (game.aspect2)
				game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp_aspect2.png"));
			else
				game.BACKGROUND_BALL_POOL_TEMP = new Texture(Gdx.files.internal("data/backgroundballpoolgametemp.png"));
			game.BACKGROUND_BALL_POOL_TEMP.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
		}
		batch.draw(game.BACKGROUND_BALL_POOL_TEMP, 0, 0, game.SCREEN_WIDTH,
				game.SCREEN_HEIGHT);

		tweenManagerIcon.update(Gdx.graphics.getDeltaTime());

		// 10000 acts as the no-limit marker for the move hurdle; the moves or times bar is drawn
		// only when a real limit applies.
		if (dm.getMOVE_HURDLE_LEVEL(levelIdx) != 10000) {
			movesTimesSprite.draw(batch);
			progressBarMovesTimesSprite.draw(batch);
		}
		// The game board appears only after the pause button tween finishes; its texture is loaded
		// on first use and kept on the game object for later screens.
		if (iconTweenPauseButtonCompleted) {
			if (game.gameBoardSprite == null) {
				if (game.aspect2)
					game.gameBoardSprite = new Sprite(new Texture(
							Gdx.files.internal("data/gameboard_aspect2.png")));
				else
					game.gameBoardSprite = new Sprite(new Texture(
							Gdx.files.internal("data/gameboard.png")));
				game.gameBoardSprite
						.getTexture()
						.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			// The first frame plays the board sound and starts its tween once; later frames only
			// draw.
			if (!tweenSetupDoneForGameBoard) {
				playGameBoardSound();
				setupTweenForGameBoard();
				game.gameBoardSprite.draw(batch);
			} else
				game.gameBoardSprite.draw(batch);
		}
	}

	private void renderingInstructionBoard(SpriteBatch batch) {
		// Instruction Board Presence
		if (!instructionBoardShown) {
			// Wait Until All Previous Ball Processing is done.
			if (ballManager.getBallTweenStatus()) {
				if (!tweenSetupForInstructionDone) {
					// Setup runs once per board; the board textures are created only if they are
					// not loaded already.
					tweenSetupForInstructionDone = true;
					instructionBoardPressed = true;
	
					if (instructionBoardSprite == null)
						setInstructionBoardTextures();
					setTimeLineTweenSequenceForInstructionBoardDown();
				}
				
				tweenManagerInstructionBoard.update(Gdx.graphics.getDeltaTime());
				
				instructionBoardSprite.draw(batch);
				instructionBoardHeadingSprite.draw(batch);
				proceedSprite.draw(batch);
				instructionBoardHelpSprite.draw(batch);

				// Task:
				layout.setText(fontNormal, instuctionMessage1);
				fontNormal.draw(
								batch,
								instuctionMessage1,
								instructionBoardSprite.getX() + 10,
								cellManager.getBottomBorderRowCoordinates()
								+ 1208 + layout.height / 2);
	
				String goalTask;
	
				// Goal Tasks:
				for (int i = 0; i < totalGoals; i++) {
					instructionBoardGoalSprite[i].draw(batch);
					instructionBoardSymbolSprite[i].draw(batch);
					// Goal rows hold up to three text lines; the number of non-empty lines picks
					// the vertical layout, with lines spaced 50 pixels apart and the third dropped
					// a further 55. A row matching no pattern shows only its sprites.
					if (!instuctionMessageGoal[i][0].isEmpty()
							&& !instuctionMessageGoal[i][1].isEmpty()
							&& !instuctionMessageGoal[i][2].isEmpty()) {
						goalTask = instuctionMessageGoal[i][0];
						layout.setText(fontInstruction, goalTask);
						fontInstruction
								.draw(batch,
										goalTask,
										instructionBoardGoalSprite[i].getX()
												+ instructionBoardGoalSprite[i]
														.getWidth() + 41,
										instructionBoardGoalSprite[i].getY()
												+ instructionBoardGoalSprite[i]
														.getWidth() / 2
												+ layout.height + 41);
	
						goalTask = instuctionMessageGoal[i][1];
						layout.setText(fontInstruction, goalTask);
						fontInstruction.draw(
								batch,
								goalTask,
								instructionBoardGoalSprite[i].getX()
										+ instructionBoardGoalSprite[i]
												.getWidth() + 41,
								instructionBoardGoalSprite[i].getY()
										+ instructionBoardGoalSprite[i]
												.getWidth() / 2 + layout.height
										+ 41 - 50);
	
						goalTask = instuctionMessageGoal[i][2];
						layout.setText(fontInstruction, goalTask);
						fontInstruction.draw(batch, goalTask,
								instructionBoardGoalSprite[i].getX()
										+ instructionBoardGoalSprite[i]
												.getWidth() + 41,
								instructionBoardGoalSprite[i].getY()
										+ instructionBoardGoalSprite[i]
												.getWidth() / 2 + layout.height
										+ 41 - 55 - 50);
	
					} else if (!instuctionMessageGoal[i][0].isEmpty()
							&& !instuctionMessageGoal[i][1].isEmpty()
							&& instuctionMessageGoal[i][2].isEmpty()) {
						// Two-line goals choose their extra icon from the first five characters of
						// the first line, so those lines must be at least five characters long or
						// substring throws.
						goalTask = instuctionMessageGoal[i][0].substring(0, 5);
						if (goalTask.equals("Break")) {
							instructionBallToySprite.setPosition(
									instructionBoardSymbolSprite[i].getX() - 90,
									instructionBoardSymbolSprite[i].getY());
							instructionBallToySprite.draw(batch);
						} else if (goalTask.equals("Burst")) {
							instructionBallWallSprite.setPosition(
									instructionBoardSymbolSprite[i].getX() - 90,
									instructionBoardSymbolSprite[i].getY());
							instructionBallWallSprite.draw(batch);
						}
						goalTask = instuctionMessageGoal[i][0];
						layout.setText(fontInstruction, goalTask);
						fontInstruction
								.draw(batch,
										goalTask,
										instructionBoardGoalSprite[i].getX()
												+ instructionBoardGoalSprite[i]
														.getWidth() + 41,
										instructionBoardGoalSprite[i].getY()
												+ instructionBoardGoalSprite[i]
														.getWidth() / 2
												+ layout.height + 16);
	
						goalTask = instuctionMessageGoal[i][1];
						layout.setText(fontInstruction, goalTask);
						fontInstruction.draw(batch, goalTask,
								instructionBoardGoalSprite[i].getX()
										+ instructionBoardGoalSprite[i]
												.getWidth() + 41,
								instructionBoardGoalSprite[i].getY()
										+ instructionBoardGoalSprite[i]
												.getWidth() / 2 + layout.height
										+ 16 - 50);
	
					} else if (!instuctionMessageGoal[i][0].isEmpty()
							&& instuctionMessageGoal[i][1].isEmpty()
							&& instuctionMessageGoal[i][2].isEmpty()) {
						goalTask = instuctionMessageGoal[i][0];
						layout.setText(fontInstruction, goalTask);
						fontInstruction
								.draw(batch,
										goalTask,
										instructionBoardGoalSprite[i].getX()
												+ instructionBoardGoalSprite[i]
														.getWidth() + 41,
										instructionBoardGoalSprite[i].getY()
												+ instructionBoardGoalSprite[i]
														.getWidth() / 2
												+ layout.height / 2);
					}
				}
				closeInstructionBoard();
				
				// The help screen opens by itself only on child levels 0 and 1, and only once,
				// because the flag is cleared before use.
				if (readyToShowAutomaticHelp && childLevel <= 1 ) {
					readyToShowAutomaticHelp = false;
					instructionHelpButtonTweenCompleted = true;
					tweenSetupForHelpRightDone = false;

					if (instructionHelpButtonTweenCompleted
							&& !tweenSetupForHelpRightDone) {
						tweenSetupForHelpRightDone = true;
						helpPressed = true;
						if (!helpPopUpTextures)
							setupGameTextureForHelpScreen();
						setTimeLineTweenSequenceForHelpScreenDown();
					}
				} else {
					if (instructionHelpButtonTweenCompleted
							&& !tweenSetupForHelpRightDone) {
						tweenSetupForHelpRightDone = true;
						helpPressed = true;
						if (!helpPopUpTextures)
							setupGameTextureForHelpScreen();
						setTimeLineTweenSequenceForHelpScreenDown();
					}
				}
			}
		} else {
			// Once the board has been shown, its textures are disposed exactly once, guarded by
			// the flag, so later frames never dispose them twice.
			if (!instructionTexturesDisposeDone) {
				instructionTexturesDisposeDone = true;
				disposeTextureInSprite(instructionBoardSprite);
				disposeTextureInSprite(instructionBoardHeadingSprite);
				disposeTextureInSprite(proceedSprite);
				disposeTextureInSprite(instructionBoardHelpSprite);

				for (int i = 0; i < instructionBoardGoalSprite.length; i++) {
					disposeTextureInSprite(instructionBoardGoalSprite[i]);
					disposeTextureInSprite(instructionBoardSymbolSprite[i]);
				}
			}
		}
	}

	private void closeInstructionBoard() {
		if (proceedTweenCompleted) {
			// The upward exit tween starts only after the proceed tween completes and is set up
			// once per board.
			if (!tweenSetupForInstructionUpDone) {
				tweenSetupForInstructionUpDone = true;
				setTimeLineTweenSequenceForInstructionBoardUp();
			}
		}
	}

	private void processSpecialItem(SpriteBatch batch) {
		// Dispatches on the preference key of the selected special item; a key matching none of
		// the branches does nothing and leaves the item selected.
		if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MOVE_COUNT) ||
				specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.TIME_COUNT)) {
			processSpecialItemWithMovesTimes();
		} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.HAMMER_COUNT) || 
				specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.ARROW_COUNT) || 
				specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.MAGIC_WAND_COUNT)) { 
			processSpecialItemHammerArrowWand(batch);
		} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.STOP_SPAWN_COUNT)) { 
			processSpecialItemStopSpawn();
		} else if (specialItemCounterKey[directSpecialItemSelectedIdx].equals(game.DESTROY_50_PERC_COUNT)) { 
			processSpecialItemDestroy50Perc(batch);
		}
	}

	private void processSpecialItemDestroy50Perc(SpriteBatch batch) {
		// The destroy item is applied at once through the touch handler with a null event, so it
		// needs no drag and drop step before its count is spent.
		processGameScreenTouch(null, true);
		directSpecialItemSelected = false;
		previousItemIsSpecialItem = true;
		// The stored count and both in-memory counters drop by exactly one per use; the stored
		// value is flushed at once so the spend persists even if the screen is left early.
		prefs.putInteger(game.DESTROY_50_PERC_COUNT, prefs.getInteger(game.DESTROY_50_PERC_COUNT) - 1);
		prefs.flush();
		directSpecialItemCount[directSpecialItemSelectedIdx]    -= 1;
		directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= 1;
	}

	private void processSpecialItemHammerArrowWand(SpriteBatch batch) {
		// A single pixel texture stretched over the whole screen covers the board while a hammer,
		// arrow or wand item is being dragged.
		batch.draw(singlePixelTexture, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		
		tweenManagerSpecialItem.update(Gdx.graphics.getDeltaTime());
		
		directSpecialItemSprite[directSpecialItemSelectedIdx].draw(batch);
		fontNormal.draw(batch,
				specialPowerDragAndDrop[directSpecialItemSelectedIdx],
				game.gemSprite.getX(),
				game.gemSprite.getY()
						+ game.gemSprite.getRegionHeight()
						+ gapY * 4);
	}
	
	private void processSpecialItemStopSpawn() {
		// Spawning is paused for 3 turns; the counter is set again on every use rather than added
		// to.
		ballManager.setStopSpawnCounter(3);
		// The stop-spawn sprites and their positions are built once and reused; later uses only
		// restart the tween from the cached coordinates.
		if (stopSpawnSprite == null) {
			stopSpawnSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnbig")));
			stopSpawnNotesSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("stopspawnnotes")));
			
			// The large sprite sits just left of the screen centre with a 30 pixel gap, while the
			// notes sprite is centred; both sit 30 pixels above the top border row.
			stopSpawnSpriteXY[0] = game.SCREEN_WIDTH / 2
					- stopSpawnSprite.getWidth() - 30;
			stopSpawnSpriteXY[1] = cellManager
					.getTopBorderRowCoordinates() + 30;

			stopSpawnNotesSpriteXY[0] = game.SCREEN_WIDTH / 2
					- stopSpawnNotesSprite.getWidth() / 2;
			stopSpawnNotesSpriteXY[1] = cellManager
					.getTopBorderRowCoordinates() + 30;
		}
		
		showTweenForStopSprite();
		
		prefs.putInteger(game.STOP_SPAWN_COUNT, prefs.getInteger(game.STOP_SPAWN_COUNT) - 1);
		prefs.flush();
		directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= 1;
		
		// The displayed count is reread from preferences after the decrement, so it matches the
		// stored value rather than the in-memory one.
		directSpecialItemCount[directSpecialItemSelectedIdx] = prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]);
		directSpecialItemSelected = false;
		processingSpecialPowerRequest = false;
	}
	
	private void showTweenForStopSprite() {
		// The notes sprite starts flattened to a tenth of its height and grows back with a
		// Back.OUT overshoot, holds for 2 seconds, then shrinks to nothing; the flag becomes true
		// only when the whole sequence completes.
		tweenStopSpawnNtoesSpriteDone = false;
		stopSpawnNotesSprite.setScale(1, 0.1f);
		stopSpawnNotesSprite.setPosition(stopSpawnNotesSpriteXY[0], stopSpawnNotesSpriteXY[1]);
		stopSpawnSprite.setPosition(stopSpawnSpriteXY[0], stopSpawnSpriteXY[1]);
		
		Timeline timeline = Timeline.createSequence();

		timeline.beginParallel();
		Tween tween = Tween.to(stopSpawnNotesSprite, 4,	0.25f);
		tween.target(1, 1);
		tween.ease(Back.OUT);
		timeline.push(tween);
		timeline.end();

		timeline.pushPause(2f);

		timeline.beginParallel();
		Tween tween3 = Tween.to(stopSpawnNotesSprite, 4,
				0.25f);
		tween3.target(0, 0);
		timeline.push(tween3);
		timeline.end();

		timeline.setCallback(callbackStopSpawnNotes);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.start(tweenManagerStopSpawn);
	}
	
	/**
	 * The callback is static and sets a static flag, so the flag is shared by every instance of
	 * this screen.
	 */
	private static TweenCallback callbackStopSpawnNotes = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> arg1) {
			switch (type) {
			case TweenCallback.COMPLETE:
				tweenStopSpawnNtoesSpriteDone = true;
				break;
			}
		}
	};

	private void processSpecialItemWithMovesTimes() {
		if (dm.getTimeHurdleSwitch(levelIdx)) {
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx) + "  Add Time Utilized");
			actionResolver.sendToFireBaseAnalytics(game.gameScreen, "Game Screen - Level "+Integer.toString(levelIdx) + "  Add Time Utilized");
			addTime();
		} else {
			actionResolver.sendToGoogleAnalytics("Game Screen - Level "+Integer.toString(levelIdx) + "  Add Move Utilized");
			actionResolver.sendToFireBaseAnalytics(game.gameScreen,	"Game Screen - Level "+Integer.toString(levelIdx) + "  Add Move Utilized");
			addMoves();
		}
		// The counter is refreshed from preferences because addTime and addMoves write the stored
		// count, not this array.
		directSpecialItemCount[directSpecialItemSelectedIdx]    = prefs.getInteger(specialItemCounterKey[directSpecialItemSelectedIdx]);
		directSpecialItemSelected = false;
		processingSpecialPowerRequest = false;
	}

	private void addTime() {
		int timeVariatorModified;
		// Grants at most timeVariator (10) seconds, but never more than the stored count or the
		// per-level usable count allows. Example: usable 12, stored 4 gives 4; stored 15, usable 6
		// gives 6; both at least 10 gives 10. When both are below 10, the usable count is taken
		// even if the stored count is smaller.
		if (directSpecialItemUsableCount[directSpecialItemSelectedIdx] >= timeVariator && directSpecialItemCount[directSpecialItemSelectedIdx] < timeVariator)
			timeVariatorModified = directSpecialItemCount[directSpecialItemSelectedIdx];
		else if (directSpecialItemCount[directSpecialItemSelectedIdx] >= timeVariator && directSpecialItemUsableCount[directSpecialItemSelectedIdx] < timeVariator)
			timeVariatorModified = directSpecialItemUsableCount[directSpecialItemSelectedIdx];
		else if (directSpecialItemCount[directSpecialItemSelectedIdx] < timeVariator && directSpecialItemUsableCount[directSpecialItemSelectedIdx] < timeVariator)
			timeVariatorModified = directSpecialItemUsableCount[directSpecialItemSelectedIdx];
		else
			timeVariatorModified = timeVariator;
		
		// The granted seconds accumulate in adjSeconds and are subtracted from both the stored
		// TIME_COUNT and the usable count, so the three stay in step.
		adjSeconds += timeVariatorModified;

		prefs.putInteger(game.TIME_COUNT, prefs.getInteger(game.TIME_COUNT) - timeVariatorModified);
		prefs.flush();
		directSpecialItemUsableCount[directSpecialItemSelectedIdx] -= timeVariatorModified;
		
		showTweenForAddingMovesTimes();
	}
}
