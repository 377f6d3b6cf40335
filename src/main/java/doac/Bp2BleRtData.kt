/*
 * Splits a frame into its first nine bytes for RtState and the rest for RtWave. A frame of exactly
 * nine bytes gives RtWave an empty array, and a shorter one throws.
 */
package doac

import doab.RtState
import doab.RtWave

class Bp2BleRtData(bytes: ByteArray) {
    private val bytes = bytes
    val rtState: RtState
    val rtWave: RtWave

    init {
        rtState = RtState(bytes.copyOfRange(0, 9))
        rtWave = RtWave(bytes.copyOfRange(9, bytes.size))
    }

    override fun toString(): String {
        return """
            Bp2BleRtData : 
            bytes.size : ${bytes.size}
            rtState : $rtState
            rtWave : $rtWave
        """.trimIndent()
    }
}
