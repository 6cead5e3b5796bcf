/*
 * Data holder for a nearby-stores result: a center string, a radius, product and brand counts, and
 * a list of StoreLocationBean entries, filled from JSON by fastjson through the static parser.
 */
package com.pelnodor.yugou.ui.beside.vo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class BesideBean {
	private static final String TAG = "BesideBean";
	private String center;
	private Integer radius;
	private Integer productCount;
	private Integer brandCount;
	/**
	 * Starts as an empty list, so the getter returns a usable list until the setter or the JSON
	 * parse replaces it.
	 */
	private List<StoreLocationBean> simpleStoreList = new ArrayList<>();

	public Integer getBrandCount() {
		return brandCount;
	}

	public void setBrandCount(Integer brandCount) {
		this.brandCount = brandCount;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public Integer getProductCount() {
		return productCount;
	}

	public void setProductCount(Integer productCount) {
		this.productCount = productCount;
	}

	public Integer getRadius() {
		return radius;
	}

	public void setRadius(Integer radius) {
		this.radius = radius;
	}

	public List<StoreLocationBean> getSimpleStoreList() {
		return simpleStoreList;
	}

	public void setSimpleStoreList(List<StoreLocationBean> simpleStoreList) {
		this.simpleStoreList = simpleStoreList;
	}

	/**
	 * fastjson matches JSON keys to this class's bean properties by name and builds a new
	 * BesideBean for each call.
	 */
	public static BesideBean toJavaFromJSON(String jsonData){
		return JSON.parseObject(jsonData,BesideBean.class);
	}
}
