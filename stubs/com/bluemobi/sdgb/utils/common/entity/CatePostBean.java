// Stand-in for the maker's common library (com.bluemobi.sdgb): a plain bean with the fields its callers use.
package com.bluemobi.sdgb.utils.common.entity;

import java.io.Serializable;

public class CatePostBean implements Serializable {
	private String cateName;

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	private String cid;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
