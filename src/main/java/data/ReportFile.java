package data;

import java.util.Arrays;

import doag.ByteCodec;
import doag.ByteConverter;

/**
 * An ECG report file laid out like doab.EcgReport: the heart-rate data size in bytes 0-1, the wave
 * data size in bytes 2-5, a 44-byte header, the heart-rate data, then the wave as 16-bit samples
 * low byte first.
 */
public class ReportFile {
    private final short[] data;

    public ReportFile(byte[] bytes) {
        int hrsDataSize = ByteCodec.bytesToInt(Arrays.copyOfRange(bytes, 0, 2));
        int waveDataSize = ByteCodec.bytesToInt(Arrays.copyOfRange(bytes, 2, 6));
        int waveStart = 44 + hrsDataSize;
        data = new short[waveDataSize / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = ByteConverter.bytesToShortLE(bytes[waveStart + i * 2], bytes[waveStart + i * 2 + 1]);
        }
    }

    public short[] getData() {
        return data;
    }
}
