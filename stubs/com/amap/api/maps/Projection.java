// Stand-in for AMap's Projection (an outside map SDK that is not rebuilt): a linear mapping between
// MapView pixels and degrees, with the camera target at the view's centre and the Web-Mercator
// scale of the camera zoom (256 * 2^zoom pixels round the world).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

	private final AMap map;
	private final MapView view;

	Projection(AMap map, MapView view) {
		this.map = map;
		this.view = view;
	}

	/**
	 * Linear about the target, so far from the centre latitudes drift from AMap's Mercator
	 * projection.
	 */
	public LatLng fromScreenLocation(Point point) {
		CameraPosition camera = map.getCameraPosition();
		double lonPerPixel = lonPerPixel(camera);
		double latPerPixel = lonPerPixel * Math.cos(Math.toRadians(camera.target.latitude));
		return new LatLng(camera.target.latitude - (point.y - view.getHeight() / 2.0) * latPerPixel,
				camera.target.longitude + (point.x - view.getWidth() / 2.0) * lonPerPixel);
	}

	public Point toScreenLocation(LatLng latLng) {
		CameraPosition camera = map.getCameraPosition();
		double lonPerPixel = lonPerPixel(camera);
		double latPerPixel = lonPerPixel * Math.cos(Math.toRadians(camera.target.latitude));
		return new Point(
				(int) Math.round(view.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) / lonPerPixel),
				(int) Math.round(view.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) / latPerPixel));
	}

	private static double lonPerPixel(CameraPosition camera) {
		return 360.0 / (256.0 * Math.pow(2, camera.zoom));
	}
}
