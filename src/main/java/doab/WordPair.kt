/*
 * Splits the first eight bytes into two four-byte words, keeping each word's bytes too.
 */
package doab

import doag.bytesToIntBE

@ExperimentalUnsignedTypes
class WordPair(bytes: ByteArray) {
    private val rawBytes = bytes

    val firstWord: Int = bytesToIntBE(bytes.copyOfRange(0, 4))
    val firstBytes = bytes.copyOfRange(0, 4)
    val secondWord: Int = bytesToIntBE(bytes.copyOfRange(4, 8))
    val secondBytes = bytes.copyOfRange(4, 8)
}
