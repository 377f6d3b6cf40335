/*
 * Collects a file in memory chunk by chunk and passes each accepted chunk to FileStorage.upload
 * with the "dat" type.
 */
package doab

import android.os.Parcelable
import doaf.FileStorage
import kotlinx.android.parcel.Parcelize

@Parcelize
class LeFileParcel(val model: Int, private val name: String, private val size: Int, private val userId: String) : Parcelable {

    val fileName = name

    /**
     * File size
     */
    val capacity = size
    val data: ByteArray = ByteArray(size)
    var index = 0
        private set

    fun appendData(bytes: ByteArray) {
        // A chunk that would overrun the buffer is dropped whole, not trimmed, and index stays the
        // same. With capacity 100 and index 90, a 20-byte chunk is ignored.
        if (index + bytes.size <= capacity) {
            System.arraycopy(bytes, 0, data, index, bytes.size)
            FileStorage.upload(model, userId, fileName, "dat", bytes)
            index += bytes.size
        }
    }
}
