/*
 * Carries one product record together with the data a product screen needs around it: pictures,
 * colours, standards, its brand and a list of other products of the same type. The scalar fields
 * from id to deleteFlag hold the record itself. The list and object fields start as fresh empty
 * containers, so their getters return non-null values until a setter replaces them. Setters store
 * the reference they are given, so a list passed in is shared with the caller rather than copied.
 * toString prints only the scalar fields from id to deleteFlag.
 */
package com.pelnodor.yugou.entity.product;

import com.pelnodor.yugou.imageUtil.PictureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品对象 brand_goods
 */
public class BrandGoods implements Serializable {

    /**
     * Boxed Integer fields such as id stay null until set, so "never loaded" can be told apart
     * from a real 0.
     */
    private Integer id; //商品ID
    private Integer brandId; //品牌表主键
    private String goodsSn; //商品编号
    private Integer nationalCategory; //1——全球直购,2——海购保证金商品
    private String name; //商品名称
    private Integer goodsCategoryId; //分类表主键
    private String material; //材质
    private String goodsStyle; //款式
    private String cradle; //摇篮
    private String goodsLink; //淘宝链接地址
    /**
     * price, tariff and logisticFee are boxed Float, so each may be null, and unboxing a null one
     * in arithmetic throws a NullPointerException.
     */
    private Float price; //价格
    private Integer priceUnitId; //外币单位表主键
    private Float tariff; //关税
    private Float logisticFee; //物流费
    private String designer; //设计师
    private String mainImg; //主图
    private String detailImg; //详情图
    private String specification; //规格
    private String introduction;
    private Integer isMarket;
    private Integer deleteFlag;

    /**
     * Both picture lists start as empty ArrayLists, so a product with no pictures yields an empty
     * list rather than null, unless a setter is later given null.
     */
    private List<PictureInfo> pictureInfoList = new ArrayList<>();
    private List<PictureInfo> productDetialList = new ArrayList<>();//商品详情图片
    /**
     * pictureInfo and brandInfo start as new empty objects rather than null, so callers can
     * dereference them without a null check until a setter replaces them.
     */
    private PictureInfo pictureInfo = new PictureInfo();
    /**
     * marketDate is kept as a String with no parsing here, so its format is whatever the code
     * filling it used.
     */
    private String marketDate;
    private Integer saleQuantity; //商品销量
    /**
     * lowestPrice is a primitive float, so an unset value reads as 0 rather than null, unlike the
     * boxed price.
     */
    private float lowestPrice;//商品网线价格
    private List<BrandGoodsColor> brandGoodsColorList = new ArrayList<>();

    /**
     * This accessor is declared above its field. Java allows that, and the field initializer still
     * gives a new empty list at construction.
     */
    public List<BrandGoodsStandard> getBrandGoodsStandardList() {
        return brandGoodsStandardList;
    }
    public void setBrandGoodsStandardList(List<BrandGoodsStandard> brandGoodsStandardList) {
        this.brandGoodsStandardList = brandGoodsStandardList;
    }

    private List<BrandGoodsStandard> brandGoodsStandardList = new ArrayList<>();
    /**
     * A BrandGoods nests further BrandGoods here, so default Java serialization writes every
     * nested product it reaches. toString leaves this list out, so printing a product never walks
     * into the nested ones.
     */
    private List<BrandGoods> otherBrandGoodsList = new ArrayList<>();
    private BrandInfo brandInfo = new BrandInfo();

    private String shareDescription;


    public List<PictureInfo> getProductDetialList() {
        return productDetialList;
    }

    public void setProductDetialList(List<PictureInfo> productDetialList) {
        this.productDetialList = productDetialList;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }
    private String labelName;//附加标签
    /**
     * feeRate is held as a String, so any arithmetic with it has to parse it first.
     */
    private String feeRate;//关税(服务费)率

    private String sizeImgUrl;//尺码表图片路径

    /**
     * onSaleStoreCount is a primitive int defaulting to 0, so "never set" and "on sale in no
     * store" look the same.
     */
    private int onSaleStoreCount;//上架门店数

