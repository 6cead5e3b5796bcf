package com.pelnodor.yugou.entity;

/**
 * 物流信息: one step of a parcel's way, as order/queryExpressInfo.do lists them (keys time, context).
 */
public class StreamBean {

    /**
     * Kept as a plain String in the form the list gives it; nothing here parses it as a date.
     */
    private String time; //时间
    private String context; //物流描述

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
