/*
 * Takes the first five bytes, which must exist, and clears bit 7 of each.
 */
package doab

@ExperimentalUnsignedTypes
class MaskedBytes(byteArray: ByteArray) {

    private var rawBytes = byteArray
    /**
     * Keeps the low seven bits as bytes; for example, 0x85 becomes 0x05.
     */
    val maskedBytes: ByteArray = rawBytes.copyOfRange(0, 5).toList().asSequence()
            .map {
                (it.toInt() and 0x7f).toByte()
            }.toList().toByteArray()

    val unsignedValues: IntArray = rawBytes.copyOfRange(0, 5).toList().asSequence()
            .map {
                it.toInt() and 0x7f
            }.toList().toIntArray()

    /**
     * Each value is mirrored within 0..127, so 0x85 gives 127 − 5 = 122.
     */
    private val invertedValues: IntArray = rawBytes.copyOfRange(0, 5).toList().asSequence()
            .map {
                0x7f - (it.toInt() and 0x7f)
            }.toList().toIntArray()
}
