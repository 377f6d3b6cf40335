/*
 * Decodes a 3-byte glucose entry (device type, then a 2-byte glu value) dated by a timestamp in
 * seconds. Its fields are visible only through toString.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.bytesToInt
import doag.unsignedByte
import java.util.Date

class GluRecord(private val bytes: ByteArray, private val timestamp: Long, private val functionMode: Int) {
    private val recordName: String = DateUtil.stringFromDate(Date(timestamp * 1000), "yyyyMMddHHmmss")
    private val deviceType = bytes[0].unsignedByte()
    private val glu = bytes.copyOfRange(1, 3).bytesToInt()


    override fun toString(): String {
        return """
                GluRecord : 
                timestamp : $timestamp
                recordName : $recordName
                functionMode : $functionMode
                deviceType : $deviceType
                glu : $glu
            """.trimIndent()
    }
}
