/*
 * Stand-in: FacebookOperationCanceledException of the Facebook SDK 3, a sign-in and sharing
 * service that is not rebuilt here.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
