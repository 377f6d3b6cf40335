/*
 * Builds fixed command frames in the AA 55 layout documented below. Each frame ends in a CRC8 from
 * Checksums, computed over the whole array while its last byte is still zero. The type byte is 15
 * for the lead, status and mode-set frames, 241 for the batch pair and 240 for the rest. The
 * length byte counts the command plus its data, so a bare query carries 2. The builders share no
 * state and can be called in any order.
 */
package doab;

import doag.Checksums;

/**
 * 命令帧: AA 55 | 类型 | 长度(数据+2) | 命令 | 数据 | CRC
 */
public class ConfigCommands {

    /**
     * Lead 0 maps to command 132, lead 1 to 133, and any other value to 34. The single data byte
     * is 1 to enable and 0 to disable, so the length byte is 3.
     */
    public static byte[] buildLeadCommand(int lead, boolean isEnable) {
        byte[] bytes = new byte[7];
        bytes[0] = (byte) 170;
        bytes[1] = (byte) 85;
        bytes[2] = (byte) 15;
        bytes[3] = (byte) 3;
        if (lead == 0) {
            bytes[4] = (byte) 132;
        } else if(lead == 1) {
            bytes[4] = (byte) 133 ;
        } else {
            bytes[4] = (byte)34 ;
        }
        if (isEnable) {
            bytes[5] = (byte) 1;
        } else {
            bytes[5] = 0;
        }
        bytes[6] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildStatusQuery() {
        byte[] bytes = new byte[6];
        bytes[0] = (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte)15;
        bytes[3] = (byte)2;
        bytes[4] = (byte)131;
        bytes[5] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildLeadQuery() {
        byte[] bytes = new byte[6];
        bytes[0] =  (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte) 240 ;
        bytes[3] = (byte)2;
        bytes[4] =  (byte)129;
        bytes[5] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildFilterQuery() {
        byte[] bytes = new byte[6];
        bytes[0] =  (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte) 240 ;
        bytes[3] = (byte)2;
        bytes[4] = (byte) 130;
        bytes[5] = Checksums.crc8(bytes);
        return bytes;
    }

    /**
     * The frame is 6 bytes plus the payload. For example, a 4-byte payload gives a 10-byte frame
     * with length byte 6, the payload at indices 5 to 8 and the CRC at index 9. Payloads over 253
     * bytes exceed the one-byte length field, which then keeps only the low 8 bits.
     */
    public static byte[] buildDataFrame(byte[] data) {
        byte[] bytes = new byte[5 + data.length+1];
        bytes[0] = (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte) 240 ;
        bytes[3] = (byte)(2+data.length);
        bytes[4] = (byte) 163;
        System.arraycopy(data, 0, bytes, 5, data.length);
        bytes[5 + data.length] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildModeQuery() {
        byte[] bytes = new byte[6];
        bytes[0] =  (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte) 240 ;
        bytes[3] = (byte)2;
        bytes[4] = (byte) 161;
        bytes[5] = Checksums.crc8(bytes);
        return bytes;
    }

    /**
     * Same layout as buildDataFrame but with command 162. buildBatchFrame repeats it with type
     * 241, and buildInfoFrame with command 194.
     */
    public static byte[] buildSettingFrame(byte[] setBytes) {
        byte[] bytes = new byte[5 + setBytes.length + 1];
        bytes[0] = (byte) 170;
        bytes[1] = (byte) 85;
        bytes[2] = (byte) 240;
        bytes[3] = (byte)(2+setBytes.length);
        bytes[4] = (byte)162;

        System.arraycopy(setBytes, 0, bytes, 5, setBytes.length);
        bytes[bytes.length - 1] = Checksums.crc8(bytes);
        return bytes;
    }

    /**
     * Differs from buildModeQuery only in the type byte, 241 instead of 240, so the CRC differs as
     * well.
     */
    public static byte[] buildBatchQuery() {
        byte[] bytes = new byte[6];
        bytes[0] = (byte) 170;
        bytes[1] = (byte) 85;
        bytes[2] = (byte) 241;
        bytes[3] = (byte) 2;
        bytes[4] = (byte) 161;
        bytes[5] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildBatchFrame(byte[] setBytes) {
        byte[] bytes = new byte[5 + setBytes.length + 1];
        bytes[0] = (byte) 170;
        bytes[1] = (byte) 85;
        bytes[2] = (byte) 241;
        bytes[3] = (byte)(2+setBytes.length);
        bytes[4] = (byte)162;

        System.arraycopy(setBytes, 0, bytes, 5, setBytes.length);
        bytes[bytes.length - 1] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildInfoQuery() {
        byte[] bytes = new byte[6];
        bytes[0] =  (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte) 240 ;
        bytes[3] = (byte)2;
        bytes[4] = (byte) 193;
        bytes[5] = Checksums.crc8(bytes);
        return bytes;
    }

    public static byte[] buildInfoFrame(byte[] setBytes) {
        byte[] bytes = new byte[5 + setBytes.length + 1];
        bytes[0] = (byte) 170;
        bytes[1] = (byte) 85;
        bytes[2] = (byte) 240;
        bytes[3] = (byte)(2+setBytes.length);
        bytes[4] = (byte)194;
        System.arraycopy(setBytes, 0, bytes, 5, setBytes.length);
        bytes[bytes.length - 1] = Checksums.crc8(bytes);
        return bytes;
    }

    /**
     * The mode int is cast to a byte, so only its low 8 bits are sent; for example, 258 goes out
     * as 2.
     */
    public static byte[] buildModeSet(int mode) {
        byte[] bytes = new byte[7];
        bytes[0] =  (byte)170;
        bytes[1] = 85;
        bytes[2] = (byte) 15 ;
        bytes[3] = (byte)3;
        bytes[4] = (byte)128;
        bytes[5] = (byte)mode;
        bytes[6] = Checksums.crc8(bytes);
        return bytes;
    }
}
