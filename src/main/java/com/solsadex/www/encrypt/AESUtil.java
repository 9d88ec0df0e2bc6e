/*
 * Encrypts and decrypts bytes and strings with AES in CBC mode, taking the key and IV as text and
 * padding them to fixed byte lengths. Each public variant converts its input to bytes (UTF-8 or
 * Base64), calls encryptByte2Byte or decryptByte2Byte, and converts the result back; those two
 * build a fresh Cipher on each call. The IEncrypt methods on the single holder instance delegate
 * to the static methods with a null IV.
 */
package com.solsadex.www.encrypt;

import android.util.Base64;

import com.solsadex.www.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** 
 * AES加密工具类
 */
public class AESUtil implements IEncrypt{
    /**
     * With PKCS7 padding the ciphertext is a whole number of 16-byte blocks: 5 bytes of input give
     * 16, and exactly 16 give 32.
     */
    private static final String CipherMode = "AES/CBC/PKCS7Padding";

    private AESUtil() {
    }

    // 创建密钥
    private static SecretKeySpec createKey(String key) {
        // Pads the key text with spaces to at least 32 characters, e.g. "abc" plus 29 spaces, so
        // the byte cut below yields a 32-byte AES-256 key; anything past 32 bytes is ignored.
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(key);
        while (sb.length() < 32) {
            sb.append(" ");
        }
        key = sb.toString();

        byte[] data = null;
        try {
            // Cut by bytes, so a non-ASCII key still gives 32 bytes.
            data = Arrays.copyOf(key.getBytes("UTF-8"), 32);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }

    private static IvParameterSpec createIV(String password) {
        // Same padding as createKey but to 16 bytes, the CBC IV size; a null iv from the IEncrypt
        // methods becomes sixteen spaces.
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append(" ");
        }
        password = sb.toString();

        byte[] data = null;
        try {
            data = Arrays.copyOf(password.getBytes("UTF-8"), 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(data);
    }

    /**
     * A Base64 decode error is printed and leaves bytes null, which is still passed on to
     * decryption.
     */
    public static byte[] decryptBase642Byte(String str, String key, String iv) {
        byte[] bytes = null;
        try {
            bytes = Base64.decode(str, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptByte2Byte(bytes, key, iv);

    }

    public static String decryptBase642String(String str, String key, String iv) {
        LogUtil.print("content == " + str);
        // Unlike decryptBase642Byte, a Base64 decode error here propagates to the caller.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return decryptByte2String(bytes, key, iv);

    }

    /**
     * Any failure, such as a wrong key or bad padding, is printed and gives null instead of an
     * exception.
     */
    public static byte[] decryptByte2Byte(byte[] data, String key, String iv) {
         try {
            LogUtil.print("进行解密");
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, createIV(iv));

            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public static String decryptByte2String(byte[] data, String key, String iv) {
        // Bytes become text with the platform default charset.
        return new String(decryptByte2Byte(data, key, iv));

    }

    public static byte[] decryptString2Byte(String str, String key, String iv) {

        byte[] bytes = null;
         try {
            bytes = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptByte2Byte(bytes, key, iv);

    }

    public static String encryptByte2Base64(byte[] data, String key, String iv) {
        byte[] bytes = encryptByte2Byte(data, key, iv);
        // Base64.DEFAULT breaks the output into lines and ends it with a newline; EncodeUtil uses
        // NO_WRAP instead.
        return new String(Base64.encode(bytes, Base64.DEFAULT));

    }

    public static byte[] encryptByte2Byte(byte[] data, String key, String iv) {
         try {
             LogUtil.print("进行加密");
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CipherMode);
            IvParameterSpec ivSpec = createIV(iv);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            return cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static String encryptByte2String(byte[] data, String key, String iv) {
        byte[] bytes = encryptByte2Byte(data, key, iv);
        return new String(bytes);
    }

    /**
     * Synchronized on the class, so concurrent callers of this one method run one at a time; the
     * other methods take no lock.
     */
    public synchronized static String encryptString2Base64(String str, String key, String iv) {

        byte[] bytes = null;
         try {
            bytes = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bytes = encryptByte2Byte(bytes, key, iv);
        return new String(Base64.encode(bytes, Base64.DEFAULT));

    }

    public static byte[] encryptString2Byte(String str, String key, String iv) {

        byte[] bytes = null;
         try {
            bytes = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptByte2Byte(bytes, key, iv);

    }

    public static String encryptString2String(String str, String key, String iv) {

        byte[] bytes = null;
         try {
            bytes = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bytes = encryptByte2Byte(bytes, key, iv);
        return new String(bytes);

    }

    /**
     * 获取加密工具实例
     *
     * @return 加密工具实例
     */
    public static final AESUtil getInstance() {
        // The holder class is loaded only on the first call, and JVM class initialization creates
        // exactly one instance even under concurrent first calls.
        return AESUtilHolder.INSTANCE;
    }

    private static class AESUtilHolder {

        private static final AESUtil INSTANCE = new AESUtil();
    }

    /**
     * Each IEncrypt method passes a null IV, so all of them share the same space-padded IV from
     * createIV.
     */
    @Override
    public String decrypt(String content, String password) {
        return decryptBase642String(content, password, null);
    }

    @Override
    public String decryptByte2String(byte[] content, String password) {
        return decryptByte2String(content, password, null);
    }

    @Override
    public String encrypt(String content, String password) {
        return encryptString2Base64(content, password, null);
    }

    @Override
    public byte[] encryptString2Byte(String content, String password) {
        return encryptString2Byte(content, password, null);
    }
}
