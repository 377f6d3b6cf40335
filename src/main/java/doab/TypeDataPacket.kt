/*
 * Reads the first two bytes as unsigned type and data values in 0..255; a shorter array throws on
 * construction.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
internal class TypeDataPacket(val bytes: ByteArray) : Parcelable{
    val type :UInt = bytes[0].toUInt() and 0xFFu
    val data :UInt = bytes[1].toUInt() and 0xFFu
    override fun toString(): String {
        return """
                type : ${type}
                data : ${data}
            """.trimIndent()
    }
}
