/*
 * Serializable holder for one image: its path string and its height and width as ints, each kept
 * exactly as set with plain setters and read back with plain getters.
 */
package com.pelnodor.yugou.ui.brand_new;

import java.io.Serializable;

public class PictureBean implements Serializable {
    private String imgpath;
    private int imgheight;
    private int imgwidth;

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }


    public int getImgheight() {
        return imgheight;
    }

    public String getImgpath() {
        return imgpath;
    }

    public int getImgwidth() {
        return imgwidth;
    }
}
