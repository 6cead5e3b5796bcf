/*
 * Serializable data holder for one address record: region codes and names at province, city and
 * area level, street and full address text, plus people, photo, defalt, shipMent and a checked
 * flag. Every field is a plain private value behind a getter and setter with no checks.
 */
package com.bm.gplat.address;

import java.io.Serializable;

public class AddressBean implements Serializable {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String people;

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	private String photo;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Primitive, so it starts false and is never null; the accessors are named getIsChecked and
	 * setIsChecked.
	 */
	private boolean isChecked;

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private String defalt;

	public String getDefalt() {
		return defalt;
	}

	public void setDefalt(String defalt) {
		this.defalt = defalt;
	}

	/**
	 * The three code fields pair with the name fields below; nothing here keeps a code and its
	 * name in step.
	 */
	private String provinceCode;

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	private String cityCode;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	private String street;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	private String provinceName;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * An Integer, so it stays null when unset; unboxing it to int then throws
	 * NullPointerException.
	 */
	private Integer shipMent;

	public Integer getShipMent() {
		return shipMent;
	}

	public void setShipMent(Integer shipMent) {
		this.shipMent = shipMent;
	}

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
