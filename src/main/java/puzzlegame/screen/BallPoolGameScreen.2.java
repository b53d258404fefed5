package puzzlegame.screen;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import java.util.ArrayList;
import java.util.List;

import orthocamera.OrthoCamera;

import puzzle.brain.games.ActionResolver;
import puzzle.brain.games.MainGame;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.LayerCell;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor {

	private int parentLevel;
	private int childLevel;
	private int levelIdx;

	private ActionResolver actionResolver;

	private DataModel dm = new DataModel();

        
    private OrthoCamera camera;

    private String instuctionMessage1;

    
        // REWARDED VIDEO ADS
	private float [] rewardGemsNotificationYesSpriteXY = new float[2];
	private float [] rewardGemsNotificationNoSpriteXY = new float[2];


	private float[] rewardedVideoIconSpriteXY = new float[2];
	private float[] rewardedVideoInstructionSpriteXY = new float[2];
	private float[] rewardedVideoGemsSpriteXY = new float[2];
    
    private String GLASS="Glass";
    private String WOOD="Wood";
    private String MARBLE="Marble";
    private String STONE="Stone";

    
	/**
	 * Six fixed x,y pairs. Their count has to match whatever iterates over them.
	 */
	private int[][] twinkleStarPositionXY = new int[][]{{55,19},{88,41},{21,76},{5,55},{15,13},{23,75}};

	private GlyphLayout layout = new GlyphLayout();


	private int timeVariator = 10;
	private int moveVariator = 1;
	

	private String HAMMER_DRAG = "Drag and drop the hammer near the ball";
	private String ARROW_DRAG = "Drag and drop the arrow near the ball";
	private String WAND_DRAG = "Drag and drop the wand near the ball";

	private String STOP_SPAWN = "Stop spawning new balls for next 3 moves";
	private String DESTROY_50_PERC = "Destroy 50 % of Balls in board";


		//TWEEN MANAGER

	private TweenManager tweenManagerRewardGemNotification;

	private TweenManager tweenManagerRewardedVideo;

	private TweenManager tweenManagerComplementGemScreen;
	private TweenManager tweenManagerIconLock;

	private TweenManager tweenManagerStore;
	private TweenManager tweenManagerIcon;

	private TweenManager tweenManagerPauseFunctionBoard;
	private TweenManager tweenManagerButton;
	private TweenManager tweenManagerSocialButtonContinuous;
	private TweenManager tweenManagerSocialButtonOnce;
	private TweenManager tweenManagerForActualStar;
	private TweenManager tweenManagerForTwinkleStar;
	private TweenManager tweenManagerLevelStar;
	private TweenManager tweenManagerMagicStars;
	private TweenManager tweenManagerStopSpawn;
	private TweenManager tweenManagerFlash;
	private TweenManager tweenManagerPopUpBoard;
	private TweenManager tweenManagerHelpScreen;
	private TweenManager tweenManagerInstructionBoard;
	private TweenManager tweenManagerSpecialItem;
	private TweenManager tweenManagerDeal;
	
	private TweenManager tweenManagerSpecialPowerOver;



	private Sprite[] storeButtonSprite = new Sprite[3];
        private float[] storeBoardSpriteXY = new float[2];
	private float[] storeBoardHeadingSpriteXY = new float[2];
	private float[][] storeButtonSpriteXY = new float[3][2];
	private float[] stopSpawnSpriteXY = new float[2];
	private float[] stopSpawnNotesSpriteXY = new float[2];
	
	//items
	private int gemItemCount = 9;
	/**
	 * These arrays are sized when the field is initialized. Changing gemItemCount afterwards does
	 * not resize them.
	 */
	private Sprite[] gemStorebarSprite = new Sprite[gemItemCount];
	private Sprite[] gemStoreGemSprite = new Sprite[gemItemCount];
	private Sprite[] gemStoreBuySprite = new Sprite[gemItemCount];
	private Sprite[] gemStoreGemItemCountSprite = new Sprite[gemItemCount];
        
	private int comboItemCount = 5;
	private float[] closeStoreBoardSpriteXY = new float[2];
	private Sprite[] comboStorebarSprite = new Sprite[comboItemCount];
	private Sprite[] comboStoreBuySprite = new Sprite[comboItemCount];
	private Sprite[][] comboStoreItemSprite = new Sprite[comboItemCount][2];
	private Sprite[][] comboStoreItemCountSprite = new Sprite[comboItemCount][2];
	/**
	 * Row i gives the counts for the two items named in row i of comboStoreItemName. There are
	 * five rows, matching comboItemCount.
	 */
	private String[][] comboIndivItemCount = new String[][]{{"3","2"},{"2","3"},{"3","2"},{"2","3"},{"3","3"}};
	/**
	 * Field initializers run after super(game) returns, so this table reads game only once the
	 * superclass constructor has run. Each row is one combo and lines up with the same row of
	 * comboIndivItemCount.
	 */
	private String[][] comboStoreItemName = new String[][]{{game.stringHammer, game.stringMagicWand},
								{game.stringHammer, game.stringArrow},
								{game.stringMagicWand, game.stringArrow},
								{game.stringStopSpawn, game.stringDestroy},
								{game.stringDestroy, game.stringMagicWand}};

	private String bigSaleOverMsg = "Sale is over. Please check later";
	private float starStatisticsPauseTime = 0;
	
	//BUTTON
	private Sprite[] socialIconSprite = new Sprite[5];
	
	private float[] gemXY = new float[2];
	
	private float[] proceedSpriteXY = new float[2];
	private float[] instructionBoardHelpSpriteXY = new float[2];
	private float[] retryXY = new float[2];
	private float[] reusableButtonSpriteXY = new float[2];
	private float scale = 0.7f;
	
	//CONTROL VARIABLES
	private boolean[] socialIconPressed = new boolean[6];
	private boolean[] tweenSetupForLevelStarOnceDone = new boolean[3];
	
			//LEVEL CLEARED PANEL
	private int proceedYMargin = 30;
	private int gotItYMargin = 30;

	
	//GAP
	private int gap = 20;
	private int goalGap = 14;
	
	
	//STAR
	private int totalStars = 0;
	private int iconBaseGapX = 45;
	private int iconBaseMarginX = 10;
	private float[][] starXY = new float[3][2];
        
    private float[] closeDealBoardSpriteXY = new float[2];
    private float gameBoardX=1;
    private float gameBoardY=186;
	private float[] closeXY = new float[2];
	private float[] helpScreenSpriteXY = new float[2];
	private float[] helpScreenHowToPlaySpriteXY = new float[2];
	private float[] helpScreenNotesSpriteXY = new float[2];
	private float[] helpScreenGotItSpriteXY = new float[2];
	private float[] helpScreenModelSpriteXY = new float[2];
	private float[][] helpScreenLineSpriteXY = new float[3][2];
	private float[][] helpScreenPinkBallSpriteXY = new float[4][2];
	private float[] youtubeSpriteXY = new float[2];
	private float[][] helpScreenFingerSpriteXY = new float[2][2];
	private float[] helpScreenMagiStarSpriteXY = new float[2];
	
	private float[][] starsInStatisticsXY = new float[3][2];
	
	private float[][] socialButtonXY = new float[6][2];
	
	
	//SPRITE
	private Sprite[] starDefaultSpriteLevelCleared = new Sprite[3];
	private Sprite[] starActualSpriteStatistics = new Sprite[3];
	private Sprite[] helpScreenLineSprite = new Sprite[3];
	private Sprite[] helpScreenFingerSprite = new Sprite[2];
	private Sprite[] helpScreenMagiStarSprite = new Sprite[4];
	private Sprite[] helpScreenPinkBallSprite = new Sprite[4];
	private Sprite[] dealItemSprite = new Sprite[3];
	private Sprite[] dealItemCountSprite = new Sprite[3];
	private Sprite[] dealBarSprite = new Sprite[3];
	private Sprite[] dealClaimSprite = new Sprite[3];
	private int[] dealSpendGemsCount = new int[3];
	private int[] dealItemCount = new int[3];
	private float[] okXY = new float[2];
	private float[] dealBoardSpriteXY = new float[2];
	private float[] dealBoardHeadingSpriteXY = new float[2];
	private float[] addGemsSpriteXY = new float[2];
	private float[][] dealBarSpriteXY = new float[3][2];
	private float[][] dealClaimSpriteXY = new float[3][2];
	private float[][] dealItemSpriteXY = new float[3][2];
	private float[][] dealItemCountSpriteXY = new float[3][2];
	//MISC
	
	
	private String charA = "A";
	private String charS = "S";
	
	private String time = "00:00";
	private String outOfTimeMsg = "Out of time";

	private String outOfMoveMsg = "Out of moves";
	private String boardOverMsg = "No more free space";


        private List<CellGrid> shortestPath = new ArrayList<>();
        private List<CellGrid> allPossiblePath = new ArrayList<>();
        private List<LayerCell> wallLayerCell = new ArrayList<LayerCell>();
        
        
        private String COMPLIMENT_TIME_KEY;
        private String COMPLIMENT_TIME_DONT_NOTE;
        private String COMPLIMENT_GEM_COUNT;

        private int maxGemLimit = 3;
        /**
         * 1440 minutes is 24 hours.
         */
        private int complimentTimeIntervalInMin = 1440;
        
    /**
     * The constructor only stores arguments and builds the tween managers. Input, camera and ads
     * are set up later in create(), so nothing here touches Gdx.input.
     */
    public BallPoolGameScreen(int parentLevel, int childLevel, ActionResolver actionResolver, final MainGame game) {
        super(game);

            tweenManagerRewardGemNotification  = new TweenManager();

            tweenManagerRewardedVideo = new TweenManager();
                tweenManagerComplementGemScreen = new TweenManager();
                tweenManagerIconLock = new TweenManager();
                    
                    COMPLIMENT_TIME_KEY = "COMPLIMENT_TIME_KEY";
                    COMPLIMENT_TIME_DONT_NOTE = "COMPLIMENT_TIME_DONT_NOTE";
                    COMPLIMENT_GEM_COUNT = "COMPLIMENT_GEM_COUNT";
		
		
		this.actionResolver = actionResolver;
		this.childLevel = childLevel;
		this.parentLevel = parentLevel;
                // Per-level data is looked up by childLevel alone. parentLevel is stored but not
                // used in these lookups.
                this.levelIdx = this.childLevel;
		
                tweenManagerStore = new TweenManager();
    		tweenManagerIcon = new TweenManager();
    		tweenManagerPauseFunctionBoard = new TweenManager();
	    	tweenManagerButton = new TweenManager();
	    	tweenManagerSocialButtonContinuous = new TweenManager();
	    	tweenManagerSocialButtonOnce = new TweenManager();
	    	tweenManagerForActualStar = new TweenManager();
	    	tweenManagerForTwinkleStar = new TweenManager();
	    	tweenManagerLevelStar = new TweenManager();
	    	tweenManagerMagicStars = new TweenManager();
	    	tweenManagerStopSpawn = new TweenManager();
	    	tweenManagerFlash = new TweenManager();
	    	tweenManagerPopUpBoard = new TweenManager();
	    	tweenManagerHelpScreen = new TweenManager();
	    	tweenManagerInstructionBoard = new TweenManager();
	    	tweenManagerSpecialItem = new TweenManager();
	    	tweenManagerDeal = new TweenManager();
	    	tweenManagerSpecialPowerOver = new TweenManager();
    }

    @Override
    public void create() {
            
            System.out.println("BallPoolGame Screen - Create");
            
            actionResolver.loadInterestial();
            
            // The loaded flag is cleared before a new rewarded video load is requested, so a video
            // loaded for an earlier screen is not treated as ready.
            game.setRewardedVideoAdLoaded(false);
            
            actionResolver.loadRewardedVideo(game.gameScreen);

        // This screen becomes the input processor and replaces any earlier one. Catching the back
        // key sends it to this screen's key handling instead of the platform default.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        camera = new OrthoCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        // Passing false keeps y pointing up with the origin at the bottom left, sized to the
        // game's virtual screen rather than the device.
        camera.setToOrtho(false, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);


        initialSetup();
        
       	
		// This runs after initialSetup() and reads the time and move limits for levelIdx.
		setInstructionMessage();

      
          // This is called on every create(), so each creation of this screen is passed to
          // saveAttemptCount for this level.
          saveAttemptCount(levelIdx);
    }

    private void setInstructionMessage() {
		if(dm.getTimeHurdleSwitch(levelIdx)){
			// The stored limit is in milliseconds. Dividing by 1000 gives seconds, % 3600 drops
			// whole hours, and / 60 gives minutes. For example, 150000 ms gives min "02" and sec
			// "30".
			String min = String.format("%02d", (dm.getTIME_HURDLE_LEVEL(levelIdx)/1000 % 3600) / 60);
			String sec = String.format("%02d", dm.getTIME_HURDLE_LEVEL(levelIdx)/1000 % 60);
			
			// minutes are shown without a leading zero
			if(min.equals("00")){
				instuctionMessage1 = "Reach the goals within "+sec+" sec";
			}else if(sec.equals("00")){
				// For example, 120000 ms gives "2 min", since the leading zero is stripped and the
				// zero seconds are left out.
				instuctionMessage1 = "Reach the goals within "+(min.startsWith("0") ? min.substring(1) : min)+" min";

			}  else {
				// For example, 90000 ms gives "1 min and 30 sec". A two-digit minute such as "12"
				// is kept unchanged.
				instuctionMessage1 = "Reach the goals within "+(min.startsWith("0") ? min.substring(1) : min)+" min and "+sec+" sec";
			}
	   	}else{
	   		// A move limit of exactly 10000 gets a message that names no move count. Any other
	   		// value is shown as the number of moves.
	   		if(dm.getMOVE_HURDLE_LEVEL(levelIdx) == 10000){
	   			instuctionMessage1 = "Reach the below goals";
	   		}else{
	   			instuctionMessage1 = "You have "+dm.getMOVE_HURDLE_LEVEL(levelIdx)+" moves to reach the below goals";
	   		}
	   	}
	}
}
