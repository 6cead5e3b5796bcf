// Stand-in for AMap's Marker (an outside map SDK that is not rebuilt): a marker on the map, holding
// the options it was added with (it is not drawn).
package com.amap.api.maps.model;

public class Marker {

	private final MarkerOptions options;
	private final java.util.List<Marker> map;

	public Marker(MarkerOptions options, java.util.List<Marker> map) {
		this.options = options;
		this.map = map;
	}

	/** Takes this marker off the map. */
	public void remove() {
		map.remove(this);
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}
}