    /**
     * suggestedPrice is a primitive float defaulting to 0, so an unset value cannot be told apart
     * from a zero price.
     */
    private float suggestedPrice;

    public float getSuggestedPrice() {
        return suggestedPrice;
    }

    public void setSuggestedPrice(float suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }

    public int getOnSaleStoreCount() {
        return onSaleStoreCount;
    }

    public void setOnSaleStoreCount(int onSaleStoreCount) {
        this.onSaleStoreCount = onSaleStoreCount;
    }

    public String getSizeImgUrl() {
        return sizeImgUrl;
    }

    public void setSizeImgUrl(String sizeImgUrl) {
        this.sizeImgUrl = sizeImgUrl;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public List<BrandGoods> getOtherBrandGoodsList() {
        return otherBrandGoodsList;
    }

    public void setOtherBrandGoodsList(List<BrandGoods> otherBrandGoodsList) {
        this.otherBrandGoodsList = otherBrandGoodsList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public Integer getNationalCategory() {
        return nationalCategory;
    }

    public void setNationalCategory(Integer nationalCategory) {
        this.nationalCategory = nationalCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(Integer goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getGoodsStyle() {
        return goodsStyle;
    }

    public void setGoodsStyle(String goodsStyle) {
        this.goodsStyle = goodsStyle;
    }

    public String getCradle() {
        return cradle;
    }

    public void setCradle(String cradle) {
        this.cradle = cradle;
    }

    public String getGoodsLink() {
        return goodsLink;
    }

    public void setGoodsLink(String goodsLink) {
        this.goodsLink = goodsLink;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getPriceUnitId() {
        return priceUnitId;
    }

    public void setPriceUnitId(Integer priceUnitId) {
        this.priceUnitId = priceUnitId;
    }

    public Float getTariff() {
        return tariff;
    }

    public void setTariff(Float tariff) {
        this.tariff = tariff;
    }

    public Float getLogisticFee() {
        return logisticFee;
    }

    public void setLogisticFee(Float logisticFee) {
        this.logisticFee = logisticFee;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Integer getIsMarket() {
        return isMarket;
    }

    public void setIsMarket(Integer isMarket) {
        this.isMarket = isMarket;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public List<PictureInfo> getPictureInfoList() {
        return pictureInfoList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getPictureInfoList; the other list setters behave the same way.
     */
    public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
        this.pictureInfoList = pictureInfoList;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getMarketDate() {
        return marketDate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public Integer getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(Integer saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public List<BrandGoodsColor> getBrandGoodsColorList() {
        return brandGoodsColorList;
    }

    public void setBrandGoodsColorList(List<BrandGoodsColor> brandGoodsColorList) {
        this.brandGoodsColorList = brandGoodsColorList;
    }

    /**
     * Prints only the scalar fields from id to deleteFlag, for example "BrandGoods{id=3,
     * brandId=null, ...}", because StringBuilder appends a null field as "null". The lists,
     * pictureInfo, brandInfo, marketDate and the later price fields are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("BrandGoods");
        sb.append("{id=").append(id);
        sb.append(", brandId=").append(brandId);
        sb.append(", goodsSn=").append(goodsSn);
        sb.append(", nationalCategory=").append(nationalCategory);
        sb.append(", name=").append(name);
        sb.append(", goodsCategoryId=").append(goodsCategoryId);
        sb.append(", material=").append(material);
        sb.append(", goodsStyle=").append(goodsStyle);
        sb.append(", cradle=").append(cradle);
        sb.append(", goodsLink=").append(goodsLink);
        sb.append(", price=").append(price);
        sb.append(", priceUnitId=").append(priceUnitId);
        sb.append(", tariff=").append(tariff);
        sb.append(", logisticFee=").append(logisticFee);
        sb.append(", designer=").append(designer);
        sb.append(", mainImg=").append(mainImg);
        sb.append(", detailImg=").append(detailImg);
        sb.append(", specification=").append(specification);
        sb.append(", introduction=").append(introduction);
        sb.append(", isMarket=").append(isMarket);
        sb.append(", deleteFlag=").append(deleteFlag);
        sb.append('}');
        return sb.toString();
    }
}
