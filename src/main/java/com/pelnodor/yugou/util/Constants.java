/*
 * Gathers values shared across the app: complete backend endpoint addresses, web page links for
 * sharing and display, plain key names, and a few numbers. Unlike ClientActionUtil, every endpoint
 * here is written out in full rather than joined to a base string at use. Most fields are static
 * final compile-time constants, copied into callers when they are compiled. PREFECTDATA,
 * PUSH_CLIENT_ID, THIRD_PART and timeNum are non-final statics, so they act as process-wide state
 * that any code can reassign, and every reader sees the latest write. Many page links end in a
 * query key followed by "=", so the caller must append an id.
 */
package com.pelnodor.yugou.util;

/**
 * 常使用的常量
 */
public class Constants {
    /**
     * Not final, so any code can reassign it at runtime; readers see the current process-wide
     * value, not necessarily 789.
     */
    public static int PREFECTDATA = 789;
    /**
     * Non-final, so its value at a given moment depends on whether some assignment has already run
     * before it is read.
     */
    public static String PUSH_CLIENT_ID = "";

    /**
     * Java's AES cipher only accepts keys of 16, 24 or 32 bytes, so whatever conversion turns this
     * string into key bytes must give one of those lengths. Changing the value also leaves
     * anything encrypted under the old key unreadable.
     */
    public static final String BASEKEY = "YOUR_AES_KEY_16B";//AES加解密密钥

    public final static String DEVICE = "https://api.shop.example/front/memberDevice.do";
    public final static String INVITE = "https://api.shop.example/front/inviteInfo.do";//邀请好友推荐码
    public final static String APP_LAUNCHER = "https://api.shop.example/front/system/loadPage/get.do";//启动页
    public final static String INVATEURL = "http://h5.shop.example/wiki/invite.htm";//邀请好友二维码URL
    public final static String GETSERIAL = "https://api.shop.example/front/serial/getSerial.do";
    public final static String INCOME = "https://api.shop.example/front/member/getCashOwnInfo.do";//收益
    public final static String INVITEMONEY = "https://api.shop.example/front/system/InviteBag/get.do";//邀请获得钱币数目
    public final static String USERKEY = "https://api.shop.example/front/member/getPromotion.do";//优惠券查询<使用>
    public final static String RESETPASS = "https://api.shop.example/front/member/resetPass.do";
    public static final String SETTINGPASSWORD = "https://api.shop.example/front/member/quickModifyPassWord.do";
    public final static String GETBRANDPROMOTION = "https://api.shop.example/front/member/getPromotionById.do";//品牌优惠券查询(按品牌查询)
    public final static String PRESALEPROMOTION = "https://api.shop.example/front//member/getPresalePromotion.do";//预售优惠券查询
    public final static String ProductCatalog = "https://api.shop.example/front/system/ProductCatalog/get.do";
    public final static String FASTLOGIN = "https://api.shop.example/front/member/quickLogin.do";
    public static final String loginAgain_url = "https://api.shop.example/front/member/Login.do";
    public static final String register_url = "https://api.shop.example/front/member/synMemberInfo.do";
    public static final String my_center = "https://api.shop.example/front/member/getInfo.do";
    public final static String SENDVALIDCODE = "https://api.shop.example/front/member/sendValidCode.do";
    public final static String MOBILECODE = "https://api.shop.example/front//member/mobileCode.do";
    public final static String CASHALL = "https://api.shop.example/front/member/getCashOwnAll.do";//所有种类的钱
    /**
     * Unlike its neighbours, this and the next field hold identifier strings rather than
     * addresses. Changing either one leaves any data already written under the old name
     * unreachable.
     */
    public final static String IVATECODE = "invatecode";//邀请码
    public final static String INVATEID = "persionId";
    public final static String TOP_FREE = "https://api.shop.example/front/brand/TopThree/get.do";//顶部三个最新品牌预告
    public final static String NEARBYHOT = "https://api.shop.example/front/nearBy/BusinessDistrict/get.do";//附近热点
    public final static String TOP_ADVERTISE = "https://api.shop.example/front/brand/TopThreeAdvertise/get.do";//顶部三个广告
    /**
     * These three are key names, not credentials or URLs; the stored data is looked up by the
     * string itself.
     */
    public final static String USERNAME = "username";//用户名
    public final static String PASSWORD = "password";//密码
    public final static String URLHEAD = "urlHeader";//授权码

