/*
 * Buffers a file of fixed size in memory and advances index as chunks arrive.
 */
package doab

import doag.DebugLog

@ExperimentalUnsignedTypes
class WriteFile(val model: Int, val fileName: String, val fileSize: Int) {

    private val data: ByteArray = ByteArray(fileSize)

    var index = 0
        private set

    fun appendData(bytes: ByteArray) {
        // Once the buffer is full, further chunks are ignored.
        if (index < 0 || index >= fileSize) return
        // Bytes past the end are cut off: with fileSize 10 and index 8, only 2 bytes of a 5-byte
        // chunk are copied.
        val count = minOf(bytes.size, fileSize - index)
        System.arraycopy(bytes, 0, data, index, count)
        index += count
        DebugLog.debug("LeWFile,bytes size = " + bytes.size + ", index = " + index)

    }
}
