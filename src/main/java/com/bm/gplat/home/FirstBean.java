/*
 * Serializable data holder for one brand introduction. It carries text fields for ids, dates,
 * status, slogan and origin, plus a picture and a list of BrandGoods. FirstAdapter reads
 * brandsImg, slogan and cradle for each list row. It uses brandId and the size of imageList to
 * drive paging and the empty-list toast.
 */
package com.bm.gplat.home;

import com.pelnodor.yugou.imageUtil.PictureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌介绍
 */
public class FirstBean implements Serializable {
    private String id;// 品牌介绍ID
    private String brandId;// 品牌ID
    private String title;
    /**
     * Effective and expiry dates are kept as raw strings; nothing here parses or compares them.
     */
    private String upDate;// 生效日期
    private String downDate;// 失效日期
    private String checkStatus;
    private String imgUuid;
    /**
     * Kept as a string rather than a boolean, so any meaning of its values is left to the code
     * that reads it.
     */
    private String isMarket;// 是参加活动提货
    private String slogan;// 标语
    private String brandsImg;// 品牌图标
    private String brandsName;// 品牌名称

    /**
     * Shown in the row's country text view by FirstAdapter.
     */
    private String cradle;// 品牌出身地

    private String upmDate;
    private String type;

    public String getCradle() {
        return cradle;
    }

    public void setCradle(String cradle) {
        this.cradle = cradle;
    }

    public String getBrandsImg() {
        return brandsImg;
    }

    public void setBrandsImg(String brandsImg) {
        this.brandsImg = brandsImg;
    }

    public String getBrandsName() {
        return brandsName;
    }

    public void setBrandsName(String brandsName) {
        this.brandsName = brandsName;
    }

    private PictureInfo pictureInfo;// 品牌介绍图片
    private String brandNewsId;
    /**
     * A boxed Boolean, so it is null until set; unboxing it directly would throw.
     */
    private Boolean isFavorite;// 是否收藏

    private String brandGoods;// 新闻或是商品

    /**
     * Starts as an empty list, so getImageList is non-null unless setImageList is given null.
     */
    private List<BrandGoods> imageList = new ArrayList<BrandGoods>();

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getUpmDate() {
        return upmDate;
    }

    public void setUpmDate(String upmDate) {
        this.upmDate = upmDate;
    }

    public List<BrandGoods> getImageList() {
        return imageList;
    }

    /**
     * Keep the argument non-null. FirstAdapter calls size() on this list without a check, both for
     * the page modulus and for the empty-brand toast.
     */
    public void setImageList(List<BrandGoods> imageList) {
        this.imageList = imageList;
    }

    public String getBrandNewsId() {
        return brandNewsId;
    }

    public void setBrandNewsId(String brandNewsId) {
        this.brandNewsId = brandNewsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getDownDate() {
        return downDate;
    }

    public void setDownDate(String downDate) {
        this.downDate = downDate;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getImgUuid() {
        return imgUuid;
    }

    public void setImgUuid(String imgUuid) {
        this.imgUuid = imgUuid;
    }

    public String getIsMarket() {
        return isMarket;
    }

    public void setIsMarket(String isMarket) {
        this.isMarket = isMarket;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getBrandGoods() {
        return brandGoods;
    }

    public void setBrandGoods(String brandGoods) {
        this.brandGoods = brandGoods;
    }

}
