/*
 * Decodes a config byte array: flag bits from byte 0, single unsigned bytes for limits, unit and
 * time, and two-byte temperatures scaled by 100.
 */
package doab

import doag.bytesToInt
import doag.unsignedByte
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class BtpConfig(
    val raw : ByteArray
){
    /**
     * Each switch masks one bit of byte 0 and shifts it down, so 0x05 sets hrSwitch and tempSwitch
     * but leaves lightSwitch false.
     */
    var hrSwitch = (raw[0].unsignedByte() and 0x1) ==1
    var lightSwitch = (raw[0].unsignedByte() and 0x2) shr 1 ==1
    var tempSwitch = (raw[0].unsignedByte() and 0x4) shr 2 ==1
    var hrLow = raw[1].unsignedByte()
    var hrHigh = raw[2].unsignedByte()
    var tempUnit = raw[3].unsignedByte()
    var tempLow = raw.copyOfRange(4,6).bytesToInt() / 100
    var tempHigh = raw.copyOfRange(6,8).bytesToInt() / 100
    /**
     * Byte 8 is the highest index read, so raw needs at least 9 bytes or construction throws.
     */
    var utcTime = raw[8].unsignedByte()

    override fun toString(): String {
        return """
            BtpConfig : 
            bytes : ${raw.toHexString()}
            hrSwitch : ${hrSwitch}
            lightSwitch : ${lightSwitch}
            tempSwitch : ${tempSwitch}
            hrLow : ${hrLow}
            hrHigh : ${hrHigh}
            tempUnit : ${tempUnit}
            tempLow : ${tempLow}
            tempHigh : ${tempHigh}
            utcTime : ${utcTime}
        """.trimIndent()
    }
}
