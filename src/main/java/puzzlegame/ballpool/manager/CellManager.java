/*
 * Lays out a grid board on screen and draws it each frame. The constructor measures a fixed frame
 * of 11 rows by 9 columns from the cell region size, and setupGameAsPerLevel copies a block of
 * that frame into the current level's row and column coordinates and builds the list of open
 * cells. draw shows nothing until setGameBoardTweenStatus(true); then it loads and fades in the
 * level image and paints toy and wall layers, break animations, path highlights and the selected
 * cell. Touches map back to cell indexes through the same coordinate arrays, and burst updates
 * lower toy levels and start break tweens.
 */
package puzzlegame.ballpool.manager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

import puzzlegame.ballpool.CellGrid;
import puzzlegame.tween.SpriteTween;

/**
 * Both TweenManagers are advanced only from draw, using the frame's delta time, so the model fade
 * and the break animations stand still while draw is not called or while gameBoardTweenOver is
 * false. The break manager also advances only while showToyCellBreakTween is set. Coordinates flow
 * one way: the frame arrays are filled once in the constructor, the level arrays are copied from
 * them for each level, and masterGrid entries copy the level values when they are built.
 */
public class CellManager {
    /**
     * Bottom y of each row of the current level, with index 0 at the smallest y. setupArrays sizes
     * it to the level's row count and setCoordinatesAsPerLevel fills it from rowAllCoordinate. Any
     * entry that the chosen model branch does not write stays 0.
     */
    float[] rowCoordinate;
    /**
     * Left x of each column of the current level, filled the same way from colAllCoordinate; index
     * 0 is the leftmost column.
     */
    float[] colCoordinate;
    /**
     * Runs the break-sprite timelines. draw advances it only while showToyCellBreakTween is true.
     */
    private TweenManager tweenManagerToyCellBreak;
    private TextureRegion CELL_SELECTED;
    private TextureRegion CELL_ALL_PATH_TEXTURE;
    private int cellCol = 0;
    private int cellRow = 0;
    /**
     * Length of the last path list given to setIndividualCellAllPathTextures. draw skips the path
     * pass when it is 0, so an empty path hides every highlight.
     */
    private int allPossiblePathSize;
    /**
     * Gate for the whole draw method: nothing is drawn or loaded, not even the model image, until
     * setGameBoardTweenStatus(true). dispose sets it back to false.
     */
    private boolean gameBoardTweenOver;
    private boolean showSelectedCell;
    /**
     * Makes setModelAsPerLevel choose the image file with the _aspect2 suffix; it is fixed at
     * construction.
     */
    private boolean aspect2;
    public int SCREEN_WIDTH;
    public int SCREEN_HEIGHT;
    /**
     * Every non-blocked cell of the current level in column-major order, all rows of column 0
     * first and then column 1. Each entry carries the pixel position it had when setUpMasterGrid
     * ran. dispose sets it to null.
     */
    private List<CellGrid> masterGrid;
    private int totalCol = 0;
    private int totalRow = 0;
    /**
     * Left x of all 9 columns of the full frame. calculateAllCoordinates computes it once and
     * nothing changes it afterwards; every level copies a subset of these values.
     */
    float[] colAllCoordinate;
    /**
     * Vertical gap in pixels between frame rows, set to 5 in calculateAllCoordinates.
     */
    float yGap;
    /**
     * Bottom y of all 11 rows of the full frame. Entry 0 also serves as the bottom border, and
     * entry 10 plus the cell height as the top border.
     */
    float[] rowAllCoordinate;
    /**
     * Per-cell marker indexed [row][col] for the current level; drawPathCells highlights a cell
     * only where the value is 1. A zero-filled array replaces it on each path update and on each
     * level setup.
     */
    private int[][] cellTextureIndicator;
    private TextureRegion CELL;
    private int levelIdx;
    /**
     * Static, so every CellManager instance shares this one flag. A burst that creates at least
     * one break sprite sets it; the static completion callback or setupGameAsPerLevel clears it.
     * While it is true, draw advances the break tweens and shows the break sprites.
     */
    private static boolean showToyCellBreakTween;

    /**
     * Runs the model fade-in timeline created in setupTweenForModel; draw updates it before
     * drawing the model.
     */
    private TweenManager tweenManagerModel;
    /**
     * One entry per covered cell of every toy position, each holding its own layer level.
     * setupGameAsPerLevel rebuilds it, and setIndividualToyBurstCells lowers an entry one step per
     * break.
     */
    private List<LayerCell> toyLayerCell;
    /**
     * One sprite per layer level, shared by every toy cell at that level: drawToyLayers moves it
     * to each cell in turn before drawing. These stay null for toy types other than Glass and
     * Wood.
     */
    private Sprite toyLayer1Sprite;
    private Sprite toyLayer2Sprite;
    private Sprite toyLayer3Sprite;
    /**
     * Parallel to breakToyCells: entry i animates breakToyCells.get(i). An entry stays null when
     * that cell had no toy layer or an unmatched level, and draw skips it.
     */
    private Sprite[] breakToyCellSprite;

    private String toyLayerType;
    private String wallLayerType;
    /**
     * Starting level for every toy cell. Only the constructor sets it, so every level set up later
     * starts its toy cells at this same value.
     */
    private int toyLayerLevel;

    /**
     * Offsets added to the two values of a toy position. The four pairs turn each position into a
     * 2 by 2 block of LayerCell entries.
     */
    private int[][] toyCellsAdjacentCells;
    /**
     * Cells that burst in the latest growing call to setIndividualToyBurstCells: the new entries
     * that were not in the previous list.
     */
    private List<GridPoint2> breakToyCells;
    /**
     * Copy of the last burst list that was longer than the one before it; the next call uses it to
     * find which cells are new. It is cleared for each level.
     */
    private List<GridPoint2> previousBurstCells;

    /**
     * Layer type names. setTextures matches Glass and Wood for toy sprites and Marble and Stone
     * for wall sprites; playBreakSound matches Glass and Stone.
     */
    private String GLASS = "Glass";
    private String WOOD = "Wood";
    private String STONE = "Stone";
    private String MARBLE = "Marble";

