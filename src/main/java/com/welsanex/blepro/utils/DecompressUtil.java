/*
 * Wraps ECG decoders in two ways: static one-shot helpers that delegate to ByteStreamDecoder and
 * AlgorithmUtil, and per-instance streaming sessions for the er1 and er3 decoders. Each session
 * needs its Start method before any Main call, and its End method drops the decoder. Calling Main
 * before Start, or after End, dereferences a null field. For er3, lead type 0 builds the
 * FrameDecoder with 8 and any other value with 4, the same mapping AlgorithmUtil uses.
 */
package com.welsanex.blepro.utils;

import doac.WaveFile;

import doag.ByteStreamDecoder;
import doag.FrameDecoder;

public class DecompressUtil {
    private ByteStreamDecoder er1Decoder;
    private FrameDecoder er3Decoder;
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

    public void er1DecomStart() {
        er1Decoder = new ByteStreamDecoder();
    }
    public short[] er1DecomMain(byte[] data) {
        // 解压, 跳过 Short.MIN_VALUE, Short.MAX_VALUE 记为 0
        int count = 0;
        // A buffer of data.length is filled and then trimmed to count, because each input byte
        // yields at most one sample. For example, 5 bytes with 2 skipped markers return 3 samples.
        short[] tmp = new short[data.length];
        for (int j = 0; j < data.length; j++) {
            short s = er1Decoder.decodeByte(data[j]);
            if (s != Short.MIN_VALUE) {
                if (s == Short.MAX_VALUE) {
                    s = 0;
                }
                tmp[count] = s;
                count++;
            }
        }
        short[] out = new short[count];
        System.arraycopy(tmp, 0, out, 0, count);
        return out;
    }
    public void er1DecomEnd() {
        er1Decoder = null;
    }

    public void er3DecomStart(int leadType) {
        if (leadType == 0) {
            er3Decoder = new FrameDecoder(8);
        } else {
            er3Decoder = new FrameDecoder(4);
        }
        waveFile = new WaveFile();
        this.leadType = leadType;

    }
    public int[] er3DecomMain(byte[] data) {
        return waveFile.convertLeads(data, leadType, er3Decoder);
    }
    public void er3DecomEnd() {
        this.er3Decoder = null;
        this.waveFile = null;
        this.leadType = 0;
    }
}
