/*
 * Holds a 2-byte setting: an on/off flag, then an interval, both read from and written back to the
 * same two positions.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * 手环心率监测
 *
 */
class HrDetect() {
    private var enabled = false
    /**
     * This default is kept by the no-argument constructor; the byte constructor replaces it with
     * byte 1. Any bytes past index 1 are ignored.
     */
    private var interval = 10

    constructor(bytes: ByteArray) : this() {
        enabled = ByteConverter.unsignedByte(bytes[0]) == 1
        interval = ByteConverter.unsignedByte(bytes[1])
    }

    fun toBytes(): ByteArray {
        val enabledByte = if (enabled) {
            1.toByte()
        } else {
            0.toByte()
        }
        return byteArrayOf(enabledByte) + interval.toByte()
    }

    override fun toString(): String {
        return """
            HrDetect : 
            bytes : ${HexString.bytesToHex(toBytes())}
            switch : $enabled
            interval : $interval
        """.trimIndent()
    }
}
