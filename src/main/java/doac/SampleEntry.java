package doac;

/**
 * One entry of ConfigPacketBuilder.buildSampleList.
 */
public class SampleEntry {
    public Integer channel;
    public double value;
    public Integer flag;
}
