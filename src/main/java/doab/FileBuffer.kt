/*
 * Copies byte chunks into a fixed-size array at a running offset and uploads each chunk that fits
 * through FileStorage under the current name with type "dat".
 */
package doab

import doaf.FileStorage
import doag.DebugLog

class FileBuffer(
    val model: Int,
    private val defaultName: String,
    private val size: Int,
    private val userId: String,
    index: Int
) {

    var index: Int = index
        private set

    private var currentName: String = defaultName
    val name: String
        get() = currentName
    var capacity: Int = size
        private set
    var data: ByteArray =
        ByteArray(size)
        private set

    fun writeBytes(byteArray: ByteArray) {
        if ((index + byteArray.size) <= capacity) {
            System.arraycopy(byteArray, 0, data, index, byteArray.size)
            FileStorage.upload(model, userId, currentName, "dat", byteArray)
        }
        // The offset advances even for a dropped chunk: with capacity 10 and index 8, a 4-byte
        // chunk is skipped and index becomes 12.
        index += byteArray.size
        DebugLog.debug("Er2File,bytes size = ${byteArray.size}, index = $index")
    }
}
