/*
 * Holds one product entry (stock count, id, label, two image paths, name and two prices) and can
 * travel between Android components as a Parcelable or through Java serialization. The two image
 * path setters pass their argument through StringUtil.setText before storing it; every other
 * setter stores its value unchanged. writeToParcel and the Parcel constructor handle the eight
 * fields in the same sequence, and CREATOR is what the platform calls to rebuild an instance.
 */
package com.pelnodor.yugou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnodor.yugou.util.StringUtil;

import java.io.Serializable;

public class QueryProductEntity implements Serializable, Parcelable {
    private int inventory;//库存
    private int productId;//号
    private String labelName;//标签
    private String logoPath;//图
    private String productImgPath;//图
    private String productName;//名称
    private float lowestPrice;//销售价格
    private float suggestedPrice;//建议价格

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        // The getter returns whatever StringUtil.setText produced, not the raw argument.
        // setProductImgPath handles productImgPath the same way.
        this.logoPath = StringUtil.setText(logoPath);
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = StringUtil.setText(productImgPath);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public float getSuggestedPrice() {
        return suggestedPrice;
    }

    public void setSuggestedPrice(float suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields by position, so the Parcel constructor must read them in this exact
     * sequence. A field added here needs a read at the same point there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.inventory);
        dest.writeInt(this.productId);
        dest.writeString(this.labelName);
        dest.writeString(this.logoPath);
        dest.writeString(this.productImgPath);
        dest.writeString(this.productName);
        dest.writeFloat(this.lowestPrice);
        dest.writeFloat(this.suggestedPrice);
    }

    public QueryProductEntity() {
    }

    /**
     * Assigns fields directly rather than through the setters, so logoPath and productImgPath are
     * not passed through StringUtil.setText again and keep the values that were written.
     */
    protected QueryProductEntity(Parcel in) {
        this.inventory = in.readInt();
        this.productId = in.readInt();
        this.labelName = in.readString();
        this.logoPath = in.readString();
        this.productImgPath = in.readString();
        this.productName = in.readString();
        this.lowestPrice = in.readFloat();
        this.suggestedPrice = in.readFloat();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, and each createFromParcel
     * call consumes exactly one writeToParcel's output.
     */
    public static final Creator<QueryProductEntity> CREATOR = new Creator<QueryProductEntity>() {
        @Override
        public QueryProductEntity createFromParcel(Parcel source) {
            return new QueryProductEntity(source);
        }

        @Override
        public QueryProductEntity[] newArray(int size) {
            return new QueryProductEntity[size];
        }
    };
}
