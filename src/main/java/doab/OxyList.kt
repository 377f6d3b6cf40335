/*
 * Cuts a byte buffer into 12-byte OxyRecord entries in order. A 30-byte buffer yields two records,
 * and an empty buffer yields an empty list.
 */
package doab

@ExperimentalUnsignedTypes
class OxyList(bytes: ByteArray) {
    
    private val data = bytes
    val count = bytes.size / 12
    val items: MutableList<OxyRecord> = mutableListOf()
    
    init {
        for (i in 0 until count) {
            items.add(OxyRecord(data.copyOfRange(i * 12, (i + 1) * 12)))
        }
    }
    
    override fun toString(): String {
        return """
                OxyList : 
                size : $count
                list : $items
            """.trimIndent()
    }
}
