/*
 * Collects a file of known size into a buffer allocated up front, one chunk per appendBytes call,
 * with offset counting the bytes received so far.
 */
package doab

import doag.DebugLog

@ExperimentalUnsignedTypes
class DownloadFile(private val name: String, private val size: Int) {
    val displayName: String //文件名
    val fileSize: Int
    val buffer: ByteArray //数据buffer
    var offset = 0 //当前写下标
        private set

    init {
        displayName = name
        fileSize = size
        buffer = ByteArray(size)
    }

    fun appendBytes(bytes: ByteArray) {
        if (offset >= fileSize) {
            DebugLog.debug("index > fileSize. 文件下载完成")
            return
        }
        // The copy is clamped to the space left: with size 10 and offset 8, a 5-byte chunk copies
        // 2 bytes and drops the other 3.
        val length = minOf(bytes.size, fileSize - offset)
        System.arraycopy(bytes, 0, buffer, offset, length)
        offset += length
    }

}
