package puzzlegame.datamodel;

/**
 * The level table: one row per level, read by BallPoolGameScreen. Level indices are 0-based (row 0
 * is level 1). An index past the last row gets the last row, so the Next button after the last
 * level still finds a level to play.
 *
 * Cells are {col, row}, 0-based, col from the left and row from the bottom of the level's grid.
 */
public class DataModel {

	// Ball colour names, as MainGame and BallManager spell them. "any" lets every colour count.
	private static final String RED = "red";
	private static final String VIOLET = "violet";
	private static final String GREEN = "green";
	private static final String PINK = "pink";
	private static final String ORANGE = "orange";
	private static final String ANY = "any";

	// Layer types. CellManager and SqueezeBalls compare them with ==, so they must stay literals.
	private static final String GLASS = "Glass";
	private static final String WOOD = "Wood";
	private static final String MARBLE = "Marble";
	private static final String STONE = "Stone";

	/** Move limit that means "no limit": no moves counter and no out-of-moves ending. */
	public static final int NO_MOVE_LIMIT = 10000;

	// Booster indices of getSpecialItemFlag and getSpecialItemUsableCount.
	private static final int EXTRA_TIME_OR_MOVES = 0;
	private static final int HAMMER = 1;
	private static final int ARROW = 2;
	private static final int MAGIC_WAND = 3;
	private static final int STOP_SPAWN = 4;
	private static final int DESTROY_50_PERC = 5;

	/**
	 * Cover layers over each toy cell. CellManager and SqueezeBalls take this count only when the
	 * game screen is built and keep it on Next, so every level uses the same count.
	 */
	private static final int TOY_LAYERS = 1;

	/**
	 * Colours a level names, besides those of its goals: the palette its spawn code knows, red,
	 * violet, green for 3 colours and pink as well for 4. BallManager adds red itself first and
	 * pads in the same order. Indexed by number of colours.
	 */
	private static final String[][] SPARE_COLOURS = {
		{}, {}, {},
		{VIOLET, GREEN},
		{VIOLET, GREEN, PINK},
		{}
	};

	/**
	 * {cols, rows} of each model, index = model number - 1. These are the windows of the 9x11
	 * frame that CellManager.setCoordinatesAsPerLevel lays out for each model.
	 */
	private static final int[][] MODEL_GRID = {
		{5, 5},   // model1
		{7, 7},   // model2
		{7, 7},   // model3
		{7, 9},   // model4
		{7, 9},   // model5
		{9, 9},   // model6
		{7, 9},   // model7
		{9, 11},  // model8
		{9, 9},   // model9
		{9, 11},  // model10
		{9, 11},  // model11
		{9, 11},  // model12
		{9, 11},  // model13
		{9, 9},   // model14
		{9, 9},   // model15
		{9, 9},   // model16
		{9, 9},   // model17
		{9, 11},  // model18
		{9, 11},  // model19
		{9, 11},  // model20
		{9, 11},  // model21
		{9, 11},  // model22
		{9, 11},  // model23
		{9, 11},  // model24
		{9, 11},  // model25
		{9, 11},  // model26
		{9, 11},  // model27
		{9, 11},  // model28
		{9, 11},  // model29
		{9, 11},  // model30
		{9, 11},  // model31
		{9, 11},  // model32
		{9, 11}   // model33
	};

