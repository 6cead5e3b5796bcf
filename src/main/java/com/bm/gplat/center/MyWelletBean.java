/*
 * Holds the wallet reply that InitData deserializes with fastjson from the response's data object,
 * filling it through these setters. The three IsRead counts decide which alert icons
 * MyWalletActivity shows, the lists become the rows of its three sections, and cashCoin is the
 * total shown after ￥.
 */
package com.bm.gplat.center;

import java.io.Serializable;
import java.util.List;

public class MyWelletBean implements Serializable{
    private Integer brandIsRead; // 是否有品牌未处理
    private Integer cashCoinIsRead; // 是否累积额未处理
    private Integer generalIsRead; // 是否有通用未处理
    /**
     * Each entry becomes one layout_money row with amount, time and description.
     */
    private List<CashCoinInfo> cashCoinList;
    /**
     * universalMoney fills the general coupon section and brandMoney the brand section; their
     * sizes give the counts shown beside each header.
     */
    private List<CouponInfo> universalMoney;
    private List<CouponInfo> brandMoney;
    private Integer cashCoin;
    
    public Integer getBrandIsRead() {
        return brandIsRead;
    }
    public void setBrandIsRead(Integer brandIsRead) {
        this.brandIsRead = brandIsRead;
    }
    public Integer getCashCoinIsRead() {
        return cashCoinIsRead;
    }
    public void setCashCoinIsRead(Integer cashCoinIsRead) {
        this.cashCoinIsRead = cashCoinIsRead;
    }
    public Integer getGeneralIsRead() {
        return generalIsRead;
    }
    public void setGeneralIsRead(Integer generalIsRead) {
        this.generalIsRead = generalIsRead;
    }
    public List<CashCoinInfo> getCashCoinList() {
        return cashCoinList;
    }
    public void setCashCoinList(List<CashCoinInfo> cashCoinList) {
        this.cashCoinList = cashCoinList;
    }
    public List<CouponInfo> getUniversalMoney() {
        return universalMoney;
    }
    public void setUniversalMoney(List<CouponInfo> universalMoney) {
        this.universalMoney = universalMoney;
    }
    public List<CouponInfo> getBrandMoney() {
        return brandMoney;
    }
    public void setBrandMoney(List<CouponInfo> brandMoney) {
        this.brandMoney = brandMoney;
    }
    public Integer getCashCoin() {
        return cashCoin;
    }
    public void setCashCoin(Integer cashCoin) {
        this.cashCoin = cashCoin;
    }
    
}
