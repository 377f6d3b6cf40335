/*
 * Wraps byte arrays into frames through CommandFrame.encodeFrame, one static method per frame type
 * code, each passing an empty third argument. No state is kept, so calls are independent and may
 * come in any order.
 */
package doab;

import doag.ByteConverter;

/**
 * Each method picks the frame type code passed to CommandFrame.encodeFrame and sends its data as
 * the plain payload. An extra field, where a method takes one, goes before the data.
 */
public class CommandEncoder {
    public static byte[] encodeRaw(byte[] data) {
        return CommandFrame.encodeFrame(0, data, new byte[0]);
    }

    public static byte[] encodeKeyed(byte[] keyData, byte[] data) {
        return CommandFrame.encodeFrame(11, ByteConverter.concat(keyData, data), new byte[0]);
    }

    /**
     * The flag is narrowed to one byte, so only its low 8 bits are sent; 0x1FF goes out as 0xFF.
     */
    public static byte[] encodeWithFlag(int flag, byte[] data) {
        return CommandFrame.encodeFrame(17, ByteConverter.concat(new byte[]{(byte) flag}, data), new byte[0]);
    }

    /**
     * Types 0 and 6 both give code 48, 1 gives 50 and 2 gives 49; any other type returns an empty
     * array without calling encodeFrame.
     */
    public static byte[] encodeByType(int type, byte[] data) {
        if (type == 0 || type == 6) {
            return CommandFrame.encodeFrame(48, data, new byte[0]);
        }
        if (type == 1) {
            return CommandFrame.encodeFrame(50, data, new byte[0]);
        }
        if (type == 2) {
            return CommandFrame.encodeFrame(49, data, new byte[0]);
        }
        return new byte[0];
    }

    public static byte[] encodeWithPayload(byte[] data, byte[] payload) {
        return CommandFrame.encodeFrame(18, ByteConverter.concat(data, payload), new byte[0]);
    }

    public static byte[] encodeQuery(byte[] data) {
        return CommandFrame.encodeFrame(51, data, new byte[0]);
    }

    public static byte[] encodeStatus(byte[] data) {
        return CommandFrame.encodeFrame(8, data, new byte[0]);
    }

    public static byte[] encodeWithZeroFlag(byte[] data) {
        return CommandFrame.encodeFrame(19, ByteConverter.concat(new byte[]{0}, data), new byte[0]);
    }
}
