package doab;

import doag.Checksums;

public class FrameBuilder {
    /**
     * This is placed in byte 4 of each frame. It runs from 0 to 254, since 255 is never sent.
     */
    public static int counter = 0;

    private static void advanceCounter(){
        counter++;
        if(counter>=255){
            counter=0;
        }
    }
    public static byte[] buildSyncPacket(){
        return buildFrame(3, new byte[]{});
    }

    public static byte[] buildDataPacket(byte[] data){
        return buildFrame(1,data);
    }

    public static byte[] buildPingPacket(){
        return buildFrame(0, new byte[]{});
    }

    private static byte[] buildFrame(int frameType, byte[] data){
        int length = data.length;
        // Same layout as PacketBuilder, with header 0xA5 and byte 3 always 0.
        byte[] packet = new byte[length+8];
        packet[0] = (byte) 0xA5;
        packet[1] = (byte) frameType;
        packet[2] = (byte) ~frameType;
        packet[3] = (byte) 0x0;
        packet[4] = (byte) counter;
        packet[5] = (byte)(length);
        packet[6] = (byte)(length>>8);
        System.arraycopy(data,0,packet,7,length);
        packet[packet.length-1] = Checksums.crc8(packet);

        // The counter advances after the checksum, so the frame carries the value it had before.
        advanceCounter();

        return packet;
    }
}
