/*
 * Builds short command frames that start with 0xa5, then a command byte, a one-byte payload
 * length, the payload and a last byte from Checksums.crc8 over the whole buffer. The methods share
 * no state and each returns a new array; only currentTimeFrame uses outside input, the clock read
 * through TimeData.
 */
package doab;

import java.util.Date;

import model.TimeData;
import doag.Checksums;

/**
 * 基础命令帧构建器（帧头 0xa5）
 */
public class BasicFrames {

    public static byte[] deviceInfoFrame() {
        // Ten bytes: three header bytes, the six zero payload bytes that the length 0x06
        // announces, then the checksum.
        int len = 10;
        byte[] buf = new byte[len];

        buf[0] = (byte) 0xa5; // 头部固定为 0xa5
        buf[1] = 0x11; // 命令
        buf[2] = 0x06; // 长度

        // crc8 is given the whole array while its last slot is still 0.
        buf[9] = Checksums.crc8(buf);
        return buf;
    }

    /** 设置当前时间 */
    public static byte[] currentTimeFrame() {
        byte[] timeData = new TimeData(new Date()).toBytes();

        int dataLen = timeData.length;
        // Three header bytes plus one checksum byte, so an n-byte time payload gives n + 4 bytes.
        int totalLen = dataLen + 4;
        byte[] sendData = new byte[totalLen];

        int idx = 0;
        sendData[idx++] = (byte)0xa5;
        sendData[idx++] = 0x33; // 命令
        // Only the low 8 bits are kept, so a payload over 255 bytes would wrap this length.
        sendData[idx++] = (byte)(dataLen & 0xff); // 长度

        for (int i = 0; i < timeData.length; i++) {
            sendData[idx++] = timeData[i];
        }

        sendData[totalLen - 1] = Checksums.crc8(sendData);
        return sendData;
    }

    public static byte[] setModeFrame(int mode) {
        int len = 5;
        byte[] buf = new byte[len];

        buf[0] = (byte) 0xa5;
        buf[1] = 0x55;
        buf[2] = 0x01;
        // The cast keeps the low 8 bits, so mode 300 is sent as 44.
        buf[3] = (byte) mode;

        buf[len-1] = Checksums.crc8(buf);
        return buf;
    }

    public static byte[] setParamFrame(int index, int value) {
        int len = 6;
        byte[] buf = new byte[len];

        buf[0] = (byte) 0xa5;
        buf[1] = (byte) 0xaa;
        buf[2] = 0x02;
        buf[3] = (byte) index;
        buf[4] = (byte) value;

        buf[len-1] = Checksums.crc8(buf);
        return buf;
    }

    public static byte[] stopFrame() {
        int len = 5;
        byte[] buf = new byte[len];

        buf[0] = (byte) 0xa5;
        buf[1] = (byte) 0xff;
        buf[2] = 0x01;
        buf[3] = 0x00;

        buf[len-1] = Checksums.crc8(buf);
        return buf;
    }
}
