/*
 * Holds the server addresses the app calls. Each endpoint is HOST, then the shared service path,
 * then an action name, so editing HOST or appServicePath moves every endpoint built from them at
 * once. Two of the lookups build their address on each call instead of keeping a constant.
 */
package com.qihoo360.bobao.content;

public class ApiEndpoints {
    public static final String HOST = "http://m.newsportal.example";
    public static final String defaultImageUrl = "http://p2.images.example/t01032467e181db2170.png";

    /**
     * Shared prefix with a slash on both sides, so action names are appended without any
     * separator.
     */
    private static final String appServicePath = "/appservice/";
    public static final String pullNewMsgUrl = HOST + appServicePath + "pullnewmsg";
    public static final String listUrl = HOST + appServicePath + "getlist";
    public static final String feedbackUrl = HOST + appServicePath + "feedback";
    public static final String upgradeUrl = HOST + appServicePath + "upgrade";
    public static final String searchUrl = HOST + appServicePath + "search";
    /**
     * Positional String.format pattern: argument 1 fills the segment after HOST and argument 2
     * fills the page name. For example, arguments "a" and "42" give HOST followed by
     * /a/appdetail/42.html.
     */
    public static final String appDetailUrlFormat = HOST + "/%1$s/appdetail/%2$s.html";
    public static final String getUserUrl = HOST + appServicePath + "getuser";
    public static final String weeklyCountUrl = HOST + appServicePath + "weeklycount";
    public static final String weeklyUrl = HOST + appServicePath + "weekly";
    public static final String companyMemberUrl = HOST + appServicePath + "companymember";
    public static final String appProtocolUrl = HOST + appServicePath + "appprotocol";
    public static final String appGuideUrl = HOST + appServicePath + "appguide";
    public static final String favoriteUrl = HOST + appServicePath + "favorite";
    public static final String favoriteListUrl = HOST + appServicePath + "favoritelist";
    public static final String sendCommentUrl = HOST + appServicePath + "sendcomment";
    public static final String getCommentUrl = HOST + appServicePath + "getcomment";
    public static final String myAlarmUrl = HOST + appServicePath + "myalarm";
    public static final String vulKeywordsUrl = HOST + appServicePath + "vulkeywords";
    public static final String keywordsSaveUrl = HOST + appServicePath + "keywordssave";

    public static String getListEndpoint() {
        return listUrl;
    }

    public static String getRandomNickNameUrl() {
        return HOST + appServicePath + "randnickname";
    }

    public static String getUpdateDotUrl() {
        return HOST + appServicePath + "getupdatedot";
    }
}
