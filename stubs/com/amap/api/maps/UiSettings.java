// Stand-in for AMap's UiSettings (an outside map SDK that is not rebuilt): the plain map has no
// controls to show or hide.
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
