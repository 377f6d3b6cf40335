/*
 * Splits the buffer into 17-byte entries parsed as RecordInfo2, keeping records and their names in
 * matching order.
 */
package doab

import kotlin.ExperimentalUnsignedTypes


@ExperimentalUnsignedTypes
class RecordIndex(
    bytes: ByteArray
) {

    /**
     * 所有数据
     */
    private val bytes: ByteArray

    /**
     * 记录总数
     */
    private val size: Int
    val records:MutableList<RecordInfo2> = mutableListOf()
    val names:MutableList<String> = mutableListOf()

    init {
        this.bytes = bytes
        // Integer division drops any incomplete tail: 40 bytes gives 2 entries.
        size = bytes.size / 17
        for (i in 0 until size){
            val record=RecordInfo2(this.bytes.copyOfRange(i*17,(i+1)*17))
            records.add(record)
            //这是文件名字
            names.add(record.recordName)
        }
    }

    override fun toString(): String {
        return """
                size : $size
                list : $records
            """.trimIndent()
    }

}
