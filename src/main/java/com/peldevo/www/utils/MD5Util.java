package com.peldevo.www.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes; "" on failure.
     */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
