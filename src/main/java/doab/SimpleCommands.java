package doab;

public class SimpleCommands {
    /**
     * Uses the same sequence counter as CommandFrame.
     */
    public static byte[] buildRtWaveFrame(byte[] key) {
        byte[] data = new byte[0];
        return CommandFrame.encodeFrame(0x0D, data, key);
    }

}
