/*
 * Decodes a configuration block into fields at fixed offsets during construction. Only beepSwitch
 * is public; the rest appear only in the toString dump. The array needs at least 30 bytes because
 * index 29 is read, and fewer bytes make the constructor throw.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class ConfigInfo(private val rawBytes: ByteArray) {
    private val prevCalibZero = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 4))
    private val lastCalibZero = ByteCodec.bytesToInt(rawBytes.copyOfRange(4, 8))
    private val calibSlope = ByteCodec.bytesToInt(rawBytes.copyOfRange(8, 12))
    /**
     * Offsets 12 to 15 hold two two-byte values, unlike the four-byte fields on either side.
     */
    private val slopePressure = ByteCodec.bytesToInt(rawBytes.copyOfRange(12, 14))
    private val stopPressure = ByteCodec.bytesToInt(rawBytes.copyOfRange(14, 16))
    private val sleepTicks = ByteCodec.bytesToInt(rawBytes.copyOfRange(16, 20))
    private val calibTicks = ByteCodec.bytesToInt(rawBytes.copyOfRange(20, 24))
    private val resetTicks = ByteCodec.bytesToInt(rawBytes.copyOfRange(24, 28))
    private val sleepFlag = ByteConverter.unsignedByte(rawBytes[28])
    /**
     * True only when the byte decodes to zero; any other value gives false.
     */
    val beepSwitch = ByteConverter.unsignedByte(rawBytes[29]) == 0

    override fun toString(): String =
"""
                ConfigInfo : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                prevCalibZero : $prevCalibZero
                lastCalibZero : $lastCalibZero
                calibSlope : $calibSlope
                slopePressure : $slopePressure
                stopPressure : $stopPressure
                sleepTicks : $sleepTicks
                calibTicks : $calibTicks
                resetTicks : $resetTicks
                sleepFlag : $sleepFlag
                beepSwitch : $beepSwitch
            """.trimIndent()
}
