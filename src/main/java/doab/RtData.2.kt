package doab

import util.bytesToShort
import util.toHex
import util.unsignedByte
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RtData(
    val raw : ByteArray
) {
    var hr = raw[0].unsignedByte
    var level = raw[1].unsignedByte
    /**
     * Any value other than 1 counts as not wearing.
     */
    var isWearing = raw[2].unsignedByte==1
    var hrStatus = raw[3].unsignedByte
    var tempStatus = raw[4].unsignedByte
    /**
     * Float division keeps hundredths, so a stored 3675 becomes 36.75.
     */
    var temp : Float = (raw.copyOfRange(5,7).bytesToShort / 100.0f)

    override fun toString(): String {
        return """
                RtData : 
                bytes : ${raw.toHex()}
                hr : $hr
                level : $level
                isWearing : $isWearing
                hrStatus : $hrStatus
                tempStatus : ${tempStatus}
                temp : $temp
            """.trimIndent()
    }
}
