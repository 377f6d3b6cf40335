/*
 * Decodes a six-byte oximeter reading and is Parcelable via @Parcelize on the raw bytes. It holds
 * unsigned SpO2 in byte 0, a 2-byte pulse rate, unsigned PI in byte 3, two status bits in byte 4
 * and the battery in the top two bits of byte 5.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import doag.ByteConverter
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class SpO2Reading2(
    private val rawBytes: ByteArray,
) : Parcelable {

    val spo2: Int = ByteConverter.unsignedByte(rawBytes[0])

    val pr: Int = ByteCodec.bytesToInt(rawBytes.copyOfRange(1, 3))
    val pi: Int = ByteConverter.unsignedByte(rawBytes[3])

    /**
     * Bit 1 of byte 4 marks probe off and bit 2 marks pulse searching, so 0x06 sets both flags.
     */
    val isProbeOff: Boolean = ((rawBytes[4].toInt() and 0x02) shr 1) == 0x01

    val isPulseSearching: Boolean = ((rawBytes[4].toInt() and 0x04) shr 2) == 0x01

    /**
     * Bits 7–6 give a battery value from 0 to 3, so 0x80 yields 2.
     */
    val battery: Int = (ByteConverter.unsignedByte(rawBytes[5]) and 0xC0) shr 6

    override fun toString(): String {
        return """
                spo2 : $spo2
                pr : $pr
                pi : $pi
                isProbeOff : $isProbeOff
                isPulseSearching : $isPulseSearching
                battery : $battery
            """.trimIndent()
    }
}
