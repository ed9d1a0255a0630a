package com.qihoo.push.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's X.509 public key; it encrypts what only the server can read.
 */
public class RsaDecryptor {
	private final PublicKey key;

	public RsaDecryptor(byte[] x509Key) throws Exception {
		key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509Key));
	}

	public byte[] encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
