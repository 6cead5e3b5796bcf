/*
 * Serializable delivery address: contact name, address text, mobile number and an id held as a
 * String. Each setter stores its value without checks, so any field may be null.
 */
package com.bm.gplat.product;

import java.io.Serializable;

public class MemberDeliveryAddress implements Serializable {
	private String linkMan;

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
