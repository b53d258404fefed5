package puzzlegame.screen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import device.Device;

/**
 * What the StartScreen tests share: the launcher started on the level map, taps on what the map
 * shows (a sprite's middle, from game coordinates, y up, to screen pixels), the screen's own state
 * read by reflection, and the game's saved state written before a launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartScreenTest {
	protected Device d;

	/** The launcher started the README's way, the splash waited out: the level map. */
	protected void map() {
		d = Device.start();
		for (int i = 0; i < 40 && !d.screen().equals("StartScreen"); i++) pass(0.2);
		pass(0.4);
		assertEquals("StartScreen", d.screen());
	}

	/**
	 * Lets the seconds pass at 5 frames a second: the game animates by elapsed time, and each frame
	 * costs the software renderer dearly.
	 */
	protected void pass(double seconds) {
		for (int i = 0; i < Math.round(seconds * 5); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(200 - 1000 / Device.FPS));
			d.frame();
		}
	}

	/** The game's preferences ("My_state"), e.g. to write a saved game before the launch. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("My_state", Context.MODE_PRIVATE);
	}

	protected static int gems() {
		return prefs().getInt("GEMS_COUNT", -1);
	}

	/** The game (MainGame) the current screen runs in. */
	protected static puzzle.brain.games.MainGame game() {
		return ScreenManager.getCurrentScreen().game;
	}

	/** A field of the current StartScreen (static or not). */
	@SuppressWarnings("unchecked")
	protected static <T> T get(String name) {
		return (T) GameScreenDriver.get(ScreenManager.getCurrentScreen(), name);
	}

	protected static boolean is(String flag) {
		return StartScreenTest.<Boolean>get(flag);
	}

	protected static float cameraY() {
		return StartScreenTest.<OrthographicCamera>get("camera").position.y;
	}

	protected static Sprite sprite(String name) {
		return get(name);
	}

	protected static Sprite sprite(String array, int i) {
		return StartScreenTest.<Sprite[]>get(array)[i];
	}

	/** Taps the middle of a sprite as the screen shows it (game y runs up from the camera's bottom edge). */
	protected void tap(Sprite s) {
		d.tap(Math.round(s.getX() + s.getWidth() / 2), Math.round(cameraY() + Device.HEIGHT / 2f - s.getY() - s.getHeight() / 2));
	}

	protected void tap(String sprite) {
		tap(sprite(sprite));
	}

	/** The pixels (RGB, rows bottom up) of the sprite's box in the last frame drawn (read from GL). */
	protected static int[] pixels(Sprite s) {
		Rectangle r = s.getBoundingRectangle();
		int x = Math.max(0, (int) r.x), y = Math.max(0, (int) (r.y - cameraY() + Device.HEIGHT / 2f));
		int w = Math.min(Device.WIDTH - x, (int) r.width), h = Math.min(Device.HEIGHT - y, (int) r.height);
		Pixmap shot = ScreenUtils.getFrameBufferPixmap(x, y, w, h); // GL's rows run bottom up, as game y does
		try {
			ByteBuffer rgba = shot.getPixels();
			int[] p = new int[w * h];
			for (int i = 0; i < p.length; i++) p[i] = rgba.getInt(i * 4) >>> 8;
			return p;
		} finally {
			shot.dispose();
		}
	}

	/** How many pixels of the colour (RGB) the sprite's box shows. */
	protected static int count(int rgb, Sprite s) {
		return (int) Arrays.stream(pixels(s)).filter(p -> p == rgb).count();
	}
}
