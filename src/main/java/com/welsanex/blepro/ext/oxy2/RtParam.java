/*
 * Plain holder for one real-time parameter reading from the OXY02/OXY03 oximeter, covering
 * measurement time, run and sensor state, SpO2, perfusion, pulse rate, motion and battery. Each
 * getter and setter stores and returns the value as given, with no range or code checks, so the
 * ranges noted on the fields hold only if whoever fills the object keeps them. toString prints
 * every field for logging.
 */
package com.welsanex.blepro.ext.oxy2;

/**
 * 此类为智能脉氧仪 OXY02\OXY03 独有
 */
public class RtParam {

    private int duration;   // 当前采集时间长度，单位：秒
    private int runStatus;  // 测量状态， 0：等待测量,  1：正在测量
    private int sensorState;    // 传感器状态, 0: 未佩戴 1:运动 2:脉率 3:传感器测量 4:运动3s等待 5:测量值待上传
    private int spo2;   // 血氧, 0~127, 0x7F代表无波形
    /**
     * Unlike the other readings this is a float. The note gives both a scaled range and a 0 to 25
     * range, and nothing in this class scales the value, so the caller that sets it decides which
     * form is stored.
     */
    private float pi;   // 灌注, 扩大100倍[0, 2500], 0~25
    private int pr; // 脉率, 单位 bpm
    private int flag;   // 预留字节
    private int motion; // 运动数据
    private int batteryState;   // 0：普通1：充电2：满3：关机
    private int batteryPercent; // 电池电量百分比

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public int getSensorState() {
        return sensorState;
    }

    public void setSensorState(int sensorState) {
        this.sensorState = sensorState;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public float getPi() {
        return pi;
    }

    public void setPi(float pi) {
        this.pi = pi;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public int getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(int batteryState) {
        this.batteryState = batteryState;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    /**
     * Lists all ten fields in declaration order, so a new field must be added here too before it
     * shows in logs.
     */
    @Override
    public String toString() {
        return "RtParam{" +
                "duration=" + duration +
                ", runStatus=" + runStatus +
                ", sensorState=" + sensorState +
                ", spo2=" + spo2 +
                ", pi=" + pi +
                ", pr=" + pr +
                ", flag=" + flag +
                ", motion=" + motion +
                ", batteryState=" + batteryState +
                ", batteryPercent=" + batteryPercent +
                '}';
    }
}
