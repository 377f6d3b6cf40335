/*
 * Decodes a fixed-layout probe status record: bytes 0 to 3 hold readings, with byte 3 scaled by a
 * tenth, and bytes 4 and 5 are bit fields.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

@ExperimentalUnsignedTypes
class ProbeStatusData(bytes: ByteArray) {
    private val data = bytes
    val spo2: Int
    val pr: Int
    val pi: Float
    val isProbeOff: Boolean
    val pulseSearching: Boolean
    val isCheckProbe: Boolean
    val vol: Float
    val battery: Int

    init {
        spo2 = ByteConverter.unsignedByte(bytes[0])
        pr = ByteCodec.bytesToInt(data.copyOfRange(1, 3))
        pi = ByteConverter.unsignedByte(data[3]) / 10f
        // Bits 1, 2 and 3 of byte 4 each become one flag, so a byte of 0x0A sets isProbeOff and
        // isCheckProbe only.
        isProbeOff = (data[4].toInt() and 0x02) shr 1 == 1
        pulseSearching = (data[4].toInt() and 0x04) shr 2 == 1
        isCheckProbe = (data[4].toInt() and 0x08) shr 3 == 1
        // Byte 5 packs two fields: the low five bits scaled by a tenth, and the top two bits as a
        // value from 0 to 3. Bit 5 is not read.
        vol = (data[5].toInt() and 0x1F) / 10f
        battery = (data[5].toInt() and 0xC0) shr 6
    }

    override fun toString(): String {
        return """
                spo2 : $spo2
                pr : $pr
                pi : $pi
                isProbeOff : $isProbeOff
                isPulseSearching : $pulseSearching
                isCheckProbe : $isCheckProbe
                vol : $vol
                battery : $battery
            """.trimIndent()
    }
}
