// Stand-in for AMap's BitmapDescriptorFactory (an outside map SDK that is not rebuilt).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
