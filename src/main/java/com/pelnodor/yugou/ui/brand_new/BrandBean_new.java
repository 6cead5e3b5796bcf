/*
 * Holds one brand's details as a Serializable bean, with a private field plus a public getter and
 * setter for each. BrandActivity_new.queryBrand fills it from the reply's data object through
 * fastjson's JSON.toJavaObject, which matches JSON keys to these properties. It then reads
 * brandName, brandEName, backImgPath, brandLogo, likeCount and catalogList to build its header. A
 * key the reply leaves out keeps the field's starting value: null for strings and brandSerialList,
 * 0 for the int fields, and an empty list for catalogList.
 */
package com.pelnodor.yugou.ui.brand_new;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌实体类
 */
public class BrandBean_new implements Serializable {
    private String backImgPath;
    private int brandPartnerId;
    private String endTime;
    private int id;
    /**
     * isLike, isLuxury and isUpdated are kept as text exactly as mapped, not as booleans.
     */
    private String isLike;
    private String isLuxury;
    private String isUpdated;
    /**
     * Stays 0 when the reply has no likeCount, and the activity prints it as it is.
     */
    private int likeCount;//热衷粉数量
    /**
     * logoPath and brandLogo are separate properties; the activity loads the logo image from
     * brandLogo only.
     */
    private String logoPath;//商标
    private String memberID;
    /**
     * nameCn and nameEn are distinct from brandName and brandEName, which are the ones the
     * activity shows.
     */
    private String nameCn;
    private String nameEn;
    private String order;
    private int page;
    private int pageSize;
    private int productCount;//热卖商品数量
    private String sort;
    private String startTime;
    private String desc;
    private String brandLogo;
    /**
     * Has no starting value, so getBrandSerialList returns null until the list is set.
     */
    private List<SerialBean_new> brandSerialList;//系列集合
    private String brandName;//品牌名称
    private String brandEName;//品牌英文名
    /**
     * Starts as an empty list so the chip loop in queryBrand sees size 0 when the reply has no
     * catalogList. setCatalogList replaces it with whatever it is given, null included.
     */
    private List<SerialTypeBean> catalogList = new ArrayList<>();

    public List<SerialTypeBean> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<SerialTypeBean> catalogList) {
        this.catalogList = catalogList;
    }

    public void setBackImgPath(String backImgPath) {
        this.backImgPath = backImgPath;
    }

    public void setBrandPartnerId(int brandPartnerId) {
        this.brandPartnerId = brandPartnerId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setIsLuxury(String isLuxury) {
        this.isLuxury = isLuxury;
    }

    public void setIsUpdated(String isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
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

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<SerialBean_new> getBrandSerialList() {
        return brandSerialList;
    }

    public void setBrandSerialList(List<SerialBean_new> brandSerialList) {
        this.brandSerialList = brandSerialList;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandEName() {
        return brandEName;
    }

    public void setBrandEName(String brandEName) {
        this.brandEName = brandEName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBackImgPath() {
        return backImgPath;
    }

    public int getBrandPartnerId() {
        return brandPartnerId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getIsLuxury() {
        return isLuxury;
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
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

    public int getProductCount() {
        return productCount;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }
}
