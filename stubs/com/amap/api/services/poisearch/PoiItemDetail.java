// Stand-in for AMap's PoiItemDetail (an outside search service that is not rebuilt): the callers
// only name it in OnPoiSearchListener, and the stand-in never sends one.
package com.amap.api.services.poisearch;

public class PoiItemDetail {

	PoiItemDetail() {
	}
}
