// Stand-in for AMap's AMap (an outside map SDK that is not rebuilt): remembers the markers added,
// the camera (moveCamera and animateCamera jump to the target; a drag on the MapView pans it) and
// the touch listener. The camera starts at the stand-in location point (yugou.lat / yugou.lon).
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(
			Double.parseDouble(System.getProperty("yugou.lat", "31.2304")),
			Double.parseDouble(System.getProperty("yugou.lon", "121.4737"))), 10);
	private OnMapTouchListener touchListener;
	private boolean down;
	private float lastX, lastY;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this, view);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationType(int type) {
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * moveToCenter is ignored here; AMap would move the camera so the added markers show.
	 */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		for (MarkerOptions option : options) {
			added.add(addMarker(option));
		}
		return added;
	}

	/** A copy of the markers on the map. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** From MapView: a move after a down pans the camera with the finger, then the listener hears it. */
	void touch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && down) {
			Projection projection = getProjection();
			android.graphics.Point centre = projection.toScreenLocation(camera.target);
			centre.offset(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
			camera = new CameraPosition(projection.fromScreenLocation(centre), camera.zoom);
		}
		down = action == MotionEvent.ACTION_DOWN || (down && action == MotionEvent.ACTION_MOVE);
		lastX = event.getX();
		lastY = event.getY();
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}
}
