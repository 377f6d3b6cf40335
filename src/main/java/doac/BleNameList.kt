/*
 * Splits a payload into a count byte and 16-byte name slots, each decoded to a trimmed string that
 * only toString reads.
 */
package doac

import com.welsanex.blepro.utils.HexString
import doag.ByteCodec

class BleNameList(
    private val bytes: ByteArray,
) {
    // 数量
    private val listNum = bytes[0].toInt()
    // 名称列表
    private val names = mutableListOf<String>()

    init {
        if (listNum != 0) {
            // Only whole slots are read: 40 bytes give 39 / 16 = 2, so a count of 5 still yields 2
            // names.
            val available = (bytes.size - 1) / 16
            for (i in 0 until minOf(listNum, available)) {
                val nameBytes = bytes.copyOfRange(i * 16 + 1, (i + 1) * 16 + 1)
                val name = HexString.trimStr(String(nameBytes))
                names.add(name)
            }
        }
    }

    override fun toString(): String {

        return """
            LeBp2wBleList : 
            bytes : ${HexString.bytesToHex(bytes)}
            listNum : ${listNum}
            listName : ${names}
        """.trimIndent()
    }
}
