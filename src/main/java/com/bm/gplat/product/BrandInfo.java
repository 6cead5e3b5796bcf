/*
 * Serializable holder for a single shared-type PictureInfo and nothing else.
 */
package com.bm.gplat.product;

import com.pelnodor.yugou.imageUtil.PictureInfo;
import java.io.Serializable;

public class BrandInfo implements Serializable {
	private PictureInfo pictureInfo;

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

}
