/*
 * Builds and parses length- and CRC-protected frames. Every builder funnels into buildPacket,
 * which wraps a group number, command number and data in an inner frame, then adds an 8-byte outer
 * header with a CRC-16 of that frame and a number from the shared sequence counter. ResponseFrame
 * checks the same outer layout on incoming bytes. FrameSequence splits a body into a chain of
 * type-length-value entries through Packet and KeyObj.
 */
package doab;

import doag.ByteCodec;
import doag.Checksums;
import doag.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import com.welsanex.blepro.utils.HexString;

public class FrameBuilder2 {
    /**
     * Group and command numbers are public mutable statics, and some names share a value
     * (getDeviceCmd and getParamCmd are both 6), so a command is identified only together with its
     * group; reassigning one changes every packet built afterwards.
     */
    public static int deviceGroup = 3;
    public static int measureStop = 5;
    public static int boot = 6;
    public static int measureStart = 1;
    public static int dataSummaryCmd = 3;
    public static int measuring = 2;
    public static int dataGroup = 2;
    public static int fileGroup = 4;
    public static int getBatteryCmd = 7;
    public static int getCalibrateCmd = 9;
    public static int getConfigCmd = 10;
    public static int historyEnd = 11;
    public static int getDeviceCmd = 6;
    public static int getInfoCmd = 1;
    public static int getLogCmd = 5;
    public static int getMeasureCmd = 4;
    public static int getParamCmd = 6;
    public static int getResultCmd = 12;
    public static int getModeCmd = 10;
    public static int getStateCmd = 2;
    public static int getStatusCmd = 8;
    public static int getTimeCmd = 13;
    public static int getVersionCmd = 4;
    public static int startStopBpCmd = 1;
    public static int readFileCmd = 2;
    /**
     * Read and advanced only through nextSequence, which increments before use, so the first
     * packet carries 1; nothing here wraps it, and only its low 16 bits reach a packet.
     */
    public static int sequence = 0;
    public static int setFlagCmd = 2;
    public static int setVolumeCmd = 5;
    public static int setIntervalCmd = 3;
    public static int setNightPeriodCmd = 1;
    public static int setMeasureTimeCmd = 9;
    public static int deleteResultsCmd = 8;
    public static int syncTimeCmd = 7;
    public static int systemGroup = 1;

    public static class Packet {
        public KeyObj header;
        public boolean hasContent;
        public byte[] payload;

        /**
         * A body shorter than 3 bytes leaves header and payload null. Otherwise payload is
         * everything after this header's data, and 3 or more bytes left count as a further
         * entry.
         */
        public Packet(byte[] body) {
            if (body.length < 3) {
                return;
            }
            this.header = new KeyObj(body);
            // Fewer than 3 leftover bytes cannot hold another entry header, so they stay in
            // payload but are not parsed further.
            this.hasContent = body.length - this.header.dataOffset >= 3;
            this.payload = new byte[(body.length - this.header.dataOffset)];
            System.arraycopy(body, this.header.dataOffset, this.payload, 0, body.length - this.header.dataOffset);
        }
    }

    public static class ResponseFrame {
        public int crc;
        public boolean invalid = true;
        public byte[] data;
        public int dataLen;
        public byte head = 90;
        public int index;
        public boolean isA;
        public boolean isB;

        /**
         * invalid stays true unless the frame starts with 0x5A, is at least 8 bytes long, its length
         * field matches and the CRC-16 of the content matches. data is null when the input is
         * rejected or the length does not match.
         */
        public ResponseFrame(byte[] frame) {
            if (frame != null && frame.length >= 8 && frame[0] == 90) {
                // bits 5 and 4 of the flags byte
                this.isB = ((frame[1] & 255) | 223) == 255;
                // OR-ing with a mask that has every bit but one set yields 255 only if that one
                // bit is set in the flags byte: 223 leaves bit 5 open, 239 leaves bit 4.
                this.isA = ((frame[1] & 255) | 239) == 255;
                // Big-endian content length; bytes 0x00 0x0A give 10, so only an 18-byte frame is
                // accepted.
                int contentLength = ((frame[2] & 255) << 8) + (frame[3] & 255);
                this.dataLen = contentLength;
                this.crc = ((frame[4] & 255) << 8) + (frame[5] & 255);
                this.index = ((frame[6] & 255) << 8) + (frame[7] & 255);
                if (contentLength + 8 != frame.length) {
                    DebugLog.info("content 长度不匹配: " + this.dataLen + "~" + frame.length);
                    this.data = null;
                    return;
                }
                this.data = new byte[this.dataLen];
                System.arraycopy(frame, 8, this.data, 0, this.dataLen);
                DebugLog.info("crc : " + this.crc);
                DebugLog.info("calCRC16 : " + Checksums.crc16(this.data));
                // On a CRC mismatch data keeps the copied bytes but invalid stays true, so a
                // non-null data does not mean the frame passed.
                if (this.crc != Checksums.crc16(this.data)) {
                    DebugLog.info("crc 错误: " + HexString.bytesToHex(this.data));
                    return;
                }
                DebugLog.debug("crc 正确: " + HexString.bytesToHex(this.data));
                this.invalid = false;
            }
        }
    }

    private static int nextSequence() {
        return ++sequence;
    }

