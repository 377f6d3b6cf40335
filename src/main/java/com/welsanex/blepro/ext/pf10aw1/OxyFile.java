/*
 * Represents one PF-10AW-1 oximeter record file as a header (version, type, model, magic,
 * checksum, times, interval, channel layout) followed by point data. The raw pointBytes and the
 * decoded spo2List and prList are independent fields. Nothing in this class parses the bytes into
 * the lists, checks the checksum or magic, or keeps size in step with the list lengths, so
 * whatever fills the object must set them consistently. All accessors store and return values as
 * given, and arrays are kept by reference.
 */
package com.welsanex.blepro.ext.pf10aw1;

import java.util.Arrays;

/**
 * 此类为 PF-10AW-1 脉氧文件
 * <p>
 * 文件头 + 点数据
 */
public class OxyFile {

    private int fileVersion;    // 文件版本号
    private int fileType; // 文件类型
    private int deviceModel;    // 设备型号
    /**
     * The raw bytes are kept alongside the decoded lists, and setting them does not refresh
     * spo2List or prList.
     */
    private byte[] pointBytes;  // 点数据
    /**
     * Nothing here requires spo2List and prList to have the same length or to cover every point.
     */
    private int[] spo2List; // 血氧值集合
    private int[] prList; // 脉率值集合
    /**
     * This value is held only for reference, and this class never recomputes or compares it.
     */
    private long checkSum;  // 校验和
    private long magic; // 魔数
    private long startTime;     // 开始时间
    private int size;   // 测量时长
    private long endTime;   // 结束时间
    private int interval;   // 采样点间隔
    private int channelType;    // 通道类型
    /**
     * This value is stored as given, and no code here uses it to split pointBytes into channels.
     */
    private int channelBytes;   // 每个通道数据占几个字节

    public int getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public byte[] getPointBytes() {
        return pointBytes;
    }

    public void setPointBytes(byte[] pointBytes) {
        this.pointBytes = pointBytes;
    }

    public int[] getSpo2List() {
        return spo2List;
    }

    public void setSpo2List(int[] spo2List) {
        this.spo2List = spo2List;
    }

    public int[] getPrList() {
        return prList;
    }

    public void setPrList(int[] prList) {
        this.prList = prList;
    }

    public long getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }

    public long getMagic() {
        return magic;
    }

    public void setMagic(long magic) {
        this.magic = magic;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelBytes() {
        return channelBytes;
    }

    public void setChannelBytes(int channelBytes) {
        this.channelBytes = channelBytes;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte and list entry, so the string grows with the file, and
        // a null array prints as null.
        return "OxyFile{" +
                "fileVersion=" + fileVersion +
                ", fileType=" + fileType +
                ", deviceModel=" + deviceModel +
                ", pointBytes=" + Arrays.toString(pointBytes) +
                ", spo2List=" + Arrays.toString(spo2List) +
                ", prList=" + Arrays.toString(prList) +
                ", checkSum=" + checkSum +
                ", magic=" + magic +
                ", startTime=" + startTime +
                ", size=" + size +
                ", endTime=" + endTime +
                ", interval=" + interval +
                ", channelType=" + channelType +
                ", channelBytes=" + channelBytes +
                '}';
    }
}
