/*
 * Holds one product record decoded from server JSON by fastjson, which fills fields through the
 * setters and reads them through the getters. Each JSON key maps to the field of the same name
 * unless an alternate name is declared. ProductFragment_new parses the rows of its product query
 * into a list of these beans and reads getId when a grid item is tapped. The class is
 * Serializable, so Java serialization can write an instance out only if every object it reaches,
 * including the list elements and the brand, is serializable as well.
 */
package com.pelnodor.yugou.ui.brand_new;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.ui.serial_new.talentSerial.UserBean;

import java.io.Serializable;
import java.util.List;

/**
 * fastjson matches keys through the setter names, so renaming a field and its setter changes which
 * JSON key fills it unless a JSONField name keeps the old key.
 */
public class ProductBean_new implements Serializable {
    /**
     * appdisplay and applycount, like the other int flags and counters below, are left at 0 when
     * the reply omits them, so a missing key and a real zero look the same to callers.
     */
    private int appdisplay;
    private int applycount;

    /**
     * ascription, isapp, brandId, page and pageSize share their names with the keys
     * ProductFragment_new puts into its query object.
     */
    private int ascription;

    private int brandId;

    private int catalogId;

    private String cname;

    private int commisionlimit;

    /**
     * endTime and the other time fields (modifyTime, offlineTime, onlineTime, startTime) are kept
     * as the raw strings from the reply; nothing here parses or compares them, so any formatting
     * or ordering is up to the caller.
     */
    private String endTime;

    private String fname;

    /**
     * freerate is a String while the price and limit fields are ints, so its text is kept exactly
     * as sent, with no numeric conversion.
     */
    private String freerate;

    /**
     * id is the value ProductFragment_new turns into the productId string extra it passes to
     * Product_new_Activity.
     */
    private int id;

    private int isUnique;

    private int isapp;

    private int ispermanent;

    private String labelName;

    /**
     * lowestPrice and suggestedPrice are plain ints with no unit or scaling applied here, so
     * display code decides how to format them.
     */
    private int lowestPrice;

    private String modifyTime;

    /**
     * With alternateNames, fastjson fills name from either a name key or a productName key, so
     * replies using either spelling decode to this one field, which getName and toString read.
     */
    @JSONField(alternateNames = "productName")
    private String name;

    /**
     * The five navigation images are separate fields rather than a list, so each slot has its own
     * getter, and an unused slot is simply null.
     */
    private String navigateImg1;

    private String navigateImg2;

    private String navigateImg3;

    private String navigateImg4;

    private String navigateImg5;

    private String offlineTime;

    private String onlineTime;

    /**
     * order and sort are free strings; this class does not check them against any set of allowed
     * values.
     */
    private String order;

    private int page;

    private int pageSize;

    private String remark;

    private String searchKeyWords;

    private int sizeId;

    private String sizeImg;

    private String sort;

    private String startTime;

    private int status;

    private int storManagerLimit;

    private int storeCleckLimit;

    private int suggestedPrice;

    private int threshold;

    private String topmenLimit;

    private int topmendisplay;

    private int upcount;

    private String logoPath;
    private int discount;//折扣
    /**
     * productDetailList, standardList, typeList and topuserList stay null, not empty, when the
     * reply has no such array, so callers that iterate them have to check for null first.
     */
    private List<PictureBean> productDetailList;
    /**
     * brand is filled from either a brand or a brandInfo object, decoded as a nested
     * BrandBean_new.
     */
    @JSONField(alternateNames = "brandInfo")
    private BrandBean_new brand;
    private List<BrandGoodsStandard> standardList;
    private List<BrandGoodsColor> typeList;
    private List<UserBean> topuserList;
    /**
     * experiencecount, isopenflashexpress and openInstall are stored as sent; the class attaches
     * no meaning to their values.
     */
    private int experiencecount;
    private int isopenflashexpress;
    private int openInstall;
    private int onSaleStoreCount;// 售卖店铺数量

    public int getApplycount() {
        return applycount;
    }

    public void setApplycount(int applycount) {
        this.applycount = applycount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getOnSaleStoreCount() {
        return onSaleStoreCount;
    }

    public void setOnSaleStoreCount(int onSaleStoreCount) {
        this.onSaleStoreCount = onSaleStoreCount;
    }

    public List<BrandGoodsStandard> getStandardList() {
        return standardList;
    }

    public void setStandardList(List<BrandGoodsStandard> standardList) {
        this.standardList = standardList;
    }

    public List<BrandGoodsColor> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<BrandGoodsColor> typeList) {
        this.typeList = typeList;
    }

    public int getExperiencecount() {
        return experiencecount;
    }

    public void setExperiencecount(int experiencecount) {
        this.experiencecount = experiencecount;
    }

    public int getIsopenflashexpress() {
        return isopenflashexpress;
    }

    public void setIsopenflashexpress(int isopenflashexpress) {
        this.isopenflashexpress = isopenflashexpress;
    }

    public int getOpenInstall() {
        return openInstall;
    }

    public void setOpenInstall(int openInstall) {
        this.openInstall = openInstall;
    }

    public List<UserBean> getTopuserList() {
        return topuserList;
    }

    public void setTopuserList(List<UserBean> topuserList) {
        this.topuserList = topuserList;
    }

    public BrandBean_new getBrand() {
        return brand;
    }

    public void setBrand(BrandBean_new brand) {
        this.brand = brand;
    }

    public List<PictureBean> getProductDetailList() {
        return productDetailList;
    }

    public void setProductDetailList(List<PictureBean> productDetailList) {
        this.productDetailList = productDetailList;
    }

    public void setAppdisplay(int appdisplay) {
        this.appdisplay = appdisplay;
    }

