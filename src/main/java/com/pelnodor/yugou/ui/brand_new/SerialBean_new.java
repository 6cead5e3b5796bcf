/*
 * Holds one serial entry of a brand, decoded by fastjson through its setters. SerialFragment_new
 * receives these inside the brand detail reply and appends them to its list adapter's data.
 */
package com.pelnodor.yugou.ui.brand_new;

import com.pelnodor.yugou.ui.brand.vo.SerialCommentBean;
import com.pelnodor.yugou.ui.brand.vo.SerialContentBean;
import com.pelnodor.yugou.ui.brand.vo.SerialProductBean;

import java.util.List;

/**
 * Unlike ProductBean_new, this class does not implement Serializable, so Java serialization cannot
 * write it or pass it as a Serializable extra.
 */
public class SerialBean_new {
    /**
     * brand is a nested BrandBean_new and stays null when the JSON entry has no brand object.
     */
    private BrandBean_new brand;
    private int commentCount;
    /**
     * The cover dimensions default to 0 when missing, so code that divides by either of them must
     * check for 0 first.
     */
    private int coverImgHeight;
    private String coverImgPath;
    private int coverImgWidth;
    private int id;
    /**
     * commentCount, likeCount and seeCount are stored as sent; nothing here keeps them in step
     * with the sizes of the lists below.
     */
    private int likeCount;
    private int seeCount;
    private String title;
    private String wxSmallImgPath;
    private String wxBigImgPath;

    /**
     * The content, comment and product lists are null, not empty, when the reply omits them.
     */
    private List<SerialContentBean> serialContentList;
    private List<SerialCommentBean> serialCommentList;
    private List<SerialProductBean> serialProductList;

    public String getWxSmallImgPath() {
        return wxSmallImgPath;
    }

    public void setWxSmallImgPath(String wxSmallImgPath) {
        this.wxSmallImgPath = wxSmallImgPath;
    }

    public BrandBean_new getBrand() {
        return brand;
    }

    public void setBrand(BrandBean_new brand) {
        this.brand = brand;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<SerialProductBean> getSerialProductList() {
        return serialProductList;
    }

    public void setSerialProductList(List<SerialProductBean> serialProductList) {
        this.serialProductList = serialProductList;
    }

    public String getWxBigImgPath() {
        return wxBigImgPath;
    }

    public void setWxBigImgPath(String wxBigImgPath) {
        this.wxBigImgPath = wxBigImgPath;
    }

    public List<SerialContentBean> getSerialContentList() {
        return serialContentList;
    }

    public void setSerialContentList(List<SerialContentBean> serialContentList) {
        this.serialContentList = serialContentList;
    }

    public List<SerialCommentBean> getSerialCommentList() {
        return serialCommentList;
    }

    public void setSerialCommentList(List<SerialCommentBean> serialCommentList) {
        this.serialCommentList = serialCommentList;
    }

    public int getCoverImgHeight() {
        return coverImgHeight;
    }

    public void setCoverImgHeight(int coverImgHeight) {
        this.coverImgHeight = coverImgHeight;
    }

    public String getCoverImgPath() {
        return coverImgPath;
    }

    public void setCoverImgPath(String coverImgPath) {
        this.coverImgPath = coverImgPath;
    }

    public int getCoverImgWidth() {
        return coverImgWidth;
    }

    public void setCoverImgWidth(int coverImgWidth) {
        this.coverImgWidth = coverImgWidth;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(int seeCount) {
        this.seeCount = seeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
