/*
 * Represents the permissions granted to one application as a bit mask plus an associated value and
 * body string. Factory methods build a debug grant holding every permission and an invalid grant
 * holding none. Permission checks test single bits in the flag, while debug and invalid status
 * live in a separate state mask set only by those factories.
 */
package com.qihoo360.accounts.sso.extra;

/**
 * 应用程序权限描述对象
 *
 */
public class AppPermissionInfo {

    /** 热备服务端权限 */
    public static final int PERMISSION_SERVER = 0x0001;
    /** 热备客户端权限 */
    public static final int PERMISSION_CLIENT = 0x0002;
    /** 热备可读权限 */
    public static final int PERMISSION_READABLE = 0x0004;
    /** 热备可写权限 */
    public static final int PERMISSION_WRITEABLE = 0x0008;

    /**
     * These bits are tested against mState, never mFlag, so sharing numeric values with
     * PERMISSION_SERVER and PERMISSION_CLIENT causes no overlap.
     */
    private static final int INVALID_PERMISSION = 0x0001;
    private static final int DEBUG_PERMISSION = 0x0002;

    private final int mValues; // 拥有的权限值
    private final String mBody; // 拥有权限的孤岛数据
    private final int mId; // 对应的数据ID
    private final int mFlag;

    private int mState = 0;

    public AppPermissionInfo(int id, int flag, int values, String body) {
        mId = id;
        mFlag = flag;
        mValues = values;
        mBody = body;
    }

    /**
     * Static form for checking a raw flag before any object is built, e.g. flag 0x5 has the server
     * bit and gives true.
     */
    public static final boolean hasServerPermission(int flag) {
        return ((flag & PERMISSION_SERVER) != 0);
    }

    public static AppPermissionInfo createDebugPermission(String packageName) {
        if (packageName == null) return null;

        // All four bits set gives 0xF, so every has-permission check on the result returns true.
        int flag = PERMISSION_SERVER | PERMISSION_CLIENT | PERMISSION_READABLE | PERMISSION_WRITEABLE;
        // The id is the package name's hash code, the same id SignatureParser gives permissions
        // parsed for that package.
        AppPermissionInfo info = new AppPermissionInfo(packageName.hashCode(), flag, 0, "");
        info.mState = DEBUG_PERMISSION;
        return info;
    }

    public static AppPermissionInfo createInvalidPermission(String packageName) {
        if (packageName == null) return null;

        // A zero flag makes every has-permission check false; the state bit is what tells this
        // apart from a parsed grant with no bits set.
        AppPermissionInfo info = new AppPermissionInfo(packageName.hashCode(), 0, 0, "");
        info.mState = INVALID_PERMISSION;
        return info;
    }

    public String getBody() {
        return mBody;
    }

    public int getFlag() {
        return mFlag;
    }

    public int getId() {
        return mId;
    }

    public int getValues() {
        return mValues;
    }

    public boolean hasClientPermission() {
        return ((mFlag & PERMISSION_CLIENT) != 0);
    }

    public boolean hasReadPermission() {
        return ((mFlag & PERMISSION_READABLE) != 0);
    }

    public boolean hasServerPermission() {
        return ((mFlag & PERMISSION_SERVER) != 0);
    }

    public boolean hasWritePermission() {
        return ((mFlag & PERMISSION_WRITEABLE) != 0);
    }

    /**
     * Only createDebugPermission sets this bit; objects from the public constructor report false
     * here and in isInvalidPermission.
     */
    public boolean isDebugPermission() {
        return ((mState & DEBUG_PERMISSION) != 0);
    }

    public boolean isInvalidPermission() {
        return ((mState & INVALID_PERMISSION) != 0);
    }
}
