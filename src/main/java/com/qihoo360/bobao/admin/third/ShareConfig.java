/*
 * Holds the app ids, keys, Weibo permission scope and redirect url used to register with WeChat,
 * QQ and Weibo. QqLogin reads QQ_APP_ID, WeiboShare reads WEIBO_APP_KEY.
 */
package com.qihoo360.bobao.admin.third;

public class ShareConfig {

    public static final String WECHAT_APP_ID="YOUR_WECHAT_APP_ID";

    public static final String WECHAT_APP_SECRET="YOUR_WECHAT_APP_SECRET";
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";

    public static final String QQ_APP_KEY="YOUR_QQ_APP_KEY";
    //Weibo
    public static final String WEIBO_APP_KEY="YOUR_WEIBO_APP_KEY";

    public static final String WEIBO_APP_SECRET="YOUR_WEIBO_APP_SECRET";

    /**
     * Comma-separated Weibo permission names, concatenated into a single string.
     */
    public static final String WEIBO_SCOPE="email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
            "invitation_write";

    public static final String WEIBO_REDIRECT_URL="https://api.weibo.com/oauth2/default.html";
}
