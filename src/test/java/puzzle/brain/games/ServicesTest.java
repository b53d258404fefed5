/*
 * Drives the whole app on a Device by screen taps and simulated time, then checks what reached
 * sign-in, leaderboards, app invites, sharing, ads, analytics and audio focus. The service classes
 * print what they are asked to do, so System.out is copied into a buffer per test and matched by
 * line prefix. levelOne walks to a running level 1, clear makes it cleared, and goOffline cuts the
 * network; the cleared pop-up's row is then tapped at the pixels below. Static state used here is
 * reset around each use.
 */
package puzzle.brain.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static puzzlegame.screen.GameScreenDriver.get;
import static puzzlegame.screen.GameScreenDriver.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.LeaderboardsClient;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.Device;
import device.ShadowGooglePlayServicesUtil;
import puzzlegame.screen.ScreenManager;

/** The outside services, reached through the launcher on the Device. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	// Screen pixels, read off screenshots: the cleared pop-up's social row (GAMES, BOARD, INVITE, FB, FB+).
	private static final int ROW_Y = 1168, GAMES_X = 273, BOARD_X = 407, INVITE_X = 542, FB_X = 678, SHARE_X = 812;

	/** What the stand-ins print (they log to the console), copied while each test runs. */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The real console, kept so restoreConsole can put it back; without that, later tests would
	 * keep writing into this test's buffer.
	 */
	private PrintStream console;

	@Before
	public void copyConsole() {
		console = System.out;
		// Each byte goes both to the real console and to the buffer; the second argument turns on
		// auto-flush.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				printed.write(b);
			}
		}, true));
		// lastShared is static, so clearing it stops an earlier test's share from satisfying the
		// Facebook assertion.
		ShareDialog.lastShared = null;
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	private List<String> printedLines(String prefix) {
		// Splits everything printed so far into lines and keeps those starting with prefix, e.g.
		// "LeaderboardsClient: submitScore" matches "LeaderboardsClient: submitScore high_scores
		// 120".
		return printed.toString().lines().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
	}

	/** Map → world 1 → level 1; the help board's GOT IT, then the goals board's PLAY. */
	private static Device levelOne() {
		Device d = Device.start();
		d.waitSeconds(5);
		d.tap(700, 1780);
		d.waitSeconds(1.5);
		d.tap(314, 527);
		d.waitSeconds(9);
		d.tap(539, 1627);
		d.waitSeconds(1);
		d.tap(539, 1622);
		d.waitSeconds(2);
		// Failing here points at the walk to the level rather than at the later service checks.
		assertEquals("BallPoolGameScreen", d.screen());
		return d;
	}

	/**
	 * Level 1 cleared (clear: the level running on d). Forming three squares by play is the game
	 * screens' tests' job; here the running screen's match counter gets level 1's goal (3 squares)
	 * and a score of 120 through reflection, and the screen's own frame logic (checkIfLevelCleared)
	 * declares the level cleared.
	 */
	private static Device clearedLevelOne() {
		return clear(levelOne());
	}

	private static Device clear(Device d) {
		Object squeeze = get(get(ScreenManager.getCurrentScreen(), "ballManager"), "squeezeBalls");
		set(squeeze, "squareMatchCount", 3);
		set(squeeze, "score", 120);
		// Three seconds of frames let the screen notice the goal, run its level-cleared work and
		// bring up the pop-up whose row the tests tap.
		d.waitSeconds(3);
		return d;
	}

	private static void goOffline(Device d) {
		ConnectivityManager cm = (ConnectivityManager) d.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Both Wi-Fi and mobile are marked disconnected and the active network cleared, so a
			// check of either the active network or a type's info finds no connection.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void leaderboard_clearedLevelSignsInAndSubmitsTheScore_iconShowsTheBoard() throws Exception {
		Device d = clearedLevelOne();
		// The score of 120 set in clear is stored and the first-submission flag is set.
		assertEquals(120, d.preferences().get("GPGS_LB_SCORE"));
		assertEquals(true, d.preferences().get("GPGS_LB_FIRST_TIME_SUBMIT_DONE"));
		// Nobody was signed in: the submission started Google Sign-In for the games scopes, the
		// player picked their account, and on resume the silent sign-in submitted the score.
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, d.started.get(0).getAction());
		assertTrue(List.of(d.started.get(0).getStringArrayExtra(GoogleSignInClient.EXTRA_SCOPES)).toString().contains("games"));
		assertEquals(Device.PLAYER.name, GoogleSignIn.getLastSignedInAccount(d.activity()).getEmail());
		// Exactly one submission line, so the resume after sign-in sent the score once.
		assertEquals(List.of("LeaderboardsClient: submitScore high_scores 120"), printedLines("LeaderboardsClient: submitScore"));

		d.tap(BOARD_X, ROW_Y);
		// The board is the second started intent, after the sign-in, and shows the high_scores
		// board.
		assertEquals(2, d.started.size());
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, d.started.get(1).getAction());
		assertEquals("high_scores", d.started.get(1).getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void leaderboard_signInAtTheIcon_backFromTheBoardDoesNotReopenIt() throws Exception {
		Device d = levelOne();
		goOffline(d);
		clear(d); // offline: no sign-in, no submission
		ConnectivityManager cm = (ConnectivityManager) d.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only Wi-Fi comes back; mobile stays disconnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		d.tap(BOARD_X, ROW_Y); // the player signs in, then the board opens
		d.waitSeconds(0.5);
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, d.started.get(1).getAction());
		d.later(0); // back from the board
		d.waitSeconds(0.5);
		// Still two intents: the return from the board started nothing new.
		assertEquals(2, d.started.size());
	}

	@Test
	public void leaderboard_scoreSentAfterSignIn_notResentOnResume() throws Exception {
		Device d = clearedLevelOne();
		// A further d.later(0) after the sign-in leaves the single submission line unchanged, so
		// the score is not sent again.
		d.later(0);
		d.waitSeconds(0.5);
		assertEquals(List.of("LeaderboardsClient: submitScore high_scores 120"), printedLines("LeaderboardsClient: submitScore"));
	}

	@Test
	public void leaderboard_signedInPlayerClearsLevel_scoreIsSubmitted() throws Exception {
		Device d = levelOne();
		// The player is signed in before the level is cleared, so clear alone must produce the one
		// submission.
		GoogleSignIn.accountPicked(d.activity(), Device.PLAYER);
		clear(d);
		assertEquals(List.of("LeaderboardsClient: submitScore high_scores 120"), printedLines("LeaderboardsClient: submitScore"));
	}

	@Test
	public void appInvite_startsTheInvitationAndReadsItsAnswer_offlineTheLeaderboardAsksNothing() throws Exception {
		Device d = levelOne();
		// Offline and not signed in: neither the cleared level nor the leaderboard icon asks for a sign-in.
		goOffline(d);
		clear(d);
		d.tap(GAMES_X, ROW_Y);
		d.waitSeconds(1);
		assertEquals(List.of(), d.started);

		d.tap(INVITE_X, ROW_Y);
		assertEquals(1, d.started.size());
		Intent invite = d.started.get(0);
		assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.getAction());
		assertEquals("Invite friends", invite.getStringExtra(AppInviteInvitation.EXTRA_TITLE));
		assertEquals("Play Brain Games with me!", invite.getStringExtra(AppInviteInvitation.EXTRA_MESSAGE));
		assertEquals("Install", invite.getStringExtra(AppInviteInvitation.EXTRA_CALL_TO_ACTION_TEXT));
		assertNotNull(invite.getParcelableExtra(AppInviteInvitation.EXTRA_CUSTOM_IMAGE));

		// The invitation screen's answers, as Android hands them to the activity.
		Intent sent = new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[] { "a", "b" });
		shadowOf(d.activity()).receiveResult(invite, Activity.RESULT_OK, sent);
		// The log counts the ids Android returned: two ids give "Sent 2 invitations".
		assertTrue(ShadowLog.getLogsForTag("AndroidLauncher").stream().anyMatch(l -> l.msg.equals("Sent 2 invitations")));
		shadowOf(d.activity()).receiveResult(invite, Activity.RESULT_CANCELED, null);
		// A cancelled result ends in a toast, which the test reads after one more frame.
		d.frame();
		assertEquals("toast: Google App Invite - Sending Failed", d.events.get(d.events.size() - 1));

		// Play services out of order: their own error dialog instead of the invitation.
		ShadowGooglePlayServicesUtil.status = ConnectionResult.SERVICE_INVALID;
		try {
			d.waitSeconds(1);
			d.tap(INVITE_X, ROW_Y);
			d.waitSeconds(0.5);
		} finally {
			// The status is static, so it is put back even when a step throws, leaving later tests
			// with working Play services.
			ShadowGooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
		}
		assertTrue(d.events.toString(), d.events.get(d.events.size() - 1).startsWith("dialog: AlertDialog"));
		// The last event is Play services' error dialog, and started still holds only the first
		// invite.
		assertEquals(1, d.started.size());
	}

	@Test
	public void facebookShare_clearedLevelReachesShareDialog() throws Exception {
		Device d = clearedLevelOne();
		d.tap(FB_X, ROW_Y);
		assertNotNull(ShareDialog.lastShared);
		// The share's Open Graph level object carries the cleared level's title, the game's
		// description and the store page address.
		ShareOpenGraphObject level = ShareDialog.lastShared.getAction().getObject("puzzle_games_free:level");
		assertEquals("Cleared Level-1", level.getString("og:title"));
		assertEquals("Color of the balls matters more. Lets break the goal and go higher !", level.getString("og:description"));
		assertEquals("https://play.google.com/store/apps/details?id=puzzle.brain.games", level.getString("og:url"));
	}

	@Test
	public void shareViaAnyApp_chooserCarriesShareText() throws Exception {
		Device d = clearedLevelOne();
		d.tap(SHARE_X, ROW_Y);
		// The chooser is the last started intent and wraps a plain-text SEND with the share line
		// and its link.
		Intent chooser = d.started.get(d.started.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Bored with 2s or 3s, Let have fun with Brain Games. https://share.example/brain-games",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void interstitial_notOnLaunch_shownOnReturnToMap_thenReloaded() {
		Device d = levelOne();
		// On reaching the level one interstitial has been loaded and none shown.
		assertTrue(printedLines("InterstitialAd: show").isEmpty());
		assertEquals(1, printedLines("InterstitialAd: loadAd").size());
		d.tap(1005, 75); // PAUSE
		d.waitSeconds(1);
		d.tap(954, 143); // EXIT
		d.waitSeconds(3);
		assertEquals("StartScreen", d.screen());
		// Leaving through PAUSE and EXIT to the map shows the loaded ad once.
		assertEquals(1, printedLines("InterstitialAd: show (blank ad)").size());
		// Closing the ad loads the next one and tells analytics.
		assertEquals(2, printedLines("InterstitialAd: loadAd").size());
		assertTrue(printed.toString().contains("content_type=Start Screen, item_id=Ads Closed"));
		assertEquals(false, d.preferences().get("CAN_SHOW_AD"));
	}

	@Test
	public void rewardedVideo_loadedOnMap_shownFromLevelBoard_creditsGems_thenReloaded() {
		Device d = Device.start();
		d.waitSeconds(5);
		// The rewarded video is loaded once the map is up.
		assertEquals(1, printedLines("RewardedVideoAd: loadAd").size());
		d.tap(700, 1780); // world 1
		d.waitSeconds(1.5);
		d.tap(539, 1763); // VIDEO
		d.waitSeconds(3);
		assertEquals(1, printedLines("RewardedVideoAd: show (blank video)").size());
		// Gems go from the first-launch 50 to 60, so watching the video credits 10.
		assertEquals(60, d.preferences().get("GEMS_COUNT"));
		// Closing the video loads the next one.
		assertEquals(2, printedLines("RewardedVideoAd: loadAd").size());
	}

	@Test
	public void analytics_launchAndScreensReachFirebase_indexingEndsOnStop() {
		Device d = Device.start();
		// These lines are printed during launch, before any waiting.
		assertTrue(printed.toString().contains("FirebaseAnalytics: setUserProperty maximum_level_cleared=1"));
		assertTrue(printed.toString().contains("FirebaseAppIndex: update Indexable{type=NoteDigitalDocument, name=Brain Games"));
		assertEquals(1, printedLines("FirebaseUserActions: start ViewAction{name=Brain Games").size());
		d.waitSeconds(5);
		// After the splash, the Start Screen logs exactly one select_content event.
		assertEquals(List.of("FirebaseAnalytics: logEvent select_content {item_name=Test_Name after new admob link, "
				+ "content_type=Puzzle Games - Start Screen, item_id=Puzzle Games - Start Screen}"), printedLines("FirebaseAnalytics: logEvent"));
		d.later(0);
		// After d.later(0) the index entries are removed and the view action ended, once each.
		assertEquals(1, printedLines("FirebaseAppIndex: removeAll").size());
		assertEquals(1, printedLines("FirebaseUserActions: end ViewAction{name=Brain Games").size());
	}

	@Test
	public void audioFocus_requestedAtLaunch_abandonedOnDestroy() {
		Device d = Device.start();
		ShadowAudioManager audio = shadowOf((AudioManager) d.activity().getSystemService(Context.AUDIO_SERVICE));
		// At launch the activity itself is the focus listener, asking for lasting focus on the
		// music stream.
		assertSame(d.activity(), audio.getLastAudioFocusRequest().listener);
		assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);
		// Nothing is abandoned until finish, and then the activity's own listener is.
		assertEquals(null, audio.getLastAbandonedAudioFocusListener());
		d.finish();
		assertSame(d.activity(), audio.getLastAbandonedAudioFocusListener());
	}
}
