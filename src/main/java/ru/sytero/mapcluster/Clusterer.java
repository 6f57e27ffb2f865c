package ru.sytero.mapcluster;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the given points that lie close together on the screen, at the map's current zoom,
 * into clusters, and shows each cluster of two or more points as one marker titled
 * "Clustering (n)", at the mean position of its points; the map screens zoom in when such a
 * marker's info window is asked for. Single points are left to the screen's own markers.
 * forceUpdate groups again, e.g. after the camera moved.
 */
public class Clusterer<T extends Clusterable> {

	/**
	 * Points within this distance of each other on the screen join one cluster.
	 */
	private static final int CLUSTER_DISTANCE_DP = 40;

	private GoogleMap map;
	private int clusterDistance;
	private List<T> points = new ArrayList<T>();
	private List<Marker> clusterMarkers = new ArrayList<Marker>();

	public Clusterer(Context context, GoogleMap map) {
		this.map = map;
		clusterDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CLUSTER_DISTANCE_DP,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * The points to group: the screen's own list, read again on every forceUpdate.
	 */
	public void setPoints(List<T> points) {
		this.points = points;
	}

	public void forceUpdate() {
		// The old cluster markers are removed from the map.
		for (Marker marker : clusterMarkers)
			marker.remove();
		clusterMarkers.clear();

		Projection projection = map.getProjection();
		List<Point> screenPositions = new ArrayList<Point>();
		for (T point : points)
			screenPositions.add(projection.toScreenLocation(point.getPosition()));

		for (Cluster cluster : group(points, screenPositions, clusterDistance)) {
			if (cluster.getPoints().size() > 1)
				clusterMarkers.add(map.addMarker(new MarkerOptions().position(cluster.getPosition())
						.title("Clustering (" + cluster.getPoints().size() + ")")));
		}
	}

	/**
	 * The grouping rule: in the given order, each point joins the first cluster whose anchor (its
	 * first point) lies within distance pixels of the point's screen position, else it starts a
	 * cluster of its own.
	 *
	 * @param screenPositions the points' positions on the screen, in the order of points
	 */
	public static List<Cluster> group(List<? extends Clusterable> points, List<Point> screenPositions, int distance) {
		List<Cluster> clusters = new ArrayList<Cluster>();
		for (int i = 0; i < points.size(); i++) {
			Point position = screenPositions.get(i);
			Cluster joined = null;
			for (Cluster cluster : clusters) {
				Point anchor = cluster.getAnchor();
				if (Math.hypot(anchor.x - position.x, anchor.y - position.y) <= distance) {
					joined = cluster;
					break;
				}
			}
			if (joined == null)
				clusters.add(new Cluster(points.get(i), position));
			else
				joined.add(points.get(i));
		}
		return clusters;
	}
}
