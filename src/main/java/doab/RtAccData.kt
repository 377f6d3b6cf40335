/*
 * Reads a two-byte sample count followed by six-byte records, each holding three two-byte values
 * decoded with bytesToShortLE, into X, Y and Z lists of equal length.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

class RtAccData(private val rawBytes: ByteArray) {

    private val size = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 2))
    private val axisX = mutableListOf<Short>()
    private val axisY = mutableListOf<Short>()
    private val axisZ = mutableListOf<Short>()

    init {
        var pos = 2
        // Only whole records are read: size 5 with 20 bytes gives (20-2)/6 = 3 samples per axis.
        val count = minOf(size, (rawBytes.size - 2) / 6)
        for (i in 0 until count) {
            axisX.add(ByteConverter.bytesToShortLE(rawBytes[pos], rawBytes[pos+1]))
            pos+=2
            axisY.add(ByteConverter.bytesToShortLE(rawBytes[pos], rawBytes[pos+1]))
            pos+=2
            axisZ.add(ByteConverter.bytesToShortLE(rawBytes[pos], rawBytes[pos+1]))
            pos+=2
        }
    }

    override fun toString(): String =
"""
                RtAcc : 
                size : $size
                axisXArray : ${axisX.joinToString(",")}
                axisYArray : ${axisY.joinToString(",")}
                axisZArray : ${axisZ.joinToString(",")}
            """.trimIndent()
}
