package com.pelnodor.yugou.entity.product;

import java.io.Serializable;

/**
 * 购物车条目 / 货源: an inventory id and a quantity, kept in the local cart (SharedPreferences as a
 * fastjson array, and the SQLite "store" table). BuyActivity also uses it for one supply source
 * (delivery flags and sale price).
 * id is a primitive int because callers compare ids with ==.
 */
public class Store implements Serializable {

    /**
     * Carts look entries up by this id, so two entries with the same id count as the same item.
     */
    private int id; //库存（商品）ID
    private int num; //数量 / 库存量
    /**
     * Each of these three flags counts as yes only when it is 1; the default 0 and any other value
     * mean no.
     */
    private int isExpress; //是否快递 1.是
    private int isFlash; //是否闪电送 1.是
    private int isInStore; //是否到店 1.是
    /**
     * A float holds about 7 significant digits, so a price like 12345.67 may not come back
     * exactly.
     */
    private float price; //售价

    public Store() {
    }

    /**
     * Cart constructor: the delivery flags and price stay 0.
     */
    public Store(int id, int num) {
        this.id = id;
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsExpress() {
        return isExpress;
    }

    public void setIsExpress(int isExpress) {
        this.isExpress = isExpress;
    }

    public int getIsFlash() {
        return isFlash;
    }

    public void setIsFlash(int isFlash) {
        this.isFlash = isFlash;
    }

    public int getIsInStore() {
        return isInStore;
    }

    public void setIsInStore(int isInStore) {
        this.isInStore = isInStore;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
