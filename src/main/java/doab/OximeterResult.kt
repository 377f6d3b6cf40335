/*
 * Decodes an oximeter reading of at least six bytes into fields; byte 4 packs three flags plus a
 * two-bit mode, and byte 5's top two bits give battery.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import doag.bytesToIntBE
import doag.unsignedByte

@ExperimentalUnsignedTypes
@Parcelize
class OximeterResult(private var bytes: ByteArray) : Parcelable {
    val spo2 = bytes[0].unsignedByte()
    val pulseRate = bytesToIntBE(bytes.copyOfRange(1, 3))
    val perfusionIndex = bytes[3].unsignedByte()
    // Status flags are packed into byte 4
    val isProbeOff: Boolean = bytes[4].toInt().and(0x02).shr(1) == 1
    val pulseSearching: Boolean = bytes[4].toInt().and(0x04).shr(2) == 1
    val isCheckProbe: Boolean = bytes[4].toInt().and(0x08).shr(3) == 1
    /**
     * Byte 0xCA sign-extends, but masking with 0xC0 and shifting leaves 3; bits 1 and 3 set the
     * probe-off and check-probe flags.
     */
    private val mode = bytes[4].toInt().and(0xC0).shr(6)
    val battery = bytes[5].toInt().and(0xC0).shr(6)

    override fun toString(): String =
        """
            spo2 : $spo2
            pr : $pulseRate
            pi : $perfusionIndex
            isProbeOff : $isProbeOff
            isPulseSearching : $pulseSearching
            isCheckProbe : $isCheckProbe
            mode : $mode
            battery : $battery
        """.trimIndent()
}
