/*
 * Holds system settings as an 11-byte layout: a language byte, a 4-byte unit block, a 5-byte
 * hand-raise block and a wearing-hand byte. The two middle blocks are decoded and encoded by their
 * own classes.
 */
package model

import doag.unsignedByte as toUnsigned
import doad.HandRaiseSetting

class SystemSettings() {
    private var language    : Int = 0           // 语言, 共1个字节
    private var unit        : UnitSetting = UnitSetting()       // 单位设置
    private var handRaise   : HandRaiseSetting = HandRaiseSetting()     // 抬手设置
    private var hand        : Int = 0        // 佩戴手, 共1个字节

    constructor(bytes: ByteArray) : this() {
        var index: Int = 0
        language = bytes[index].toUnsigned()
        index += 1

        // Offsets advance by fixed sizes, so hand is read at offset 10 and the input must hold at
        // least 11 bytes.
        unit = UnitSetting(bytes.copyOfRange(index, index + 4))
        index += 4

        handRaise = HandRaiseSetting(bytes.copyOfRange(index, index + 5))
        index += 5

        hand = bytes[index].toUnsigned()
    }

    fun toBytes(): ByteArray {
        var tmp: ByteArray = byteArrayOf()
        tmp += language.toByte()
        tmp += unit.toBytes()
        tmp += handRaise.toBytes()
        tmp += hand.toByte()
        return tmp
    }

    override fun toString(): String {
        return """
            SystemSettings : 
            bytes : ${toBytes().toHexString()}
            language : $language
            unit : $unit
            handRaise : $handRaise
            hand : $hand
        """.trimIndent()
    }
}
