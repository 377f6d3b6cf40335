/*
 * Applies the same 7-bit masking as SampleFrame to every byte of the buffer; an empty array yields
 * empty results.
 */
package doab

@ExperimentalUnsignedTypes
class SignalBuffer(bytes: ByteArray) {
    /**
     * Shares the caller's array, so later changes to it show here.
     */
    val rawBytes = bytes
    val maskedBytes = bytes
        .copyOfRange(0, bytes.size)
        .toList().asSequence()
        .map { it.toInt() and 0x7F } // 와 연산에서 부호 및 마스킹
        .map { it.toByte() }
        .toList().toByteArray()

    val lowBits = bytes
        .copyOfRange(0, bytes.size)
        .toList()
        .asSequence()
        .map { it.toInt().and(0x7F) }
        .toList().toIntArray()

    private val invertedLowBits = bytes
        .copyOfRange(0, bytes.size)
        .toList()
        .asSequence()
        .map { 127 - (it.toInt().and(0x7f)) }
        .toList().toIntArray()
}
