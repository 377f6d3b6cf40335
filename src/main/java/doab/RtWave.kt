/*
 * Reads a two-byte sample count, then decodes each following pair of bytes into a signed sample
 * through bytesToShortLE.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

@ExperimentalUnsignedTypes
class RtWave(bytes: ByteArray) {
    private val bytes: ByteArray = bytes
    val waveBytes: ByteArray
    private var length: Int = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    val samples: IntArray

    init {
        waveBytes = bytes.copyOfRange(2, bytes.size)
        // When the stated count disagrees with the bytes present, it is replaced by the number of
        // whole pairs, so 9 sample bytes give 4 samples and the odd byte is skipped.
        if (length != waveBytes.size / 2) {
            length = waveBytes.size / 2
        }
        samples = IntArray(length)
        for (i in 0 until length) {
            samples[i] = ByteConverter.bytesToShortLE(waveBytes[i * 2], waveBytes[i * 2 + 1]).toInt()
        }
    }

    override fun toString(): String {
        return """
                RtWave : 
                len = $length
                waveByte = ${HexString.bytesToHex(waveBytes)}
                wFs = ${samples.contentToString()}
            """.trimIndent()
    }
}
