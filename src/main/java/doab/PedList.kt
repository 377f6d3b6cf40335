/*
 * Splits a byte buffer into 29-byte PedRecord entries. With 60 bytes it makes two records and
 * drops the 2 leftover bytes.
 */
package doab

class PedList(bytes: ByteArray) {
    
    private val data = bytes
    val count = bytes.size / 29
    val items: MutableList<PedRecord> = mutableListOf()
    
    init {
        for (i in 0 until count) {
            items.add(PedRecord(data.copyOfRange(i * 29, (i + 1) * 29)))
        }
    }
    
    override fun toString(): String {
        return """
                PedList : 
                size : $count
                list : $items
            """.trimIndent()
    }
}
