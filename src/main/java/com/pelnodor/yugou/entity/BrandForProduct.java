/*
 * Holds the brand a product belongs to, its id and name; Serializable, so it can travel inside an
 * Intent extra.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 商品所属品牌
 */
public class BrandForProduct implements Serializable {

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
