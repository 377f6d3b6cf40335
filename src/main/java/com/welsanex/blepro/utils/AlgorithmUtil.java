/*
 * Exposes native ECG decompression and filtering routines, loading both native libraries once when
 * the class is initialised; the only Java logic maps lead type 0 to native type 8 and any other
 * value to 4.
 */
package com.welsanex.blepro.utils;

public class AlgorithmUtil {
    static {
        System.loadLibrary("online-lib");
        System.loadLibrary("offline-lib");
    }
    public static native void uncompressEcgData(int type, String dataFilePath);
    public static void uncompressEcgDataByLeadType(int leadtype, String dataFilePath) {
        if (leadtype == 0) {
            uncompressEcgData(8, dataFilePath);
        }
      else {
            uncompressEcgData(4, dataFilePath);
        }
    }
    public static native double[] filter(double d, boolean b);
    public static native short[] shortFilter(short[] data);
}
