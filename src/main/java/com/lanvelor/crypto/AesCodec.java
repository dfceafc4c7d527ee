/*
 * Encrypts strings with the block cipher named by the algorithm and transformation fields,
 * producing the random IV followed by the ciphertext, Base64-encoded and then remapped character
 * by character onto a second alphabet. decrypt reverses each step: alphabet back, Base64 decode,
 * split off the IV, decrypt, strip padding. Padding is done by hand in pad, each added char
 * holding the pad length. The key is static and replaceable through setKey, and encrypt stores
 * each new IV in a static field.
 */
package com.lanvelor.crypto;

import android.os.Build;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.cz.Base64Utils;
import com.lanvelor.fnsdk.core.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCodec {

    /**
     * Position i here maps to position i of CUSTOM_ALPHABET; for example 'A' becomes 'Y', while
     * '+' and '/' map to themselves.
     */
    private static final char[] STANDARD_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static final char[] CUSTOM_ALPHABET =
            "YdHAem2Og9XV5zbsrUMvTtQxiBqKp86CLP1aoR3nWhEDlFS7wGuIJNj0cfky4Z+/".toCharArray();

    /**
     * Key bytes are taken as UTF-8, so the byte length of the key string must be one the cipher
     * accepts.
     */
    private static String key = "REPLACE_WITH_32_BYTE_AES_KEY____";        // 加密密钥
    private static final String algorithm = SsjjFNUtility.dd("QUVT");             // 加密算法
    private static final String transformation = SsjjFNUtility.dd("QUVTL0NCQy9Ob1BhZGRpbmc=");        // 加密转换

    // 随机向量，每次加密时重新生成
    private static String iv = "1234567812345678";

    /**
     * 加密数据
     * */
    public static String encrypt(String data) {
        try {
            // A fresh 16-character IV is made on every call and stored in the shared static field
            // before use.
            iv = StringUtil.getRandomCharAndNum(16);
            // decrypt splits off getBlockSize() bytes as the IV, so these bytes must be exactly
            // that long.
            byte[] ivBytes = iv.getBytes();             // 初始化向量放在密文前部

            Cipher cipher = Cipher.getInstance(transformation);
            // Padding is counted in UTF-8 bytes, so multibyte text still ends on a block boundary.
            data = pad(data, cipher.getBlockSize());            // 填充需要加密的数据
            byte[] encryptedData = data.getBytes("UTF-8");      // 将加密内容转换为byte数组

            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm),new IvParameterSpec(ivBytes));
            byte[] encryptedBytes = cipher.doFinal(encryptedData);//加密
            // Layout is IV first, then ciphertext; for example 16 IV bytes and 32 cipher bytes
            // give 48 bytes.
            byte[] postBytes = new byte[encryptedBytes.length + ivBytes.length];
            System.arraycopy(ivBytes, 0, postBytes, 0, ivBytes.length);
            System.arraycopy(encryptedBytes, 0, postBytes, ivBytes.length, encryptedBytes.length);

            String des;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                des = Base64.getEncoder().encodeToString(postBytes);
            } else {
                // Base64Utils output can carry line breaks; they are removed so the text matches
                // the single-line java.util encoder.
                des = Base64Utils.encode(postBytes).replaceAll("\n", "").replaceAll("\r", "");
            }
            // Type 1 maps standard Base64 characters onto CUSTOM_ALPHABET.
            des = translate(des, 1);
            return des;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any type other than 1 maps back from CUSTOM_ALPHABET to standard; '=' padding is copied
     * unchanged.
     */
    public static String translate(String src, int type) {
        char[] from, to;
        if(1 == type) {
            from = STANDARD_ALPHABET;
            to = CUSTOM_ALPHABET;
        }else {
            from = CUSTOM_ALPHABET;
            to = STANDARD_ALPHABET;
        }
        Map<Character, Character> alphabetMapping = new HashMap<Character, Character>(from.length);
        for (int i = 0; i < from.length; i++) {
            alphabetMapping.put(from[i], to[i]);
        }

        StringBuilder srcBuilder = new StringBuilder(src);
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < srcBuilder.length(); i++) {
            if(srcBuilder.charAt(i) == '=') {
                result.append('=');
                continue;
            }
            Character charactor = alphabetMapping.get(srcBuilder.charAt(i));
            result.append(charactor);
        }
        return result.toString();
    }

    /**
     * 按块大小填充数据，每个填充字符的值等于填充长度
     * @throws UnsupportedEncodingException
     * */
    public static String pad(String s, Integer length) throws UnsupportedEncodingException {
        // With block size 16, 20 bytes give num = 16 - 20 % 16 = 12, so twelve chars of value 12
        // are appended; 32 bytes give num = 16, a whole extra block, so decrypt always finds at
        // least one pad char.
        int slen = s.getBytes("UTF-8").length;
        int num = length - slen % length;   // 计算所需填充长度

        String result = "";
        for (int i = 0; i < num; i++) {
            result += (char)num;
        }
        return s + result;
    }

    /**
     * 解密数据
     * */
    public static String decrypt(String data) {
        try {

            Cipher cipher = Cipher.getInstance(transformation);
            Integer len = cipher.getBlockSize();
            // Undoes encrypt's last steps first: alphabet mapping, then Base64.
            data = translate(data, 2);
            byte[] dataBytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dataBytes = Base64.getDecoder().decode(data.getBytes("UTF-8"));
            } else {
                dataBytes = Base64Utils.decode(data.getBytes("UTF-8"));
            }

            // The first block-size bytes are the IV that encrypt placed in front; the rest is
            // ciphertext.
            byte[] ivBytes = Arrays.copyOfRange(dataBytes, 0, len);
            //初始化向量取自密文前部
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm),new IvParameterSpec(ivBytes));
            byte[] processed = cipher.doFinal(Arrays.copyOfRange(dataBytes, len, dataBytes.length));

            int padLen = processed[processed.length - 1] & 0xFF;   // 填充长度取自最后一个字节
            // Dropping padLen bytes undoes pad; a final byte of 12 trims 12 bytes before decoding
            // as UTF-8.
            return new String(processed, 0, processed.length - padLen, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Input that StringUtil reports as empty leaves the current key in place.
     */
    public static void setKey(String k) {
        if (!StringUtil.isStringEmpty(k)) {
            key = k;
        }
    }
}
