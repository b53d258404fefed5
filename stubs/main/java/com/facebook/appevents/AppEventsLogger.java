// Stand-in for the Facebook SDK's AppEventsLogger: app events are logged only; nothing leaves the device.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static void activateApp(Application application) {
		System.out.println("AppEventsLogger: activateApp");
	}
}
