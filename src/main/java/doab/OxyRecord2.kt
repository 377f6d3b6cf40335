/*
 * Decodes one 8-byte blood-oxygen slot of a record file into mode, SpO2, pulse rate, PI and
 * result, and names the record from its timestamp. RecordFile builds it and passes in the record's
 * second-based timestamp and the function mode taken from RecordInfo.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import measure.EcgMeasureMode
import java.util.Date

/**
 * @description 血氧记录
 */
@ExperimentalUnsignedTypes
class OxyRecord2(var data: ByteArray, var timestamp: Long, var functionMode: Int) {
    /**
     * The timestamp is in seconds, so it is multiplied by 1000 to give Date the milliseconds it
     * expects.
     */
    var recordName: String = DateUtil.stringFromDate(Date(timestamp * 1000), "yyyyMMddHHmmss")
    var measureMode = ByteConverter.unsignedByte(data[0])
    val modeName: String = EcgMeasureMode.getMeasureModeMess(1, measureMode)
    var spo2 = ByteConverter.unsignedByte(data[1])
    /**
     * Pulse rate spans bytes 2–3 as a big-endian unsigned value.
     */
    var pr = ByteCodec.bytesToUnsignedBE(data.copyOfRange(2,4))
    /**
     * PI is sent in tenths, so a raw byte of 25 becomes 2.5.
     */
    var pi = ByteConverter.unsignedByte(data[4]) / 10f
    var result = ByteConverter.unsignedByte(data[5])

    override fun toString(): String {
        return """
                OxyRecord : 
                timestamp : $timestamp
                recordName : $recordName
                functionMode : $functionMode
                measureMode : $measureMode
                spo2 : $spo2
                pr : $pr
                pi : $pi
                result : $result
            """.trimIndent()
    }

}
