/*
 * Wraps stored text in an optional encoded form: a fixed marker, then NO_WRAP Base64 of a header
 * carrying the key followed by the ciphertext from factory tool 0. DecodeString reverses this and
 * returns plain text unchanged, so both forms can be read back.
 */
package com.solsadex.www.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.utils.ByteArrayUtil;

public class EncodeUtil {
    public static synchronized String DecodeString(String content) {

        // Text no longer than the marker or not starting with it is treated as plain and returned
        // as is.
        if (TextUtils.isEmpty(content)||content.length()<=ISENCODE.length()) {
            return content;
        }
        if(!ISENCODE.equals(content.substring(0,ISENCODE.length()))){
            return content;
        }

        byte[] blob = Base64.decode(content.substring(ISENCODE.length()),Base64.NO_WRAP);
        EncodeHeader header= EncodeHeader.createHeader(blob);

        // header length: key bytes plus a 4-byte length field
        int headLength = header.keyLen + 4;
        byte[] cipherBytes = ByteArrayUtil.subByte(blob, headLength, blob.length
                - headLength);
        IEncrypt encrypt= EncryptToolFactory.getInstance().creatEncryptTool(0);
        return encrypt.decryptByte2String(cipherBytes, header.key);
    }
    public static String EncodeString(String content){
        // When ApplicationContext.ISENCODE is off, text is stored plain and DecodeString later
        // passes it through.
        if(!ApplicationContext.ISENCODE||TextUtils.isEmpty(content)){
            return content;
        }
        EncodeHeader header=EncodeHeader.createHeader();
        IEncrypt encrypt= EncryptToolFactory.getInstance().creatEncryptTool(0);
        byte[] result=encrypt.encryptString2Byte(content, header.key);
        return ISENCODE+Base64.encodeToString(ByteArrayUtil.byteMergerAll(header.getHeaderByteArray(),result),Base64.NO_WRAP);
    }
    public static final String ISENCODE="MkdjKLl7K57JKgvy89";
}
