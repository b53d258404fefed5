// Stand-in for Firebase App Indexing's FirebaseUserActions: each call is logged and succeeds; nothing is sent.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
	private static FirebaseUserActions instance;

	private FirebaseUserActions() {
	}

	public static synchronized FirebaseUserActions getInstance() {
		if (instance == null) {
			instance = new FirebaseUserActions();
		}
		return instance;
	}

	public Task<Void> start(Action action) {
		System.out.println("FirebaseUserActions: start " + action);
		return Tasks.forResult(null);
	}

	public Task<Void> end(Action action) {
		System.out.println("FirebaseUserActions: end " + action);
		return Tasks.forResult(null);
	}
}
