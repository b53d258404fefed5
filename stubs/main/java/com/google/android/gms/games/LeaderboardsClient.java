// Stand-in for Play Games' LeaderboardsClient (play-services-games): scores are logged, and the
// leaderboard Intent names this stand-in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.EXTRA_LEADERBOARD_ID";

	LeaderboardsClient() {
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		return Tasks.forResult(intent);
	}

	/**
	 * Only logs the score; nothing reaches Play Games, unlike the real client, which submits it.
	 */
	public void submitScore(String leaderboardId, long score) {
		System.out.println("LeaderboardsClient: submitScore " + leaderboardId + " " + score);
	}
}
