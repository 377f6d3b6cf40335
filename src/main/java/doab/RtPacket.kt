/*
 * Splits a realtime packet so that the first 20 bytes go to RtParam5 and the rest, a length prefix
 * and the samples, go to RtWave.
 */
package doab

/**
 *  RT 数据
 * */
@ExperimentalUnsignedTypes
class RtPacket(bytes: ByteArray) {
    private val bytes:ByteArray = bytes
    val param : RtParam5 = RtParam5(bytes.copyOfRange(0,20))
    val wave: RtWave = RtWave(bytes.copyOfRange(20,bytes.size))

    override fun toString(): String {
        return """
                param : $param
                wave : $wave
            """.trimIndent()
    }
}
