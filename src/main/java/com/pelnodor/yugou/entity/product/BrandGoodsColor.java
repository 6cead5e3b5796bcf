package com.pelnodor.yugou.entity.product;

import com.pelnodor.yugou.imageUtil.PictureInfo;

import java.io.Serializable;

/**
 * 商品颜色（分类）: one entry of the "typeList" array of a product. Filled by hand in the
 * product detail pages and by fastjson through ProductBean_new (keys id, name, images).
 */
public class BrandGoodsColor implements Serializable {

    /**
     * Integer, so an entry without an id stays null instead of becoming 0.
     */
    private Integer id; //颜色ID
    private String name; //颜色名称
    private String images; //颜色图片（相对路径）
    /**
     * Starts as an empty PictureInfo, like BrandGoods, so it is not null for entries that fastjson
     * filled from "images" only.
     */
    private PictureInfo pictureInfo = new PictureInfo(); //颜色图片
    private boolean isChecked; //是否选中（界面状态）

    public BrandGoodsColor() {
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * Bean tools read this getter and setter as the property "isChecked". Renaming either one
     * changes the name fastjson uses for it.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
