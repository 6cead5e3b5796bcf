/*
 * Holds one image of a product's detail: its path and its width and height. The sizes are
 * primitive ints, so missing values read 0 and any ratio computed from them needs a zero check.
 */
package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * 商品详情的一张图: 地址与宽高
 */
public class ProductIntroBean implements Serializable {

    private String imgpath;
    private int imgwidth;
    private int imgheight;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

}
