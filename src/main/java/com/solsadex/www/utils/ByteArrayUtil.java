/*
 * Packs and unpacks ints as 4-byte little-endian arrays, and joins or slices byte arrays with
 * System.arraycopy.
 */
package com.solsadex.www.utils;

public class ByteArrayUtil {

    /**
     * Sums all lengths first so the result is allocated once, then copies each array in argument
     * order.
     */
    public static byte[] byteMergerAll(byte[]... values) {
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    /**
     * Reads the first four bytes, low byte first; masking with 0xff stops negative bytes from
     * sign-extending, so {0x01, 0x02, 0, 0} gives 0x0201 = 513.
     */
    public static int bytes2int(byte[] b) {
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        res = b[0] & mask;
        temp = (b[1] & mask) << 8;
        res |= temp;
        temp = (b[2] & mask) << 16;
        res |= temp;
        temp = (b[3] & mask) << 24;
        res |= temp;
        return res;
    }

    /**
     * Inverse of bytes2int: 513 becomes {0x01, 0x02, 0, 0}.
     */
    public static byte[] int2byteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) (i);
        result[1] = (byte) (i >> 8);
        result[2] = (byte) (i >> 16);
        result[3] = (byte) (i >> 24);
        return result;
    }

    public static byte[] subByte(byte[] b, int off, int length) {
        byte[] sub = new byte[length];
        System.arraycopy(b, off, sub, 0, length);
        return sub;
    }

}
