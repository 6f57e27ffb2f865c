/*
 * Stand-in: GraphUser of the Facebook SDK 3, a sign-in and sharing service that is not rebuilt
 * here: the signed-in user.
 */
package com.facebook.model;

public interface GraphUser {
	String getName();
}
