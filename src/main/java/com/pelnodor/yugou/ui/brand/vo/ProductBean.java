/*
 * Holds one product's data: identifiers, up to five navigate image paths, stock, prices, label and
 * name, plus lists of standards, types and detail entries and a single BrandForProduct object. It
 * has no parsing helper of its own, so values reach it only through the setters. Most numeric
 * fields are Integer and stay null when never set, while the two prices are double and
 * onSaleStoreCount is an int, so those read as 0 instead. setFeeRate is the only setter that
 * alters its input, turning null into 0.
 */
package com.pelnodor.yugou.ui.brand.vo;

import com.pelnodor.yugou.entity.BrandForProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductBean {
    private static final String TAG = ProductBean.class.getSimpleName();
    /**
     * Boxed Integer fields from here on stay null until set, so unboxing them without a check can
     * throw NullPointerException.
     */
    private Integer commisionLimit;
    private Integer id;
    private Integer productID;
    private String navigateImg1;
    private String navigateImg2;
    private String navigateImg3;
    private String navigateImg4;
    private String navigateImg5;
    private Integer inventoryCount;
    private Integer feeRate;
    private Integer brandLikeCount;
    private String labelName;
    /**
     * Prices are double, so fractional amounts are kept; when unset they read 0.0.
     */
    private double lowestPrice;
    private double suggestedPrice;
    private String productName;
    private Integer sumAmount;
    private Integer brandId;
    private Integer promotionId;
    private String sizeImg;

    /**
     * The three lists start empty; each setter stores the reference as given, so a null passed in
     * is what the getter then returns.
     */
    private List<ProductStandard> standardList = new ArrayList<>();

    public int getOnSaleStoreCount() {
        return onSaleStoreCount;
    }

    public void setOnSaleStoreCount(int onSaleStoreCount) {
        this.onSaleStoreCount = onSaleStoreCount;
    }

    /**
     * Primitive int, so it reads 0 when never set, unlike the boxed counts above.
     */
    private int onSaleStoreCount;

    public List<ProductStandard> getStandardList() {
        return standardList;
    }

    public void setStandardList(List<ProductStandard> standardList) {
        this.standardList = standardList;
    }

    public List<ProductType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ProductType> typeList) {
        this.typeList = typeList;
    }

    private List<ProductType> typeList = new ArrayList<>();

    public Integer getCommisionLimit() {
        return commisionLimit;
    }

    public void setCommisionLimit(Integer commisionLimit) {
        this.commisionLimit = commisionLimit;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    /**
     * Each of the five image slots is set and read on its own; nothing checks or orders them, so
     * any slot may be null while later ones are set.
     */
    public String getNavigateImg1() {
        return navigateImg1;
    }

    public void setNavigateImg1(String navigateImg1) {
        this.navigateImg1 = navigateImg1;
    }

    public String getNavigateImg2() {
        return navigateImg2;
    }

    public void setNavigateImg2(String navigateImg2) {
        this.navigateImg2 = navigateImg2;
    }

    public String getNavigateImg3() {
        return navigateImg3;
    }

    public void setNavigateImg3(String navigateImg3) {
        this.navigateImg3 = navigateImg3;
    }

    public String getNavigateImg4() {
        return navigateImg4;
    }

    public void setNavigateImg4(String navigateImg4) {
        this.navigateImg4 = navigateImg4;
    }

    public String getNavigateImg5() {
        return navigateImg5;
    }

    public void setNavigateImg5(String navigateImg5) {
        this.navigateImg5 = navigateImg5;
    }

    public Integer getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(Integer inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public Integer getFeeRate() {
        return feeRate;
    }

    /**
     * Maps null to 0 and keeps any other value: setFeeRate(null) stores 0 and setFeeRate(15)
     * stores 15. This only takes effect once the setter runs, so a fresh ProductBean still returns
     * null from getFeeRate.
     */
    public void setFeeRate(Integer feeRate) {
        this.feeRate = feeRate==null?0:feeRate;
    }

    public Integer getBrandLikeCount() {
        return brandLikeCount;
    }

    public void setBrandLikeCount(Integer brandLikeCount) {
        this.brandLikeCount = brandLikeCount;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public double getSuggestedPrice() {
        return suggestedPrice;
    }

    public void setSuggestedPrice(double suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(Integer sumAmount) {
        this.sumAmount = sumAmount;
    }

    private List<ProductIntroBean> productDetailList = new ArrayList<>();

    /**品牌信息*/
    private BrandForProduct brandInfo;

    public List<ProductIntroBean> getProductDetailList() {
        return productDetailList;
    }

    public void setProductDetailList(List<ProductIntroBean> productDetailList) {
        this.productDetailList = productDetailList;
    }

    /**
     * brandId is held apart from brandInfo; setting one does not update the other, so the two can
     * disagree.
     */
    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
    }

    public String getSizeImg() {
        return sizeImg;
    }

    public void setSizeImg(String sizeImg) {
        this.sizeImg = sizeImg;
    }

    /**
     * Returns null until setBrandInfo runs, because brandInfo, unlike the lists, has no default
     * value.
     */
    public BrandForProduct getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(BrandForProduct brandInfo) {
        this.brandInfo = brandInfo;
    }
}
