/*
 * Holds a single string, the product's first image URL, which is set and read through one setter
 * and getter pair.
 */
package com.pelnodor.yugou.entity;

public class ProductFirstBean {

    private static final String TAG = "ProductFirstBean";
    /**
     * 商品第一张图片
     */
    private String productFirstUrl;

    public String getProductFirstUrl() {
        return productFirstUrl;
    }

    public void setProductFirstUrl(String productFirstUrl) {
        this.productFirstUrl = productFirstUrl;
    }
}
