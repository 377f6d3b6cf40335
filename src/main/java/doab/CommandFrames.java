/*
 * Builds frames that start with 0xaa: a command byte, its bitwise complement, a two-byte sequence
 * field, a two-byte little-endian payload length, the payload, then a crc8 byte. When aesKey is
 * non-empty the payload goes through AesCrypto.encryptAes, and every builder logs the plain bytes,
 * the ciphertext and a decrypted round trip. The static sequence field is shared across builders.
 * Only fileContentFrame writes it into the frame and advances it. Every other builder writes zeros
 * there and resets it to 0, so fileContentFrame numbers start from 0 after any other frame. The
 * sync builders turn a JSONObject into the payload through buildSyncFrame.
 */
package doab;

import com.welsanex.blepro.utils.HexString;
import com.welsanex.blepro.utils.StringUtilsKt;

import org.json.JSONException;
import org.json.JSONObject;

import doag.AesCrypto;
import doag.DebugLog;
import doag.Checksums;

/**
 * 命令帧构建器，负责设备命令、文件传输、信息查询等帧构建
 */
public class CommandFrames {

    // 设备命令
    public static int CMD_INFO = 0x14;
    /**
     * Each code is sent as its low byte followed by its complement, so CMD_PING 0x15 is written as
     * 0x15 then 0xEA.
     */
    public static int CMD_PING = 0x15;
    public static int CMD_SYNC = 0x16;
    public static int CMD_RT_PARAM = 0x17;
    public static int CMD_FACTORY_RESET = 0x18;
    public static int CMD_BURN_FACTORY = 0x1A;
    public static int CMD_RT_WAVE = 0x1B;
    public static int CMD_FILE_START = 0x3;
    public static int CMD_FILE_CONTENT = 0x4;
    public static int CMD_FILE_END = 0x5;
    public static int CMD_PPG_RT = 0x1C;
    public static int CMD_BOX_INFO = 0x1D;

    /**
     * Shared by all builders in this class: fileContentFrame reads and advances it, and every
     * other builder sets it back to 0.
     */
    public static int sequence = 0;

    /**
     * The counter wraps as soon as it reaches 65535, so the values written are 0 to 65534.
     */
    private static void incrementSequence() {
        sequence++;
        if (sequence >= 65535) {
            sequence = 0;
        }
    }

