/*
 * Turns a raw recording byte array into a flat object of header values, summary figures and
 * per-sample arrays. All parsing is done by OxyIIBleFile; the byte-array constructor only copies
 * its results into primitive fields and arrays, and the setters let the same object be filled by
 * hand instead. The five per-sample arrays line up by index, so entry i of each describes the same
 * sample. Getters and setters pass the stored arrays by reference, and toString dumps every field,
 * including whole arrays.
 */
package com.welsanex.blepro.ext.oxy2;

import doac.OxyIIBleFile;

import java.util.Arrays;

public class OxyFile {

    /**
     * Taken from the parser's getBytes result, not stored straight from the constructor argument.
     */
    private byte[] bytes;
    private int fileVersion;
    private int fileType;
    private int deviceModel;

    /**
     * Filled from the parser's getPayload.
     */
    private byte[] pointBytes;

    /**
     * spo2List, prList, motionList, remindHrs and remindsSpo2 are parallel arrays: the constructor
     * gives all five the same length and fills them with one shared index.
     */
    private int[] spo2List;
    private int[] prList;
    private int[] motionList;
    private boolean[] remindHrs;
    private boolean[] remindsSpo2;
    /**
     * Stored as long, widened from whatever the parser returns.
     */
    private long checkSum;
    private long magic;

    private long startTime;
    private int size;
    private int interval;
    private int recordingTime;

    private int channelType;
    private int channelBytes;
    private int asleepTime;
    private int avgSpo2;
    private int minSpo2;
    private int dropsTimes3Percent;
    private int dropsTimes4Percent;
    private int percentLessThan90;
    private int durationTime90Percent;
    private int dropsTimes90Percent;
    private int o2Score;
    private int stepCounter;
    private int avgHr;

    /**
     * Leaves every array null and every number 0 or false; the setters must be used to fill it.
     */
    public OxyFile() {
    }
    /**
     * Any exception thrown by the OxyIIBleFile constructor or its getters propagates to the
     * caller, and no partial OxyFile is returned.
     */
    public OxyFile(byte[] bytes) {
        OxyIIBleFile oxyIIBleFile = new OxyIIBleFile("", bytes);
        this.bytes = oxyIIBleFile.getBytes();
        this.fileVersion = oxyIIBleFile.getFileVersion();
        this.fileType = oxyIIBleFile.getFileType();
        this.deviceModel = oxyIIBleFile.getDeviceModel();
        this.pointBytes = oxyIIBleFile.getPayload();

        // The length of the SpO2 list sizes all five arrays. With an empty list the arrays have
        // length 0, not null, and the loop below does not run.
        int len = oxyIIBleFile.getSpo2List().size();
        this.spo2List = new int[len];
        this.prList = new int[len];
        this.motionList = new int[len];
        this.remindHrs = new boolean[len];
        this.remindsSpo2 = new boolean[len];
        // Reads index i from four other lists as well, so each must have at least len entries;
        // entries past len in them are dropped. For example, with 3 SpO2 values and 4 PR values,
        // prList keeps the first 3 PR values.
        for (int i = 0; i < len; i++) {
            this.spo2List[i] = oxyIIBleFile.getSpo2List().get(i);
            this.prList[i] = oxyIIBleFile.getPrList().get(i);
            // motionList is filled from the parser's vector list.
            this.motionList[i] = oxyIIBleFile.getVectorList().get(i);
            this.remindHrs[i] = oxyIIBleFile.getPrWarningList().get(i);
            this.remindsSpo2[i] = oxyIIBleFile.getSpo2WarningList().get(i);
        }

        // The remaining scalar fields are copied one to one, and none of them is checked against
        // the arrays or each other.
        this.checkSum = oxyIIBleFile.getCheckSum();
        this.magic = oxyIIBleFile.getMagic();

        this.startTime = oxyIIBleFile.getStartTime();
        this.size = oxyIIBleFile.getSize();
        this.interval = oxyIIBleFile.getInterval();
        this.recordingTime = oxyIIBleFile.getRecordingTime();

        this.channelType = oxyIIBleFile.getChannelType();
        this.channelBytes = oxyIIBleFile.getChannelBytes();
        this.asleepTime = oxyIIBleFile.getAsleepTime();
        this.avgSpo2 = oxyIIBleFile.getAvgSpo2();
        this.minSpo2 = oxyIIBleFile.getMinSpo2();
        this.dropsTimes3Percent = oxyIIBleFile.getDropsTimes3Percent();
        this.dropsTimes4Percent = oxyIIBleFile.getDropsTimes4Percent();
        this.percentLessThan90 = oxyIIBleFile.getPercentLessThan90();
        this.durationTime90Percent = oxyIIBleFile.getDurationTime90Percent();
        this.dropsTimes90Percent = oxyIIBleFile.getDropsTimes90Percent();
        this.o2Score = oxyIIBleFile.getO2Score();
        this.stepCounter = oxyIIBleFile.getStepCounter();
        this.avgHr = oxyIIBleFile.getAvgHr();
    }

