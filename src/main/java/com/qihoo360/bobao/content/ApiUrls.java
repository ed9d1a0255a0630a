/*
 * Builds the server endpoint addresses by joining HOST, the /appservice/ prefix and an endpoint
 * name. The detail-page format is the exception: it takes two String.format arguments, a path
 * segment and an item id, and places them straight under HOST. Most addresses are static
 * constants, while a few are methods that build the same kind of string on each call.
 */
package com.qihoo360.bobao.content;

/**
 * 定义服务端API地址常量
 */
public class ApiUrls {

    /**
     * 注意控制URL前缀
     */
    private static final String API_PREFIX = "/appservice/";

    /**
     * HOST and the prefix are compile-time constants, so each constant built from them is folded
     * at compile time and copied into every class that reads it. A change here therefore needs
     * those classes recompiled, while the getter methods always pick up the current value.
     */
    public static final String HOST = "http://m.portal.example";

    // 升级地址
    public static final String UPDATE_URL = HOST + API_PREFIX + "upgrade";

    /**
     * Returns the same string as GET_LIST_URL, but it is built on each call instead of being a
     * folded constant.
     */
    public static String getListUrl() {
        return HOST + API_PREFIX + "getlist";
    }

    public static String getRandNicknameUrl() {
        return HOST + API_PREFIX + "randnickname";
    }

    // 获取个人消息中心红点信息
    public static String getUpdateDotUrl() {
        return HOST + API_PREFIX + "getupdatedot";
    }

    /**
     * Returns exactly the same address as getUpdateDotUrl.
     */
    public static String getUpdateDotUrlAlt() {
        return HOST + API_PREFIX + "getupdatedot";
    }

    // 获取个人消息中心的信息
    public static String getUserMessageUrl() {
        return HOST + API_PREFIX + "getusermessage";
    }

    /**
     * Returns exactly the same address as getUserMessageUrl.
     */
    public static String getUserMessageUrlAlt() {
        return HOST + API_PREFIX + "getusermessage";
    }

    // 下拉刷新
    public static final String PULL_NEW_MSG_URL = HOST + API_PREFIX + "pullnewmsg";

    // 获取列表
    public static final String GET_LIST_URL = HOST + API_PREFIX + "getlist";

    // 提交反馈接口
    public static final String FEEDBACK_URL = HOST + API_PREFIX + "feedback";

    // 搜索
    public static final String SEARCH_URL = HOST + API_PREFIX + "search";

    // 详情页
    public static final String APP_DETAIL_URL_FORMAT = HOST + "/%1$s/appdetail/%2$s.html";

    // 获取用户信息
    public static final String GET_USER_URL = HOST + API_PREFIX + "getuser";

    // 获取周报数量
    public static final String WEEKLY_COUNT_URL = HOST + API_PREFIX + "weeklycount";

    // 获取周报
    public static final String WEEKLY_URL = HOST + API_PREFIX + "weekly";

    // 获取企业人员列表
    public static final String COMPANY_MEMBER_URL = HOST + API_PREFIX + "companymember";

    // 获取服务协议
    public static final String APP_PROTOCOL_URL = HOST + API_PREFIX + "appprotocol";

    // 获取应用指南
    public static final String APP_GUIDE_URL = HOST + API_PREFIX + "appguide";

    // 设置收藏
    public static final String FAVORITE_URL = HOST + API_PREFIX + "favorite";

    // 获取收藏列表
    public static final String FAVORITE_LIST_URL = HOST + API_PREFIX + "favoritelist";

    // 发送评论
    public static final String SEND_COMMENT_URL = HOST + API_PREFIX + "sendcomment";

    // 获取评论
    public static final String GET_COMMENT_URL = HOST + API_PREFIX + "getcomment";

    // 获取我的消息
    public static final String MY_ALARM_URL = HOST + API_PREFIX + "myalarm";

    // 获取漏洞关键词
    public static final String VUL_KEYWORDS_URL = HOST + API_PREFIX + "vulkeywords";

    // 保存关键词
    public static final String KEYWORDS_SAVE_URL = HOST + API_PREFIX + "keywordssave";


    // 默认图片
    public static final String DEFAULT_IMAGE_URL = "http://img.portal.example/t01032467e181db2170.png";
}
