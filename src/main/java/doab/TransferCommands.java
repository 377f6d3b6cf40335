package doab;

public class TransferCommands {
    /**
     * Commands 0, 1 and 2; only command 1 passes msb1, and the others pass an empty array.
     */
    public static byte[] buildTransferStart(byte[] dataPkg) {
        return CommandFrame.encodeFrame(0, new byte[0], dataPkg);
    }

    public static byte[] buildTransferData(byte[] msb1, byte[] dataPkg) {
        return CommandFrame.encodeFrame(1, msb1, dataPkg);
    }

    public static byte[] buildTransferEnd(byte[] dataPkg) {
        return CommandFrame.encodeFrame(2, new byte[0], dataPkg);
    }
}
