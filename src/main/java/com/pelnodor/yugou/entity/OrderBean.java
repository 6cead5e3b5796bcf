/*
 * Holds one order's data (amounts, coupons, status codes, delivery and invoice details, the goods,
 * the consignee address and the store) as a bean that is filled through setters and read through
 * getters. It can be passed between Android components as a Parcelable. writeToParcel writes every
 * field in a fixed sequence, the protected Parcel constructor reads them back in that same
 * sequence, and CREATOR is the entry point the platform calls to rebuild an instance. It also
 * implements Serializable, so the whole object can go through Java serialization. toString prints
 * only part of the fields, for logging.
 */
package com.pelnodor.yugou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnodor.yugou.entity.product.CartInfo;

import java.io.Serializable;

/**
 * Every field starts as null (boxed and object fields) or 0 (primitive fields) until a setter or
 * the Parcel constructor assigns it, and no setter checks what it is given.
 */
public class OrderBean implements Serializable, Parcelable {
    /**
     * Boxed types let these fields hold null, meaning no value was set. Unboxing one into an int
     * or float while it is null throws NullPointerException.
     */
    private Integer id;
    private String orderSnp;
    /**
     * This field has no private modifier, so classes in the same package can read or write it
     * directly without going through setOrderSn.
     */
    String orderSn;
    private Integer payWay;
    private Integer memberId;
    /**
     * Amounts are binary floating point, so a value such as 0.1 is stored approximately, and
     * adding many amounts can drift in the last digits.
     */
    private Float totalAmount;
    private Float payFee;
    private Integer totalQuantity;
    /**
     * Coupon amounts are whole numbers, while totalAmount and payFee are Float, so arithmetic that
     * mixes them is promoted to float.
     */
    private Integer brandCouponAmount;
    private Integer commonCouponAmount;
    private Integer cashCouponAmount;
    private Integer cashCouponAmountp;
    private String brandCouponUuid;
    private String commonCouponUuid;
    private Integer orderStatus;
    private Integer payStatus;
    private String deliveryMan;
    private String deliveryLinkWay;
    private String deliveryAddress;
    private String deliveryCompany;
    private String deliveryCompanyEn;
    private String deliveryOrderNo;
    private Integer isInvoice;
    private Integer invoiceType;
    private String invoiceTile;
    private String uuid;
    private String optResult;
    private String memberDeliveryAddressId;
    private CartInfo brandGoods;//商品详情
    private String createDate;//时间
    private String completeDate;//时间
    /**
     * The int fields from here on are primitives, so an unset value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int deliveryWay;//运送方式
    private int isParentOrder;//0-母订单，1-子订单
    private ConsigneeBean consigneeBean;//客户地址
    private int freght;//运费
    private Store store;
    private int haveAfterSale;//是否有售后：0,没有申请售后;1：已申请售后
    private int refundState;//退款状态：1-退款中；2-退款完成；0-未进行退款；3-退款失败
    private int afterSaleState;//售后状态：1-售后中；2-售后失败；3-售后失败,0-未进行售后
    private int isPresaleOrder;//是否预售订单 ；0非预售，1预售
    private int presaleDiscountPercent;//1定金，2全款
    /**
     * This is the only primitive float field, and it travels through writeFloat and readFloat as
     * the last value in the parcel.
     */
    private float presalePromotionDiscount;//预售订单
    public int getPresaleDiscountPercent() {
        return presaleDiscountPercent;
    }

    public void setPresaleDiscountPercent(int presaleDiscountPercent) {
        this.presaleDiscountPercent = presaleDiscountPercent;
    }
    public float getPresalePromotionDiscount() {
        return presalePromotionDiscount;
    }

    public void setPresalePromotionDiscount(float presalePromotionDiscount) {
        this.presalePromotionDiscount = presalePromotionDiscount;
    }

    public int getIsPresaleOrder() {
        return isPresaleOrder;
    }

