/*
 * Parses a recorded SpO2 file in the constructor, laid out as a 10-byte header, a run of
 * three-byte samples and a 48-byte trailer of summary values. Samples fill five parallel lists,
 * one entry per sample. A running index then walks the trailer, so each read starts where the
 * previous one ended. toString treats startTime as seconds when it formats it as a date.
 */
package doac

import com.welsanex.blepro.utils.DateUtil
import doag.bytesToInt
import doag.bytesToUnsignedInt
import doag.unsignedByte
import java.util.Date

class OxyIIBleFile(private val fileName: String,val bytes: ByteArray) {
    val fileVersion: Int
    val fileType: Int
    val deviceModel:Int

    val payload: ByteArray
    val spo2List: MutableList<Int> = mutableListOf()
    val prList: MutableList<Int> = mutableListOf()
    val vectorList: MutableList<Int> = mutableListOf()
    val prWarningList: MutableList<Boolean> = mutableListOf()
    val spo2WarningList: MutableList<Boolean> = mutableListOf()

    val checkSum: Long
    val magic: Long
    val startTime: Long
    val size: Int
    val interval: Int
    val recordingTime: Int
    val channelType: Int
    val channelBytes:Int

    val asleepTime: Int
    val avgSpo2: Int
    val minSpo2:  Int
    val dropsTimes3Percent: Int
    val dropsTimes4Percent:  Int
    val percentLessThan90: Int
    val durationTime90Percent: Int
    val dropsTimes90Percent: Int
    val o2Score: Int
    val stepCounter: Int
    val avgHr: Int


    init {
        fileVersion = bytes[0].unsignedByte()
        fileType = bytes[1].unsignedByte()
        // Header bytes 2 to 7 are not read.
        deviceModel = bytes.copyOfRange(8, 10).bytesToInt()

        // Takes everything between the header and the trailer. An array shorter than 58 bytes
        // gives a negative range, and copyOfRange throws.
        payload = bytes.copyOfRange(10, 10 + (bytes.size - 10 - 48))

        // Example: 400 bytes give (400 - 58) / 3 = 114 samples, and the loop leaves index at 10 +
        // 3 * 114 = 352. The trailer lines up with the last 48 bytes only when the sample area
        // length is a multiple of three.
        val eachDataCount = (bytes.size - 10 - 48)/3
        var index = 10
        for(i in 0 until eachDataCount){
            spo2List.add(bytes[index].unsignedByte())
            index ++
            prList.add(bytes[index].unsignedByte())
            index ++
            vectorList.add((bytes[index].unsignedByte() and 0x3F) * 2)
            prWarningList.add((bytes[index].unsignedByte() and 0x40) shr 6 == 1)
            spo2WarningList.add((bytes[index].unsignedByte() and 0x80) shr 7 == 1)
            index ++
        }
        checkSum = bytes.copyOfRange(index, index + 4).bytesToUnsignedInt()
        index += 4
        magic = bytes.copyOfRange(index, index + 4).bytesToUnsignedInt()
        index += 4
        // Subtracts getTimeZoneOffset divided by 1000 from the stored value, keeping the result in
        // seconds.
        startTime = bytes.copyOfRange(index, index + 4).bytesToUnsignedInt() - DateUtil.getTimeZoneOffset()/1000
        index += 4
        size = bytes.copyOfRange(index, index + 4).bytesToInt()
        index += 4
        interval = bytes[index].unsignedByte()
        // Example: size 3600 and interval 4 give 14400.
        recordingTime = size * interval
        index ++
        channelType = bytes[index].unsignedByte()
        index ++
        channelBytes = bytes[index].unsignedByte()

        // Skips the channelBytes byte and 13 more, landing 32 bytes into the trailer. The reads
        // below fill the remaining 16 bytes, which makes avgHr the last byte.
        index += 1 + 13      //skip 13 bytes
        asleepTime = bytes.copyOfRange(index, index + 2).bytesToInt()
        index += 2
        avgSpo2 = bytes[index].unsignedByte()
        index ++
        minSpo2 = bytes[index].unsignedByte()
        index ++
        dropsTimes3Percent = bytes[index].unsignedByte()
        index ++
        dropsTimes4Percent = bytes[index].unsignedByte()
        index ++
        percentLessThan90 = bytes[index].unsignedByte()
        index ++
        durationTime90Percent = bytes.copyOfRange(index, index + 2).bytesToInt()
        index += 2
        dropsTimes90Percent = bytes[index].unsignedByte()
        index ++
        o2Score = bytes[index].unsignedByte()
        index ++
        stepCounter = bytes.copyOfRange(index,index + 4).bytesToInt()
        index += 4
        avgHr = bytes[index].unsignedByte()
    }

    override fun toString(): String {
        return  """
        OxyIIBleFile : 
        bytes : ${bytes.toHexString()}
        fileVersion : $fileVersion
        fileType : $fileType
        deviceModel : $deviceModel
        checkSum : $checkSum
        magic : $magic
        startTime : $startTime
        startTime : ${DateUtil.stringFromDate(Date(startTime * 1000),"yyyy-MM-dd HH:mm:ss")}
        size : $size
        interval : $interval
        recordingTime : $recordingTime
        channelType : $channelType
        channelBytes : $channelBytes
        asleepTime : $asleepTime
        avgSpo2 : $avgSpo2
        minSpo2 : $minSpo2
        dropsTimes3Percent : $dropsTimes3Percent
        dropsTimes4Percent : $dropsTimes4Percent
        percentLessThan90 : $percentLessThan90
        durationTime90Percent : $durationTime90Percent
        dropsTimes90Percent : $dropsTimes90Percent
        o2Score : $o2Score
        stepCounter : $stepCounter
        avgHr : $avgHr
        spo2List.size : ${spo2List.size}
        """.trimIndent()
    }

}