	/** Cells cut out of each model's board, index = model number - 1. */
	private static final int[][][] MODEL_BLOCK_CELLS = {
		{},                                                     // model1
		{},                                                     // model2
		cells(0,0, 6,0, 0,6, 6,6),                              // model3: corners
		{},                                                     // model4
		cells(0,0, 6,0, 0,8, 6,8),                              // model5: corners
		{},                                                     // model6
		cells(0,4, 6,4),                                        // model7: side notches
		{},                                                     // model8
		cells(0,0, 1,0, 0,1, 8,0, 7,0, 8,1,
				0,8, 1,8, 0,7, 8,8, 7,8, 8,7),                  // model9: corner triangles
		cells(0,0, 8,0, 0,10, 8,10),                            // model10: corners
		cells(3,5, 5,5),                                        // model11: two in the middle
		cells(0,4, 0,5, 0,6, 8,4, 8,5, 8,6),                    // model12: side notches
		cells(4,0, 4,10),                                       // model13: bottom and top middle
		{},                                                     // model14
		cells(0,0, 8,0, 0,8, 8,8),                              // model15: corners
		cells(4,4),                                             // model16: centre
		cells(0,0, 1,0, 0,1, 1,1, 7,0, 8,0, 7,1, 8,1,
				0,7, 1,7, 0,8, 1,8, 7,7, 8,7, 7,8, 8,8),        // model17: corner squares
		{},                                                     // model18
		cells(0,0, 8,0, 0,10, 8,10),                            // model19: corners
		cells(4,5),                                             // model20: centre
		cells(0,0, 1,0, 7,0, 8,0, 0,10, 1,10, 7,10, 8,10),      // model21: corner pairs
		{},                                                     // model22
		cells(2,5, 6,5),                                        // model23: two in the middle row
		cells(0,5, 8,5),                                        // model24: side notches
		cells(4,0, 4,10, 0,5, 8,5),                             // model25: edge middles
		{},                                                     // model26
		cells(3,3, 5,3, 3,7, 5,7),                              // model27: four pillars
		cells(0,0, 8,0, 0,10, 8,10, 4,5),                       // model28: corners and centre
		{},                                                     // model29
		cells(0,3, 8,3, 0,7, 8,7),                              // model30: side notches
		cells(4,2, 4,8),                                        // model31: two in the middle column
		cells(0,0, 1,0, 0,1, 8,0, 7,0, 8,1,
				0,10, 1,10, 0,9, 8,10, 7,10, 8,9),              // model32: corner triangles
		{}                                                      // model33
	};

