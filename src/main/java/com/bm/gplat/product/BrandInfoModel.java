/*
 * Serializable model grouping an id with a list of CartInfo entries and a list of CouponInfo
 * entries. The lists are stored as given, so a list never set stays null and callers must check
 * before iterating.
 */
package com.bm.gplat.product;

import com.bm.gplat.center.CouponInfo;
import com.pelnodor.yugou.entity.product.CartInfo;
import java.util.List;
import java.io.Serializable;

public class BrandInfoModel implements Serializable {
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	private List<CartInfo> cartInfoList;

	public List<CartInfo> getCartInfoList() {
		return cartInfoList;
	}

	public void setCartInfoList(List<CartInfo> cartInfoList) {
		this.cartInfoList = cartInfoList;
	}

	private List<CouponInfo> brandCouponInfoList;

	public List<CouponInfo> getBrandCouponInfoList() {
		return brandCouponInfoList;
	}

	public void setBrandCouponInfoList(List<CouponInfo> brandCouponInfoList) {
		this.brandCouponInfoList = brandCouponInfoList;
	}

}
