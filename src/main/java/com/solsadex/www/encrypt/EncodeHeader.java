package com.solsadex.www.encrypt;

import com.solsadex.www.utils.ByteArrayUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 加密数据头: [int32 little-endian keyLen][key bytes], in front of the cipher text.
 */
public class EncodeHeader {
    public int keyLen;
    public String key;

    private EncodeHeader(String key) {
        this.key = key;
        this.keyLen = key.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * A fresh key: 32 hex characters, one AES-256 key once AESUtil pads or cuts it to 32.
     */
    public static EncodeHeader createHeader() {
        return new EncodeHeader(UUID.randomUUID().toString().replace("-", ""));
    }

    public static EncodeHeader createHeader(byte[] blob) {
        int keyLen = ByteArrayUtil.bytes2int(blob);
        return new EncodeHeader(new String(blob, 4, keyLen, StandardCharsets.UTF_8));
    }

    public byte[] getHeaderByteArray() {
        return ByteArrayUtil.byteMergerAll(ByteArrayUtil.int2byteArray(keyLen), key.getBytes(StandardCharsets.UTF_8));
    }
}
