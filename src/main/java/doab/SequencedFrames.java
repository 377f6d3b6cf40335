package doab;

import doag.Checksums;

/**
 * 带序列号的帧构建器
 * 格式：a5 + cmd + ~cmd + 00 + 序列号 + 长度(2B) + 负载 + 校验
 *
 * 序列号每次递增，达到 255 后从 0 重新计数
 */
public class SequencedFrames {

    /**
     * Separate from CommandFrames.sequence. It is shared by every frame built here and advanced
     * once per frame.
     */
    public static int sequence = 0;

    /**
     * Wraps after 254, so sent values run from 0 to 254 and fit the single sequence byte.
     */
    private static void incrementSequence() {
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    /**
     * 构建模式帧
     * @param mode 为 0 时 cmd=0x02，否则 cmd=0x03
     * @param isRun 为 true 时负载为 0x01，否则为 0x00
     */
    public static byte[] buildModeFrame(int mode, boolean isRun) {
        // Any mode other than 0 selects command 0x03, including negative values.
        if (isRun) {
            if (mode == 0) {
                // cmd=0x02，payload=[0x01]
                byte[] payload = new byte[1];
                payload[0] = 0x01;
                return buildFrame(0x02, payload);
            } else {
                // cmd=0x03，payload=[0x01]
                byte[] payload = new byte[1];
                payload[0] = 0x01;
                return buildFrame(0x03, payload);
            }
        } else {
            if (mode == 0) {
                // cmd=0x02，payload=[0x00]
                byte[] payload = new byte[1];
                payload[0] = 0x00;
                return buildFrame(0x02, payload);
            } else {
                // cmd=0x03，payload=[0x00]
                byte[] payload = new byte[1];
                payload[0] = 0x00;
                return buildFrame(0x03, payload);
            }
        }
    }

    /**
     * 构建数据帧（cmd=0x01）
     * @param payload 数据负载
     */
    public static byte[] dataFrame(byte[] payload) {
        return buildFrame(0x01, payload);
    }

    /**
     * 构建空负载帧（cmd=0x00, payloadLen=0）
     */
    public static byte[] heartbeatFrame() {
        // Produces an 8-byte frame: seven header bytes and the checksum.
        return buildFrame(0x00, new byte[0]);
    }

    /**
     * 构建数据帧
     * 格式：a5 + cmd + ~cmd + 00 + 序列号 + payloadLen(2B) + payload + 校验
     *
     * @param cmd 命令类型
     * @param payload 数据负载
     * @return 完整的帧数据
     */
    private static byte[] buildFrame(int cmd, byte[] payload) {
        int dataLen = payload.length;
        int totalLen = 8 + dataLen;  // 头部7字节 + 数据 + 校验1字节

        byte[] sendData = new byte[totalLen];
        int idx = 0;

        // 帧头
        sendData[idx++] = (byte) 0xa5;          // 帧头标识
        sendData[idx++] = (byte) cmd;           // 命令类型
        sendData[idx++] = (byte) ~cmd;          // 命令反码
        // Always 0. The sequence takes only byte 4 here, unlike CommandFrames, which uses both
        // bytes.
        sendData[idx++] = 0;
        sendData[idx++] = (byte) (sequence);   // 序列号
        sendData[idx++] = (byte) (dataLen);     // 数据长度（16位，小端）
        sendData[idx++] = (byte) ((dataLen >> 8) & 0xff);

        // Payload 数据
        System.arraycopy(payload, 0, sendData, idx, dataLen);

        // 校验
        sendData[totalLen - 1] = Checksums.crc8(sendData);

        // Advanced after the checksum, so each frame carries the value from before the call.
        incrementSequence();
        return sendData;
    }
}
