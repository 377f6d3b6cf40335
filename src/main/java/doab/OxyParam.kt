/*
 * Decodes an oximetry reading: SpO2 at byte 0, pulse rate at bytes 1–2, perfusion index at byte 3,
 * and status flags at byte 4.
 */
package doab

import doag.bytesToInt
import doag.unsignedByte

@ExperimentalUnsignedTypes
class OxyParam(private val rawBytes: ByteArray){
    val spo2: Int = rawBytes[0].unsignedByte()
    val pr: Int = rawBytes.copyOfRange(1, 3).bytesToInt()
    /**
     * The stored value is in tenths, so a byte of 25 gives 2.5.
     */
    val pi: Float = rawBytes[3].unsignedByte()/10f
    /**
     * Infix calls run left to right, so this is (b and 2) shr 1, which tests bit 1; the next line
     * tests bit 2 the same way.
     */
    val isProbeOff: Boolean = (rawBytes[4].unsignedByte() and 0x0002 shr 1) == 1
    val isPulseSearching: Boolean = (rawBytes[4].unsignedByte() and 0x0004 shr 2) == 1

    override fun toString(): String = """
        RtOxyParam
        spo2 : $spo2
        pr : $pr
        pi : $pi
        isProbeOff : $isProbeOff
        isPulseSearching : $isPulseSearching
    """.trimIndent()
}
