/*
 * Carries one store of a brand as a Serializable bean, so the whole object can travel in an
 * Intent. The address is kept as four separate strings, province, city, area and street address,
 * next to a latitude and longitude pair.
 */
package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * Store of a brand: name, address parts, position, distance from the member in metres, and the
 * delivery flags (1 means enabled). It goes to StoreLocationActivity as an extra.
 */
public class StoreBean implements Serializable {
    private String storeName;
    private String province;
    private String city;
    private String area;
    private String address;
    private double lat;
    private double lng;
    /**
     * distance is a double in metres from the member; for example, 1530.0 is 1.53 km.
     */
    private double distance;
    /**
     * Both flags are ints where only 1 means the service is enabled; 0, the default when the value
     * is never set, means it is not.
     */
    private int openFlashExpress;
    private int openInstall;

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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getOpenFlashExpress() {
        return openFlashExpress;
    }

    public void setOpenFlashExpress(int openFlashExpress) {
        this.openFlashExpress = openFlashExpress;
    }

    public int getOpenInstall() {
        return openInstall;
    }

    public void setOpenInstall(int openInstall) {
        this.openInstall = openInstall;
    }
}
