/*
 * Decodes one record entry of at least 16 bytes: a 2-byte year at offset 0, month through second
 * as unsigned bytes 2 to 6, a 2-byte heart rate at 7 and the user byte at 15. Bytes 9 to 14 and
 * anything after 15 are not read. The name is built from the six date-time fields alone, so two
 * entries with the same timestamp get the same name.
 */
package doab

import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RecordInfo2 (
    bytes: ByteArray
){

    /**
     * 所有数据
     */
    private val bytes: ByteArray
    val year:Int
    val month:Int
    val day:Int
    val hour:Int
    val minute:Int
    val second:Int
    /**
     * Kept private and shown only in toString.
     */
    private val hr:Int
    val user:Int
    val recordName:String

    init {
        this.bytes=bytes
        year = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
        month =ByteConverter.unsignedByte(bytes[2])
        day = ByteConverter.unsignedByte(bytes[3])
        hour = ByteConverter.unsignedByte(bytes[4])
        minute = ByteConverter.unsignedByte(bytes[5])
        second = ByteConverter.unsignedByte(bytes[6])
        hr = ByteCodec.bytesToInt(bytes.copyOfRange(7, 9))
        user = ByteConverter.unsignedByte(bytes[15])
        recordName= getTimeString(year,month,day,hour,minute,second)
    }

    override fun toString(): String {
        return """
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                hr : $hr
                user : $user
                recordName : $recordName
            """.trimIndent()
    }


}
