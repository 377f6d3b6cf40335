/*
 * Reads an unsigned interval value from byte 0 and a single flag bit from byte 1.
 */
package packet

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class RrPacket(
        private val bytes:ByteArray
) : Parcelable{
    val rr:Int = bytes[0].toInt() and 0xff
    /**
     * Only the lowest bit counts: 0x03 gives 1 and 0x02 gives 0.
     */
    val sign:Int = bytes[1].toInt() and 1

    override fun toString(): String {
        return """
                rr : ${rr}
                sign : ${sign}
            """.trimIndent()
    }

}
