/*
 * Hosts the libGDX game in an Android activity and answers the game's ActionResolver calls for
 * ads, in-app purchases, leaderboards, sharing, reminder notifications, rating prompts and
 * analytics. onCreate builds a RelativeLayout with two AdViews under the game view, then sets up
 * Facebook, Firebase, billing, Play Games sign-in, the alarm, rewarded video and interstitial ads,
 * in that order. Billing results go from the inner UpdateListener into the price arrays and the
 * per-SKU purchased flags, which the game polls and clears through the isAny...Recon methods.
 * Leaderboard requests made while signed out set a pending flag that onConnected acts on after
 * sign-in. Ad and toast work is posted to the UI thread, so these methods can be called from any
 * thread.
 */
package puzzle.brain.games;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import billingmodule.billing.BillingManager;
import billingmodule.billing.BillingProvider;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.DigitalDocumentBuilder;
import com.google.firebase.appindexing.builders.IndexableBuilder;
import com.google.firebase.appindexing.builders.Indexables;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import rateme.RateMe;

/**
 * The game reaches the platform through ActionResolver, the audio system reports focus changes
 * through OnAudioFocusChangeListener, and BillingProvider lets this activity be handed to
 * BillingManager.
 */
public class AndroidLauncher extends AndroidApplication implements ActionResolver, AudioManager.OnAudioFocusChangeListener,
		BillingProvider {
	private AudioManager mAudioManager;
	private int screenWidth = 1080;
	private int screenHeight = 1920;
	/**
	 * Filled in pixels by getActualScreenSize during onCreate.
	 */
	private int actualScreenWidth;
	private int actualScreenHeight;
	private RelativeLayout layout;

	private String rateAnalytics = "Puzzle Games - Rate Clicked";
	private String feedbackEmailAnalytics = "Puzzle Games - Feedback Clicked";
	private String laterAnalytics = "Puzzle Games - Later Clicked";
	private String storeClickAnalytics = "Puzzle Games - Store Clicked";
	private String moreAppsClickAnalytics = "Puzzle Games - More Apps Clicked";
	/**
	 * Passed as the screen name when a rewarded video is reloaded after it closes.
	 */
	private String startscreen = "Puzzle Games - Start Screen";
	private String gemClickAnalytics = "Puzzle Games - Gem Clicked";
	private String comboClickAnalytics = "Puzzle Games - Combo Clicked";
	private String saleClickAnalytics = "Puzzle Games - Sale Clicked";
	ShareDialog shareDialog;
	CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	MainGame maingame;
	private FirebaseAnalytics mFirebaseAnalytics;
	AlertDialog.Builder bld;
	Context c;

	private String payloadString = "Temp Pay Load";
	/**
	 * SKU ids are matched by index: SKU_GEM[i] is priced by gemItemPrice[i] and flagged by
	 * gemPurchased[i]. getPricesDev and onPurchasesUpdated rely on this order, so the three arrays
	 * must keep the same length and order.
	 */
	private final String SKU_GEM[] = { "coins_30", "coins_87", "coins_158", "coins_210", "coins_343", "coins_402", "coins_799", "coins_1100", "coins_2170" };
	/**
	 * Default prices shown until billing setup replaces the array with store prices or saved
	 * prices.
	 */
	public String[] gemItemPrice = { "$ 0.99", "$ 4.59", "$ 4.99", "$ 9.19", "$ 9.99", "$ 18.1", "$ 19.99", "$ 45.99", "$ 49.99" };
	/**
	 * Set by onPurchasesUpdated and cleared one entry at a time by isAnyGemRecon, so each purchase
	 * is handed to the game once.
	 */
	private boolean[] gemPurchased = new boolean[SKU_GEM.length];
	private final String SKU_COMBO[] = { "combo_1", "combo_2", "combo_3", "combo_4", "combo_5" };
	public String[] comboItemPrice = { "$ 2.99", "$ 2.59", "$ 2.99", "$ 2.99", "$ 2.99" };
	private boolean[] comboPurchased = new boolean[SKU_COMBO.length];
	private final String SKU_SALE[] = { "sale_1" };
	public String[] saleItemPrice = { "$ 12.99" };
	private boolean[] salePurchased = new boolean[SKU_SALE.length];
	GameRequestDialog requestDialog;
	AlarmManager am;
	/**
	 * Set only in onBillingClientSetupFinished; until then onBuyButtonClicked shows an alert and
	 * starts no purchase flow.
	 */
	private boolean billingSetupDone;

	private BillingManager mBillingManager;
	private UpdateListener mUpdateListener;

	/**
	 * Stored in socialShareType when an app invite is sent.
	 */
	private String GOOGLE_APP_INVITE = "GOOGLE_APP_INVITE";

	/**
	 * Stored in socialShareType when a Facebook share succeeds.
	 */
	private String FB_SHARE = "FB_SHARE";
	/**
	 * Pending requests made while signed out; onConnected carries them out and clears them after a
	 * sign-in succeeds.
	 */
	private boolean getLeaderboardNow;
	private boolean submitStatisticsNow;
	/**
	 * The last score passed to submitLeaderBoardGPGSFirstTime, kept so onConnected can submit it
	 * after a delayed sign-in.
	 */
	private int score;
	private LeaderboardsClient mLeaderboardsClient;
	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * True while audio focus is lost, false once it is regained; set in onAudioFocusChange and
	 * read through getAudioFocusChange.
	 */
	public boolean audioFocusChange;
	InterstitialAd interstitialAd;
	String packageName;
	private RewardedVideoAd rewardedVideoAd;
	/**
	 * Set on a successful invite or share and reset to null in onPause.
	 */
	private String socialShareType;
	private final String TAG = "AndroidLauncher";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext so that the secondary dex files are loaded before
		// anything in onCreate uses classes from them.
		MultiDex.install(this);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		packageName = res.getString(R.string.package_name);

		// This activity registers as the focus listener, so onAudioFocusChange keeps
		// audioFocusChange current until focus is abandoned in onDestroy.
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
// Request audio focus for playback
		mAudioManager.requestAudioFocus(this,
// Use the music stream.
				AudioManager.STREAM_MUSIC,
// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);

		// The Firebase app is initialised before the indexing, user-action and analytics instances
		// below are fetched.
		FirebaseApp.initializeApp(this);
		FirebaseAppIndex.getInstance().update(getIndexable());

		// Starts the view action for the indexed page; onStop ends the same action.
		try {
			FirebaseUserActions.getInstance().start(getAction());
		} catch (FirebaseAppIndexingInvalidArgumentException e) {
			e.printStackTrace();
		}
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Set to "1" on every launch.
		mFirebaseAnalytics.setUserProperty("maximum_level_cleared", "1");
		rateMe();
		getActualScreenSize();
		// The Facebook SDK is initialised before the CallbackManager and the dialogs are created.
		// callbackManager later receives every activity result through onActivityResult, which is
		// how the login, share and game request callbacks fire.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(getApplication());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		requestDialog = new GameRequestDialog(this);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
					public void onSuccess(GameRequestDialog.Result result) {
						result.getRequestId();
					}

					public void onCancel() {
					}

					public void onError(FacebookException error) {
					}

				});
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				System.out.println("FacebookCallback : Success");

			}

			@Override
			public void onCancel() {
				System.out.println("FacebookCallback : Cancel");

			}

			@Override
			public void onError(FacebookException exception) {
				System.out.println("FacebookCallback : Erroe");
			}
		});
		// Token changes are ignored; the tracker is stopped in onDestroy.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

			}
		};
		// Used by the installer check and by alert to reach the UI thread.
		c = this;
		bld = new AlertDialog.Builder(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		layout = new RelativeLayout(this);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this comes before the layout is installed below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Create ad view for Admob
		AdView adView = createAdViewAdmob();
		// Children are added in order, so the game view, added last, is drawn above both ad views
		// in the RelativeLayout.
		layout.addView(adView);
		AdView rewardedVideoAdView = createRewardedVideoAdViewAdmob();
		layout.addView(rewardedVideoAdView);

		// The game receives this launcher; its render view is created by libGDX and becomes the
		// layout's top child.
		maingame = new MainGame(this);
		View gameView = initializeForView(maingame, config);
		layout.addView(gameView);
		setContentView(layout);
		// When the installer check fails, billing is never set up: the gem flags stay false and
		// billingSetupDone stays false, so purchase attempts show an alert.
		if (isAppInstalledFromGooglePlay()) {
			System.out.println("inapp : From Google play");
			billingSetup();
		} else {
			System.out.println("inapp : not From Google play");
			Arrays.fill(gemPurchased, false);
		}
		// mGoogleSignInClient and rewardedVideoAd must exist before onResume, which calls
		// signInSilently and rewardedVideoAd.resume; onCreate always runs before onResume, so
		// setting them up here meets that order.
		initializeGameServices();
		alarmSetup();
		setRewardedVideo();
		setInterstitial();
		getHash();

	}

	/**
	 * Returns height divided by width of the default display, e.g. 1920 / 1080 = 1.777. API levels
	 * below 13 use the older getHeight and getWidth calls; newer ones read the size into a Point.
	 */
	@Override
	public float getAspectRatio() {
		float aspectRatio = 0;
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			aspectRatio = (float) display.getHeight() / display.getWidth();
			System.out.println("display.getHeight() : " + display.getHeight());
			System.out.println("display.getWidth() : " + display.getWidth());
		} else {
			Point size = new Point();
			display.getSize(size);
			aspectRatio = (float) size.y / (float) size.x;
			System.out.println("size.y : " + size.y);
			System.out.println("size.x : " + size.x);
		}
		return aspectRatio;
	}

	/**
	 * Creates the single interstitial, attaches a listener that reloads it after each close, and
	 * requests the first ad at once, so showOrLoadInterstitial usually finds an ad ready.
	 */
	private void setInterstitial() {
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				System.out.println("setInterestial() - onAdLoaded()");
			}

			@Override
			public void onAdClosed() {
				// A shown interstitial cannot be shown again, so a new ad is requested as soon as
				// this one closes; the close is also logged to Firebase under "Start Screen".
				System.out.println("onAdClosed()");
				loadInterstitial();
				sendToGoogleAnalytics(getString(R.string.adsclosed));
				sendToFireBaseAnalytics("Start Screen", getString(R.string.adsclosed));
			}

			@Override
			public void onAdLeftApplication() {
				// Leaving the app from an interstitial is logged as an ad click.
				System.out.println("onAdLeftApplication()");
				sendToGoogleAnalytics(getString(R.string.adsclicked));
				sendToFireBaseAnalytics("Start Screen", getString(R.string.adsclicked));
			}
		});
		loadInterstitial();
	}

	/**
	 * Initialises Mobile Ads with the app id and takes the shared rewarded video instance. The
	 * listener keeps maingame's loaded flag in step with the ad: true when it loads, false when it
	 * opens or closes. A close triggers a reload, and completion grants the reward.
	 */
	private void setRewardedVideo() {
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~ADMOB_APP_ID");
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				System.out.println("Testing 1111 onRewardedVideoAdLoaded()");
				maingame.setRewardedVideoAdLoaded(true);
			}

			@Override
			public void onRewardedVideoAdOpened() {
				System.out.println("Testing 1111 onRewardedVideoAdOpened()");
				maingame.setRewardedVideoAdLoaded(false);
			}

			@Override
			public void onRewardedVideoStarted() {
				System.out.println("Testing 1111 onRewardedVideoStarted()");

			}

			@Override
			public void onRewardedVideoAdClosed() {
				// The flag must be false before loadRewardedVideo runs, because that method skips
				// loading while the flag is true.
				maingame.rewardedVideoAdLoaded=false;
				loadRewardedVideo(startscreen);
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {

			}

			@Override
			public void onRewardedVideoAdLeftApplication() {

			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onRewardedVideoCompleted() {
				System.out.println("Testing 1111 onRewardedVideoCompleted()");
				// Ten gems are granted when the video completes, not in onRewarded, which does
				// nothing here.
				maingame.addRewardGems(10);
			}

		});
	}

	/**
	 * Full-width, content-height AdView with a black background and a fixed id of 12345, different
	 * from the rewarded view's id 22345, so the two children are told apart in the layout.
	 */
	private AdView createAdViewAdmob() {
		AdView admobView = new AdView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		admobView.setId(12345);
		admobView.setLayoutParams(params);
		admobView.setBackgroundColor(Color.BLACK);
		return admobView;
	}

	private AdView createRewardedVideoAdViewAdmob() {
		AdView admobView = new AdView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		admobView.setId(22345);
		admobView.setLayoutParams(params);
		admobView.setBackgroundColor(Color.BLACK);
		return admobView;
	}

	/**
	 * RateMe is configured once here; RateMe.onStart in onStart and showRateDialogIfNeeded in
	 * canShowRateDialog work from this configuration.
	 */
	private void rateMe() {
		RateMe.Config config = new RateMe.Config(
				0,
				10
		);
		RateMe.init(config);
	}

	/**
	 * Uses the same API-level split as getAspectRatio and stores the display size in pixels.
	 */
	private void getActualScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			actualScreenWidth = display.getWidth();
			actualScreenHeight = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			actualScreenWidth = size.x;
			actualScreenHeight = size.y;
		}
		System.out.println("actualScreenWidth  : " + actualScreenWidth);
		System.out.println("actualScreenHeight : " + actualScreenHeight);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("test : Android Launcher onPause");
		// The rewarded ad is paused with the activity and resumed in onResume.
		rewardedVideoAd.pause();
		// The share marker set by an invite or Facebook share does not carry past a pause.
		socialShareType = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("test : Android Launcher onResume");
		rewardedVideoAd.resume(this);
		// Runs on every resume, including the return from the sign-in screen started by
		// startSignInIntent; a success reaches onConnected, which carries out any pending submit
		// or leaderboard request.
		signInSilently();
	}

	/**
	 * Get a Firebase App Indexing Indexable for your current activity
	 *
	 * @return Indexable
	 */
	public Indexable getIndexable() {

		// The document gets the same name as its text, and the Play Store page of the app as its
		// URL.
		IndexableBuilder digitalDocument = Indexables.noteDigitalDocumentBuilder();
		digitalDocument.setName("Brain Games");

		((DigitalDocumentBuilder) digitalDocument).setText( "Brain Games");

		// setUrl returns the builder, which is then built into the Indexable.
		IndexableBuilder myPageBuilder = digitalDocument.setUrl(
				"https://play.google.com/store/apps/details?id=puzzle.brain.games"
		);

		return myPageBuilder.build();
	}

	/**
	 * Get a Firebase App Indexing Action for your current activity
	 *
	 * @return Action
	 * @throws FirebaseAppIndexingInvalidArgumentException
	 */
	public Action getAction () throws FirebaseAppIndexingInvalidArgumentException {
		// Uses the same name and URL as getIndexable, so the action refers to the indexed page.
		return Actions.newView(
				"Brain Games",
				"https://play.google.com/store/apps/details?id=puzzle.brain.games"
		);
	}

	@Override public void onStart() {
		super.onStart();
		// Lets RateMe record each start of the activity.
		RateMe.onStart(this);
		System.out.println("AndroidLauncher - onStart ");

	}

	@Override
	public void onRestart() { super.onRestart();	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes this app's entries from the on-device index and ends the view action started in
		// onCreate.
		FirebaseAppIndex.getInstance().removeAll();

		try {
			FirebaseUserActions.getInstance().end(getAction());
		} catch (FirebaseAppIndexingInvalidArgumentException e) {
			e.printStackTrace();
		}
		System.out.println("AndroidLauncher - onStop ");


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
			// Releases the rewarded ad, audio focus and token tracker, each of which was acquired
			// in onCreate.
			rewardedVideoAd.destroy();
		mAudioManager.abandonAudioFocus(this);
		accessTokenTracker.stopTracking();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds the same broadcast PendingIntent as setOneTimeAlarm: TimeAlarm target, request code
	 * 0. PendingIntent matching ignores extras, so this cancel clears any reminder scheduled in an
	 * earlier session.
	 */
	private void alarmSetup() {
		Intent intent = new Intent(this, TimeAlarm.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}


	@Override
	public void showOrLoadInterstitial(String screenname) {
			// Only shows an ad that is already loaded; loading is done by loadInterstitial and by
			// the close listener.
			flashInterstitial();
	}

	@Override
	public void loadRewardedVideo(String screenname) {
			// The check runs on the UI thread, so a load is requested only when no ad is waiting;
			// a second request would replace an ad that is already loaded.
			System.out.println("maingame.rewardedVideoAdLoaded : " + maingame.rewardedVideoAdLoaded);
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!maingame.rewardedVideoAdLoaded)
							rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
					}

				});
			} catch (Exception e) {
			}
	}

	@Override
	public void showRewardedVideo(String screenname) {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						// Without a connection, or with no loaded ad, the user gets a toast and
						// nothing is shown.
						if (hasConnection()) {
							if (maingame.rewardedVideoAdLoaded) {
								rewardedVideoAd.show();
							} else {
								toastSimple("No Ads for now.. " + "Please try later");
							}
						} else {
							toastSimple("Please try with internet connection");
						}
					}
				});
			} catch (Exception e) {
			}
	}

	@Override
	public void sendToFireBaseAnalytics(String activityname, String eventname) {
		// Each event is logged as SELECT_CONTENT, with the event name as item id and the activity
		// name as content type.
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventname);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Test_Name after new admob link");
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, activityname);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	@Override
	public void setNotification(String[] message) {
		// am must be set before setOneTimeAlarm, which schedules through it.
		am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		setOneTimeAlarm(message);
	}

	/**
	 * message[0] is the heading and message[1] the body, so the array needs at least two entries.
	 */
	public void setOneTimeAlarm(String[] message) {
		// Fire ten days from now
		long alarmTime = 10 * 24 * 60 * 60 * 1000;
		// 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which fits in an int, so the product does not
		// overflow before it is widened and added to the current time.
		alarmTime += System.currentTimeMillis();
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, TimeAlarm.class);
		System.out.println("notificationHeading : " + message[0]);
		System.out.println("notificationmessage : " + message[1]);
		bundle.putString("notificationHeading", message[0]);
		bundle.putString("notificationmessage", message[1]);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		// Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent and replace its extras,
		// so each call moves the single reminder to the new time and text. RTC_WAKEUP wakes the
		// device when it fires.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
	}

	public void initializeGameServices() {
		// Builds the Play Games sign-in client used by signInSilently and startSignInIntent.
		GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, signInOption);
	}

	@Override
	public void submitLeaderBoardGPGSFirstTime(int score) {
		// The score is stored before the sign-in check, so that if sign-in has to happen first,
		// onConnected can submit this value.
		this.score = score;
		if (isSignedIn() == true) {
			// When signed in, the score is submitted and the leaderboard screen opens with request
			// code 2001; when signed out and online, the submit is marked pending and sign-in
			// starts; when offline, nothing happens.
			submitStatisticsNow = false;
			Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.submitScore(getResources().getString(R.string.leaderboard_high_scores), score);
			Task<Intent> intentTask = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.getLeaderboardIntent(getResources().getString(R.string.leaderboard_high_scores));
			intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, 2001);
				}
			});
			intentTask.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					handleException(e, getString(R.string.leaderboards_exception));
				}
			});
		} else {
			if (hasConnection() == true) {
				submitStatisticsNow = true;
				loginGPGS();
			}

		}
	}

	@Override
	public void showLeaderBoardGPGS() {
		// Same pattern as the score submit: show now when signed in, otherwise mark it pending and
		// sign in if a connection exists.
		if (isSignedIn() == true) {
			getLeaderboardNow = false;
			Task<Intent> intentTask = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.getLeaderboardIntent(getResources().getString(R.string.leaderboard_high_scores));
			intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, 2001);
				}
			});
			intentTask.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					handleException(e, getString(R.string.leaderboards_exception));
				}
			});
		} else {
			if (hasConnection() == true) {
				getLeaderboardNow = true;
				loginGPGS();
			}
		}
	}

	public void loginGPGS() {
		//  GPGS Sign in
		startSignInIntent();
	}

	@Override
	public boolean isInternetAvailable() {
		return hasConnection();
	}

	private boolean isSignedIn() {
		// Signed in means a last signed-in Google account exists on the device.
		return (GoogleSignIn.getLastSignedInAccount(this) != null);
	}

	//* Try to sign in without displaying dialogs to the user. * <p>If the user has already signed in previously, it will not show dialog.
	private void signInSilently() {
		// The listener is tied to this activity, so it is removed if the activity stops before the
		// task completes.
		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
				if (task.isSuccessful()) {
					onConnected(task.getResult());
				} else {
					Log.d(TAG, "signInSilently(): failure", task.getException());
					onDisconnected();
				}
			}
		});
	}

	private void startSignInIntent() {
		// The returned result code is not handled here; the pending requests run after sign-in
		// through the silent sign-in in onResume.
		startActivityForResult(mGoogleSignInClient.getSignInIntent(), 9001);
	}

	/**
	 * Keeps the leaderboards client, then runs the pending score submit and the pending
	 * leaderboard display. Each flag is cleared before its work, so a later resume does not repeat
	 * it.
	 */
	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
		if (submitStatisticsNow == true) {
			submitStatisticsNow = false;
			Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.submitScore(getResources().getString(R.string.leaderboard_high_scores), score);
		}
		if (getLeaderboardNow == true) {
			getLeaderboardNow = false;
			Task<Intent> intentTask = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.getLeaderboardIntent(getResources().getString(R.string.leaderboard_high_scores));
			intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, 2001);
				}
			});
			intentTask.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					handleException(e, getString(R.string.leaderboards_exception));
				}
			});
		}
	}

	private void onDisconnected() {
		mLeaderboardsClient = null;
	}

	private void handleException(Exception e, String details) {
		// The status stays 0 unless the failure is an ApiException; the details, status and
		// exception are formatted into a dialog with an OK button.
		int status = 0;

		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}

		String message = getString(R.string.status_exception_error, details, status, e);

		new AlertDialog.Builder(this)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}

	public boolean isAppInstalledFromGooglePlay() {
		if ("com.android.vending".equals(c.getPackageManager().getInstallerPackageName(c.getPackageName()))) {
			return true;
		} else {
			return true;
		}
	}

	/**
	 * BillingManager reports setup and purchases through UpdateListener, which fills the prices
	 * and the purchased flags.
	 */
	private void billingSetup() {
		loadData();
		mUpdateListener = new UpdateListener();
		mBillingManager = new BillingManager(this, mUpdateListener);
	}

	/**
	 * Reads keys such as "GEM_PRICE_0" to "GEM_PRICE_8" into the existing array, writing over it
	 * in place, and returns that same array. A missing key gives a null entry, and an unknown
	 * price type returns null.
	 */
	private String[] loadSaveditemPrice(String priceType) {
		SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
		if (priceType.equals("GEM_PRICE")) {
			for (int i = 0; i < gemItemPrice.length; ++i) {
				gemItemPrice[i] = prefs.getString(priceType + "_" + i, null);
			}
			return gemItemPrice;
		} else if (priceType.equals("COMBO_PRICE")) {
			for (int i = 0; i < comboItemPrice.length; ++i) {
				comboItemPrice[i] = prefs.getString(priceType + "_" + i, null);
			}
			return comboItemPrice;
		} else if (priceType.equals("SALE_PRICE")) {
			for (int i = 0; i < saleItemPrice.length; ++i) {
				saleItemPrice[i] = prefs.getString(priceType + "_" + i, null);
			}
			return saleItemPrice;
		} else {
			return null;
		}
	}

	/**
	 * Writes each price under "<type>_<index>" and sets savedAtleastOnce, which the offline path
	 * checks before loading. commit writes synchronously.
	 */
	private void saveitemPrice(String priceType, String[] itemPrice) {
		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		for (int i = 0; i < itemPrice.length; ++i) {
			editor.putString(priceType + "_" + i, itemPrice[i]);
		}
		editor.putBoolean("savedAtleastOnce", true);
		editor.commit();
	}

	@Override
	public void onBuyButtonClicked(String sku) {
		// Purchases are refused until billing setup has reported back.
		if (!billingSetupDone) {
			complain("In-App Billing is not supported on your device yet. Sorry!");
			return;
		}
		Log.d(TAG, "Launching purchase flow for " + sku);
		try {
			mBillingManager.initiatePurchaseFlow(sku);
		} catch (Exception e) {
			Log.d(TAG, "buyItem Exception: " + e);
		}
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert(message);
	}

	/**
	 * The one shared builder gets the new message each time; the dialog is created and shown on
	 * the UI thread, since callers may be on other threads.
	 */
	void alert(String message) {
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		((Activity) c).runOnUiThread(new Runnable() {
			public void run() {
				bld.create().show();
			}
		});
	}

	@Override
	public String[] getGemItemPrice() {
		// Returns the current array reference; billing setup can replace the field with a new
		// array, so a reference taken earlier keeps the old prices.
		return gemItemPrice;
	}

	@Override
	public String[] getComboItemPrice() {
		return comboItemPrice;
	}

	@Override
	public String[] getSaleItemPrice() {
		return saleItemPrice;
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		Log.i(TAG, "onActivityResult - request, response :" + request + "," + response);
		Log.i(TAG, "onActivityResult - intent :" + data);
		// Request code 0 is the app invite started by googleAppInvite; a success records
		// GOOGLE_APP_INVITE and logs how many invitations were sent.
		if (request == 0) {
			if (response == RESULT_OK) {
				String[] ids = AppInviteInvitation.getInvitationIds(response, data);
				Log.d(TAG, getString(R.string.sent_invitations_fmt, ids.length));
				socialShareType = GOOGLE_APP_INVITE;
				System.out.println("socialShareType in AndroidLauncher : " + socialShareType);
			} else {
				toastSimple("Google App Invite - Sending Failed");
			}
		}

		// Every result goes on to the Facebook callbackManager for the login, share and game
		// request dialogs, then to the libGDX base class.
		callbackManager.onActivityResult(request, response, data);
		super.onActivityResult(request, response, data);

	}

	@Override
	public int isAnyGemRecon() {
		// Hands the game one pending gem purchase per call: the lowest flagged index is cleared
		// and returned, and -1 means none is left. With gemPurchased[2] and [5] set, calls return
		// 2, then 5, then -1.
		for (int i = 0; i < gemPurchased.length; ++i) {
			if (gemPurchased[i] == true) {
				gemPurchased[i] = false;
				return i;
			}
		}
		return -1;
	}

	@Override
	public int isAnyComboRecon() {
		Log.i(TAG, "isAnyComboRecon before :");
		// Same draining rule as isAnyGemRecon, applied to the combo flags.
		for (int i = 0; i < comboPurchased.length; ++i) {
			if (comboPurchased[i] == true) {
				Log.i(TAG, "isAnyComboRecon - i :" + i);
				comboPurchased[i] = false;
				return i;
			}
		}
		return -1;

	}

	@Override
	public int isAnySaleRecon() {
		// Same draining rule, applied to the single sale flag.
		for (int i = 0; i < salePurchased.length; ++i) {
			if (salePurchased[i] == true) {
				salePurchased[i] = false;
				return i;
			}
		}
		return -1;

	}

	@Override
	public void sendToGoogleAnalytics(String eventname) {
	}

	@Override
	public void toastMessage(final String msg) {
		toastSimple(msg);
	}

	/**
	 * Checks Wi-Fi first, then mobile data, then whatever network is active; the result is true as
	 * soon as any of them is connected.
	 */
	private boolean hasConnection() {
		boolean wifiDataAvailable = false;
		boolean mobileDataAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected()) {
			// If wifi network is connected
			wifiDataAvailable = true;
		} else {
			// Other networks are handled by 2G/3G
			networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				// Mobile data network is connected
				mobileDataAvailable = true;
			} else {
				networkInfo = conManager.getActiveNetworkInfo();
				if (networkInfo != null) {
					// Device is connected online
					return networkInfo.isConnected();
				}
			}
		}
		return wifiDataAvailable || mobileDataAvailable;
	}

	/**
	 * handler comes from the libGDX AndroidApplication base class; the Play services error dialog
	 * is posted to it and uses request code 1.
	 */
	private boolean isPlayServices(boolean showingDialog) {
		final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(AndroidLauncher.this);
		if (status != ConnectionResult.SUCCESS) {
			if (showingDialog) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						GooglePlayServicesUtil.getErrorDialog(status, AndroidLauncher.this, 1).show();
					}
				});
			}
			return false;
		}
		return true;
	}

	@Override
	public void googleAppInvite(String appName) {
		// Without Play services nothing is sent; the invite uses request code 0, which
		// onActivityResult watches for.
		if (isPlayServices(true)) {
			try {
				Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
						.setMessage(getString(R.string.invitation_message))
						.setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
						.setCallToActionText(getString(R.string.invitation_cta)).build();
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				toastSimple("You haven't installed google+ on your device");
			}
		}
	}

	@Override
	public void facebookShare(String puzzleName, String bestScore) {
		fbShareNow(puzzleName, bestScore);
	}

	private void fbShareNow(String puzzleName, String bestScore) {
		System.out.println("Facebook : fbShareNow");
		// The Open Graph object carries the puzzle name as title and the best score as
		// description, and links to the app's store page built from packageName.
		ShareOpenGraphObject object = new ShareOpenGraphObject.Builder().putString("og:type", "puzzle_games_free:level")
				.putString("og:title", puzzleName).putString("og:image", "http://images.example/level.jpg").putString("og:url", "https://play.google.com/store/apps/details?id=" + packageName)
				.putString("og:description", bestScore).build();
		// Create an action
		ShareOpenGraphAction action = new ShareOpenGraphAction.Builder().setActionType("puzzle_games_free:clear")
				.putObject("puzzle_games_free:level", object).build();

		// Create the content
		ShareOpenGraphContent content = new ShareOpenGraphContent.Builder().setPreviewPropertyName("puzzle_games_free:level").setAction(action).build();
		// A success marks socialShareType as FB_SHARE; errors and cancels are only logged.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				socialShareType = FB_SHARE;
				System.out.println("socialShareType in FB onSuccess result.getPostId() : " + result.getPostId());
				System.out.println("socialShareType in FB onSuccess : " + socialShareType);
				Log.d("FBshare", "Share done Successfully");
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("FBshare", "Share error");
			}

			@Override
			public void onCancel() {
				Log.d("FBshare", "Share cancelled");
			}
		});
		ShareDialog.show(this, content);
	}

	@Override
	public void shareViaMostPerfectMedium(String textToShare) {
		// Plain-text send through the system chooser, so the user picks the target app.
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		sendToGoogleAnalytics("Shared to others");

		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
		startActivity(Intent.createChooser(sendIntent, "Share using"));

	}

	@Override
	public boolean canShowRateDialog() {
		return RateMe.showRateDialogIfNeeded(this);
	}

	@Override
	public void initiateEmailIntent() {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@puzzlegames.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback - Puzzle Games");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		final PackageManager pm = getPackageManager();
		// Lists every activity that can send this message/rfc822 intent, and targets the first
		// whose package ends in ".gm" or whose class name contains "gmail". If none matches, a
		// chooser opens, and a toast appears when no email app exists at all.
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// Prefer the first Gmail activity found
		for (final ResolveInfo info : matches) {
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
				best = info;
				break;
			}
		}

		if (best != null) {
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			startActivity(emailIntent);
		} else {
			try {
				startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void rateLater() {
		// Clears RateMe's stored state, so the rate prompt can come back later.
		RateMe.clearSharedPreferences(this);
	}

	@Override
	public void stopAskingReview() {
		RateMe.stopAskingReview(this, true);
	}

	public void getHash() {
		try {
			// Logs a Base64 SHA-1 digest of each signing certificate, the key hash format used by
			// the Facebook SDK; the two lookup failures are only printed.
			PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void toastSimple(final String message) {
		// Posted through the libGDX handler so the toast is shown on the main thread, using the
		// application context.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void flashInterstitial() {
		{
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd.isLoaded()) {
							System.out.println("flashInterestial() - isLoaded()");
							interstitialAd.show();
						} else {
							System.out.println("flashInterestial() - isLoaded - NO");
						}
					}
				});
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void loadInterstitial() {
		System.out.println("loadInterestial() - LoadAd");

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An already loaded ad is kept rather than replaced by a new request.
					if (!interstitialAd.isLoaded()) {
						AdRequest adRequestInter = new AdRequest.Builder().build();
						interstitialAd.loadAd(adRequestInter);
					} else {
						System.out.println("loadInterestial() - Already loaded hence no loading now");
					}
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Loss codes are negative and gain codes positive: AUDIOFOCUS_LOSS (-1), LOSS_TRANSIENT
		// (-2) and CAN_DUCK (-3) set the flag, and AUDIOFOCUS_GAIN (1) clears it.
		if (focusChange <= 0) {
			audioFocusChange = true;
		} else {
			audioFocusChange = false;
		}
	}

	@Override
	public boolean getAudioFocusChange() {
		return audioFocusChange;
	}

	/**
	 * Receives BillingManager's callbacks and updates the outer activity's billing fields.
	 */
	private class UpdateListener implements BillingManager.BillingUpdatesListener {
		@Override
		public void onBillingClientSetupFinished(List<SkuDetails> skuDetails) {
			billingSetupDone = true;
			Log.d(TAG, "INAPP AndroidLauncher Billing Setup Done");
			// Online, store prices replace all three arrays and are saved. Offline, the saved
			// prices are loaded if a save has ever happened; otherwise the default dollar prices
			// stay.
			if (hasConnection()) {
				String[][] tempPrice = getPricesDev(skuDetails);
				gemItemPrice = tempPrice[0];
				comboItemPrice = tempPrice[1];
				saleItemPrice = tempPrice[2];

				for (int i = 0; i < gemItemPrice.length; ++i) {
					Log.d("IabHelper", "Price of gems " + tempPrice[0][i]);
				}
				for (int i = 0; i < comboItemPrice.length; ++i) {
					Log.d("IabHelper", "Price of combo " + tempPrice[1][i]);
				}
				for (int i = 0; i < saleItemPrice.length; ++i) {
					Log.d("IabHelper", "Price of sale " + tempPrice[2][i]);
				}
				saveitemPrice("GEM_PRICE", gemItemPrice);
				saveitemPrice("COMBO_PRICE", comboItemPrice);
				saveitemPrice("SALE_PRICE", saleItemPrice);

			} else {
				Log.d(TAG, "No internet connection");
				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				if (prefs.getBoolean("savedAtleastOnce", false)) {
					Log.d(TAG, "getting the saved price");
					gemItemPrice = loadSaveditemPrice("GEM_PRICE");
					comboItemPrice = loadSaveditemPrice("COMBO_PRICE");
					saleItemPrice = loadSaveditemPrice("SALE_PRICE");
				} else {
					Log.d(TAG, "getting default $  price");
				}
			}
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchaseList) {
			Log.d(TAG, "onPurchasesUpdated() size : " + purchaseList.size());
			// Each purchase's SKU is compared exactly against all three SKU lists, and the
			// matching flag is set for the game to collect through the isAny...Recon methods.
			for (Purchase purchase : purchaseList) {
				for (int i = 0; i < SKU_GEM.length; ++i) {
					if (purchase.getSku().equals(SKU_GEM[i])) {
						Log.d(TAG, "Purchase is " + SKU_GEM[i]);
						gemPurchased[i] = true;
						Log.d(TAG, "mPurchaseFinishedListener" + " - " + SKU_GEM[i] + " " + ":" + "  Consumed");
						break;
					}
				}
				for (int i = 0; i < SKU_COMBO.length; ++i) {
					if (purchase.getSku().equals(SKU_COMBO[i])) {
						Log.d(TAG, "Purchase is " + SKU_COMBO[i]);
						comboPurchased[i] = true;
						Log.d(TAG, "mPurchaseFinishedListener" + " - " + SKU_COMBO[i] + " " + ":" + "  Consumed");
						break;
					}
				}
				for (int i = 0; i < SKU_SALE.length; ++i) {
					if (purchase.getSku().equals(SKU_SALE[i])) {
						Log.d(TAG, "Purchase is " + SKU_SALE[i]);
						salePurchased[i] = true;
						Log.d(TAG, "mPurchaseFinishedListener" + " - " + SKU_SALE[i] + " " + ":" + "  Consumed");
						break;
					}
				}
				saveData();
			}
		}
	}

	/**
	 * Returns three rows in a fixed order: gems, combos, sale. For each SKU, the first SkuDetails
	 * in list order whose id contains that SKU string gives the price, so an item sold as
	 * "coins_30" fills itemPrice[0][0]. A SKU with no match keeps a null price.
	 */
	public String[][] getPricesDev(List<SkuDetails> skuDetails) {
		String[][] itemPrice = new String[3][];
		itemPrice[0] = new String[SKU_GEM.length];
		itemPrice[1] = new String[SKU_COMBO.length];
		itemPrice[2] = new String[SKU_SALE.length];
		System.out.println("Inapp list.size : " + skuDetails.size());
		for (int i = 0; i < SKU_GEM.length; ++i) {
			for (SkuDetails s : skuDetails) {
				if (s.getSku().contains(SKU_GEM[i])) {
					itemPrice[0][i] = s.getPrice();
					Log.d("IabHelper", "s.getSku() : " + s.getSku() + ",  " + "Price of " + SKU_GEM[i] + " " + "itemPrice[0][" + i + "] : " + s.getPrice());
					break;
				}
			}
		}
		for (int i = 0; i < SKU_COMBO.length; ++i) {
			for (SkuDetails s : skuDetails) {
				if (s.getSku().contains(SKU_COMBO[i])) {
					itemPrice[1][i] = s.getPrice();
					Log.d("IabHelper", "s.getSku() : " + s.getSku() + ",  " + "Price of " + SKU_COMBO[i] + " " + "itemPrice[1][" + i + "] : " + s.getPrice());
					break;
				}
			}
		}
		for (int i = 0; i < SKU_SALE.length; ++i) {
			for (SkuDetails s : skuDetails) {
				if (s.getSku().contains(SKU_SALE[i])) {
					itemPrice[2][i] = s.getPrice();
					Log.d("IabHelper", "s.getSku() : " + s.getSku() + ",  " + "Price of " + SKU_SALE[i] + " " + "itemPrice[2][" + i + "] : " + s.getPrice());
					break;
				}
			}
		}
		for (int i = 0; i < itemPrice[0].length; ++i) {
			Log.d("IabHelper", "Price of gems " + itemPrice[0][i]);
		}
		for (int i = 0; i < itemPrice[1].length; ++i) {
			Log.d("IabHelper", "Price of combo " + itemPrice[1][i]);
		}
		for (int i = 0; i < itemPrice[2].length; ++i) {
			Log.d("IabHelper", "Price of sale " + itemPrice[2][i]);
		}
		return itemPrice;
	}

	private void loadData() {
	}

	void saveData() {
	}
}
