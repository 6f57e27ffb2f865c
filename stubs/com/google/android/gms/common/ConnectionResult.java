/*
 * Stand-in: ConnectionResult of Google Play services, a device service that is not rebuilt here.
 * Only the status the project's code compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
