/*
 * Encrypts and decrypts with a password, either between strings or between a string and raw bytes.
 */
package com.solsadex.www.encrypt;

/**
 * 加密工具
 */
public interface IEncrypt {
    String decrypt(String content, String password);

    String decryptByte2String(byte[] content, String password);

    String encrypt(String content, String password);

    byte[] encryptString2Byte(String content, String password);
}
