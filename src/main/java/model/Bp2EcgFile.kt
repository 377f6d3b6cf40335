/*
 * Decodes one ECG record file from a byte array in the constructor, filling read-only properties
 * from a fixed 48-byte header and turning the remaining bytes into wave samples. Header fields sit
 * at fixed offsets, and bytes 6–8, 14–15 and 29–47 are not read. The wave is kept as the raw bytes
 * and as two derived arrays, 16-bit samples and scaled floats, which have the same sample count.
 * toString dumps every field, including the full wave in hex.
 */
package model

import com.welsanex.blepro.utils.DateUtil
import java.util.Date
import doac.Diagnosis
import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class Bp2EcgFile(bytes: ByteArray) {

    private val data: ByteArray

    /**
     * 文件格式版本号
     */
    var fileVersion = 0
        private set
    /**
     * 文件类型
     */
    var fileType = 0
        private set
    /**
     * 采集时间，UTC标准时间戳, 需要转为当前时区
     */
    var measureTime: Long = 0
        private set
    /**
     * 上传Tag
     */
    var uploadTag = false
        private set
    /**
     * 采集时长
     */
    var recordingTime = 0
        private set
    var result = 0
        private set
    var diagnosis: Diagnosis
        private set
    var hr = 0
        private set
    var qrs = 0
        private set
    var pvcs = 0
        private set
    var qtc = 0
        private set
    var connectCable = false
        private set

    /**
     * The wave 数据
     */
    var waveData: ByteArray
        private set

    /**
     * The wave 数据
     */
    var waveShortData: ShortArray
        private set

    /**
     * The wave 数据
     */
    var waveFloatData: FloatArray
        private set

    /**
     * Precondition: bytes must hold at least 48 bytes, or the indexing and copyOfRange(48, size)
     * throw; nothing checks the length first.
     */
    init {
        data = bytes
        fileVersion = ByteConverter.unsignedByte(bytes[0])
        fileType = ByteConverter.unsignedByte(bytes[1])
        measureTime = ByteCodec.bytesToLong(byteArrayOf(bytes[2], bytes[3], bytes[4], bytes[5]))
        // The offset is divided by 1000 because measureTime is in seconds, as toString's
        // Date(measureTime * 1000) shows.
        measureTime -= (DateUtil.getTimeZoneOffset() / 1000)
        // Only the lowest bit of byte 9 counts, so 0x03 gives true and 0x02 gives false.
        uploadTag = (ByteConverter.unsignedByte(bytes[9]) and 0x01) == 1
        recordingTime = ByteCodec.bytesToInt(byteArrayOf(bytes[10], bytes[11], bytes[12], bytes[13]))
        result = ByteCodec.bytesToInt(bytes.copyOfRange(16, 20))
        // result and diagnosis are both built from the same four bytes, 16–19.
        diagnosis = Diagnosis(bytes.copyOfRange(16, 20))
        hr = ByteCodec.bytesToInt(bytes.copyOfRange(20, 22))
        qrs = ByteCodec.bytesToInt(bytes.copyOfRange(22, 24))
        pvcs = ByteCodec.bytesToInt(bytes.copyOfRange(24, 26))
        qtc = ByteCodec.bytesToInt(bytes.copyOfRange(26, 28))
        // Only a value of exactly 1 sets connectCable; 2 gives false.
        connectCable = ByteConverter.unsignedByte(bytes[28]) == 1
        waveData = bytes.copyOfRange(48, bytes.size)

        // Integer halving drops a trailing odd byte: 101 wave bytes give 50 samples.
        waveShortData = ShortArray(waveData.size / 2)
        waveFloatData = FloatArray(waveData.size / 2)
        for (i in waveShortData.indices) {
            val sample = ByteConverter.bytesToShortLE(waveData[i * 2], waveData[i * 2 + 1])
            waveShortData[i] = sample
            // The float is the raw sample times 0.003098, so 1000 gives about 3.098.
            waveFloatData[i] = sample * 0.003098f
        }
    }

    override fun toString(): String {
        return """
            Bp2EcgFile : 
            fileVersion : $fileVersion
            fileType : $fileType
            measureTime : $measureTime
            measureTime : ${DateUtil.stringFromDate(Date(measureTime * 1000), "yyyy-MM-dd HH:mm:ss")}
            uploadTag : $uploadTag
            recordingTime : $recordingTime
            result : $result
            diagnosis : $diagnosis
            hr : $hr
            qrs : $qrs
            pvcs : $pvcs
            qtc : $qtc
            connectCable : $connectCable
            waveData.size : ${waveData.size}
            waveData : ${HexString.bytesToHex(waveData)}
            waveShortData : ${waveShortData.joinToString(",")}
            waveFloatData : ${waveFloatData.joinToString(",")}
        """.trimIndent()
    }
}
