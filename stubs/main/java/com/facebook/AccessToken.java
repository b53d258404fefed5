// Stand-in for the Facebook SDK's AccessToken. Nobody logs in to Facebook here, so none exists.
package com.facebook;

public final class AccessToken {
	private AccessToken() {
	}
}
