/*
 * Splits a byte buffer into 18-byte SlmRecord entries in order. Any remainder shorter than 18
 * bytes is dropped, and empty input gives no records.
 */
package doab

class SlmList(bytes: ByteArray) {
    
    private val data = bytes
    val count = bytes.size / 18
    val items: MutableList<SlmRecord> = mutableListOf()
    
    init {
        for (i in 0 until count) {
            items.add(SlmRecord(data.copyOfRange(i * 18, (i + 1) * 18)))
        }
    }
    
    override fun toString(): String {
        return """
                SlmList : 
                size : $count
                list : $items
            """.trimIndent()
    }
}
