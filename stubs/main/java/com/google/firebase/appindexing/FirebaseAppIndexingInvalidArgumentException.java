// Stand-in for Firebase App Indexing's FirebaseAppIndexingInvalidArgumentException (FirebaseException is
// the real class of play-services-basement).
package com.google.firebase.appindexing;

import com.google.firebase.FirebaseException;

public class FirebaseAppIndexingInvalidArgumentException extends FirebaseException {
	private static final long serialVersionUID = 1L;

	public FirebaseAppIndexingInvalidArgumentException(String message) {
		super(message);
	}
}
