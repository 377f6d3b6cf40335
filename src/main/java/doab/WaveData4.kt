/*
 * Parses a wave packet. Byte 0 is a status, bytes 1–2 give a sample count, and every later pair of
 * bytes is combined with bytesToShortLE into one sample.
 */
package doab

import doag.bytesToInt
import doag.ByteConverter.bytesToShortLE as shortOf
import doag.unsignedByte

class WaveData4(private val rawBytes: ByteArray) {

    private val status = rawBytes[0].unsignedByte()
    private val samplingNum: Int
    private val waveBytes: ByteArray
    private val waveShorts: ShortArray

    init {
        var i = 3
        samplingNum = rawBytes.copyOfRange(1, i).bytesToInt()
        waveBytes = rawBytes.copyOfRange(i, rawBytes.size)
        // An odd trailing byte is ignored because of the integer halving, so 11 wave bytes yield 5
        // samples.
        waveShorts = ShortArray(waveBytes.size / 2)
        for (j in waveShorts.indices) {
            // Indexes rawBytes directly, starting at 3, which matches the offset where waveBytes
            // begins.
            waveShorts[j] = shortOf(rawBytes[i], rawBytes[i + 1])
            i += 2
        }
    }

    override fun toString(): String = """
        RtWave : 
        samplingNum : $samplingNum
        waveShorts : ${waveShorts.size}
    """.trimIndent()
}
