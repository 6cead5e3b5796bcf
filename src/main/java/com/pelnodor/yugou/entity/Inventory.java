package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 库存查询条件: the product, colour, size and count the buyer has chosen on the buy-now page; it
 * goes to the city picker as the "inventory" extra.
 */
public class Inventory implements Serializable {

    /**
     * Serializable so the selection can travel in the "inventory" extra. All four ints default to
     * 0 when unset.
     */
    private int productId; //商品ID
    private int colorId; //颜色ID
    private int sizeId; //尺码ID
    private int buyCount; //购买数量

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getSizeId() {
        return sizeId;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
