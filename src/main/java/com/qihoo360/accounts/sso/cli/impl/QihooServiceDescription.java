/*
 * Holds the version and timing data parsed for one installed service package, with identity
 * defined by package name alone.
 */
package com.qihoo360.accounts.sso.cli.impl;

/**
 * 服务组件信息
 *
 */
public class QihooServiceDescription {

    public final String packageName;
    public final int svcVersion;
    public final int requiredVersion;

    /** 应用安装时间 -- notice：低版本系统上为0 */
    public final long firstInstallTime;
    /** APK文件时间 */
    public final long firstModifyTime;
    /** 数据初始化时间 */
    public final long firstCreateTime;

    /**
     * Mutable and not part of equality, so two descriptions differing only in permissions compare
     * equal.
     */
    public int mPermissions;

    public QihooServiceDescription(String packageName, int svcVersion, int requiredVersion, long firstInstallTime, long firstModifyTime, long firstCreateTime) {

        // Rejecting null here lets equals and hashCode call packageName methods without null
        // checks.
        if (packageName == null) throw new IllegalArgumentException("packageName cannot be null");

        this.packageName = packageName;
        this.svcVersion = svcVersion;
        this.requiredVersion = requiredVersion;
        this.firstInstallTime = firstInstallTime;
        this.firstModifyTime = firstModifyTime;
        this.firstCreateTime = firstCreateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QihooServiceDescription)) {
            return false;
        }
        final QihooServiceDescription other = (QihooServiceDescription) o;
        // Version and time fields are ignored, so a package with new versions or times still
        // equals its older description and hashes the same.
        return this.packageName.equals(other.packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public String toString() {
        return "Desc {packageName=" + packageName + ", ver=" + svcVersion + ", required=" + requiredVersion + ", install=" + firstInstallTime
                + ", modify=" + firstModifyTime + ", created=" + firstCreateTime + "}";
    }
}
