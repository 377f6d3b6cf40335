package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import doag.ByteCodec

/**
 * Raw frame structure
 *      offset   field(length)           description
 *          0    header(1)
 *          1    header(1)
 *          2    frame type(1)
 *          3    length(1)               content length
 *          4    cmd(1)                  command id
 *          5    data(length)            payload data
 *       last    checksum(1)
 */
@ExperimentalUnsignedTypes
@Parcelize
internal class RawFrame(val bytes: ByteArray) : Parcelable {
    /**
     * Masking with 0xFF reads the byte unsigned, so 0x9C gives 156 rather than a negative value.
     */
    val type: UInt = bytes[2].toUInt() and 0xFFu
    val length: Int = ByteCodec.bytesToInt(bytes.copyOfRange(3, 4))
    val command: UInt = bytes[4].toUInt() and 0xFFu
    /**
     * Payload runs from byte 5 up to, but not including, the trailing checksum byte, whatever the
     * length field says. Frames shorter than six bytes throw.
     */
    val payload: ByteArray = bytes.copyOfRange(5, bytes.size - 1)
}
