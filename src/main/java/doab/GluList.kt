/*
 * Splits a byte buffer into consecutive 32-byte GlucoseRecord entries. A 70-byte buffer gives two
 * records, and its last 6 bytes are ignored.
 */
package doab

class GluList(bytes: ByteArray) {
    
    private val data = bytes
    val count = bytes.size / 32
    val items: MutableList<GlucoseRecord> = mutableListOf()
    
    init {
        for (i in 0 until count) {
            items.add(GlucoseRecord(data.copyOfRange(i * 32, (i + 1) * 32)))
        }
    }
    
    override fun toString(): String {
        return """
                GluList : 
                size : $count
                list : $items
            """.trimIndent()
    }
}
