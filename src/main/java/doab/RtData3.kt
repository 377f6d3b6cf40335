/*
 * Decodes a real-time packet. The first 40 bytes go to RtParam4, and 2-byte counts at 40 and 42
 * size the wave and VT arrays. Wave points follow as 4-byte pressure/flow pairs, then 2-byte VT
 * values. Entries whose bytes are missing stay 0, and every field is private and visible only
 * through toString.
 */
package doab

import doag.ByteCodec

class RtData3 {

    /**
     * 所有数据
     */
    private val bytes: ByteArray

    /**
     * 实时参数4  40字节  偏移0
     */
    private val param: RtParam4

    /**
     * 波形包含点数（2 字节） 偏移40
     */
    private val wavePointCount: Int

    /**
     * VT 包含点数（2 字节） 偏移42
     */
    private val vtPointCount: Int

    /**
     *  气路压与流速交替波（每 2 字节代表一个点 ）
     *  气路压（精度：10，值请除以10，偏移44
     */
    private val ps: FloatArray

    /**
     * 呼气压与流速交替波（每 2 字节代表一个点）
     * 流速（精度：1，值请除以1），与气路压交替存放
     */
    private val flow: ShortArray

    /**
     * 监测 TV 值 （2 字节——Int16，单位：ml）
     * 偏移 44 + 波形包含点数 * 4
     */
    private val vt: IntArray

    constructor(bytes: ByteArray) {
        this.bytes = bytes
        param = RtParam4(bytes.copyOfRange(0, 40))
        wavePointCount = ByteCodec.bytesToInt(bytes.copyOfRange(40, 42))
        vtPointCount = ByteCodec.bytesToInt(bytes.copyOfRange(42, 44))
        var start = 44
        ps = FloatArray(wavePointCount)
        flow = ShortArray(wavePointCount)
        for (i in 0 until wavePointCount) {
            // The whole 4-byte pair must fit before either half is read.
            if (start + 4 > this.bytes.size) break
            // A signed 2-byte read scaled by 10: raw 125 gives 12.5.
            ps[i] = ByteCodec.bytesToShortBE(this.bytes[start], this.bytes[start + 1]) / 10f
            start += 2
            flow[i] = ByteCodec.bytesToShortBE(this.bytes[start], this.bytes[start + 1])
            start += 2
        }
        vt = IntArray(vtPointCount)
        // Continues from where the wave loop stopped, which is 44 + 4 × wavePointCount when all
        // points fit, e.g. 56 for 3 points.
        for (i in 0 until vtPointCount) {
            if (start + 2 > this.bytes.size) break
            vt[i] = ByteCodec.bytesToInt(this.bytes.copyOfRange(start, start + 2))
            start += 2
        }
    }

    override fun toString(): String {
        return """
                RtData : 
                param : $param
                wave_rate : $wavePointCount
                vt_rate : $vtPointCount
                ps : ${ps.joinToString(",")}
                flow : ${flow.joinToString(",")}
                vt : ${vt.joinToString(",")}
            """.trimIndent()
    }

}
