/*
 * Decodes a waiting state from two unsigned bytes, an average count and a wait tick. toString also
 * prints the raw bytes in hex.
 */
package doab

import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class RtWaitData(private val rawBytes: ByteArray) {

    private val avgCnt = ByteConverter.unsignedByte(rawBytes[0])
    private val avgWaitTick = ByteConverter.unsignedByte(rawBytes[1])

    override fun toString(): String {
        return """
                RtWait : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                avgCnt : $avgCnt
                avgWaitTick : $avgWaitTick
            """.trimIndent()
    }
}