	/**
	 * One row per level. level(model, colours, initial balls, balls spawned per move), then the
	 * limit (moves, seconds or unlimited), the goals (at most four, walls included) and the
	 * boosters offered with how many of each may be used.
	 */
	private static final Level[] LEVELS = {
		// World 1: small boards, three colours
		/* 1 */ level("model1", 3, 8, 2).moves(20).squares(ANY, 3).extraMoves(5),
		/* 2 */ level("model2", 3, 14, 2).moves(25).score(600).extraMoves(5),
		/* 3 */ level("model2", 3, 14, 2).moves(25).squares(VIOLET, 3).score(800).extraMoves(5).booster(HAMMER, 1),
		/* 4 */ level("model3", 3, 13, 2).moves(30).squares(RED, 2).rectangles(GREEN, 1).toys(GLASS, ANY, cells(1,4))
				.walls(MARBLE, 2, ANY, cells(3,2, 3,4)).booster(HAMMER, 1),
		/* 5 */ level("model1", 3, 7, 2).seconds(120).score(800).extraSeconds(20),
		/* 6 */ level("model2", 3, 14, 2).moves(30).toys(GLASS, ANY, cells(1,1, 4,4), cells(4,1, 1,4)).score(600)
				.booster(HAMMER, 2),
		/* 7 */ level("model4", 3, 18, 2).moves(35).squares(GREEN, 4).rectangles(VIOLET, 1).extraMoves(5).booster(ARROW, 1),
		/* 8 */ level("model3", 3, 13, 3).unlimited().score(1500).booster(HAMMER, 2).booster(STOP_SPAWN, 1),
		/* 9 */ level("model5", 3, 17, 2).seconds(180).squares(RED, 3).toys(GLASS, ANY, cells(1,2, 4,5), cells(4,2, 1,5))
				.extraSeconds(30).booster(HAMMER, 1),
		/* 10 */ level("model4", 3, 18, 2).moves(45).pluses(ANY, 1).score(1200).extraMoves(5).booster(HAMMER, 1)
				.booster(ARROW, 1).booster(MAGIC_WAND, 1).booster(STOP_SPAWN, 1).booster(DESTROY_50_PERC, 1),

		// World 2: 9x9 boards, four colours, walls
		/* 11 */ level("model6", 4, 22, 3).moves(35).squares(PINK, 3).walls(MARBLE, 1, ANY, cells(2,4, 6,4, 4,2, 4,6))
				.extraMoves(5).booster(HAMMER, 1),
		/* 12 */ level("model7", 4, 18, 2).moves(35).toys(WOOD, ANY, cells(1,1, 4,6), cells(4,1, 1,6)).rectangles(RED, 1)
				.booster(HAMMER, 2).booster(MAGIC_WAND, 1),
		/* 13 */ level("model6", 4, 22, 3).seconds(180).score(2000).squares(GREEN, 3).extraSeconds(30).booster(STOP_SPAWN, 1),
		/* 14 */ level("model9", 4, 20, 2).moves(55).pluses(ANY, 1).walls(MARBLE, 2, ANY, cells(3,3, 5,3, 3,5, 5,5))
				.extraMoves(5).booster(ARROW, 2).booster(HAMMER, 1),
		/* 15 */ level("model14", 4, 22, 2).unlimited().crosses(VIOLET, 1).score(1500).booster(MAGIC_WAND, 1)
				.booster(DESTROY_50_PERC, 1),
		/* 16 */ level("model15", 4, 22, 2).moves(50).toys(GLASS, PINK, cells(1,1, 6,5), cells(6,1, 1,5))
				.squares(ANY, 3).extraMoves(5).booster(HAMMER, 2),
		/* 17 */ level("model16", 4, 24, 2).seconds(240).rectangles(GREEN, 1).pluses(ANY, 1).extraSeconds(30)
				.booster(ARROW, 1).booster(HAMMER, 1),
		/* 18 */ level("model17", 4, 19, 2).moves(55).squares(RED, 2)
				.walls(STONE, 1, RED, cells(3,4, 5,4, 4,2, 4,6)).booster(HAMMER, 2).booster(DESTROY_50_PERC, 1),
		/* 19 */ level("model6", 4, 22, 2).moves(45).crosses(PINK, 1).toys(WOOD, ANY, cells(1,1, 6,6), cells(6,1, 1,6))
				.extraMoves(5).booster(MAGIC_WAND, 1),
		/* 20 */ level("model9", 4, 20, 2).moves(50).score(2500).squares(VIOLET, 3).rectangles(ANY, 1).extraMoves(5)
				.booster(HAMMER, 2).booster(STOP_SPAWN, 1),

		// World 3: 9x11 boards, five colours
		/* 21 */ level("model8", 5, 28, 3).moves(40).squares(ORANGE, 3).score(1500).extraMoves(5).booster(HAMMER, 2),
		/* 22 */ level("model10", 4, 26, 2).seconds(240).pluses(ANY, 1).walls(STONE, 2, ANY, cells(2,3, 6,3, 2,7, 6,7))
				.extraSeconds(30).booster(ARROW, 1),
		/* 23 */ level("model11", 5, 27, 3).moves(45).toys(GLASS, ANY, cells(1,1, 6,1, 3,7), cells(1,7, 6,7, 3,1))
				.squares(ANY, 4).booster(HAMMER, 2).booster(MAGIC_WAND, 1),
		/* 24 */ level("model12", 4, 25, 2).unlimited().crosses(ANY, 1)
				.walls(MARBLE, 2, ANY, cells(2,2, 6,2, 2,8, 6,8)).booster(MAGIC_WAND, 1).booster(DESTROY_50_PERC, 1),
		/* 25 */ level("model13", 5, 28, 2).moves(50).rectangles(ORANGE, 1).score(2000).extraMoves(5).booster(HAMMER, 2),
		/* 26 */ level("model18", 4, 28, 3).seconds(210).toys(WOOD, ANY, cells(1,1, 6,4, 2,8), cells(6,1, 1,4, 6,8))
				.score(2000).extraSeconds(30).booster(HAMMER, 1).booster(STOP_SPAWN, 1),
		/* 27 */ level("model19", 5, 27, 2).moves(50).pluses(PINK, 1).crosses(GREEN, 1).booster(ARROW, 1)
				.booster(MAGIC_WAND, 1),
		/* 28 */ level("model20", 4, 26, 3).moves(55).squares(GREEN, 4).walls(STONE, 3, ANY, cells(2,5, 6,5, 4,8))
				.extraMoves(5).booster(HAMMER, 2).booster(DESTROY_50_PERC, 1),
		/* 29 */ level("model21", 5, 26, 2).unlimited().score(4000).rectangles(ANY, 2).squares(ANY, 4)
				.booster(STOP_SPAWN, 1).booster(DESTROY_50_PERC, 1),
		/* 30 */ level("model22", 5, 27, 3).moves(50).toys(GLASS, ANY, cells(1,1, 6,7), cells(6,1, 1,7))
				.walls(MARBLE, 1, ANY, cells(4,2, 4,5, 4,8, 1,5, 7,5)).squares(RED, 3).extraMoves(5)
				.booster(HAMMER, 2).booster(MAGIC_WAND, 1),

		// World 4: mixed goals
		/* 31 */ level("model23", 4, 26, 2).seconds(210).squares(PINK, 4).score(2500).extraSeconds(30).booster(HAMMER, 1)
				.booster(ARROW, 1),
		/* 32 */ level("model24", 5, 27, 2).moves(55).crosses(ANY, 1).toys(WOOD, ANY, cells(2,2, 5,7), cells(5,2, 2,7))
				.booster(MAGIC_WAND, 2).booster(HAMMER, 1),
		/* 33 */ level("model25", 4, 25, 2).moves(55).rectangles(ANY, 2)
				.walls(STONE, 2, ANY, cells(2,3, 6,3, 2,7, 6,7, 3,5, 5,5)).extraMoves(5).booster(HAMMER, 2),
		/* 34 */ level("model26", 3, 28, 2).seconds(240).pluses(ANY, 1).score(2500).extraSeconds(30).booster(ARROW, 2)
				.booster(STOP_SPAWN, 1),
		/* 35 */ level("model27", 5, 26, 2).moves(60).squares(VIOLET, 3).rectangles(ANY, 1)
				.toys(GLASS, ANY, cells(0,0, 7,9), cells(7,0, 0,9)).booster(HAMMER, 2).booster(DESTROY_50_PERC, 1),
		/* 36 */ level("model28", 4, 25, 2).unlimited().crosses(ANY, 1).walls(MARBLE, 3, ANY, cells(2,2, 6,2, 2,8, 6,8))
				.booster(MAGIC_WAND, 1).booster(HAMMER, 2),
		/* 37 */ level("model29", 5, 28, 2).moves(60).score(3000).rectangles(ANY, 1).squares(ANY, 4).extraMoves(5)
				.booster(ARROW, 1).booster(STOP_SPAWN, 1),
		/* 38 */ level("model30", 4, 24, 3).seconds(240).toys(WOOD, ANY, cells(1,0, 6,0, 3,9), cells(1,9, 6,9, 3,0))
				.walls(STONE, 1, ANY, cells(2,5, 3,5, 5,5, 6,5, 4,3, 4,7)).extraSeconds(30).booster(HAMMER, 2),
		/* 39 */ level("model31", 4, 28, 2).moves(60).rectangles(RED, 1).crosses(ANY, 1).score(2500).extraMoves(5)
				.booster(HAMMER, 1).booster(MAGIC_WAND, 1),
		/* 40 */ level("model32", 4, 24, 2).moves(60).squares(GREEN, 3).pluses(ANY, 1)
				.walls(MARBLE, 2, ANY, cells(3,3, 5,3, 3,7, 5,7)).extraMoves(5).booster(ARROW, 1)
				.booster(DESTROY_50_PERC, 1),

		// World 5: the hardest mixes
		/* 41 */ level("model33", 5, 30, 3).seconds(270).score(3500).squares(ORANGE, 4).extraSeconds(30).booster(HAMMER, 2)
				.booster(STOP_SPAWN, 1),
		/* 42 */ level("model11", 5, 27, 2).moves(60).toys(GLASS, ANY, cells(1,2, 6,2, 3,8), cells(1,8, 6,8, 3,2))
				.rectangles(ANY, 2).crosses(ANY, 1).booster(HAMMER, 2).booster(MAGIC_WAND, 1),
		/* 43 */ level("model10", 4, 26, 2).moves(65).walls(STONE, 2, ANY, cells(2,3, 6,3, 2,7, 6,7))
				.pluses(ANY, 1).score(2500).extraMoves(5).booster(ARROW, 1).booster(HAMMER, 1),
		/* 44 */ level("model8", 5, 30, 2).unlimited().squares(ANY, 8).rectangles(ANY, 3).pluses(ANY, 1).crosses(ANY, 1)
				.booster(HAMMER, 2).booster(ARROW, 1).booster(MAGIC_WAND, 1).booster(DESTROY_50_PERC, 1),
		/* 45 */ level("model6", 5, 22, 2).seconds(270).toys(WOOD, ANY, cells(1,1, 6,1, 3,6), cells(1,6, 6,6, 3,1))
				.squares(PINK, 4).score(3000).extraSeconds(30).booster(HAMMER, 2),
		/* 46 */ level("model12", 5, 25, 2).moves(60).walls(MARBLE, 2, ANY, cells(2,2, 6,2, 4,5, 2,8, 6,8))
				.squares(RED, 3).rectangles(ANY, 1).extraMoves(5).booster(HAMMER, 2).booster(DESTROY_50_PERC, 1),
		/* 47 */ level("model13", 4, 27, 2).moves(60).crosses(VIOLET, 1).toys(GLASS, ANY, cells(1,2, 6,7), cells(6,2, 1,7))
				.score(2500).booster(MAGIC_WAND, 2).booster(STOP_SPAWN, 1),
		/* 48 */ level("model21", 5, 26, 2).seconds(300).pluses(ANY, 1)
				.walls(STONE, 2, ANY, cells(2,3, 6,3, 2,7, 6,7, 4,4, 4,6)).squares(ANY, 4).extraSeconds(30)
				.booster(ARROW, 2).booster(HAMMER, 1),
		/* 49 */ level("model19", 5, 27, 2).moves(65).toys(WOOD, ANY, cells(1,1, 6,1, 3,8), cells(1,8, 6,8, 3,1))
				.walls(MARBLE, 2, ANY, cells(1,5, 3,5, 5,5, 7,5)).rectangles(ANY, 1).score(3000).extraMoves(5)
				.booster(HAMMER, 2),
		/* 50 */ level("model8", 5, 28, 2).moves(75).squares(ORANGE, 3).pluses(ANY, 1).crosses(ANY, 1)
				.walls(STONE, 2, ANY, cells(2,2, 6,2, 2,8, 6,8)).extraMoves(5).booster(HAMMER, 2)
				.booster(ARROW, 1).booster(MAGIC_WAND, 1)
	};

