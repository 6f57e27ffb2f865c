/*
 * Stand-in: CameraUpdate of the Google Maps SDK, a renderer that is not rebuilt here. A change of the camera for a map\n * view of a given size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
