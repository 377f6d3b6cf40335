/*
 * Decodes a temperature reading whose byte 0 packs a two-bit state and probe-off flag.
 */
package doab

import doag.ByteConverter.bytesToUnsignedShortBE
import doag.unsignedByte

@ExperimentalUnsignedTypes
class TemperatureResult(bytes: ByteArray) {
    private val rawBytes = bytes
    /**
     * Needs at least one byte, since byte 0 is read unchecked.
     */
    private val state = rawBytes[0].unsignedByte().and(0x60).shr(5)
    private val isProbeOff: Boolean =
        rawBytes[0].unsignedByte().and(0x10).shr(4) == 1

    // 30 plus the two-byte value of bytes 1-2 in hundredths
    val temperature: Float =
        if (rawBytes.size > 2)
            /**
             * A two-byte value of 540 gives 30 + 5.4 = 35.4.
             */
            30 + (bytesToUnsignedShortBE(rawBytes[1], rawBytes[2]) / 100f)
        else
            0f

    override fun toString(): String =
        """
            TempResult
            state : $state
            isProbeOff : $isProbeOff
            temp : $temperature
        """.trimIndent()
}
