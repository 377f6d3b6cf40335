package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Low seven bits of the first five bytes, as bytes, as ints and inverted within 0..127
@ExperimentalUnsignedTypes
@Parcelize
internal class SevenBitPacket(var byteArray: ByteArray) : Parcelable {

    val maskedBytes : ByteArray = byteArray.copyOfRange(0, 5).toList().asSequence().map { (it.toInt() and 0x7F).toByte() }.toList().toByteArray()
    val sevenBitValues : IntArray = byteArray.copyOfRange(0, 5).toList().asSequence().map { it.toInt() and 0x7F }.toList().toIntArray()
    /**
     * Needs at least five bytes, and later bytes are ignored. For example, 0x85 masks to 5 and
     * inverts to 127 - 5 = 122.
     */
    val invertedValues : IntArray = byteArray.copyOfRange(0, 5).toList().asSequence().map { 0x7F - (it.toInt() and 0x7F) }.toList().toIntArray()
}
