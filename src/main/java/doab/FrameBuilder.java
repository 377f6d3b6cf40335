/*
 * Builds A5 frames for numbered device commands, all through buildFrame. buildFrame stamps the
 * current sequence number, appends a CRC8 computed while the last byte is still zero, then
 * advances the counter. The counter is a single static value, so every frame from any builder uses
 * up one number. The order in which callers build frames therefore fixes their numbering.
 */
package doab;

import doag.Checksums;

/**
 * 设备命令帧 构造器
 * 帧头(0xA5) 命令 命令取反 0 包序号 数据长度(2字节) 数据 校验和
 */
public class FrameBuilder
{
    /**
     * Stays within 0 to 254, because advanceSequence resets it to 0 on reaching 255; after 254
     * comes 0.
     */
    private static int sequence = 0; // 帧序号


    private static void advanceSequence() {
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    private static byte[] buildFrame(int cmd, byte[] dataPkg) {
        byte[] cmdPackage = new byte[dataPkg.length + 8];
        cmdPackage[0] = (byte) 165;
        cmdPackage[1] = (byte) cmd; // 命令
        cmdPackage[2] = (byte) ((~cmd) & 255); // 命令取反
        cmdPackage[3] = (byte) 0;
        cmdPackage[4] = (byte) sequence;
        cmdPackage[5] = (byte) dataPkg.length;
        // The data length is stored low byte first, so a 300-byte payload stores 44 then 1. The
        // whole frame is the payload plus 8 bytes.
        cmdPackage[6] = (byte) (dataPkg.length >> 8);
        System.arraycopy(dataPkg, 0, cmdPackage, 7, dataPkg.length);
        cmdPackage[cmdPackage.length - 1] = Checksums.crc8(cmdPackage);
        advanceSequence();
        return cmdPackage;
    }

    public static byte[] buildCommand225() {
        return buildFrame(225, new byte[0]);
    }

    public static byte[] buildCommand0() {
        return buildFrame(0, new byte[0]);
    }

    // 协议 0x06
    public static byte[] buildPayloadFrame(byte[] CBOR) {
        return buildFrame(6, CBOR);
    }

    //0xe2
    public static byte[] buildCommand226() {
        return buildFrame(226, new byte[0]);
    }
    //0xe3
    public static byte[] buildCommand227() {
        return buildFrame(227, new byte[0]);
    }

    public static byte[] buildCommand2() {
        return buildFrame(2, new byte[0]);
    }

    public static byte[] buildCommand1() {
        return buildFrame(1, new byte[0]);
    }

    public static byte[] buildCommand3() {
        byte[] dataPkg = new byte[1];
        dataPkg[0] = (byte) 3;
        return buildFrame(3, dataPkg);
    }

    public static byte[] buildCommand4() {
        return buildFrame(4, new byte[0]);
    }

    public static byte[] buildCommand5() {
        return buildFrame(5, new byte[0]);
    }

    /**
     * Command 3 with no payload; buildCommand3 sends the same command with payload {3}.
     */
    public static byte[] buildSyncPacket(){
        return buildFrame(3, new byte[]{});
    }

    public static byte[] buildDataPacket(byte[] data){
        return buildFrame(1,data);
    }

}
