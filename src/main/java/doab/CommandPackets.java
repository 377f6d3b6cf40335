/*
 * Builds fixed command frames for a device link: each method fills a new array with header 0xAA
 * 0x55, a command byte, a count byte, one or two argument bytes and a trailing Checksums.crc8
 * byte. No state is shared, so calls can come in any order.
 */
package doab;

import doag.Checksums;

public class CommandPackets {

    public static byte[] buildStartCommand() {
        byte[] packet = new byte[6];
        packet[0] = (byte) 0xAA;
        packet[1] = 0x55;
        packet[2] = (byte) 0xFF;
        packet[3] = 0x02;
        packet[4] = 0x01;
        // The checksum is computed over the whole array while its last byte is still zero; the
        // count 0x02 in byte 3 equals the bytes after it, the argument plus this checksum.
        packet[5] = Checksums.crc8(packet);

        return packet;
    }


    public static byte[] buildStopCommand() {
        byte[] packet = new byte[6];
        packet[0] = (byte) 0xAA;
        packet[1] = 0x55;
        packet[2] = (byte) 0x51;
        packet[3] = 0x02;
        packet[4] = 0x01;
        packet[5] = Checksums.crc8(packet);

        return packet;
    }

    public static byte[] buildStatusRequest() {
        byte[] packet = new byte[6];
        packet[0] = (byte) 0xAA;
        packet[1] = 0x55;
        packet[2] = (byte) 0xFF;
        packet[3] = 0x02;
        // Shares command byte 0xFF with the start command; only this 0x10 argument tells them
        // apart.
        packet[4] = 0x10;
        packet[5] = Checksums.crc8(packet);

        return packet;
    }

    public static byte[] buildSetLevelCommand(int level) {
        byte[] packet = new byte[6];
        packet[0] = (byte) 0xAA;
        packet[1] = 0x55;
        packet[2] = 0x40;
        packet[3] = 0x02;
        // Only the low 8 bits of level are sent, so 300 goes out as 44.
        packet[4] = (byte) level;
        packet[5] = Checksums.crc8(packet);
        return packet;
    }

    public static byte[] buildReadCommand() {
        byte[] packet = new byte[6];
        packet[0] = (byte) 0xAA;
        packet[1] = 0x55;
        packet[2] = 0x45;
        packet[3] = 0x02;
        packet[4] = 0x02;
        packet[5] = Checksums.crc8(packet);

        return packet;
    }

    public static byte[] buildSetValueCommand(int humidityValue) {
        byte[] packet = new byte[7];
        packet[0] = (byte) 0xAA;
        packet[1] = 0x55;
        packet[2] = 0x45;
        // Count is 0x03 because two argument bytes plus the checksum follow.
        packet[3] = 0x03;
        packet[4] = 0x01;
        packet[5] = (byte) humidityValue;
        packet[6] = Checksums.crc8(packet);
        return packet;
    }

}
