package doab;

/**
 * Each method picks the frame type code passed to CommandFrame.encodeFrame. The second argument is
 * an extra field, empty for most types.
 */
public class CommandEncoder {
    public static byte[] encodeRaw(byte[] data) {
        return CommandFrame.encodeFrame(0, new byte[0], data);
    }

    public static byte[] encodeKeyed(byte[] keyData, byte[] data) {
        return CommandFrame.encodeFrame(11, keyData, data);
    }

    /**
     * Only the low 8 bits of flag are sent.
     */
    public static byte[] encodeWithFlag(int flag, byte[] data) {
        return CommandFrame.encodeFrame(17, new byte[]{(byte) flag}, data);
    }

    /**
     * Types 0 and 6 share code 48. Any other type returns an empty array rather than throwing.
     */
    public static byte[] encodeByType(int type, byte[] data) {
        if (type == 0 || type == 6) {
            return CommandFrame.encodeFrame(48, new byte[0], data);
        }
        if (type == 1) {
            return CommandFrame.encodeFrame(50, new byte[0], data);
        }
        if (type == 2) {
            return CommandFrame.encodeFrame(49, new byte[0], data);
        }
        return new byte[0];
    }

    public static byte[] encodeWithPayload(byte[] data, byte[] payload) {
        return CommandFrame.encodeFrame(18, data, payload);
    }

    public static byte[] encodeQuery(byte[] data) {
        return CommandFrame.encodeFrame(51, new byte[0], data);
    }

    public static byte[] encodeStatus(byte[] data) {
        return CommandFrame.encodeFrame(8, new byte[0], data);
    }

    public static byte[] encodeWithZeroFlag(byte[] data) {
        return CommandFrame.encodeFrame(19, new byte[]{0}, data);
    }
}
