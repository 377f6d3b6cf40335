/*
 * Static helpers that pack and unpack integers and bytes with masks and shifts, plus array
 * concatenation.
 */
package doag;

/**
 * 多种字节/数值转换工具，集中管理常见位运算。
 */
public class ByteConverter {

    /** 长整型低 32 位按大端序转为 4 字节数组 */
    public static byte[] longToBytes(long v) {
        byte[] d = new byte[4];
        // Only the low 32 bits survive: 0x123456789 gives 23 45 67 89.
        d[0] = (byte) ((v >> 24) & 0xFF);
        d[1] = (byte) ((v >> 16) & 0xFF);
        d[2] = (byte) ((v >> 8) & 0xFF);
        d[3] = (byte) (v & 0xFF);
        return d;
    }

    /** 整型位模式浮点转换 */
    public static float intToFloat(int bits) {
        return Float.intBitsToFloat(bits);
    }

    /** 获取无符号字节值 */
    public static int unsignedByte(byte b) {
        return b & 0xFF;
    }

    /** 小端序两字节转 short */
    public static short bytesToShortLE(byte lowByte, byte highByte) {
        // Example: 0x34 then 0x12 give 0x1234.
        return (short) ((lowByte & 0xFF) | ((highByte & 0xFF) << 8));
    }

    /** 大端序两字节转 unsigned short */
    public static int bytesToUnsignedShortBE(byte msb, byte lsb) {
        return ((msb & 0xFF) << 8) + (lsb & 0xFF);
    }

    /** 大端序四字节转 int */
    public static int bytesToIntBE(byte msb, byte midHigh, byte midLow, byte lsb) {
        // Each byte is masked first, so no sign bits leak and + acts like OR; 0xFF, 0, 0, 0 gives
        // a negative int.
        return ((msb & 0xFF) << 24) + ((midHigh & 0xFF) << 16) + ((midLow & 0xFF) << 8) + (lsb & 0xFF);
    }

    /** a followed by b, in one new array */
    public static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads with zeros that arraycopy then overwrites; either array may be empty.
        byte[] d = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, d, a.length, b.length);
        return d;
    }
}
