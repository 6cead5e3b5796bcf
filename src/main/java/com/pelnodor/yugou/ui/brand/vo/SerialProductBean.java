/*
 * Carries one serial product entry as plain fields with getters and setters and no other logic. It
 * implements Serializable, so an instance can be written with Java serialization, and every field
 * is a String or an int, both of which serialize directly. Besides product fields such as names,
 * image paths, prices and inventory, it also holds page, pageSize, sort and order values, which
 * are stored and returned like any other field.
 */
package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

public class SerialProductBean implements Serializable {
    /**
     * navigateImg1, coverImgPath and productImgPath are three separate image fields; setting one
     * leaves the others unchanged.
     */
    private String navigateImg1;
    private String name;
    public String getNavigateImg1() {
        return navigateImg1;
    }

    public void setNavigateImg1(String navigateImg1) {
        this.navigateImg1 = navigateImg1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setters below write fields declared at the end of the class, and each one just stores
     * its argument.
     */
    public void setCoverImgPath(String coverImgPath) {
        this.coverImgPath = coverImgPath;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * id and productId are distinct fields, and setId does not touch productId.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * Prices here are int, unlike the double prices in ProductBean, so a value such as 99.5 cannot
     * be held; setLowestPrice, setSalePrice and setSuggestedPrice all take whole numbers.
     */
    public void setLowestPrice(int lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * page and pageSize are plain ints that default to 0, and nothing here checks that they are
     * positive.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setSerialId(int serialId) {
        this.serialId = serialId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSuggestedPrice(int suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }

    public String getCoverImgPath() {
        return coverImgPath;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getInventory() {
        return inventory;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLowestPrice() {
        return lowestPrice;
    }

    public String getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public String getProductName() {
        return productName;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getSerialId() {
        return serialId;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getSuggestedPrice() {
        return suggestedPrice;
    }

    /**
     * String fields default to null and int fields to 0 until their setters run, and the getters
     * return those defaults unchanged.
     */
    private String coverImgPath;
    private String endTime;
    private int id;
    private int inventory;
    private String labelName;
    private int lowestPrice;
    private String order;
    private int page;
    private int pageSize;
    private int productId;
    private String productImgPath;
    private String productName;
    private int salePrice;
    private int serialId;
    private String sort;
    private String startTime;
    private int storeId;
    private int suggestedPrice;
}
