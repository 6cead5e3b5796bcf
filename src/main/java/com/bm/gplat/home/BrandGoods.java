/*
 * Serializable record of one goods item of a brand, holding ids, descriptive text, price figures,
 * image references and sale data, with a getter and setter for each field. toString prints the
 * scalar fields from id through deleteFlag. It leaves out pictureInfoList, pictureInfo, marketDate
 * and saleQuantity.
 */
package com.bm.gplat.home;

import com.pelnodor.yugou.imageUtil.PictureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every numeric field uses a wrapper type, so a field the data never set is null rather than zero,
 * and code that unboxes it must check first.
 */
public class BrandGoods implements Serializable {
    private Integer id;
    private Integer brandId;
    private String goodsSn;
    private Integer nationalCategory;
    private String name;
    private Integer goodsCategoryId;
    private String material;
    private String goodsStyle;
    private String cradle;
    private String goodsLink;
    /**
     * price, tariff and logisticFee are Float boxes, so arithmetic on them unboxes and throws if
     * any is still null.
     */
    private Float price;
    private Integer priceUnitId;
    private Float tariff;
    private Float logisticFee;
    private String designer;
    private String mainImg;
    private String detailImg;
    private String specification;
    private String introduction;
    /**
     * isMarket and deleteFlag are plain Integers; this class assigns no meaning to their values
     * and does no checking.
     */
    private Integer isMarket;
    private Integer deleteFlag;
    /**
     * Both start non-null, so a fresh instance returns an empty list and a blank PictureInfo;
     * their setters can still store null.
     */
    private List<PictureInfo> pictureInfoList = new ArrayList<PictureInfo>();
    private PictureInfo pictureInfo = new PictureInfo();
    /**
     * marketDate is kept as a String, so parsing and formatting are up to callers.
     */
    private String marketDate;
    private Integer saleQuantity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public Integer getNationalCategory() {
        return nationalCategory;
    }

    public void setNationalCategory(Integer nationalCategory) {
        this.nationalCategory = nationalCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(Integer goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getGoodsStyle() {
        return goodsStyle;
    }

    public void setGoodsStyle(String goodsStyle) {
        this.goodsStyle = goodsStyle;
    }

    public String getCradle() {
        return cradle;
    }

    public void setCradle(String cradle) {
        this.cradle = cradle;
    }

    public String getGoodsLink() {
        return goodsLink;
    }

    public void setGoodsLink(String goodsLink) {
        this.goodsLink = goodsLink;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getPriceUnitId() {
        return priceUnitId;
    }

    public void setPriceUnitId(Integer priceUnitId) {
        this.priceUnitId = priceUnitId;
    }

    public Float getTariff() {
        return tariff;
    }

    public void setTariff(Float tariff) {
        this.tariff = tariff;
    }

    public Float getLogisticFee() {
        return logisticFee;
    }

    public void setLogisticFee(Float logisticFee) {
        this.logisticFee = logisticFee;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Integer getIsMarket() {
        return isMarket;
    }

    public void setIsMarket(Integer isMarket) {
        this.isMarket = isMarket;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this object.
     */
    public List<PictureInfo> getPictureInfoList() {
        return pictureInfoList;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to it show up here.
     */
    public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
        this.pictureInfoList = pictureInfoList;
    }

    /**
     * Returns the held PictureInfo itself, so setting its fields through the result updates this
     * object.
     */
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getMarketDate() {
        return marketDate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public Integer getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(Integer saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    @Override
    public String toString() {
        // Null fields print as "null" through StringBuilder.append, e.g. a new instance with only
        // id 5 set starts "BrandGoods{id=5, brandId=null".
        final StringBuilder sb = new StringBuilder();
        sb.append("BrandGoods");
        sb.append("{id=").append(id);
        sb.append(", brandId=").append(brandId);
        sb.append(", goodsSn=").append(goodsSn);
        sb.append(", nationalCategory=").append(nationalCategory);
        sb.append(", name=").append(name);
        sb.append(", goodsCategoryId=").append(goodsCategoryId);
        sb.append(", material=").append(material);
        sb.append(", goodsStyle=").append(goodsStyle);
        sb.append(", cradle=").append(cradle);
        sb.append(", goodsLink=").append(goodsLink);
        sb.append(", price=").append(price);
        sb.append(", priceUnitId=").append(priceUnitId);
        sb.append(", tariff=").append(tariff);
        sb.append(", logisticFee=").append(logisticFee);
        sb.append(", designer=").append(designer);
        sb.append(", mainImg=").append(mainImg);
        sb.append(", detailImg=").append(detailImg);
        sb.append(", specification=").append(specification);
        sb.append(", introduction=").append(introduction);
        sb.append(", isMarket=").append(isMarket);
        sb.append(", deleteFlag=").append(deleteFlag);
        sb.append('}');
        return sb.toString();
    }
}
