/*
 * Decodes one ECG recording buffer once, in init, into read-only fields. A fixed header at offsets
 * 0 to 23 gives the sizes and measurements, and bytes 24 to 43 are skipped. The heart-rate series
 * starts at offset 44, and the waveform follows it directly. Both section lengths come from the
 * header but are clamped to the buffer, so an inconsistent buffer yields shorter arrays, not an
 * exception; the header itself needs at least 24 bytes. Waveform samples are doubled in count by
 * inserting midpoints, then scaled to floats.
 */
package doab

import doac.Diagnosis
import doag.ByteCodec
import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes
import com.welsanex.blepro.utils.HexString

@ExperimentalUnsignedTypes
class EcgReport(
    private val fileName: String,
    private val fileSize: Int,
    private val bytes: ByteArray
) {

    /**
     * 心率数据大小
     */
    val hrsDataSize: Int

    /**
     * 录制时长 单位s
     */
    val recordingTime: Int

    /**
     * 波形数据大小
     */
    val waveDataSize: Int

    /**
     * 静息心率
     */
    val hr: Int

    /**
     * ST段 单位mV
     */
    val st: Float

    /**
     * QRS波
     */
    val qrs: Int

    /**
     * 室早
     */
    val pvcs: Int

    /**
     * QT峰间距校正
     */
    val qtc: Int

    /**
     * 分析结果类
     */
    private val result: Int

    /**
     * 分析结果 value判断bit
     */
    val diagnosis: Diagnosis

    /**
     * 测量模式
     */
    val measureMode: Int

    /**
     * 滤波状态
     */
    val filterMode: Int

    /**
     * QT间距 单位ms
     */
    val qt: Int

    /**
     * 心率数据
     */
    val hrsData: ByteArray

    /**
     * 心率数据  实际的心率数据 单位 bpm
     */
    val hrsIntData: IntArray

    /**
     * 波形数据
     */
    val waveData: ByteArray

    /**
     * 波数据 2字节
     */
    val waveValues: ShortArray

    /**
     * 波数据 转换为单位 mV
     */
    val waveFloats: FloatArray

    init {
        hrsDataSize = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
        // Each heart-rate entry is 2 bytes, so this equals the entry count: 120 bytes gives 60.
        recordingTime = hrsDataSize / 2
        waveDataSize = ByteCodec.bytesToInt(bytes.copyOfRange(2, 6))
        hr = ByteCodec.bytesToInt(bytes.copyOfRange(6, 8))
        // Read as a signed short, low byte first like the other header fields and EcgFile's ST, so
        // negative ST values are kept. Raw -15 gives -0.15.
        st = ByteConverter.bytesToShortLE(bytes[8], bytes[9]) / 100f
        qrs = ByteCodec.bytesToInt(bytes.copyOfRange(10, 12))
        pvcs = ByteCodec.bytesToInt(bytes.copyOfRange(12, 14))
        qtc = ByteCodec.bytesToInt(bytes.copyOfRange(14, 16))
        // result and diagnosis both read bytes 16 to 19; result keeps the plain integer, while
        // Diagnosis gets its own copy of the raw bytes.
        result = ByteCodec.bytesToInt(bytes.copyOfRange(16, 20))
        diagnosis = Diagnosis(bytes.copyOfRange(16, 20))
        measureMode = ByteConverter.unsignedByte(bytes[20])
        filterMode = ByteConverter.unsignedByte(bytes[21])
        qt = ByteCodec.bytesToInt(bytes.copyOfRange(22, 24))
        // Clamped so that copyOfRange stays in bounds when the buffer ends before offset 44.
        val hrsStart = minOf(44, bytes.size)
        // The sum is taken as Long so a large size cannot overflow Int. The end is capped at the
        // buffer length and never placed before the start, e.g. 100 bytes with hrsDataSize 200
        // gives 56 bytes of hrsData.
        val hrsEnd = minOf(hrsStart.toLong() + hrsDataSize, bytes.size.toLong()).toInt().coerceAtLeast(hrsStart)
        hrsData = bytes.copyOfRange(hrsStart, hrsEnd)
        // An odd trailing byte is dropped by the halving.
        hrsIntData = (hrsData.size / 2).let {
            val rates = IntArray(it)
            for (i in 0 until it) {
                rates[i] = ByteCodec.bytesToInt(hrsData.copyOfRange(i * 2, i * 2 + 2))
            }
            rates
        }
        val end = hrsEnd.toLong() + waveDataSize
        // A negative waveDataSize, or one that runs past the buffer, takes every remaining byte
        // instead.
        waveData =
            if (waveDataSize < 0 || end > bytes.size) bytes.copyOfRange(hrsEnd, bytes.size) else bytes.copyOfRange(
                hrsEnd,
                end.toInt()
            )
        // The array keeps the byte count of waveData: n samples fill indices 0 to 2n-2, with
        // samples at even indices and midpoints at odd ones.
        waveValues = ShortArray(waveData.size)
        waveFloats = FloatArray(waveData.size)
        (waveData.size / 2).let {
            val samples = ShortArray(it)
            for (i in 0 until it) {
                //当前值
                samples[i] = ByteConverter.bytesToShortLE(
                    waveData[i * 2],
                    waveData[i * 2 + 1]
                )
                // Samples 10 then 21 give waveValues 10, 15, 21, because the integer average
                // truncates.
                if (i != 0) {//不是第一组数据
                    //将当前值和上一组的值x*0.5作为上一组值的下一个值 波形看起来平滑了很多
                    waveValues[i * 2 - 1] =  ((samples[i-1] +
                            samples[i]) / 2).toShort()
                    waveValues[i * 2] = samples[i]
                } else {
                    waveValues[i * 2] = samples[i]//无论如何都得赋值
                }
            }
        }
        //换算波形值
        for (i in waveValues.indices) {
            // The multiplication is done in Int before the float division, e.g. raw 1000 gives
            // 4033000 / 3145632 ≈ 1.282.
            waveFloats[i] = waveValues[i] * 4033 / 3145632f
        }
    }

    /**
     * fileSize appears only here; waveValues and waveFloats are not printed.
     */
    override fun toString(): String {
        return """
                fileSize : $fileSize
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
                filterMode : $filterMode
                qt : $qt
                hrsData : ${HexString.bytesToHex(hrsData)}
                hrsIntData : ${hrsIntData.contentToString()}
                waveData : ${HexString.bytesToHex(waveData)}
            """.trimIndent()
    }

}
