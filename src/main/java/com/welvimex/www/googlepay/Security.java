/*
 * One static check that returns a boolean and never throws. Empty input, and any exception from
 * decoding, key parsing or verifying, becomes false after an error log.
 */
package com.welvimex.www.googlepay;

import android.text.TextUtils;
import android.util.Base64;

import com.welvimex.www.utils.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 谷歌购买凭据的本地校验：originalJson的SHA1withRSA签名，公钥为FTPConfig.googlePublicKey
 * （Base64编码的X.509公钥）。
 */
public class Security {

    /**
     * 签名与公钥相符时返回true；参数为空或校验出错时返回false。
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty treats null and "" alike, so any single missing piece fails before
        // parsing starts.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            LogUtil.e("Purchase verification failed: missing data.");
            return false;
        }
        try {
            // The key is rebuilt on every call; a malformed key raises an exception, which the
            // catch turns into false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The bytes must equal exactly what was signed, so the text is used as passed, with no
            // trimming.
            sig.update(signedData.getBytes("UTF-8"));
            // A signature mismatch returns false directly; undecodable Base64 throws
            // IllegalArgumentException, which also ends as false.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e("Purchase verification failed", e);
            return false;
        }
    }
}