	static {
		for (Level level : LEVELS) {
			level.fillSpareColours();
		}
	}

	public DataModel() {
	}

	private static Level row(int levelIdx) {
		return LEVELS[Math.max(0, Math.min(levelIdx, LEVELS.length - 1))];
	}

	/** "model1" to "model33". */
	public String getMODEL_LEVEL(int levelIdx) {
		return row(levelIdx).model;
	}

	/** {cols, rows} of the model with index modelIdx (model number - 1). */
	public int[] getGridForLevelAsPerModel(int modelIdx) {
		return MODEL_GRID[modelIdx];
	}

	/** Blocked {col, row} cells of the model with index modelIdx (model number - 1). */
	public int[][] getBLOCK_CELLS_LEVEL_AS_PER_MODEL(int modelIdx) {
		return MODEL_BLOCK_CELLS[modelIdx];
	}

	/** Number of ball colours: 3, 4 or 5. */
	public int getBALL_COMBINATION_LEVEL(int levelIdx) {
		return row(levelIdx).colours;
	}

	public int getINITIAL_BALL_LEVEL(int levelIdx) {
		return row(levelIdx).initialBalls;
	}

	/** Small balls spawned after each move that bursts nothing. */
	public int getSPAWN_BALLS_BY_LEVEL(int levelIdx) {
		return row(levelIdx).spawnBalls;
	}

