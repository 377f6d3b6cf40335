package doab;

public class RecordCommands {

    /**
     * Command 23 sends an empty second field; command 24 passes its own through.
     */
    public static byte[] buildRecordQuery(byte[] dataPkg) {
        return CommandFrame.encodeFrame(23, new byte[0], dataPkg);
    }

    public static byte[] buildRecordSet(byte[] msb1, byte[] dataPkg) {
        return CommandFrame.encodeFrame(24, msb1, dataPkg);
    }
}
