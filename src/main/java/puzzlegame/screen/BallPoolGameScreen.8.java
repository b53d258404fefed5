package puzzlegame.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import puzzlegame.ballpool.manager.CellManager;
import puzzlegame.datamodel.DataModel;

public class BallPoolGameScreen extends Screen implements InputProcessor
{
	private DataModel dm;
	private int levelIdx;
	
	private CellManager cellManager;
	
	public Sprite instructionBoardSprite;
	
	public Sprite[] instructionBoardGoalSprite;
	private float[][] instructionBoardGoalSpriteXY;
	
	public Sprite[] instructionBoardSymbolSprite;
	private float[][] instructionBoardSymbolSpriteXY;

	public String[][] instuctionMessageGoal;

	private boolean goalScore, goalSquare, goalRectangle, goalPlus, goalCross, goalToy, goalWall;
	private int totalGoals;
	private String GLASS = "Glass";
	private String WOOD = "Wood";
	private String MARBLE = "Marble";
	private String STONE = "Stone";

	public Sprite instructionBallWallSprite;
	public Sprite instructionBallToySprite;

	/**
	 * Builds one instruction row per enabled goal, with an icon on the left, a symbol on the
	 * right, and up to three lines of text. Rows always come in the fixed order score, square,
	 * rectangle, plus, cross, toy, wall, and r is the next free row. The arrays hold exactly
	 * totalGoals entries, so totalGoals must equal the number of goal flags that are true. More
	 * true flags than that throws ArrayIndexOutOfBoundsException, and fewer leaves trailing null
	 * rows. The cellManager, dm, levelIdx, game and instructionBoardSprite fields must be set
	 * before this runs.
	 */
	private void setInstructionGoals()
	{
		int goalStartHeight_FG1, goalStartHeight_FG1_RowSpacing;
		// With four goals the first row starts higher (90 instead of 160) and rows sit closer
		// together (129 instead of 160), so all four fit on the board.
		if(totalGoals == 4)
		{	
			int temp = 90;
			goalStartHeight_FG1 = temp;
			goalStartHeight_FG1_RowSpacing = 129;
		}
		else
		{
			int temp = 160;
			goalStartHeight_FG1 = temp;
			goalStartHeight_FG1_RowSpacing = 160;
		}
		
		int goalStartWidth;
		// The aspect2 layout uses a wider left margin of 45 instead of 12. The symbol x below
		// mirrors this margin from the right edge.
		if(game.aspect2)
			goalStartWidth = 45;
		else goalStartWidth = 12;
		
		int r = 0;
		// Every call replaces all the arrays, so rows from an earlier level never carry over.
		instructionBoardGoalSprite = new Sprite[totalGoals];
		instructionBoardSymbolSprite = new Sprite[totalGoals];
		instructionBoardGoalSpriteXY = new float[totalGoals][2];
		instructionBoardSymbolSpriteXY = new float[totalGoals][2];
		instuctionMessageGoal = new String[totalGoals][3];
		
		// Runs after the arrays are allocated and before any row is positioned, because the
		// positions below read instructionBoardSprite's width.
		setInstructionBoardCoordinates();
		
		if(goalScore)	//Score
		{
			// Every new Texture here is created fresh on each call and belongs to this sprite; it
			// is freed only through getTexture().dispose().
			instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionscoreicon.png")));
			instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionscoresymbol.png")));
			// Linear filtering keeps the icons smooth when they are scaled.
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			// the score row is offset by the row spacing, not by the first-goal height
			instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			// Right-aligns the symbol with the same margin as the icon. For example, with board
			// width W, margin 12 and symbol width 80, the symbol x is W - 92.
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			// Centres the symbol vertically on its icon. For example, with icon y 1018, icon
			// height 100 and symbol height 60, the symbol y is 1018 + 50 - 30 = 1038.
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			instuctionMessageGoal[r][0] = "Score "+dm.getSCORE_HURDLE_LEVEL(levelIdx)+" Points";
			instuctionMessageGoal[r][1] = "";
			instuctionMessageGoal[r][2] = "";
			
			r++;
		}
		
		if(goalSquare)	//Square
		{
			// Index 0 of getBREAKING_BALL is the square colour. Index 1 is the rectangle, 2 the
			// plus, 3 the cross, 4 the toy and 5 the wall.
			if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquareiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionsquaresymbolany.png")));
			}

			// If the colour matched none of the six branches above, both sprites are still null
			// here and this line throws NullPointerException. The level data must therefore hold
			// one of game's six colour values.
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			// Only the first row is placed relative to the board's bottom border, and each later
			// row hangs below the row before it. Since y grows upward, rows move down the screen.
			// For example, with four goals, bottom border B and 100-high icons, row 0 sits at 1208
			// + B - 90 - 100 = 1018 + B. Row 1 then sits at 1018 + B - 129 - 100 = 789 + B.
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// Message lines are kept separate so each one can be drawn on its own line. The third
			// line names the colour, or says "same colored" for the any colour.
			instuctionMessageGoal[r][0] = "Form "+dm.getSQUARE_HURDLE_LEVEL(levelIdx)+" square symbols.";
			instuctionMessageGoal[r][1] = "Each Square should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.any))
				instuctionMessageGoal[r][2] = "using 4 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.red))
				instuctionMessageGoal[r][2] = "using 4 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 4 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.green))
				instuctionMessageGoal[r][2] = "using 4 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 4 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[0].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 4 "+game.pink+" colored balls";
			
			r++;
		}
		
		
		if(goalRectangle)	//Rectangle
		{
			if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectangleiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionrectanglesymbolany.png")));
			}

			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			// The same stacking rule as the square row, so a rectangle row lands directly under
			// whichever goal came before it.
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// A rectangle is counted as six balls, compared with four for a square.
			instuctionMessageGoal[r][0] = "Form "+dm.getRECTANGLE_HURDLE_LEVEL(levelIdx)+" rectangle symbols.";
			instuctionMessageGoal[r][1] = "Each rectangle should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.any))
				instuctionMessageGoal[r][2] = "using 6 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.red))
				instuctionMessageGoal[r][2] = "using 6 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 6 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.green))
				instuctionMessageGoal[r][2] = "using 6 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 6 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[1].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 6 "+game.pink+" colored balls";
			
