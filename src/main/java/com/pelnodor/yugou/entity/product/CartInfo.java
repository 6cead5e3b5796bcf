/*
 * Represents one cart line for a member and also carries the money figures shown for that line at
 * checkout. Each setter for a discount input (cashCoin, generalPromotionMoney,
 * brandPromotionMoney, advanceMoney) calls updateMoney, which recomputes couponMoney, payMoney and
 * returnCash from numPrice. numPrice must therefore be set before any of those setters, or
 * unboxing it throws. The class is both Serializable and Parcelable; writeToParcel and the Parcel
 * constructor handle every field in one shared order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.pelnodor.yugou.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class CartInfo implements Serializable, Parcelable {
    private Integer id;//'inventoryId：购物车key，id：hashCode'
    private Integer memberId;
    private int inventoryId; //库存id
    private Integer productId; //商品和品牌构成的唯一id
    private Integer quantity; //购买数量
    private Date createDate;//添加购物车时间
    private Integer state;
    //****************************************************************************
    private String brandGoodsName;
    private String brandGoodsURL;
    private Float handPrice;
    private String goodsColor;
    private String dimension;
    /**
     * The Boolean flags start as false rather than null, but the Parcel constructor overwrites
     * them with whatever was written, which can be null if a setter stored null.
     */
    private Boolean IsChecked = false;
    private Float price; //商品单价
    private Boolean isAddagainBoolean = false;

    public Boolean getIsInitRemove() {
        return isInitRemove;
    }

    public void setIsInitRemove(Boolean initRemove) {
        isInitRemove = initRemove;
    }

    private Boolean isInitRemove = false;
    //****************************************************************************
    private Integer inventory;
    private Integer brandId;
    private String brandGoodsId;
    private String labelName;//标签名称
    private String productImgPath;//商品主图路径
    private Float numPrice;//总价
    private String brandName;
    private String brandNameEn;
    private float couponMoney;//优惠金额（货币币券+全局优惠+品牌优惠）
    private float payMoney;//需要支付的金额（总价格-优惠金额）
    private int cashBackPercent;//使用现金币的返现百分比（2%可使用%2）转型后除以100
    private int returnCash;//购买返现

    public int getAdvanceMoney() {
        return advanceMoney;
    }

    /**
     * Also recomputes couponMoney, payMoney and returnCash, so numPrice must already be set.
     */
    public void setAdvanceMoney(int advanceMoney) {
        this.advanceMoney = advanceMoney;
        updateMoney();
    }

    /**
     * advanceMoney counts toward couponMoney but not toward the base that returnCash is computed
     * from.
     */
    private int advanceMoney;//提前购

    /**
     * discountPercent takes no part in updateMoney; it is only stored and parceled.
     */
    private float discountPercent;//优惠百分比 8.3折的时候 转百分比存这里 购物车用不着

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getBillText() {
        return billText;
    }

    public void setBillText(String billText) {
        this.billText = billText;
    }

    private String billText;

    public int getReturnCash() {
        return returnCash;
    }

    public void setReturnCash(int returnCash) {
        this.returnCash = returnCash;
    }

    public int getCashBackPercent() {
        return cashBackPercent;
    }

    /**
     * Does not call updateMoney, so returnCash keeps using the old percent until one of the money
     * setters runs. Set the percent before the discounts.
     */
    public void setCashBackPercent(int cashBackPercent) {
        this.cashBackPercent = cashBackPercent;
    }

    /**
     * 重新计算优惠金额、需支付金额和购买返现
     */
    public void updateMoney(){
        // Worked example: numPrice 1000, cashCoin 50, generalPromotionMoney 100,
        // brandPromotionMoney 30, advanceMoney 20 give couponMoney 200 and payMoney 800.
        couponMoney = cashCoin + generalPromotionMoney + brandPromotionMoney+advanceMoney;
        // Nothing clamps payMoney, so it turns negative when the discounts exceed numPrice. A null
        // numPrice throws on unboxing here.
        payMoney = numPrice - couponMoney;
        // The base leaves out cashCoin and advanceMoney, and the result is floored. With the
        // numbers above and cashBackPercent 2: (1000 - 100 - 30) / 100 * 2 = 17.4, so returnCash
        // is 17.
        returnCash = (int) Math.floor(((numPrice-generalPromotionMoney - brandPromotionMoney )/100f)*cashBackPercent);
    }

    public float getGeneralPromotionMoney() {
        return generalPromotionMoney;
    }

    public void setGeneralPromotionMoney(float generalPromotionMoney) {
        this.generalPromotionMoney = generalPromotionMoney;
        updateMoney();
    }

    public float getBrandPromotionMoney() {
        return brandPromotionMoney;
    }

    public void setBrandPromotionMoney(float brandPromotionMoney) {
        this.brandPromotionMoney = brandPromotionMoney;
        updateMoney();
    }

    private float generalPromotionMoney;//全局优惠的钱
    private float brandPromotionMoney;//品牌优惠的钱

    public float getPayMoney() {
        return payMoney;
    }

    /**
     * setPayMoney and setCouponMoney overwrite the derived values directly, and the next
     * updateMoney call replaces them again.
     */
    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    public CartInfo() {

    }


    public int getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(int inventoryId) {
        this.inventoryId = inventoryId;
    }

    private float cashCoin;

    public float getCashCoin() {
        return cashCoin;
    }

    public void setCashCoin(float cashCoin) {
        this.cashCoin = cashCoin;
        updateMoney();
    }

    private int generalPromotionId;
    private int brandPromotionId;
    private int presalePromotionId;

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

    public int getPresalePromotionId() {
        return presalePromotionId;
    }

    public void setPresalePromotionId(int presalePromotionId) {
        this.presalePromotionId = presalePromotionId;
    }


    public float getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(float couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandNameEn() {
        return brandNameEn;
    }

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }


    public Float getNumPrice() {
        return numPrice;
    }

    /**
     * Resets payMoney to the full price without recomputing couponMoney or returnCash. Call it
     * before the discount setters, otherwise payMoney ignores discounts already applied until
     * updateMoney runs again.
     */
    public void setNumPrice(Float numPrice) {
        this.numPrice = numPrice;
        this.payMoney = numPrice;
    }


    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }


    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }


    public String getBrandGoodsId() {
        return brandGoodsId;
    }


    public void setBrandGoodsId(String brandGoodsId) {
        this.brandGoodsId = brandGoodsId;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }


    public Boolean getIsAddagainBoolean() {
        return isAddagainBoolean;
    }

    public void setIsAddagainBoolean(Boolean isAddagainBoolean) {
        this.isAddagainBoolean = isAddagainBoolean;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Boolean getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        IsChecked = isChecked;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Copies id into inventoryId, so the two match after setId, while setInventoryId changes only
     * inventoryId. A null id throws when it is unboxed into the int field.
     */
    public void setId(Integer id) {
        this.id = id;
        this.inventoryId = id;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Prints only id, memberId, productId, quantity, createDate and state; the money and display
     * fields are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CartInfo");
        sb.append("{id=").append(id);
        sb.append(", memberId=").append(memberId);
        sb.append(", productId=").append(productId);
        sb.append(", quantity=").append(quantity);
        sb.append(", createDate=").append(createDate);
        sb.append(", state=").append(state);
        sb.append('}');
        return sb.toString();
    }

    public String getBrandGoodsName() {
        return brandGoodsName;
    }

    public void setBrandGoodsName(String brandGoodsName) {
        this.brandGoodsName = brandGoodsName;
    }

    public String getBrandGoodsURL() {
        return brandGoodsURL;
    }

    public void setBrandGoodsURL(String brandGoodsURL) {
        this.brandGoodsURL = brandGoodsURL;
    }

    public Float getHandPrice() {
        return handPrice;
    }

    public void setHandPrice(Float handPrice) {
        this.handPrice = handPrice;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.inventoryId);
        dest.writeFloat(this.cashCoin);
        dest.writeInt(this.generalPromotionId);
        dest.writeInt(this.brandPromotionId);
        dest.writeInt(this.presalePromotionId);
        dest.writeFloat(this.generalPromotionMoney);
        dest.writeFloat(this.brandPromotionMoney);
        dest.writeValue(this.id);
        dest.writeValue(this.memberId);
        dest.writeValue(this.productId);
        dest.writeValue(this.quantity);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeValue(this.state);
        dest.writeString(this.brandGoodsName);
        dest.writeString(this.brandGoodsURL);
        dest.writeValue(this.handPrice);
        dest.writeString(this.goodsColor);
        dest.writeString(this.dimension);
        dest.writeValue(this.IsChecked);
        dest.writeValue(this.price);
        dest.writeValue(this.isAddagainBoolean);
        dest.writeValue(this.isInitRemove);
        dest.writeValue(this.inventory);
        dest.writeValue(this.brandId);
        dest.writeString(this.brandGoodsId);
        dest.writeString(this.labelName);
        dest.writeString(this.productImgPath);
        dest.writeValue(this.numPrice);
        dest.writeString(this.brandName);
        dest.writeString(this.brandNameEn);
        dest.writeFloat(this.couponMoney);
        dest.writeFloat(this.payMoney);
        dest.writeInt(this.cashBackPercent);
        dest.writeInt(this.returnCash);
        dest.writeInt(this.advanceMoney);
        dest.writeFloat(this.discountPercent);
        dest.writeString(this.billText);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so a new field must be added at the same
     * position in both. Fields are assigned directly rather than through setters, so updateMoney
     * does not run and couponMoney, payMoney and returnCash come back exactly as they were
     * written.
     */
    protected CartInfo(Parcel in) {
        this.inventoryId = in.readInt();
        this.cashCoin = in.readFloat();
        this.generalPromotionId = in.readInt();
        this.brandPromotionId = in.readInt();
        this.presalePromotionId = in.readInt();
        this.generalPromotionMoney = in.readFloat();
        this.brandPromotionMoney = in.readFloat();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.memberId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.productId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpCreateDate = in.readLong();
        // The -1 written for a missing date is turned back into null here.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandGoodsName = in.readString();
        this.brandGoodsURL = in.readString();
        this.handPrice = (Float) in.readValue(Float.class.getClassLoader());
        this.goodsColor = in.readString();
        this.dimension = in.readString();
        this.IsChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.price = (Float) in.readValue(Float.class.getClassLoader());
        this.isAddagainBoolean = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isInitRemove = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.inventory = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandGoodsId = in.readString();
        this.labelName = in.readString();
        this.productImgPath = in.readString();
        this.numPrice = (Float) in.readValue(Float.class.getClassLoader());
        this.brandName = in.readString();
        this.brandNameEn = in.readString();
        this.couponMoney = in.readFloat();
        this.payMoney = in.readFloat();
        this.cashBackPercent = in.readInt();
        this.returnCash = in.readInt();
        this.advanceMoney = in.readInt();
        this.discountPercent = in.readFloat();
        this.billText = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a CartInfo from a Parcel through the protected constructor.
     * newArray gives a typed array of the requested size with every slot null.
     */
    public static final Creator<CartInfo> CREATOR = new Creator<CartInfo>() {
        @Override
        public CartInfo createFromParcel(Parcel source) {
            return new CartInfo(source);
        }

        @Override
        public CartInfo[] newArray(int size) {
            return new CartInfo[size];
        }
    };
}
