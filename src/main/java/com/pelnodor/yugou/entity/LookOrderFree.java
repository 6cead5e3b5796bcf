/*
 * Data holder for an order's fee lookup: a start date, order fee, fee rate and order serial kept
 * as strings, plus an integer result, each with a plain getter and setter.
 */
package com.pelnodor.yugou.entity;

public class LookOrderFree {

    private String beginDate;
    /**
     * Fee and rate are text, so callers must convert them before doing any arithmetic.
     */
    private String orderFee;
    private String freeRate;
    private String orderSn;
    /**
     * result is an int that reads 0 until set; the class gives no meaning to particular values.
     */
    private int result;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public String getFreeRate() {
        return freeRate;
    }

    public void setFreeRate(String freeRate) {
        this.freeRate = freeRate;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
