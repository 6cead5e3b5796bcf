// Stand-in for the maker's common library (com.bluemobi.sdgb): a plain bean with the fields its callers use.
package com.bluemobi.sdgb.utils.common.entity;

import java.io.Serializable;

public class CityPostBean implements Serializable {
	private String cityID;

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
