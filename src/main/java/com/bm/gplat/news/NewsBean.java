/*
 * Serializable record of one pushed message: id, title, body text, creation date as text and a
 * read flag, so it can be passed whole between screens.
 */
package com.bm.gplat.news;

import java.io.Serializable;

/**
 * 推送消息
 */
public class NewsBean implements Serializable {
	/**
	 * The boxed Integer fields stay null when never set, so unboxing them needs a null check
	 * first.
	 */
	private Integer id;
	private String title;
	private String msgContent;
	private String createDate;
	private Integer isRead; // 0 未读 1 已读

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}
}
