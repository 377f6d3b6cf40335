/*
 * Decodes one wave frame. Byte 0 is a sequence number, bytes 1–50 hold 25 two-byte samples, and
 * bit 7 of byte 52 flags probe-off, so rawBytes needs at least 53 bytes. The sample width is
 * chosen from the first wave byte, and the constructor gain is always replaced by a value for that
 * width.
 */
package doab

import doag.unsignedByte

@ExperimentalUnsignedTypes
class WaveFrame(private val rawBytes: ByteArray, private var gain: Float) {
    val seqNo = rawBytes[0].unsignedByte()
    val waveData: ByteArray = rawBytes.copyOfRange(1, 51)
    val digit: Int
    val waveIntData: IntArray
    val waveFloats: FloatArray
    val probeOff: Boolean


    init {
        // high bit of the first wave byte selects 8-bit or 12-bit samples
        digit = (waveData[0].unsignedByte() and 0x80) shr 7
        waveIntData = IntArray(waveData.size / 2)
        waveFloats = FloatArray(waveData.size / 2)
        if (digit == 0) {
            for (i in waveIntData.indices) {
                // In 8-bit mode only the second byte of each pair is used, centred at 128. A value
                // of 228 gives 100 × 10/285 ≈ 3.51.
                waveIntData[i] = waveData[2 * i + 1].unsignedByte()
                waveFloats[i] = (waveIntData[i] - 128) * (10.0f / 285.0f)
            }
            gain = 28.5f
        } else {
            for (i in waveIntData.indices) {
                // In 12-bit mode the low nibble of the first byte is the high part, so bytes 0x08,
                // 0x00 give 2048, which centres to 0.0.
                waveIntData[i] = ((waveData[2 * i].unsignedByte() and 0x0F) shl 8) + waveData[2 * i + 1].unsignedByte()
                waveFloats[i] = (waveIntData[i] - 2048) * (10.0f / 3940.0f)
            }
            // This evaluates to 394.
            gain = 6.0f / 15.0f * 985f
        }

        probeOff = ((rawBytes[52].unsignedByte() and 0x80) shr 7) == 1
    }

    override fun toString(): String = """
        seqNo : $seqNo
        digit : $digit
        gain : $gain
        waveData : ${waveData.toHexString()}
        waveIntData : ${waveIntData.contentToString()}
        wFs : ${waveFloats.contentToString()}
        isProbeOff : $probeOff
    """.trimIndent()
}
