/*
 * Serializable model of one serial post with its counters, flags, image paths, time strings,
 * paging and sort fields, plus two nested lists: goods as GoodBean entries and content as
 * SerialContentBean entries. A FirstMySerialBean holds one of these. Every member is a plain
 * accessor with no validation or copying, so values, nulls included, pass through exactly as set.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import com.pelnodor.yugou.ui.brand.vo.SerialContentBean;

import java.io.Serializable;
import java.util.List;

public class MySerialBean implements Serializable {

	private int brandId;
	private int commentcount;
	private String coverImgPath;
	private String createTime;
	/**
	 * display, isEdit, isshield and istop are plain ints; the class defines no allowed values, so
	 * any number is kept as given.
	 */
	private int display;
	private String endTime;
	private int id;
	private int isEdit;
	private int isshield;
	private int istop;
	/**
	 * likecount, commentcount and seecount change only through their setters, and nothing stops
	 * them going negative.
	 */
	private int likecount;
	/**
	 * offlineTime, onlineTime and the other time fields are raw strings; nothing parses them or
	 * checks that one comes before another.
	 */
	private String offlineTime;
	private String onlineTime;
	private String order;
	/**
	 * page and pageSize are stored as given; a zero or negative pageSize is not rejected.
	 */
	private int page;
	private int pageSize;
	private int seecount;
	private String sort;
	private String startTime;
	private String title;
	private int topmenId;
	/**
	 * userinfo is typed as Object, so a reader must cast it to whatever type it was set with, and
	 * a wrong cast fails only at that point.
	 */
	private Object userinfo;
	private String wxBigImgPath;
	private String wxSmallImgPath;

	/**
	 * Both lists stay null until their setters run, so a reader should check for null before
	 * iterating.
	 */
	private List<GoodBean> goodslist;
	private List<SerialContentBean> contentlist;

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this bean.
	 */
	public List<GoodBean> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(List<GoodBean> goodslist) {
		this.goodslist = goodslist;
	}

	public List<SerialContentBean> getContentlist() {
		return contentlist;
	}

	public void setContentlist(List<SerialContentBean> contentlist) {
		this.contentlist = contentlist;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public void setCoverImgPath(String coverImgPath) {
		this.coverImgPath = coverImgPath;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}

	public void setIsshield(int isshield) {
		this.isshield = isshield;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public void setOfflineTime(String offlineTime) {
		this.offlineTime = offlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSeecount(int seecount) {
		this.seecount = seecount;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopmenId(int topmenId) {
		this.topmenId = topmenId;
	}

	public void setUserinfo(Object userinfo) {
		this.userinfo = userinfo;
	}

	public void setWxBigImgPath(String wxBigImgPath) {
		this.wxBigImgPath = wxBigImgPath;
	}

	public void setWxSmallImgPath(String wxSmallImgPath) {
		this.wxSmallImgPath = wxSmallImgPath;
	}

	public int getBrandId() {
		return brandId;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public String getCoverImgPath() {
		return coverImgPath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDisplay() {
		return display;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public int getIsEdit() {
		return isEdit;
	}

	public int getIsshield() {
		return isshield;
	}

	public int getIstop() {
		return istop;
	}

	public int getLikecount() {
		return likecount;
	}

	public String getOfflineTime() {
		return offlineTime;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public String getOrder() {
		return order;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getSeecount() {
		return seecount;
	}

	public String getSort() {
		return sort;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public int getTopmenId() {
		return topmenId;
	}

	public Object getUserinfo() {
		return userinfo;
	}

	public String getWxBigImgPath() {
		return wxBigImgPath;
	}

	public String getWxSmallImgPath() {
		return wxSmallImgPath;
	}

}
