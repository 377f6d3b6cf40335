/*
 * Builds 5A frames that set the device clock from the current time; the two builders differ only
 * in command byte 0 or 3. buildFrame adds 4 bytes around the 6-byte date payload, so each frame is
 * 10 bytes and its length byte holds that full size.
 */
package doab;

import java.util.Date;

import doac.DateFields;

/**
 * 命令帧: 5A | 帧长度 | 命令 | 数据 | 校验和
 */
public class DateSyncCommands {
    // 构造设置时间命令, 命令 0
    public static byte[] buildDateSyncA() {
        DateFields date = new DateFields(new Date());
        byte[] dataPkg = new byte[6];
        dataPkg[0] = (byte) (date.getYear() - 2000);
        dataPkg[1] = (byte) date.getMonth();
        dataPkg[2] = (byte) date.getDay();
        dataPkg[3] = (byte) date.getHour();
        dataPkg[4] = (byte) date.getMinute();
        dataPkg[5] = (byte) date.getSecond();
        return buildFrame(0, dataPkg);
    }

    // 构造设置时间命令, 命令 3
    public static byte[] buildDateSyncB() {
        DateFields date = new DateFields(new Date());
        byte[] dataPkg = new byte[6];
        dataPkg[0] = (byte) (date.getYear() - 2000);
        dataPkg[1] = (byte) date.getMonth();
        dataPkg[2] = (byte) date.getDay();
        dataPkg[3] = (byte) date.getHour();
        dataPkg[4] = (byte) date.getMinute();
        dataPkg[5] = (byte) date.getSecond();
        return buildFrame(3, dataPkg);
    }

    private static byte[] buildFrame(int cmd, byte[] dataPkg) {
        byte[] pkg = new byte[dataPkg.length + 4];
        pkg[0] = (byte) 90;
        pkg[1] = (byte) pkg.length;
        pkg[2] = (byte) cmd;
        System.arraycopy(dataPkg, 0, pkg, 3, dataPkg.length);
        pkg[pkg.length - 1] = calcSumChecksum(pkg);
        return pkg;
    }

    /**
     * 命令帧的校验和: 累加和+2, 不含最后一字节
     */
    public static byte calcSumChecksum(byte[] pkg) {
        // The byte casts make the sum wrap modulo 256, and 2 is added after the loop. For example,
        // bytes summing to 300 give 44, so the checksum is 46. The leading 90 is part of the sum.
        byte sum = 0;
        for (int i = 0; i < pkg.length - 1; i++) {
            sum = (byte)((sum + pkg[i]) & 0xff);
        }
        return (byte)((sum + 2));
    }

}
