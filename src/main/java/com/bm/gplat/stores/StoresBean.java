/*
 * Serializable store record holding name, phone, opening time and address as text, which
 * StoresAdapter joins into one row. No field is checked, so any may be null.
 */
package com.bm.gplat.stores;

import java.io.Serializable;

public class StoresBean implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
