/*
 * Builds 20-byte packets that start 0xAC 0x27, carry a marker byte at 18 and end in an XOR
 * checksum byte. One builder makes a time and time-zone sync, the other an event configuration.
 * Only the event builder uses and advances the rolling sequence counter.
 */
package doab;

import com.welsanex.blepro.utils.DateUtil;
import doag.Checksums;

import java.util.Date;
import java.util.TimeZone;

public class TimeSyncPacketBuilder {
    private static int sequence = 0;

    private static void advanceSequence() {
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    public static byte[] buildTimeZoneSync(int field1, int field2, int field3, int field4, int field5, int field6) {
        // Only the text after the first + or - is parsed, as hours:minutes, and a name with
        // neither sign gives offset 0.
        String tzName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        boolean isNegative = false;
        String[] offsetParts = {"0", "0"};
        if (tzName.contains("+")) {
            // The text after the sign needs a colon; with none, offsetParts has one element and
            // reading offsetParts[1] throws.
            offsetParts = tzName.split("[+]")[1].split(":");
            isNegative = false;
        } else if (tzName.contains("-")) {
            offsetParts = tzName.split("-")[1].split(":");
            isNegative = true;
        }
        // 05:30 gives 330 minutes and index 22, sent as 22, or as 150 when the offset is negative.
        int offsetIndex = ((Integer.parseInt(offsetParts[0]) * 60) + Integer.parseInt(offsetParts[1])) / 15;
        int timestamp = DateUtil.getSecondTimestamp(new Date());
        byte[] result = new byte[20];
        result[0] = -84;
        result[1] = 39;
        // The second timestamp goes big-endian in bytes 2 to 5.
        result[2] = (byte) ((timestamp >> 24) & 255);
        result[3] = (byte) ((timestamp >> 16) & 255);
        result[4] = (byte) ((timestamp >> 8) & 255);
        result[5] = (byte) (timestamp & 255);
        // offset in 15-minute steps, bit 7 marks a negative offset
        result[6] = (byte) ((isNegative ? 128 : 0) | offsetIndex);
        result[7] = (byte) (field1 & 255);
        result[8] = (byte) (field2 & 255);
        result[9] = (byte) (field3 & 255);
        // field4 is sent as 16 bits, high byte first, as is duration in the event builder; the
        // other fields keep only their low 8 bits, and bytes 14 to 17 stay 0.
        result[10] = (byte) ((field4 >> 8) & 255);
        result[11] = (byte) (field4 & 255);
        result[12] = (byte) (field5 & 255);
        result[13] = (byte) (field6 & 255);
        result[18] = -48;
        // The XOR checksum is taken while byte 19 is still 0.
        result[19] = (byte) Checksums.xorChecksum(result);
        return result;
    }

    public static byte[] buildEventConfig(int list, int code, int duration, int threshold, int priority) {
        byte[] result = new byte[20];
        result[0] = -84;
        result[1] = 39;
        result[2] = 1;
        result[3] = (byte) sequence;
        result[4] = (byte) (list & 255);
        result[5] = (byte) (code & 255);
        result[6] = (byte) ((duration >> 8) & 255);
        result[7] = (byte) (duration & 255);
        result[8] = (byte) (threshold & 255);
        result[9] = (byte) (priority & 255);
        result[18] = -47;
        result[19] = (byte) Checksums.xorChecksum(result);
        advanceSequence();
        return result;
    }
}
