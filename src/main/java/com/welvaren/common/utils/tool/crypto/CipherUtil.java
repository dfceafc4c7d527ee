package com.welvaren.common.utils.tool.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA decryption with a public key, used to read the signature the server signs with its
 * private key.
 */
public class CipherUtil {

    /**
     * data: Base64 of the RSA block; key: Base64 of the X.509 public key. Returns null when the
     * key or the data cannot be used.
     */
    public static String decrypt(String data, String key) {
        if (data == null || key == null || key.length() == 0) {
            return null;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
