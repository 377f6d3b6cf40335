/*
 * Decodes a four-byte waveform status: byte 0 holds a wave value, byte 1 holds four flag bits,
 * byte 2 holds a bar value and byte 3 holds a sequence number.
 */
package doab

import doag.ByteConverter

@ExperimentalUnsignedTypes
class WaveStatusData(bytes: ByteArray) {
    private val data = bytes
    val wave: Int
    private val waveComplement: Int
    val pulseSound //脉率音标志
            : Boolean
    val isSensorOff //传感器脱落标志
            : Boolean
    val disturb: Boolean
    val isLowPi //信号弱标志
            : Boolean
    val barChart: Int
    val seqNo: Int

    init {
        wave = ByteConverter.unsignedByte(bytes[0])
        // A wave of 30 gives 70, and a wave above 100 gives a negative value.
        waveComplement = 100 - wave
        // Bits 0 to 3 of byte 1 each map to one flag, so a byte of 0x05 sets pulseSound and
        // disturb only.
        pulseSound = (ByteConverter.unsignedByte(bytes[1]) and 1) == 1
        isSensorOff = (ByteConverter.unsignedByte(bytes[1]) and 2) shr 1 == 1
        disturb = (ByteConverter.unsignedByte(bytes[1]) and 4) shr 2 == 1
        isLowPi = (ByteConverter.unsignedByte(bytes[1]) and 8) shr 3 == 1
        barChart = ByteConverter.unsignedByte(bytes[2])
        seqNo = ByteConverter.unsignedByte(bytes[3])
    }

    override fun toString(): String {
        return """
                wave : $wave
                pulseSound : $pulseSound
                isSensorOff : $isSensorOff
                isDisturb : $disturb
                isLowPi : $isLowPi
                barChart : $barChart
                seqNo : $seqNo
            """.trimIndent()
    }
}
