/*
 * Holds one topic of a brand: id, title and currentDate, an int flag where 1 marks a topic of the
 * current day; any other value, including the default 0, does not.
 */
package com.pelnodor.yugou.ui.brand.vo;

import java.io.Serializable;

/**
 * 品牌的一篇专题
 */
public class SerialBean implements Serializable {

    private int id;
    private String title;
    private int currentDate; //1: 当天

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(int currentDate) {
        this.currentDate = currentDate;
    }

}
