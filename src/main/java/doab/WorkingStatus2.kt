/*
 * Reads mode and step as unsigned values from the first two bytes, plus two optional parameter
 * bytes. Only rawBytes is parceled, and the fields are rebuilt from it.
 */
package doab

import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

@Parcelize
@ExperimentalUnsignedTypes
class WorkingStatus2(private val rawBytes: ByteArray) : Parcelable {
    /**
     * Converting through UByte keeps values in 0 to 255, so 0xFF reads as 255 rather than -1.
     */
    val mode = rawBytes[0].toUByte().toInt()
    val step = rawBytes[1].toUByte().toInt()
    /**
     * A missing trailing byte defaults to 0, so a 2-byte input gives para1 and para2 of 0.
     */
    val para1 = if (rawBytes.size > 2) rawBytes[2].toUByte().toInt() else 0
    val para2 = if (rawBytes.size > 3) rawBytes[3].toUByte().toInt() else 0

    override fun toString(): String {
        return """
                WorkingStatus
                mode : $mode
                step : $step
                para1 : $para1
                para2 : $para2
            """.trimIndent()
    }
}
