/*
 * Decodes a fixed-layout device record in one pass: the init block reads every field at fixed byte
 * offsets, and no other code changes them afterwards. Multi-part versions are read from the
 * highest index down, two-byte numbers go through ByteCodec.bytesToInt, and the six date-time
 * fields become curTime through getTimeString and DateUtil. The class's only output is toString.
 */
package doad

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.HexString
import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter

class DeviceInfo(bytes: ByteArray) {

    /**
     * This is the same array object passed in, not a copy, so any later writes the caller makes to
     * it show up in the hex that toString prints.
     */
    private val rawBytes: ByteArray
    // 硬件版本
    private var hardwareVersion: Char
    // 软件版本
    private var firmwareVersion: String

    private var bootloaderVersion: String

    // 文件版本
    private var fileVersion: Int
    // 协议版本
    private var protocolVersion: String
    // 年
    private var year: Int
    // 月
    private var month: Int
    // 日
    private var day: Int
    // 时
    private var hour: Int
    // 分
    private var minute: Int
    // 秒
    private var second: Int

    private var curTime: Long

    // protocol max length
    private var protocolMaxLen: Int

    // serial number length
    private var snLen: Int
    // serial number
    private var serialNumber: String
    // 0=普通模式, 1=省心模式
    private var deviceMode: Int
    // deviceMode text
    private var deviceModeText: String

    /**
     * The array must hold at least 57 bytes, because byte 56 is read. It must also hold at least
     * 38 + snLen bytes, or an index exception is thrown. Bytes 9 to 16, 18 to 21 and 33 to 36 are
     * never read.
     */
    init {
        this.rawBytes = bytes
        this.hardwareVersion = bytes[0].toInt().toChar()
        this.firmwareVersion = "${ByteConverter.unsignedByte(bytes[4])}.${ByteConverter.unsignedByte(bytes[3])}.${ByteConverter.unsignedByte(bytes[2])}.${ByteConverter.unsignedByte(bytes[1])}"
        this.bootloaderVersion = "${ByteConverter.unsignedByte(bytes[8])}.${ByteConverter.unsignedByte(bytes[7])}.${ByteConverter.unsignedByte(bytes[6])}.${ByteConverter.unsignedByte(bytes[5])}"
        this.fileVersion = ByteConverter.unsignedByte(bytes[17])
        // Byte 23 forms the first part: byte 22 = 5 and byte 23 = 1 give "1.5".
        this.protocolVersion =
            "${ByteConverter.unsignedByte(bytes[23])}.${ByteConverter.unsignedByte(bytes[22])}"

        this.year =
            ByteCodec.bytesToInt(bytes.copyOfRange(24, 26))
        this.month = ByteConverter.unsignedByte(bytes[26])
        this.day = ByteConverter.unsignedByte(bytes[27])
        this.hour = ByteConverter.unsignedByte(bytes[28])
        this.minute = ByteConverter.unsignedByte(bytes[29])
        this.second = ByteConverter.unsignedByte(bytes[30])
        // curTime
        val curTimeString = getTimeString(year, month, day, hour, minute, second)
        this.curTime = DateUtil.getSecondTimestamp(curTimeString)

        this.protocolMaxLen =
            ByteCodec.bytesToInt(bytes.copyOfRange(31, 33))

        this.snLen = ByteConverter.unsignedByte(bytes[37])
        // The serial number starts at byte 38 and runs for snLen bytes; an snLen of 0 gives an
        // empty slice.
        this.serialNumber =
            HexString.trimStr(String(bytes.copyOfRange(38, 38 + snLen), Charsets.UTF_8))

        this.deviceMode = ByteConverter.unsignedByte(bytes[56])
        this.deviceModeText = modeText(deviceMode)
    }

    /**
     * Only 0 and 1 have text; any other mode value gives an empty string.
     */
    private fun modeText(mode: Int): String {
        return when (mode) {
            0 -> {
                "普通模式"
            }
            1 -> {
                "省心模式"
            }
            else -> {
                ""
            }
        }
    }

    override fun toString(): String {
        return """
            DeviceInfo : 
            bytes : ${HexString.bytesToHex(rawBytes)}
            hwV : $hardwareVersion
            fwV : $firmwareVersion
            btlV : $bootloaderVersion
            fileV : $fileVersion
            protocolV : $protocolVersion
            year : $year
            month : $month
            day : $day
            hour : $hour
            minute : $minute
            second : $second
            curTime : $curTime
            protocolMaxLen : $protocolMaxLen
            snLen : $snLen
            sn : $serialNumber
            deviceMode : $deviceMode
        """.trimIndent()
    }

}
