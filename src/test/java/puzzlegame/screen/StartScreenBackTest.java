/*
 * Presses back on the start screen: each press closes the pop-up on top, and with none open the
 * activity finishes and sets an alarm ten days ahead. The first test follows that alarm to the
 * notification and the launcher it opens. The second checks that launching again cancels the
 * pending alarm and that the life pop-up starts over. alarm() reads the next alarm from
 * Robolectric's shadow alarm manager, null when none is pending.
 */
package puzzlegame.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import device.Device;

/** Job 11: back closes the top pop-up, else exits and leaves a reminder for 10 days later. */
public class StartScreenBackTest extends StartScreenTest {
	/**
	 * Milliseconds in one day.
	 */
	private static final long DAY = 86_400_000L;

	private static ScheduledAlarm alarm() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
	}

	@Test
	public void backClosesTopPopUpElseExitsReminderOpensGameTenDaysLater() {
		map();
		tap("settingSprite");
		pass(1);
		d.back();
		pass(1);
		assertFalse(is("settingSelected"));
		tap("storeSprite");
		pass(1);
		d.back();
		pass(1);
		assertFalse(is("storeSelected"));
		// Closing pop-ups sets no reminder; only the exit does.
		assertNull(alarm());

		d.back();
		assertTrue(d.events.contains("finished"));
		long now = ShadowSystem.currentTimeMillis(); // the device's clock
		// The trigger time must fall within one minute of now plus ten days.
		assertEquals(now + 10 * DAY, alarm().triggerAtTime, 60_000);

		// After ten days pass on the device, a notification event is seen, and the reminder's
		// content intent opens AndroidLauncher.
		d.later(10);
		assertTrue(d.events.stream().anyMatch(e -> e.startsWith("notification: ")));
		Notification reminder = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("puzzle.brain.games.AndroidLauncher", shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void nextLaunchCancelsReminderShowsCleanMapAfterLeavingFromLifePopUp() {
		map();
		tap("lifeBarSprite");
		pass(1);
		d.back();
		// The first back closes the life pop-up and the second exits.
		d.back();
		assertTrue(d.events.contains("finished"));
		assertNotNull(alarm());
		map(); // the last screen of the same process is disposed now
		// Launching again removes the alarm left by the exit.
		assertNull(alarm());
		assertFalse(is("lifeBarSelected"));
		tap("lifeBarSprite");
		pass(1);
		assertTrue(is("lifeScreenHeartTweenCompleted")); // no heart in flight is drawn before a life is bought
		tap("lifeScreenCloseSprite");
		pass(1);
		tap(sprite("levelHomeSprite", 0));
		pass(1);
		assertTrue(is("levelHomeSelected"));
	}
}
