/*
 * Extends the shared picture type with a numeric id, an image uuid string and a shop id, so each
 * news image can be tied to its goods.
 */
package com.bm.gplat.news;

/**
 * 资讯的图片：在通用的图片信息之外带图片编号和所属商品
 */
public class PictureInfo extends com.pelnodor.yugou.imageUtil.PictureInfo {

	private Integer id;
	private String imgUuid;
	private String shopId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getImgUuid() {
		return imgUuid;
	}

	public void setImgUuid(String imgUuid) {
		this.imgUuid = imgUuid;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
