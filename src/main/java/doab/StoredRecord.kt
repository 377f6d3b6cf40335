/*
 * Decodes a stored measurement record: a count of remaining records, a four-byte flag, three
 * two-byte readings, a mode bit, pr, a user byte and a four-byte time. The time is converted to
 * seconds and then into a yyyyMMddHHmmss file name. Only surplusDataCount is public, and the other
 * fields are exposed only through toString. The record needs at least 21 bytes.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import java.util.Date
import com.welsanex.blepro.utils.HexString

class StoredRecord(bytes: ByteArray) {
    private val data = bytes
    val surplusDataCount //剩余数据的个数
            : Int
    private val flag : Int
    private val sys : Int
    private val dia : Int
    private val mean : Int
    private val x3Mode : Boolean
    private val pr : Int
    private val userId : Int
    private val time : Long
    private val fileName : String

    init {
        surplusDataCount = ByteConverter.bytesToUnsignedShortBE(bytes[0], bytes[1])
        flag = ByteConverter.bytesToIntBE(bytes[2], bytes[3], bytes[4], bytes[5])
        sys = ByteConverter.bytesToUnsignedShortBE(bytes[6], bytes[7])
        dia = ByteConverter.bytesToUnsignedShortBE(bytes[8], bytes[9])
        mean = ByteConverter.bytesToUnsignedShortBE(bytes[10], bytes[11])
        // Only bit 0 of byte 12 is used. Byte 13 is not read before pr at bytes 14 and 15.
        x3Mode = (ByteConverter.unsignedByte(bytes[12]) and 1) == 1
        pr = ByteConverter.bytesToUnsignedShortBE(bytes[14], bytes[15])
        userId = ByteConverter.unsignedByte(bytes[16])

        // Raw seconds from bytes 17 to 20 (high byte first, as syncTime writes them) get a fixed offset added, then the local timezone offset
        // (in milliseconds, hence /1000) is subtracted, so time stays in seconds.
        time = ByteCodec.bytesToUnsignedBE(bytes.copyOfRange(17,21)).toLong() + 1262304000 - DateUtil.getTimeZoneOffset()/1000L
        // Date takes milliseconds, so the time in seconds is multiplied by 1000 before formatting.
        // The pattern always gives a 14-digit name.
        fileName = DateUtil.stringFromDate(Date(time * 1000),"yyyyMMddHHmmss")
    }

    override fun toString(): String {
        return """
                Record : 
                bytes : ${HexString.bytesToHex(data)}
                surplusDataCount : $surplusDataCount
                flag : $flag
                sys : $sys
                dia : $dia
                mean : $mean
                x3Mode : $x3Mode
                pr : $pr
                userId : $userId
                time : $time
                fileName : $fileName
            """.trimIndent()
    }
}
