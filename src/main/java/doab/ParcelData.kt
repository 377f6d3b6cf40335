/*
 * Holds a received packet as a Parcelable and splits out status, type and code from bytes 2 to 4;
 * an array under six bytes makes construction throw.
 */
package doab

import android.os.Parcelable
import doag.ByteConverter
import kotlinx.android.parcel.Parcelize

@Parcelize
@ExperimentalUnsignedTypes
class ParcelData(
    val rawBytes: ByteArray
): Parcelable {
    val status = ByteConverter.unsignedByte(rawBytes[2])
    private val type = ByteConverter.unsignedByte(rawBytes[3])
    val code = ByteConverter.unsignedByte(rawBytes[4])
    // bytes after the five-byte header, without the trailing byte
    val payload = rawBytes.copyOfRange(5, rawBytes.size-1)
}
