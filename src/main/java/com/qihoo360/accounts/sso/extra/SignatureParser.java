/*
 * Checks that another package carries a permission file signed for it and extracts the permissions
 * that file grants. The file is read from the target package's assets as big-endian fields:
 * version, flag, values, a UTF body, then a length-prefixed signature. A text built from those
 * fields plus a key is hashed, and RSAUtil checks the signature against that hash with its
 * built-in public key. The key is the package's first signing public key or the fixed debug key.
 * Parsed fields stay in the instance, so getAppPermissionInfo and continueVerifyDebugCert depend
 * on an earlier verify or verifyDebugCert call that got past parsing.
 */
package com.qihoo360.accounts.sso.extra;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.qihoo360.accounts.base.utils.CertUtils;
import com.qihoo360.accounts.base.utils.RSAUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class SignatureParser {

    private static final String TAG = "ACCOUNT.SignatureParser";

    private static final String DEBUG_KEY = "55AA55AADEBUGCERTIFICATEAA55AA55";

    private byte[] mSigData;

    private AppPermissionInfo mAppPermissionInfo;

    private int mVersionCode;
    private int mFlag;
    private int mValues;
    private String mBody;

    private final String mPackageName;

    public SignatureParser(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Fields are read in a fixed order, and a short file makes DataInputStream throw an
     * IOException that callers turn into a false result.
     */
    private void parser(InputStream is) throws IOException {

        // input stream
        DataInputStream dis = new DataInputStream(is);

        // mVersionCode
        mVersionCode = dis.readInt();

        // p1
        mFlag = dis.readInt();
        // p2
        mValues = dis.readInt();
        // p3
        mBody = dis.readUTF();

        // rsa data length
        int length = dis.readInt();
        // Rejects a negative length or one larger than the bytes left, before the array is
        // allocated from it.
        if (length < 0 || length > dis.available()) {
            throw new IOException("invalid signature data length: " + length);
        }

        // rsa data bytes
        mSigData = new byte[length];
        dis.read(mSigData);

        // parse app permission info
        this.mAppPermissionInfo = new AppPermissionInfo(mPackageName.hashCode(), mFlag, mValues, mBody);
    }

    /**
     * Repeats the debug-key check on fields already parsed, without reading the asset again; any
     * exception yields false.
     */
    public boolean continueVerifyDebugCert() {
        try {
            final String b = DEBUG_KEY;

            // digest source
            String source = getSource(b);
            byte[] sha = RSAUtil.MdigestSHA(source);

            // verify
            boolean chk = RSAUtil.decryptByPublicKey(RSAUtil.PUBLIC_KEY_IN_BYTES, sha, getSigData());
            return chk;
        } catch (Exception e) {
            // verification failed
        }
        return false;
    }

    public AppPermissionInfo getAppPermissionInfo() {
        return mAppPermissionInfo;
    }

    public byte[] getSigData() {
        return mSigData;
    }

    /**
     * Concatenates the parsed fields as decimal text and then the key, e.g. version 1, flag 3,
     * values 0, body "x" and key "K" give "130xK".
     */
    public String getSource(String key) {
        StringBuffer sb = new StringBuffer();
        sb.append(mVersionCode);
        sb.append(mFlag);
        sb.append(mValues);
        sb.append(mBody);
        sb.append(key);
        return sb.toString();
    }

    public boolean verify(Context context) {
        try {
            // Only the first public key takes part; with no keys the method returns false without
            // reading the asset.
            String[] publickeys = CertUtils.getPublicKeys(context, mPackageName);
            if (publickeys != null && publickeys.length > 0) {
                // A context for the target package is needed to reach its assets rather than this
                // app's own.
                Context ctx2 = context.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY);
                Resources res = ctx2.getResources();
                AssetManager ass = res.getAssets();
                InputStream isq = ass.open("qihoo360account.sig");
                try {
                    parser(isq);
                } finally {
                    isq.close();
                }

                // digest source
                String source = getSource(publickeys[0]);
                // The SHA digest of the source text and the parsed signature bytes go to RSAUtil
                // with its embedded public key, and that boolean is returned unchanged.
                byte[] sha = RSAUtil.MdigestSHA(source);

                // verify
                boolean chk = RSAUtil.decryptByPublicKey(RSAUtil.PUBLIC_KEY_IN_BYTES, sha, getSigData());
                return chk;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
        } catch (IOException e) {
            // signature file missing or unreadable
        } catch (InvalidKeyException e) {
            // verification failed
        } catch (NoSuchAlgorithmException e) {
            // verification failed
        } catch (InvalidKeySpecException e) {
            // verification failed
        } catch (SignatureException e) {
            // verification failed
        }
        // A missing package, an unreadable or malformed file and the key or signature errors
        // caught above all fall through to false.
        return false;
    }

    /**
     * Same parse and check as verify, but with the fixed debug key in place of the package's
     * public key, so it does not depend on the package's signing certificates; any exception gives
     * false.
     */
    public boolean verifyDebugCert(Context context) {
        try {
            Context ctx2 = context.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = ctx2.getResources();
            AssetManager ass = res.getAssets();
            InputStream isq = ass.open("qihoo360account.sig");
            try {
                parser(isq);
            } finally {
                isq.close();
            }

            // digest source
            final String b = DEBUG_KEY;
            String source = getSource(b);
            byte[] sha = RSAUtil.MdigestSHA(source);

            // verify
            boolean chk = RSAUtil.decryptByPublicKey(RSAUtil.PUBLIC_KEY_IN_BYTES, sha, getSigData());
            return chk;
        } catch (Exception e) {
            // verification failed
        }
        return false;
    }
}
