package com.qihoo360.accounts.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

public class CertUtils {

    /** The public keys (Base64 of their encoded form) of the package's signing certificates, or null. */
    public static String[] getPublicKeys(Context context, String packageName) {
        try {
            PackageInfo pi = BinderUtils.getPackageInfo(context.getPackageManager(), packageName,
                    PackageManager.GET_SIGNATURES);
            if (pi.signatures == null) {
                return null;
            }
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            String[] keys = new String[pi.signatures.length];
            for (int i = 0; i < keys.length; i++) {
                Signature s = pi.signatures[i];
                keys[i] = Base64.encodeToString(cf.generateCertificate(new ByteArrayInputStream(s.toByteArray()))
                        .getPublicKey().getEncoded(), Base64.NO_WRAP);
            }
            return keys;
        } catch (Exception e) {
            return null;
        }
    }
}
