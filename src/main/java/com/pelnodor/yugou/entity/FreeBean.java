/*
 * Data holder for a brand's fee figures: id, logo, two names (brandEName and brandName), a fee
 * rate and a summed amount. Every value is a string, so feeRate and sumAmount are stored and
 * returned as text. Callers that calculate with them must convert them and deal with non-numeric
 * or null text.
 */
package com.pelnodor.yugou.entity;

public class FreeBean {

    private static final String TAG = FreeBean.class.getSimpleName();
    private String brandID;
    private String brandLogo;
    private String brandEName;
    private String brandName;
    /**
     * Kept exactly as given; no percent sign is stripped and no scale is applied.
     */
    private String feeRate;
    private String sumAmount;

    public String getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandEName() {
        return brandEName;
    }

    public void setBrandEName(String brandEName) {
        this.brandEName = brandEName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }
}
