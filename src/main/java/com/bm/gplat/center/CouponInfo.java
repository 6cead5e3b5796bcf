/*
 * Serializable coupon record with a code, amount, validity start and end times as strings, and a
 * brand name.
 */
package com.bm.gplat.center;

import java.io.Serializable;

/**
 * 优惠券（通用、品牌）
 */
public class CouponInfo implements Serializable {
    private String uuid; // 优惠券编号
    /**
     * A Float object, so it is null when unset and unboxing it then throws NullPointerException.
     */
    private Float amount; // 金额
    /**
     * Times are plain strings; nothing here parses or compares them.
     */
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String brandName; // 品牌名

    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public Float getAmount() {
        return amount;
    }
    public void setAmount(Float amount) {
        this.amount = amount;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getBrandName() {
        return brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
