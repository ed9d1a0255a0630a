/*
 * Wraps one account together with the package names that reference it and a bounded set of
 * key/value user data. One constructor builds a fresh entry for the model. The other rebuilds a
 * stored entry from JSON and keeps only packages still installed with the recorded uid; buildJSON
 * writes the inverse form with current uids. User data lives in a priority queue ordered by
 * timestamp, so the head is the entry with the oldest timestamp, and that entry is evicted when
 * the count limit is hit. Equality and hashing follow the wrapped account only.
 */
package com.qihoo360.accounts.sso.svc.m;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个账号（JSON格式）类。
 */
class JsonAccount {
    private static final String TAG = "ACCOUNT.JsonAccount";
    /**
     * Cap on user-data entries, enforced by initUserData and addUserData. The queue itself is
     * unbounded and only uses this as its initial capacity.
     */
    private static final int MAX_USER_DATA_COUNT = 64;

    private QihooAccount account;
    /**
     * Package names without duplicates: add checks lookup first, and the JSON constructor collects
     * names through a HashSet.
     */
    private final ArrayList packages;

    /**
     * Ordered by UserDataEntry.compareTo, so poll removes the oldest timestamp. contains and
     * remove match by key because the entry's equals compares keys.
     */
    private final PriorityBlockingQueue mUserDataQueue = new PriorityBlockingQueue(
            MAX_USER_DATA_COUNT);

    /**
     * An empty package name leaves the account with no references.
     */
    public JsonAccount(QihooAccount acc, String pkgName) {
        account = acc;
        packages = new ArrayList();
        if (!TextUtils.isEmpty(pkgName)) {
            packages.add(pkgName);
        }
    }

    /**
     * installedPackageInfos may be null, in which case every stored package is discarded and
     * JsonStore's zero-package check drops the account.
     */
    public JsonAccount(List installedPackageInfos, JSONObject jsonObject) {
        // Create account object
        account = new QihooAccount(jsonObject);

        initUserData(jsonObject.optJSONArray("userdata"));

        // Load binding packages
        final HashSet installedPkgs = new HashSet();
        final JSONArray pkgs = jsonObject.optJSONArray("packages");
        if (pkgs != null) {
            for (int i = 0; i < pkgs.length(); i++) {
                JSONObject pkg = pkgs.optJSONObject(i);
                if (pkg != null) {
                    String pname = pkg.optString("pkg");
                    final int uid = pkg.optInt("uid");
                    if (!TextUtils.isEmpty(pname) && null != installedPackageInfos) {
                        // Make sure the package is still installed.
                        boolean pkgInsataled = false;
                        for (Iterator intIt = installedPackageInfos.iterator(); intIt.hasNext();) {
                            PackageInfo pi = (PackageInfo) intIt.next();
                            if (pname.equals(pi.packageName)) {
                                // A name match alone is not enough: the uid must equal the stored
                                // one, so a package now installed under a different uid loses its
                                // reference.
                                if (null != pi.applicationInfo && pi.applicationInfo.uid == uid) {
                                    pkgInsataled = true;
                                    break;
                                }
                            }
                        }
                        if (pkgInsataled) {
                            installedPkgs.add(pname);
                        }
                    }
                }
            }
        }
        // The HashSet collapses repeated names; the resulting order is unspecified.
        packages = new ArrayList();
        packages.addAll(installedPkgs);
    }

    /**
     * Writes entries in the queue's iteration order, which for a priority queue is not sorted by
     * timestamp.
     */
    private JSONArray buildJSONObjectFromUserData(PriorityBlockingQueue userDataQueue)
            throws JSONException {
        final JSONArray userDataArray = new JSONArray();
        if (null != userDataQueue) {
            Iterator itor = userDataQueue.iterator();
            while (itor.hasNext()) {
                userDataArray.put(((UserDataEntry) itor.next()).toJSONObject());
            }
        }
        return userDataArray;
    }

    private void initUserData(JSONArray jsonArray) {
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A malformed element is skipped rather than aborting the rest.
                try {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    UserDataEntry jue = new UserDataEntry(jo);
                    mUserDataQueue.offer(jue);
                } catch (JSONException e) {
                    // NO-OP
                }
            }

