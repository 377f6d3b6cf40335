/*
 * Turns a raw file of a given data type into filtered 16-bit samples. The type picks a parser, and
 * every parsed path ends in AlgorithmUtil.shortFilter.
 */
package com.welsanex.blepro.utils;

import doac.EcgFile;
import data.ErDataFile;
import data.ReportFile;

public class FilterUtil {
    /**
     * 报告、波形 原数据提供滤波处理
     */
    public static short[] getEcgFileFilterData(int dataType, byte[] data) {
        // Unlisted types return an empty array rather than failing. The twelve codes below hold
        // compressed bytes, which er1Decompress expands before filtering.
        switch (dataType) {
            case 7:
            case 8:
            case 33:
            case 74:
            case 75:
            case 77:
            case 127:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
                ErDataFile er1File = new ErDataFile(data);
                byte[] erData = er1File.getData(); //压缩数据
                short[] shortData = DecompressUtil.er1Decompress(erData); //滤波前原数据
                return AlgorithmUtil.shortFilter(shortData);
            case 19:
            case 32:
                ReportFile reportFile = new ReportFile(data);
                short[] er2Data = reportFile.getData(); //滤波前原数据
                return AlgorithmUtil.shortFilter(er2Data);
            case 52:
                EcgFile ecgFile = new EcgFile("", data, "");
                return AlgorithmUtil.shortFilter(ecgFile.getWaveShortData());
            default:
                return new short[0];
        }
    }

}
