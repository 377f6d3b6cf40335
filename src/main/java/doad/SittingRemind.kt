package doad

import com.welsanex.blepro.utils.HexString

/**
 * 久坐提醒 7 Byte. The block is kept as read and written back unchanged.
 */
class SittingRemind() {
    private var bytes = ByteArray(7)

    constructor(bytes: ByteArray) : this() {
        this.bytes = bytes
    }

    fun toBytes(): ByteArray = bytes

    override fun toString(): String {
        return """
            SittingRemind : 
            bytes : ${HexString.bytesToHex(toBytes())}
        """.trimIndent()
    }
}
