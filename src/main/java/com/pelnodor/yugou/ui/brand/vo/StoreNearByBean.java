/*
 * Wraps a store count and a list of StoreBean entries, and parses both from a JSON object string
 * with fastjson.
 */
package com.pelnodor.yugou.ui.brand.vo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class StoreNearByBean {
    private static final String TAG = StoreNearByBean.class.getSimpleName();

    /**
     * storeCount is its own field and is not derived from storeList, so it can differ from
     * storeList.size().
     */
    private int storeCount;
    private List<StoreBean> storeList=new ArrayList<>();

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public List<StoreBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreBean> storeList) {
        this.storeList = storeList;
    }

    public static StoreNearByBean toJavaFromJSON(String jsonString) {
        return JSON.parseObject(jsonString, StoreNearByBean.class);
    }
}
