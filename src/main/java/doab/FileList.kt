/*
 * Parses a file-name listing in which byte 0 is the count. Each name follows in a fixed 16-byte
 * slot that is decoded as text and trimmed by HexString.trimStr.
 */
package doab

import com.welsanex.blepro.utils.HexString
import doag.ByteConverter
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class FileList(private val rawBytes: ByteArray) : Parcelable {
    private val size = ByteConverter.unsignedByte(rawBytes[0])
    val fileList: MutableList<String> = mutableListOf()

    init {
        // The count is capped by the whole slots present, so a count of 5 with 40 bytes gives
        // min(5, 39/16 = 2) = 2 names.
        for (i in 0 until minOf(size, (rawBytes.size - 1) / 16)) {
            val bytes = rawBytes.copyOfRange(i * 16 + 1, i * 16 + 1 + 16)
            val file = HexString.trimStr(String(bytes))
            fileList.add(file)
        }
    }

    override fun toString() = """
                FileList :
                size : $size
                fileList : $fileList
            """.trimIndent()
}
