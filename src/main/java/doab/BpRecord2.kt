/*
 * Holds one blood-pressure record decoded from its bytes, a timestamp in seconds and a function
 * mode, and shows every field in toString.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.bytesToInt
import doag.unsignedByte
import java.util.Date

class BpRecord2(private val bytes: ByteArray, private val timestamp: Long, private val functionMode: Int) {
    /**
     * The timestamp is in seconds, so it is scaled to milliseconds; the name is 14 digits of local
     * time.
     */
    private val recordName: String = DateUtil.stringFromDate(Date(timestamp * 1000), "yyyyMMddHHmmss")
    private val deviceType = bytes[0].unsignedByte()
    /**
     * The fields span bytes 0 to 7, so shorter input makes copyOfRange throw.
     */
    private val sys = bytes.copyOfRange(1, 3).bytesToInt()
    private val mean = bytes[3].unsignedByte()
    private val dia = bytes[4].unsignedByte()
    private val result = bytes[5].unsignedByte()
    private val pr = bytes.copyOfRange(6, 8).bytesToInt()


    override fun toString(): String {
        return """
                BpRecord : 
                timestamp : $timestamp
                recordName : $recordName
                functionMode : $functionMode
                deviceType : $deviceType
                sys : $sys
                mean : $mean
                dia : $dia
                result : $result
                pr : $pr
            """.trimIndent()
    }
}
