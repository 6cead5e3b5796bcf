/*
 * Model of one goods entry in a MySerialBean's goodslist, holding ids, an agio string, time
 * strings, paging and sort fields, and a nested SerialProductBean. Every member is a plain
 * accessor with no checks, so any value, null strings included, is stored and returned as given.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import com.pelnodor.yugou.ui.brand.vo.SerialProductBean;

import java.io.Serializable;

public class GoodBean implements Serializable {
	private String agio;
	/**
	 * endTime and startTime are raw strings that nothing here parses or compares, so their order
	 * is not checked.
	 */
	private String endTime;
	private int id;
	private String order;
	private int orderNo;
	private int page;
	private int pageSize;
	private int product_id;
	private String sort;
	private String startTime;
	/**
	 * topmenserial_id is a separate copy and is not kept in step with the id of any MySerialBean
	 * that lists this entry.
	 */
	private int topmenserial_id;
	private SerialProductBean product;

	/**
	 * Returns the stored product itself, or null if setProduct was never called.
	 */
	public SerialProductBean getProduct() {
		return product;
	}

	public void setProduct(SerialProductBean product) {
		this.product = product;
	}



	public void setAgio(String agio) {
		this.agio = agio;
	}



	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}



	public void setId(int id) {
		this.id = id;
	}



	public void setOrder(String order) {
		this.order = order;
	}



	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}



	public void setPage(int page) {
		this.page = page;
	}



	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}



	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}



	public void setSort(String sort) {
		this.sort = sort;
	}



	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}



	public void setTopmenserial_id(int topmenserial_id) {
		this.topmenserial_id = topmenserial_id;
	}



	public String getAgio() {
		return agio;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public String getOrder() {
		return order;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getSort() {
		return sort;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getTopmenserial_id() {
		return topmenserial_id;
	}

}
