/*
 * Serializable colour option: its colour ValueInfo, a preview picture, a list of BrandProduct
 * entries, and a checked flag that ProductColorAdapter reads to choose the tile background.
 */
package com.bm.gplat.product;

import com.pelnodor.yugou.imageUtil.PictureInfo;
import java.util.List;
import java.io.Serializable;

public class BrandGoodsColor implements Serializable {
	private List<BrandProduct> brandProductList;

	public List<BrandProduct> getBrandProductList() {
		return brandProductList;
	}

	public void setBrandProductList(List<BrandProduct> brandProductList) {
		this.brandProductList = brandProductList;
	}

	/**
	 * Defaults to false, so a new colour draws as unselected until setIsChecked(true) is called.
	 */
	private boolean isChecked;

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private ValueInfo colorInfo;

	public ValueInfo getColorInfo() {
		return colorInfo;
	}

	public void setColorInfo(ValueInfo colorInfo) {
		this.colorInfo = colorInfo;
	}

	private PictureInfo pictureInfo;

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

}
