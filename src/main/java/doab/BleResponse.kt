/*
 * Parses a raw response frame: byte 0 is the head and byte 1 the length, and for most heads bytes
 * 2 and 3 form cmd; everything after the header is copied out as content.
 */
package doab

import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class BleResponse(private val bytes: ByteArray) {
    var head = ByteConverter.unsignedByte(bytes[0])
        private set
    /**
     * Kept only for toString; the content length comes from the array size, not from this byte.
     */
    private var len = ByteConverter.unsignedByte(bytes[1])
    var cmd: Int
        private set

    var content: ByteArray
        private set

    init {
        var contentIndex = 2
        // head 为 0x21 或 0x00 的帧不含 cmd 字段
        when (head) {
            0x21, 0x00 -> cmd = 0
            else -> {
                // contentIndex is still 2 here, so cmd is built from bytes 2 and 3.
                cmd = ByteConverter.bytesToUnsignedShortBE(bytes[contentIndex], bytes[3])
                contentIndex = 4
            }
        }
        // Content runs to the end of the array, so a 4-byte frame (or a 2-byte frame with head
        // 0x21 or 0x00) gives an empty content array.
        content = bytes.copyOfRange(contentIndex, bytes.size)
    }

    override fun toString() = """
                BleResponse : 
                bytes : ${HexString.bytesToHex(bytes)}
                head : $head
                len : $len
                cmd : $cmd
                content : ${HexString.bytesToHex(content)}
            """.trimIndent()
}
