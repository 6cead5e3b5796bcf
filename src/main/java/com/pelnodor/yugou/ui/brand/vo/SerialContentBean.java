package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * One picture entry of a serial's content (serialContentList); productId names the product it
 * shows, 0 for none.
 */
public class SerialContentBean implements Serializable {
    private int id;
    /**
     * 0 means the picture shows no product. An int also stays 0 when the key is missing.
     */
    private int productId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
