/*
 * Decodes a six-byte realtime sample made of two two-byte values and two single bytes.
 */
package doab

import doag.ByteConverter

@ExperimentalUnsignedTypes
class RealtimeData(bytes: ByteArray) {
    private val data = bytes
    val pr: Int
    val spo2: Int
    val pi: Float
    val seqNo: Int

    init {
        pr = ByteConverter.bytesToUnsignedShortBE(bytes[0], bytes[1])
        spo2 = ByteConverter.unsignedByte(bytes[2])
        // The two-byte value is scaled by 1/1000, so a raw 1250 yields a pi of 1.25.
        pi = ByteConverter.bytesToUnsignedShortBE(bytes[3], bytes[4]) / 1000f
        seqNo = ByteConverter.unsignedByte(bytes[5])
    }

    override fun toString(): String {
        return """
                pr : $pr
                spo2 : $spo2
                pi : $pi
                seqNo : $seqNo
            """.trimIndent()
    }
}
