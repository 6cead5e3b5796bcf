/*
 * Holds one store's position as latitude and longitude doubles; Serializable so it can be written
 * into an Intent or Bundle, and unset values read 0.0.
 */
package com.pelnodor.yugou.ui.beside.vo;

import java.io.Serializable;

/**
 * 附近门店的位置
 */
public class StoreLocationBean implements Serializable {

    private double lat;
    private double lng;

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

}
