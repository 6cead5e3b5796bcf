// Stand-in for AMap's location callback (an outside location service that is not rebuilt).
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
