/*
 * Rebuilds frames of frameSize int channel values from bytes fed one per decode call. It returns
 * the finished frame, or null while a frame is still being built. buffer holds each channel's last
 * value, and plain bytes are signed deltas added to it. With one channel, -128, 127 and -127
 * escape to an absolute 16-bit value or a larger step, without 16-bit truncation. With several
 * channels only -128 is special: a mask byte follows it, then one or two bytes for each channel in
 * order.
 */
package doag;

public class FrameDecoder {

    // 状态机相关常量
    public int markerNeg128 = -128;   // 特殊标记：单通道时后跟完整 16 位值，多通道时后跟通道掩码
    public int marker127 = 127;       // 特殊标记：后一字节为正向偏移
    public int markerNeg127 = -127;   // 特殊标记：后一字节为负向偏移
    public int offsetPos127 = 127;      // +127小偏移
    public int offsetNeg127 = -127;     // -127小偏移

    public int limitPos382 = 382;
    public int limitNeg382 = -382;
    public int frameBits = 8;

    // 解码状态与缓存
    int frameSize;       // 每帧数据长度
    int phase;           // 当前状态机阶段
    int[] buffer = null;    // 各通道上一次的值
    int[] temp = null;      // 临时累加结果缓冲
    int index;           // 当前处理通道索引
    public byte mask = 0x00;  // 每位标记对应通道是否以两字节发送

    /**
     * buffer and temp start zeroed, so the first delta on each channel counts from zero.
     */
    public FrameDecoder(int frameSize) {
        index = 0;
        phase = 0;
        this.frameSize = frameSize;
        buffer = new int[frameSize];
        temp = new int[frameSize];
    }

    // 帧解码入口函数：根据当前状态和传入字节推进状态机
    public int[] decode(byte byteData) {
        boolean isNotNull = false;
        // A new array is made on every call, so a returned frame is not changed by later calls.
        int[] resultFrame = new int[frameSize];
        int currentPhase = phase;
        switch (currentPhase) {
            case 0:
                // Only the single-channel path treats 127 and -127 as escapes; with several
                // channels they are plain deltas.
                if (frameSize == 1) {
                    if (byteData == markerNeg128) {
                        // 后两字节（低字节在前）组成完整的 16 位值
                        phase = 1;
                    } else if (byteData == marker127) {
                        // 后一字节为正向偏移（在 +127 基础上）
                        phase = 3;
                    } else if (byteData == markerNeg127) {
                        // 后一字节为负向偏移（在 -127 基础上）
                        phase = 4;
                    } else {
                        // 将原始字节加上历史缓存，恢复真实数值
                        resultFrame[0] = byteData + buffer[0];
                        // 更新缓存
                        buffer[0] = resultFrame[0];
                        // Example: buffer[0] = 100 and byte -5 give 95, which is returned and
                        // becomes the base for the next byte.
                        isNotNull = true;
                    }


                } else {
                    if (byteData == markerNeg128) {
                        // 下一字节为通道掩码，随后按通道逐个读取数据
                        phase = 17;
                        mask = 0;
                        // Restarting at channel 0 drops a partly built frame, though the deltas
                        // already applied stay in buffer.
                        index = 0;
                    } else {
                        // 将原始字节加上历史缓存，恢复真实数值
                        temp[index] = byteData + buffer[index];
                        // 更新缓存
                        buffer[index] = temp[index];
                        // 帧完整后拷贝输出
                        index++;
                        // With frameSize 3, the first two plain bytes return null and the third
                        // returns all three channels.
                        if (index >= frameSize) {
                            System.arraycopy(temp, 0, resultFrame, 0, frameSize);
                            index = 0;
                            isNotNull = true;
                        }
                    }

                }
                break;
            case 1:
                // The unsigned low byte replaces the old value because the next byte completes an
                // absolute value, not a delta.
                buffer[0] = (byteData & 0xFF);
                phase = 2;
                break;
            case 2:
                // The high byte is shifted with its sign, so low 0x34 and high 0xFF give 0x34 -
                // 256 = -204, the signed reading of 0xFF34.
                resultFrame[0] = buffer[0] + (byteData << 8);
                buffer[0] = resultFrame[0];
                phase = 0;
                isNotNull = true;
                break;
            case 3:
                // The step after 127 runs from 127 to 382; buffer[0] = 50 and byte 3 give 180.
                resultFrame[0] = offsetPos127 + buffer[0] + (byteData & 0xFF);
                buffer[0] = resultFrame[0];
                phase = 0;
                isNotNull = true;
                break;
            case 4:
                // Steps here run from -127 to -382; buffer[0] = 50 and byte 3 give -80.
                resultFrame[0] = offsetNeg127 + buffer[0] - (byteData & 0xFF);
                buffer[0] = resultFrame[0];
                phase = 0;
                isNotNull = true;
                break;
            default:
                switch (currentPhase) {
                    case 17:
                        // The byte mask is sign-extended when phase 18 tests it, so when bit 7 is
                        // set, channels 8 and above also read as two-byte values.
                        mask = byteData;
                        if (byteData != -1 && byteData != 0) {
                            temp[0] = 0;
                        }
                        // Phase 18 starts at channel 0 because index was reset when -128 arrived;
                        // from here on a -128 byte is data, not a marker.
                        phase = 18;
                        break;
                    case 18:
                        // 检查当前通道在 mask 中是否被置位，置位表示该通道以两字节发送
                        if ((mask & (1 << index)) != 0) {
                            // 先保存低字节
                            buffer[index] = byteData & 0xFF;
                            // 进入下一个阶段，等待高字节
                            phase = 19;
                        } else {
                            // 如果 mask 对应位未置位，说明只需累加当前字节
                            temp[index] = byteData + buffer[index];
                            // 更新 buffer[index]，作为下一次解码的基础
                            buffer[index] = temp[index];
                            index++;
                            // 完成一帧数据处理后，重置索引并通知调用方输出解码结果
                            if (index >= frameSize) {
                                System.arraycopy(temp, 0, resultFrame, 0, frameSize);
                                // The next frame comes as plain deltas unless another -128 mask
                                // header arrives first.
                                phase = 0;
                                index = 0;
                                isNotNull = true;
                            }
                        }
                        break;
                    // buffer holds only the low 8 bits here, so OR-ing in the signed high byte
                    // builds the value; low 0x10 and high 0x80 give -32752.
                    case 19:
                        // 合并已缓存的低字节与当前高字节，组成完整的 16 位值
                        temp[index] = buffer[index] | (byteData << 8);
                        // 更新 buffer[index]，作为下一次解码的基础
                        buffer[index] = temp[index];
                        phase = 18;
                        // 更新索引，准备接收下一通道数据
                        index++;
                        // 完成一帧数据处理后，重置索引并通知调用方输出解码结果
                        if (index >= frameSize) {
                            System.arraycopy(temp, 0, resultFrame, 0, frameSize);
                            phase = 0;
                            index = 0;
                            isNotNull = true;
                        }
                    default:
                        break;
                }
                break;
        }
        if (isNotNull) {
            return resultFrame;
        }
        // Null means the byte was used without finishing a frame: an escape, a mask, a low byte or
        // an early channel.
        return null;
    }
}
