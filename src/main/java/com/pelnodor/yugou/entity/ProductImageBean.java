/*
 * Holds one carousel picture address; ProductImageAdapter reads it through getProductUrl to load
 * the page image.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 商品轮播图的一张
 */
public class ProductImageBean implements Serializable {

    private String productUrl; //图片地址

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

}
