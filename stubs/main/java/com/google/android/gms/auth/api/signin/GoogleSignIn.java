// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): nobody is signed in on this device.
// GoogleSignInOptions and GoogleSignInAccount are the real classes of play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return null;
	}
}
