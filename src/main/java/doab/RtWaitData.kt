package doab

import doag.ByteConverter
import util.HexUtil

class RtWaitData(private val rawBytes: ByteArray) {

    /**
     * Needs at least two bytes. Both values are unsigned, 0 to 255.
     */
    private val avgCnt = ByteConverter.toUByteInt(rawBytes[0])
    private val avgWaitTick = ByteConverter.toUByteInt(rawBytes[1])

    override fun toString(): String {
        return """
                RtWait : 
                bytes : ${HexUtil.toHexString(rawBytes)}
                avgCnt : $avgCnt
                avgWaitTick : $avgWaitTick
            """.trimIndent()
    }
}
