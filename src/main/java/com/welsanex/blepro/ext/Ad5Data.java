/*
 * A plain mutable holder with no logic: the empty constructor leaves sn null and both rates 0
 * until the setters fill them.
 */
package com.welsanex.blepro.ext;

/**
 * The fetal doppler's reading: serial number and two heart rates.
 */
public class Ad5Data {

    private String sn;
    private int hr1;
    private int hr2;

    public Ad5Data() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getHr1() {
        return hr1;
    }

    public void setHr1(int hr1) {
        this.hr1 = hr1;
    }

    public int getHr2() {
        return hr2;
    }

    public void setHr2(int hr2) {
        this.hr2 = hr2;
    }

    /**
     * Because sn is wrapped in quotes, a null sn prints as sn='null'.
     */
    @Override
    public String toString() {
        return "Ad5Data{" +
                "sn='" + sn + '\'' +
                ", hr1=" + hr1 +
                ", hr2=" + hr2 +
                '}';
    }
}
