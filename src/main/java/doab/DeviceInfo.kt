/*
 * Decodes a device information block into public fields at fixed offsets, all computed once when
 * the object is built and also listed by toString. Text segments become UTF-8 strings passed
 * through HexString.trimStr. Version strings are built by joining single bytes with dots. The
 * array needs at least 43 bytes, since branchCode ends there, and fewer bytes make the constructor
 * throw.
 */
package doab

import com.welsanex.blepro.utils.HexString
import doag.ByteCodec
import doag.ByteConverter

class DeviceInfo(private val rawBytes: ByteArray) {
    /**
     * Only byte 0 is taken as the hardware version text.
     */
    val hwVersion: String = HexString.trimStr(rawBytes.copyOfRange(0, 1).toString(Charsets.UTF_8))
    /**
     * Bytes are read from the highest index down, so byte 4 becomes the first number and byte 1
     * the last.
     */
    val fwVersion = "${ByteConverter.unsignedByte(rawBytes[4])}.${ByteConverter.unsignedByte(rawBytes[3])}.${ByteConverter.unsignedByte(rawBytes[2])}.${ByteConverter.unsignedByte(rawBytes[1])}"
    val btlVersion = "${ByteConverter.unsignedByte(rawBytes[8])}.${ByteConverter.unsignedByte(rawBytes[7])}.${ByteConverter.unsignedByte(rawBytes[6])}.${ByteConverter.unsignedByte(rawBytes[5])}"
    val serialNumber: String = HexString.trimStr(rawBytes.copyOfRange(9, 20).toString(Charsets.UTF_8))
    val deviceType = ByteCodec.bytesToInt(rawBytes.copyOfRange(20, 22))
    /**
     * Byte 23 comes before byte 22, the same reversed order used for the firmware and bootloader
     * versions.
     */
    val protocolVersion = "${ByteConverter.unsignedByte(rawBytes[23])}.${ByteConverter.unsignedByte(rawBytes[22])}"
    val year = ByteCodec.bytesToInt(rawBytes.copyOfRange(24, 26))
    val month = ByteConverter.unsignedByte(rawBytes[26])
    val day = ByteConverter.unsignedByte(rawBytes[27])
    val hour = ByteConverter.unsignedByte(rawBytes[28])
    val minute = ByteConverter.unsignedByte(rawBytes[29])
    val second = ByteConverter.unsignedByte(rawBytes[30])
    val communicateMaxLen = ByteCodec.bytesToInt(rawBytes.copyOfRange(31, 33))
    val protocolMaxLen = ByteCodec.bytesToInt(rawBytes.copyOfRange(33, 35))
    val branchCode: String = HexString.trimStr(rawBytes.copyOfRange(35, 43).toString(Charsets.UTF_8))

    override fun toString(): String =
"""
                DeviceInfo : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                hwV : $hwVersion
                fwV : $fwVersion
                btlV : $btlVersion
                sn : $serialNumber
                deviceType : $deviceType
                protocolV : $protocolVersion
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                communicateMaxLen : $communicateMaxLen
                protocolMaxLen : $protocolMaxLen
                branchCode : $branchCode
            """.trimIndent()
}
