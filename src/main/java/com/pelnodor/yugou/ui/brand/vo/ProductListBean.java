/*
 * Holds one page of a brand's product list, with total as the overall count and rows as the
 * products of this page.
 */
package com.pelnodor.yugou.ui.brand.vo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌商品列表的一页: 总数与本页的商品
 */
public class ProductListBean {
    private int total;
    private List<ProductBean> rows = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ProductBean> getRows() {
        return rows;
    }

    public void setRows(List<ProductBean> rows) {
        this.rows = rows;
    }

    /**
     * Parses a JSON object with fastjson; rows starts as an empty list, so it stays non-null when
     * the JSON has no rows key.
     */
    public static ProductListBean toJavaFromJSON(String jsonString) {
        return JSON.parseObject(jsonString, ProductListBean.class);
    }
}
