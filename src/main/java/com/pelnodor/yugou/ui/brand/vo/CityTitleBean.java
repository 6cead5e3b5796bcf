package com.pelnodor.yugou.ui.brand.vo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * One initial's group of cities, as the city lists come back (key cityList).
 */
public class CityTitleBean {
    private List<CityBean> cityList = new ArrayList<>();

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * Parses a JSON array into one bean per group. A group without the cityList key keeps the
     * empty list it starts with.
     */
    public static List<CityTitleBean> toListFromJSON(String jsonString) {
        return JSON.parseArray(jsonString, CityTitleBean.class);
    }
}
