package ru.sytero.mapcluster;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Points that lie close together on the screen, shown on the map as one marker. The first point
 * anchors the cluster: a point joins it when it lies near that point's screen position.
 */
public class Cluster {

	private List<Clusterable> points = new ArrayList<Clusterable>();
	private Point anchor;

	Cluster(Clusterable first, Point screenPosition) {
		points.add(first);
		anchor = screenPosition;
	}

	Point getAnchor() {
		return anchor;
	}

	void add(Clusterable point) {
		points.add(point);
	}

	public List<Clusterable> getPoints() {
		return points;
	}

	/**
	 * @return the mean position of the cluster's points.
	 */
	public LatLng getPosition() {
		double latitude = 0, longitude = 0;
		for (Clusterable point : points) {
			latitude += point.getPosition().latitude;
			longitude += point.getPosition().longitude;
		}
		return new LatLng(latitude / points.size(), longitude / points.size());
	}
}