			r++;
		}

		
		if(goalPlus) //Plus symbol Hurdle
		{
			if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplusiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolany.png")));
			}

			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// A plus is counted as nine balls.
			instuctionMessageGoal[r][0] = "Form "+dm.getPLUS_HURDLE_LEVEL(levelIdx)+" plus symbols.";
			instuctionMessageGoal[r][1] = "Each '+' should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.any))
				instuctionMessageGoal[r][2] = "using 9 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.red))
				instuctionMessageGoal[r][2] = "using 9 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 9 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.green))
				instuctionMessageGoal[r][2] = "using 9 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 9 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[2].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 9 "+game.pink+" colored balls";
			
			r++;
		}
		
		if(goalCross) //Cross symbol Hurdle
		{
			if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.red))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconred.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolred.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconviolet.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolviolet.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.green))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossicongreen.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolgreen.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconpink.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolpink.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconorange.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolorange.png")));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.any))
			{
				instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructioncrossiconany.png")));
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionplussymbolany.png")));
			}

			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// The symbol is turned 45 degrees to show a cross. Rotation does not change getWidth
			// or getHeight, so the placement below still uses the unrotated size.
			instructionBoardSymbolSprite[r].setRotation(45);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
				
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// A cross is also counted as nine balls, the same as a plus.
			instuctionMessageGoal[r][0] = "Form "+dm.getCROSS_HURDLE_LEVEL(levelIdx)+" cross symbols.";
			instuctionMessageGoal[r][1] = "Each 'X' should be formed";
			if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.any))
				instuctionMessageGoal[r][2] = "using 9 same colored balls ";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.red))
				instuctionMessageGoal[r][2] = "using 9 "+game.red+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.violet))
				instuctionMessageGoal[r][2] = "using 9 "+game.violet+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.green))
				instuctionMessageGoal[r][2] = "using 9 "+game.green+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.orange))
				instuctionMessageGoal[r][2] = "using 9 "+game.orange+" colored balls";
			else if(dm.getBREAKING_BALL(levelIdx)[3].equals(game.pink))
				instuctionMessageGoal[r][2] = "using 9 "+game.pink+" colored balls";
			
			r++;
		}
		
		
		if(goalToy) 	//Toy
		{
			// The toy icon is the same whatever the toy's layer type. Only the symbol changes with
			// the layer.
			instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoyicon.png")));

			// Layer types are compared with equals against the GLASS and WOOD fields, not by
			// reference. A glass layer has one symbol whatever its layer count.
			if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(GLASS))
			{
				instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbolglass.png")));
			}
			else if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(WOOD))
			{	
				// A wood layer needs a layer count of 1 to 3. Any other count, or a type that is
				// neither glass nor wood, leaves the symbol null, and the setFilter call below
				// then throws.
				if(dm.getTOY_LAYER_LEVEL(levelIdx) == 3)
				{
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbol3wood.png")));
				}
				else if(dm.getTOY_LAYER_LEVEL(levelIdx) == 2)
				{
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbol2wood.png")));
				}
				else if(dm.getTOY_LAYER_LEVEL(levelIdx) == 1)
				{
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructiontoysymbol1wood.png")));
				}
			}			
			
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
			
			// If the layer type is neither glass nor wood, line 0 of the message stays null.
			if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(GLASS))
				instuctionMessageGoal[r][0] = "Break the glass and unearth";
			else if(dm.getTOY_LAYER_LEVEL_TYPE(levelIdx).equals(WOOD))
				instuctionMessageGoal[r][0] = "Break the wood and unearth";
			
			// The any colour is worded without "only". Each colour branch also picks the small
			// ball shown alongside the toy row.
			if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.any))
			{
				instuctionMessageGoal[r][1] = "the berry using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				// findRegion returns null when the atlas has no region with this name, so these
				// region names must exist in gameScreenAtlas.
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("anyballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.red))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("redballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.violet))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("violetballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.green))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("greenballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.orange))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("orangeballsmall"))));
			}
			else if(dm.getBREAKING_BALL(levelIdx)[4].equals(game.pink))
			{
				instuctionMessageGoal[r][1] = "the berry only using "+dm.getBREAKING_BALL(levelIdx)[4]+" balls";
				instructionBallToySprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("pinkballsmall"))));
			}
			// The toy row uses only two text lines, so the third is set empty rather than left
			// null.
			instuctionMessageGoal[r][2] = "";
			
			r++;
		}
		
		if(goalWall)	//Wall
		{
			// The wall icon and symbol both depend on the layer type (marble or stone) and on a
			// layer count of 1 to 3. Any other combination leaves both sprites null, and the
			// setFilter call below then throws.
			if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(MARBLE))
			{
				if(dm.getWALL_LAYER_LEVEL(levelIdx) == 3)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallmarble3icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallsymbol3marble.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 2)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallmarble2icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallsymbol2marble.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 1)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallmarble1icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallsymbol1marble.png")));
				}
			}
			else if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(STONE))
			{
				if(dm.getWALL_LAYER_LEVEL(levelIdx) == 3)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallbrick3icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwall3symbolbrick.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 2)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallbrick2icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwall2symbolbrick.png")));
				}
				else if(dm.getWALL_LAYER_LEVEL(levelIdx) == 1)
				{
					instructionBoardGoalSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwallbrick2icon.png")));
					instructionBoardSymbolSprite[r] = new Sprite(new Texture(Gdx.files.internal("data/instructionwall1symbolbrick.png")));
				}				
			}
			
			instructionBoardGoalSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			instructionBoardSymbolSprite[r].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			// This is the last possible row, so r is not advanced after it.
			instructionBoardGoalSpriteXY[r][0] = goalStartWidth;
			if(r == 0)
				instructionBoardGoalSpriteXY[r][1] = 1208+cellManager.getBottomBorderRowCoordinates()-goalStartHeight_FG1-instructionBoardGoalSprite[r].getHeight();
			else instructionBoardGoalSpriteXY[r][1] = instructionBoardGoalSpriteXY[r-1][1]-goalStartHeight_FG1_RowSpacing-instructionBoardGoalSprite[r].getHeight();
			
			instructionBoardSymbolSpriteXY[r][0] = instructionBoardSprite.getWidth()-instructionBoardGoalSpriteXY[r][0]-instructionBoardSymbolSprite[r].getWidth();
			instructionBoardSymbolSpriteXY[r][1] = (instructionBoardGoalSpriteXY[r][1]+instructionBoardGoalSprite[r].getHeight()/2)-instructionBoardSymbolSprite[r].getHeight()/2;
		
			
			// As with the toy row, the any colour is worded without "only".
			if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.any))
				instuctionMessageGoal[r][0] = "Burst "+dm.getBREAKING_BALL(levelIdx)[5]+" ball over the ";
			else instuctionMessageGoal[r][0] = "Burst only the "+dm.getBREAKING_BALL(levelIdx)[5]+" ball over the ";
			// If the wall type is neither marble nor stone, line 1 of the message stays null.
			if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(MARBLE))
				instuctionMessageGoal[r][1] = "glass to break it";
			else if(dm.getWALL_LAYER_LEVEL_TYPE(levelIdx).equals(STONE))
				instuctionMessageGoal[r][1] = "stone to break it";
			instuctionMessageGoal[r][2] = "";
			// The small ball shown for the wall row follows the wall's breaking colour, which is
			// index 5. If the colour matches none of the branches, the sprite keeps whatever value
			// it held before.
			if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.any))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("anyballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.red))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("redballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.violet))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("violetballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.green))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("greenballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.orange))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("orangeballsmall"))));
			else if(dm.getBREAKING_BALL(levelIdx)[5].equals(game.pink))
				instructionBallWallSprite = new Sprite(new TextureRegion(game.gameScreenAtlas.findRegion(("pinkballsmall"))));
		}
	}
}
