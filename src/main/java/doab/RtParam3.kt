/*
 * Decodes a real-time parameter set from five bytes: saturation, rate, perfusion index, probe
 * state and battery.
 */
package doab

import doag.ByteConverter

class RtParam3(private val rawBytes: ByteArray) {

    val spo2 = ByteConverter.unsignedByte(rawBytes[0])
    val pr = ByteConverter.unsignedByte(rawBytes[1])
    /**
     * The perfusion index is stored in tenths, so 25 gives 2.5.
     */
    val pi = ByteConverter.unsignedByte(rawBytes[2]) / 10f
    val isProbeOff = ((ByteConverter.unsignedByte(rawBytes[3]) and 0x02) shr 1) == 1
    /**
     * The top two bits give a battery level from 0 to 3.
     */
    val batLevel = ( ByteConverter.unsignedByte(rawBytes[4]) and 0xC0 ) shr 6


    override fun toString(): String {
        return """
                RtParam : 
                spo2 : $spo2
                pr : $pr
                pi : $pi
                probeOff : $isProbeOff
                batLevel : $batLevel
            """.trimIndent()
    }
}
