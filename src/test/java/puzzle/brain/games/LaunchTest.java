/*
 * Starts the app on a Device, sees the splash, and after five seconds of device time the
 * StartScreen, with the preferences written on first launch.
 */
package puzzle.brain.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** The launcher shows the splash, then the level map with the first-launch defaults. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashThenMapWithFirstLaunchDefaults() {
		Device device = Device.start();
		assertEquals("Splash", device.screen());

		device.waitSeconds(5);

		assertEquals("StartScreen", device.screen());
		Map<String, ?> prefs = device.preferences();
		assertEquals(50, prefs.get("GEMS_COUNT"));
		// Lock 0 of each kind is open (false) and lock 1 is set; no "finished" event means the
		// activity is still running.
		assertEquals(false, prefs.get("CHILD_LEVEL_LOCK0"));
		assertEquals(true, prefs.get("CHILD_LEVEL_LOCK1"));
		assertEquals(false, prefs.get("PARENT_LEVEL_LOCK0"));
		assertEquals(true, prefs.get("PARENT_LEVEL_LOCK1"));
		assertTrue((Boolean) prefs.get("soundToggle"));
		assertFalse(device.events.contains("finished"));
	}
}
