/*
 * Turns the first five bytes into wave samples by clearing the top bit, giving values from 0 to
 * 127 both as bytes and as ints.
 */
package doab

/**
 * 5 pieces of wave data
 */
class WaveData5(
    private val rawBytes: ByteArray,
) {

    val waveBytes: ByteArray = rawBytes.copyOfRange(0, 5).toList().asSequence().map { (it.toInt() and 0x7F).toByte() }.toList().toByteArray()

    val waveInts: IntArray = rawBytes.copyOfRange(0, 5).toList().asSequence().map { it.toInt() and 0x7F }.toList().toIntArray()

    /**
     * Each sample is mirrored across 127, so 0x05 becomes 122; a byte of 0x85 masks to 5 and also
     * becomes 122.
     */
    private var invertedWaveInts: IntArray = rawBytes.copyOfRange(0, 5).toList().asSequence().map { 0x7F - (it.toInt() and 0x7F) }.toList().toIntArray()

    override fun toString(): String {
        return """
                RtWave : 
                waveIntData : ${waveInts.joinToString(",")}
            """.trimIndent()
    }
}