    /**
     * Returns the stored array itself; changing its contents changes this object.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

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

    /**
     * Stores the reference as given, without checking that its length matches the other per-sample
     * arrays.
     */
    public void setSpo2List(int[] spo2List) {
        this.spo2List = spo2List;
    }

    public int[] getPrList() {
        return prList;
    }

    public void setPrList(int[] prList) {
        this.prList = prList;
    }

    public int[] getMotionList() {
        return motionList;
    }

    public void setMotionList(int[] motionList) {
        this.motionList = motionList;
    }

    public boolean[] getRemindHrs() {
        return remindHrs;
    }

    public void setRemindHrs(boolean[] remindHrs) {
        this.remindHrs = remindHrs;
    }

    public boolean[] getRemindsSpo2() {
        return remindsSpo2;
    }

    public void setRemindsSpo2(boolean[] remindsSpo2) {
        this.remindsSpo2 = remindsSpo2;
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

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(int recordingTime) {
        this.recordingTime = recordingTime;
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

    public int getAsleepTime() {
        return asleepTime;
    }

    public void setAsleepTime(int asleepTime) {
        this.asleepTime = asleepTime;
    }

    public int getAvgSpo2() {
        return avgSpo2;
    }

    public void setAvgSpo2(int avgSpo2) {
        this.avgSpo2 = avgSpo2;
    }

    public int getMinSpo2() {
        return minSpo2;
    }

    public void setMinSpo2(int minSpo2) {
        this.minSpo2 = minSpo2;
    }

    public int getDropsTimes3Percent() {
        return dropsTimes3Percent;
    }

    public void setDropsTimes3Percent(int dropsTimes3Percent) {
        this.dropsTimes3Percent = dropsTimes3Percent;
    }

    public int getDropsTimes4Percent() {
        return dropsTimes4Percent;
    }

    public void setDropsTimes4Percent(int dropsTimes4Percent) {
        this.dropsTimes4Percent = dropsTimes4Percent;
    }

    public int getPercentLessThan90() {
        return percentLessThan90;
    }

    public void setPercentLessThan90(int percentLessThan90) {
        this.percentLessThan90 = percentLessThan90;
    }

    public int getDurationTime90Percent() {
        return durationTime90Percent;
    }

    public void setDurationTime90Percent(int durationTime90Percent) {
        this.durationTime90Percent = durationTime90Percent;
    }

    public int getDropsTimes90Percent() {
        return dropsTimes90Percent;
    }

    public void setDropsTimes90Percent(int dropsTimes90Percent) {
        this.dropsTimes90Percent = dropsTimes90Percent;
    }

    public int getO2Score() {
        return o2Score;
    }

    public void setO2Score(int o2Score) {
        this.o2Score = o2Score;
    }

    public int getStepCounter() {
        return stepCounter;
    }

    public void setStepCounter(int stepCounter) {
        this.stepCounter = stepCounter;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OxyFile{");
        // Arrays.toString renders a null array as "null", so a no-arg instance prints safely. For
        // a parsed file the output grows with the recording, since both byte arrays and all five
        // per-sample arrays are printed in full.
        sb.append("bytes=").append(Arrays.toString(bytes));
        sb.append(", fileVersion=").append(fileVersion);
        sb.append(", fileType=").append(fileType);
        sb.append(", deviceModel=").append(deviceModel);
        sb.append(", pointBytes=").append(Arrays.toString(pointBytes));
        sb.append(", spo2List=").append(Arrays.toString(spo2List));
        sb.append(", prList=").append(Arrays.toString(prList));
        sb.append(", motionList=").append(Arrays.toString(motionList));
        sb.append(", remindHrs=").append(Arrays.toString(remindHrs));
        sb.append(", remindsSpo2=").append(Arrays.toString(remindsSpo2));
        sb.append(", checkSum=").append(checkSum);
        sb.append(", magic=").append(magic);
        sb.append(", startTime=").append(startTime);
        sb.append(", size=").append(size);
        sb.append(", interval=").append(interval);
        sb.append(", recordingTime=").append(recordingTime);
        sb.append(", channelType=").append(channelType);
        sb.append(", channelBytes=").append(channelBytes);
        sb.append(", asleepTime=").append(asleepTime);
        sb.append(", avgSpo2=").append(avgSpo2);
        sb.append(", minSpo2=").append(minSpo2);
        sb.append(", dropsTimes3Percent=").append(dropsTimes3Percent);
        sb.append(", dropsTimes4Percent=").append(dropsTimes4Percent);
        sb.append(", percentLessThan90=").append(percentLessThan90);
        sb.append(", durationTime90Percent=").append(durationTime90Percent);
        sb.append(", dropsTimes90Percent=").append(dropsTimes90Percent);
        sb.append(", o2Score=").append(o2Score);
        sb.append(", stepCounter=").append(stepCounter);
        sb.append(", avgHr=").append(avgHr);
        sb.append('}');
        return sb.toString();
    }
}
