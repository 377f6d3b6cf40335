/*
 * Decodes a real-time status block of at least seven bytes: bytes 0 to 4 are each one unsigned
 * byte, and bytes 5 and 6 are a little-endian temperature in hundredths.
 */
package doab

import doag.bytesToInt
import doag.unsignedByte
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RtData4(
    val raw : ByteArray
) {
    var hr = raw[0].unsignedByte()
    var level = raw[1].unsignedByte()
    /**
     * Any value other than 1 counts as not wearing.
     */
    var isWearing = raw[2].unsignedByte()==1
    var hrStatus = raw[3].unsignedByte()
    var tempStatus = raw[4].unsignedByte()
    /**
     * Float division keeps hundredths, so a stored 3675 becomes 36.75.
     */
    var temp : Float = (raw.copyOfRange(5,7).bytesToInt() / 100.0f)

    /**
     * All properties are computed once at construction, so changing raw later does not update
     * them.
     */
    override fun toString(): String {
        return """
                RtData : 
                bytes : ${raw.toHexString()}
                hr : $hr
                level : $level
                isWearing : $isWearing
                hrStatus : $hrStatus
                tempStatus : ${tempStatus}
                temp : $temp
            """.trimIndent()
    }
}