    /** 获取盒子信息 */
    public static byte[] boxInfoFrame(byte[] aesKey) {
        // The request carries no payload, so without a key the frame is just the 7 header bytes
        // and the checksum, 8 bytes in all.
        int dataLen = 0;
        byte[] payload = new byte[dataLen];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "getBoxInfo: data: " + HexString.bytesToHex(payload));
        // An empty key sends the payload in clear. A null key would throw here on .length. With a
        // key, dataLen becomes the ciphertext length, and that length sizes the frame.
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            // The decrypted bytes are only logged and have no effect on the frame that is
            // returned.
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        // The 7 header bytes plus 1 checksum byte surround the payload, so an empty plain payload
        // gives 8.
        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_BOX_INFO; // 命令
        // The complement fills the whole byte, so 0x1D is followed by 0xE2.
        sendData[idx++] = (byte) ~CMD_BOX_INFO; // 命令反码
        // These two bytes hold the sequence field, which stays zero for every frame except file
        // content frames.
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        // The length is little-endian: a 300-byte payload is written as 0x2C then 0x01, and
        // lengths over 65535 lose their upper bits.
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            // idx is 7 when passed and is not read after the copy; a zero-length payload copies
            // nothing.
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        // The checksum byte is still 0 when crc8 reads the array, so it takes part in the
        // calculation as zero.
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        // Resetting here makes the next file content frame carry sequence 0.
        sequence = 0;
        return sendData;
    }

    /** 获取设备信息 */
    public static byte[] infoFrame(byte[] aesKey) {
        // The layout is the same as boxInfoFrame; only the command byte and its complement differ.
        int dataLen = 0;
        byte[] payload = new byte[dataLen];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "getInfo: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_INFO; // 命令
        sendData[idx++] = (byte) ~CMD_INFO; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        sequence = 0;
        return sendData;
    }

    /** 设置设备时间 */
    public static byte[] setTimeFrame(byte[] aesKey) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put fails, the exception is printed and the empty object is still sent, which
            // gives the payload "{}".
            jsonObject.put("SetTIME", StringUtilsKt.makeTimeStr()); // 参数名固定 "SetTIME"
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildSyncFrame(jsonObject, aesKey);
    }

    /** 同步整型数据到设备 */
    public static byte[] syncIntFrame(String key, int value, byte[] aesKey) {
        JSONObject jsonObj = new JSONObject();
        try {
            DebugLog.debug("syncData type=" + key + ", value=" + value);
            // The number is stored as a JSON string, so 5 is sent as "5" and not as a JSON number.
            jsonObj.put(key, value + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildSyncFrame(jsonObj, aesKey);
    }

    /** 同步字符串到设备 */
    public static byte[] syncStringFrame(String key, String value, byte[] aesKey) {
        JSONObject jsonObj = new JSONObject();
        try {
            DebugLog.debug("syncData type=" + key + ", value=" + value);
            jsonObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildSyncFrame(jsonObj, aesKey);
    }

    /** 同步多个参数到设备 */
    public static byte[] syncMultiFrame(String[] keys, int[] values, byte[] aesKey) {
        JSONObject jsonObj = new JSONObject();
        try {
            // values needs at least keys.length entries. A shorter array throws
            // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
            for (int i = 0; i < keys.length; i++) {
                DebugLog.debug("syncData type=" + keys[i] + "value=" + values[i]);
                // put replaces an existing key, so when a key appears twice the later value is the
                // one that is sent.
                jsonObj.put(keys[i], values[i] + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildSyncFrame(jsonObj, aesKey);
    }

    /** 构建同步帧（内部方法） */
    private static byte[] buildSyncFrame(JSONObject json, byte[] aesKey) {
        // Each char is cast to a byte, which keeps its low 8 bits. ASCII text therefore gives one
        // byte per character.
        char[] chars = json.toString().toCharArray();
        byte[] payload = new byte[chars.length];
        for (int i=0; i<chars.length; i++) {
            payload[i] = (byte)chars[i];
        }

        // For key "k" and value 5 the JSON text is {"k":"5"}, so the payload is 9 bytes.
        int dataLen = payload.length;
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "sync: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        // For the 9-byte example without a key, the frame is 17 bytes with length bytes 0x09 and
        // 0x00.
        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_SYNC; // 命令
        sendData[idx++] = (byte) ~CMD_SYNC; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);

        // 数据
        if (aesKey.length == 0) {
            // The copy starts right after the 7-byte header, and the checksum takes the one byte
            // left at the end.
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        // A sync frame also restarts file content numbering at 0.
        sequence = 0;
        return sendData;
    }

    /** 获取实时数据 */
    public static byte[] rtWaveFrame(byte[] aesKey) {
        //data
        byte[] payload = new byte[1];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "getRtWave: data: " + HexString.bytesToHex(payload));
        // The payload is one zero byte, so without a key the length field is 1 and the frame is 9
        // bytes.
        int len = payload.length;
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            len = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = len + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_RT_WAVE; // 命令
        sendData[idx++] = (byte) ~CMD_RT_WAVE; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (len); // 长度
        sendData[idx++] = (byte) ((len>>8)& 0xff);
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, len);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, len);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        sequence = 0;
        return sendData;
    }

    public static byte[] rtParamFrame(byte[] aesKey) {
        //data
        int len = 0;
        // This request has an empty payload like infoFrame, so without a key the frame is 8 bytes.
        byte[] payload = new byte[len];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "getRtParam: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            len = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = len + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_RT_PARAM; // 命令
        sendData[idx++] = (byte) ~CMD_RT_PARAM; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (len); // 长度
        sendData[idx++] = (byte) ((len>>8)& 0xff);
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, len);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, len);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        sequence = 0;
        return sendData;
    }

    /** 获取PPG实时数据 */
    public static byte[] ppgRtFrame(byte[] aesKey) {
        //data
        byte[] payload = new byte[1];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "getPpgRt: data: " + HexString.bytesToHex(payload));
        // Like rtWaveFrame, a single zero byte is sent, giving a 9-byte frame without a key.
        int len = payload.length;
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            len = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = len + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_PPG_RT; // 命令
        sendData[idx++] = (byte) ~CMD_PPG_RT; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (len); // 长度
        sendData[idx++] = (byte) ((len>>8)& 0xff);
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, len);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, len);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        sequence = 0;
        return sendData;
    }

    /** 文件开始传输 */
    public static byte[] fileStartFrame(byte[] value, byte[] aesKey) {
        // One extra byte follows the caller's bytes, and it stays 0 because new arrays are
        // zero-filled. A 10-byte value gives an 11-byte payload and a 19-byte frame without a key.
        int dataLen = value.length + 1;
        byte[] payload = new byte[dataLen];
        System.arraycopy(value, 0, payload, 0, value.length);
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "readFileStart: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_FILE_START; // 命令
        sendData[idx++] = (byte) ~CMD_FILE_START; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            // Without a key the copy includes the added trailing zero byte, because dataLen counts
            // it.
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        // Setting sequence to 0 here means the first content frame after a start frame is numbered
        // 0.
        sequence = 0;
        return sendData;
    }

    /** 文件内容传输 */
    public static byte[] fileContentFrame(byte[] aesKey) {
        // 负载长度为 0
        int dataLen = 0;
        // A content request carries no payload; only the sequence field sets it apart from the
        // frames before it.
        byte[] payload = new byte[dataLen];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "readFileContent: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_FILE_CONTENT; // 命令
        sendData[idx++] = (byte) ~CMD_FILE_CONTENT; // 命令反码
        // The sequence is written low byte first, so a value of 300 appears as 0x2C then 0x01.
        sendData[idx++] = (byte) ((sequence) & 0xff);
        sendData[idx++] = (byte) ((sequence>>8) & 0xff);
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        // The counter moves on only after the checksum is computed, so this frame keeps the number
        // it was built with and the next content frame gets one more.
        incrementSequence();
        return sendData;
    }

    /** 文件传输结束 */
    public static byte[] fileEndFrame(byte[] aesKey) {
        // 负载长度为 0
        int dataLen = 0;
        // Like fileContentFrame this sends no payload, but it writes zeros in the sequence field
        // and resets the counter.
        byte[] payload = new byte[dataLen];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "readFileEnd: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_FILE_END; // 命令
        sendData[idx++] = (byte) ~CMD_FILE_END; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        // After this the next file content frame starts again from 0.
        sequence = 0;
        return sendData;
    }

    /** 恢复出厂设置 */
    public static byte[] factoryResetFrame(byte[] aesKey) {
        // Same 8-byte plain layout as infoFrame, differing only in the command byte.
        int dataLen = 0;
        byte[] payload = new byte[dataLen];
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "factoryReset: data: " + HexString.bytesToHex(payload));
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_FACTORY_RESET; // 命令
        sendData[idx++] = (byte) ~CMD_FACTORY_RESET; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        sequence = 0;
        return sendData;
    }

    /** 烧录出厂信息 */
    public static byte[] burnFactoryFrame(byte[] factoryData, byte[] aesKey) {
        // The caller's array is used directly as the payload, and its length sets the length field
        // when no key is given.
        byte[] payload = factoryData;
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "burnFactoryInfo: data: " + HexString.bytesToHex(payload));
        // Without a key the length is the caller's byte count; with a key it is replaced by the
        // ciphertext length below.
        int dataLen = payload.length;
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_BURN_FACTORY; // 命令
        sendData[idx++] = (byte) ~CMD_BURN_FACTORY; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        sequence = 0;
        return sendData;
    }

    /** Ping帧 */
    public static byte[] pingFrame(byte[] pingData, byte[] aesKey) {
        // The ping bytes are sent as given, so an empty array produces an 8-byte frame when no key
        // is set.
        byte[] payload = pingData;
        byte[] encodeData = new byte[0];
        DebugLog.debug("getReq", "ping: data: " + HexString.bytesToHex(payload));
        int dataLen = payload.length;
        if (aesKey.length != 0) {
            encodeData = AesCrypto.encryptAes(payload, aesKey);
            dataLen = encodeData.length;
            DebugLog.debug("getReq", "encryptData: " + HexString.bytesToHex(encodeData));
            // 解密验证（可能用于调试）
            byte[] decryptedData = AesCrypto.decryptAes(encodeData, aesKey);
            DebugLog.debug("getReq", "decryptData: " + HexString.bytesToHex(decryptedData));
        }

        int totalLen = dataLen + 8;
        int idx = 0;
        byte[] sendData = new byte[totalLen];
        sendData[idx++] = (byte) 0xaa; // 头部固定为 0xaa
        sendData[idx++] = (byte) CMD_PING; // 命令
        sendData[idx++] = (byte) ~CMD_PING; // 命令反码
        sendData[idx++] = 0;
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (dataLen); // 长度
        sendData[idx++] = (byte) ((dataLen>>8) & 0xff);
        // 数据
        if (aesKey.length == 0) {
            System.arraycopy(payload, 0, sendData, idx++, dataLen);
        } else {
            System.arraycopy(encodeData, 0, sendData, idx++, dataLen);
        }
        // crc8 covers the header, the payload and the still-zero last byte, as in every builder
        // here.
        sendData[totalLen - 1] = Checksums.crc8(sendData);
        // Building a ping also resets the file content numbering to 0.
        sequence = 0;
        return sendData;
    }
}
