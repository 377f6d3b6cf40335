/*
 * Decodes twelve 2-byte values at even offsets 0 to 22. The pressure, minute-ventilation, leak and
 * inspiratory-time fields are divided by 10 and the IE field by 10000 into floats; the rest stay
 * integers. Only the first 24 bytes are read, so a shorter buffer throws, and the remainder of the
 * 40 bytes RtData3 passes in is not read.
 */
package doab

import doag.ByteCodec
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RtParam4(bytes: ByteArray) {
    /**
     * 所有数据
     */
    private val bytes: ByteArray

    /**
     * CPAP实际压强值（单位：cmH2O，精度：10，值请除以10
     */
    val pressure: Float

    /**
     * IPAP实际压强值（单位：cmH2O，精度：10，值请除以10
     */
    val ipap: Float

    /**
     * EPAP实际压强值（单位：cmH2O，精度：10，值请除以10
     */
    val epap: Float

    /**
     * 潮气量（单位：ml）
     */
    val vt: Int

    /**
     * 分钟通气量（单位：L/min，精度：10，值请除以10）
     */
    val mv: Float

    /**
     * 漏气量（单位：L/min，精度：10，值请除以10）
     */
    val leak: Float

    /**
     * 呼吸率（单位：/min）
     */
    val rr: Int

    /**
     * 平均吸气时间（单位：s，精度：10，值请除以10）
     */
    val ti: Float

    /**
     * IE值（精度：10000，值请除以10000）
     */
    val ie: Float

    /**
     * 血氧饱和度（单位：百分比）
     */
    val spo2: Int

    /**
     * 脉率（单位：/min）
     */
    val pr: Int

    /**
     * 心率（单位：/min，适用于具备通气功能的双参产品）
     */
    val hr: Int

    init {
        this.bytes = bytes
        // Raw 125 becomes 12.5 cmH2O.
        pressure = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2)) / 10f
        ipap = ByteCodec.bytesToInt(bytes.copyOfRange(2, 4)) / 10f
        epap = ByteCodec.bytesToInt(bytes.copyOfRange(4, 6)) / 10f
        // Used as read, with no scaling.
        vt = ByteCodec.bytesToInt(bytes.copyOfRange(6, 8))
        mv = ByteCodec.bytesToInt(bytes.copyOfRange(8, 10)) / 10f
        leak = ByteCodec.bytesToInt(bytes.copyOfRange(10, 12)) / 10f
        rr = ByteCodec.bytesToInt(bytes.copyOfRange(12, 14))
        ti = ByteCodec.bytesToInt(bytes.copyOfRange(14, 16)) / 10f
        // Raw 5000 becomes 0.5.
        ie = ByteCodec.bytesToInt(bytes.copyOfRange(16, 18)) / 10000f
        // spo2, pr and hr are plain integers with no scaling.
        spo2 = ByteCodec.bytesToInt(bytes.copyOfRange(18, 20))
        pr = ByteCodec.bytesToInt(bytes.copyOfRange(20, 22))
        hr = ByteCodec.bytesToInt(bytes.copyOfRange(22, 24))
    }

    override fun toString(): String {
        return """
                RtParam : 
                pressure : $pressure
                ipap : $ipap
                epap : $epap
                vt : $vt
                mv : $mv
                leak : $leak
                rr : $rr
                ti : $ti
                ie : $ie
                spo2 : $spo2
                pr : $pr
                hr : $hr
            """.trimIndent()
    }

}
