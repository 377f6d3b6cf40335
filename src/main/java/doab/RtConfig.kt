/*
 * Unpacks a real-time configuration from four bytes, mostly as single-bit flags. The decoded
 * values are used only by toString.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RtConfig(private val rawBytes: ByteArray) {
    private val interval = ByteConverter.unsignedByte(rawBytes[0])
    /**
     * Bits 1, 2 and 3 of byte 1 give the probe-off, pulse-searching and check-probe flags.
     */
    private val isProbeOff = ((rawBytes[1].toInt() and 0x02) shr 1) == 1
    private val isPulseSearching = ((rawBytes[1].toInt() and 0x04) shr 2) == 1
    private val isCheckProbe = ((rawBytes[1].toInt() and 0x08) shr 3) == 1
    /**
     * The low five bits are in tenths, so 0x19 (25) gives 2.5.
     */
    private val vol = (rawBytes[2].toInt() and 0x1F) / 10f
    /**
     * The top two bits of byte 2 give a battery level from 0 to 3, and bit 5 enables the wave.
     */
    private val battery = (rawBytes[2].toInt() and 0xC0) shr 6
    private val enableRtWave = ((rawBytes[2].toInt() and 0x20) shr 5) == 1
    private val enableRtParam = (rawBytes[3].toInt() and 0x01) == 1
    override fun toString(): String {
        return """
                interval : $interval
                isProbeOff : $isProbeOff
                isPulseSearching : $isPulseSearching
                isCheckProbe : $isCheckProbe
                vol : $vol
                battery : $battery
                enableRtWave : $enableRtWave
                enableRtParam : $enableRtParam
            """.trimIndent()
    }
}
