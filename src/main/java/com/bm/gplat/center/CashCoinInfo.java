/*
 * Serializable record of one accumulated-amount entry: amount, operation date and description, all
 * kept as strings as received.
 */
package com.bm.gplat.center;

import java.io.Serializable;

/**
 * 累积额记录
 */
public class CashCoinInfo implements Serializable {
    /**
     * Kept as text, so any arithmetic needs parsing first.
     */
    private String amount; // 金额
    private String optDate; // 时间
    private String description; // 说明

    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getOptDate() {
        return optDate;
    }
    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
