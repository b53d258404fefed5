// Stand-in for AdMob's MobileAds: initialisation is logged; the rewarded video ad is a blank one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
	private MobileAds() {
	}

	/**
	 * Only logs the id; no SDK setup is done here.
	 */
	public static void initialize(Context context, String applicationId) {
		System.out.println("MobileAds: initialize " + applicationId);
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new BlankRewardedVideoAd();
	}

	/**
	 * loadAd reports loaded (posted to the main looper); show() runs opened, started, completed,
	 * rewarded and closed at once.
	 */
	private static final class BlankRewardedVideoAd implements RewardedVideoAd {
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private RewardedVideoAdListener listener;
		private boolean loaded;

		@Override
		public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
		}

		@Override
		public void loadAd(String adUnitId, AdRequest adRequest) {
			System.out.println("RewardedVideoAd: loadAd " + adUnitId);
			// Loading never fails here, so onRewardedVideoAdFailedToLoad is never called, unlike
			// the SDK, where a request can fail.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					loaded = true;
					if (listener != null) {
						listener.onRewardedVideoAdLoaded();
					}
				}
			});
		}

		@Override
		public void show() {
			if (!loaded) {
				System.out.println("RewardedVideoAd: show, but no ad is loaded");
				return;
			}
			System.out.println("RewardedVideoAd: show (blank video)");
			loaded = false;
			if (listener != null) {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewardedVideoCompleted();
				// The reward is fixed here, where the SDK gives the reward the ad unit is set up
				// with.
				listener.onRewarded(new RewardItem() {
					@Override
					public String getType() {
						return "reward";
					}

					@Override
					public int getAmount() {
						return 1;
					}
				});
				listener.onRewardedVideoAdClosed();
			}
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume(Context context) {
		}

		@Override
		public void destroy() {
		}
	}
}
