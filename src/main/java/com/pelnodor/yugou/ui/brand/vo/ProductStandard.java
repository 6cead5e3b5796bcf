package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * 商品的一个规格
 */
public class ProductStandard implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
