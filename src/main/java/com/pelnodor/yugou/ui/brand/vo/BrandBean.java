/*
 * Holds one brand's data as parsed from JSON with fastjson. It has scalar fields for names,
 * images, counts and flags, plus a list of catalog entries and a list of serial entries. The
 * static helpers turn a JSON object or array string into instances, and fastjson fills each field
 * through its public setter. Both lists start empty, so a brand parsed without those keys still
 * returns a non-null list. Primitive counts and flags read 0 when absent, while brandID and
 * promotionId stay null.
 */
package com.pelnodor.yugou.ui.brand.vo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import com.pelnodor.yugou.ui.brand_new.SerialTypeBean;

import java.util.List;

public class BrandBean {
    private static final String TAG = BrandBean.class.getSimpleName();

    private int feeRate;
    private int nextUpdate;
    private String brandEName;
    /**
     * Integer rather than int, so a missing ID stays null, and callers that unbox it need a null
     * check first.
     */
    private Integer brandID;
    private int sumAmount;
    private String backImgPath;
    private String brandLogo;
    private String brandName;
    private String desc;
    private int likeCount;
    private int productCount;
    /**
     * Kept as the raw int from the JSON; read it through isLike(), which maps it to a boolean.
     */
    private int isLike;
    private int isVIP;
    private Integer promotionId;

    private List<SerialTypeBean> catalogList=new ArrayList<>();

    /**品牌专卖店列表*/
    private List<SerialBean> brandSerialList=new ArrayList<>();

    public List<SerialTypeBean> getCatalogList() {
        return catalogList;
    }

    /**
     * Stores the given reference as is, so passing null replaces the empty default and
     * getCatalogList then returns null; setBrandSerialList behaves the same way.
     */
    public void setCatalogList(List<SerialTypeBean> catalogList) {
        this.catalogList = catalogList;
    }

    public int getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(int feeRate) {
        this.feeRate = feeRate;
    }

    public int getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(int nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public List<SerialBean> getBrandSerialList() {
        return brandSerialList;
    }

    public void setBrandSerialList(List<SerialBean> brandSerialList) {
        this.brandSerialList = brandSerialList;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getBrandEName() {
        return brandEName;
    }

    public void setBrandEName(String brandEName) {
        this.brandEName = brandEName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBackImgPath() {
        return backImgPath;
    }

    public void setBackImgPath(String backImgPath) {
        this.backImgPath = backImgPath;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    /**
     * Any non-zero value counts as liked: 1 or 2 gives true, and only 0 gives false.
     */
    public boolean isLike() {
        return isLike != 0;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public Integer getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
    }

    public int getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(int sumAmount) {
        this.sumAmount = sumAmount;
    }

    /**
     * Parses a JSON array string into a list, with one BrandBean per array element, each filled
     * the same way as in toJavaFromJSON.
     */
    public static List<BrandBean> toListFromJSON(String jsonString) {
        return JSON.parseArray(jsonString, BrandBean.class);
    }

    /**
     * Parses a single JSON object string into one BrandBean through the setters above; for
     * example, {"isLike":1} gives an object whose isLike() returns true.
     */
    public static BrandBean toJavaFromJSON(String jsonString) {
        return JSON.parseObject(jsonString, BrandBean.class);
    }
}
