/*
 * Serializable order request carrying the brand coupon and common coupon identifiers, the brand id
 * and the order's items, exposed through plain getters and setters.
 */
package com.bm.gplat.product.order;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable{
	/**
	 * Fields have package-private access, so classes in this package can read or write them
	 * without going through the accessors.
	 */
	String brandCouponUuid;
	String commonCouponUuid;
	List<OrderItem> orderItemList;
	Integer brandId;
	
	public String getBrandCouponUuid() {
		return brandCouponUuid;
	}
	public void setBrandCouponUuid(String brandCouponUuid) {
		this.brandCouponUuid = brandCouponUuid;
	}
	public String getCommonCouponUuid() {
		return commonCouponUuid;
	}
	public void setCommonCouponUuid(String commonCouponUuid) {
		this.commonCouponUuid = commonCouponUuid;
	}
	public List<OrderItem> getOrderItemList() {
		return orderItemList;
	}
	public void setOrderItemList(List<OrderItem> orderItemList) {
		this.orderItemList = orderItemList;
	}
	public Integer getBrandId() {
		return brandId;
	}
	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}
}
