/*
 * Parses a stored record file from its byte array in one pass during construction. The header
 * gives version, type and a two-byte model, then come interleaved sample pairs for two channels,
 * then a trailer read field by field. Each trailer offset is found by moving a running cursor past
 * the previous field, so the trailer's position depends on how many sample pairs were consumed.
 * toString prints the fields and shows the start and end times as dates.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteConverter
import java.util.Date
import doag.ByteCodec

class BleFile(private val fileName: String, private val rawBytes: ByteArray) {

    val fileVersion = ByteConverter.unsignedByte(rawBytes[0])
    val fileType = ByteConverter.unsignedByte(rawBytes[1])
    val deviceModel = ByteCodec.bytesToInt(rawBytes.copyOfRange(8, 10))
    val data: ByteArray
    val channel1Values = mutableListOf<Int>()
    val channel2Values = mutableListOf<Int>()
    val checkSum: Long
    val magic: Long
    val startTime: Long
    val size: Int
    val endTime: Long
    val interval: Int
    val channelType: Int
    val channelBytes: Int


    init {
        var begin = 10
        // The sample block runs from offset 10 up to the last 48 bytes; for example, a 100-byte
        // array gives 42 data bytes, which is 21 pairs.
        var count = rawBytes.size - begin - 48
        data = rawBytes.copyOfRange(10, begin + count)
        count /= 2
        // Each pair feeds one sample to each channel, and begin advances by two per pair so it
        // ends where the checksum field starts.
        for(i in 0 until count) {
            channel1Values.add(ByteConverter.unsignedByte(rawBytes[begin++]))
            channel2Values.add(ByteConverter.unsignedByte(rawBytes[begin++]))
        }

        // checkSum
        var tmpEnd = begin + 4
        checkSum = ByteCodec.bytesToLong(rawBytes.copyOfRange(begin, tmpEnd))

        // magic
        begin = tmpEnd
        tmpEnd += 4
        magic = ByteCodec.bytesToLong(rawBytes.copyOfRange(begin, tmpEnd))

        // toString multiplies the times by 1000 to build a Date, so startTime is in seconds,
        // shifted by this scaled zone offset.
        val fixTime = DateUtil.getTimeZoneOffset() / 1000

        begin = tmpEnd
        tmpEnd += 4
        startTime = ByteCodec.bytesToLong(rawBytes.copyOfRange(begin, tmpEnd)) - fixTime

        // size
        begin = tmpEnd
        tmpEnd += 4
        size = ByteCodec.bytesToInt(rawBytes.copyOfRange(begin, tmpEnd))

        // interval
        interval = ByteConverter.unsignedByte(rawBytes[tmpEnd++])
        // For example, a size of 100 at an interval of 2 puts endTime 200 seconds after startTime.
        endTime = startTime + size * interval

        // channelType
        channelType = ByteConverter.unsignedByte(rawBytes[tmpEnd++])

        // channelBytes
        channelBytes = ByteConverter.unsignedByte(rawBytes[tmpEnd])
    }

    override fun toString(): String {
        return """
                BleFile : 
                fileVersion : $fileVersion
                fileType : $fileType
                deviceModel : $deviceModel
                checkSum : $checkSum
                magic : $magic
                startTime : $startTime
                startTime : ${DateUtil.stringFromDate(Date(startTime * 1000), "yyyy-MM-dd HH:mm:ss")}
                endTime : ${DateUtil.stringFromDate(Date(endTime * 1000), "yyyy-MM-dd HH:mm:ss")}
                size : $size
                interval : $interval
                channelType : $channelType
                channelBytes : $channelBytes
            """.trimIndent()
    }
}
