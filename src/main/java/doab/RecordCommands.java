package doab;

import doag.ByteConverter;

public class RecordCommands {

    /**
     * Both send dataPkg as the plain payload; command 24 puts its msb1 field before it.
     */
    public static byte[] buildRecordQuery(byte[] dataPkg) {
        return CommandFrame.encodeFrame(23, dataPkg, new byte[0]);
    }

    public static byte[] buildRecordSet(byte[] msb1, byte[] dataPkg) {
        return CommandFrame.encodeFrame(24, ByteConverter.concat(msb1, dataPkg), new byte[0]);
    }
}
