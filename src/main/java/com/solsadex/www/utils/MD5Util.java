/*
 * Joins the given strings with no separator, hashes the UTF-8 bytes with MD5, and returns 32
 * lowercase hex characters, or an empty string if MD5 is unavailable.
 */
package com.solsadex.www.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * MD5签名: the values joined in the order given, as lowercase hex.
 */
public class MD5Util {
    public static String toMD5(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            joined.append(value);
        }
        try {
            StringBuilder hex = new StringBuilder();
            // & 0xff keeps negative bytes to two digits (-1 gives ff). Since nothing separates the
            // values, ["ab","c"] and ["a","bc"] give the same hash.
            for (byte b : MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
