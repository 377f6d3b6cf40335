/*
 * Splits the bytes after a two-byte count into eight-byte WordPair records, filling parallel lists
 * and word arrays in one pass. toString shows only the count and the bytes as hex.
 */
package doab

import doag.ByteCodec
import com.welsanex.blepro.utils.HexString

@ExperimentalUnsignedTypes
class RawPacket(private val rawBytes: ByteArray) {

    private val len = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 2))
    private val irRedBytes = rawBytes.copyOfRange(2, rawBytes.size)
    private val words = mutableListOf<WordPair>()
    private val firstBytes = mutableListOf<ByteArray>()
    private val firstWords = IntArray(len)
    private val secondBytes = mutableListOf<ByteArray>()
    private val secondWords = IntArray(len)

    init {
        var pos = 2
        // The loop stops at the declared count or at the number of whole records present,
        // whichever is less. With len 10 and 42 bytes, 5 records are read, and firstWords and
        // secondWords keep zeros at indexes 5 to 9.
        val count = minOf(len, (rawBytes.size - 2) / 8)
        for (i in 0 until count) {
            WordPair(rawBytes.copyOfRange(pos, pos + 8)).also {
                words.add(it)
                firstBytes.add(it.firstBytes)
                firstWords[i] = it.firstWord
                secondBytes.add(it.secondBytes)
                secondWords[i] = it.secondWord
            }
            pos += 8
        }
    }

    override fun toString(): String =
"""
                OriginalData :
                len : $len
                irRedBytes : ${HexString.bytesToHex(irRedBytes)}
            """.trimIndent()
}
