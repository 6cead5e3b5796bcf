/*
 * Serializable data holder for one entry shown by TalentFirstAdapter, carrying string ids, a
 * title, date and status texts, view and like counts, a picture record, a list of BrandGoods and a
 * list of CommentEntity. Each field is read and written through a plain getter and setter, and no
 * method derives or checks a value. imageList starts as an empty ArrayList, while
 * commentEntityList and the boxed isFavorite start as null. Writing an instance with Java
 * serialization also needs any PictureInfo, BrandGoods and CommentEntity values it holds to be
 * serializable.
 */
package com.pelnodor.yugou.entity;

import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.imageUtil.PictureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirstBean implements Serializable {
    private String id;//主键
    private String brandId;
    private String title;//标题
    /**
     * Dates are kept as plain strings; nothing here parses them or checks that downDate follows
     * upDate.
     */
    private String upDate;
    private String downDate;
    private String checkStatus;
    private String imgUuid;
    /**
     * Counts are ints and read 0 until set.
     */
    private int seeCount;
    private int likeCount;
    private int isForcast;
    private String cityName;



    private PictureInfo pictureInfo;
    /**
     * brandGoods is a single string, separate from imageList, which holds BrandGoods objects.
     */
    private String brandGoods;
    private String brandNewsId;
    private String upmDate;




    /**
     * Boxed Boolean, so it is null until set; unboxing the result of getIsFavorite into a boolean
     * then throws a NullPointerException.
     */
    private Boolean isFavorite;//是否收藏过 false时为取消收藏
    private String brandsImg;
    private String brandsName;

    /**
     * Null until setCommentEntityList is called; the setter stores the given list reference
     * itself.
     */
    private List<CommentEntity> commentEntityList;
    public List<CommentEntity> getCommentEntityList() {
        return commentEntityList;
    }

    public void setCommentEntityList(List<CommentEntity> commentEntityList) {
        this.commentEntityList = commentEntityList;
    }
    public int getIsForcast() {
        return isForcast;
    }

    public void setIsForcast(int isForcast) {
        this.isForcast = isForcast;
    }


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }



    public int getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(int seeCount) {
        this.seeCount = seeCount;
    }


    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }



    public String getIsBook() {
        return isBook;
    }

    public void setIsBook(String isBook) {
        this.isBook = isBook;
    }

    /**
     * isBook, newDetailBgImag and brandsNameEn are declared after their accessors, which Java
     * allows; declaration order changes nothing here.
     */
    private String isBook;
    public String getNewDetailBgImag() {
        return newDetailBgImag;
    }

    public void setNewDetailBgImag(String newDetailBgImag) {
        this.newDetailBgImag = newDetailBgImag;
    }

    private String newDetailBgImag;

    private String cradle;
    private String code;

    private String isMarket;
    private String slogan;
    private String type;

    /**
     * Starts as an empty list, so getImageList gives a non-null list until setImageList replaces
     * it, possibly with null.
     */
    private List<BrandGoods> imageList = new ArrayList<>();

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {

        return code;
    }

    public String getCradle() {
        return cradle;
    }

    public void setCradle(String cradle) {
        this.cradle = cradle;
    }

    public String getBrandsImg() {
        return brandsImg;
    }

    public void setBrandsImg(String brandsImg) {
        this.brandsImg = brandsImg;
    }

    public String getBrandsName() {
        return brandsName;
    }

    public void setBrandsName(String brandsName) {
        this.brandsName = brandsName;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    /**
     * The parameter is named favorite but is stored into isFavorite, so null can be passed and
     * kept.
     */
    public void setIsFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public String getUpmDate() {
        return upmDate;
    }

    public void setUpmDate(String upmDate) {
        this.upmDate = upmDate;
    }

    public List<BrandGoods> getImageList() {
        return imageList;
    }

    public void setImageList(List<BrandGoods> imageList) {
        this.imageList = imageList;
    }

    public String getBrandNewsId() {
        return brandNewsId;
    }

    public void setBrandNewsId(String brandNewsId) {
        this.brandNewsId = brandNewsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @Override
    public String toString() {
        // Includes pictureInfo and imageList through their own toString, and a null value prints
        // as null. It leaves out seeCount, likeCount, isForcast, cityName, commentEntityList,
        // isBook, newDetailBgImag and brandsNameEn.
        return "FirstBean{" +
                "id='" + id + '\'' +
                ", brandId='" + brandId + '\'' +
                ", title='" + title + '\'' +
                ", upDate='" + upDate + '\'' +
                ", downDate='" + downDate + '\'' +
                ", checkStatus='" + checkStatus + '\'' +
                ", imgUuid='" + imgUuid + '\'' +
                ", isMarket='" + isMarket + '\'' +
                ", slogan='" + slogan + '\'' +
                ", type='" + type + '\'' +
                ", pictureInfo=" + pictureInfo +
                ", brandGoods='" + brandGoods + '\'' +
                ", brandNewsId='" + brandNewsId + '\'' +
                ", upmDate='" + upmDate + '\'' +
                ", isFavorite=" + isFavorite +
                ", brandsImg='" + brandsImg + '\'' +
                ", brandsName='" + brandsName + '\'' +
                ", cradle='" + cradle + '\'' +
                ", code='" + code + '\'' +
                ", imageList=" + imageList +
                '}';
    }

    /**
     * brandsNameEn is a separate field from brandsName; neither setter fills the other.
     */
    public String getBrandsNameEn() {
        return brandsNameEn;
    }

    public void setBrandsNameEn(String brandsNameEn) {
        this.brandsNameEn = brandsNameEn;
    }

    private String brandsNameEn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getDownDate() {
        return downDate;
    }

    public void setDownDate(String downDate) {
        this.downDate = downDate;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getImgUuid() {
        return imgUuid;
    }

    public void setImgUuid(String imgUuid) {
        this.imgUuid = imgUuid;
    }

    public String getIsMarket() {
        return isMarket;
    }

    public void setIsMarket(String isMarket) {
        this.isMarket = isMarket;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getBrandGoods() {
        return brandGoods;
    }

    public void setBrandGoods(String brandGoods) {
        this.brandGoods = brandGoods;
    }
}
