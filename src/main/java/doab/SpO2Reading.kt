/*
 * Decodes a payload of at least six bytes into oxygen saturation, pulse rate, perfusion index,
 * three probe flags and a battery level, all computed once at construction; toString prints them
 * one per line.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import doag.ByteCodec

@ExperimentalUnsignedTypes
@Parcelize
internal class SpO2Reading(val bytes: ByteArray) : Parcelable{
    val spo2: UInt = bytes[0].toUInt() and 0xFFu
    val pulseRate: Int = ByteCodec.bytesToInt(bytes.copyOfRange(1, 3))
    val perfusionIndex: UInt = bytes[3].toUInt() and 0xFFu
    // Status flags in byte 4, battery level in the top two bits of byte 5
    val isProbeOff: Boolean = (bytes[4].toInt() and 0x02) shr 1 == 1
    val isPulseSearching: Boolean = (bytes[4].toInt() and 0x04) shr 2 == 1
    val isCheckProbe: Boolean = (bytes[4].toInt() and 0x08) shr 3 == 1
    /**
     * Battery is always 0..3; for byte 5 = 0xC5, masking gives 0xC0 and shifting by six gives 3.
     */
    val battery: Int = (bytes[5].toInt() and 0xC0) shr 6

    override fun toString(): String {
        return """
                spo2 : ${spo2}
                pr : ${pulseRate}
                pi : ${perfusionIndex}
                isProbeOff : ${isProbeOff}
                isPulseSearching : ${isPulseSearching}
                isCheckProbe : ${isCheckProbe}
                battery : ${battery}
            """.trimIndent()
    }
}
