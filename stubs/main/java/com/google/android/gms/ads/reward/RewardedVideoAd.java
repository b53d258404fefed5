// Stand-in for AdMob's RewardedVideoAd (instances come from MobileAds.getRewardedVideoAdInstance).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Lacks the real interface's isLoaded method.
 */
public interface RewardedVideoAd {
	void setRewardedVideoAdListener(RewardedVideoAdListener listener);

	void loadAd(String adUnitId, AdRequest adRequest);

	void show();

	void pause();

	void resume(Context context);

	void destroy();
}
