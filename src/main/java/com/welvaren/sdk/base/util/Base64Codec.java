/*
 * Converts strings to and from a Base64-style text in which each 6-bit group of the UTF-8 bytes
 * selects a character from a caller-supplied table of character codes. Encoding builds one long
 * string of binary digits, pads it with zeros to a multiple of six and maps each group through the
 * table. Decoding finds each character's index in the table, rebuilds the bit string, drops the
 * padding bits and reads it back eight bits at a time. Both methods return null or empty input
 * unchanged and return an empty string if an exception occurs.
 */
package com.welvaren.sdk.base.util;

/**
 * base64 编码解码（可指定编码表）
 */

public class Base64Codec {

    /**
     * Index i holds the character code written for the 6-bit value i. The field is public and not
     * final, so any code can replace or change it before encode runs.
     */
    public static int[] DEFAULT_TABLE = {0x6c, 0x6d, 0x50, 0x74, 0x75, 0x6e, 0x61, 0x33, 0x34, 0x79, 0x7a, 0x41, 0x42,
        0x43, 0x64, 0x65, 0x4b, 0x4c, 0x4d, 0x35, 0x77, 0x78, 0x72, 0x73, 0x37, 0x38, 0x4e, 0x4f, 0x76, 0x49, 0x51, 0x52,
        0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x30, 0x31, 0x32, 0x45, 0x46, 0x66, 0x67, 0x44, 0x62, 0x63, 0x68,
        0x69, 0x6a, 0x6b, 0x4a, 0x47, 0x48, 0x36, 0x6f, 0x70, 0x71, 0x39, 0x2b, 0x2f};

    /**
     * 加密
     * @param content 加密内容
     * @return 加密结果
     */
    public static String encode(String content){
        return encodeWithTable(content,DEFAULT_TABLE);
    }

    /**
     * The table must have at least 64 entries, because a 6-bit group can index any of positions 0
     * to 63.
     */
    public static String encodeWithTable(String content,int[] table){
        if(content==null || content.length()==0){
            return content;
        } else {
            StringBuilder binaryStringBuilder = new StringBuilder();

            try {
                byte[] bytes = content.getBytes("UTF-8");
                int i;
                for(i = 0; i < bytes.length; ++i) {
                    // Adding 256 always gives a 9-digit binary string, so substring(1) keeps
                    // exactly eight digits with their leading zeros. For example, byte 0x05 gives
                    // 100000101, which becomes 00000101.
                    binaryStringBuilder.append(Integer.toBinaryString((bytes[i] & 255) + 256).substring(1));
                }
                // Example: two bytes give 16 bits, which are padded with two zeros to 18 bits and
                // then yield three table characters.
                while(binaryStringBuilder.length() % 6 != 0) {
                    binaryStringBuilder.append("0");
                }

                String binaryString = String.valueOf(binaryStringBuilder);

                char[] res = new char[binaryString.length() / 6];

                for(i = 0; i < res.length; ++i) {
                    int x = Integer.parseInt(binaryString.substring(0, 6), 2);
                    binaryString = binaryString.substring(6);
                    res[i] = (char)table[x];
                }

                StringBuilder tt = new StringBuilder(String.valueOf(res));
                // The number of '=' signs is chosen from the character length of content. For
                // example, a length of 4 gives 4 % 3 = 1, which appends "==".
                if(content.length() % 3 == 1) {
                    tt.append("==");
                } else if(content.length() % 3 == 2) {
                    tt.append("=");
                }
                return String.valueOf(tt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 解密
     * @param content 解密内容
     * @return 解密结果
     */
    public static String decodeWithTable(String content,int[] table){
        if(content==null || content.length()==0){
            return content;
        }
        try {
            byte secondResult = 0;
            // The padding count is read before the '=' signs are stripped, because it later
            // decides how many zero bits to drop.
            if(content.endsWith("==")) {
                secondResult = 2;
            } else if(content.endsWith("=")) {
                secondResult = 1;
            }

            content = content.replaceAll("=", "");
            content = content.replaceAll("\r\n", "");

            char[] plainChars = content.toCharArray();
            StringBuffer buf = new StringBuffer();
            String slogan = null;

            int plainBuf;
            for(plainBuf = 0; plainBuf < plainChars.length; ++plainBuf) {
                // A linear search of the table turns the character into its 6-bit index.
                for(int decoded = 0; decoded < table.length; ++decoded) {
                    if(table[decoded] == plainChars[plainBuf]) {
                        slogan = Integer.toBinaryString(decoded);
                        break;
                    }
                }

                // Left-padding to six digits keeps every character at exactly six bits. For
                // example, index 5 gives "101", which becomes "000101".
                while(slogan.length() < 6) {
                    slogan = "0" + slogan;
                }

                buf.append(slogan);
            }

            // One '=' stands for two zero bits added by the encoder and two stand for four, so
            // those bits are removed before the bits are regrouped into bytes.
            if(secondResult == 1) {
                buf.delete(buf.length() - 2, buf.length());
            } else if(secondResult == 2) {
                buf.delete(buf.length() - 4, buf.length());
            }

            String bitString = String.valueOf(buf);
            // Integer division drops any trailing bits that are too few to form a full byte.
            byte[] decodedBytes = new byte[bitString.length() / 8];

            for(plainBuf = 0; plainBuf < decodedBytes.length; ++plainBuf) {
                String byteBits = bitString.substring(0, 8);
                bitString = bitString.substring(8);
                decodedBytes[plainBuf] = (byte)Integer.parseInt(byteBits, 2);
            }

            return new String(decodedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
