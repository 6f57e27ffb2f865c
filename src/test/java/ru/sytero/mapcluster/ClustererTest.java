/*
 * Checks that Clusterer.group puts the two points whose screen positions lie close together into
 * one cluster and keeps the distant third point alone, with the expected cluster order and
 * position.
 */
package ru.sytero.mapcluster;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Clusterer's grouping rule: points near each other on the screen join one cluster, far ones
 * stay apart.
 */
public class ClustererTest {

	private static Clusterable at(final double latitude, final double longitude) {
		return new Clusterable() {
			@Override
			public LatLng getPosition() {
				return new LatLng(latitude, longitude);
			}
		};
	}

	@Test
	public void nearPointsJoinOneClusterAndFarPointsStayApart() {
		List<Clusterable> points = Arrays.asList(at(40.0, -3.0), at(40.1, -3.1), at(50.0, 10.0));
		// Screen points pair with the geo points by index; the first two lie about 22 apart (dx
		// 20, dy 10), well under the limit of 40, while the third is hundreds away.
		List<Point> screen = Arrays.asList(new Point(100, 100), new Point(120, 110), new Point(400, 300));

		List<Cluster> clusters = Clusterer.group(points, screen, 40);

		assertEquals(2, clusters.size());
		assertEquals(Arrays.asList(points.get(0), points.get(1)), clusters.get(0).getPoints());
		assertEquals(Arrays.asList(points.get(2)), clusters.get(1).getPoints());
		// 40.05 is the mean of the two members' latitudes, 40.0 and 40.1.
		assertEquals(40.05, clusters.get(0).getPosition().latitude, 1e-9);
	}
}
