/*
 * Splits a real-time packet into a 20-byte MeasureStatus block and wave data taken from the
 * remaining bytes.
 */
package doab

class RtDataPacket(private val rawBytes: ByteArray) {
    val param = MeasureStatus(rawBytes.copyOfRange(0, 20))
    val wave = WaveData6(rawBytes.copyOfRange(20, rawBytes.size))
    override fun toString(): String =
"""
                RtData : 
                param : $param
                wave : $wave
            """.trimIndent()
}