    /**
     * Model names. setCoordinatesAsPerLevel compares them with modelNumber, and its branches cover
     * model1 through model33. The model name is also the file stem of the image loaded from data/.
     */
    public String model1 = "model1";
    public String model2 = "model2";
    public String model3 = "model3";
    public String model4 = "model4";
    public String model5 = "model5";
    public String model6 = "model6";
    public String model7 = "model7";
    public String model8 = "model8";
    public String model9 = "model9";
    public String model10 = "model10";
    public String model11 = "model11";
    public String model12 = "model12";
    public String model13 = "model13";
    public String model14 = "model14";
    public String model15 = "model15";
    public String model16 = "model16";
    public String model17 = "model17";
    public String model18 = "model18";
    public String model19 = "model19";
    public String model20 = "model20";
    public String model21 = "model21";
    public String model22 = "model22";
    public String model23 = "model23";
    public String model24 = "model24";
    public String model25 = "model25";
    public String model26 = "model26";
    public String model27 = "model27";
    public String model28 = "model28";
    public String model29 = "model29";
    public String model30 = "model30";
    public String model31 = "model31";
    public String model32 = "model32";
    public String model33 = "model33";
    public String model34 = "model34";
    public String model35 = "model35";
    public String model36 = "model36";
    public String model37 = "model37";
    public String model38 = "model38";
    public String model39 = "model39";
    public String model40 = "model40";
    public String model41 = "model41";
    public String model42 = "model42";
    public String model43 = "model43";
    public String model44 = "model44";
    public String model45 = "model45";
    public String model46 = "model46";
    public String model47 = "model47";
    public String model48 = "model48";
    public String model49 = "model49";
    public String model50 = "model50";
    public String model51 = "model51";
    public String model52 = "model52";
    public String model53 = "model53";
    public String model54 = "model54";
    public String model55 = "model55";
    public String model56 = "model56";
    public String model57 = "model57";
    public String model58 = "model58";
    public String model59 = "model59";
    public String model60 = "model60";
    public String model61 = "model61";
    public String model62 = "model62";
    public String model63 = "model63";
    public String model64 = "model64";
    public String model65 = "model65";
    public String model66 = "model66";
    public String model67 = "model67";
    public String model68 = "model68";
    public String model69 = "model69";
    public String model70 = "model70";
    public String model71 = "model71";
    public String model72 = "model72";
    public String model73 = "model73";
    public String model74 = "model74";
    public String model75 = "model75";
    public String model76 = "model76";
    public String model77 = "model77";
    public String model78 = "model78";
    public String model79 = "model79";
    public String model80 = "model80";
    public String model81 = "model81";
    public String model82 = "model82";
    public String model83 = "model83";
    public String model84 = "model84";
    public String model85 = "model85";
    public String model86 = "model86";
    public String model87 = "model87";
    public String model88 = "model88";
    public String model89 = "model89";
    public String model90 = "model90";
    public String model91 = "model91";
    public String model92 = "model92";
    public String model93 = "model93";
    public String model94 = "model94";
    public String model95 = "model95";
    public String model96 = "model96";
    public String model97 = "model97";
    public String model98 = "model98";
    public String model99 = "model99";
    public String model100 = "model100";
    public String model101 = "model101";
    public String model102 = "model102";
    public String model103 = "model103";
    public String model104 = "model104";
    public String model105 = "model105";
    public String model106 = "model106";
    public String model107 = "model107";
    public String model108 = "model108";
    public String model109 = "model109";
    public String model110 = "model110";
    public String model111 = "model111";
    public String model112 = "model112";
    public String model113 = "model113";
    public String model114 = "model114";
    public String model115 = "model115";
    public String model116 = "model116";
    public String model117 = "model117";
    public String model118 = "model118";
    public String model119 = "model119";
    public String model120 = "model120";
    public String model121 = "model121";
    public String model122 = "model122";
    public String model123 = "model123";
    public String model124 = "model124";
    public String model125 = "model125";
    public String model126 = "model126";
    public String model127 = "model127";
    public String model128 = "model128";
    public String model129 = "model129";
    public String model130 = "model130";
    public String model131 = "model131";
    public String model132 = "model132";
    public String model133 = "model133";
    public String model134 = "model134";
    public String model135 = "model135";
    public String model136 = "model136";
    public String model137 = "model137";
    public String model138 = "model138";
    public String model139 = "model139";
    public String model140 = "model140";
    public String model141 = "model141";
    public String model142 = "model142";
    public String model143 = "model143";
    public String model144 = "model144";
    public String model145 = "model145";
    public String model146 = "model146";
    public String model147 = "model147";
    public String model148 = "model148";
    public String model149 = "model149";
    public String model150 = "model150";

    /**
     * Wall cells with their layer levels. The caller's list is stored without copying, so the
     * caller and this class see the same LayerCell objects. setupGameAsPerLevel replaces it.
     */
    private List<LayerCell> wallLayerCell;
    private Sprite wallLayer1Sprite;
    private Sprite wallLayer2Sprite;
    private Sprite wallLayer3Sprite;

    private TextureAtlas gameScreenAtlas;
    /**
     * Blocked cells as pairs {col, row}. setUpMasterGrid leaves these out of masterGrid, so they
     * are never highlighted as path cells.
     */
    private int[][] blockCells;
    /**
     * Image drawn under the board. It is null until the first draw after the board tween. Each
     * level setup and dispose dispose its texture and reset it to null.
     */
    private Sprite modelSprite;

    /**
     * Taken from entries 6 and 7 of the sound array given to the constructor, so that array needs
     * at least 8 entries.
     */
    private Sound glassBreak;
    private Sound brickBreak;
    /**
     * Set by setSoundToggleStatus and false by default; while it is false, playBreakSound plays
     * nothing.
     */
    private boolean soundToggle;
    private String modelNumber;

