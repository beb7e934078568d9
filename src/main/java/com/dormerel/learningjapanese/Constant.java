/*
 * Holds the HTTP endpoint strings the app calls, each built by joining a base address to a
 * relative path. All three base addresses read the JVM system property app.server and fall back to
 * a default when it is unset. Every endpoint field is computed once, during class initialization,
 * in declaration order. Because the fields are public and non-final, assigning a new value to url
 * later leaves every endpoint built from it unchanged.
 */
package com.dormerel.learningjapanese;

/**
 * Every member is a public static String, so callers read values such as Constant.getCode without
 * creating an instance.
 */
public class Constant {
    /**
     * url has to stay declared above the endpoints that use it. A simple-name read of a later
     * static field inside an initializer is rejected at compile time as an illegal forward
     * reference.
     */
    public static String url = System.getProperty("app.server", "https://www.app-server.example/");
    /**
     * liveUrl reads the same app.server property as url and addressUrl. When that property is set,
     * all three take its value, and only their defaults differ.
     */
    public static String liveUrl = System.getProperty("app.server", "https://www.app-server.example/");
    /**
     * Only the three address endpoints at the end of this class are built on addressUrl. Every other
     * endpoint uses url.
     */
    public static String addressUrl = System.getProperty("app.server", "https://www.address-service.example/");
    //获取验证码
    public static String getCode = url + "nw_user/verfity";
    //登录
    public static String getLogin = url + "nw_user/register";
    //HomeFragment请求数据
    public static String getHomeData = url + "nw/getUserHomeData";

    /**
     * The default bases end with a slash, so each path here starts without one. For example, url +
     * "nw/userTaskList" gives the default base followed directly by nw/userTaskList.
     */
    public static String postUserTaskList = url + "nw/userTaskList";
    public static String postUserReceiveTaskReward = url + "nw/userReceiveTaskReward";

    //userCenterFragment请求数据
    public static String getCenter = url + "nw_center/personal_center_show";

    //个人中心个人资料页面
    public static String getPersonCenter = url + "nw_center/selfShow";

    //获取今天是否打卡
    public static String getIsShowStatistical = url + "nw_center/is_show_statistical";

    //获取已过的天数
    public static String getSignShow = url + "nw_center/sign_show";
    //点击打卡
    public static String sign_create = url + "nw_center/sign_create";
    // 点击领取打卡金币
    public static String receive_learning_gold = url + "nw_center/receive_learning_gold";
    //获取用户Id获取所在平面名称
    public static String getRankDataById = url + "nw/getRankDataById";
    //获取按钮上方兑换金额
    public static String receive_gold = url + "nw_center/receive_gold";
    //点击赛绩显示静态值
    public static String learning_show = url + "nw_center/learning_show";
    //查询时间周期和ID
    public static String personal_center_show = url + "nw_center/personal_center_show";
    //查询错题金币
    public static String getUserErrorQuestionData = url + "nw/getUserErrorQuestionData";


    //金币兑换按钮
    public static String exchangeCreate = url + "nw/exchangeCreate";
    //智慧果兑换按钮
    public static String userExchangePower = url + "nw/userExchangePower";

    //发现列表
    public static String discoverList = url + "nw/discoverList";

    //直播间课程列表获取
    public static String lessonList = url + "nw_center/lessonList";
    //点击回放更新状态
    public static String activity = url + "nw_center/activity";
    //请求数据
    public static String goldOrder = url + "nw_center/gold_order_detial";
    //请求智慧果兑换记录
    public static String userPowerExchangeList = url + "nw/userPowerExchangeList";
    //请求金币兑换记录
    public static String userBuyShoppingRecordList = url + "nw/log_exchange_list";
    //点赞
    public static String like_create = url + "nw_center/like_create";
    //支付
    public static String order = url + "nw_pay/order";

    //alipay
    public static String alipayorder = url + "nw_pay/alipayorder";

    //请求我的炫耀时间
    public static String userUpdateAchievementListType = url + "nw/userUpdateAchievementListType";
    //请求我的复习数量
    public static String userReviewQuestionList = url + "nw/userReviewQuestionList";
    //请求出题列表
    public static String getUserReviewQuestionData = url + "nw/getUserReviewQuestionData";
    //添加题库页面
    public static String userErrorQuestionList = url + "nw/userErrorQuestionList";
    //重复练习
    public static String addUserRepetitionQuestion = url + "nw/addUserRepetitionQuestion";
    //添加复习
    public static String addUserReviewQuestion = url + "nw/addUserReviewQuestion";
    //商城
    public static String shoppingCenter = url + "nw/shoppingCenter";

    /**
     * The field name and the path differ: avatarBoxList resolves to nw_center/avatar_box_detail.
     */
    public static String avatarBoxList = url + "nw_center/avatar_box_detail";

    /**
     * userChangeAvatarBox resolves to nw_center/avatar_status, not to a path named after the
     * field.
     */
    public static String userChangeAvatarBox = url + "nw_center/avatar_status";

    public static String chapterListByLessionId = url + "nw_center/chapterListByLessionId";

    /**
     * getUserInfo resolves to nw_center/userDataShow, and upDateUserData below resolves to
     * nw_center/upUserData.
     */
    public static String getUserInfo = url + "nw_center/userDataShow";

    public static String upDateUserData = url + "nw_center/upUserData";

    /**
     * The live/ endpoints here are built on url, not on liveUrl.
     */
    public static String postGetPublicLessonRoomData = url + "live/getPublicLessonRoomData";

    public static String postGetLiveDetailById = url + "live/getLiveDetailById";

    public static String postGetUserQuestion = url + "nw/getUserQuestion";

    public static String postAddUserQuestionRecord = url + "nw/addUserQuestionRecord";

    // 详情页面请求
    public static String detailUrl = url + "wushiyin/getKanaBaseData";

    public static String postUserAchievementList = url + "nw/userAchievementList";

    public static String randomUserName = url + "nw/randomUserName";



    /**
     * These end in "?uid=", so the caller appends the user id directly. For example, deleteAddress
     * + "5" gives addressUrl + "user/deleteAddress.php?uid=5".
     */
    public static String deleteAddress = addressUrl + "user/deleteAddress.php?uid=";
    public static String userAddressList = addressUrl + "user/userAddressList.php?uid=";
    public static String setDefaultAddress = addressUrl + "user/setDefaultAddress.php?uid=";

}
