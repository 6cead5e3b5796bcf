/*
 * Carries one line of a settlement request: the inventory item, the quantity, how much cash coin
 * to apply, which promotions to use and an optional invoice header. The constructor sets isBill to
 * 1 when it is given a non-empty header; otherwise isBill keeps its default of 0.
 */
package com.pelnodor.yugou.entity.product;

import com.pelnodor.yugou.util.StringUtil;

import java.io.Serializable;

public class Settle implements Serializable {//买手流程

    private int inventoryId;//库存id
    private int quantity;//购买数量
    private float cashCoin;//使用现金币 （大于）
    private int generalPromotionId;//全局优惠id
    private int brandPromotionId;//品牌优惠id
    private int presalePromotionId;//预售优惠id

    private String billHeader; //开票头

    /**
     * setBillHeader does not update isBill, so changing the header after construction leaves
     * isBill as it was, and setIsBill has to be called as well.
     */
    private int isBill;//是否开票 0.不开票 1.开票

    public int getIsBill() {
        return isBill;
    }

    public void setIsBill(int isBill) {
        this.isBill = isBill;
    }

    public String getBillHeader() {
        return billHeader;
    }

    public void setBillHeader(String billHeader) {
        this.billHeader = billHeader;
    }

    public int getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(int inventoryId) {
        this.inventoryId = inventoryId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getCashCoin() {
        return cashCoin;
    }

    public void setCashCoin(float cashCoin) {
        this.cashCoin = cashCoin;
    }

    public int getGeneralPromotionId() {
        return generalPromotionId;
    }

    public void setGeneralPromotionId(int generalPromotionId) {
        this.generalPromotionId = generalPromotionId;
    }

    public int getBrandPromotionId() {
        return brandPromotionId;
    }

    public void setBrandPromotionId(int brandPromotionId) {
        this.brandPromotionId = brandPromotionId;
    }

    public Settle(int inventoryId, int quantity, float cashCoin, int generalPromotionId, int brandPromotionId, int presalePromotionId, String billHeader) {
        this.inventoryId = inventoryId;
        this.quantity = quantity;
        this.cashCoin = cashCoin;
        this.generalPromotionId = generalPromotionId;
        this.brandPromotionId = brandPromotionId;
        this.presalePromotionId = presalePromotionId;
        this.billHeader = billHeader;
        // StringUtil.isEmpty decides emptiness. A header such as "X" sets isBill to 1, while any
        // header that isEmpty accepts leaves it at 0.
        if (!StringUtil.isEmpty(billHeader)) {
            isBill = 1;
        }
    }

    public int getPresalePromotionId() {
        return presalePromotionId;
    }

    public void setPresalePromotionId(int presalePromotionId) {
        this.presalePromotionId = presalePromotionId;
    }
}
