// Stand-in for the Facebook SDK's LoginResult. Nobody logs in to Facebook here, so none is made.
package com.facebook.login;

public class LoginResult {
	private LoginResult() {
	}
}
