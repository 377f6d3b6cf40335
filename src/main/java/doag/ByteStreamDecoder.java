/*
 * Rebuilds 16-bit samples from a byte stream of signed deltas with a small state machine.
 * decodeStream passes every byte to one decoder, whose state and running value carry over between
 * bytes, and keeps only the bytes that finish a sample. The escape bytes -128, 127 and -127 start
 * an absolute little-endian value or a larger positive or negative step.
 */
package doag;

/**
 * 将以字节形式编码的差分流还原为 16 位采样值。
 */
public class ByteStreamDecoder {

    /**
     * state is 0 between samples and 1 to 4 while an escape waits for its remaining bytes; value
     * is the running total, kept as an int and cut to short only on output.
     */
    public byte state = 0;  // 当前状态：状态机步骤标识
    public int value = 0;   // 当前累积值或缓冲数据

    /**
     * 解码字节流为 16 位采样数组。
     * @param data 输入字节流
     * @return 解码后的 short 数组
     */
    public static short[] decodeStream(byte[] data) {
        // Each byte yields at most one sample, so data.length is an upper bound, and the result is
        // trimmed to outputIndex.
        short[] tempOutput = new short[data.length];
        int outputIndex = 0;
        ByteStreamDecoder decoder = new ByteStreamDecoder();
        for (int i = 0; i < data.length; i++) {
            short decodedValue = decoder.decodeByte(data[i]);
            // -32768 表示当前字节未产生采样值
            if (decodedValue != Short.MIN_VALUE) {
                if (decodedValue == Short.MAX_VALUE) {
                    decodedValue = 0;
                }
                tempOutput[outputIndex++] = decodedValue;
            }
        }
        short[] output = new short[outputIndex];
        System.arraycopy(tempOutput, 0, output, 0, outputIndex);
        return output;
    }

    /**
     * 状态机逐字节解码。
     */
    public short decodeByte(byte b) {
        short decodedValue = Short.MIN_VALUE;
        switch (state) {
            case 0:
                if (b == -128) {
                    state = 1;
                } else if (b == 127) {
                    state = 3;
                } else if (b == -127) {
                    state = 4;
                } else {
                    value += b;
                    decodedValue = (short) value;
                }
                break;
            case 1:
                value = (b & 0xFF);
                state = 2;
                break;
            case 2:
                // The signed high byte sets the sign: bytes -128, 0x34, 0x12 give 0x1234 = 4660,
                // and a high byte of 0xFF gives a negative sample.
                value += (b << 8);
                state = 0;
                decodedValue = (short) value;
                break;
            case 3:
                // After 127 the step runs from 127 to 382, so value 100 followed by byte 10 gives
                // 237.
                value += (b & 0xFF) + 127;
                state = 0;
                decodedValue = (short) value;
                break;
            case 4:
                value += -127 - (b & 0xFF);
                state = 0;
                decodedValue = (short) value;
                break;
            default:
                decodedValue = 0;
                break;
        }
        return decodedValue;
    }
}
