/*
 * Parcelable wrapper over a byte array that exposes its first byte; an empty array throws.
 */
package doab

import android.os.Parcel
import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

@Parcelize
@ExperimentalUnsignedTypes
class ByteBlock(private val rawBytes: ByteArray) : Parcelable {
    val firstByte: Byte = rawBytes[0]
}