            int queueSize = mUserDataQueue.size();
            // Trims from the head, so of 70 stored entries the 6 with the oldest timestamps are
            // dropped.
            while (queueSize > MAX_USER_DATA_COUNT) {
                mUserDataQueue.poll();
                queueSize--;
            }
        }
    }

    /**
     * Ignores empty names and names already referenced.
     */
    public final void add(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            if (!lookup(pkgName)) {
                packages.add(pkgName);
            }
        }
    }

    /*
     * use the current time as timestamp in this call
     */
    public void addUserData(String key, String value) {
        // Replacing a key first removes the old entry, so an update never evicts. At 64 entries,
        // an existing key leaves 63 before the offer, while a new key polls the oldest and still
        // ends at 64.
        UserDataEntry jue = new UserDataEntry(key, value);
        if (mUserDataQueue.contains(jue)) {
            mUserDataQueue.remove(jue);
        }
        if (mUserDataQueue.size() >= MAX_USER_DATA_COUNT) {
            mUserDataQueue.poll();
        }
        mUserDataQueue.offer(jue);
    }

    /**
     * Only packages still present in installedPackageInfos are written, each with its current uid.
     * A JSONException stops adding fields, but the partly built object is still returned.
     */
    public final JSONObject buildJSON(List installedPackageInfos) {
        JSONObject result = account.toJSONObject();
        try {
            // Add user data
            result.put("userdata", buildJSONObjectFromUserData(mUserDataQueue));
            // Add package
            final JSONArray pkgs = new JSONArray();
            Iterator itor = this.packages.iterator();
            while (itor.hasNext()) {
                String pkgname = (String) itor.next();
                for (Iterator intIt = installedPackageInfos.iterator(); intIt.hasNext();) {
                    PackageInfo pi = (PackageInfo) intIt.next();
                    if (pkgname.equals(pi.packageName)) {
                        if (null != pi.applicationInfo) {
                            JSONObject pkg = new JSONObject();
                            pkg.put("pkg", pkgname);
                            pkg.put("uid", pi.applicationInfo.uid);
                            pkgs.put(pkg);
                        }
                    }
                }
            }
            result.put("packages", pkgs);
        } catch (JSONException e) {
            // NO-OP
        }
        return result;
    }

    @Override
    public boolean equals(Object account2) {
        if (account2 != null) {
            if (account2 == this) {
                return true;
            }
            if (account2 instanceof QihooAccount)
                return account.equals((QihooAccount) account2);
            if (account2 instanceof JsonAccount) {
                return account.equals(((JsonAccount) account2).account);
            }
        }
        return false; 
    }

    public final QihooAccount getAccount() {
        return account;
    }

    public final int getPackages() {
        return packages.size();
    }

    /**
     * Finds the entry by a linear scan, then removes and re-offers it with a fresh timestamp so it
     * moves away from the eviction end. Re-inserting is needed because a priority queue does not
     * reorder an element whose timestamp changes in place.
     */
    public String getUserData(String key) {
        if (null != key) {
            UserDataEntry jue = null;
            Iterator itor = mUserDataQueue.iterator();
            while (itor.hasNext()) {
                jue = (UserDataEntry) itor.next();
                if (key.equals(jue.mKey)) {
                    break;
                }
                jue = null;
            }

            if (null != jue) {
                mUserDataQueue.remove(jue);
                jue.updateTimestamp();
                mUserDataQueue.offer(jue);
                return jue.mValue;
            }
        }

        return null;
    }

    @Override
    public int hashCode() {
        // Derived from the wrapped account, so wrappers that compare equal also hash equally.
        return account.hashCode() + 527;
    }

    public final boolean lookup(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            for (int i = 0; i < packages.size(); i++) {
                if (((String) packages.get(i)).equals(pkgName))
                    return true;
            }

        }
        return false;
    }

    /**
     * Removes the first matching name; since names are kept unique, that is the only one.
     */
    public final boolean remove(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            for (int i = 0; i < packages.size(); i++) {
                if (((String) packages.get(i)).equals(pkgName)) {
                    packages.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the whole wrapped account; the package references and user data stay.
     */
    public final void update(QihooAccount other) {
        account = other;
    }

}
