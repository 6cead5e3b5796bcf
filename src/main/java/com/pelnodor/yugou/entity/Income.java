/*
 * Holds one cash record, with its time, description, signed amount and an income flag, as filled
 * through its setters.
 */
package com.pelnodor.yugou.entity;

/**
 * 现金收益明细的一条（member/getCashOwnInfo.do）
 */
public class Income {

    private String createTime; //时间
    private String description; //说明
    /**
     * Whole units in an int; IncomeAdapter picks the plus sign from the sign of this value alone,
     * not from isIncome.
     */
    private int amount; //金额，支出为负
    private int isIncome; //1:收益

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getIsIncome() {
        return isIncome;
    }

    public void setIsIncome(int isIncome) {
        this.isIncome = isIncome;
    }
}
