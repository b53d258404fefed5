// Stand-in for Firebase Analytics (firebase-analytics): each call is logged; nothing leaves the device.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void setUserProperty(String name, String value) {
		System.out.println("FirebaseAnalytics: setUserProperty " + name + "=" + value);
	}

	/**
	 * Prints the event and its params instead of sending them to Firebase as the real logEvent
	 * does.
	 */
	@SuppressWarnings("deprecation")
	public void logEvent(String name, Bundle params) {
		StringBuilder text = new StringBuilder("FirebaseAnalytics: logEvent ").append(name).append(" {");
		if (params != null) {
			String separator = "";
			for (String key : params.keySet()) {
				text.append(separator).append(key).append('=').append(params.get(key));
				separator = ", ";
			}
		}
		System.out.println(text.append('}'));
	}

	/** Event names. */
	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}

	/** Event parameter names. */
	public static class Param {
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
		public static final String CONTENT_TYPE = "content_type";
	}
}
