/*
 * Serializable pair of a name and a pcode string, each behind a plain getter and setter.
 */
package com.bm.gplat.address;

import java.io.Serializable;

public class CityBean implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String pcode;

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

}