	/** Colour each goal needs: [0] square, [1] rectangle, [2] plus, [3] cross, [4] toy, [5] wall. */
	public String[] getBREAKING_BALL(int levelIdx) {
		return row(levelIdx).breakingBall;
	}

	/** Goals set: [0] score, [1] square, [2] rectangle, [3] plus, [4] cross, [5] toy. */
	public boolean[] getGoalForLevelFlag(int levelIdx) {
		return row(levelIdx).goals;
	}

	public int getSCORE_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).score;
	}

	public int getSQUARE_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).squares;
	}

	public int getRECTANGLE_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).rectangles;
	}

	public int getPLUS_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).pluses;
	}

	public int getCROSS_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).crosses;
	}

	/** True for a level played against the clock, false for one limited by moves. */
	public boolean getTimeHurdleSwitch(int levelIdx) {
		return row(levelIdx).timed;
	}

	/** Time limit in milliseconds; 0 on levels limited by moves. */
	public int getTIME_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).timeMillis;
	}

	/** Move limit; 10000 means no limit. Timed levels return 0, which no caller counts down. */
	public int getMOVE_HURDLE_LEVEL(int levelIdx) {
		return row(levelIdx).moves;
	}

	/**
	 * Alternative toy layouts, one picked at random per play. Each layout lists the bottom-left
	 * {col, row} cell of each 2x2 toy. A level without toys has one empty layout.
	 */
	public int[][][] getTOY_CELLS_LEVEL(int levelIdx) {
		return row(levelIdx).toyLayouts;
	}

	public int getTOY_LAYER_LEVEL(int levelIdx) {
		return TOY_LAYERS;
	}

	/** "Glass" or "Wood". */
	public String getTOY_LAYER_LEVEL_TYPE(int levelIdx) {
		return row(levelIdx).toyType;
	}

	/** Wall {col, row} cells; the wall goal is set when there are any. */
	public int[][] getWALL_CELLS_LEVEL(int levelIdx) {
		return row(levelIdx).walls;
	}

	/** Layers on each wall cell, 1 to 3; 0 when the level has no walls. */
	public int getWALL_LAYER_LEVEL(int levelIdx) {
		return row(levelIdx).wallLayers;
	}

	/** "Marble" or "Stone", also on levels without walls. */
	public String getWALL_LAYER_LEVEL_TYPE(int levelIdx) {
		return row(levelIdx).wallType;
	}

	/**
	 * Boosters offered: [0] extra time or moves, [1] hammer, [2] arrow, [3] magic wand, [4] stop
	 * spawn, [5] destroy 50%.
	 */
	public boolean[] getSpecialItemFlag(int levelIdx) {
		return row(levelIdx).boosters;
	}

	/** How many of each booster may be used in the level, same indices as getSpecialItemFlag. */
	public int[] getSpecialItemUsableCount(int levelIdx) {
		return row(levelIdx).boosterCaps;
	}

	/** [0] extra seconds usable on a timed level, [1] extra moves usable on a move level. */
	public int[] getSpecialItemMovesTimesUsableCount(int levelIdx) {
		return row(levelIdx).extraSecondsAndMoves;
	}

	private static Level level(String model, int colours, int initialBalls, int spawnBalls) {
		return new Level(model, colours, initialBalls, spawnBalls);
	}

	/** cells(c1,r1, c2,r2, ...) gives {{c1,r1}, {c2,r2}, ...}. */
	private static int[][] cells(int... colRowPairs) {
		int[][] cells = new int[colRowPairs.length / 2][];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new int[] {colRowPairs[2 * i], colRowPairs[2 * i + 1]};
		}
		return cells;
	}

	/** One level; the table sets it up through the methods named after its columns. */
	private static final class Level {
		final String model;
		final int colours;
		final int initialBalls;
		final int spawnBalls;

		boolean timed;
		int timeMillis;
		int moves;

		final boolean[] goals = new boolean[6];
		int score;
		int squares;
		int rectangles;
		int pluses;
		int crosses;
		final String[] breakingBall = new String[6];

		int[][][] toyLayouts = {{}};
		String toyType = GLASS;
		int[][] walls = {};
		int wallLayers;
		String wallType = MARBLE;

		final boolean[] boosters = new boolean[6];
		final int[] boosterCaps = new int[6];
		final int[] extraSecondsAndMoves = new int[2];

		Level(String model, int colours, int initialBalls, int spawnBalls) {
			this.model = model;
			this.colours = colours;
			this.initialBalls = initialBalls;
			this.spawnBalls = spawnBalls;
		}

		Level moves(int moves) {
			this.moves = moves;
			return this;
		}

		Level unlimited() {
			return moves(NO_MOVE_LIMIT);
		}

		Level seconds(int seconds) {
			timed = true;
			timeMillis = seconds * 1000;
			return this;
		}

		Level score(int points) {
			goals[0] = true;
			score = points;
			return this;
		}

		Level squares(String colour, int count) {
			goals[1] = true;
			breakingBall[0] = colour;
			squares = count;
			return this;
		}

		Level rectangles(String colour, int count) {
			goals[2] = true;
			breakingBall[1] = colour;
			rectangles = count;
			return this;
		}

		Level pluses(String colour, int count) {
			goals[3] = true;
			breakingBall[2] = colour;
			pluses = count;
			return this;
		}

		Level crosses(String colour, int count) {
			goals[4] = true;
			breakingBall[3] = colour;
			crosses = count;
			return this;
		}

		/** Every layout must hold the same number of toys. */
		Level toys(String type, String colour, int[][]... layouts) {
			goals[5] = true;
			breakingBall[4] = colour;
			toyType = type;
			toyLayouts = layouts;
			return this;
		}

		Level walls(String type, int layers, String colour, int[][] cells) {
			breakingBall[5] = colour;
			wallType = type;
			wallLayers = layers;
			walls = cells;
			return this;
		}

		Level extraMoves(int moves) {
			boosters[EXTRA_TIME_OR_MOVES] = true;
			extraSecondsAndMoves[1] = moves;
			return this;
		}

		Level extraSeconds(int seconds) {
			boosters[EXTRA_TIME_OR_MOVES] = true;
			extraSecondsAndMoves[0] = seconds;
			return this;
		}

		Level booster(int booster, int usable) {
			boosters[booster] = true;
			boosterCaps[booster] = usable;
			return this;
		}

		/**
		 * Puts the spare colours this level does not name yet into the slots of goals it does not
		 * have, and "any" into the slots left.
		 */
		void fillSpareColours() {
			int slot = 0;
			for (String colour : SPARE_COLOURS[colours]) {
				if (names(colour)) {
					continue;
				}
				while (slot < breakingBall.length && breakingBall[slot] != null) {
					slot++;
				}
				if (slot == breakingBall.length) {
					throw new IllegalStateException(model + " level has no free slot for " + colour);
				}
				breakingBall[slot] = colour;
			}
			for (int i = 0; i < breakingBall.length; i++) {
				if (breakingBall[i] == null) {
					breakingBall[i] = ANY;
				}
			}
		}

		private boolean names(String colour) {
			for (String named : breakingBall) {
				if (colour.equals(named)) {
					return true;
				}
			}
			return false;
		}
	}
}