    public static byte[] buildSyncTime() {
        Calendar calendar = Calendar.getInstance();
        byte[] payload = new byte[6];
        // The year is sent as an offset from 2000 in one byte, and the month is shifted from
        // Calendar's 0-based value to 1 to 12.
        payload[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        payload[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        payload[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        payload[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        payload[4] = (byte) calendar.get(Calendar.MINUTE);
        payload[5] = (byte) calendar.get(Calendar.SECOND);
        return buildPacket(systemGroup, syncTimeCmd, payload);
    }

    public static byte[] buildGetInfo() {
        return buildPacket(deviceGroup, getInfoCmd, new byte[0]);
    }

    public static byte[] buildGetResult() {
        return buildPacket(deviceGroup, getResultCmd, new byte[0]);
    }

    public static byte[] buildGetMode() {
        return buildPacket(deviceGroup, getModeCmd, new byte[0]);
    }

    public static byte[] buildGetLog() {
        return buildPacket(deviceGroup, getLogCmd, new byte[0]);
    }

    public static byte[] buildDeleteResults() {
        return buildPacket(deviceGroup, deleteResultsCmd, new byte[0]);
    }

    public static byte[] buildStartOrStopBp() {
        return buildPacket(fileGroup, startStopBpCmd, new byte[0]);
    }

    public static byte[] buildSetNightPeriod(int startHour, int startMinute, int endHour, int endMinute) {
        byte[] payload = new byte[4];
        payload[0] = (byte) startHour;
        payload[1] = (byte) startMinute;
        payload[2] = (byte) endHour;
        payload[3] = (byte) endMinute;
        return buildPacket(systemGroup, setNightPeriodCmd, payload);
    }

    public static byte[] buildSetInterval(int night, int day) {
        byte[] payload = new byte[2];
        payload[0] = (byte) night;
        payload[1] = (byte) day;
        return buildPacket(systemGroup, setIntervalCmd, payload);
    }

    public static byte[] buildSetVolume(int volume) {
        byte[] payload = new byte[1];
        payload[0] = (byte) volume;
        return buildPacket(systemGroup, setVolumeCmd, payload);
    }

    public static byte[] buildSetMeasureTime(int hour, int minute, int second) {
        byte[] payload = new byte[3];
        payload[0] = (byte) hour;
        payload[1] = (byte) minute;
        payload[2] = (byte) second;
        return buildPacket(systemGroup, setMeasureTimeCmd, payload);
    }

    /**
     * Outer header: 0x5A at byte 0, byte 1 left 0, inner length big-endian at 2-3, CRC-16 of the
     * inner frame at 4-5, sequence at 6-7. Inner frame: group at 0, byte 1 left 0, command at 2,
     * data length big-endian at 3-4, data from 5. buildSetVolume(3) gives the 6-byte inner frame
     * 01 00 05 00 01 03 and a 14-byte packet with length bytes 00 06.
     */
    public static byte[] buildPacket(int group, int cmd, byte[] data) {
        int frameLen = data.length + 5;
        byte[] packet = new byte[(frameLen + 8)];
        packet[0] = 90;
        packet[2] = (byte) (frameLen >> 8);
        packet[3] = (byte) frameLen;
        int seq = nextSequence();
        packet[6] = (byte) (seq >> 8);
        packet[7] = (byte) seq;
        byte[] frame = new byte[frameLen];
        frame[0] = (byte) group;
        frame[2] = (byte) cmd;
        frame[3] = (byte) (data.length >> 8);
        frame[4] = (byte) data.length;
        if (data.length != 0) {
            System.arraycopy(data, 0, frame, 5, data.length);
        }
        DebugLog.debug(HexString.bytesToHex(data), "l2: " + HexString.bytesToHex(frame));
        // The CRC covers only the inner frame, matching what ResponseFrame checks against the
        // bytes from offset 8 onward.
        int crc = Checksums.crc16(frame);
        packet[4] = (byte) (crc >> 8);
        packet[5] = (byte) crc;
        System.arraycopy(frame, 0, packet, 8, frameLen);
        DebugLog.debug("send cmd: " + HexString.bytesToHex(packet));
        return packet;
    }

    /**
     * One type-length-value entry: a type byte, then a 9-bit length made from the low bit of byte
     * 1 and all of byte 2, then the value.
     */
    public static class KeyObj {
        public byte[] value;
        public int dataOffset;
        public int length;
        public int type;

        public KeyObj(byte[] src) {
            // A null src or one shorter than 3 bytes leaves every field at its default and value
            // null.
            if (src != null && src.length >= 3) {
                this.type = src[0] & 255;
                // Bytes 0x07 0x01 0x02 give length 258 and dataOffset 261; the other bits of byte
                // 1 are ignored.
                int len = ((src[1] & 1) << 8) + (src[2] & 255);
                this.length = len;
                this.dataOffset = len + 3;
                this.value = new byte[len];
                // src must hold at least 3 + length bytes, or the copy throws
                // IndexOutOfBoundsException.
                System.arraycopy(src, 3, this.value, 0, this.length);
            }
        }
    }

    /**
     * Skips the type byte and one more, then parses the rest into entries; sequence ends up as the
     * entry count.
     */
    public static class FrameSequence {
        public ArrayList<KeyObj> keyObjs = new ArrayList<>();
        public int sequence;
        public int type;

        public FrameSequence(byte[] src) {
            if (src != null && src.length >= 5) {
                this.type = src[0] & 255;
                byte[] newData = new byte[(src.length - 2)];
                System.arraycopy(src, 2, newData, 0, src.length - 2);
                parse(newData);
            }
        }

        /**
         * Recurses while at least 3 bytes follow the current entry and returns the tail that ended
         * the walk. Each call gets 3 or more bytes, so no null header is ever added; a 5-byte src
         * whose entry has length 0 yields one entry with an empty value and an empty tail.
         */
        byte[] parse(byte[] src) {
            Packet packet = new Packet(src);
            this.keyObjs.add(packet.header);
            this.sequence++;
            if (packet.hasContent) {
                return parse(packet.payload);
            }
            return packet.payload;
        }
    }
}
