/*
 * Decodes a five-byte real-time reading into SpO2, pulse rate, perfusion index and probe state.
 * The fields are private, so they surface only through toString.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes
import doag.ByteCodec

@ExperimentalUnsignedTypes
class RealtimeParam(private val bytes: ByteArray) {
    // 血氧饱和度
    private var spo2 = ByteConverter.unsignedByte(bytes[0])

    // 脉率
    private var pulseRate = ByteCodec.bytesToInt(bytes.copyOfRange(1, 3))

    // 灌注指数
    private var perfusionIndex = ByteConverter.unsignedByte(bytes[3]) / 10f

    // 探头状态
    private var probeState = ByteConverter.unsignedByte(bytes[4])

    override fun toString() = """
                RtParam : 
                spo2 : $spo2
                pr : $pulseRate
                pi : $perfusionIndex
                probeState : $probeState
            """.trimIndent()
}
