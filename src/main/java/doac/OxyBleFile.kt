/*
 * Parses a recorded SpO2 file in the constructor into header fields and a list of five-byte
 * samples. The header fields come from the first 30 bytes, and the date fields also give startTime
 * through DateUtil. Samples run from byte 40 to whichever is smaller of the size field and the
 * array length. Each sample slice is split by EachData, and both toString methods only format
 * values already parsed.
 */
package doac

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.bytesToInt
import doag.unsignedByte

class OxyBleFile(val bytes: ByteArray) {

    var version: Int
    var operationMode: Int
    var year: Int
    var month: Int
    var day: Int
    var hour: Int
    var minute: Int
    var second: Int
    var startTime: Long
    var size: Int
    var recordingTime : Int
    var asleepTime: Int
    var avgSpo2: Int
    var minSpo2:  Int
    var dropsTimes3Percent: Int
    var dropsTimes4Percent:  Int
    var asleepTimePercent: Int
    var durationTime90Percent: Int
    var dropsTimes90Percent: Int
    var o2Score: Int
    var stepCounter: Int

    private var dataBytes : ByteArray
    var data: MutableList<EachData> = mutableListOf()

    /**
     * Every read uses a fixed offset, so an array shorter than 30 bytes throws before the header
     * is done.
     */
    init {
        version = bytes[0].unsignedByte()
        operationMode = bytes[1].unsignedByte()
        year = bytes.copyOfRange(2,4).bytesToInt()
        month = bytes[4].unsignedByte()
        day = bytes[5].unsignedByte()
        hour = bytes[6].unsignedByte()
        minute = bytes[7].unsignedByte()
        second = bytes[8].unsignedByte()
        startTime = DateUtil.getSecondTimestamp(getTimeString(year,month,day,hour,minute,second))

        size = bytes.copyOfRange(9,13).bytesToInt()
        recordingTime = bytes.copyOfRange(13,15).bytesToInt()
        asleepTime = bytes.copyOfRange(15,17).bytesToInt()
        avgSpo2 = bytes[17].unsignedByte()
        minSpo2 = bytes[18].unsignedByte()
        dropsTimes3Percent = bytes[19].unsignedByte()
        dropsTimes4Percent = bytes[20].unsignedByte()
        asleepTimePercent = bytes[21].unsignedByte()
        durationTime90Percent = bytes.copyOfRange(22,24).bytesToInt()
        dropsTimes90Percent = bytes[24].unsignedByte()
        o2Score = bytes[25].unsignedByte()
        stepCounter = bytes.copyOfRange(26,30).bytesToInt()

        val headerSize = 40

        // Example: size 140 with a 200-byte array gives dataEnd 140 and (140 - 40) / 5 = 20
        // samples at offsets 40, 45, ... 135. A dataEnd of 47 gives one sample and ignores the
        // last two bytes, and a dataEnd of 40 or less gives none.
        val dataEnd = minOf(size, bytes.size)
        val eachDataCount = if (dataEnd > headerSize) (dataEnd - headerSize)/5 else 0
        dataBytes = if (dataEnd > headerSize) bytes.copyOfRange(headerSize, dataEnd) else ByteArray(0)

        for(i in 0 until eachDataCount){
            data.add(EachData(bytes.copyOfRange(headerSize + i * 5, headerSize + (i + 1) * 5)))
        }
    }

    override fun toString(): String {
       return  """
            OxyBleFile : 
            version : $version
            operationMode : $operationMode
            year : $year
            month : $month
            day : $day
            hour : $hour
            minute : $minute
            second : $second
            startTime : $startTime
            startTime : ${getTimeString(year,month,day,hour,minute,second)}
            size : $size
            recordingTime : $recordingTime
            asleepTime : $asleepTime
            avgSpo2 : $avgSpo2
            minSpo2 : $minSpo2
            dropsTimes3Percent : $dropsTimes3Percent
            dropsTimes4Percent : $dropsTimes4Percent
            asleepTimePercent : $asleepTimePercent
            durationTime90Percent : $durationTime90Percent
            dropsTimes90Percent : $dropsTimes90Percent
            o2Score : $o2Score
            stepCounter : $stepCounter
            data.size : ${data.size}
        """.trimIndent()
    }

    /**
     * Splits one five-byte sample: spo2 is byte 0, pr is bytes 1 and 2, and vector is byte 3. The
     * four flags and sleepState all come from the high bits of byte 4.
     */
    class EachData(private val bytes: ByteArray) {
        val spo2: Int
        val pr: Int
        val vector: Int
        val warningSignSpo2: Boolean
        val warningSignPr: Boolean
        val warningSignVector: Boolean
        val warningSignInvalid: Boolean
        private val sleepState: Int

        init {
            spo2 = bytes[0].unsignedByte()
            pr = bytes.copyOfRange(1,3).bytesToInt()
            vector = bytes[3].unsignedByte()
            val warningSign = bytes[4].unsignedByte()
            // Infix and binds tighter than !=, so each flag tests one bit. Example: 0xB0 sets the
            // spo2, vector and invalid flags and leaves pr clear.
            warningSignSpo2 = warningSign and 0x80 != 0
            warningSignPr = warningSign and 0x40 != 0
            warningSignVector = warningSign and 0x20 != 0
            warningSignInvalid = warningSign and 0x10 != 0
            // Reads bits 5 and 4 together as a value from 0 to 3. These are the same two bits that
            // warningSignVector and warningSignInvalid test one at a time, so 0xB0 gives 3.
            sleepState = warningSign and 0x30 shr 4
        }

        override fun toString(): String {
            return """
                EachData : 
                bytes : ${bytes.toHexString()}
                spo2 : $spo2
                pr : $pr
                vector : $vector
                warningSignSpo2 : $warningSignSpo2
                warningSignPr : $warningSignPr
                warningSignVector : $warningSignVector
                warningSignInvalid : $warningSignInvalid
                sleepState : $sleepState
            """
        }
    }
}
