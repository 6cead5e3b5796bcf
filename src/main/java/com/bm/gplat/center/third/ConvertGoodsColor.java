/*
 * Serializable colour entry of a ConvertGoods item: one picture, the products under this colour,
 * and a checked flag.
 */
package com.bm.gplat.center.third;

import java.util.List;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import java.io.Serializable;

public class ConvertGoodsColor implements Serializable {
	/**
	 * Primitive, so false until set; accessors are named getIsChecked and setIsChecked.
	 */
	private boolean isChecked;

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private PictureInfo pictureInfo;

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

	private List<ConvertProduct> convertProductList;

	public List<ConvertProduct> getConvertProductList() {
		return convertProductList;
	}

	public void setConvertProductList(List<ConvertProduct> convertProductList) {
		this.convertProductList = convertProductList;
	}

}
