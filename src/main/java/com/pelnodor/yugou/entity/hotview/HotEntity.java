/*
 * Holds one business district (商圈) as a plain Serializable bean: its name, a latitude and
 * longitude pair, and two image paths, one large and one small. Each field has a plain getter and
 * setter and nothing is derived, so every value is exactly what its filler set.
 */
package com.pelnodor.yugou.entity.hotview;

import java.io.Serializable;

/**
 * 商圈: 名称、位置与图片
 */
public class HotEntity implements Serializable {

    private String businessDistrictName;
    /**
     * Latitude and longitude are primitive doubles, so an unset position reads as 0.0, never null.
     */
    private double lat;
    private double lng;
    private String bdBigImgPath;
    private String bdSmallImgPath;

    public String getBusinessDistrictName() {
        return businessDistrictName;
    }

    public void setBusinessDistrictName(String businessDistrictName) {
        this.businessDistrictName = businessDistrictName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getBdBigImgPath() {
        return bdBigImgPath;
    }

    public void setBdBigImgPath(String bdBigImgPath) {
        this.bdBigImgPath = bdBigImgPath;
    }

    public String getBdSmallImgPath() {
        return bdSmallImgPath;
    }

    public void setBdSmallImgPath(String bdSmallImgPath) {
        this.bdSmallImgPath = bdSmallImgPath;
    }

}
