/*
 * Decodes an in-progress measurement: a two-byte pressure value and an optional average count.
 */
package doab

import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class RtIngData(private val rawBytes: ByteArray) {

    private val ps = ByteConverter.bytesToUnsignedShortBE(rawBytes[0], rawBytes[1])
    private var avgCnt = 0

    init {
        // A two-byte payload has no count byte, so avgCnt stays 0.
        if(rawBytes.size > 2) {
            avgCnt = ByteConverter.unsignedByte(rawBytes[2])
        }
    }

    override fun toString(): String {
        return """
                RtIng : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                ps : $ps
                avgCnt : $avgCnt
            """.trimIndent()
    }
}
