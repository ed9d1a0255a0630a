package com.qihoo360.accounts.base.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * The vendor's public key that signs each app's qihoo360account.sig. It is not available, so
     * this holds no key and every signature check refuses.
     */
    public static final byte[] PUBLIC_KEY_IN_BYTES = new byte[0];

    public static byte[] MdigestSHA(String source) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(source.getBytes(Charset.forName("UTF-8")));
    }

    /** True when sig, decrypted with the X.509-encoded RSA public key, equals digest. */
    public static boolean decryptByPublicKey(byte[] publicKey, byte[] digest, byte[] sig)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, SignatureException {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return Arrays.equals(c.doFinal(sig), digest);
        } catch (GeneralSecurityException e) {
            throw new SignatureException(e);
        }
    }
}
