/*
 * Splits bytes into pairs, putting the first byte of each pair in spo2List and the second in
 * hrList, so both lists keep the same length.
 */
package doab

import doag.ByteConverter

class SlmFile(bytes: ByteArray) {
    private val data = bytes
    val spo2List: MutableList<Int> = mutableListOf()
    val hrList: MutableList<Int> = mutableListOf()
    
    init {
        // Integer halving drops a trailing odd byte, so 5 bytes give two pairs.
        for (i in 0 until bytes.size / 2) {
            spo2List.add(ByteConverter.unsignedByte(data[i * 2]))
            hrList.add(ByteConverter.unsignedByte(data[i * 2 + 1]))
        }
    }
    
    override fun toString(): String {
        return """
                SlmFile : 
                spo2List : $spo2List
                hrList : $hrList
            """.trimIndent()
    }
}
