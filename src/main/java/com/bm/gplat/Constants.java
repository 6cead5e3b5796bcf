/*
 * App-wide configuration: server endpoint URLs built from two base prefixes, string keys, integer
 * codes, timing values, and shared image-loading objects and storage paths. Every member is
 * static. The URL strings are compile-time constants. The image cache, loader, display options and
 * SD-card paths are computed in the static initializer the first time the class is used. The
 * storage paths are taken from Environment.getExternalStorageDirectory() once at that point,
 * giving an AuStore folder with image/ and cache/ subfolders. Four fields are non-final and act as
 * mutable global state: PUSH_CLIENT_ID, THIRD_PART, timeNum and first_time.
 */
package com.bm.gplat;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bluemobi.sdgb.utils.common.service.impl.ImageCache;
import com.bluemobi.sdgb.utils.common.util.CacheManager;
import com.pelnodor.yugou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Constants {
    public final static String BASEKEY = "YOUR_AES_KEY_16B";

    /**
     * Prefix for most endpoints below. Each concatenation with it is a constant expression, so
     * javac inlines the full URL into every class that reads one. Changing this prefix therefore
     * requires recompiling those callers as well.
     */
    public final static String BASEURL = "http://www.app-server.example:8081/front/";

    /**
     * Second prefix. Only updateHead_url, buyerShowSave_url and push_url use it, each appending
     * "rest/" before the action path instead of using BASEURL.
     */
    public final static String BASEURL_IMAGE = "http://www.app-server.example/gpingtai/";
    /**
     * The version check uses its own absolute host and port, independent of both prefixes, so
     * moving the server means editing this line separately.
     */
    public final static String update_url = "http://203.0.113.10:8081/updateCheck.do"; // 获取最新版本信息

    // 城市广告
    public final static String advertisingInfoAll_url = BASEURL
            + "advertisingInfoAll.do";
    // 昨日数据
    public final static String cartTimeQuantity_url = BASEURL
            + "cartTimeQuantity.do";// 昨日限量获取倒计时

    /**
     * Each *_url here joins BASEURL with one action path ending in ".do"; a wrong path only shows
     * up as a server error when the request is made.
     */
    public final static String cashCoinInfoUpdate_url = BASEURL
            + "cashCoinInfoUpdate.do";// 领取3元

    public final static String todayFreeSingle_url = BASEURL
            + "todayFreeSingle.do"; // 今日免单
    public final static String levelExplain_url = BASEURL + "levelExplain.do"; // 等级说明

    // 城市区域
    public final static String cityRegion_url = BASEURL + "cityRegionAll.do";

    // 商城地址
    public final static String brandStorePage_url = BASEURL + "brandStorePage.do";

    // 品牌列表
    public final static String brandInfoPage_url = BASEURL + "brandInfoPage.do";
    // 商品列表
    public final static String brandGoodsPage_url = BASEURL
            + "brandGoodsPage.do";

    // 商品详情
    public final static String brandGoodsById_url = BASEURL
            + "brandGoodsById.do";

    // 新品列表
    public final static String brandNewsPage_url = BASEURL
            + "brandNewsPage.do";

    // 限时秒杀
    public final static String brandPeriodInfoPage_url = BASEURL
            + "brandPeriodInfoPage.do";

    public final static String version_url = ""; // 获取最新版本信息
    /**
     * Public and non-final, so any class can overwrite it at runtime; code that reads it before
     * then sees the initial value.
     */
    public static String PUSH_CLIENT_ID = "";

    // 登陆
    public final static String login_url = BASEURL + "memberInfo.do";

    public final static String memberThreeParty_url = BASEURL
            + "memberThreeParty.do";

    // 重新登陆
    public final static String loginAgain_url = BASEURL + "memberInfoLogin.do";

    // 注册
    public final static String register_url = BASEURL + "synMemberInfo.do";

    // 更新头像
    public final static String updateHead_url = BASEURL_IMAGE
            + "rest/synMemberInfo.do";
    // 大家秀
    public final static String buyerShowPage_url = BASEURL
            + "buyerShowPage.do";

    // 大家秀分享
    public final static String buyerShowShare_url = BASEURL
            + "buyerShowShare.do";
    // 赞
    public final static String praiseInfoSave_url = BASEURL
            + "praiseInfoSave.do";

    // 晒单
    public final static String buyerShowSave_url = BASEURL_IMAGE
            + "rest/buyerShowSave.do";

    // 发送验证码
    public final static String vevify_url = BASEURL + "mobileCode.do";

    // 再次发送验证码
    public final static String resVevify_url = BASEURL
            + "registerMobileCode.do";

    // 会员条约
    public final static String registerProtocol_url = BASEURL
            + "registerProtocol.do";

    public final static String updateClientId_url = BASEURL
            + "updateClientId.do";

    // 推送接口
    public final static String push_url = BASEURL_IMAGE
            + "rest/synMemberNotify.do";
    public final static String about_url = BASEURL + "aboutGlla.do";
    public final static String help_url = BASEURL + "help.do";
    public final static String feedback_url = BASEURL + "feedBackInfoSave.do";
    public final static String singleRule_url = BASEURL + "singleRule.do";
    public final static String logisticsRules_url = BASEURL
            + "logisticsRules.do"; // 物流规则

    // 分享
    public final static String today_exchange_rate_url = "";
    public final static String goodsShare_url = BASEURL + "goodsShare.do";

    // 购物车
    public final static String memberDeliveryAddress_url = BASEURL
            + "memberDeliveryAddressAjaxPage.do";
    public final static String memberDeliveryAddressSave_url = BASEURL
            + "memberDeliveryAddressSave.do";
    public final static String memberDeliveryAddressDelete_url = BASEURL
            + "memberDeliveryAddressDelete.do";
    public final static String settlement_url = BASEURL + "settlement.do";
    public final static String synCartOrder_url = BASEURL + "synCartOrder.do";
    public final static String systemDictionaryAll_url = BASEURL
            + "systemDictionaryAll.do";
    public final static String OrderPage_url = BASEURL + "OrderPage.do";
    public final static String changeAddress_url = BASEURL
            + "changeAddress.do";

    /**
     * The two prepay endpoints share the BASEURL prefix and differ only in their action path.
     */
    public final static String weChatPrepay_url = BASEURL + "weChatPrepay.do";

    public final static String unionPrepay_url = BASEURL + "unionPrepay.do";

    public final static String cartInfoUpdate_url = BASEURL
            + "cartInfoUpdate.do";
    public final static String cartInfoDelete_url = BASEURL
            + "cartInfoDelete.do";

    public final static String payNotifyAlipay_url = BASEURL
            + "payNotifyAlipay.do"; // 支付
    public final static String synOrder_url = BASEURL + "synOrder.do"; // 支付

    public final static String orderDetail_url = BASEURL + "orderDetail.do";
    public final static String cartInfoSave_url = BASEURL + "cartInfoSave.do";
    public final static String cartInfoPage_url = BASEURL + "cartInfoPage.do";
    public final static String synConvertOrder_url = BASEURL
            + "synConvertOrder.do";
    public final static String convertGoods_url = BASEURL + "convertGoods.do";
    // 订单
    public final static String affirmOrder_url = BASEURL + "affirmOrder.do";

    public final static String synOrderCancel_url = BASEURL
            + "synOrderCancel.do";
    public final static String afterSalesApply_url = BASEURL
            + "afterSalesApply.do";// 申请售后

    public final static String afterSalesDetail_url = BASEURL
            + "afterSalesDetail.do";// 取消售后 查看售后详情

    public final static String payWayAll_url = BASEURL + "payWayAll.do";// 支付方式

    // 积分

    public final static String memberWalletInfo_url = BASEURL
            + "memberWalletInfo.do"; // 可使用积分

    public final static String myWallet_url = BASEURL + "myWallet.do";

    // 其他
    public final static String memberFavorite_url = BASEURL
            + "memberFavoritePage.do";

    public final static String freeOrderRead_url = BASEURL
            + "freeOrderRead.do";// 免单成功确定收货

    public final static String freeOrderRate_url = BASEURL + "freeOrderRate.do";// 免单评价

    public final static String memberFavoriteSave_url = BASEURL
            + "memberFavoriteSave.do";

    public final static String memberFavoriteDelete_url = BASEURL
            + "memberFavoriteDelete.do";

    public final static String consultService_url = BASEURL
            + "consultService.do";

    public final static String memberMessagePage_url = BASEURL
            + "memberMessagePage.do";

    public final static String memberMessageUpdate_url = BASEURL
            + "memberMessageUpdate.do";

    public final static String memberMessageCount_url = BASEURL
            + "memberMessageCount.do";

    public final static String myWalletUpdate_url = BASEURL + "myWalletUpdate.do"; // 更改积分

    /**
     * USERNAME, PASSWORD, USERID, IS_RECEIVE, REMEMBER, IS_LOGIN and CART_NUM hold seven distinct
     * strings, so entries stored under them never overwrite one another.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String USERID = "userid";
    public static final String IS_RECEIVE = "receive";

    /**
     * The ten int codes take the values 1 to 10, with cup_result_code being 10 and the rest 1 to
     * 9. No two are equal, so a switch over them can tell every case apart. Adding a code requires
     * picking an unused value.
     */
    public static final int Brands_commodity_code = 1;

    public static final int City_code = 2;

    public static final int Confirm_order_code = 3;
    public static final int order_change_address = 4;
    public static final int cup_result_code = 10;
    public static final int Point_link = 5;
    public static final int Third_Exchange = 6;
    public static final int Detail_to_cart = 7;
    public static final int Point_to_center = 8;
    public static final int cancel_order = 9;
    /**
     * A mutable boxed flag that starts as false; using it in a condition unboxes it, which throws
     * NullPointerException if null is ever assigned.
     */
    public static Boolean THIRD_PART = false;
    public static final String REMEMBER = "remember";
    public static final String IS_LOGIN = "login";
    public static final String CART_NUM = "cartnum";

    // 图片缓存
    public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();
    /**
     * ImageLoader.getInstance() returns the library's shared singleton, fetched once here together
     * with IMAGE_CACHE above. It must be initialized with a configuration before it can display
     * images.
     */
    public static final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The same drawable is shown while loading, for an empty URI and on failure, so a broken URL
     * looks the same as a pending load. Images are cached in memory, and EXIF orientation is
     * honored. IN_SAMPLE_INT decodes at an integer subsample factor. RGB_565 uses 2 bytes per
     * pixel instead of the 4 used by ARGB_8888, so an 800×600 bitmap takes 960,000 bytes rather
     * than 1,920,000.
     */
    public final static DisplayImageOptions displayOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.p1_3_3_3_2yuan) // 加载时的图片
            .showImageForEmptyUri(R.drawable.p1_3_3_3_2yuan) // url为空时候的图片
            .showImageOnFail(R.drawable.p1_3_3_3_2yuan) // 失败时候的图片
            .cacheInMemory(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
            .displayer(new SimpleBitmapDisplayer()) // 默认
            .build();

    // 获取SD卡路径
    public static final String PATH_SD = Environment
            .getExternalStorageDirectory().getPath() + "/" + "AuStore" + "/";
    // 图片路径
    public static final String DIR_IMG = PATH_SD + "image/";
    // 主要数据缓存
    public static final String DIR_CACHE = PATH_SD + "cache/";
    /**
     * 20 × 60 × 1000 = 1,200,000 ms, or 20 minutes. The first_time field below works the same way:
     * 10 × 60 × 1000 = 600,000 ms, or 10 minutes. Both fields are non-final and can be reassigned
     * at runtime.
     */
    public static long timeNum = 20 * 60 * 1000;
    // 领取3元时间
    public static long first_time = 10 * 60 * 1000;
}
