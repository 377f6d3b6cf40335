/*
 * Frames packets as 0xAA, a command code, its complement, a two-byte sequence field, a two-byte
 * payload length, the payload and a final Checksums.crc8 byte, multi-byte fields little-endian.
 * Packets with no payload are 8 bytes with zero length. The static sequence counter is shared
 * across calls: string and reset packets set it to 0, and each ack sends the current value then
 * increments it, so acks count from 0 after each string or reset.
 */
package doab;

import com.welsanex.blepro.utils.StringUtilsKt;

import org.json.JSONException;
import org.json.JSONObject;
import doag.Checksums;

public class PacketBuilder {

    public static int CMD_SETTINGS = 0x14;
    public static int CMD_JSON = 0x16;
    public static int CMD_STRING = 0x03;
    public static int CMD_ACK = 0x04;
    public static int CMD_RESET = 0x05;
    public static int CMD_QUERY = 0x20;

    private static int sequence = 0;

    public static byte[] buildSettingsPacket(){
        byte[] packet = new byte[8];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) CMD_SETTINGS;
        // The complement of 0x14, cast to a byte, is 0xEB.
        packet[2] = (byte) ~CMD_SETTINGS;
        packet[7] = Checksums.crc8(packet);

        return packet;
    }

    public static byte[] buildTimePacket(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("SetTIME", StringUtilsKt.makeTimeStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildJsonPacket(obj);
    }

    private static byte[] buildJsonPacket(JSONObject obj){
        // Each char is cast to one byte below, keeping only its low 8 bits; the length field holds
        // the char count.
        char[] jsonChar = obj.toString().toCharArray();
        int length = jsonChar.length;
        byte[] packet = new byte[length+8];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) CMD_JSON;
        packet[2] = (byte) ~CMD_JSON;
        packet[5] = (byte) length;
        packet[6] = (byte) (length >> 8);
        for(int i=0;i<length;i++){
            packet[7+i] = (byte) jsonChar[i];
        }
        packet[packet.length-1] = Checksums.crc8(packet);
        return packet;
    }

    public static byte[] buildQueryPacket(){
        byte[] packet = new byte[8];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) CMD_QUERY;
        packet[2] = (byte) ~CMD_QUERY;
        packet[7] = Checksums.crc8(packet);

        return packet;
    }

    public static byte[] buildStringPacket(String str){
        char[] strChars = str.toCharArray();
        int length = strChars.length+1;
        // length counts one zero byte after the text, e.g. "ab" gives length 3 and an 11-byte
        // packet with the zero at index 9 and the checksum at 10.
        byte[] packet = new byte[length+8];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) CMD_STRING;
        packet[2] = (byte) ~CMD_STRING;
        packet[5] = (byte) length;
        packet[6] = (byte) (length >> 8);
        for(int i=0;i<length-1;i++){
            packet[7+i] = (byte) strChars[i];
        }
        packet[packet.length-1] = Checksums.crc8(packet);
        sequence = 0;
        return packet;
    }

    public static byte[] buildAckPacket(){
        byte[] packet = new byte[8];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) CMD_ACK;
        packet[2] = (byte) ~CMD_ACK;
        packet[3] = (byte) sequence;
        packet[4] = (byte) (sequence >> 8);
        packet[7] = Checksums.crc8(packet);
        sequence++;

        return packet;
    }

    public static byte[] buildResetPacket(){
        byte[] packet = new byte[8];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) CMD_RESET;
        packet[2] = (byte) ~CMD_RESET;
        packet[7] = Checksums.crc8(packet);

        sequence = 0;

        return packet;
    }
}
