package device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DeviceSurface;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import puzzle.brain.games.AndroidLauncher;
import puzzlegame.screen.Screen;
import puzzlegame.screen.ScreenManager;

/**
 * Device stand-in (test scope): does what a phone does for the game and Robolectric doesn't. It
 * starts the launcher activity (Robolectric's ActivityController), gives libGDX a GL surface of
 * 1080x1920 px ({@link Gl}, {@link DeviceSurface}), draws frames at {@value #FPS} per second of
 * Robolectric's clock, delivers touches and the back key to the activity, lets days pass with the
 * activity stopped (due alarms fire), and reports toasts, dialogs, started activities and
 * notifications as they come. It has Google Play services ({@link ShadowGooglePlayServicesUtil})
 * and a Google account, {@link #PLAYER}, whom the player picks on the sign-in screen whenever the
 * game starts it.
 *
 * <p>API for tests (inside a Robolectric test): {@code Device d = Device.start(); d.tap(540, 960);
 * d.waitSeconds(2); d.screen(); d.shot("target/x.png");}. Screen pixels, origin top left.
 *
 * <p>Runner: {@code xvfb-run -a mvn -q test -Dtest=Device -Dscript=examples/first-level.txt}
 * Script lines: {@code tap X Y}, {@code drag X1 Y1 X2 Y2}, {@code back}, {@code wait S},
 * {@code later D} (days), {@code shot FILE}; {@code #} starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	public static final int WIDTH = Gl.WIDTH, HEIGHT = Gl.HEIGHT, FPS = 30;
	private static final long FRAME_NANOS = 1_000_000_000L / FPS;
	private static final int DRAG_STEPS = 10;
	/** The seed of the runner's shuffles. */
	private static final long SEED = 1;
	/** The phone's Google account. */
	public static final Account PLAYER = new Account("player@example.com", "com.google");

	private ActivityController<AndroidLauncher> controller;
	private AndroidApplication activity;
	private DeviceSurface surface;
	private boolean gone;
	private int toasts, dialogs;
	private final Set<Notification> notifications = Collections.newSetFromMap(new IdentityHashMap<>());
	/** Everything reported so far, in order: "toast: ...", "dialog: ...", "activity: ...", "notification: ...", "finished". */
	public final List<String> events = new ArrayList<>();
	/** The activities the game started (their intents), in order. */
	public final List<Intent> started = new ArrayList<>();

	/**
	 * Starts the game's launcher: creates, starts and resumes the activity, gives it its GL surface
	 * (its listener's create() runs) and draws one frame.
	 */
	public static Device start() {
		Gl.loadGdxNatives();
		ShadowAlarmManager.setAutoSchedule(true);
		Device d = new Device();
		var gl = Gl.open();
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
		// An installed app is signed: give the package a certificate, as a phone would.
		android.content.Context app = RuntimeEnvironment.getApplication();
		android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new android.content.pm.Signature[] { new android.content.pm.Signature("30820100") };
		d.controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		d.activity = d.controller.get();
		d.surface = new DeviceSurface((AndroidGraphics) d.activity.getGraphics());
		d.surface.created(gl);
		d.surface.changed(WIDTH, HEIGHT);
		d.frame();
		return d;
	}

	public AndroidApplication activity() {
		return activity;
	}

	/** One frame: the clock advances 1/FPS s, the main looper runs what is due, libGDX renders. */
	public void frame() {
		ShadowSystemClock.advanceBy(Duration.ofNanos(FRAME_NANOS));
		shadowOf(Looper.getMainLooper()).idle();
		if (!gone) {
			Gl.makeCurrent();
			surface.drawFrame();
			shadowOf(Looper.getMainLooper()).idle();
		}
		report();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	public void waitSeconds(double seconds) {
		frames((int) Math.round(seconds * FPS));
	}

	/** A finger down and, a frame later, up at (x, y). */
	public void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(down, MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A finger down at (x1, y1), moved to (x2, y2) over {@value #DRAG_STEPS} frames, and up. */
	public void drag(int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= DRAG_STEPS; i++) {
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / (float) DRAG_STEPS, y1 + (y2 - y1) * i / (float) DRAG_STEPS);
			frame();
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	private void touch(long downTime, int action, float x, float y) {
		if (gone) return;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The back key, down and up, then a frame. */
	public void back() {
		if (!gone) {
			long now = SystemClock.uptimeMillis();
			activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
			activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		}
		frame();
	}

	/**
	 * Days pass with the game in the background: the activity is paused and stopped, the clock
	 * advances, due alarms fire (their broadcasts reach the receivers), then the activity is
	 * restarted and resumed, its surface comes back and a frame is drawn.
	 */
	public void later(double days) {
		if (!gone) lifecycle(() -> controller.pause().stop());
		ShadowSystemClock.advanceBy(Duration.ofMillis(Math.round(days * 86_400_000)));
		shadowOf(Looper.getMainLooper()).idle();
		report();
		if (!gone) {
			controller.restart().resume();
			Gl.makeCurrent();
			surface.changed(WIDTH, HEIGHT);
		}
		frame();
	}

	/** Closes the activity as the system would after finish(): paused, stopped, destroyed. */
	public void finish() {
		if (gone) return;
		gone = true;
		activity.finish();
		lifecycle(() -> controller.pause().stop().destroy());
		events.add("finished");
		System.out.println("  finished");
	}

	/**
	 * Runs activity lifecycle steps on this (the main) thread while another thread plays the GL
	 * thread: AndroidGraphics.pause() and destroy() wait for a frame drawn there.
	 */
	private void lifecycle(Runnable steps) {
		AtomicBoolean done = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Gl.release();
		Thread glThread = new Thread(() -> {
			try {
				while (!done.get()) {
					if (surface.awaited()) {
						Gl.makeCurrent();
						surface.drawAwaitedFrame();
					} else {
						Thread.sleep(1);
					}
				}
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				Gl.release();
			}
		}, "device GL thread");
		glThread.start();
		try {
			steps.run();
		} finally {
			done.set(true);
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			Gl.makeCurrent();
		}
		if (failure.get() != null) throw new IllegalStateException("GL thread failed", failure.get());
	}

	/** The screen as a Pixmap (RGBA8888, opaque as a display shows it), rows top down; dispose it. */
	public Pixmap screenshot() {
		Gl.makeCurrent();
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, WIDTH, HEIGHT);
		ByteBuffer pixels = pixmap.getPixels();
		int row = WIDTH * 4;
		byte[] top = new byte[row], bottom = new byte[row];
		for (int y = 0; y < HEIGHT / 2; y++) { // GL's rows run bottom up
			pixels.position(y * row).get(top);
			pixels.position((HEIGHT - 1 - y) * row).get(bottom);
			pixels.position(y * row).put(bottom);
			pixels.position((HEIGHT - 1 - y) * row).put(top);
		}
		for (int i = 3; i < pixels.limit(); i += 4) pixels.put(i, (byte) 0xff);
		pixels.position(0);
		return pixmap;
	}

	/** Writes the screen as a PNG. */
	public void shot(String file) {
		Pixmap pixmap = screenshot();
		try {
			File f = new File(file).getAbsoluteFile();
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			PixmapIO.writePNG(new FileHandle(f), pixmap);
		} finally {
			pixmap.dispose();
		}
	}

	/** Simple class name of ScreenManager's current screen; "-" if none. */
	public String screen() {
		Screen screen = ScreenManager.getCurrentScreen();
		return screen == null ? "-" : screen.getClass().getSimpleName();
	}

	/** The game's preferences: libGDX Preferences "My_state", i.e. Android SharedPreferences "My_state". */
	public Map<String, ?> preferences() {
		return new TreeMap<>(activity.getSharedPreferences("My_state", Context.MODE_PRIVATE).getAll());
	}

	/** Picks up what the game showed since the last call; an activity that finished itself is closed. */
	private void report() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			event("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			Dialog dialog = shown.get(dialogs);
			String text = dialog.getClass().getSimpleName();
			if (dialog instanceof AlertDialog) {
				var alert = shadowOf((AlertDialog) dialog);
				text += " \"" + alert.getTitle() + "\" \"" + alert.getMessage() + "\"";
			}
			event("dialog: " + text);
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			started.add(intent);
			event("activity: " + intent.toUri(0));
			if (GoogleSignInClient.ACTION_SIGN_IN.equals(intent.getAction())) signIn(intent);
		}
		NotificationManager manager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if (notifications.add(n)) {
				event("notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
			}
		}
		if (!gone && activity.isFinishing()) finish();
	}

	/**
	 * The sign-in screen over the game: the activity is paused, the player picks {@link #PLAYER},
	 * the activity gets the screen's result and is resumed, and its surface comes back.
	 */
	private void signIn(Intent intent) {
		lifecycle(() -> controller.pause());
		GoogleSignIn.accountPicked(activity, PLAYER);
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
		controller.resume();
		Gl.makeCurrent();
		surface.changed(WIDTH, HEIGHT);
	}

	private void event(String text) {
		events.add(text);
		System.out.println("  " + text);
	}

	/** Plays one script line (see the class comment). */
	public void play(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "tap" -> tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			case "drag" -> drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			case "back" -> back();
			case "wait" -> waitSeconds(Double.parseDouble(w[1]));
			case "later" -> later(Double.parseDouble(w[1]));
			case "shot" -> shot(w[1]);
			default -> throw new IllegalArgumentException("unknown script line: " + line);
		}
	}

	/**
	 * The game places and colours its balls with Collections.shuffle, whose shared Random the
	 * runner seeds so that a script replays the same boards.
	 */
	private static void seedShuffles() {
		try {
			java.lang.reflect.Field random = Collections.class.getDeclaredField("r");
			random.setAccessible(true);
			random.set(null, new java.util.Random(SEED));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The runner: -Dscript=FILE (without one, the game only starts). */
	@Test
	public void run() throws IOException {
		String script = System.getProperty("script");
		seedShuffles();
		Device d = start();
		System.out.println("start: " + d.activity.getClass().getName());
		System.out.println("  screen: " + d.screen());
		List<String> lines = script == null ? List.of() : Files.readAllLines(Path.of(script));
		for (String line : lines) {
			String code = line.replaceAll("#.*", "").trim();
			if (code.isEmpty()) continue;
			System.out.println("> " + code);
			d.play(code);
			System.out.println("  screen: " + d.screen());
		}
		System.out.println("preferences My_state:");
		d.preferences().forEach((k, v) -> System.out.println("  " + k + " = " + v));
	}
}
