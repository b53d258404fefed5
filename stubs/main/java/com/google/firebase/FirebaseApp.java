// Stand-in for Firebase's FirebaseApp (firebase-common): initialisation is logged; nothing leaves the device.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static FirebaseApp instance;

	private FirebaseApp() {
	}

	public static synchronized FirebaseApp initializeApp(Context context) {
		System.out.println("FirebaseApp: initializeApp");
		if (instance == null) {
			instance = new FirebaseApp();
		}
		return instance;
	}
}
