// Stand-in for AMap's location client (an outside location service and a device that are not
// rebuilt): startLocation reports, on the main looper, the point set by the system properties
// yugou.lat / yugou.lon (and yugou.city / yugou.cityCode), by default central Shanghai.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onLocationChanged(new AMapLocation(
							Double.parseDouble(System.getProperty("yugou.lat", "31.2304")),
							Double.parseDouble(System.getProperty("yugou.lon", "121.4737")),
							System.getProperty("yugou.city", "上海市"),
							System.getProperty("yugou.cityCode", "021")));
				}
			}
		});
	}

	public void stopLocation() {
		started = false;
	}
}