    /**
     * Takes the screen size, the level's grid size and layout data, the game atlas and the sounds.
     * Setup order matters here. setTextures must run before calculateAllCoordinates, because the
     * frame layout uses the size of the cell region. The frame must exist before
     * setupGameAsPerLevel copies level coordinates out of it.
     */
    public CellManager(int screenWidth, int screenHeight, int cols, int rows, int level,
                       int[][] blockCells, TextureAtlas gameScreenAtlas, int[][] toyCells, Sound[] sound, int toyLayerLevel,
                       String toyLayerType, String modelNumber, List<LayerCell> wallLayerCell, String wallLayerType, boolean aspect2) {

        tweenManagerModel = new TweenManager();
        tweenManagerToyCellBreak = new TweenManager();

        toyLayerCell = new ArrayList<LayerCell>();
        masterGrid = new ArrayList<CellGrid>();
        // Frame of 11 rows and 9 columns. These lengths are passed to calculateAllCoordinates and
        // bound the grid of every level.
        rowAllCoordinate = new float[11];
        colAllCoordinate = new float[9];

        toyCellsAdjacentCells = new int[][]{{0, 0}, {0, 1}, {1, 0}, {1, 1}};
        breakToyCells = new ArrayList<GridPoint2>();
        previousBurstCells = new ArrayList<GridPoint2>();
        this.aspect2 = aspect2;

        SCREEN_WIDTH = screenWidth;
        SCREEN_HEIGHT = screenHeight;
        this.toyLayerType = toyLayerType;
        this.wallLayerType = wallLayerType;
        this.toyLayerLevel = toyLayerLevel;
        this.wallLayerCell = wallLayerCell;
        this.gameScreenAtlas = gameScreenAtlas;
        this.blockCells = blockCells;
        glassBreak = sound[6];
        brickBreak = sound[7];
        this.modelNumber = modelNumber;

        // Loads CELL, whose width and height drive the frame layout on the next line.
        setTextures();
        calculateAllCoordinates(rowAllCoordinate.length, colAllCoordinate.length);
        // Builds the first level: toy cells, coordinates, masterGrid and textures. It also clears
        // any model image and tweens.
        setupGameAsPerLevel(cols, rows, level, blockCells, toyCells, toyLayerType, modelNumber, wallLayerCell, wallLayerType);
        // Lets Tween.to animate Sprite objects through SpriteTween, using its ALPHA and SCALE
        // types for the fade and break tweens. Those tweens are created only later, from draw or
        // from a burst update.
        Tween.registerAccessor(Sprite.class, new SpriteTween());
    }

    public void draw(SpriteBatch batch) {
        // Draw order sets the layering, with each later pass drawn over the earlier ones: model
        // image, toy layers, wall layers, break sprites, path highlights, then the selected cell.
        if (gameBoardTweenOver) {

            // The model texture loads lazily on the first frame after the board tween ends. That
            // load also starts the image's fade-in from alpha 0.
            if (modelSprite == null) {
                setModelAsPerLevel();
            }

            // Advancing the tween before drawing shows this frame's alpha. With the 0.1 s pause
            // and the 0.75 s fade, the image reaches full opacity about 0.85 s after loading.
            tweenManagerModel.update(Gdx.graphics.getDeltaTime());
            modelSprite.draw(batch);

            drawToyLayers(batch);
            drawWallLayers(batch);

            // toy cell break animation
            if (showToyCellBreakTween) {
                // Advanced only while the flag is set, so once the completion callback clears the
                // flag these timelines stop receiving time.
                tweenManagerToyCellBreak.update(Gdx.graphics.getDeltaTime());

                // Entries are null where the burst cell had no drawable level. breakToyCellSprite
                // is sized from this same list, so both lengths match here.
                for (int i = 0; i < breakToyCells.size(); i++) {
                    if (breakToyCellSprite[i] != null) {
                        breakToyCellSprite[i].draw(batch);
                    }
                }
            }

            if (showSelectedCell) {
                // Path highlights are drawn before the selection so that the selected cell's image
                // sits on top.
                if (allPossiblePathSize > 0) {
                    drawPathCells(batch);
                }
                // getCellRow and getCellCol must be valid indexes into the current level's arrays.
                // The selected image is drawn at that cell's bottom-left corner.
                showImage(batch, CELL_SELECTED, rowCoordinate[getCellRow()], colCoordinate[getCellCol()]);
            }
        }
    }

    /**
     * Draws the level 3, 2 or 1 toy sprite at each toy cell. Cells at level 0 or below, or above
     * 3, draw nothing.
     */
    private void drawToyLayers(SpriteBatch batch) {
        for (int i = 0; i < toyLayerCell.size(); i++) {
            if (toyLayerCell.get(i).getLayerLevel() > 0) {
                if (toyLayerCell.get(i).getLayerLevel() == 3) {
                    // One Sprite is moved and drawn for each cell. This works because SpriteBatch
                    // copies the sprite's vertices at draw time, so later setPosition calls do not
                    // move cells already drawn.
                    toyLayer3Sprite.setPosition(colCoordinate[toyLayerCell.get(i).getCol()],
                            rowCoordinate[toyLayerCell.get(i).getRow()]);
                    toyLayer3Sprite.draw(batch);
                } else if (toyLayerCell.get(i).getLayerLevel() == 2) {
                    toyLayer2Sprite.setPosition(colCoordinate[toyLayerCell.get(i).getCol()],
                            rowCoordinate[toyLayerCell.get(i).getRow()]);
                    toyLayer2Sprite.draw(batch);
                } else if (toyLayerCell.get(i).getLayerLevel() == 1) {
                    toyLayer1Sprite.setPosition(colCoordinate[toyLayerCell.get(i).getCol()],
                            rowCoordinate[toyLayerCell.get(i).getRow()]);
                    toyLayer1Sprite.draw(batch);
                }
            }
        }
    }

    /**
     * Same pass as drawToyLayers, but for wall cells, using the Marble or Stone wall sprites
     * chosen in setTextures.
     */
    private void drawWallLayers(SpriteBatch batch) {
        for (int i = 0; i < wallLayerCell.size(); i++) {
            if (wallLayerCell.get(i).getLayerLevel() > 0) {
                if (wallLayerCell.get(i).getLayerLevel() == 3) {
                    wallLayer3Sprite.setPosition(colCoordinate[wallLayerCell.get(i).getCol()],
                            rowCoordinate[wallLayerCell.get(i).getRow()]);
                    wallLayer3Sprite.draw(batch);
                } else if (wallLayerCell.get(i).getLayerLevel() == 2) {
                    wallLayer2Sprite.setPosition(colCoordinate[wallLayerCell.get(i).getCol()],
                            rowCoordinate[wallLayerCell.get(i).getRow()]);
                    wallLayer2Sprite.draw(batch);
                } else if (wallLayerCell.get(i).getLayerLevel() == 1) {
                    wallLayer1Sprite.setPosition(colCoordinate[wallLayerCell.get(i).getCol()],
                            rowCoordinate[wallLayerCell.get(i).getRow()]);
                    wallLayer1Sprite.draw(batch);
                }
            }
        }
    }

