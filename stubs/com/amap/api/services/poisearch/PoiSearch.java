// Stand-in for AMap's POI search (an outside search service that is not rebuilt): searchPOIAsyn
// answers, on the main looper with rCode 0, StandInPlace.FOUND places named after the keyword
// (or, with no keyword, the first category) around the bound's centre, or the stand-in point
// without a bound, one page of the query at a time.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlace;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword;
		final String category;
		final String city;
		int pageSize = 20;
		int pageNum;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		final LatLonPoint centre;
		final int radiusInMeters;

		public SearchBound(LatLonPoint centre, int radiusInMeters) {
			this.centre = centre;
			this.radiusInMeters = radiusInMeters;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		String name = query.keyword;
		if (name == null || name.isEmpty()) {
			name = query.category == null ? "" : query.category.split("\\|")[0];
		}
		// The bound's radius and the query's city are ignored here, while AMap's search limits the
		// places it finds to them.
		LatLonPoint centre = bound != null ? bound.centre : StandInPlace.point();
		final PoiResult result = new PoiResult(
				StandInPlace.places(name, centre, query.pageNum, query.pageSize),
				(StandInPlace.FOUND + query.pageSize - 1) / query.pageSize);
		StandInPlace.later(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}
}
