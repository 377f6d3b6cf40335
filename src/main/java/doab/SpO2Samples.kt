/*
 * Splits interleaved sample pairs into two parallel arrays, with even indices going to spo2 and
 * odd indices to hr; name only labels the toString output.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class SpO2Samples(private val bytes: ByteArray, private val name: String) {
    private var spo2: IntArray // 血氧饱和度
    private var hr: IntArray // 脉搏率

    init {
        // Integer division drops a trailing unpaired byte: 7 bytes give 3 pairs, and an empty
        // array gives two empty arrays.
        val len = bytes.size / 2
        spo2 = IntArray(len)
        hr = IntArray(len)
        for (i in 0 until len) {
            spo2[i] = ByteConverter.unsignedByte(bytes[i * 2])
            hr[i] = ByteConverter.unsignedByte(bytes[i * 2 + 1])
        }
    }

    override fun toString() = """
                name : $name
                spo2 : ${spo2.contentToString()}
                hr : ${hr.contentToString()}
            """.trimIndent()
}
