package com.qihoo360.bobao.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.account.AccountHelper;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.model.ContactInfo;
import com.qihoo360.bobao.model.Role;
import com.qihoo360.bobao.model.User;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user of the app. The profile is kept in the settings across starts; each login,
 * change and logout goes to the added listeners and is broadcast (action.USER_LOGIN,
 * action.USER_CHANGE with extra intent.extra.USER, action.USER_LOGOUT; permission.USER), which
 * UserService hands to its UserListener.
 */
public class AccountManager {

    static final String KEY_PROFILE = "account_user_profile";

    private static AccountManager instance;

    private final Context mContext;
    private UserProfile profile;
    private final List<AccountListener> listeners = new ArrayList<>();

    private AccountManager(Context context) {
        mContext = context;
        String json = PrefUtils.getString(context, KEY_PROFILE, null);
        profile = json == null ? null : JSON.parseObject(json, UserProfile.class);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return profile != null;
    }

    /** The signed-in user's profile; null when logged out. */
    public UserProfile getUser() {
        return profile;
    }

    public UserProfile getUserProfile() {
        return profile;
    }

    public UserProfile getAccount() {
        return profile;
    }

    public UserProfile getUserInfo() {
        return profile;
    }

    public void addListener(AccountListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /** Signs in the user a third-party login gave; one without a qid signs nobody in. */
    public void login(User user, AccountListener callback) {
        if (TextUtils.isEmpty(user.qid)) return;
        UserProfile p = new UserProfile();
        p.id = user.id;
        p.qid = user.qid;
        p.openId = user.openId;
        p.username = user.username;
        p.nickname = user.nickname;
        p.avatarUrl = user.avatarUrl;
        p.email = user.email;
        p.company = user.company;
        p.gender = user.gender;
        p.country = user.country;
        p.province = user.province;
        p.city = user.city;
        saveUser(p, callback);
        if (callback != null) callback.onLoginSuccess(user);
        for (AccountListener l : new ArrayList<>(listeners)) l.onLoginSuccess(user);
    }

    /** Signs in the user the SSO login gave; a profile without a qid (no stored account) signs nobody in. */
    public void saveUser(UserProfile userProfile, AccountListener callback) {
        if (TextUtils.isEmpty(userProfile.qid)) return;
        store(userProfile);
        if (callback != null) callback.onLoginSuccess(userProfile);
        for (AccountListener l : new ArrayList<>(listeners)) l.onLoginSuccess(userProfile);
        broadcast("action.USER_LOGIN", userProfile);
    }

    /**
     * Keeps the (changed) profile, refreshes its staff verification and VIP contact from the news API (getuser)
     * in the background, then tells of the change.
     */
    public void updateUserProfile(final UserProfile userProfile) {
        store(userProfile);
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("qid", userProfile.qid);
                return HttpClient.getInstance(mContext).request(ApiUrls.GET_USER_URL, params);
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                JSONObject data = json == null || !json.getBooleanValue("success") ? null : json.getJSONObject("data");
                if (data != null && data.containsKey("contact")) {
                    userProfile.contact = data.getObject("contact", ContactInfo.class);
                    userProfile.verified = true;
                }
                if (data != null && data.containsKey("role")) userProfile.role = data.getObject("role", Role.class);
                if (userProfile != profile) return; // logged out or another user meanwhile
                store(userProfile);
                for (AccountListener l : new ArrayList<>(listeners)) l.onUserChange(userProfile);
                broadcast("action.USER_CHANGE", userProfile);
            }
        }.execute();
    }

    /** Logs out, and forgets the account the SSO login stored, so that no later login brings it back. */
    public void logout() {
        store(null);
        AccountHelper.saveAccount(mContext, null);
        for (AccountListener l : new ArrayList<>(listeners)) {
            l.onLogout();
            l.onLogoutSuccess();
        }
        broadcast("action.USER_LOGOUT", null);
    }

    private void store(UserProfile userProfile) {
        profile = userProfile;
        PrefUtils.put(mContext, KEY_PROFILE, userProfile == null ? null : JSON.toJSONString(userProfile));
    }

    private void broadcast(String action, UserProfile userProfile) {
        Intent intent = new Intent(action).setPackage(mContext.getPackageName());
        if (userProfile != null) intent.putExtra("intent.extra.USER", userProfile);
        mContext.sendBroadcast(intent, "permission.USER");
    }

    /** What UserService tells its owner. */
    public interface UserListener {
        void onLogin(UserProfile user);

        void onLogout();

        void onUserChange(UserProfile user);
    }

    /**
     * Login events of the screens (each overrides the forms it knows); also a UserListener.
     */
    public abstract static class AccountListener implements UserListener {
        public void onLogging() {
        }

        public void onLoginStart() {
        }

        public void onLoginSuccess(UserProfile userProfile) {
        }

        public void onLoginSuccess(User user) {
        }

        public void onError(int code, String message) {
        }

        public void onLoginFailed(int code, String message) {
        }

        public void onLoginError(int code, String message) {
        }

        public void onLogoutSuccess() {
        }

        @Override
        public void onLogin(UserProfile user) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onUserChange(UserProfile user) {
        }
    }
}
