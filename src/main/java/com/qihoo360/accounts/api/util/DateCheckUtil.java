package com.qihoo360.accounts.api.util;

/**
 * The sign-in server's certificate is only valid between these dates; a device clock outside them
 * would make every secure request fail, so the API refuses early (error 20012).
 */
public class DateCheckUtil {

    /** 2026-03-02 00:00:00 UTC. */
    private static final long CERT_NOT_BEFORE = 1772409600000L;
    /** 2027-04-03 23:59:59 UTC. */
    private static final long CERT_NOT_AFTER = 1806796799000L;

    public static boolean isInCertifacateValidTime() {
        long now = System.currentTimeMillis();
        return now >= CERT_NOT_BEFORE && now <= CERT_NOT_AFTER;
    }
}
