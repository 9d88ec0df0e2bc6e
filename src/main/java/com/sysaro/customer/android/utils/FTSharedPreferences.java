/*
 * Stores strings in one private preferences file, Base64-encoding each value on write and decoding
 * it on read.
 */
package com.sysaro.customer.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

public class FTSharedPreferences {

  private static String fileName = "FTCustomerSharedPreferences";

  private static SharedPreferences getSharedPreferences(Context context) {
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
  }

  public synchronized static void saveString(Context context, String key, String value) {
    // Null or empty values are not written, so the key keeps its previous value; delete is the way
    // to clear it.
    if (!TextUtils.isEmpty(value)) {
      String encoded = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
      SharedPreferences.Editor editor = getSharedPreferences(context).edit();
      editor.putString(key, encoded); editor.apply();
    }
  }

  public static String readString(Context context, String key) {
    // A missing key yields "", which is returned unchanged. For example, "abc" is stored as "YWJj"
    // plus a line break and is read back as "abc".
    String encoded = getSharedPreferences(context).getString(key, "");
    if (!TextUtils.isEmpty(encoded)) {
      return new String(Base64.decode(encoded, Base64.DEFAULT));
    }
    return encoded;
  }

  public synchronized static void delete(Context context, String key) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.remove(key);
    editor.apply();
  }
}
