/*
 * Holds one delivery address: recipient, phone, province, city, district, street address and
 * coordinates, plus the id that names it. Being Serializable, a whole address can be passed in an
 * Intent extra between the list screen and the edit screen.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 收货地址（ManagerAddressActivity 列出，放在 extra "consignee" 里交给 UpdateOrAddAddressActivity 编辑）
 */
public class ConsigneeBean implements Serializable {

    /**
     * An int, so it reads 0 until it is set or filled from data.
     */
    private int consigneeId; //地址ID
    private String consignee; //收货人
    private String phoneNumber; //手机号
    private String province; //省
    private String city; //市
    private String area; //区
    private String address; //详细地址
    /**
     * Latitude and longitude are kept as text, not numbers, so they must be parsed before use as
     * coordinates; an unset value is null.
     */
    private String lat; //纬度
    private String lng; //经度

    public int getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(int consigneeId) {
        this.consigneeId = consigneeId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