    /**
     * Returns true as soon as one wall cell has a level above 0; an empty wall list gives false.
     */
    public boolean isAnyWallLeft() {
        for (LayerCell cell : wallLayerCell) {
            if (cell.getLayerLevel() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored list itself, so changes to its LayerCell objects show up in
     * drawWallLayers and isAnyWallLeft.
     */
    public List<LayerCell> getWallLayer() {
        return wallLayerCell;
    }

    /**
     * Loads data/<modelNumber>.png, or data/<modelNumber>_aspect2.png when aspect2 is set. Each
     * call creates a new Texture, and setupGameAsPerLevel or dispose releases the current one.
     */
    private void setModelAsPerLevel() {
        if (aspect2) {
            modelSprite = new Sprite(new Texture(Gdx.files.internal("data/" + modelNumber + "_aspect2.png")));
        } else {
            modelSprite = new Sprite(new Texture(Gdx.files.internal("data/" + modelNumber + ".png")));
        }
        // Linear filtering for both minification and magnification smooths the image when its
        // texture is drawn scaled.
        modelSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Must come after the level coordinates are set, because the tween setup places the image
        // at the level's first cell.
        setupTweenForModel();
    }

    /**
     * Rebuilds masterGrid from totalCol, totalRow, blockCells and the current coordinate arrays,
     * so setupGameAsPerLevel calls it after setCoordinatesAsPerLevel. Example: a 2 by 2 grid with
     * block {1, 0} holds (0,0), (0,1) and (1,1), in that order.
     */
    private void setUpMasterGrid() {
        masterGrid.clear();

        for (int col = 0; col < totalCol; col++) {
            for (int row = 0; row < totalRow; row++) {
                boolean isBlock = false;
                if (blockCells.length > 0) {
                    // Each block entry is read as {col, row}. The whole block list is scanned for
                    // every cell, and duplicate block entries have no extra effect.
                    for (int[] blockCell : blockCells) {
                        if (col == blockCell[0] && row == blockCell[1]) {
                            isBlock = true;
                        }
                    }
                }
                if (!isBlock) {
                    CellGrid cellGrid = new CellGrid(col, row);
                    // The coordinate values are copied into the CellGrid here, so each entry keeps
                    // these positions until the next rebuild.
                    cellGrid.setColCoordinate(colCoordinate[col]);
                    cellGrid.setRowCoordinate(rowCoordinate[row]);
                    masterGrid.add(cellGrid);
                }
            }
        }
    }

    /**
     * Fills the frame arrays from the screen size and the cell region size. Horizontally it tries
     * 6 px gaps centred on screen and falls back to 2 px gaps. Example: on a 480 px screen with 48
     * px cells, 9 cells take 432 px and eight 6 px gaps take 48 more. startX is then 0, and the
     * columns sit at 0, 54, 108 and so on up to 432.
     */
    private void calculateAllCoordinates(float totalRows, float totalCols) {

        // Takes the half of the width left after 9 cells and eight 2 px gaps, and subtracts it
        // from 2. The result is negative whenever that half exceeds 2 px, which sends wider
        // screens into the gap choice below.
        float startX = 2 - ((SCREEN_WIDTH - (CELL.getRegionWidth() * totalCols) - (2 * (totalCols - 1))) / 2);
        float xGap;

        // A negative value means more than 4 px is spare with 2 px gaps, so 6 px gaps are tried
        // first, centred using 48 px for the eight gaps. At 0 or above, the else keeps 2 px gaps
        // and this startX. Example: a 448 px screen with 48 px cells leaves 0 spare, so the
        // columns begin at x 2 and step by 50.
        if (startX < 0) {
            startX = (SCREEN_WIDTH - (CELL.getRegionWidth() * 9) - 48.0f) / 2;
            xGap = 6;
            // Where 6 px gaps do not fit, the board is centred with 2 px gaps.
            if (startX < 0) {
                // Reaching this line means more than 4 px was spare with 2 px gaps, so this start
                // is always above 2.
                startX = (SCREEN_WIDTH - (CELL.getRegionWidth() * 9) - 16.0f) / 2;
                xGap = 2;
            }
        } else xGap = 2;

        yGap = 5;
        colAllCoordinate[0] = startX;
        // Column 1 is set on its own line, but it uses the same step as the loop below. The
        // columns are therefore spaced by cell width plus xGap throughout.
        colAllCoordinate[1] = colAllCoordinate[0] + xGap + CELL.getRegionWidth();
        // Centres the 11 rows and their ten 5 px gaps vertically, then moves the frame 79 px
        // toward smaller y. Example with an 800 px screen and 48 px cells: 11 * 48 + 50 = 578,
        // (800 - 578) / 2 = 111, and 111 - 79 = 32. The rows then step by 53, so row 10 starts at
        // 562.
        rowAllCoordinate[0] = ((SCREEN_HEIGHT - ((CELL.getRegionHeight() * totalRows) + (yGap * (totalRows - 1)))) / 2) - 79;

        for (int col = 2; col < totalCols; col++) {
            colAllCoordinate[col] = colAllCoordinate[col - 1] + xGap + CELL.getRegionWidth();
        }

        for (int row = 1; row < totalRows; row++) {
            rowAllCoordinate[row] = rowAllCoordinate[row - 1] + yGap + CELL.getRegionHeight();
        }
    }

    /**
     * Bounds test against the current level's outer edges, gaps included and edges inclusive. x
     * runs from the first column's left edge to the last column's right edge, and y from the first
     * row's bottom to the last row's top. The level needs at least one row and one column.
     */
    public boolean touchInGridArea(float touchX, float touchY) {
        if (touchX < colCoordinate[0] || touchX > (colCoordinate[totalCol - 1] + CELL.getRegionWidth())) return false;

        return !(touchY < rowCoordinate[0] || touchY > (rowCoordinate[totalRow - 1] + CELL.getRegionHeight()));
    }

    /**
     * Marks each cell of the path with textureIndex on a fresh zero-filled array, so cells from an
     * earlier path are cleared; drawPathCells draws only index 1. The row and column of every path
     * cell must fall inside the current level size.
     */
    public void setIndividualCellAllPathTextures(List<CellGrid> allPossiblePath, int textureIndex) {
        allPossiblePathSize = allPossiblePath.size();
        cellTextureIndicator = new int[totalRow][totalCol];
        for (int i = 0; i < allPossiblePath.size(); i++) {
            setCellTexture(textureIndex, allPossiblePath.get(i).getRow(), allPossiblePath.get(i).getCol());
        }
    }

    /**
     * Maps a touch point to row and column indexes of the current level. Row i covers the span
     * from its own bottom up to the next row's bottom, inclusive, so the gap above a row belongs
     * to that row; the last row covers its own cell height. Columns work the same way. The first
     * match wins, so a shared boundary goes to the lower index.
     */
    public void findCellXY(Vector3 touch) {

        for (int row = 0, nextRow, hExt = 0; row < rowCoordinate.length; row++) {
            nextRow = row + 1;
            if (nextRow >= rowCoordinate.length) {
                hExt = CELL.getRegionHeight();
                nextRow = row;
            }

            // Example with rows at 32 and 85 and 48 px cells: y 82 lies in the gap and selects row
            // 0. y 85 also selects row 0, because that row is checked first, and y 86 selects row
            // 1.
            if (touch.y >= rowCoordinate[row] && touch.y <= rowCoordinate[nextRow] + hExt) {
                // The row is stored before the column search. A touch that hits a row but no
                // column still changes the row and keeps the old column.
                setCellRow(row);
                for (int col = 0, nextCol, vExt = 0; col < colCoordinate.length; col++) {
                    nextCol = col + 1;
                    if (nextCol >= colCoordinate.length) {
                        vExt = CELL.getRegionWidth();
                        nextCol = col;
                    }

                    if (touch.x >= colCoordinate[col] && touch.x <= colCoordinate[nextCol] + vExt) {
                        setCellCol(col);
                        return;
                    }
                }
                // Returns after the first matching row, whether or not a column matched. A touch
                // outside every row span leaves both indexes unchanged.
                return;
            }
        }
    }

    /**
     * Index order is [row][col], matching the array shape from setupArrays.
     */
    private void setCellTexture(int index, int row, int col) {
        cellTextureIndicator[row][col] = index;
    }

    /**
     * Walks masterGrid, so blocked cells are never highlighted, and draws at the positions stored
     * in each CellGrid.
     */
    private void drawPathCells(SpriteBatch batch) {
        for (CellGrid cellGrid : masterGrid) {
            if (cellTextureIndicator[cellGrid.getRow()][cellGrid.getCol()] == 1) {
                showImage(batch, CELL_ALL_PATH_TEXTURE, cellGrid.getRowCoordinate(), cellGrid.getColCoordinate());
            }
        }
    }

    /**
     * Takes the row (y) before the column (x) and passes them to SpriteBatch as x = col, y = row.
     * The region is drawn at its own size with its bottom-left corner at that point.
     */
    private void showImage(SpriteBatch batch, TextureRegion texture, float row, float col) {
        batch.draw(texture, col, row);
    }

    /**
     * Called when the board's entry animation ends; true lets draw load the model and start
     * drawing.
     */
    public void setGameBoardTweenStatus(boolean gameBoardTweenOver) {
        this.gameBoardTweenOver = gameBoardTweenOver;
    }

    /**
     * Chooses layer sprites from the current types: toy sprites for Glass or Wood, wall sprites
     * for Marble or Stone, then the three shared cell regions. For any other type the matching
     * sprites keep their previous values, which are null before the first match.
     */
    private void setTextures() {
        if (toyLayerType == GLASS) {
            toyLayer3Sprite = new Sprite(gameScreenAtlas.findRegion("glasscelllayer3"));
            toyLayer2Sprite = new Sprite(gameScreenAtlas.findRegion("glasscelllayer2"));
            toyLayer1Sprite = new Sprite(gameScreenAtlas.findRegion("glasscelllayer1"));
        } else if (toyLayerType == WOOD) {
            toyLayer3Sprite = new Sprite(gameScreenAtlas.findRegion("woodcelllayer3"));
            toyLayer2Sprite = new Sprite(gameScreenAtlas.findRegion("woodcelllayer2"));
            toyLayer1Sprite = new Sprite(gameScreenAtlas.findRegion("woodcelllayer1"));
        }

        // wallLayerType is dereferenced here, so it must not be null; toyLayerType above is only
        // compared.
        if (wallLayerType.equals(MARBLE)) {
            wallLayer3Sprite = new Sprite(gameScreenAtlas.findRegion("marblewalllayer3"));
            wallLayer2Sprite = new Sprite(gameScreenAtlas.findRegion("marblewalllayer2"));
            wallLayer1Sprite = new Sprite(gameScreenAtlas.findRegion("marblewalllayer1"));
        } else if (wallLayerType == STONE) {
            wallLayer3Sprite = new Sprite(gameScreenAtlas.findRegion("brickcelllayer3"));
            wallLayer2Sprite = new Sprite(gameScreenAtlas.findRegion("brickcelllayer2"));
            wallLayer1Sprite = new Sprite(gameScreenAtlas.findRegion("brickcelllayer1"));
        }

        // The size of CELL drives the frame layout, the hit tests and the top border.
        // CELL_SELECTED and CELL_ALL_PATH_TEXTURE are drawn as regions, not sprites.
        CELL = gameScreenAtlas.findRegion("cell");
        CELL_SELECTED = gameScreenAtlas.findRegion("cellselected");
        CELL_ALL_PATH_TEXTURE = gameScreenAtlas.findRegion("cellallpath");
    }

    /**
     * Rebuilds all per-level state. Order matters: grid size, then array sizes, then coordinates
     * copied from the frame, then masterGrid built from those coordinates. Toy layers start at the
     * toyLayerLevel given to the constructor.
     */
    public void setupGameAsPerLevel(int col, int row, int level, int blockCells[][], int[][] toyCellPosition, String toyLayerType, String modelNumber,
                                    List<LayerCell> wallLayerCell, String wallLayerType) {
        // The new level's layout data and types replace the old ones before anything below reads
        // them.
        this.blockCells = blockCells;
        this.wallLayerCell = wallLayerCell;
        this.toyLayerType = toyLayerType;
        this.wallLayerType = wallLayerType;
        this.modelNumber = modelNumber;

        // each toy cell position covers itself and its right, upper and diagonal neighbours
        toyLayerCell.clear();
        // Clearing the previous burst list makes the first burst of the new level count every cell
        // in it as new.
        previousBurstCells.clear();
        // Hides any break sprites still showing from the previous level.
        showToyCellBreakTween = false;

        // n toy positions give 4n LayerCell entries, all at toyLayerLevel. Overlapping blocks
        // create duplicate entries, and lookups and breaks then act on the first one found.
        for (int x = 0; x < toyCellPosition.length; x++) {
            for (int y = 0; y < toyCellsAdjacentCells.length; y++) {
                toyLayerCell.add(new LayerCell(toyCellPosition[x][0] + toyCellsAdjacentCells[y][0],
                        toyCellPosition[x][1] + toyCellsAdjacentCells[y][1], toyLayerLevel));
            }
        }

        // The grid size must be set before setupArrays sizes the arrays and before setUpMasterGrid
        // loops over it.
        setGridSizeForLevel(col, row);
        setCurrentLevel(level);
        setupArrays(col, row);
        // The chosen model branch writes fixed indexes, so the level's counts must be at least as
        // large as that branch's block. For example, model1 needs 5 by 5, and model8 needs 11 rows
        // by 9 columns.
        setCoordinatesAsPerLevel();
        setUpMasterGrid();
        // Runs again because the toy and wall types may differ from the previous level.
        setTextures();
        // The model reloads on the next draw, and its fade-in tween is restarted. The texture of
        // the previous model is released first.
        if (modelSprite != null) {
            modelSprite.getTexture().dispose();
        }
        modelSprite = null;
        // Kills the model fade and any break timelines still held by the managers, so they stop
        // animating sprites from the previous level.
        killTweens();
    }

    /**
     * Allocates fresh arrays for each level. float and int arrays start at 0, which also clears
     * every path mark.
     */
    private void setupArrays(int col, int row) {
        colCoordinate = new float[col];
        rowCoordinate = new float[row];
        cellTextureIndicator = new int[row][col];
    }

    public int getCellCol() {
        return cellCol;
    }

    /**
     * Column index of the selected cell, set by findCellXY or directly. draw reads colCoordinate
     * at this index when the selection is shown.
     */
    public void setCellCol(int col) {
        cellCol = col;
    }

    public int getCellRow() {
        return cellRow;
    }

    /**
     * Row index of the selected cell; draw reads rowCoordinate at this index when the selection is
     * shown.
     */
    public void setCellRow(int row) {
        cellRow = row;
    }

    /**
     * Turns on drawing of the selected cell, and also of its highlighted path cells when a path is
     * set.
     */
    public void setShowSelectedCell(boolean status) {
        showSelectedCell = status;
    }

    public List<CellGrid> getMasterGrid() {
        return masterGrid;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public int getTotalCol() {
        return totalCol;
    }

    public void setCurrentLevel(int levelIdx) {
        this.levelIdx = levelIdx;
    }

    /**
     * Only stores the counts. setupGameAsPerLevel calls it just before setupArrays, which sizes
     * the arrays from the same values.
     */
    public void setGridSizeForLevel(int col, int row) {
        totalCol = col;
        totalRow = row;
    }

    /**
     * Stops drawing, releases the model texture and kills all tweens. After this masterGrid is
     * null, so getMasterGrid returns null.
     */
    public void dispose() {
        gameBoardTweenOver = false;

        if (modelSprite != null) {
            modelSprite.getTexture().dispose();
            modelSprite = null;
        }

        if (masterGrid != null) {
            masterGrid.clear();
            masterGrid = null;
        }
        killTweens();
        // Only asks the JVM to collect garbage, and the JVM may ignore the request.
        System.gc();
    }

    /**
     * Kills the break timelines first, then the model fade; both managers can still accept new
     * tweens afterwards.
     */
    private void killTweens() {
        killTweenManagers(tweenManagerToyCellBreak);
        killTweenManagers(tweenManagerModel);
    }

    /**
     * Skipped when the manager is null; otherwise killAll kills every tween and timeline that the
     * manager holds.
     */
    private void killTweenManagers(TweenManager tweenManager) {
        if (tweenManager != null) {
            tweenManager.killAll();
        }
    }

    /**
     * Copies a block of frame coordinates into the level arrays according to modelNumber. Every
     * branch centres its block in the 11 by 9 frame, with row offset (11 - rows) / 2 and column
     * offset (9 - cols) / 2. A model with no branch leaves every level coordinate at 0.
     */
    private void setCoordinatesAsPerLevel() {

        if (modelNumber.equals(model1)) {
            // model1 takes a 5 by 5 block: frame rows 3 to 7 and columns 2 to 6, since (11 - 5) /
            // 2 = 3 and (9 - 5) / 2 = 2.
            rowCoordinate[0] = rowAllCoordinate[3];
            rowCoordinate[1] = rowAllCoordinate[4];
            rowCoordinate[2] = rowAllCoordinate[5];
            rowCoordinate[3] = rowAllCoordinate[6];
            rowCoordinate[4] = rowAllCoordinate[7];

            colCoordinate[0] = colAllCoordinate[2];
            colCoordinate[1] = colAllCoordinate[3];
            colCoordinate[2] = colAllCoordinate[4];
            colCoordinate[3] = colAllCoordinate[5];
            colCoordinate[4] = colAllCoordinate[6];

        } else if (modelNumber.equals(model2)) {
            // model2 takes a 7 by 7 block: frame rows 2 to 8 and columns 1 to 7.
            rowCoordinate[0] = rowAllCoordinate[2];
            rowCoordinate[1] = rowAllCoordinate[3];
            rowCoordinate[2] = rowAllCoordinate[4];
            rowCoordinate[3] = rowAllCoordinate[5];
            rowCoordinate[4] = rowAllCoordinate[6];
            rowCoordinate[5] = rowAllCoordinate[7];
            rowCoordinate[6] = rowAllCoordinate[8];

            colCoordinate[0] = colAllCoordinate[1];
            colCoordinate[1] = colAllCoordinate[2];
            colCoordinate[2] = colAllCoordinate[3];
            colCoordinate[3] = colAllCoordinate[4];
            colCoordinate[4] = colAllCoordinate[5];
            colCoordinate[5] = colAllCoordinate[6];
            colCoordinate[6] = colAllCoordinate[7];

        } else if (modelNumber.equals(model3)) {
            // model3 uses the same 7 by 7 block as model2.
            rowCoordinate[0] = rowAllCoordinate[2];
            rowCoordinate[1] = rowAllCoordinate[3];
            rowCoordinate[2] = rowAllCoordinate[4];
            rowCoordinate[3] = rowAllCoordinate[5];
            rowCoordinate[4] = rowAllCoordinate[6];
            rowCoordinate[5] = rowAllCoordinate[7];
            rowCoordinate[6] = rowAllCoordinate[8];

            colCoordinate[0] = colAllCoordinate[1];
            colCoordinate[1] = colAllCoordinate[2];
            colCoordinate[2] = colAllCoordinate[3];
            colCoordinate[3] = colAllCoordinate[4];
            colCoordinate[4] = colAllCoordinate[5];
            colCoordinate[5] = colAllCoordinate[6];
            colCoordinate[6] = colAllCoordinate[7];
        } else if (modelNumber.equals(model4)) {
            // model4, and likewise model5 and model7, takes 9 rows by 7 columns: frame rows 1 to 9
            // and columns 1 to 7.
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[1];
            colCoordinate[1] = colAllCoordinate[2];
            colCoordinate[2] = colAllCoordinate[3];
            colCoordinate[3] = colAllCoordinate[4];
            colCoordinate[4] = colAllCoordinate[5];
            colCoordinate[5] = colAllCoordinate[6];
            colCoordinate[6] = colAllCoordinate[7];
        } else if (modelNumber.equals(model5)) {
            // Same 9 by 7 block as model4.
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[1];
            colCoordinate[1] = colAllCoordinate[2];
            colCoordinate[2] = colAllCoordinate[3];
            colCoordinate[3] = colAllCoordinate[4];
            colCoordinate[4] = colAllCoordinate[5];
            colCoordinate[5] = colAllCoordinate[6];
            colCoordinate[6] = colAllCoordinate[7];
        } else if (modelNumber.equals(model6)) {
            // model6, and likewise model9 and model14 to model17, takes 9 rows over all 9 columns,
            // using frame rows 1 to 9.
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model7)) {
            // Same 9 by 7 block as model4.
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[1];
            colCoordinate[1] = colAllCoordinate[2];
            colCoordinate[2] = colAllCoordinate[3];
            colCoordinate[3] = colAllCoordinate[4];
            colCoordinate[4] = colAllCoordinate[5];
            colCoordinate[5] = colAllCoordinate[6];
            colCoordinate[6] = colAllCoordinate[7];
        } else if (modelNumber.equals(model8)) {

            // model8, and likewise model10 to model13 and model18 to model33, takes the whole 11
            // by 9 frame, copied index for index.
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model9)) {
            // Same 9 by 9 block as model6.
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model10)) {
            // The whole frame, as for model8.
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model11)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model12)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model13)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model14)) {
            // Same 9 by 9 block as model6.
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model15)) {
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model16)) {
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model17)) {
            rowCoordinate[0] = rowAllCoordinate[1];
            rowCoordinate[1] = rowAllCoordinate[2];
            rowCoordinate[2] = rowAllCoordinate[3];
            rowCoordinate[3] = rowAllCoordinate[4];
            rowCoordinate[4] = rowAllCoordinate[5];
            rowCoordinate[5] = rowAllCoordinate[6];
            rowCoordinate[6] = rowAllCoordinate[7];
            rowCoordinate[7] = rowAllCoordinate[8];
            rowCoordinate[8] = rowAllCoordinate[9];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model18)) {
            // The whole frame, as for model8.
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model19)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model20)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model21)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model22)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model23)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model24)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model25)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model26)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model27)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model28)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model29)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model30)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model31)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model32)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        } else if (modelNumber.equals(model33)) {
            rowCoordinate[0] = rowAllCoordinate[0];
            rowCoordinate[1] = rowAllCoordinate[1];
            rowCoordinate[2] = rowAllCoordinate[2];
            rowCoordinate[3] = rowAllCoordinate[3];
            rowCoordinate[4] = rowAllCoordinate[4];
            rowCoordinate[5] = rowAllCoordinate[5];
            rowCoordinate[6] = rowAllCoordinate[6];
            rowCoordinate[7] = rowAllCoordinate[7];
            rowCoordinate[8] = rowAllCoordinate[8];
            rowCoordinate[9] = rowAllCoordinate[9];
            rowCoordinate[10] = rowAllCoordinate[10];

            colCoordinate[0] = colAllCoordinate[0];
            colCoordinate[1] = colAllCoordinate[1];
            colCoordinate[2] = colAllCoordinate[2];
            colCoordinate[3] = colAllCoordinate[3];
            colCoordinate[4] = colAllCoordinate[4];
            colCoordinate[5] = colAllCoordinate[5];
            colCoordinate[6] = colAllCoordinate[6];
            colCoordinate[7] = colAllCoordinate[7];
            colCoordinate[8] = colAllCoordinate[8];
        }
    }

    /**
     * xy is {col, row} in level indexes. Returns the cell's bottom-left point as {x, y}.
     */
    public float[] getCoordinate(int[] xy) {
        return new float[]{colCoordinate[xy[0]], rowCoordinate[xy[1]]};
    }

    /**
     * Top of the full frame rather than of the current level: the top of frame row 10. That is 610
     * in the 800 px example from calculateAllCoordinates.
     */
    public float getTopBorderRowCoordinates() {
        return rowAllCoordinate[10] + CELL.getRegionHeight();
    }

    /**
     * Bottom of frame row 0, independent of the level's size; 32 in the same example.
     */
    public float getBottomBorderRowCoordinates() {
        return rowAllCoordinate[0];
    }

    /**
     * Starts the model invisible at the bottom-left of the level's first cell. It then builds a
     * sequence: a 0.1 s pause, followed by a parallel group holding a 0.75 s linear fade to full
     * alpha.
     */
    private void setupTweenForModel() {
        modelSprite.setAlpha(0);
        modelSprite.setPosition(colCoordinate[0], rowCoordinate[0]);

        final Timeline timeline = Timeline.createSequence();

        timeline.pushPause(0.1f);
        timeline.beginParallel();

        Tween alphaTween = Tween.to(modelSprite, SpriteTween.ALPHA, 0.75f);
        alphaTween.target(1);
        alphaTween.ease(Linear.INOUT);
        timeline.push(alphaTween);

        timeline.end();
        // Because the timeline is attached to tweenManagerModel, the fade advances only when draw
        // updates that manager.
        timeline.start(tweenManagerModel);
    }

    /**
     * playBreakSound reads this each time it runs, so a change applies from the next burst.
     */
    public void setSoundToggleStatus(boolean isSoundEnabled) {
        soundToggle = isSoundEnabled;
    }

    /**
     * Plays once per call. Glass uses the glass sound and Stone the brick sound; any other type,
     * Wood included, is silent.
     */
    private void playBreakSound(String layerType) {
        if (soundToggle) {
            if (layerType == GLASS) {
                glassBreak.play();
            } else if (layerType == STONE) {
                brickBreak.play();
            }
        }
    }

    /**
     * Treats burstCell as a growing list of burst cells: nothing happens unless it is longer than
     * the last list acted on. The new cells are those not in that previous list. Each new cell
     * gets a break sprite chosen from its level before breaking and starts a break tween, then its
     * toy level drops by one. Example: previous [(1,2)] and new [(1,2),(3,4)] give breakToyCells
     * [(3,4)], and the break sound plays once.
     */
    public void setIndividualToyBurstCells(List<GridPoint2> burstCell) {
        // A list of equal or smaller length, including an empty one, is ignored. There is no
        // sound, animation or level change, and previousBurstCells keeps its older content.
        if (previousBurstCells.size() < burstCell.size()) {
            List<GridPoint2> tempList = new ArrayList<GridPoint2>();
            tempList.addAll(burstCell);
            List<GridPoint2> tempListPoint = new ArrayList<GridPoint2>();
            // The previous cells are copied before previousBurstCells is cleared below. Without
            // the copy, the difference would remove nothing.
            tempListPoint.addAll(previousBurstCells);
            playBreakSound(toyLayerType);
            previousBurstCells.clear();
            previousBurstCells.addAll(burstCell);
            // List.remove(Object) drops one equal element for each previous point. GridPoint2
            // equality compares x and y, so this subtracts by position.
            for (GridPoint2 pointToRemove : tempListPoint) {
                tempList.remove(pointToRemove);
            }
            breakToyCells.clear();
            breakToyCells.addAll(tempList);

            // Sprites are built fresh for each growing call. Break sprites from an earlier call
            // are dropped, so only the latest cells animate.
            breakToyCellSprite = new Sprite[breakToyCells.size()];
            for (int i = 0; i < breakToyCellSprite.length; i++) {
                // The level is read before the decrement below, so the sprite matches the layer
                // being broken. A position with no toy cell gives -1 and gets no sprite. Wood
                // picks woodbreak3, woodbreak2 or woodbreak1 by level, while Glass uses one region
                // for all three levels.
                int level = getLayerLevel(breakToyCells.get(i).x, breakToyCells.get(i).y);
                if (toyLayerType == GLASS) {
                    if (level == 3) {
                        breakToyCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("glassbreak"));
                    } else if (level == 2) {
                        breakToyCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("glassbreak"));
                    } else if (level == 1) {
                        breakToyCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("glassbreak"));
                    }
                } else if (toyLayerType == WOOD) {
                    if (level == 3) {
                        breakToyCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("woodbreak3"));
                    } else if (level == 2) {
                        breakToyCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("woodbreak2"));
                    } else if (level == 1) {
                        breakToyCellSprite[i] = new Sprite(gameScreenAtlas.findRegion("woodbreak1"));
                    }
                }

                if (breakToyCellSprite[i] != null) {
                    // x is the column and y the row of the level grid.
                    breakToyCellSprite[i].setPosition(colCoordinate[breakToyCells.get(i).x], rowCoordinate[breakToyCells.get(i).y]);
                    // setup tween for the breaking cell here
                    setupTweenForToyCellBreak(i);
                    // Set once any sprite exists; breaks without a sprite leave the flag as it
                    // was.
                    showToyCellBreakTween = true;
                }
            }

            // Each new cell lowers only the first toy entry at its position, one step per growing
            // call.
            for (GridPoint2 glassCell : breakToyCells) {
                for (LayerCell cellPosition : toyLayerCell) {
                    if (glassCell.x == cellPosition.getCol() && glassCell.y == cellPosition.getRow()) {
                        cellPosition.layerLevelMinus1();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the level of the first toy entry at (col, row), or -1 when no toy entry covers that
     * cell.
     */
    private int getLayerLevel(int col, int row) {
        for (LayerCell cellPosition : toyLayerCell) {
            if (col == cellPosition.getCol() && row == cellPosition.getRow()) {
                return cellPosition.getLayerLevel();
            }
        }
        return -1;
    }

    /**
     * All break timelines share this callback. The first timeline to complete clears the static
     * flag, which hides every break sprite at once. All timelines of one burst have the same
     * duration, so they end together.
     */
    private static TweenCallback callbackToyCellBreakTween = new TweenCallback() {
        @Override
        public void onEvent(final int type, final BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE)
                showToyCellBreakTween = false;
        }
    };

    /**
     * Animates one break sprite. After a 0.1 s pause it grows from scale 0.72 to 1.75 over 0.75 s
     * with a quintic ease-out, while alpha falls from 1 to 0.9 over 0.5 s. The timeline completes
     * at about 0.85 s and then fires the shared callback.
     */
    private void setupTweenForToyCellBreak(int index) {
        // Scaling is about the sprite's origin, which a Sprite built from a region sets to its
        // centre, so the sprite grows outward from the middle of the cell.
        breakToyCellSprite[index].setScale(0.72f);
        breakToyCellSprite[index].setAlpha(1f);

        final Timeline timeline = Timeline.createSequence();

        timeline.pushPause(0.1f);
        timeline.beginParallel();

        Tween sizeTween = Tween.to(breakToyCellSprite[index], SpriteTween.SCALE, 0.75f);
        sizeTween.target(1.75f, 1.75f);
        sizeTween.ease(Quint.OUT);
        timeline.push(sizeTween);

        Tween alphaTween = Tween.to(breakToyCellSprite[index], SpriteTween.ALPHA, 0.5f);
        alphaTween.target(0.9f);
        alphaTween.ease(Linear.INOUT);
        timeline.push(alphaTween);

        timeline.end();
        // Only COMPLETE events reach the callback, so it runs once, at the end of the timeline.
        timeline.setCallback(callbackToyCellBreakTween);
        timeline.setCallbackTriggers(TweenCallback.COMPLETE);
        timeline.start(tweenManagerToyCellBreak);
    }
}
