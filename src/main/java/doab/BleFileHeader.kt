/*
 * Decodes a fixed-layout header from raw bytes into fields at set offsets, all read during
 * construction and shown only through toString as a readable dump. The array must hold at least 23
 * bytes, since the last field ends there. A shorter array makes copyOfRange throw while the object
 * is built, and any bytes past 23 are ignored.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class BleFileHeader(private val rawBytes: ByteArray) {
    private val flag = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 4))
    // time-zone offset is given in milliseconds, the timestamp in seconds
    private val timestamp = ByteCodec.bytesToLong(rawBytes.copyOfRange(4, 8)) - (DateUtil.getTimeZoneOffset()/1000)
    private val size = ByteCodec.bytesToInt(rawBytes.copyOfRange(8, 12))
    private val fileType = ByteConverter.unsignedByte(rawBytes[12])
    private val fileVersion = ByteConverter.unsignedByte(rawBytes[13])
    private val stateCode = ByteConverter.unsignedByte(rawBytes[14])
    /**
     * Bytes 15 to 22 hold four two-byte values, one directly after another with no gap.
     */
    private val sys = ByteCodec.bytesToInt(rawBytes.copyOfRange(15, 17))
    private val dia = ByteCodec.bytesToInt(rawBytes.copyOfRange(17, 19))
    private val mean = ByteCodec.bytesToInt(rawBytes.copyOfRange(19, 21))
    private val pr = ByteCodec.bytesToInt(rawBytes.copyOfRange(21, 23))

    override fun toString(): String =
"""
                BleFile : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                flag : $flag
                timestamp : $timestamp
                size : $size
                fileType : $fileType
                fileVersion : $fileVersion
                stateCode : $stateCode
                sys : $sys
                dia : $dia
                mean : $mean
                pr : $pr
            """.trimIndent()
}