    public static final String FREIGHT = "http://h5.shop.example/wiki/deliverrule.htm";
    public static final String RETURNCASH = "http://h5.shop.example/wiki/returncash.htm";
    public static final String DEAL = "http://h5.shop.example/wiki/privacy.htm";
    public static final String CONTRACT_US = "http://h5.shop.example/wiki/contractus.htm";
    public static final String AVOID = "http://h5.shop.example/wiki/orderfree.htm";
    /**
     * The redirect target sits percent-encoded inside redirect_uri, because it is a URL nested in
     * another URL's query string. Any new redirect address must be encoded the same way, or the
     * query will be split apart at its own "&" and "=".
     */
    public static final String ADVANCE = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3A%2F%2Fh5.shop.example%2Fwx%2FcheckMemberBind.do&response_type=code&scope=snsapi_base&state=groupx";
    public static final String DIFF = "http://h5.shop.example/wiki/price.htm";
    public static final String AFTERSALE = "http://h5.shop.example/wiki/customerservice.htm";
    /**
     * Ends with "memberid=", so the member id is concatenated straight after it; no escaping is
     * applied here.
     */
    public static final String INVITEFRIENDSharUrl = "http://h5.shop.example/invite/member.jsp?memberid=";
    /**
     * A dotted identifier, not an address, even though it sits among the share links.
     */
    public static final String DESCRIPTOR = "com.umeng.share";
    public static final String JOIN = "https://api.shop.example/front/serial/group/openNewGroup.do";

    public static final String BRANDROMOTION = "https://api.shop.example/front/member/getBrandPromotion.do";
    public static final String GENERALPROMOTION = "https://api.shop.example/front/member/getGeneralPromotion.do";
    public static final String BestPromotion = "https://api.shop.example/front/member/getBestPromotion.do";
    public static final String SPEAK = "https://api.shop.example/front/serial/Comment/comment.do";
    public static final String LOOKORDERFREE = "https://api.shop.example/front/order/showOrderFree.do";
    public static final String LOOKAFTERSALE = "https://api.shop.example/front/order/queryAfterSale.do";
    public static final String CREATEORDER = "https://api.shop.example/front/order/createOrder.do";
    public static final String COMPLATEORDER = "https://api.shop.example/front/order/completeOrderUser.do";
    public static final String QR_CODE = "https://api.shop.example/front/order/getLatestedQrCode.do";//获取最新的二维码
    public static final String GeneralOrderQR = "http://h5.shop.example/order/orderdetail.htm?ordersn=";
    public static final String SHOWKIND = "https://api.shop.example/front/apply/showkind.do";
    public static final String SHOWAPPLYDETAIL = "https://api.shop.example/front/apply/showApplyDetail.do";
    public static final String APPLAYEXPERIENCE = "https://api.shop.example/front/apply/applyexperience.do";//申请产品
    public static final String ApplyExperience = "https://api.shop.example/front/apply/isApplyExperience.do";//是否已申请产品
    public static final String APPLAYWELFARE = "https://api.shop.example/front/apply/applywelfare.do";//申请福利
    public static final String GETMYCOLLECTIONTALENT = "https://api.shop.example/front//topmen/MyTopmenFansList.do";//获取我收藏的达人的列表
    public static final String TALENTSPEAK = "https://api.shop.example/front/topmen/topmencomment.do";//达人直播评论
    public static final String GETBUYWAY = "https://api.shop.example/front/product/Inventory/getUsableBuyType.do";//获取商品购买方式
    public static final String GETDEFULTADRESS = "https://api.shop.example/front/member/DeliveryAddressAll.do";
    public static final String GETINVENTYFORINSTORE = "https://api.shop.example/front/product/Inventory/getInstoreInventory.do";//获取预约购买门店
    public static final String GETINSTOREIVENTORTBYSTOREID = "https://api.shop.example/front/product/Inventory/getInstoreInventoryByStoreId.do";//获取预约购买门店已经显示
    public static final String TALENTSERIAL = "http://h5.shop.example/comment_talent.jsp?serialID=";//达人直播详情web
    public static final String QUERYPRODUCTBYTYPE = "https://api.shop.example/front/product/Info/getListByCateGory.do";//普通商品根据分类获取商品信息
    public static final String QUERYPRODUCTBYTYPEBYKEY = "https://api.shop.example/front/product/getProductBykeyWords/get.do";//普通商品根据关键字获取商品信息
    /**
     * Same address as COMPLATEORDER, so both names reach one endpoint; a change to that endpoint
     * must be made in both.
     */
    public static final String ENTEROrder = "https://api.shop.example/front/order/completeOrderUser.do";//确定收货
    public static final String weChatPrepay_url = "https://api.shop.example/front/weChatPrepay.do";//微信统一下单
    public static final String MYAPPLAYWELFARELIST = "https://api.shop.example/front/apply/MyApplyExperiencelist.do";//我的福利申请列表
    public static final String MYGetLIST = "https://api.shop.example/front/apply/myreportlist.do";//看看我的列表

