/*
 * Holds one order as a serializable bean whose methods only read or write their own field.
 * fastjson fills it from each row of the order-list response by matching JSON keys to setter
 * names, so renaming a setter changes which key is read. The pending-payment adapter reads the
 * amount, pay way, creation time and first item to draw a row, then puts the whole object into an
 * Intent extra when the row is tapped. Totals, fees and coupon offsets are whatever the server
 * sent; nothing here derives or checks them.
 */
package com.bm.gplat.order;

import com.bm.gplat.center.CouponInfo;
import com.bm.gplat.product.order.OrderItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 订单实体信息
 */
public class OrderInfo implements Serializable {
	
	/**
	 * Starts at 0 rather than null, so an order whose JSON lacks this key still reads as zero;
	 * every other numeric field in this class stays null when its key is absent.
	 */
	private Float freePrice = 0f;//网购金
	
	
    public Float getFreePrice() {
		return freePrice;
	}

	/**
	 * Stores exactly what it is given, so a null argument removes the 0 default set above.
	 */
	public void setFreePrice(Float freePrice) {
		this.freePrice = freePrice;
	}

	/**
	 * The activity compares this against the id extra returned by the detail screen to pick which
	 * row to drop; that comparison unboxes it, so it must be set.
	 */
	private Integer id;													// 主键
     /**
      * orderSnp and orderSn are separate properties bound to separate JSON keys; nothing here
      * copies one into the other.
      */
     private String orderSnp;											// 订单编号
     private String orderSn;											// 订单编号

    /**
     * The adapter switches on this value, so it is unboxed and must be present: 1, 2 and 3 each
     * get a payment label and any other number sets no label text.
     */
    private Integer payWay;

	private Integer memberId;

	/**
	 * Shown as the row price through String.valueOf, so a missing value appears as the text null.
	 */
	private Float totalAmount;											// 总金额
	private Float payFee;												// 应付金额
	private Integer totalQuantity;										// 总数量

	/**
	 * The brand and common coupon offsets are typed Integer while the cash coupon offset below is
	 * Float, so these two hold whole numbers only.
	 */
	private Integer brandCouponAmount;									// 品牌优惠券抵消的金额
	private Integer commonCouponAmount;									// 通用优惠券抵消的金额
	private Float cashCouponAmount;										// 现金券抵消的金额
	/**
	 * These single uuid strings are independent of the CouponInfo lists further down; setting one
	 * does not touch the other.
	 */
	private String brandCouponUuid;										// 品牌优惠券
	private String commonCouponUuid;									// 通用优惠券

	/**
	 * The pending-payment screen asks the server for status 0 and passes 0 on to the detail screen
	 * along with the order.
	 */
	private Integer orderStatus;										// 订单状态
	private Integer payStatus;											// 支付状态

	private String deliveryMan;											// 快递收件人
	private String deliveryLinkWay;										// 联系电话
	private String deliveryAddress;										// 送货地址
	private String deliveryCompany;										// 快递公司
    private String deliveryOrderNo;										// 快递单号

	/**
	 * Both invoice flags are Integer codes rather than booleans, and are null when the JSON omits
	 * them.
	 */
	private Integer isInvoice;											// 是否需要发票
	private Integer invoiceType;										// 发票类型
	private String invoiceTile;											// 发票抬头

	private String uuid;

    /**
     * A separate Integer property from the Float cashCouponAmount above; each is read and written
     * on its own.
     */
    private Integer cashCouponAmountp;

    private String optResult;

	private Integer memberDeliveryAddressId;

	/**
	 * Kept as the server sent it and handed unparsed to DateUtil.getTimeDifference, together with
	 * DateUtil.getOrderToday(), to print the row's elapsed time.
	 */
	private String createDate;

    /**
     * Has no default, so it is null until set; the adapter reads element 0 of it for every row, so
     * each listed order needs at least one item.
     */
    private List<OrderItem> orderItemList;

    private Integer payType;//支付类型

    /**
     * Both coupon lists start empty, so their getters return a non-null list unless a setter is
     * given null.
     */
    private List<CouponInfo> brandCouponInfos= new ArrayList<CouponInfo>();//品牌优惠券
    private List<CouponInfo> commonCouponInfos= new ArrayList<CouponInfo>();//通用优惠券
    private Integer brandId;

    private Integer logisticFee;//运费

    public Integer getLogisticFee() {
        return logisticFee;
    }

    public void setLogisticFee(Integer logisticFee) {
        this.logisticFee = logisticFee;
    }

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

    public void setCommonCouponAmount(Integer commonCouponAmount) {
        this.commonCouponAmount = commonCouponAmount;
    }

    public Float getCashCouponAmount() {
        return cashCouponAmount;
    }

    public void setCashCouponAmount(Float cashCouponAmount) {
        this.cashCouponAmount = cashCouponAmount;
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

    public List<OrderItem> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItem> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public Integer getCashCouponAmountp() {
        return cashCouponAmountp;
    }

    public void setCashCouponAmountp(Integer cashCouponAmountp) {
        this.cashCouponAmountp = cashCouponAmountp;
    }

    public String getOptResult() {
        return optResult;
    }

    public void setOptResult(String optResult) {
        this.optResult = optResult;
    }

    public Integer getMemberDeliveryAddressId() {
        return memberDeliveryAddressId;
    }

    public void setMemberDeliveryAddressId(Integer memberDeliveryAddressId) {
        this.memberDeliveryAddressId = memberDeliveryAddressId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public List<CouponInfo> getBrandCouponInfos() {
        return brandCouponInfos;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * this order.
     */
    public void setBrandCouponInfos(List<CouponInfo> brandCouponInfos) {
        this.brandCouponInfos = brandCouponInfos;
    }

    public List<CouponInfo> getCommonCouponInfos() {
        return commonCouponInfos;
    }

    public void setCommonCouponInfos(List<CouponInfo> commonCouponInfos) {
        this.commonCouponInfos = commonCouponInfos;
    }
}
