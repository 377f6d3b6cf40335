/*
 * Holds a 2-byte setting: an on/off flag, then a threshold, in the same order for reading and for
 * toBytes.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * 手环心率报警阈值
 */
class HrThreshold() {
    private var enabled = false
    private var threshold = 0

    /**
     * Only a byte 0 equal to 1 turns it on. Byte 1 becomes the threshold, and any further bytes
     * are ignored.
     */
    constructor(bytes: ByteArray) : this() {
        enabled = ByteConverter.unsignedByte(bytes[0]) == 1
        threshold = ByteConverter.unsignedByte(bytes[1])
    }

    fun toBytes(): ByteArray {
        val enabledByte = if (enabled) {
            1.toByte()
        } else {
            0.toByte()
        }
        return byteArrayOf(enabledByte) + threshold.toByte()
    }

    override fun toString(): String {
        return """
            HrThreshold : 
            bytes : ${HexString.bytesToHex(toBytes())}
            switch : $enabled
            threshold : $threshold
        """.trimIndent()
    }
}
