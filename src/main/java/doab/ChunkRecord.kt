package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import doag.bytesToIntBE
import doag.unsignedByte

@ExperimentalUnsignedTypes
@Parcelize
class ChunkRecord(private var bytes: ByteArray) : Parcelable {
    /**
     * Needs at least nine bytes; byte 8 is the flag, and any later bytes are ignored.
     */
    val timestamp: Int = bytesToIntBE(bytes.copyOfRange(0, 4))
    val timestampBytes = bytes.copyOfRange(0, 4)
    val index: Int = bytesToIntBE(bytes.copyOfRange(4, 8))
    val indexBytes = bytes.copyOfRange(4, 8)
    val flag: Int = bytes[8].unsignedByte()
}
