/*
 * Holds the addresses the client uses to reach the shop backend, in two forms. The fields ending
 * in Action are relative paths that a caller must join to hostUrl itself. The fields ending in Url
 * are already joined with hostUrl, or are full addresses on other hosts, and can be requested as
 * they stand. Every field is a compile-time constant, so callers carry copies of the values and
 * must be recompiled when any value changes.
 */
package com.pelnodor.yugou.util;

//拼接URL

public class ClientActionUtil {


    /**
     * Serves as the base for every relative Action path and as the prefix inside the joined Url
     * fields, so it must keep its trailing slash.
     */
    public final static String hostUrl = "https://api.shop.example/front/";

    /**
     * Nothing in this class joins other fields to this image host; it sits apart from hostUrl.
     */
    public final static String serverHostUrl = "http://img.shop.example/";    //图片服务器地址

    public final static String getBrandAction = "brand/detail/search.do";   //查询品牌详情

    public final static String nearByStoreAction = "store/Nearby/getList.do";   //附近商户列表

    public final static String storeInCityAction = "store/Info/getList.do";     //同城商户列表

    /**
     * Uses the same path as nearByStoreAction, and once joined to hostUrl it gives the same
     * address as getNearStoreByProductUrl.
     */
    public final static String getStoreNumByProductAction = "store/Nearby/getList.do";      //通过product获取周边商户的数量


    public final static String brandLikeAction = "brand/like/choose.do";        //品牌收藏与取消

    public final static String cityAndStoreNumAction = "product/Inventory/getCityByBrand.do";          //品牌同城列表

    public final static String getProductAction = "product/Info/getList.do";

    public final static String GETINSTORECITY = "product/Inventory/getInstoreCity.do";

    public static final String couponsAction = "member/getPromotionById.do";


    //地址相关接口

    public final static String getConsigneeAddressUrl = hostUrl + "member/DeliveryAddressAjaxPage.do";     //获取用户收货地址信息列表

    public final static String searchProvinceUrl = hostUrl + "system/province/get.do";     //查找省份

    public final static String searchCityByProvinceUrl = hostUrl + "system/provinceCity/get.do";     //通过省份查找相应的地级市

    public final static String searchAreaUrl = hostUrl + "system/distribute/get.do";                 //查找相应的配送区域

    public final static String saveAddressUrl = hostUrl + "member/DeliveryAddressSave.do";                //添加配送地址或更新配送地址

    public final static String deleteConsigneeAddressUrl = hostUrl + "member/DeliveryAddressDelete.do";      //删除配送地址

    public final static String updatePasswordUrl = hostUrl + "member/modifyPassWord.do";           //修改密码

    public final static String updateNickNameUrl = hostUrl + "member/synMemberInfo.do";           //修改昵称

    /**
     * A full address on another host, not built from hostUrl, so changing hostUrl leaves it
     * untouched.
     */
    public final static String updateUserIconUrl = "http://admin.shop.example/gpingtai/rest/synMemberInfoV2.do";//上传头像

    public final static String getAllCityUrl = hostUrl + "system/city/get.do";//获取所有城市

    /**
     * Still a relative path even though it sits among the joined Url fields, so callers must add
     * hostUrl before using it.
     */
    public final static String getNearBrandDetailAction = "nearBy/BrandDetail/get.do";

    public final static String getNearBrandRoundAction = "nearBy/BrandRound/get.do";

    public final static String getNearStoreByProductUrl = hostUrl + "store/Nearby/getList.do";//普通商品附近商铺获取


    private final static String TAG = "ClientActionUtil";
}
