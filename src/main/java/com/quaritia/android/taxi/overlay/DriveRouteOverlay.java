/*
 * Draws a DrivePath on an AMap as one blue polyline plus start and destination markers, and can
 * take them off again. addToMap builds and adds the map objects and keeps references to them.
 * removeFromMap uses those references to remove them.
 */
package com.quaritia.android.taxi.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.quaritia.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map: a marker at its start and at its end and the path's line between.
 */
public class DriveRouteOverlay {

	private final Context context;
	private final AMap map;
	private final DrivePath path;
	private final LatLonPoint start;
	private final LatLonPoint end;
	/**
	 * Holds the start and end markers, in that order, once addToMap has run; removeFromMap empties
	 * it.
	 */
	private final List<Marker> markers = new ArrayList<>();
	private Polyline line;

	public DriveRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.context = context;
		this.map = map;
		this.path = path;
		this.start = start;
		this.end = end;
	}

	public void addToMap() {
		PolylineOptions options = new PolylineOptions().color(context.getResources().getColor(R.color.blue)).width(12f);
		// The line concatenates every step's points in step order, so consecutive steps are joined
		// end to end into one polyline.
		for (DriveStep step : path.getSteps()) {
			for (LatLonPoint point : step.getPolyline()) {
				options.add(toLatLng(point));
			}
		}
		line = map.addPolyline(options);
		markers.add(map.addMarker(new MarkerOptions().position(toLatLng(start))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_start))));
		markers.add(map.addMarker(new MarkerOptions().position(toLatLng(end))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_dest))));
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		// The null check covers a call made before addToMap. Resetting line and clearing markers
		// makes a repeated removeFromMap do nothing.
		if (line != null) {
			line.remove();
			line = null;
		}
	}

	private static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
