/*
 * Holds one batch of raw PPG samples from the OXY02/OXY03 oximeter as parallel infrared, red and
 * motion arrays plus a count. Setters keep the array reference passed in and getters return that
 * same array, so later changes made by the caller show through.
 */
package com.welsanex.blepro.ext.oxy2;

import java.util.Arrays;

/**
 * 此类为智能脉氧仪 OXY02\OXY03 独有
 * 数据格式需要进一步确定
 */
public class RtPpg {

    private int size;   // 个数
    private int[] irArray;  // 3字节的红外
    private int[] redArray; // 3字节的红光
    private int[] motionArray;  // 2字节的motion

    public RtPpg() {
    }

    public int getSize() {
        return size;
    }

    /**
     * The count is stored apart from the arrays, and nothing here checks that it matches their
     * lengths.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public int[] getIrArray() {
        return irArray;
    }

    public void setIrArray(int[] irArray) {
        this.irArray = irArray;
    }

    public int[] getRedArray() {
        return redArray;
    }

    public void setRedArray(int[] redArray) {
        this.redArray = redArray;
    }

    public int[] getMotionArray() {
        return motionArray;
    }

    public void setMotionArray(int[] motionArray) {
        this.motionArray = motionArray;
    }

    @Override
    public String toString() {
        return "RtPpg{" +
                "size=" + size +
                ", irArray=" + Arrays.toString(irArray) +
                ", redArray=" + Arrays.toString(redArray) +
                ", motionArray=" + Arrays.toString(motionArray) +
                '}';
    }
}
