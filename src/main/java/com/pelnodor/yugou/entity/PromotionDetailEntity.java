/*
 * Plain holder for one promotion detail record: sixteen fields, each with one setter and one
 * getter and no logic between them. It implements neither Serializable nor Parcelable, so it
 * cannot be put into an Intent or Bundle as it is.
 */
package com.pelnodor.yugou.entity;

public class PromotionDetailEntity {

    /**
     * Int fields default to 0 until set, so an unset amount or id reads the same as a real 0.
     */
    private int amount;
    private int brandId;
    private int discountPercent;
    /**
     * Times are kept as plain strings and nothing here parses them, so their format is whatever
     * the setter received. Comparing them as strings orders them correctly only if that format
     * sorts lexically.
     */
    private String effectiveTime;
    private String endTime;
    private String expirationTime;
    private int limited;
    private String order;
    private int page;
    private int pageSize;
    private int promotionDetailId;
    private String promotionDetailName;
    private int promotionId;
    private String sort;
    private String startTime;
    private String type;


    /**
     * This is the only constructor, and it assigns nothing, so every field starts at 0 or null.
     */
    public PromotionDetailEntity() {
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    /**
     * The value is stored as given with no range check, so a negative value or one above 100 is
     * kept unchanged.
     */
    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * page and pageSize are plain ints, and no lower bound is enforced here.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPromotionDetailId(int promotionDetailId) {
        this.promotionDetailId = promotionDetailId;
    }

    public void setPromotionDetailName(String promotionDetailName) {
        this.promotionDetailName = promotionDetailName;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public int getLimited() {
        return limited;
    }

    public String getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPromotionDetailId() {
        return promotionDetailId;
    }

    public String getPromotionDetailName() {
        return promotionDetailName;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }
}
