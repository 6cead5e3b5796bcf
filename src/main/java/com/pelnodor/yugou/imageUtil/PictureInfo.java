package com.pelnodor.yugou.imageUtil;

import java.io.Serializable;

/**
 * 图片信息：图片地址、宽高，以及（资讯详情里）图片对应的商品。
 * Serializable because BrandGoods and FirstBean, which are Serializable, hold it.
 */
public class PictureInfo implements Serializable {

    private String urlPath; //图片地址
    /**
     * Wrappers: callers call intValue() on them, and they are null until set.
     */
    private Integer width; //图片宽
    /**
     * Like width, this is null until set, so calling intValue() before a set throws.
     */
    private Integer height; //图片高
    /**
     * A String, so test for "0" with equals, not ==.
     */
    private String goodsId; //对应商品ID（"0" 表示没有商品）
    private String goodsname; //对应商品名称

    public PictureInfo() {
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }
}
