package rateme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when to ask the player for a rating: once the app has been started often enough and
 * enough days have passed since its first start, until the player rates. Shows nothing itself; the
 * game shows its own rating board when showRateDialogIfNeeded says yes. State lives in its own
 * SharedPreferences file.
 */
public class RateMe {
	private static final String PREFS_NAME = "rate_me";
	private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_STOPPED = "stopped";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static Config config = new Config(10, 10);

	/** When to ask: after installDays days since the first launch and launchTimes launches. */
	public static class Config {
		private final int installDays;
		private final int launchTimes;

		public Config(int installDays, int launchTimes) {
			this.installDays = installDays;
			this.launchTimes = launchTimes;
		}
	}

	private RateMe() {
	}

	public static void init(Config config) {
		RateMe.config = config;
	}

	/** Counts a launch; the first one also remembers the time. */
	public static void onStart(Context context) {
		SharedPreferences prefs = prefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains(KEY_FIRST_LAUNCH_TIME)) {
			editor.putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
		}
		editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
		editor.apply();
	}

	/** Whether to ask for a rating now: launches and days reached, and not stopped. */
	public static boolean showRateDialogIfNeeded(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs.getBoolean(KEY_STOPPED, false)) {
			return false;
		}
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
		boolean daysReached = System.currentTimeMillis() - firstLaunch >= config.installDays * DAY_MILLIS;
		boolean launchesReached = prefs.getInt(KEY_LAUNCH_COUNT, 0) >= config.launchTimes;
		return daysReached && launchesReached;
	}

	/** Restarts the count from now ("Later"); a stop stays. */
	public static void clearSharedPreferences(Context context) {
		prefs(context).edit()
				.putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis())
				.putInt(KEY_LAUNCH_COUNT, 0)
				.apply();
	}

	/** With stop true, never asks again ("Rate"); false asks again as the count allows. */
	public static void stopAskingReview(Context context, boolean stop) {
		prefs(context).edit().putBoolean(KEY_STOPPED, stop).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
