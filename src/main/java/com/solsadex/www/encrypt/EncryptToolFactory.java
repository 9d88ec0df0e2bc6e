/*
 * Maps an encryption type number to a tool: 0 gives the shared AESUtil instance and any other
 * number gives null, so callers must check.
 */
package com.solsadex.www.encrypt;

/**
 * 加密工具工厂: type 0 is AES.
 */
public class EncryptToolFactory {
    private static EncryptToolFactory instance = new EncryptToolFactory();

    private EncryptToolFactory() {
    }

    public static EncryptToolFactory getInstance() {
        return instance;
    }

    public IEncrypt creatEncryptTool(int type) {
        if (type == 0) {
            return AESUtil.getInstance();
        }
        return null;
    }
}