    public static final int Detail_to_cart = 7;
    public static final int SQLVERSION = 2;
    /**
     * The next six fields are short key names. A saved value is found only by the exact string, so
     * renaming one orphans what was saved under it.
     */
    public static final String CART_NUM = "cartnum";
    public static final String IS_LOGIN = "login";// 获取是否需要自动登录
    public static final String REMEMBER = "remember";// 是否自动登录
    public static final String USERID = "userid";
    public static final String ISDEVIEC = "device";
    public static final String IDDEVIEC = "iddevice";

    public static final String SERIALDEITL = "https://api.shop.example/front/topmenserial/showserial.do";
    public static final String cacleOrder = "https://api.shop.example/front/order/cancelOrder.do";
    /**
     * Uses a different host, plain http and an explicit port 8081, unlike the api host the other
     * order endpoints use.
     */
    public static final String freeOrderRate_url = "http://www.shop.example:8081/front/freeOrderRate.do";
    public final static String brandSharUrl = "http://h5.shop.example/new/webrand.htm?brandid=";
    public final static String productSharUrl = "http://h5.shop.example/new/weproduct.htm?productid=";
    public final static String detailSharUrl = "http://h5.shop.example/new/weserial.htm?serialid=";
    public final static String talentdetailSharUrl = "http://h5.shop.example/share/weserial_daren.htm?serialid=";
    /**
     * Despite the TEST_ prefix, this holds the same text as ClientActionUtil.hostUrl, and
     * TEST_IMAGE below matches ClientActionUtil.serverHostUrl.
     */
    public static final String TEST_BASEURL = "https://api.shop.example/front/";
    public static final String TEST_HEADER_IMAGE = "http://admin.shop.example/gpingtai/";
    public static final String TEST_IMAGE = "http://img.shop.example/";
    /**
     * The whole query is already percent-encoded (%20 for spaces, %22 for quotes). Adding or
     * removing a currency pair means keeping that encoding by hand.
     */
    public static final String today_exchange_rate_url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22USDCNY%22,%20%22EURCNY%22,%22JPYCNY%22,%22CADCNY%22)&env=store://datatables.org/alltableswithkeys";
    //闪购
    public static final String GETFLASHINVENTORY = "https://api.shop.example/front/product/Inventory/getFlashInventory.do";

    //邮购
    public static final String GETEXPRESSINVENTORY = "https://api.shop.example/front/product/Inventory/getExpressInventory.do";
    /**
     * This and the next two links end with "reportid=" or "productid=", so an id is appended to
     * form the page address.
     */
    public static final String report = "http://h5.shop.example/new/report.htm?reportid=";
    public static final String PRODUCTREPOTLIST = "http://h5.shop.example/new/reportlist.htm?productid=";
    public static final String reportdetail = "http://h5.shop.example/new/reportdetail.htm?reportid=";
    public static final String brandInfoPage_url = "https://api.shop.example/front/brand/info/search.do";
    public static final String brandNewsPage_url = "https://api.shop.example/front/serial/Info/get.do";
    public static final String brandNewsLike_url = "https://api.shop.example/front/serial/Like/like.do";
    public static final String brandPeriodInfoPage_url = "https://api.shop.example/front/serial/OnSale/get.do";
    //品牌商品
    public static final String brandGoodBYINVENTERY_url = "https://api.shop.example/front/product/Inventory/getInventoryDetailById.do";
    public static final String brandGoodsById_url = "https://api.shop.example/front/product/detail/getDetail.do";
    //品牌收藏与取消
    public static final String collection_url = "https://api.shop.example/front/brand/like/search.do";
    /**
     * Matches ClientActionUtil.brandLikeAction once it is joined to hostUrl, so two separate
     * definitions point at one endpoint.
     */
    public static final String memberFavoriteSave_url = "https://api.shop.example/front/brand/like/choose.do";

    //会员消息
    public static final String memberMessageCount_url = "https://api.shop.example/front/member/memberMessageCount.do";
    public static final String memberMessageOne_url = "https://api.shop.example/front/member/memberMessage.do";
    public static final String memberMessagePage_url = "https://api.shop.example/front/member/memberMessagePage.do";
    public static final String memberMessageUpdate_url = "https://api.shop.example/front/member/memberMessageUpdate.do";

    public static final String push_url = "http://www.shop.example/gpingtai/rest/synMemberNotify.do";
    public static final String getInstoreStoreList = "https://api.shop.example/front/store/Inventory/getInstoreStoreList.do";
    public static final String getInventoryByProduct = "https://api.shop.example/front/product/Inventory/getInventory.do";//普通商品根据地址获取商品可用库存
    public static final String getBrandType_url = "https://api.shop.example/front//system/Catalog/get.do";
    /**
     * The same address that ClientActionUtil.getBrandAction gives after joining with hostUrl.
     */
    public static final String getBrandUrl = "https://api.shop.example/front/brand/detail/search.do";
    public static final String getAr_url = "https://api.shop.example/front//system/Area/get.do";


    /**
     * As its comment says, a single callback address serves both payment methods.
     */
    public static final String wechBack = "https://api.shop.example/front/order/wechatNotify.do";//微信支付支付宝支付回调
    public static final String version_url = "https://api.shop.example/front/system/VersionCheck/get.do";
    public static final String update_url = "https://api.shop.example/updateCheck.do";
    public static final String isBookSave_url = "https://api.shop.example/front/serial/Booking/book.do";
    public static final String APPLYAFTERSALE = "https://api.shop.example/front/order/applyAfterSale.do";//向服务器提交售后请求
    public static final String QUERYORDERDE = "https://api.shop.example/front/order/showDetail.do";//订单明细
    public static final String QUERYORDER = "https://api.shop.example/front/order/showOrderAll.do";//所有订单（包括订单明细）
    public static final String PRESALE = "https://api.shop.example/front/serial/preSale/get.do";//是否预售
    public static final String PRESALEFORSERIAL = "https://api.shop.example/front/serial/preSale/getPromotion.do";
    public static final String QUERYPRODUCT = "https://api.shop.example/front/product/getProductBykeyWords/get.do";

    public static final String QUERYALLBRAND = "https://api.shop.example/front/topmen/showbrand.do";
    public static final String QUERYALLPRODUCT = "https://api.shop.example/front/topmen/showproduct.do";
    public static final String QUERYONEPRODUCT = "https://api.shop.example/front/topmen/showproductone.do";
    public static final String QUERYBYID = "https://api.shop.example/front/topmen/idselect.do";

    public static final String QUERYEXPRESS = "https://api.shop.example/front/order/queryExpressInfo.do";
    /**
     * Lives on the same image host as TEST_IMAGE and ClientActionUtil.serverHostUrl.
     */
    public static final String LOGO = "http://img.shop.example/tubiao.png";
    public static final String advance_url = "https://api.shop.example/front/serial/Forcast/get.do";

    public static final String SHOPPINGCART = "https://api.shop.example/front/product/Inventory/getShopCart.do";
    public static final String resVevify_url = "https://api.shop.example/front//member/registerMobileCode.do";
    public static final String remenberadvance_url = "https://api.shop.example/front/serial/Booking/search.do";

    public static final String APPLAYTALENT = "https://api.shop.example/front/topmen/insertTopmenFans.do";
    /**
     * Same address as APPLAYTALENT just above, so both names reach the same endpoint.
     */
    public static final String COLLECTIONTALENT = "https://api.shop.example/front/topmen/insertTopmenFans.do";//收藏达人
    /**
     * Same address as brandNewsLike_url, so likes on talent posts and on brand news go to one
     * endpoint.
     */
    public static final String TalentLike_url = "https://api.shop.example/front/serial/Like/like.do";
    /**
     * The same text as talentdetailSharUrl; the serial id is appended after "serialid=".
     */
    public static final String DARENSHARE = "http://h5.shop.example/share/weserial_daren.htm?serialid=";
    public static final String INVITE_PERSON = "https://api.shop.example/front/member/getRecommender.do";
    public static final String SERIAL = "http://h5.shop.example/comment.jsp?serialID=";
    public static final String SHAREGLELASERIAL = "http://h5.shop.example/share/weserial.htm?serialid=";
    public static final String QUERYORDERFORAFTERSALE = "https://api.shop.example/front/order/showAfterSaleAll.do";//售后订单列表
    public static final String QIANDAO = "http://h5.shop.example/new/signed.htm?memberid=";//签到URL

    /**
     * A boxed Boolean, not a primitive. If any code sets it to null, using it in a condition
     * throws NullPointerException on unboxing. It is also non-final shared state.
     */
    public static Boolean THIRD_PART = false; //是否第三方登录
    /**
     * 20 * 60 * 1000 is computed in int and gives 1,200,000 ms, which is 20 minutes and well
     * inside the int range, before it widens to long. Being non-final, callers may see a changed
     * value.
     */
    public static long timeNum = 20 * 60 * 1000;//倒计时时长（毫秒）

    /**
     * Kept as a String, so no number formatting or range limit applies. As a number, 4000000000
     * would not fit in an int, whose maximum is 2,147,483,647.
     */
    public static final String SALEAFTERPHONE = "4000000000";
    public static final String GETMYSERIAL = "https://api.shop.example/front/topmenserial/showtopmenseriallist.do";


}
