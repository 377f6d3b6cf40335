/*
 * Builds configuration packets that share one rolling sequence counter. Byte 0 carries the
 * counter, byte 1 the packet length, byte 3 a fixed code and the last byte an XOR checksum, after
 * which the counter advances.
 */
package doab;

import doac.SampleEntry;
import doag.Checksums;

import java.util.List;

public class ConfigPacketBuilder {
    private static int sequence = 0;

    /**
     * Counts 0 to 254 and then wraps to 0, so byte 0 never holds 255.
     */
    private static void advanceSequence() {
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    public static byte[] buildDeviceConfig(int deviceId) {
        byte[] result = new byte[20];
        result[0] = (byte) sequence;
        result[1] = 20;
        result[2] = 0;
        result[3] = -80;
        result[4] = (byte) deviceId;
        result[5] = 0;
        result[result.length - 1] = (byte) Checksums.xorChecksum(result);
        advanceSequence();
        return result;
    }

    public static byte[] buildSampleList(List<SampleEntry> samples) {
        int entryCount = samples.size();
        // Four bytes per entry plus five header bytes and the checksum; three entries give 18
        // bytes, entries at 5 to 16, checksum at 17.
        byte[] result = new byte[((entryCount * 4) + 2 + 4)];
        result[0] = (byte) sequence;
        result[1] = (byte) result.length;
        result[2] = 0;
        result[3] = -78;
        result[4] = (byte) (entryCount & 255);
        for (int i = 0; i < entryCount; i++) {
            int offset = i * 4;
            result[offset + 5] = (byte) ((samples.get(i).channel.intValue()) & 255);
            // value times 100, truncated to int, is sent high byte first: 12.5 gives 1250, bytes
            // 0x04 and 0xE2.
            result[offset + 6] = (byte) (((int) (samples.get(i).value * 100.0d)) >> 8 & 255);
            result[offset + 7] = (byte) (((int) (samples.get(i).value * 100.0d)) & 255);
            result[offset + 8] = (byte) samples.get(i).flag.intValue();
        }
        result[result.length - 1] = (byte) Checksums.xorChecksum(result);
        advanceSequence();
        return result;
    }
}
