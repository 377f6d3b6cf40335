/*
 * Cuts a byte array into consecutive 11-byte slices and wraps each slice in a BpRecord.
 */
package doab

class BpList(
    val raw: ByteArray
){
    /**
     * Integer division means 25 bytes give 2 records, and the last 3 bytes are dropped.
     */
    var count = raw.size / 11
    // each record occupies 11 bytes
    var records = mutableListOf<BpRecord>().apply {
        for (i in 0 until count) {
            add(BpRecord(raw.copyOfRange(i * 11, (i + 1) * 11)))
        }
    }

    override fun toString(): String {
        return """
                BpList : 
                size : $count
                list : ${records}
            """.trimIndent()
    }


}
