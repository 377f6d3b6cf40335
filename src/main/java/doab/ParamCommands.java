/*
 * Builds AA 55 parameter frames through a single buildFrame. Most use type 15; the 129 and 130
 * queries use 240. A frame is the payload plus 6 bytes, its length byte is the payload plus 2, and
 * the last byte is a CRC8 computed while it is still zero. Time sync sends the DateFields byte
 * form of the current moment as its payload.
 */
package doab;

import java.util.Date;

import doac.DateFields;
import doag.ByteCodec;
import doag.Checksums;

/**
 *  命令帧: AA 55 | 类型 | 长度(数据+2) | 命令 | 数据 | CRC
 */
public class ParamCommands {
    /**
     * Only leads 0 and 1 are mapped. Any other value keeps the initial 132, the same as lead 0.
     */
    public static byte[] buildLeadSwitch(int lead, boolean isEnable) {
        int cmd = 132;
        switch (lead) {
            case 0:
                cmd = 132;
                break;
            case 1:
                cmd = 133;
                break;
        }
        byte[] dataPkg = new byte[1];
        dataPkg[0] = (byte) (isEnable ? 1 : 0);
        return buildFrame(15, cmd, dataPkg);
    }

    public static byte[] buildQuery129() {
        return buildFrame(240, 129, new byte[0]);
    }

    public static byte[] buildQuery130() {
        return buildFrame(240, 130, new byte[0]);
    }

    public static byte[] buildQuery134() {
        return buildFrame(15, 134, new byte[0]);
    }

    /**构建设置系统时间命令*/
    public static byte[] buildTimeSync() {
        byte[] dateFields = new DateFields(new Date()).toBytes();
        return buildFrame(15, 135, dateFields);
    }

    /**
     * Sends seven zero bytes under command 140. buildConfigSet uses the same command with a
     * leading 1 before the given values, so 3 config bytes give a 4-byte payload and a 10-byte
     * frame.
     */
    public static byte[] buildConfigQuery() {
        byte[] dataPkg = new byte[7];
        return buildFrame(15, 140, dataPkg);
    }

    public static byte[] buildConfigSet(byte[] configVal) {
        byte[] dataPkg = new byte[configVal.length + 1];
        dataPkg[0] = (byte) 1;
        System.arraycopy(configVal, 0, dataPkg, 1, configVal.length);
        return buildFrame(15, 140, dataPkg);
    }

    public static byte[] buildModeSet(int mode) {
        byte[] dataPkg = new byte[1];
        dataPkg[0] = (byte)mode;
        return buildFrame(15, 128, dataPkg);
    }

    public static byte[] buildDataRequest(int mode) {
        return buildFrame(15, 138, ByteCodec.intToBytes(mode));
    }

    public static byte[] buildResetCommand() {
        return buildFrame(15, 141, new byte[0]);
    }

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
