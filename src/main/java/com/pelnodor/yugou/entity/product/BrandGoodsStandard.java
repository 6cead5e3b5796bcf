package com.pelnodor.yugou.entity.product;

import java.io.Serializable;

/**
 * 商品尺码（规格）: one entry of the "standardList" array of a product. Filled by hand in the
 * product detail pages and by fastjson through ProductBean_new (keys id, name).
 */
public class BrandGoodsStandard implements Serializable {

    /**
     * Integer, so an entry without an id stays null rather than 0.
     */
    private Integer id; //尺码ID
    private String name; //尺码名称
    /**
     * Starts false on each new instance; only the size picker changes it.
     */
    private boolean isCheck; //是否选中（界面状态）

    public BrandGoodsStandard() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
