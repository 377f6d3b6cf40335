/*
 * Builds AA 01 frames (170, 1) for setting the date, clearing data and three payload-free queries.
 * All of them go through buildFrame, which lays out the header, command, a one-byte data length,
 * the data and an XOR checksum.
 */
package doab;

import java.util.Date;

import doac.DateFields;

/**
 * 命令帧: AA 01 | 命令 | 数据长度 | 数据 | 异或校验
 */
public class DateCommands {

    /**
     * 构建设置日期命令
     */
    public static byte[] buildDateSet() {
        // Reads the current time once. The year is sent as its offset from 2000 and the other
        // fields as single bytes; seconds are not sent.
        DateFields date = new DateFields(new Date());
        byte[] dataPkg = new byte[5];
        dataPkg[0] = (byte) (date.getYear() - 2000);
        dataPkg[1] = (byte) date.getMonth();
        dataPkg[2] = (byte) date.getDay();
        dataPkg[3] = (byte) date.getHour();
        dataPkg[4] = (byte) date.getMinute();
        return buildFrame(210, dataPkg);
    }

    public static byte[] buildClearData() {
        byte[] dataPkg = new byte[3];
        dataPkg[0] = (byte) 0;
        dataPkg[1] = (byte) 0;
        dataPkg[2] = (byte) 0;
        return buildFrame(209, dataPkg);
    }

    public static byte[]  buildQueryCount() {
        return buildFrame(213, new byte[0]);
    }

    /**
     * 命令 211
     */
    public static byte[]  buildCommand211() {
        return buildFrame(211, new byte[0]);
    }

    /**
     * 命令 212
     */
    public static byte[]  buildQueryDetail() {
        return buildFrame(212, new byte[0]);
    }

    private static byte[] buildFrame(int cmd, byte[] dataPkg) {
        byte[] pkg = new byte[dataPkg.length + 5];
        pkg[0] = (byte) 170;
        pkg[1] = (byte) 1;
        pkg[2] = (byte) cmd;
        pkg[3] = (byte) dataPkg.length;
        System.arraycopy(dataPkg, 0, pkg, 4, dataPkg.length);
        pkg[pkg.length - 1] = calcXorChecksum(pkg);
        return pkg;
    }

    /**
     * 命令帧的校验和: 从第二字节起异或, 不含最后一字节
     */
    public static byte calcXorChecksum(byte[] pkg) {
        // Worked example: buildQueryCount gives 170, 1, 213, 0, and its checksum is 1 XOR 213 XOR
        // 0 = 212. The leading 170 is never included.
        byte res = pkg[1];
        for (int i = 2; i < pkg.length - 1; i++) {
            res ^= pkg[i];
        }
        return (byte)(res & 0xff);
    }
}
