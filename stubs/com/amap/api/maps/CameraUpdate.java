// Stand-in for AMap's CameraUpdate (an outside map SDK that is not rebuilt): a camera target and
// zoom to move to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition position() {
		return new CameraPosition(target, zoom);
	}
}
