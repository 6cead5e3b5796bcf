/*
 * Holds one coupon as a plain bean: its amount, brand, name, validity window, usable state,
 * spending threshold and presale discount. Unlike most beans here it is not Serializable, so it
 * cannot be put in an Intent extra as it stands.
 */
package com.pelnodor.yugou.entity;

/**
 * 优惠券（通用券、品牌券、预售券），BrandticketAdapter 显示
 */
public class CouponInfo {

    private int id; //优惠券明细ID
    /**
     * Boxed, so it can be null when no amount is given; unboxing a null into a float throws
     * NullPointerException.
     */
    private Float amount; //金额
    /**
     * Boxed like amount, so it can be null; check it before unboxing to int.
     */
    private Integer brandId; //品牌ID
    private String brandName; //品牌名
    private String brandLogo; //品牌logo
    private String promotionDetailName; //名称
    private String startTime; //生效时间
    private String endTime; //过期时间
    private int state; //0:不可用
    /**
     * For example 100 means usable once the order reaches 100.
     */
    private int limited; //满多少可用，0:不限
    /**
     * A primitive float, so it reads 0 when the data lacks it.
     */
    private float discountPercent; //预售折扣（百分比）

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getPromotionDetailName() {
        return promotionDetailName;
    }

    public void setPromotionDetailName(String promotionDetailName) {
        this.promotionDetailName = promotionDetailName;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLimited() {
        return limited;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }
}
