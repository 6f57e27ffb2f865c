/*
 * Stand-in: FacebookException of the Facebook SDK 3, a sign-in and sharing service that is not
 * rebuilt here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException() {
	}

	public FacebookException(String message) {
		super(message);
	}
}
