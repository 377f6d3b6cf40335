/*
 * Decodes a whole ECG file from one byte array: a 21-byte header, then a heart-rate block of
 * hrsDataSize bytes, then the waveform bytes. Every field is computed once, in declaration order,
 * from fixed offsets or from sizes read earlier in the header. The init block then turns the
 * waveform bytes into 16-bit samples, builds a double-length series by inserting the average of
 * each neighbouring pair, and scales both series by 4033/3145632 into float arrays.
 */
package doab

import doag.bytesToInt
import doag.ByteConverter.bytesToShortLE
import doag.unsignedByte
import doac.Diagnosis
import measure.EcgMeasureMode
import com.welsanex.blepro.utils.HexString

@ExperimentalUnsignedTypes
class EcgFile(private val bytes: ByteArray, private val fileName: String, private val fileType: Int) {

    val hrsDataSize: Int = bytes.copyOfRange(0, 2).bytesToInt()
    /**
     * Each heart-rate entry takes 2 bytes, so this is the entry count; for example, 120 bytes
     * gives 60.
     */
    val recordingTime: Int = hrsDataSize / 2
    val waveDataSize: Int = bytes.copyOfRange(2, 6).bytesToInt()
    val hr: Int = bytes.copyOfRange(6, 8).bytesToInt()
    /**
     * Read as a signed 16-bit value and divided by 100, so a raw value of -25 gives -0.25.
     */
    val st: Float = bytesToShortLE(bytes[8], bytes[9]) / 100f
    val qrs: Int = bytes.copyOfRange(10, 12).bytesToInt()
    val pvcs: Int = bytes.copyOfRange(12, 14).bytesToInt()
    val qtc: Int = bytes.copyOfRange(14, 16).bytesToInt()
    val result: Int = bytes[16].unsignedByte()
    /**
     * Built from the same byte 16 that gives result.
     */
    val diagnosis = Diagnosis(bytes[16])
    val measureMode: Int = bytes[17].unsignedByte()
    val measureModeMess: String = EcgMeasureMode.getMeasureModeMess(0, measureMode)
    val filterMode: Int = bytes[18].unsignedByte()
    val qt: Int = bytes.copyOfRange(19, 21).bytesToInt()
    /**
     * bytes must hold at least 21 + hrsDataSize bytes, or copyOfRange throws.
     */
    val hrsData: ByteArray = bytes.copyOfRange(21, 21 + hrsDataSize)
    /**
     * An odd trailing byte is dropped by the integer division.
     */
    val hrsIntData = IntArray(hrsData.size / 2) { i -> hrsData.copyOfRange(2 * i, 2 * i + 2).bytesToInt() }

    /**
     * If the declared wave size runs past the end of the array, only the bytes that are present
     * are taken, so the copy cannot overrun.
     */
    val waveData: ByteArray = if (21 + hrsDataSize + waveDataSize > bytes.size) {
        bytes.copyOfRange(21 + hrsDataSize, bytes.size)
    } else {
        bytes.copyOfRange(21 + hrsDataSize, 21 + hrsDataSize + waveDataSize)
    }
    private val waveValues = ShortArray(waveData.size / 2)
    private val interpolatedValues = ShortArray(waveData.size)
    val waveMv = FloatArray(waveValues.size)
    val interpolatedMv = FloatArray(waveData.size)

    init {
        // decode samples and insert the average of each neighbouring pair between them
        (waveValues.indices).forEach { i ->
            waveValues[i] = bytesToShortLE(waveData[2 * i], waveData[2 * i + 1])
            if (i != 0) {
                // Sample i goes to slot 2i and the slot before it gets the pair average; for
                // samples 100 then 200, slot 1 gets 150 and slot 2 gets 200.
                interpolatedValues[2 * i - 1] = ((waveValues[i - 1] + waveValues[i]) / 2).toShort()
                interpolatedValues[2 * i] = waveValues[i]
            } else {
                interpolatedValues[2 * i] = waveValues[i]
            }
        }

        // scale raw samples
        (waveMv.indices).forEach { i ->
            waveMv[i] = waveValues[i] * 4033 / 3145632f
        }

        (interpolatedMv.indices).forEach { i ->
            interpolatedMv[i] = interpolatedValues[i] * 4033 / 3145632f
        }
    }

    override fun toString(): String {
        return """
                EcgFile : 
                bytes.size : ${bytes.size}
                hrsDataSize : $hrsDataSize
                recordingTime : $recordingTime
                waveDataSize : $waveDataSize
                hr : $hr
                st : $st
                qrs : $qrs
                pvcs : $pvcs
                qtc : $qtc
                result : $result
                diagnosis : $diagnosis
                measureMode : $measureMode
                measureModeMess : $measureModeMess
                filterMode : $filterMode
                qt : $qt
                hrsData : ${HexString.bytesToHex(hrsData)}
                hrsIntData : ${hrsIntData.contentToString()}
                waveData : ${HexString.bytesToHex(waveData)}
            """.trimIndent()
    }


}
