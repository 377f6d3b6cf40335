/*
 * Cuts a byte array into consecutive 17-byte slices and builds a RecordItem from each one.
 */
package doab

import java.util.ArrayList

@ExperimentalUnsignedTypes
class RecordList(bytes: ByteArray) {
    private val data = bytes
    private val size //总数量
            : Int
    val items //内容
            : MutableList<RecordItem>

    init {
        // Integer division drops a partial trailing slice, so 40 bytes give 2 items and the last 6
        // bytes are ignored.
        size = bytes.size / 17
        items = ArrayList()
        for (i in 0 until size) {
            items.add(RecordItem(data.copyOfRange(i * 17, (i + 1) * 17)))
        }
    }

    override fun toString(): String {
        return """
                size : $size
                list : $items
            """.trimIndent()
    }
}
