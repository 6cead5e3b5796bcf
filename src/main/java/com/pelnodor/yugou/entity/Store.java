/*
 * Holds one store for orders and pick-up: name, address parts, coordinates, a map flag, pick-up
 * and flash delivery time windows, the price this store asks for the product, its distance from
 * the user and its id. Serializable, so a whole Store can be put in an Intent extra. Times are
 * kept as the strings they arrive as.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 门店: 名称、地址、位置，取货与闪电送的时间 (订单与到店自提页的 storeInfo)
 */
public class Store implements Serializable {

    private String storeName; //门店名称
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Coordinates are float here, while ConsigneeBean keeps them as strings; a missing value reads
     * 0.
     */
    private float lat;
    private float lng;
    private int isShowMap; //1: 地图可看
    private String installBeginTime; //取货开始时间
    /**
     * Ends the pick-up window that installBeginTime opens.
     */
    private String installEndTime;
    private String flashExpressBeginTime; //闪电送开始时间
    /**
     * Ends the flash delivery window that flashExpressBeginTime opens.
     */
    private String flashExpressEndTime;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getIsShowMap() {
        return isShowMap;
    }

    public void setIsShowMap(int isShowMap) {
        this.isShowMap = isShowMap;
    }

    public String getInstallBeginTime() {
        return installBeginTime;
    }

    public void setInstallBeginTime(String installBeginTime) {
        this.installBeginTime = installBeginTime;
    }

    public String getInstallEndTime() {
        return installEndTime;
    }

    public void setInstallEndTime(String installEndTime) {
        this.installEndTime = installEndTime;
    }

    public String getFlashExpressBeginTime() {
        return flashExpressBeginTime;
    }

    public void setFlashExpressBeginTime(String flashExpressBeginTime) {
        this.flashExpressBeginTime = flashExpressBeginTime;
    }

    public String getFlashExpressEndTime() {
        return flashExpressEndTime;
    }

    public void setFlashExpressEndTime(String flashExpressEndTime) {
        this.flashExpressEndTime = flashExpressEndTime;
    }

    /**
     * Price at this store, which can differ from one store to another; a float, so it reads 0 when
     * not set.
     */
    private float productSalePrice; //该门店的售价
    /**
     * A double in metres, so 1500.0 means one and a half kilometres.
     */
    private double distance; //离我的距离, 米

    public float getProductSalePrice() {
        return productSalePrice;
    }

    public void setProductSalePrice(float productSalePrice) {
        this.productSalePrice = productSalePrice;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * An int, so it reads 0 until set.
     */
    private int id; //门店 id, 换一家门店自提时交给 BuyNowActivity

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
