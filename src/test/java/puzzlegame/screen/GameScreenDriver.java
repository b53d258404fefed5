package puzzlegame.screen;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import android.content.SharedPreferences;
import device.Device;
import puzzle.brain.games.MainGame;
import puzzlegame.ballpool.Ball;
import puzzlegame.ballpool.CellGrid;
import puzzlegame.ballpool.manager.BallManager;

/**
 * Test support: plays the way into a level as a user does (world 1, a balloon, the boards) and
 * reads the game screen's own state. Screen pixels, origin top left; the game's y runs up.
 */
public final class GameScreenDriver {
	public static final int[] WORLD_1 = {700, 1780}, LEVEL_1 = {314, 530}, LEVEL_4 = {720, 820}, LEVEL_10 = {359, 820};
	public static final int[] GOT_IT = {540, 1627}, YOUTUBE = {105, 1627}, PROCEED = {540, 1622};
	public static final int[] PAUSE = {1005, 75}, PAUSE_HELP = {673, 325};

	private GameScreenDriver() {
	}

	/** Puts prefs ("key", value, ...) into the game's "My_state". */
	public static void prefs(Object... keyValues) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("My_state", 0).edit();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof Integer) editor.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
			else editor.putBoolean((String) keyValues[i], (Boolean) keyValues[i + 1]);
		}
		editor.commit();
	}

	/** Puts prefs ("key", value, ...) into the game's "My_state", starts the launcher and waits out the splash. */
	public static Device start(Object... keyValues) {
		prefs(keyValues);
		Device d = Device.start();
		until(d, () -> d.screen().equals("StartScreen"), 8);
		return d;
	}

	/** Taps world 1 and a level balloon; returns once the goals board has come down (and the help board, on levels 1-2). */
	public static BallPoolGameScreen open(Device d, int[] balloon) {
		tap(d, WORLD_1);
		d.waitSeconds(2);
		tap(d, balloon);
		until(d, () -> d.screen().equals("BallPoolGameScreen") && flag("instructionBoardPressed")
				&& (flag("readyToShowAutomaticHelp") || flag("helpPressed")), 25);
		d.waitSeconds(1);
		return (BallPoolGameScreen) ScreenManager.getCurrentScreen();
	}

	/** open, then Got it (if the help board came) and Proceed: the level is ready for play. */
	public static BallPoolGameScreen play(Device d, int[] balloon) {
		BallPoolGameScreen s = open(d, balloon);
		if (flag("helpPressed")) {
			tap(d, GOT_IT);
			d.waitSeconds(1);
		}
		tap(d, PROCEED);
		until(d, () -> flag("instructionBoardShown"), 5);
		d.waitSeconds(0.5);
		return s;
	}

	public static void tap(Device d, int[] xy) {
		d.tap(xy[0], xy[1]);
	}

	public static void until(Device d, BooleanSupplier condition, double maxSeconds) {
		for (int i = 0; i < maxSeconds * Device.FPS && !condition.getAsBoolean(); i++) d.frame();
	}

	/** Waits until the moving ball has landed and its burst has played. */
	public static void settle(Device d, BallPoolGameScreen s) {
		d.frames(2);
		until(d, () -> balls(s).isBallMovementCycleOver(), 6);
		d.frames(3);
	}

	/** A field of o (static or not), declared in its class or a superclass. */
	public static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}

	/** A static boolean of BallPoolGameScreen (helpPressed, pausePressed, instructionBoardShown...). */
	public static boolean flag(String name) {
		try {
			Field f = BallPoolGameScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getBoolean(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static BallManager balls(BallPoolGameScreen s) {
		return (BallManager) get(s, "ballManager");
	}

	@SuppressWarnings("unchecked")
	public static List<CellGrid> grid(BallPoolGameScreen s) {
		return (List<CellGrid>) get(get(s, "cellManager"), "masterGrid");
	}

	public static CellGrid cell(BallPoolGameScreen s, int col, int row) {
		for (CellGrid g : grid(s)) if (g.getCol() == col && g.getRow() == row) return g;
		throw new IllegalArgumentException("no cell " + col + "," + row);
	}

	/** Region name of the ball at a cell ("redball", "greenballsmall", "hammer"...), "" if empty. */
	public static String at(BallPoolGameScreen s, int col, int row) {
		Ball b = cell(s, col, row).getBall();
		return b == null ? "" : ((TextureAtlas.AtlasRegion) b.getTextureRegion()).name;
	}

	public static int count(BallPoolGameScreen s, String region) {
		int n = 0;
		for (CellGrid g : grid(s)) if (g.getBall() != null && ((TextureAtlas.AtlasRegion) g.getBall().getTextureRegion()).name.equals(region)) n++;
		return n;
	}

	/** The centre of a cell on the screen. */
	public static int[] xy(BallPoolGameScreen s, int col, int row) {
		CellGrid g = cell(s, col, row);
		return new int[] {(int) g.getColCoordinate() + 59, Device.HEIGHT - (int) g.getRowCoordinate() - 59};
	}

	public static void tapCell(Device d, BallPoolGameScreen s, int col, int row) {
		tap(d, xy(s, col, row));
	}

	/**
	 * Lays out the board, rows from the top: '.' empty, r v g active red/violet/green balls, R V G
	 * spawn (small) balls, h a hammer, a an arrow, w a wand; any other character (a blocked cell)
	 * is left alone.
	 */
	public static void board(BallPoolGameScreen s, String... rows) {
		TextureAtlas atlas = ((MainGame) get(s, "game")).gameScreenAtlas;
		for (CellGrid g : grid(s)) {
			char c = rows[rows.length - 1 - g.getRow()].charAt(g.getCol());
			int kind = "rvgRVGhaw.".indexOf(c);
			if (kind < 0) continue;
			String[] names = {"redball", "violetball", "greenball", "hammer", "doubleheadarrow", "magicwand"};
			boolean spawn = kind >= 3 && kind < 6;
			g.setBall(kind == 9 ? null : new Ball(atlas.findRegion(spawn ? names[kind - 3] + "small" : names[kind < 3 ? kind : kind - 3]), spawn ? "S" : "A"));
		}
	}
}
