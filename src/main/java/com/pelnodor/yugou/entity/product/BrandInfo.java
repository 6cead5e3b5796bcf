package com.pelnodor.yugou.entity.product;

import java.io.Serializable;

/**
 * 商品所属品牌信息. Built by hand from the "brandInfo" object of the product detail response
 * (logoPath, nameCn, nameEn) plus the top-level brandId and brandLikeCount.
 */
public class BrandInfo implements Serializable {

    /**
     * Taken from the top-level brandId of the detail response, not from inside "brandInfo".
     */
    private Integer id; //品牌ID
    private String logoPath; //品牌LOGO
    /**
     * From "nameCn" of "brandInfo"; brandEnName below is from "nameEn".
     */
    private String brandZhName; //品牌中文名
    private String brandEnName; //品牌英文名
    /**
     * From the top-level brandLikeCount. It is an Integer, so it stays null if that key was not
     * read.
     */
    private Integer favoriteNumber; //品牌喜欢（收藏）数

    public BrandInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getBrandZhName() {
        return brandZhName;
    }

    public void setBrandZhName(String brandZhName) {
        this.brandZhName = brandZhName;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public Integer getFavoriteNumber() {
        return favoriteNumber;
    }

    public void setFavoriteNumber(Integer favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }
}
