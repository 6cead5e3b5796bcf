/*
 * Wraps an AMap location client behind a builder. Builder creates the instance and registers it as
 * the client's listener, its setters configure single-shot mode and address lookup, and build
 * applies those options to the client. Each location the client reports reaches onLocationChanged
 * and is forwarded to the OnMapLocationListener. The constructor also publishes its client and
 * option into static fields, replacing those of any earlier instance.
 */
package com.pelnodor.yugou;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位工具
 */
public class ClientMapLocation implements AMapLocationListener {

	private static final String TAG = "ClientMapLocation";
	/**
	 * These static references always point at the most recently constructed instance's client and
	 * option, and all instances share them.
	 */
	public static AMapLocationClient mLocationClient = null;
	public static AMapLocationClientOption mLocationOption = null;
	private OnMapLocationListener onMapLocationListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	/**
	 * 构造器
	 * 
	 * @param con
	 */
	public ClientMapLocation(Context con) {
		locationClient = new AMapLocationClient(con);
		locationOption = new AMapLocationClientOption();
		mLocationClient = locationClient;
		mLocationOption = locationOption;
	}

	/**
	 * 启动定位
	 */
	public void startLocation() {
		locationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		locationClient.stopLocation();
	}

	/**
	 * 定位成功
	 * 
	 * @param aMapLocation
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// There is no null check here, so setOnMapLocationListener must be called before
		// startLocation.
		onMapLocationListener.onLocationSucc(aMapLocation);
	}

	/**
	 * 定位接口
	 * 
	 */
	public static interface OnMapLocationListener {

		/**
		 * 定位成功
		 */
		public void onLocationSucc(AMapLocation aMapLocation);

	}

	/**
	 * 定位接口
	 * 
	 * @param onMapLocationListener
	 */
	public void setOnMapLocationListener(OnMapLocationListener onMapLocationListener) {
		this.onMapLocationListener = onMapLocationListener;
	}

	/**
	 * 建立者模式
	 */
	public static class Builder {

		private ClientMapLocation clientMapLocation;

		/**
		 * 构造器
		 * 
		 * @param con
		 */
		public Builder(Context con) {
			clientMapLocation = new ClientMapLocation(con);
			// The listener is registered before any option is set, so every instance the builder
			// returns already routes its callbacks to onLocationChanged.
			clientMapLocation.locationClient.setLocationListener(clientMapLocation);
		}

		/**
		 * 设置单次定位
		 * 
		 * @param isOnceLocation
		 * @return
		 */
		public Builder setOnceLocation(boolean isOnceLocation) {
			clientMapLocation.locationOption.setOnceLocation(isOnceLocation);
			return this;
		}

		/**
		 * 设置返回逆地址信息
		 * 
		 * @param isOnceLocation
		 * @return
		 */
		public Builder setNeedAddress(boolean isOnceLocation) {
			clientMapLocation.locationOption.setNeedAddress(isOnceLocation);
			return this;
		}

		public ClientMapLocation build() {
			// The setters only change the option object, and the client receives those settings
			// only here, so build must come after all setter calls.
			clientMapLocation.locationClient.setLocationOption(clientMapLocation.locationOption);
			return clientMapLocation;
		}

	}

}
