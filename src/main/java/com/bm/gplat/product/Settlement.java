/*
 * Serializable data holder for a checkout settlement: the largest cash-coupon amount that may be
 * applied, the coupons that may be used, a list of per-brand models, the delivery address, and a
 * result value with a message. Every field is set and read through plain accessors with no
 * validation, so any of them may be null.
 */
package com.bm.gplat.product;

import com.bm.gplat.center.CouponInfo;

import java.io.Serializable;
import java.util.List;

public class Settlement implements Serializable {

	private Integer id;
	private Float cashCoin;// 可使用现金券最大金额
	private List<CouponInfo> commonCouponList;// 可使用的现金券列表
	/**
	 * The capitalised field name lets the setter assign it without this., since the parameter is
	 * spelled brandInfoList.
	 */
	private List<BrandInfoModel> BrandInfoList;
	private Integer result;
	private String msg;

    private MemberDeliveryAddress memberDeliveryAddress;

    public MemberDeliveryAddress getMemberDeliveryAddress() {
        return memberDeliveryAddress;
    }

    public void setMemberDeliveryAddress(MemberDeliveryAddress memberDeliveryAddress) {
        this.memberDeliveryAddress = memberDeliveryAddress;
    }

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Float getCashCoin() {
		return cashCoin;
	}

	public void setCashCoin(Float cashCoin) {
		this.cashCoin = cashCoin;
	}

	public List<CouponInfo> getCommonCouponList() {
		return commonCouponList;
	}

	public void setCommonCouponList(List<CouponInfo> commonCouponList) {
		this.commonCouponList = commonCouponList;
	}

	public List<BrandInfoModel> getBrandInfoList() {
		return BrandInfoList;
	}

	public void setBrandInfoList(List<BrandInfoModel> brandInfoList) {
		BrandInfoList = brandInfoList;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
