/*
 * Static helpers for a network check, an MD5 hex digest, reflective Unity messaging and reading a
 * stream into a string.
 */
package com.sysaro.customer.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public class FTUtils {

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    // False when there is no active network or the active network is not available.
    return ni != null && ni.isAvailable();
  }

  public static String md5(String str) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // Each char is cast to a byte, keeping only its low 8 bits, rather than being encoded with a
      // charset.
      char[] chars = str.toCharArray();
      byte[] bytes = new byte[chars.length];
      for (int i = 0; i < chars.length; i++) {
        bytes[i] = (byte) chars[i];
      }
      byte[] md5 = md.digest(bytes);
      StringBuffer hex = new StringBuffer();
      for (int i = 0; i < md5.length; i++) {
        // Masking gives 0..255, and the leading zero keeps two hex digits per byte: 0x0A becomes
        // "0a", so the result is always 32 characters.
        int val = md5[i] & 0xFF;
        if (val < 16) {
          hex.append("0");
        }
        hex.append(Integer.toHexString(val));
      }
      return hex.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static void unitySendMessage(String gameObjectName, String methodName, String message) {
    try {
      // Looked up by reflection so the library runs without Unity; when the class or method is
      // missing, the exception is swallowed and the call does nothing.
      Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
      Method method = cls
          .getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
      method.invoke(cls, gameObjectName, methodName, message);
    } catch (Exception e) {
      // Unity is not present
    }
  }

  public static String inputStreamToString(InputStream inputStream) {
    String result = "";
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      // Reads 1024-byte chunks until end of stream and decodes them with the platform default
      // charset; an exception while reading leaves the result "".
      while ((len = inputStream.read(buffer)) != -1) {
        byteArrayOutputStream.write(buffer, 0, len);
      }
      byte[] data = byteArrayOutputStream.toByteArray();
      result = new String(data);
      byteArrayOutputStream.close();
      inputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
