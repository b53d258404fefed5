/*
 * Checks that the settings toggles are stored in "My_state", redrawn from what is stored, and that
 * sound off silences the pop-up's clicks. Clicks are counted from the Robolectric shadow of the
 * SoundPool that libGDX plays through. The last part leaves with notifications off and checks that
 * no alarm gets scheduled.
 */
package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the settings pop-up. */
public class StartScreenSettingsTest extends StartScreenTest {
	/**
	 * The order matters: sound goes off before the notification toggle is tapped, so that tap
	 * makes no click.
	 */
	private static final String[] TOGGLES = { "musicToggleSprite", "soundToggleSprite", "notificationToggleSprite" };

	/** Sounds played so far: libGDX plays them through an Android SoundPool. */
	private static int played() throws ReflectiveOperationException {
		// The SoundPool is private to the Gdx.audio object, and its shadow keeps played sounds in
		// a private list, so both are reached by reflection.
		Field pool = Gdx.audio.getClass().getDeclaredField("soundPool");
		pool.setAccessible(true);
		Object shadow = shadowOf((SoundPool) pool.get(Gdx.audio));
		Field sounds = shadow.getClass().getDeclaredField("playedSounds");
		sounds.setAccessible(true);
		return ((List<?>) sounds.get(shadow)).size();
	}

	/** Whether the toggle shows the "off" picture of the settings atlas. */
	private static boolean showsOff(String toggle) {
		Sprite s = sprite(toggle);
		TextureRegion off = StartScreenTest.<TextureAtlas>get("startscreensettingpopupatlas").findRegion("toggleoff");
		// A toggle counts as off when it shares the "toggleoff" region's texture and its region
		// origin.
		return s.getTexture() == off.getTexture() && s.getRegionX() == off.getRegionX() && s.getRegionY() == off.getRegionY();
	}

	@Test
	public void togglesPersistSoundOffSilencesClicksPrivacyOpensPageNoReminderWhenOff() throws Exception {
		map();
		tap("settingSprite");
		pass(1);
		// Opening the pop-up plays one click.
		assertEquals(1, played());
		assertFalse(showsOff("musicToggleSprite"));
		for (String toggle : TOGGLES) {
			tap(toggle);
			pass(1);
		}
		assertEquals(3, played()); // the notification toggle, after sound went off, made no click
		// The default true makes a missing key fail the check.
		for (String key : new String[] { "musicToggle", "soundToggle", "notificationToggle" }) assertFalse(prefs().getBoolean(key, true));
		for (String toggle : TOGGLES) assertTrue(showsOff(toggle));

		tap("okSprite");
		pass(1);
		assertFalse(is("settingSelected"));
		tap("settingSprite"); // opened again, as stored
		pass(1);
		assertTrue(is("settingSelected"));
		for (String toggle : TOGGLES) assertTrue(showsOff(toggle));
		// Reopening with sound off adds no click.
		assertEquals(3, played());

		tap("privacySprite");
		pass(1);
		Intent page = d.started.get(d.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://docs.example/privacy_policy.txt", page.getDataString());

		d.back();
		pass(1);
		d.back(); // exit with notifications off: no reminder
		assertTrue(d.events.contains("finished"));
		// No scheduled alarm means no reminder was set on exit.
		assertNull(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}
}
