/*
 * Encrypts bytes with an RSA helper built lazily from an embedded Base64 key through RsaDecryptor.
 * The helper is cached in a static field once it loads. Every failure is swallowed, and the caller
 * sees it only as a null result.
 */
package com.qihoo.push.util;

public class RsaCipher {
   private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC79aaj3GEdtzUM1hsa9gtV6wbd\riZr0BApUzNpDyWgycMDcY9Gf48Kl4MRG2qi/oWrcxmHM4p9KXyHqMEzXjdJVYX3b\rv6hVX2r8CakHTHaS3AAXPEdaLfDundI8Ru/YiJ7MI0CfWCmsYCAJvno6110qWqnk\rJYRcVaA4oEhzPqz0cwIDAQAB";
   private static RsaDecryptor rsaDecryptor = null;

   public RsaCipher() {
   }

   // Returns null when the key cannot be loaded or the data cannot be processed.
   public static byte[] encrypt(byte[] data) {
      if(rsaDecryptor == null) {
         try {
            byte[] keyBytes = android.util.Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC79aaj3GEdtzUM1hsa9gtV6wbd\riZr0BApUzNpDyWgycMDcY9Gf48Kl4MRG2qi/oWrcxmHM4p9KXyHqMEzXjdJVYX3b\rv6hVX2r8CakHTHaS3AAXPEdaLfDundI8Ru/YiJ7MI0CfWCmsYCAJvno6110qWqnk\rJYRcVaA4oEhzPqz0cwIDAQAB", 0);
            rsaDecryptor = new RsaDecryptor(keyBytes);
         } catch (Exception e) {
            ;
         }
      }

      // If loading failed, the helper stays null, the call below throws, and the catch leaves
      // result null. The next call tries loading the key again.
      byte[] result = null;

      try {
         result = rsaDecryptor.encrypt(data);
      } catch (Exception e) {
         ;
      }

      return result;
   }
}
