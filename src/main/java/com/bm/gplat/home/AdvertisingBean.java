/*
 * Serializable advertisement item: image path, link path, id, description, image uuid, message
 * content and title, each behind a plain getter and setter.
 */
package com.bm.gplat.home;

import java.io.Serializable;

public class AdvertisingBean implements Serializable {
	private String urlPath;

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	/**
	 * Both paths are stored as given; nothing here checks or joins them.
	 */
	private String linkPath;

	public String getLinkPath() {
		return linkPath;
	}

	public void setLinkPath(String linkPath) {
		this.linkPath = linkPath;
	}

	/**
	 * An Integer, so it is null when unset and unboxing it then throws NullPointerException.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String imgUuid;

	public String getImgUuid() {
		return imgUuid;
	}

	public void setImgUuid(String imgUuid) {
		this.imgUuid = imgUuid;
	}

	private String msgContent;

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
