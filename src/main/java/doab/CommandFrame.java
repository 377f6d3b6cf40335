/*
 * Builds command frames for a device link: each builder packs its fields into a byte array, mostly
 * as little-endian integers, and hands it with a command code to encodeFrame. encodeFrame
 * AES-encrypts the payload when the key is non-empty, wraps it in a fixed header and a trailing
 * checksum byte, then advances the shared sequence counter. Because that counter is shared, the
 * order in which frames are built sets their sequence numbers.
 */
package doab;

import com.welsanex.blepro.utils.DateUtil;
import com.welsanex.blepro.utils.HexString;

import java.util.Calendar;

import doag.Checksums;
import doag.AesCrypto;
import doag.DebugLog;

public class CommandFrame {
    /**
     * Written into byte 4 of each frame and advanced once per encodeFrame call; it stays in 0 to
     * 254 and is shared by every builder.
     */
    public static int sequence = 0;

    public static byte[] buildDeviceFrame(byte[] data, byte[] key) {
        return encodeFrame(0xE0, data, key);
    }

    /**
     * 封装初始化时间报文
     */
    public static byte[] buildSetTimeFrame(byte[] key) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The year goes low byte first in bytes 0 and 1; Calendar months start at 0, so 1 is added
        // to give 1 to 12.
        byte[] data = new byte[7];
        data[0] = (byte) calendar.get(Calendar.YEAR);
        data[1] = (byte) (calendar.get(Calendar.YEAR) >> 8);
        data[2] = (byte) (1 + calendar.get(Calendar.MONTH));
        data[3] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        data[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        data[5] = (byte) calendar.get(Calendar.MINUTE);
        data[6] = (byte) calendar.get(Calendar.SECOND);
        DebugLog.debug("setTime===");
        return encodeFrame(0xEC, data, key);
    }

    public static byte[] buildSetUtcTimeFrame(byte[] key) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        byte[] data = new byte[8];
        data[0] = (byte) calendar.get(Calendar.YEAR);
        data[1] = (byte) (calendar.get(Calendar.YEAR) >> 8);
        data[2] = (byte) (1 + calendar.get(Calendar.MONTH));
        data[3] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        data[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        data[5] = (byte) calendar.get(Calendar.MINUTE);
        data[6] = (byte) calendar.get(Calendar.SECOND);
        // Byte 7 holds DateUtil's time-zone offset divided by 360000, kept to its low byte; the
        // other fields match buildSetTimeFrame.
        int offset = DateUtil.getTimeZoneOffset()/360000;
        DebugLog.debug("setUtcTime===" + offset);
        data[7] = (byte) offset;
        return encodeFrame(0xC0, data, key);
    }

    public static byte[] buildGetInfoFrame(byte[] key) {
        return encodeFrame(0xE1, new byte[0], key);
    }

    public static byte[] buildResetFrame(byte[] key) {
        return encodeFrame(0xE2, new byte[0], key);
    }

    public static byte[] buildFactoryResetFrame(byte[] key) {
        return encodeFrame(0xE3, new byte[0], key);
    }

    public static byte[] buildFactoryResetAllFrame(byte[] key) {
        return encodeFrame(0xEE, new byte[0], key);
    }

    public static byte[] buildFrame228(byte[] key) {
        return encodeFrame(0xE4, new byte[0], key);
    }

    public static byte[] buildReadFileFrame(byte[] fileName, byte pack, byte[] key) {
        byte[] data = new byte[20];
        // The name is cut to 16 bytes, and a shorter name is zero-padded to 16.
        System.arraycopy(fileName, 0, data, 0, Math.min(fileName.length, 16));
        // pack is a byte, so the shifts sign-extend: 0x05 gives 05 00 00 00, while (byte) 0x80
        // gives 80 FF FF FF.
        data[16] = pack;
        data[17] = (byte) (pack >> 8);
        data[18] = (byte) (pack >> 16);
        data[19] = (byte) (pack >> 24);
        return encodeFrame(0xF2, data, key);
    }

    public static byte[] buildFrame244(byte[] key) {
        return encodeFrame(0xF4, new byte[0], key);
    }

    public static byte[] buildFrame243(int offset, byte[] key) {
        // offset goes little-endian, e.g. 0x01020304 gives 04 03 02 01.
        byte[] data = new byte[4];
        data[0] = (byte) offset;
        data[1] = (byte) (offset >> 8);
        data[2] = (byte) (offset >> 16);
        data[3] = (byte) (offset >> 24);
        return encodeFrame(0xF3, data, key);
    }

