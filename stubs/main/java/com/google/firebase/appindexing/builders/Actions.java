// Stand-in for Firebase App Indexing's builders.Actions: makes a view Action of a name and a URL.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {
	private Actions() {
	}

	public static Action newView(final String name, final String url) {
		return new Action() {
			@Override
			public String toString() {
				return "ViewAction{name=" + name + ", url=" + url + "}";
			}
		};
	}
}
