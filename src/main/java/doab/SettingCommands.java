/*
 * Builds AA 55 setting and query frames in the same layout as ParamCommands: the payload plus 6
 * bytes, a length byte of the payload plus 2, and a CRC8 last. The 129 and 130 queries and the
 * date set are byte-for-byte the same as their ParamCommands counterparts. Here, type 240 frames
 * carry commands 129 to 133, type 15 frames carry 135, 145 and 146, and the mode command also uses
 * type 45.
 */
package doab;

import java.util.Date;

import doac.DateFields;
import doag.Checksums;

public class SettingCommands {
    public static byte[] buildModeCommand(int mode, boolean isEnable) {
        int type = 15;
        int cmd = 132;
        // Mode picks both type and command: 0 gives 15/132, 1 gives 15/133, 2 gives 45/132 and 3
        // gives 45/131. Any other mode keeps the 15/132 defaults.
        switch (mode) {
            case 0:
                type = 15;
                cmd = 132;
                break;
            case 1:
                type = 15;
                cmd = 133;
                break;
            case 2:
                type = 45;
                cmd = 132;
                break;
            case 3:
                type = 45;
                cmd = 131;
                break;
        }
        byte[] dataPkg = new byte[1];
        dataPkg[0] = (byte) (isEnable ? 1 : 0);
        return buildFrame(type, cmd, dataPkg);
    }

    public static byte[] buildQuery129() {
        return buildFrame(240, 129, new byte[0]);
    }

    public static byte[] buildQuery130() {
        return buildFrame(240, 130, new byte[0]);
    }

    public static byte[] buildCommand131() {
        return buildFrame(240, 131, new byte[0]);
    }

    public static byte[] buildCommand132() {
        return buildFrame(240, 132, new byte[0]);
    }

    public static byte[] buildLevelSet(int level) {
        byte[] dataPkg = new byte[1];
        dataPkg[0] = (byte) level;
        return buildFrame(240, 133, dataPkg);
    }

    // 构造设置系统时间命令
    public static byte[] buildDateSet() {
        byte[] dateFields = new DateFields(new Date()).toBytes();
        return buildFrame(15, 135, dateFields);
    }

    public static byte[] buildSetting145(int val) {
        byte[] dataPkg = new byte[1];
        dataPkg[0] = (byte) val;
        return buildFrame(15, 145, dataPkg);
    }

    /**
     * Each int is cut to one byte, with send first, giving a 2-byte payload and an 8-byte frame.
     */
    public static byte[] buildSetting146(int send, int cur) {
        byte[] dataPkg = new byte[2];
        dataPkg[0] = (byte) send;
        dataPkg[1] = (byte) cur;
        return buildFrame(15, 146, dataPkg);
    }

    // 命令帧: AA 55 | 类型 | 长度(数据+2) | 命令 | 数据 | CRC
    private static byte[] buildFrame(int type, int cmd, byte[] dataPkg) {
        byte[] cmdPackage = new byte[dataPkg.length + 6];
        cmdPackage[0] = (byte) 170;
        cmdPackage[1] = (byte) 85;
        cmdPackage[2] = (byte) type;
        cmdPackage[3] = (byte) (dataPkg.length + 2);
        cmdPackage[4] = (byte) cmd;
        System.arraycopy(dataPkg, 0, cmdPackage, 5, dataPkg.length);
        cmdPackage[cmdPackage.length - 1] = Checksums.crc8(cmdPackage);
        return cmdPackage;
    }
}
