/*
 * Views the first five bytes of a sample as 7-bit values, kept as bytes, as ints, and as 127 minus
 * each value; needs at least five bytes.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class SampleFrame(private var byteArray: ByteArray) : Parcelable {

    val maskedBytes = byteArray
        .copyOfRange(0, 5)
        .toList().asSequence()
        .map { it.toInt() and 0x7F } // 와 연산에서 부호 및 마스킹
        .map { it.toByte() }
        .toList().toByteArray()

    val lowBits = byteArray
        .copyOfRange(0, 5)
        .toList()
        .asSequence()
        .map { it.toInt().and(0x7F) }
        .toList().toIntArray()

    /**
     * For input 0x85 the low bits give 5, inverted 122.
     */
    private val invertedLowBits = byteArray
        .copyOfRange(0, 5)
        .toList()
        .asSequence()
        .map { 127 - (it.toInt().and(0x7f)) }
        .toList().toIntArray()
}
