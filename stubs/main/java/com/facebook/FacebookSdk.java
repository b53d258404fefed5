// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android): no Facebook app here; init is logged only.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		System.out.println("FacebookSdk: sdkInitialize (no Facebook app here)");
	}
}
