// Stand-in for AMap's location client (an outside location service and a device that are not
// rebuilt): startLocation reports, on the main looper StandInPlace.LATENCY later (a fix comes some
// time after the start, once the screen is drawn), the point set by the system properties
// yugou.lat / yugou.lon (and yugou.city / yugou.cityCode), by default central Shanghai; when the
// options ask for the address, the fix carries it under "desc" in its extras, as the geocoder stand-in
// (StandInPlace) gives it.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlace;

public class AMapLocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private boolean started;
	private boolean needAddress;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		needAddress = option.needAddress;
	}

	public void startLocation() {
		started = true;
		// One fix per start here, whereas AMap's client keeps reporting at its interval unless
		// onceLocation is set.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					LatLonPoint p = StandInPlace.point();
					listener.onLocationChanged(new AMapLocation(p.getLatitude(), p.getLongitude(),
							StandInPlace.city(), StandInPlace.cityCode(), needAddress ? StandInPlace.address(p) : null));
				}
			}
		}, StandInPlace.LATENCY);
	}

	public void stopLocation() {
		started = false;
	}
}
