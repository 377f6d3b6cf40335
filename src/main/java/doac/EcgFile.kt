/*
 * Decodes a recording from its raw content: a fixed header read at offsets 0 to 35, then sample
 * data from byte 56 on. All fields are set once in init. The wave bytes become 16-bit samples in
 * waveShortData, and waveFloatData holds each sample times a fixed scale. Content shorter than 56
 * bytes makes the copyOfRange calls throw.
 */
package doac

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import java.util.Date

class EcgFile(
    val fileName: String,
    val content: ByteArray,
    private val deviceName: String,
) {
    val fileVersion: Int
    val fileType: Int
    val timestamp: Long
    private val uid: Int
    private val mode: Int
    private val uploadTag: Boolean
    val duration: Int
    private val result: Int

    private val diagnosis: Diagnosis
    private val hr: Int
    private val qrs: Int
    private val pvcs: Int
    private val qtc: Int

    val waveBytes: ByteArray

    val waveShortData: ShortArray
    val waveFloatData: FloatArray

    init {
        fileVersion = ByteConverter.unsignedByte(content[0])
        fileType = ByteConverter.unsignedByte(content[1])
        // Read from bytes 10 to 13, with bytes 2 to 9 skipped; the same zone offset adjustment as
        // BpRecord.time is applied.
        timestamp = ByteCodec.bytesToInt(content.copyOfRange(10, 14)).toLong() - DateUtil.getTimeZoneOffset() / 1000
        uid = ByteCodec.bytesToInt(content.copyOfRange(14, 18))
        mode = content[18].toInt() and 0xff
        uploadTag = ByteConverter.unsignedByte(content[19]) == 1
        duration = ByteCodec.bytesToInt(content.copyOfRange(20, 24))
        // result + diagnosis = 4 bytes
        result = ByteCodec.bytesToInt(content.copyOfRange(24, 28))
        diagnosis = Diagnosis(content.copyOfRange(24, 28))
        hr = ByteCodec.bytesToInt(content.copyOfRange(28, 30))
        qrs = ByteCodec.bytesToInt(content.copyOfRange(30, 32))
        pvcs = ByteCodec.bytesToInt(content.copyOfRange(32, 34))
        qtc = ByteCodec.bytesToInt(content.copyOfRange(34, 36))

        // Bytes 36 to 55 are not read. An odd wave length leaves the last byte unused: 5 wave
        // bytes give 5 / 2 = 2 samples.
        waveBytes = content.copyOfRange(56, content.size)
        waveShortData = ShortArray(waveBytes.size / 2)
        waveFloatData = FloatArray(waveBytes.size / 2)
        for (i in waveShortData.indices) {
            // Sample i is built from bytes 2i and 2i + 1, passed in that order; a raw value of
            // 1000 becomes 3.098 in waveFloatData.
            waveShortData[i] = ByteConverter.bytesToShortLE(waveBytes[i * 2], waveBytes[i * 2 + 1])
            waveFloatData[i] = waveShortData[i] * 0.003098f
        }
    }

    override fun toString(): String {

        return """
            LeBp2wEcgFile:
            file name: ${fileName}
            file version: ${fileVersion}
            file type: ${fileType}
            timestamp: ${timestamp}
            time: ${DateUtil.stringFromDate(Date(timestamp * 1000), "yyyy-MM-dd HH:mm:ss")}
            uid: ${uid}
            mode: ${mode}
            uploadTag: ${uploadTag}
            duration: ${duration}
            result: ${result}
            diagnosis: ${diagnosis}
            hr: ${hr}
            qrs: ${qrs}
            pvcs: ${pvcs}
            qtc: ${qtc}
            device name: ${deviceName}
            waveShortData.size: ${waveShortData.size}
            waveShortData: ${waveShortData.joinToString(",")}
        """.trimIndent()
    }
}
