package puzzlegame.screen;

import algorithm.BFS;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.List;
import puzzlegame.ballpool.manager.BallManager;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.ballpool.manager.LayerCell;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {
	private static boolean exitPressed;
	private static boolean pausePressed;
	private static boolean settingPressed;
	private static boolean helpPressed;
	private static boolean tempResumePressed;
	private static boolean tempHelpPressed;
	private static boolean tempExitPressed;
	private static boolean tweenRetryCompleted;
	private static boolean tweenReusableButtonCompleted;
	private static boolean tweenSocialIconCompleted[]=new boolean[6];
	private static boolean tweenOverForActualStar;
	private static boolean tweenOverForTwinkleStar;
	private static boolean tweenOverForLevelStar;
	private static boolean tweenMagicStarsCompleted=true;
	private static boolean instructionBoardPressed;
	private static boolean instructionBoardShown;
	private DataModel dm;
	private BallManager ballManager;
	private CellManager cellManager;
	private BFS bfsAlgo;
	private boolean levelCleared;
	

	private boolean starUpdateDone;
	private boolean levelClearedPopUpTextures;
	private static boolean instructionHelpButtonTweenCompleted;
	private static boolean iconTweenPauseButtonCompleted;
	private boolean tweenLevelClearedPopUpShownOnce;
	private boolean doAdditionRequestOnceDone;
	
	private boolean lifeReductionDone;
	private boolean helpPopUpTextures;
	private boolean settingPopUpTextures;
	private TextureAtlas gameScreenStatisticsPopupAtlas;
	private boolean tweenSetupForHelpRightDone;
	private boolean tweenSetupForInstructionDone;
	private boolean tweenSetupForInstructionUpDone;
	private static boolean statisticsExit;
    private boolean levelClearedAnalyticsDone;
	
	
// goal variables...... 
	private boolean goalScore;
	private boolean goalSquare;
	private boolean goalRectangle;
	private boolean goalPlus;
	private boolean goalWall;
	private boolean goalCross;
	private boolean goalToy;
	private Sprite[] starDefaultSpriteLevelCleared;
	
	private Sprite[] toySprite;
    private Sprite progressBarMovesTimesSprite;
    private String time;
    private String charA;
    
    private boolean specialItemTouchDown;
    private static boolean directSpecialItemSelected;
    private boolean previousItemIsSpecialItem;
    private boolean previousItemIsBall;
    private boolean gameOver;
    private boolean directSpecialItemAvailable;
    private static boolean reusableButtonIsnextButton;
    private static boolean reusableButtonIsAddMovesButton;
    private static boolean reusableButtonIsAddTimeButton;
    private static boolean reusableButtonIsAddPowerButton;
    private boolean movedToStartScreen;
	
	private boolean movesOver;
	private boolean timeOver;
	private boolean boardOver;
	 
	private int levelIdx;
	
    private int[] gridForLevel;
	private boolean nextPressed;
	private boolean addPowerPressed;
	private boolean retryPressed;
	private boolean twinkleHalfDone;
    private int[][] toyCells;
    private int[][] BLOCK_CELLS_LEVEL;
    private int[][] wallCells;
	private List<LayerCell> wallLayerCell;
	private static boolean processingSpecialPowerRequest;
	private boolean timeAddedAfterFailure;

	private int adjSeconds;
	private boolean doTweenSetupForActualStar;

	private float actualElapsedTime;
	private int actualDurationRemaining;
	private float elapsedTime;
	private boolean tweenSetupDoneForGameBoard;
	private BitmapFont fontLarge;
	private boolean leaderBoardSubmitOnceDone;
	private boolean[] socialIconPressed;
	private boolean[] tweenSetupForLevelStarOnceDone;
	private static boolean iconTweenCompleted;
	private static boolean proceedTweenCompleted;
	private int totalStars;
	private int totalGoals;
    private int totalSpecialItems;
	private static boolean additionPressed;


	/**
	 * Resets every per-level flag, then loads the level's data and hands it to the cell and ball
	 * managers. Static flags are reset here too, so a fresh level never inherits a pressed button
	 * or a finished tween from the previous one.
	 */
	private void setGameAsPerLevel(int levelIdx,SpriteBatch spriteBatch) {
		levelClearedAnalyticsDone=false;
		saveAttemptCount(levelIdx);
		lifeReductionDone=false;
		leaderBoardSubmitOnceDone=false;
		levelCleared=false;
		elapsedTime=0;
		actualElapsedTime=0;
		processingSpecialPowerRequest=false;
		adjSeconds=0;
		timeAddedAfterFailure=false;
		movedToStartScreen=false;
		doAdditionRequestOnceDone=false;
		actualDurationRemaining=0;
		tweenMagicStarsCompleted=true;
		this.levelIdx=levelIdx;
		directSpecialItemAvailable=false;
		specialItemTouchDown=false;
		directSpecialItemSelected=false;
		reusableButtonIsnextButton=false;
		reusableButtonIsAddTimeButton=false;
		reusableButtonIsAddMovesButton=false;
		reusableButtonIsAddPowerButton=false;
		gameOver=false;
		previousItemIsSpecialItem=false;
		previousItemIsBall=false;
		settingPopUpTextures=false;
		helpPopUpTextures=false;
		levelClearedPopUpTextures=false;
		tweenLevelClearedPopUpShownOnce=false;
		instructionBoardShown=false;
		instructionBoardPressed=false;
		tweenSetupForInstructionDone=false;
		tweenSetupForInstructionUpDone=false;
		tweenSetupForHelpRightDone=false;
		goalScore=false;
		goalSquare=false;
		goalRectangle=false;
		goalPlus=false;
		goalWall=false;
		goalCross=false;
		goalToy=false;
		timeOver=false;
		boardOver=false;
		movesOver=false;
		settingPressed=false;
		helpPressed=false;
		exitPressed=false;
		tempHelpPressed=false;
		tempExitPressed=false;
		tempResumePressed=false;
		pausePressed=false;
		tweenRetryCompleted=false;
		tweenReusableButtonCompleted=false;
		twinkleHalfDone=false;
		iconTweenCompleted=false;
		proceedTweenCompleted=false;
		instructionHelpButtonTweenCompleted=false;
		iconTweenPauseButtonCompleted=false;
		doTweenSetupForActualStar=false;
		tweenOverForActualStar=false;
		tweenOverForTwinkleStar=false;
		tweenOverForLevelStar=false;
		statisticsExit=false;
		starUpdateDone=false;
		nextPressed=false;
		addPowerPressed=false;
		retryPressed=false;
		// The loop is bounded by socialIconPressed.length but also writes into
		// tweenSocialIconCompleted, which has 6 slots, so socialIconPressed must never be longer
		// than 6 or this throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<socialIconPressed.length;i++)
			{
				socialIconPressed[i]=false;
				tweenSocialIconCompleted[i]=false;
			}
		for(int i=0;i<tweenSetupForLevelStarOnceDone.length;i++)
		{
			tweenSetupForLevelStarOnceDone[i]=false;
		}
		additionPressed=false;
		
        // Model details are set before anything else reads the level's data, and the goal sprites
        // are chosen right after, because they depend on levelIdx having just been stored.
        setModelDetails(dm.getMODEL_LEVEL(this.levelIdx));
        setGoalLeftFitting();
		// Row 0 of spendGemsCount is overwritten with either the time-based or the moves-based gem
		// costs, depending on whether this level uses a time hurdle. The copy loop is bounded by
		// row 0's length, so both source arrays must be at least that long.
		for(int i=0;i<game.spendGemsCount[0].length;i++)
			{
			 if(dm.getTimeHurdleSwitch(this.levelIdx))
				game.spendGemsCount[0][i]=game.spendGemsForTimesCount[i];
			 else
				game.spendGemsCount[0][i]=game.spendGemsForMovesCount[i];
			}
		setInstructionBoardTextures();
		// Picks one toy layout at random from the level's alternatives. If the level lists no
		// layouts, the index has nothing to choose from and the lookup fails.
		toyCells=dm.getTOY_CELLS_LEVEL(this.levelIdx)[getRandInt(dm.getTOY_CELLS_LEVEL(this.levelIdx).length)];
		totalStars=0;
		totalGoals=0;
		totalSpecialItems=0;
		// The time hurdle is in milliseconds and is shown as mm:ss. For example, 125000 ms gives
		// 125 s, which becomes 02 for minutes (125%3600/60) and 05 for seconds (125%60), so
		// "02:05". Whole hours are dropped by the %3600, so a limit of an hour or more wraps
		// around.
		time=String.format("%02d",dm.getTIME_HURDLE_LEVEL(this.levelIdx)/1000%3600/60)+":"+String.format("%02d",dm.getTIME_HURDLE_LEVEL(this.levelIdx)/1000%60);
		cellManager.setGameBoardTweenStatus(false);
		ballManager.setGameBoardTweenStatus(false);
		ballManager.setOtherFields();
	    ballManager.setStopSpawnCounter(0);
	    cellManager.setShowSelectedCell(false);
		// New bar sprites are built on every level start, so any scaling or position left over
		// from the previous level is discarded.
		progressBarMovesTimesSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("progressbarmoves")));
		game.barBaseSpriteSquare=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		game.barBaseSpriteRectangle=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		game.barBaseSpritePlus=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		game.barBaseSpriteCross=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("barbase")));
		// All three level-cleared stars go back to the disabled image, so stars earned on the last
		// level do not show on this one.
		starDefaultSpriteLevelCleared[0].setRegion(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[1].setRegion(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		starDefaultSpriteLevelCleared[2].setRegion(new TextureRegion(gameScreenStatisticsPopupAtlas.findRegion("stardisabledlevelcleared")));
		
		tweenSetupDoneForGameBoard=false;
		fontLarge.setColor(Color.WHITE);
	    // The wall list is cleared and then rebuilt from this level's wall cells. Each wall gets
	    // the level's single wall layer value, and the same list object is then shared with
	    // cellManager, ballManager and the BFS.
	    wallLayerCell.clear();
		wallCells=dm.getWALL_CELLS_LEVEL(this.levelIdx);
		for(int i=0;i<wallCells.length;i++)
			wallLayerCell.add(new LayerCell(wallCells[i][0],wallCells[i][1],dm.getWALL_LAYER_LEVEL(this.levelIdx)));
		
		setGoals();
		setInstructionGoals();
		setInstructionMessage();
	    ballManager.resetGoalCount();
		ballManager.setAllWallBrokenFlag(false);
		// The grid must be set up before setToyAsPerLevel runs, because toy sprite positions come
		// from cellManager.getCoordinate.
		cellManager.setupGameAsPerLevel(gridForLevel[0],gridForLevel[1],this.levelIdx,BLOCK_CELLS_LEVEL,toyCells,dm.getTOY_LAYER_LEVEL_TYPE(this.levelIdx),dm.getMODEL_LEVEL(this.levelIdx),wallLayerCell,dm.getWALL_LAYER_LEVEL_TYPE(this.levelIdx));
		setToyAsPerLevel();
		ballManager.setGameBalls(dm.getINITIAL_BALL_LEVEL(this.levelIdx),dm.getSPAWN_BALLS_BY_LEVEL(this.levelIdx));
		ballManager.setBlockCells(BLOCK_CELLS_LEVEL);
		ballManager.setToyCells(toyCells);
		ballManager.setBreakingBalls(dm.getBREAKING_BALL(this.levelIdx));
		// The ball list is prepared from the colour combination before placeBalls uses the same
		// combination to fill the board.
		ballManager.prepareBallList(dm.getBALL_COMBINATION_LEVEL(this.levelIdx));
		ballManager.setBreakingBallTexture();
		ballManager.placeBalls(dm.getINITIAL_BALL_LEVEL(this.levelIdx),charA, toyCells,null,true, dm.getBALL_COMBINATION_LEVEL(this.levelIdx));
		ballManager.setGridSizeForLevel(gridForLevel[0],gridForLevel[1]);
		ballManager.setSpritesForLevel();
		ballManager.setGameOverStatus(false);
		ballManager.setBallTweenReset(false);
		ballManager.setWallLayerType(dm.getWALL_LAYER_LEVEL_TYPE(this.levelIdx));
		ballManager.setWallLayerCell(wallLayerCell);
		// The path search is rebuilt with this level's grid size, blocked cells and walls, so move
		// checks match the new board.
		this.bfsAlgo.initializeCells(gridForLevel[0],gridForLevel[1], BLOCK_CELLS_LEVEL,wallLayerCell);
		// Moves, per-toy burst points and score are reset last, once the board is fully set up.
		ballManager.resetMoves();
		ballManager.resetIndividualToyCellsBurstPoint();
		ballManager.resetScore();
	}

	/**
	 * Picks the left-side goal icon for each enabled goal kind, matching it to that goal's
	 * breaking-ball colour. Flag indices 1 to 4 (square, rectangle, plus, cross) pair with
	 * breaking-ball indices 0 to 3, and flag 5 is the toy goal, which has no colour. If a colour
	 * matches none of the listed ones, the sprite from an earlier level is left unchanged.
	 */
	private void setGoalLeftFitting() {
		if(dm.getGoalForLevelFlag(levelIdx)[1])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.red))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquarered")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquareviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.green))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquaregreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquarepink")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquareorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.any))
				game.goalLeftFittingSquareSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingsquareany")));
		}
		
		if(dm.getGoalForLevelFlag(levelIdx)[2])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.red))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectanglered")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectangleviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.green))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectanglegreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectanglepink")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectangleorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.any))
			game.goalLeftFittingRectangleSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingrectangleany")));
		}
	
		if(dm.getGoalForLevelFlag(levelIdx)[3])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.red))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusred")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.green))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusgreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingpluspink")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.any))
				game.goalLeftFittingPlusSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingplusany")));
		}
		
		
		if(dm.getGoalForLevelFlag(levelIdx)[4])
		{
			
			if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.red))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossred")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossviolet")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.green))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossgreen")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrosspink")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossorange")));
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.any))
				game.goalLeftFittingCrossSprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingcrossany")));
		}
		if(dm.getGoalForLevelFlag(levelIdx)[5])
			game.goalLeftFittingToySprite=new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion("goalleftfittingtoy")));		
	}
	/**
	 * Builds one sprite per toy cell at that cell's screen coordinates. When there are no toy
	 * cells, toySprite stays null, so callers must check for null before drawing.
	 */
	private void setToyAsPerLevel() {
		toySprite=null;
        if (toyCells.length > 0) {
            toySprite=new Sprite[toyCells.length];
        for(int i=0;i<toyCells.length;i++)
     	   {
        	// A new Texture is loaded for every toy on each level start, and none of the earlier
        	// textures are disposed here.
        	toySprite[i]=new Sprite(new Texture(Gdx.files.internal("data/toysprite1.png")));
        	float rect[] = this.cellManager.getCoordinate(toyCells[i]);
 			toySprite[i].setPosition(rect[0], rect[1]);
 			// Linear filtering keeps the toy image smooth when it is scaled to the cell size.
 			toySprite[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
 		 	   }   
        }
	}
}
