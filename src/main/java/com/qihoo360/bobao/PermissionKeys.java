/*
 * Defines the string key that stands for the user role permission.
 */
package com.qihoo360.bobao;

/**
 * 权限常量
 */
public final class PermissionKeys {

    // 用户角色的常量
    public static final class Role {
        public static final String USER = "permission.USER";
    }
}
