/*
 * Models a product category as a tree node: its own id, the parentId of the category above it, an
 * order string, an icon path and a name, plus listProductType holding child categories of the same
 * type. Nothing here ties parentId to the child list; both are kept only as they were set.
 */
package com.pelnodor.yugou.entity.product;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类, 带子分类
 */
public class ProductType implements Serializable {

    private int id;
    private int parentId;
    private String orderNo;
    private String icoPath;
    private String name;
    /**
     * Null until set, so code walking the tree has to allow for null as well as an empty list.
     */
    private List<ProductType> listProductType; //子分类

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getIcoPath() {
        return icoPath;
    }

    public void setIcoPath(String icoPath) {
        this.icoPath = icoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductType> getListProductType() {
        return listProductType;
    }

    public void setListProductType(List<ProductType> listProductType) {
        this.listProductType = listProductType;
    }

}
