/*
 * Holds one signed-in account: a qid, the q and t tokens, the account name, an owned flag and a
 * Bundle of string profile fields such as nickname and avatar. The object is built from a Parcel,
 * by copying another account, from explicit values or from JSON. The explicit and JSON
 * constructors validate through initialize, and the copy constructor checks the same fields
 * itself. Parcel (writeToParcel/CREATOR) and JSON (toJSONObject/JSON constructor) carry it between
 * processes and storage. Equality and hashing use only the qid. compareIfNeedUpdate decides
 * whether a stored copy of the same qid is stale.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooAccount implements Parcelable {
	public static final Parcelable.Creator<QihooAccount> CREATOR = new Parcelable.Creator<QihooAccount>() {
		public QihooAccount createFromParcel(Parcel p) {
			return new QihooAccount(p);
		}

		public QihooAccount[] newArray(int size) {
			return new QihooAccount[size];
		}
	};
	public static final int LOGIN_TYPE_EMAIL = 2;
	public static final int LOGIN_TYPE_INVAILD = -1;
	public static final int LOGIN_TYPE_MOBILE = 1;
	public static final int LOGIN_TYPE_USERNAME = 3;
	public static final String DEFAULT_NAME_PREFIX = "360U";
	public static final String KEY_AVATOFLAG = "key_avatorflag";
	public static final String KEY_AVATORURL = "key_avatorurl";
	public static final String KEY_LOGINEMAIL = "key_loginemail";
	public static final String KEY_NICKNAME = "key_nickname";
	public static final String KEY_SECMOBILE = "key_secmobile";
	public static final String KEY_USERNAME = "key_username";
	private static final String TAG = "ACCOUNT.QihooAccount";
	public JSONObject mOrgInfo;//原始json
	public String mAccount;//登录后的账号名
	private Bundle mAccountBundle;//所有的数据
	public String mQID;//qid
	public String mQ;//q
	public String mT;//t
	public boolean mOwned;//自己保存帐号拥有

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Nothing is validated here, so
	 * any field may arrive null or empty.
	 */
	public QihooAccount(Parcel parcel) {
		this.mAccount = parcel.readString();
		this.mQID = parcel.readString();
		this.mQ = parcel.readString();
		this.mT = parcel.readString();
		this.mOwned = (0 != parcel.readInt());
		this.mAccountBundle = parcel.readBundle();
	}

	public QihooAccount(QihooAccount other) {
		if (other == null) {
			throw new IllegalArgumentException(
					"Invalid parameters - account is null!");
		}
		if ((TextUtils.isEmpty(other.mQID)) || (TextUtils.isEmpty(other.mQ))
				|| (TextUtils.isEmpty(other.mT))) {
			throw new IllegalArgumentException(
					"Invalid parameters - account's qid, q, t cannot be null!");
		}
		if (TextUtils.isEmpty(other.mAccount)) {
			throw new IllegalArgumentException(
					"Invalid parameters - account's account is null!");
		}
		this.mAccount = other.mAccount;
		this.mQID = other.mQID;
		this.mQ = other.mQ;
		this.mT = other.mT;
		this.mOwned = other.mOwned;
		// Copies the reference, so both accounts share and see changes to the same Bundle.
		this.mAccountBundle = other.mAccountBundle;
	}

	public QihooAccount(String account, String qid, String qToken,
			String tToken, boolean owned, Bundle accountBundle) {
		initialize(account, qid, qToken, tToken, owned, accountBundle);
	}

	/**
	 * optString returns an empty string for a missing key, so a missing qid, q, t or account makes
	 * initialize throw. A missing accountdata yields an empty Bundle, and owned is always false.
	 */
	public QihooAccount(JSONObject json) {
		if (null == json) {
			throw new IllegalArgumentException(
					"Invalid parameters - JSONObject is null!");
		}
		String qid = json.optString("qid");
		String qToken = json.optString("q");
		String tToken = json.optString("t");
		String account = json.optString("account");
		JSONObject accountJsonObject = json.optJSONObject("accountdata");
		initialize(account, qid, qToken, tToken, false,
				buildBudleFromJSONObject(accountJsonObject));
	}

	/**
	 * The comparison ignores case: with qid "123" and account "360u123" this returns true. An
	 * invalid account returns false.
	 */
	public boolean accountValueIsDefault() {
		if (!isValid()) {
			return false;
		}
		return mAccount.equalsIgnoreCase("360U" + mQID);
	}

	public int describeContents() {
		return 0;
	}

	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof QihooAccount)) {
			return false;
		}
		QihooAccount that = (QihooAccount) object;
		// Only the qid decides equality, so two accounts with different tokens or names but the
		// same qid are equal.
		return this.mQID.equals(that.mQID);
	}

	public String getAccount() {
		return this.mAccount;
	}

	public Bundle getAccountData() {
		return this.mAccountBundle;
	}

	public String getAvatorFlag() {
		return getAccountValue(KEY_AVATOFLAG);
	}

	public String getAvatorUrl() {
		return getAccountValue(KEY_AVATORURL);
	}

	public String getLoginEmail() {
		return getAccountValue(KEY_LOGINEMAIL);
	}

	/**
	 * Checks are made in order mobile, email, username, and the first match wins. If the account
	 * name equals both the mobile and the username, the result is LOGIN_TYPE_MOBILE. When there is
	 * no Bundle, getAccountValue gives null, equals(null) is false, and the result is -1.
	 */
	public int getLoginType() {
		if (this.mAccount.equals(getAccountValue(KEY_SECMOBILE))) {
			return LOGIN_TYPE_MOBILE;
		}
		if (this.mAccount.equals(getAccountValue(KEY_LOGINEMAIL))) {
			return LOGIN_TYPE_EMAIL;
		}
		if (this.mAccount.equals(getAccountValue(KEY_USERNAME))) {
			return LOGIN_TYPE_USERNAME;
		}
		return LOGIN_TYPE_INVAILD;
	}

	public String getNickName() {
		return getAccountValue(KEY_NICKNAME);
	}

	public String getSecMobile() {
		return getAccountValue(KEY_SECMOBILE);
	}

	public String getUserName() {
		return getAccountValue(KEY_USERNAME);
	}

	public int hashCode() {
		int result = 17;
		// Depends only on the qid, keeping it consistent with equals. For any qid the result is
		// 527 plus the qid's hash, since 31 * 17 = 527.
		result = 31 * result + this.mQID.hashCode();
		return result;
	}

	public final boolean isValid() {
		return (this != null) && (!TextUtils.isEmpty(this.mQID))
				&& (!TextUtils.isEmpty(this.mQ))
				&& (!TextUtils.isEmpty(this.mT))
				&& (!TextUtils.isEmpty(this.mAccount));
	}

	/**
	 * If anything throws, filling stops and the partly built object is returned without an error.
	 */
	public JSONObject toJSONObject() {
		JSONObject info = new JSONObject();
		try {
			info.put("qid", this.mQID);
			info.put("q", this.mQ);
			info.put("t", this.mT);
			info.put("account", this.mAccount);
			info.put("accountdata",
					buildJSONObjectFromBundle(this.mAccountBundle));
		} catch (Throwable j) {
		}
		return info;
	}

	/**
	 * Lists only six fixed Bundle keys, so other profile keys are left out. compareIfNeedUpdate
	 * compares these strings to detect profile changes.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Account [");
		sb.append("account=").append(this.mAccount).append(", ");
		sb.append("qid=").append(this.mQID).append(", ");
		sb.append("q=").append(this.mQ).append(", ");
		sb.append("t=").append(this.mT).append(", ");
		if (this.mAccountBundle != null) {
			sb.append("accountBundle{");
			String username = this.mAccountBundle.getString(KEY_USERNAME);
			sb.append("username=").append(username).append(", ");
			String loginemail = this.mAccountBundle.getString(KEY_LOGINEMAIL);
			sb.append("loginemail=").append(loginemail).append(", ");
			String sec_mobile = this.mAccountBundle.getString(KEY_SECMOBILE);
			sb.append("secmobile=").append(sec_mobile).append(", ");
			String nickname = this.mAccountBundle.getString(KEY_NICKNAME);
			sb.append("nickname=").append(nickname).append(", ");
			String avatorurl = this.mAccountBundle.getString(KEY_AVATORURL);
			sb.append("avatorurl=").append(avatorurl).append(", ");
			String avatorflag = this.mAccountBundle.getString(KEY_AVATOFLAG);
			sb.append("avatorflag=").append(avatorflag).append(", ");
			sb.append("},");
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * This write order is the read order the Parcel constructor depends on. The owned flag travels
	 * as 1 or 0.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.mAccount);
		parcel.writeString(this.mQID);
		parcel.writeString(this.mQ);
		parcel.writeString(this.mT);
		parcel.writeInt(this.mOwned ? 1 : 0);
		parcel.writeBundle(this.mAccountBundle);
	}

	/**
	 * Each value is stored through optString, so numbers and nested objects become their string
	 * form. For example, 5 becomes "5".
	 */
	private Bundle buildBudleFromJSONObject(JSONObject accountData) {
		Bundle bundle = new Bundle();
		if (accountData != null) {
			Iterator<String> keys = accountData.keys();
			if (keys != null) {
				while (keys.hasNext()) {
					String key = keys.next();
					String value = accountData.optString(key);
					bundle.putString(key, value);
				}
			}
		}
		return bundle;
	}

	private JSONObject buildJSONObjectFromBundle(Bundle bundle)
			throws JSONException {
		JSONObject json = new JSONObject();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				// Bundle.getString gives null for a value that is not a String.
				String value = bundle.getString(key);
				json.put(key, value);
			}
		}
		return json;
	}

	private String getAccountValue(String key) {
		String value = null;
		if (this.mAccountBundle != null) {
			value = this.mAccountBundle.getString(key);
		}
		return value;
	}

	/**
	 * Rejects an empty qid, q, t or account name, and replaces a null Bundle with an empty one so
	 * the profile getters always have a Bundle to query.
	 */
	private void initialize(String account, String qid, String q, String t,
			boolean owned, Bundle accountBundle) {
		this.mAccount = account;
		this.mQID = qid;
		this.mQ = q;
		this.mT = t;
		this.mOwned = owned;
		if ((TextUtils.isEmpty(this.mQID)) || (TextUtils.isEmpty(this.mQ))
				|| (TextUtils.isEmpty(this.mT))) {
			throw new IllegalArgumentException("Invalid parameters!");
		}
		if (TextUtils.isEmpty(this.mAccount)) {
			throw new IllegalArgumentException(
					"Invalid parameters - account is null!");
		}
		if (accountBundle != null) {
			this.mAccountBundle = accountBundle;
		} else {
			this.mAccountBundle = new Bundle();
		}
	}

	/**
	 * 源QUC检测是否要更新
	 */
	public final boolean compareIfNeedUpdate(QihooAccount tar) {
		// Accounts with different qids, or where either side fails isValid, are never treated as
		// needing an update.
		if (tar == null || !tar.isValid() || !this.isValid()
				|| !this.mQID.equals(tar.mQID)) {
			return false;
		}
		// A changed q or t token alone is enough to report an update.
		if (!(this.mQ.equals(tar.mQ)
				&& this.mT.equals(tar.mT))) {
			return true;
		}
		// With matching tokens, the toString comparison catches changes to the account name or the
		// six listed profile fields. For example, a nickname change from "a" to "b" returns true.
		return !this.toString().equals(tar.toString());
	}
}