    public static byte[] buildGetFileListFrame(byte[] key) {
        return encodeFrame(0xF1, new byte[0], key);
    }

    public static byte[] buildFrame248(byte[] data, byte[] key) {
        return encodeFrame(0xF8, data, key);
    }

    public static byte[] buildFrame245(byte[] id, int from, int to, byte[] key) {
        byte[] data = new byte[24];
        // id is cut or zero-padded to 16 bytes, then from and to follow as little-endian 32-bit
        // values at offsets 16 and 20.
        System.arraycopy(id, 0, data, 0, Math.min(id.length, 16));
        data[16] = (byte) from;
        data[17] = (byte) (from >> 8);
        data[18] = (byte) (from >> 16);
        data[19] = (byte) (from >> 24);
        data[20] = (byte) to;
        data[21] = (byte) (to >> 8);
        data[22] = (byte) (to >> 16);
        data[23] = (byte) (to >> 24);
        return encodeFrame(0xF5, data, key);
    }

    public static byte[] buildFrame246(byte[] id, byte[] key) {
        return encodeFrame(0xF6, id, key);
    }

    public static byte[] buildFrame247(byte[] key) {
        return encodeFrame(0xF7, new byte[0], key);
    }

    public static byte[] buildFrame229(byte[] waveIds, byte[] key) {
        return encodeFrame(0xE5, waveIds, key);
    }

    public static byte[] buildFrame230(int waveId, byte[] packNum, byte[] key) {
        // Four little-endian bytes of waveId come first, then packNum unchanged, so the payload is
        // 4 + packNum.length bytes.
        byte[] data = new byte[4 + packNum.length];
        data[0] = (byte) waveId;
        data[1] = (byte) (waveId >> 8);
        data[2] = (byte) (waveId >> 16);
        data[3] = (byte) (waveId >> 24);
        System.arraycopy(packNum, 0, data, 4, packNum.length);
        return encodeFrame(0xE6, data, key);
    }

    public static byte[] buildFrame231(byte[] key) {
        return encodeFrame(0xE7, new byte[0], key);
    }

    public static byte[] buildFrame255(byte[] data, byte[] key) {
        return encodeFrame(0xFF, data, key);
    }

    /**
     * 组装报文
     */
    public static byte[] encodeFrame(int cmd, byte[] data, byte[] key) {
        byte[] encryptData = new byte[]{};
        int dataLen;
        DebugLog.debug("getReq", "sendCmd: " + cmd + ", data: " + HexString.bytesToHex(data));
        DebugLog.debug("getReq", "key length: " + key.length);
        // An empty key leaves the payload as given; any other key replaces it with the AES output,
        // whose length then sets dataLen.
        if (key.length == 0) {
            dataLen = data.length;
        } else {
            encryptData = AesCrypto.encryptAes(data, key);
            dataLen = encryptData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encryptData));
            // The ciphertext is decrypted only so the round trip can be logged; the result does
            // not go into the frame.
            byte[] decryptData = AesCrypto.decryptAes(encryptData, key);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptData));
        }
        // The frame is seven header bytes, the payload from index 7, and one checksum byte at the
        // end, hence 8 + dataLen.
        byte[] frame = new byte[8 + dataLen];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) cmd;
        // Byte 2 is the bitwise complement of the command, e.g. 0xE0 gives 0x1F.
        frame[2] = (byte) ~cmd;
        frame[3] = (byte) 0x00;
        frame[4] = (byte) sequence;
        // The length is little-endian in two bytes, e.g. 20 gives 14 00; only its low 16 bits are
        // kept.
        frame[5] = (byte) dataLen;
        frame[6] = (byte) (dataLen >> 8);
        if (key.length == 0) {
            System.arraycopy(data, 0, frame, 7, dataLen);
        } else {
            System.arraycopy(encryptData, 0, frame, 7, dataLen);
        }
        // The checksum is computed over every byte before its own slot.
        frame[frame.length - 1] = Checksums.crc8(frame);
        // The counter moves only after the frame is complete, so this frame carries the value from
        // before the increment.
        nextSequence();
        return frame;
    }

    private static void nextSequence() {
        // At 254 the increment reaches 255 and is reset to 0, so 255 is never sent.
        sequence++;
        if (sequence >= 255) sequence = 0;
    }
}
