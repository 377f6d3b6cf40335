/*
 * Decodes a real-time waveform packet: a 12-byte parameter header, a 2-byte big-endian sample
 * count, and that many one-byte samples. Samples equal to 0xFF are replaced from their neighbours
 * when waveInt is filled.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * @description 实时波形数据
 */
@ExperimentalUnsignedTypes
class WaveData(data: ByteArray) {
    var header = RealtimeParam(data.copyOfRange(0, 12))
    /**
     * The declared length is clamped to the bytes actually present, so a 20-byte packet that
     * declares 50 samples yields 6.
     */
    var len = ByteCodec.bytesToUnsignedBE(data.copyOfRange(12,
            12 + 2)).coerceIn(0, data.size - (12 + 2))
    var wave = data.copyOfRange(12 + 2,
            12 + 2 + len)

    // 波形值为0xFF时视为无效，用相邻点的值或前后两点的平均值替代
    var waveInt = IntArray(wave.size)

    init {
        for(i in wave.indices) {
            var x = ByteConverter.unsignedByte(wave[i])
            // A middle 0xFF between 10 and 20 becomes 15. The neighbours are raw bytes, so a
            // neighbour that is also 0xFF counts as 255.
            if (x == 0xFF) {
                if (i == 0) {
                    // When the wave holds only one sample, there is no next sample, so it stays
                    // 255.
                    if (i + 1 < len) x = ByteConverter.unsignedByte(wave[i + 1])
                } else if (i == len - 1) {
                    x = ByteConverter.unsignedByte(wave[i - 1])
                } else {
                    if (i + 1 < len) x = (ByteConverter.unsignedByte(wave[i - 1]) + ByteConverter.unsignedByte(wave[i + 1])) / 2
                }
            }
            waveInt[i] = x
        }
    }

    override fun toString(): String {
        return """
                RtData : 
                param : $header
                len : $len
                wave : ${HexString.bytesToHex(wave)}
                waveInt : ${waveInt.joinToString(",")}
            """.trimIndent()
    }

}
