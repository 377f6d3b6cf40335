package doab;

import doag.ByteConverter;

public class RecordCommands {

    /**
     * Both send dataPkg as the plain payload; command 24 puts its prefix before it.
     */
    public static byte[] buildRecordQuery(byte[] dataPkg) {
        return CommandFrame.encodeFrame(23, dataPkg, new byte[0]);
    }

    public static byte[] buildRecordSet(byte[] prefix, byte[] dataPkg) {
        return CommandFrame.encodeFrame(24, ByteConverter.concat(prefix, dataPkg), new byte[0]);
    }
}