    public void setAscription(int ascription) {
        this.ascription = ascription;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCommisionlimit(int commisionlimit) {
        this.commisionlimit = commisionlimit;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFreerate(String freerate) {
        this.freerate = freerate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsUnique(int isUnique) {
        this.isUnique = isUnique;
    }

    public void setIsapp(int isapp) {
        this.isapp = isapp;
    }

    public void setIspermanent(int ispermanent) {
        this.ispermanent = ispermanent;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLowestPrice(int lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigateImg1(String navigateImg1) {
        this.navigateImg1 = navigateImg1;
    }

    public void setNavigateImg2(String navigateImg2) {
        this.navigateImg2 = navigateImg2;
    }

    public void setNavigateImg3(String navigateImg3) {
        this.navigateImg3 = navigateImg3;
    }

    public void setNavigateImg4(String navigateImg4) {
        this.navigateImg4 = navigateImg4;
    }

    public void setNavigateImg5(String navigateImg5) {
        this.navigateImg5 = navigateImg5;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchKeyWords(String searchKeyWords) {
        this.searchKeyWords = searchKeyWords;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public void setSizeImg(String sizeImg) {
        this.sizeImg = sizeImg;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStorManagerLimit(int storManagerLimit) {
        this.storManagerLimit = storManagerLimit;
    }

    public void setStoreCleckLimit(int storeCleckLimit) {
        this.storeCleckLimit = storeCleckLimit;
    }

    public void setSuggestedPrice(int suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTopmenLimit(String topmenLimit) {
        this.topmenLimit = topmenLimit;
    }

    public void setTopmendisplay(int topmendisplay) {
        this.topmendisplay = topmendisplay;
    }

    public void setUpcount(int upcount) {
        this.upcount = upcount;
    }

    public int getAppdisplay() {
        return appdisplay;
    }

    public int getAscription() {
        return ascription;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getCname() {
        return cname;
    }

    public int getCommisionlimit() {
        return commisionlimit;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFname() {
        return fname;
    }

    public String getFreerate() {
        return freerate;
    }

    public int getId() {
        return id;
    }

    public int getIsUnique() {
        return isUnique;
    }

    public int getIsapp() {
        return isapp;
    }

    public int getIspermanent() {
        return ispermanent;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLowestPrice() {
        return lowestPrice;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getNavigateImg1() {
        return navigateImg1;
    }

    public String getNavigateImg2() {
        return navigateImg2;
    }

    public String getNavigateImg3() {
        return navigateImg3;
    }

    public String getNavigateImg4() {
        return navigateImg4;
    }

    public String getNavigateImg5() {
        return navigateImg5;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public String getOnlineTime() {
        return onlineTime;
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

    public String getRemark() {
        return remark;
    }

    public String getSearchKeyWords() {
        return searchKeyWords;
    }

    public int getSizeId() {
        return sizeId;
    }

    public String getSizeImg() {
        return sizeImg;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getStorManagerLimit() {
        return storManagerLimit;
    }

    public int getStoreCleckLimit() {
        return storeCleckLimit;
    }

    public int getSuggestedPrice() {
        return suggestedPrice;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getTopmenLimit() {
        return topmenLimit;
    }

    public int getTopmendisplay() {
        return topmendisplay;
    }

    public int getUpcount() {
        return upcount;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    /**
     * Builds a one-line dump for logging, mostly in declaration order up to brand. applycount,
     * discount, standardList, typeList, topuserList, experiencecount, isopenflashexpress,
     * openInstall and onSaleStoreCount do not appear in it, and the label reads ProductBean.
     */
    @Override
    public String toString() {
        // The lists and brand are appended through their own toString, so their text depends on
        // those classes, and null strings print as null inside the quotes.
        return "ProductBean{" +
                "appdisplay=" + appdisplay +
                ", ascription=" + ascription +
                ", brandId=" + brandId +
                ", catalogId=" + catalogId +
                ", cname='" + cname + '\'' +
                ", commisionlimit=" + commisionlimit +
                ", endTime='" + endTime + '\'' +
                ", fname='" + fname + '\'' +
                ", freerate='" + freerate + '\'' +
                ", id=" + id +
                ", isUnique=" + isUnique +
                ", isapp=" + isapp +
                ", ispermanent=" + ispermanent +
                ", labelName='" + labelName + '\'' +
                ", lowestPrice=" + lowestPrice +
                ", modifyTime='" + modifyTime + '\'' +
                ", name='" + name + '\'' +
                ", navigateImg1='" + navigateImg1 + '\'' +
                ", navigateImg2='" + navigateImg2 + '\'' +
                ", navigateImg3='" + navigateImg3 + '\'' +
                ", navigateImg4='" + navigateImg4 + '\'' +
                ", navigateImg5='" + navigateImg5 + '\'' +
                ", offlineTime='" + offlineTime + '\'' +
                ", onlineTime='" + onlineTime + '\'' +
                ", order='" + order + '\'' +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", remark='" + remark + '\'' +
                ", searchKeyWords='" + searchKeyWords + '\'' +
                ", sizeId=" + sizeId +
                ", sizeImg='" + sizeImg + '\'' +
                ", sort='" + sort + '\'' +
                ", startTime='" + startTime + '\'' +
                ", status=" + status +
                ", storManagerLimit=" + storManagerLimit +
                ", storeCleckLimit=" + storeCleckLimit +
                ", suggestedPrice=" + suggestedPrice +
                ", threshold=" + threshold +
                ", topmenLimit='" + topmenLimit + '\'' +
                ", topmendisplay=" + topmendisplay +
                ", upcount=" + upcount +
                ", logoPath='" + logoPath + '\'' +
                ", productDetailList=" + productDetailList +
                ", brand=" + brand +
                '}';
    }
}
