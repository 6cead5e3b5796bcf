/*
 * Carries one city entry: its initial, its nameCn and a store count, with plain getters and
 * setters and no logic of its own; storeCount reads 0 until set.
 */
package com.pelnodor.yugou.ui.brand.vo;

public class CityBean {
    private static final String TAG = CityBean.class.getSimpleName();
    private String initial;
    private String nameCn;
    private int storeCount;
    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }
}
