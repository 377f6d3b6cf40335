/*
 * Holds the PF-10AW-1 alarm thresholds, the alarm and pulse-beep switches and the screen display
 * mode as plain fields behind getters and setters, with no validation.
 */
package com.welsanex.blepro.ext.pf10aw1;

public class Config {

    private int spo2Low;    // SpO2 下限阈值
    private int prHi;   // PR 上限阈值
    private int prLow;  // PR 下限阈值
    /**
     * Both switches start false explicitly, while the int thresholds and esMode start at Java's
     * default of 0 until they are set.
     */
    private boolean alarmOn = false;    // 报警开关, false(0):报警关闭；true(1):报警打开
    private boolean beepOn = false; // 脉搏音, false(0):关闭；true(1):打开
    private int esMode; // 屏幕显示方式, 0:半屏; 1:横屏; 2:全屏

    public int getSpo2Low() {
        return spo2Low;
    }

    public void setSpo2Low(int spo2Low) {
        this.spo2Low = spo2Low;
    }

    public int getPrHi() {
        return prHi;
    }

    public void setPrHi(int prHi) {
        this.prHi = prHi;
    }

    public int getPrLow() {
        return prLow;
    }

    /**
     * No check keeps prLow below prHi, so the pair is stored exactly as given.
     */
    public void setPrLow(int prLow) {
        this.prLow = prLow;
    }

    public boolean isAlarmOn() {
        return alarmOn;
    }

    public void setAlarmOn(boolean alarmOn) {
        this.alarmOn = alarmOn;
    }

    public boolean isBeepOn() {
        return beepOn;
    }

    public void setBeepOn(boolean beepOn) {
        this.beepOn = beepOn;
    }

    public int getEsMode() {
        return esMode;
    }

    public void setEsMode(int esMode) {
        this.esMode = esMode;
    }

    /**
     * The booleans print as true or false, not as the 0 or 1 noted on the fields.
     */
    @Override
    public String toString() {
        return "Config{" +
                "spo2Low=" + spo2Low +
                ", prHi=" + prHi +
                ", prLow=" + prLow +
                ", alarmOn=" + alarmOn +
                ", beepOn=" + beepOn +
                ", esMode=" + esMode +
                '}';
    }
}
