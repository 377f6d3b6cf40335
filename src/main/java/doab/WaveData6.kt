/*
 * Decodes a waveform chunk made of a 4-byte start offset, a 2-byte length clamped to the bytes
 * present, and that many unsigned samples. Each sample equal to 156 is rebuilt from its neighbours
 * before it is stored in waveInt.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class WaveData6(bytes: ByteArray) {
    private val rawBytes = bytes

    // 从第几个点开始
    val offset = ByteCodec.bytesToInt(bytes.copyOfRange(0, 4))
    // 本次回传波形长度
    val size = ByteCodec.bytesToInt(bytes.copyOfRange(4, 6)).coerceIn(0, maxOf(bytes.size - 6, 0))
    // 波形数据
    val wave = bytes.copyOfRange(6, 6 + size)
    val waveInt = IntArray(size)
    private val waveInvert = IntArray(size)

    init {
        for (index in 0 until size) {
            var waveDataInt = ByteConverter.unsignedByte(wave[index])
            // Neighbours are read from the raw wave bytes, not from corrected values, so a 156
            // next to another 156 can stay 156. A 156 in a one-sample chunk is kept as it is.
            if (waveDataInt == 156) {
                // 156 特殊点处理
                if (index == 0) {
                    // 第一个数值为无效数字时，直接读取下一个数值
                    if (index + 1 < size) {
                        waveDataInt = ByteConverter.unsignedByte(wave[index + 1])
                    }
                } else if (index == (size - 1)) {
                    // 如果为最后一个点，则使用前一个点的值
                    waveDataInt = ByteConverter.unsignedByte(wave[index - 1])
                } else {
                    // 非头尾的特殊点，取前后两点的平均值
                    if (index + 1 < size) {
                        // Takes the integer average of both neighbours, so 100, 156, 111 becomes
                        // 105 in the middle.
                        waveDataInt = (ByteConverter.unsignedByte(wave[index - 1]) + ByteConverter.unsignedByte(wave[index + 1])) / 2
                    }
                }
            }
            waveInt[index] = waveDataInt
            waveInvert[index] = (127 - waveDataInt)
        }
    }

    override fun toString(): String {
        return """
                RtWave : 
                offset : $offset
                size : $size
                wave : ${HexString.bytesToHex(wave)}
                waveInt : ${waveInt.joinToString(",")}
            """.trimIndent()
    }
}
