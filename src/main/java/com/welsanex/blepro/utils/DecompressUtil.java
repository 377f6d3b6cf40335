package com.welsanex.blepro.utils;

import doac.WaveFile;

import doag.ByteStreamDecoder;
import doag.FrameDecoder;

public class DecompressUtil {
    private ByteStreamDecoder er1Decompress;
    private FrameDecoder er3Decompress;
    private WaveFile waveFile;
    private int leadType;

    public static short[] er1Decompress(byte[] data) {
        return ByteStreamDecoder.decodeStream(data);
    }
    public static void uncompressEcgData(int type, String dataFilePath) {
        AlgorithmUtil.uncompressEcgData(type, dataFilePath);
    }
    public static void uncompressEcgDataByType(int leadtype, String dataFilePath) {
        AlgorithmUtil.uncompressEcgDataByLeadType(leadtype, dataFilePath);
    }

    /**
     * Must run before er1DecomMain; the same decoder is then reused for every call until
     * er1DecomEnd.
     */
    public void er1DecomStart() {
        er1Decompress = new ByteStreamDecoder();
    }
    public short[] er1DecomMain(byte[] data) {
        // 解压, 跳过 Short.MIN_VALUE, Short.MAX_VALUE 记为 0
        int i = 0;
        // Each input byte yields at most one sample, so data.length bounds the output, and the
        // result is trimmed to the count kept.
        short[] tmp = new short[data.length];
        for (int j = 0; j < data.length; j++) {
            short s = er1Decompress.decodeByte(data[j]);
            if (s != Short.MIN_VALUE) {
                if (s == Short.MAX_VALUE) {
                    s = 0;
                }
                tmp[i] = s;
                i++;
            }
        }
        short[] out = new short[i];
        System.arraycopy(tmp, 0, out, 0, i);
        return out;
    }
    public void er1DecomEnd() {
        er1Decompress = null;
    }

    public void er3DecomStart(int leadType) {
        if (leadType == 0) {
            // Same mapping as AlgorithmUtil.uncompressEcgDataByLeadType: lead type 0 uses 8,
            // anything else 4.
            er3Decompress =  new FrameDecoder(8);
        } else {
            er3Decompress =  new FrameDecoder(4);
        }
        waveFile = new WaveFile();
        this.leadType = leadType;

    }
    /**
     * Requires er3DecomStart first; after er3DecomEnd the fields are null and this call throws.
     */
    public int[] er3DecomMain(byte[] data) {
        return waveFile.convertLeads(data, leadType, er3Decompress);
    }
    public void er3DecomEnd() {
        this.er3Decompress = null;
        this.waveFile = null;
        this.leadType = 0;
    }
}
