/*
 * Holds one specification (规格) of a product as an int id and a name, Serializable so it can be
 * written into a Bundle or Intent.
 */
package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * 商品的一个规格
 */
public class ProductStandard implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
