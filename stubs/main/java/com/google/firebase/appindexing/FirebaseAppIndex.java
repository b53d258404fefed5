// Stand-in for Firebase App Indexing's FirebaseAppIndex: each call is logged and succeeds; nothing is indexed.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAppIndex {
	private static FirebaseAppIndex instance;

	private FirebaseAppIndex() {
	}

	public static synchronized FirebaseAppIndex getInstance() {
		if (instance == null) {
			instance = new FirebaseAppIndex();
		}
		return instance;
	}

	public Task<Void> update(Indexable... indexables) {
		for (Indexable indexable : indexables) {
			System.out.println("FirebaseAppIndex: update " + indexable);
		}
		return Tasks.forResult(null);
	}

	public Task<Void> removeAll() {
		System.out.println("FirebaseAppIndex: removeAll");
		return Tasks.forResult(null);
	}
}
