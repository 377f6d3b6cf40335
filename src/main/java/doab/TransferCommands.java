package doab;

import doag.ByteConverter;

public class TransferCommands {
    /**
     * Commands 0, 1 and 2, each sending dataPkg as the plain payload; only command 1 puts prefix
     * before it.
     */
    public static byte[] buildTransferStart(byte[] dataPkg) {
        return CommandFrame.encodeFrame(0, dataPkg, new byte[0]);
    }

    public static byte[] buildTransferData(byte[] prefix, byte[] dataPkg) {
        return CommandFrame.encodeFrame(1, ByteConverter.concat(prefix, dataPkg), new byte[0]);
    }

    public static byte[] buildTransferEnd(byte[] dataPkg) {
        return CommandFrame.encodeFrame(2, dataPkg, new byte[0]);
    }
}
