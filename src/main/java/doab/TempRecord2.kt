/*
 * Decodes a temperature record from a data block of at least four bytes, plus a timestamp in
 * seconds and a function mode that the caller supplies; the record name is built from the
 * timestamp.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import java.util.Date

/**
 * @description 体温记录
 */
@ExperimentalUnsignedTypes
class TempRecord2(var data: ByteArray, var timestamp: Long, var functionMode: Int) {
    /**
     * Seconds to milliseconds for Date.
     */
    var recordName: String = DateUtil.stringFromDate(Date(timestamp * 1000), "yyyyMMddHHmmss")
    /**
     * Byte 0 is the measure mode and byte 3 is the result. A block shorter than four bytes throws
     * while the object is built.
     */
    var measureMode = ByteConverter.unsignedByte(data[0])
    /**
     * Temperature is a big-endian value in tenths: 365 gives 36.5.
     */
    var temp = ByteCodec.bytesToUnsignedBE(data.copyOfRange(1,3)) / 10f
    var result = ByteConverter.unsignedByte(data[3])

    override fun toString(): String {
        return """
                TempRecord : 
                timestamp : $timestamp
                recordName : $recordName
                functionMode : $functionMode
                measureMode : $measureMode
                temp : $temp
                result : $result
            """.trimIndent()
    }

}
