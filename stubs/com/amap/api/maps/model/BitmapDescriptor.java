// Stand-in for AMap's BitmapDescriptor (an outside map SDK that is not rebuilt): names the image
// resource of a marker icon.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
