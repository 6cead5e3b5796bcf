/*
 * Serializable goods record for an exchange item: name, price and specification strings, its
 * pictures, and a list of colour entries that each hold their own products.
 */
package com.bm.gplat.center.third;

import com.pelnodor.yugou.imageUtil.PictureInfo;
import java.util.List;
import java.io.Serializable;

public class ConvertGoods implements Serializable {
	/**
	 * Each ConvertGoodsColor carries its own ConvertProduct list, so goods, colour and product
	 * form a three-level tree.
	 */
	private List<ConvertGoodsColor> convertGoodsColorList;

	public List<ConvertGoodsColor> getConvertGoodsColorList() {
		return convertGoodsColorList;
	}

	public void setConvertGoodsColorList(List<ConvertGoodsColor> convertGoodsColorList) {
		this.convertGoodsColorList = convertGoodsColorList;
	}

	private List<PictureInfo> pictureInfoList;

	public List<PictureInfo> getPictureInfoList() {
		return pictureInfoList;
	}

	public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
		this.pictureInfoList = pictureInfoList;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Price is kept as text.
	 */
	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	private String specification;

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

}
