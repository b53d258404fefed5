// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): nobody is signed in until the
// player picks an account on the sign-in screen (accountPicked, which whoever plays that screen
// calls); from then on that account is the signed-in one, kept in the app's storage as Play
// services keep it. GoogleSignInOptions and GoogleSignInAccount are the real classes of
// play-services-base.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
	private static final String STORE = "com.google.android.gms.signin", ACCOUNT = "account";

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity, options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		String name = store(context).getString(ACCOUNT, null);
		return name == null ? null : GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
	}

	/** The sign-in screen's answer: the player picked this Google account, which stays signed in. */
	public static void accountPicked(Context context, Account account) {
		store(context).edit().putString(ACCOUNT, account.name).commit();
		System.out.println("GoogleSignIn: signed in " + account.name);
	}

	private static SharedPreferences store(Context context) {
		return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}
}
