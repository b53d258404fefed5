// Stand-in for AdMob's RewardItem: what a rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
	String getType();

	int getAmount();
}
