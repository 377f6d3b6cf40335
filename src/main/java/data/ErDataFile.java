package data;

import java.util.Arrays;

/**
 * A compressed ECG file laid out like doac.HeartRateFile: a 10-byte header, the compressed wave,
 * then a 20-byte trailer. Input shorter than 30 bytes throws.
 */
public class ErDataFile {
    private final byte[] data;

    public ErDataFile(byte[] bytes) {
        data = Arrays.copyOfRange(bytes, 10, bytes.length - 20);
    }

    public byte[] getData() {
        return data;
    }
}
