/*
 * Decodes a record list with a 4-byte start time at offset 0, shifted by the local time-zone
 * offset, a type byte at 4 and a 2-byte count at 10. Then come 10-byte entries from offset 12,
 * each parsed as RecordInfo3 with the list's type. Bytes 5 to 9 are not read.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes


@ExperimentalUnsignedTypes
class RecordList2(
    bytes: ByteArray
) {

    /**
     * 所有数据
     */
    private val bytes: ByteArray
    /**
     * 开始时间
     */
    val startTime: Long
    /**
     * 记录类型 1呼吸模式 2血氧模式 3呼吸加血氧
     */
    val type: Int
    /**
     * 记录总数  list集合里面的条数
     */
    val size: Int
    val records:MutableList<RecordInfo3> = mutableListOf()

    init {
        this.bytes = bytes
        //时间是从 0时区开始的，需按时区偏移修正
        val offset= DateUtil.getTimeZoneOffset()/1000
        // The zone offset is divided by 1000 before subtracting, so an offset of 28800000 shifts
        // the raw value down by 28800.
        startTime = ByteCodec.bytesToLong(bytes.copyOfRange(0, 4))-offset
        type = ByteConverter.unsignedByte(bytes[4])
        val sizeOffset =10
        var start = sizeOffset
        size = ByteCodec.bytesToInt(bytes.copyOfRange(start, sizeOffset +2))
        start += 2
        for (i in 0 until size){
            // Stops at the first entry that would pass the buffer end, so records can be shorter
            // than size: size 5 with 42 bytes yields 3.
            if (start + 10 > this.bytes.size) break
            records.add(RecordInfo3(this.bytes.copyOfRange(start,start+10),type))
            start += 10
        }
    }

    override fun toString(): String {
        return """
                RecordList : 
                startTime : $startTime
                type : $type
                size : $size
                list : $records
            """.trimIndent()
    }

}
