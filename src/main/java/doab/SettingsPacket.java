/*
 * Holds one settings record and converts it to and from a fixed 5-byte form: enabled flag in bit
 * 0, mode, level, then duration in two bytes. toBytes and fromBytes use the same layout, so a
 * record round-trips when each field fits its byte width.
 */
package doab;

public class SettingsPacket {
    /**
     * Stored as 1 or 0 by the boolean constructor and setter.
     */
    private int enabled;
    private int mode;
    private int level;
    private int duration;

    public SettingsPacket(){

    }

    public SettingsPacket(boolean enabled,int mode,int level,int duration){
        this.enabled = enabled?1:0;
        this.mode = mode;
        this.level = level;
        this.duration = duration;
    }

    public static SettingsPacket fromBytes(byte[] data){
        SettingsPacket packet = new SettingsPacket();
        // Byte 0 is always read, so an empty array throws; mode, level and duration are filled
        // only for exactly 5 bytes and stay 0 otherwise.
        packet.setEnabled((data[0] & 0x01)==0x01);
        if(data.length==5){
            packet.setMode(data[1] & 0xFF);
            packet.setLevel(data[2] & 0xFF);
            // duration is little-endian
            packet.setDuration((data[3] & 0xFF) + ((data[4] & 0xFF)<<8));
        }
        return packet;
    }

    public boolean isEnabled() {
        return enabled==1;
    }

    public void setEnabled(boolean enabled) {
        if(enabled){
            this.enabled = 1;
        }
        else{
            this.enabled = 0;
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public byte[] toBytes(){
        byte[] packet = new byte[5];
        packet[0] = (byte) (enabled & 0x01);
        packet[1] = (byte) (mode & 0xFF);
        packet[2] = (byte) (level & 0xFF);
        packet[3] = (byte) (duration & 0xFF);
        // Duration keeps 16 bits, e.g. 300 gives 0x2C then 0x01.
        packet[4] = (byte) ((duration >> 8) & 0xFF);
        return packet;
    }
}