    public void setIsPresaleOrder(int isPresaleOrder) {
        this.isPresaleOrder = isPresaleOrder;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public int getAfterSaleState() {
        return afterSaleState;
    }

    public void setAfterSaleState(int afterSaleState) {
        this.afterSaleState = afterSaleState;
    }

    public String getDeliveryCompanyEn() {
        return deliveryCompanyEn;
    }

    public void setDeliveryCompanyEn(String deliveryCompanyEn) {
        this.deliveryCompanyEn = deliveryCompanyEn;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public int getFreght() {
        return freght;
    }

    public void setFreght(int freght) {
        this.freght = freght;
    }

    public ConsigneeBean getConsigneeBean() {
        return consigneeBean;
    }

    public void setConsigneeBean(ConsigneeBean consigneeBean) {
        this.consigneeBean = consigneeBean;
    }

    public int getIsParentOrder() {
        return isParentOrder;
    }

    public void setIsParentOrder(int isParentOrder) {
        this.isParentOrder = isParentOrder;
    }

    public int getDeliveryWay() {
        return deliveryWay;
    }

    public void setDeliveryWay(int deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public CartInfo getBrandGoods() {
        return brandGoods;
    }

    public void setBrandGoods(CartInfo brandGoods) {
        this.brandGoods = brandGoods;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public int getHaveAfterSale() {
        return haveAfterSale;
    }

    public void setHaveAfterSale(int haveAfterSale) {
        this.haveAfterSale = haveAfterSale;
    }

    /**
     * Returns null when no id has been set or when a null came through the parcel. Integer values
     * should be compared with equals, because == compares references outside the small cached
     * range.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderSnp() {
        return orderSnp;
    }

    public void setOrderSnp(String orderSnp) {
        this.orderSnp = orderSnp;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public Integer getPayWay() {
        return payWay;
    }

    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * Returns the boxed Float exactly as stored, possibly null, with no rounding.
     */
    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Float getPayFee() {
        return payFee;
    }

    public void setPayFee(Float payFee) {
        this.payFee = payFee;
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Integer getBrandCouponAmount() {
        return brandCouponAmount;
    }

    public void setBrandCouponAmount(Integer brandCouponAmount) {
        this.brandCouponAmount = brandCouponAmount;
    }

    public Integer getCommonCouponAmount() {
        return commonCouponAmount;
    }

    public Integer getCashCouponAmount() {
        return cashCouponAmount;
    }

    public void setCashCouponAmount(Integer cashCouponAmount) {
        this.cashCouponAmount = cashCouponAmount;
    }

    public Integer getCashCouponAmountp() {
        return cashCouponAmountp;
    }

    public void setCashCouponAmountp(Integer cashCouponAmountp) {
        this.cashCouponAmountp = cashCouponAmountp;
    }

    public void setCommonCouponAmount(Integer commonCouponAmount) {
        this.commonCouponAmount = commonCouponAmount;
    }

    public String getBrandCouponUuid() {
        return brandCouponUuid;
    }

    public void setBrandCouponUuid(String brandCouponUuid) {
        this.brandCouponUuid = brandCouponUuid;
    }

    public String getCommonCouponUuid() {
        return commonCouponUuid;
    }

    public void setCommonCouponUuid(String commonCouponUuid) {
        this.commonCouponUuid = commonCouponUuid;
    }

    /**
     * The status stays a raw Integer code. This class maps no code to a meaning, so callers
     * interpret it.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getDeliveryMan() {
        return deliveryMan;
    }

    public void setDeliveryMan(String deliveryMan) {
        this.deliveryMan = deliveryMan;
    }

    public String getDeliveryLinkWay() {
        return deliveryLinkWay;
    }

    public void setDeliveryLinkWay(String deliveryLinkWay) {
        this.deliveryLinkWay = deliveryLinkWay;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getDeliveryOrderNo() {
        return deliveryOrderNo;
    }

    public void setDeliveryOrderNo(String deliveryOrderNo) {
        this.deliveryOrderNo = deliveryOrderNo;
    }

    public Integer getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(Integer isInvoice) {
        this.isInvoice = isInvoice;
    }

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTile() {
        return invoiceTile;
    }

    public void setInvoiceTile(String invoiceTile) {
        this.invoiceTile = invoiceTile;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOptResult() {
        return optResult;
    }

    public void setOptResult(String optResult) {
        this.optResult = optResult;
    }

    public String getMemberDeliveryAddressId() {
        return memberDeliveryAddressId;
    }

    public void setMemberDeliveryAddressId(String memberDeliveryAddressId) {
        this.memberDeliveryAddressId = memberDeliveryAddressId;
    }

    /**
     * Builds a one-line dump: strings are wrapped in single quotes and nulls print as null, so an
     * order with only id 5 set gives OrderBean{id=5, orderSnp='null', ...}. deliveryCompanyEn and
     * every field declared after isParentOrder are left out, so two orders that differ only in
     * those fields print identically.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "id=" + id +
                ", orderSnp='" + orderSnp + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", payWay=" + payWay +
                ", memberId=" + memberId +
                ", totalAmount=" + totalAmount +
                ", payFee=" + payFee +
                ", totalQuantity=" + totalQuantity +
                ", brandCouponAmount=" + brandCouponAmount +
                ", commonCouponAmount=" + commonCouponAmount +
                ", cashCouponAmount=" + cashCouponAmount +
                ", cashCouponAmountp=" + cashCouponAmountp +
                ", brandCouponUuid='" + brandCouponUuid + '\'' +
                ", commonCouponUuid='" + commonCouponUuid + '\'' +
                ", orderStatus=" + orderStatus +
                ", payStatus=" + payStatus +
                ", deliveryMan='" + deliveryMan + '\'' +
                ", deliveryLinkWay='" + deliveryLinkWay + '\'' +
                ", deliveryAddress='" + deliveryAddress + '\'' +
                ", deliveryCompany='" + deliveryCompany + '\'' +
                ", deliveryOrderNo='" + deliveryOrderNo + '\'' +
                ", isInvoice=" + isInvoice +
                ", invoiceType=" + invoiceType +
                ", invoiceTile='" + invoiceTile + '\'' +
                ", uuid='" + uuid + '\'' +
                ", optResult='" + optResult + '\'' +
                ", memberDeliveryAddressId='" + memberDeliveryAddressId + '\'' +
                ", brandGoods=" + brandGoods +
                ", createDate='" + createDate + '\'' +
                ", completeDate='" + completeDate + '\'' +
                ", deliveryWay=" + deliveryWay +
                ", isParentOrder=" + isParentOrder +
                '}';
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values by position, not by name, so the Parcel constructor must read these
     * back in exactly this sequence. Adding, removing or reordering one write without the matching
     * read shifts every later field. Boxed fields use writeValue, which records a type tag so that
     * null survives; primitives use writeInt or writeFloat with no tag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id = null is written as a null marker and read back as null, while
        // deliveryWay = 0 is written as a plain 0.
        dest.writeValue(this.id);
        dest.writeString(this.orderSnp);
        dest.writeString(this.orderSn);
        dest.writeValue(this.payWay);
        dest.writeValue(this.memberId);
        dest.writeValue(this.totalAmount);
        dest.writeValue(this.payFee);
        dest.writeValue(this.totalQuantity);
        dest.writeValue(this.brandCouponAmount);
        dest.writeValue(this.commonCouponAmount);
        dest.writeValue(this.cashCouponAmount);
        dest.writeValue(this.cashCouponAmountp);
        dest.writeString(this.brandCouponUuid);
        dest.writeString(this.commonCouponUuid);
        dest.writeValue(this.orderStatus);
        dest.writeValue(this.payStatus);
        dest.writeString(this.deliveryMan);
        dest.writeString(this.deliveryLinkWay);
        dest.writeString(this.deliveryAddress);
        dest.writeString(this.deliveryCompany);
        dest.writeString(this.deliveryCompanyEn);
        dest.writeString(this.deliveryOrderNo);
        dest.writeValue(this.isInvoice);
        dest.writeValue(this.invoiceType);
        dest.writeString(this.invoiceTile);
        dest.writeString(this.uuid);
        dest.writeString(this.optResult);
        dest.writeString(this.memberDeliveryAddressId);
        // brandGoods is written as a nested Parcelable with flags 0. A null brandGoods is written
        // as null and read back as null.
        dest.writeParcelable(this.brandGoods, 0);
        dest.writeString(this.createDate);
        dest.writeString(this.completeDate);
        dest.writeInt(this.deliveryWay);
        dest.writeInt(this.isParentOrder);
        // consigneeBean and store go through Java serialization inside the parcel, so the objects
        // read back are new instances, not the ones written here.
        dest.writeSerializable(this.consigneeBean);
        dest.writeInt(this.freght);
        dest.writeSerializable(this.store);
        dest.writeInt(this.haveAfterSale);
        dest.writeInt(this.refundState);
        dest.writeInt(this.afterSaleState);
        dest.writeInt(this.isPresaleOrder);
        dest.writeInt(this.presaleDiscountPercent);
        dest.writeFloat(this.presalePromotionDiscount);
    }

    /**
     * This constructor has to be written out because declaring the Parcel constructor removes
     * Java's implicit no-argument one. Code that creates an empty order and fills it through
     * setters relies on it.
     */
    public OrderBean() {
    }

    /**
     * Reads the values in exactly the sequence writeToParcel wrote them. It is protected, so code
     * outside the package that is not a subclass cannot call it.
     */
    protected OrderBean(Parcel in) {
        // readValue takes a class loader to rebuild the object. For Integer and Float the boot
        // loader resolves the type anyway. The cast throws ClassCastException if the sequence is
        // out of step and a different type sits at this position.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderSnp = in.readString();
        this.orderSn = in.readString();
        this.payWay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.memberId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalAmount = (Float) in.readValue(Float.class.getClassLoader());
        this.payFee = (Float) in.readValue(Float.class.getClassLoader());
        this.totalQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandCouponAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.commonCouponAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cashCouponAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cashCouponAmountp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandCouponUuid = in.readString();
        this.commonCouponUuid = in.readString();
        this.orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deliveryMan = in.readString();
        this.deliveryLinkWay = in.readString();
        this.deliveryAddress = in.readString();
        this.deliveryCompany = in.readString();
        this.deliveryCompanyEn = in.readString();
        this.deliveryOrderNo = in.readString();
        this.isInvoice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invoiceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invoiceTile = in.readString();
        this.uuid = in.readString();
        this.optResult = in.readString();
        this.memberDeliveryAddressId = in.readString();
        // CartInfo's class loader lets the parcel locate CartInfo's CREATOR to rebuild brandGoods.
        this.brandGoods = in.readParcelable(CartInfo.class.getClassLoader());
        this.createDate = in.readString();
        this.completeDate = in.readString();
        this.deliveryWay = in.readInt();
        this.isParentOrder = in.readInt();
        // readSerializable returns a freshly deserialized object. This cast is checked only at run
        // time and throws if the stream holds a different type.
        this.consigneeBean = (ConsigneeBean) in.readSerializable();
        this.freght = in.readInt();
        this.store = (Store) in.readSerializable();
        this.haveAfterSale = in.readInt();
        this.refundState = in.readInt();
        this.afterSaleState = in.readInt();
        this.isPresaleOrder = in.readInt();
        this.presaleDiscountPercent = in.readInt();
        this.presalePromotionDiscount = in.readFloat();
    }

    /**
     * Android finds this field through reflection by the name CREATOR when it unparcels an
     * OrderBean, so it must stay public static final under this name.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the values that one
            // writeToParcel call produced.
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Used when a whole array of orders is unparcelled. It returns an array of nulls that
            // the platform then fills.
            return new OrderBean[size];
        }
    };
}
