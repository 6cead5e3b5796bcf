/*
 * Serializable order line: the goods as a BrandGoods object plus its URL, the colour and dimension
 * text, quantity, amount, after-sales status, reply flag and ids.
 */
package com.bm.gplat.product.order;

import com.bm.gplat.product.BrandGoods;
import java.io.Serializable;

public class OrderItem implements Serializable {
	private String brandGoodsURL;

	public String getBrandGoodsURL() {
		return brandGoodsURL;
	}

	public void setBrandGoodsURL(String brandGoodsURL) {
		this.brandGoodsURL = brandGoodsURL;
	}

	private BrandGoods brandGoods;

	public BrandGoods getBrandGoods() {
		return brandGoods;
	}

	public void setBrandGoods(BrandGoods brandGoods) {
		this.brandGoods = brandGoods;
	}

	private String goodsColor;

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

	private String dimension;

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	/**
	 * totalQuantity, totalAmount and productId are boxed and may be null, while id,
	 * afterSalesStatus and isReply are ints that default to 0.
	 */
	private Integer totalQuantity;

	public Integer getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(Integer totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	/**
	 * A Float amount carries binary rounding, so summing many lines can drift by small fractions.
	 */
	private Float totalAmount;

	public Float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Float totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Status values are plain ints, and no meanings for them are defined in this class.
	 */
	private int afterSalesStatus;

	public int getAfterSalesStatus() {
		return afterSalesStatus;
	}

	public void setAfterSalesStatus(int afterSalesStatus) {
		this.afterSalesStatus = afterSalesStatus;
	}

	private int isReply;

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private Integer productId;

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

}
