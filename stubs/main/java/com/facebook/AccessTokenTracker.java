// Stand-in for the Facebook SDK's AccessTokenTracker: the token never changes here, so
// onCurrentAccessTokenChanged is never called.
package com.facebook;

public abstract class AccessTokenTracker {
	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
	}
}
