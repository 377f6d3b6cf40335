/*
 * Builds fixed-layout command frames with a rolling sequence number and a CRC-8 trailer. Every
 * builder writes 0xA5 at byte 0, a command code at byte 1 and its bitwise complement at byte 2, 0
 * at byte 3 and the sequence at byte 4. The payload length goes little-endian at 5-6 and any
 * payload from byte 7. Each builder then stores the CRC-8 of the whole array in the last byte and
 * advances the shared counter.
 */
package doab;

import doac.DateFields;
import doag.ByteCodec;
import doag.DebugLog;

import java.util.Date;
import com.welsanex.blepro.utils.HexString;
import doag.Checksums;

public class PacketBuilder2 {
    /**
     * Shared by every builder here; each frame takes the current value, then advanceSequence moves
     * it on, counting 0 to 254 and wrapping to 0.
     */
    private static int sequence = 0;

    private static void advanceSequence() {
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    /**
     * The frame is the date bytes plus 8: seven header bytes and one checksum byte. With the 7
     * date bytes the frame is 15 bytes long, the length bytes are 7 and 0, and the checksum sits
     * at byte 14.
     */
    public static byte[] buildDatePacket() {
        byte[] dateBytes = new DateFields(new Date()).toBytes();
        byte[] result = new byte[(dateBytes.length + 8)];
        result[0] = -91;
        result[1] = -20;
        result[2] = 19;
        result[3] = 0;
        result[4] = (byte) sequence;
        // The length goes low byte first at 5 and high byte at 6.
        result[5] = (byte) (dateBytes.length & 255);
        result[6] = (byte) ((dateBytes.length >> 8) & 255);
        for (int i = 0; i < dateBytes.length; i++) {
            result[i + 7] = dateBytes[i];
        }
        // The CRC-8 is taken over the whole array while its last byte is still 0.
        result[result.length - 1] = Checksums.crc8(result);
        advanceSequence();
        return result;
    }

    /**
     * A zero-payload frame: 8 bytes, length bytes 0 and 0, checksum at byte 7, with command code 6
     * beside its complement 0xF9. The other fixed 8-byte builders below differ only in that code
     * pair and in logging the frame.
     */
    public static byte[] buildCommand6() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = 6;
        result[2] = -7;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        return result;
    }

    public static byte[] buildCommandE1() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = -31;
        result[2] = 30;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        return result;
    }

    public static byte[] buildCommandEE() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = -18;
        result[2] = 17;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildCommand9() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = 9;
        result[2] = -10;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildSelfTest() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = 7;
        result[2] = -8;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildInitPacket() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = -29;
        result[2] = 28;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildResetPacket() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = 0;
        result[2] = -1;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildStatusRequest() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = -30;
        result[2] = 29;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildCommandF4() {
        byte[] result = new byte[8];
        result[0] = -91;
        result[1] = -12;
        result[2] = 11;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 0;
        result[6] = 0;
        result[7] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    /**
     * Any payload length is accepted; the frame is payloadLen + 8 bytes and the checksum lands in
     * the last byte.
     */
    public static byte[] buildRawPacket(byte[] payload) {
        int payloadLen = payload.length;
        byte[] result = new byte[(payloadLen + 8)];
        result[0] = -91;
        result[1] = 10;
        result[2] = -11;
        result[3] = 0;
        result[4] = (byte) sequence;
        // Byte 6 stays 0, so the length field holds only the low 8 bits of payloadLen; a 300-byte
        // payload is recorded as 44.
        result[5] = (byte) payloadLen;
        result[6] = 0;
        System.arraycopy(payload, 0, result, 7, payloadLen);
        result[result.length - 1] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    /**
     * Carries one byte of value: length 1, value at byte 7, checksum at byte 8; only the low 8
     * bits of value are sent.
     */
    public static byte[] buildValuePacket(int value) {
        byte[] result = new byte[9];
        result[0] = -91;
        result[1] = 4;
        result[2] = -5;
        result[3] = 0;
        result[4] = (byte) sequence;
        result[5] = 1;
        result[6] = 0;
        result[7] = (byte) value;
        result[8] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildKeyedPacket(byte[] payload, int keyValue) {
        // At most 16 payload bytes are copied; a shorter payload leaves the rest of bytes 7 to 22
        // at 0, since new arrays are zero-filled.
        int payloadLen = Math.min(payload.length, 16);
        byte[] result = new byte[28];
        result[0] = -91;
        result[3] = 0;
        result[1] = -14;
        result[2] = 13;
        result[4] = (byte) sequence;
        // 20 counts the 16-byte payload area plus the 4 key bytes, however much payload was given.
        result[5] = 20;
        result[6] = 0;
        System.arraycopy(payload, 0, result, 7, payloadLen);
        // keyValue goes low byte first: 0x01020304 is written as 04 03 02 01 at bytes 23 to 26.
        result[23] = (byte) keyValue;
        result[24] = (byte) (keyValue >> 8);
        result[25] = (byte) (keyValue >> 16);
        result[26] = (byte) (keyValue >> 24);
        result[27] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }

    public static byte[] buildIntPacket(int value) {
        byte[] result = new byte[12];
        result[0] = -91;
        result[3] = 0;
        result[1] = -13;
        result[2] = 12;
        result[4] = (byte) sequence;
        result[5] = 4;
        result[6] = 0;
        // value is little-endian in bytes 7 to 10: 300 gives 2C 01 00 00.
        result[7] = (byte) value;
        result[8] = (byte) (value >> 8);
        result[9] = (byte) (value >> 16);
        result[10] = (byte) (value >> 24);
        result[11] = Checksums.crc8(result);
        advanceSequence();
        DebugLog.debug(HexString.bytesToHex(result));
        return result;
    }
}
