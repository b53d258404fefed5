// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): a silent sign-in gives the
// account picked on the sign-in screen, and fails with SIGN_IN_REQUIRED (a real failed Task) while
// there is none; the sign-in Intent names this stand-in and the scopes asked for.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
	/** A String[] extra: the scopes of the GoogleSignInOptions. */
	public static final String EXTRA_SCOPES = "com.google.android.gms.auth.EXTRA_SCOPES";

	private final Context context;
	private final GoogleSignInOptions options;

	GoogleSignInClient(Context context, GoogleSignInOptions options) {
		this.context = context;
		this.options = options;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
		if (account != null) return Tasks.forResult(account);
		System.out.println("GoogleSignInClient: silentSignIn -> SIGN_IN_REQUIRED");
		return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
	}

	public Intent getSignInIntent() {
		Scope[] scopes = options.getScopeArray();
		String[] scopeUris = new String[scopes.length];
		for (int i = 0; i < scopes.length; i++) {
			scopeUris[i] = scopes[i].getScopeUri();
		}
		Intent intent = new Intent(ACTION_SIGN_IN);
		intent.putExtra(EXTRA_SCOPES, scopeUris);
		return intent;
	}
}
