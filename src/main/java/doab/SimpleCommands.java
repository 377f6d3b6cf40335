/*
 * Builds the empty-payload 0x0D frame through CommandFrame.encodeFrame.
 */
package doab;

public class SimpleCommands {
    public static byte[] buildRtWaveFrame(byte[] key) {
        return CommandFrame.encodeFrame(0x0D, new byte[0], key);
    }

}
