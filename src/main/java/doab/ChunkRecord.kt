package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import doag.bytesToIntBE
import doag.unsignedByte

@ExperimentalUnsignedTypes
@Parcelize
class ChunkRecord(private var bytes: ByteArray) : Parcelable {
    /**
     * Needs at least nine bytes; byte 8 is the pulse, and any later bytes are ignored.
     */
    val timestamp: Int = bytesToIntBE(bytes.copyOfRange(0, 4))
    val timestampBytes = bytes.copyOfRange(0, 4)
    val value: Int = bytesToIntBE(bytes.copyOfRange(4, 8))
    val valueBytes = bytes.copyOfRange(4, 8)
    val pulse: Int = bytes[8].unsignedByte()
}
