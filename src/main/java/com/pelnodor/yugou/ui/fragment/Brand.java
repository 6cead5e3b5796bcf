/*
 * Plain data holder for one brand: English and Chinese names, ID, logo, a like flag and a like
 * count, each exposed through a setter and getter with no checks or conversion.
 */
package com.pelnodor.yugou.ui.fragment;

public class Brand {

    private String brandEName; // 品牌英文名称
    private int brandID; // 品牌ID
    private String brandLogo; // 品牌LOGO
    private String brandName; // 品牌中文名称
    /**
     * Kept as a String rather than a boolean; the setter stores whatever text it is given.
     */
    private String isLike; // 是否喜欢
    /**
     * Defaults to 0 until setLikeCount is called.
     */
    private int likeCount; // 喜欢数量


    public void setBrandEName(String brandEName) {
        this.brandEName = brandEName;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }


    public String getBrandEName() {
        return brandEName;
    }

    public int getBrandID() {
        return brandID;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }


}
