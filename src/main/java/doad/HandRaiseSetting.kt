/*
 * Holds a 5-byte setting: an on/off flag, then start hour, start minute, stop hour and stop
 * minute. The byte constructor and toBytes use the same order, so a record that is decoded and
 * then re-encoded keeps its layout.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * 翻腕亮屏设置 5 Byte
 *
 */
class HandRaiseSetting() {
    // 开关 0=off, 1=on
    private var enabled = false
    // 开始时间
    private var startHour = 0
    private var startMin = 0
    // 关闭时间
    private var stopHour = 0
    private var stopMin = 0

    constructor(bytes: ByteArray) : this() {
        // Only a byte equal to 1 counts as on, so a value of 2 reads as off and is written back as
        // 0.
        enabled = ByteConverter.unsignedByte(bytes[0]) == 1
        startHour = ByteConverter.unsignedByte(bytes[1])
        startMin = ByteConverter.unsignedByte(bytes[2])
        stopHour = ByteConverter.unsignedByte(bytes[3])
        stopMin = ByteConverter.unsignedByte(bytes[4])
    }

    fun toBytes(): ByteArray {
        val enabledByte = if (enabled) {
            1.toByte()
        } else {
            0.toByte()
        }
        // toByte keeps only the low 8 bits of each Int, so an hour value of 300 would be written
        // as 44.
        return byteArrayOf(enabledByte) + startHour.toByte() + startMin.toByte() +
                stopHour.toByte() + stopMin.toByte()
    }

    override fun toString(): String {
        return """
            HandRaiseSetting : 
            bytes : ${HexString.bytesToHex(toBytes())}
            switch : $enabled
            startHour : $startHour
            startMin : $startMin
            stopHour : $stopHour
            stopMin : $stopMin
        """.trimIndent()
    }

}
