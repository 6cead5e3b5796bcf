/*
 * Serializable news item holding an id, an imageLogo string, the name and content that
 * NewsFragmentAdapter shows, and a list of pictures. Each field sits just above its accessors.
 */
package com.bm.gplat.news;

import java.util.List;
import java.io.Serializable;

public class NewsFragmentBean implements Serializable {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String imageLogo;

	public String getImageLogo() {
		return imageLogo;
	}

	public void setImageLogo(String imageLogo) {
		this.imageLogo = imageLogo;
	}

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Uses the news-package PictureInfo, which adds an id, an image uuid and a shop id to the
	 * shared picture type.
	 */
	private List<PictureInfo> infoList;

	public List<PictureInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<PictureInfo> infoList) {
		this.infoList = infoList;
	}

}
