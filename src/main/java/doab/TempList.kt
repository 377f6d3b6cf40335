/*
 * Cuts a byte array into consecutive 11-byte TempRecord entries.
 */
package doab

@ExperimentalUnsignedTypes
class TempList(private val bytes: ByteArray) {
    /**
     * Leftover bytes short of a full entry are ignored; for example, 25 bytes gives 2 records.
     */
    val size: Int = bytes.size / 11
    val list: MutableList<TempRecord> = mutableListOf()

    init {
        for (i in 0 until size) {
            list.add(TempRecord(bytes.copyOfRange(11 * i, 11 * (i + 1))))
        }
    }

    override fun toString(): String {
        return """
                TempList : 
                size : $size
                list : $list
            """.trimIndent()
    }


}
