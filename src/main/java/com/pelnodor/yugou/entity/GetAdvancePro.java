/*
 * Data holder for a promotion: its id, name, code and status, a discount percentage, date strings
 * for the running and redemption windows, paging and sort fields, and a list of
 * PromotionDetailEntity entries. Each field has one getter and one setter, and nothing is computed
 * or validated. Fields are declared in two groups, before and after the accessors, which changes
 * nothing at runtime.
 */
package com.pelnodor.yugou.entity;

import java.util.List;

public class GetAdvancePro {
    public List<PromotionDetailEntity> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<PromotionDetailEntity> detailList) {
        this.detailList = detailList;
    }

    /**
     * Null until setDetailList is called; the setter keeps the given list reference rather than a
     * copy.
     */
    private List<PromotionDetailEntity> detailList;
    private String createTime;
    private int creater;
    private String descripe;
    /**
     * Stored as the float it is given, with no scaling or range check here, so float rounding
     * applies to values such as 0.1.
     */
    private float discountPercent;
    /**
     * Start, end and redemption times are strings; no parsing or ordering check happens in this
     * class.
     */
    private String endTime;
    private int groupLimit;
    private int memberID;
    private String order;
    /**
     * page and pageSize read 0 until set; this class does not check that they are positive.
     */
    private int page;
    private int pageSize;
    private String promotionCode;
    private int promotionId;
    private String promotionName;
    /**
     * Integer status with no range check; the class gives no meaning to its values.
     */
    private int promotionStatus;
    /**
     * redeemBeginDate and redeemEndDate form a separate window from startTime and endTime, and
     * each is set on its own.
     */
    private String redeemBeginDate;
    private String redeemEndDate;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreater(int creater) {
        this.creater = creater;
    }

    public void setDescripe(String descripe) {
        this.descripe = descripe;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupLimit(int groupLimit) {
        this.groupLimit = groupLimit;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionStatus(int promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public void setRedeemBeginDate(String redeemBeginDate) {
        this.redeemBeginDate = redeemBeginDate;
    }

    public void setRedeemEndDate(String redeemEndDate) {
        this.redeemEndDate = redeemEndDate;
    }

    /**
     * serialId, sort, startTime, sumAmount and type are declared further down; their setters here
     * work the same way as the others.
     */
    public void setSerialId(int serialId) {
        this.serialId = serialId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * sumAmount is an int here, unlike the string sumAmount in FreeBean, so text amounts must be
     * converted before being set.
     */
    public void setSumAmount(int sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreater() {
        return creater;
    }

    public String getDescripe() {
        return descripe;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGroupLimit() {
        return groupLimit;
    }

    public int getMemberID() {
        return memberID;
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

    public String getPromotionCode() {
        return promotionCode;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public int getPromotionStatus() {
        return promotionStatus;
    }

    public String getRedeemBeginDate() {
        return redeemBeginDate;
    }

    public String getRedeemEndDate() {
        return redeemEndDate;
    }

    public int getSerialId() {
        return serialId;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSumAmount() {
        return sumAmount;
    }

    public String getType() {
        return type;
    }

    private int serialId;
    private String sort;
    private String startTime;
    private int sumAmount;
    private String type;
    /**
     * redeemCode is separate from promotionCode, and each has its own setter.
     */
    private String redeemCode;

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }


}
