/*
 * Maps three unit choices to a 4-byte block: one byte each for length, weight and temperature,
 * plus a trailing zero byte.
 */
package model

import doag.unsignedByte as toUnsigned

class UnitSetting() {
    private var lengthUnit  : Int = 0              // 长度单位, 共1个字节
    private var weightUnit  : Int = 0              // 重量单位, 共1个字节
    private var tempUnit    : Int = 0                  // 温度单位, 共1个字节

    /**
     * Reads only the first three bytes, so the fourth byte is ignored; input shorter than three
     * bytes throws.
     */
    constructor(bytes: ByteArray) : this() {
        lengthUnit = bytes[0].toUnsigned()
        weightUnit = bytes[1].toUnsigned()
        tempUnit = bytes[2].toUnsigned()
    }

    fun toBytes(): ByteArray {
        var tmp: ByteArray = byteArrayOf()
        tmp += lengthUnit.toByte()// 长度单位, 共1个字节
        tmp += weightUnit.toByte()// 重量单位, 共1个字节
        tmp += tempUnit.toByte()// 温度单位, 共1个字节
        // Pads the block to 4 bytes, which fills the 4-byte slot SystemSettings reserves for it.
        tmp += byteArrayOf(0)
        return tmp
    }

    override fun toString(): String {
        return """
            UnitSetting : 
            bytes : ${toBytes().toHexString()}
            lengthUnit : $lengthUnit
            weightUnit : $weightUnit
            tempUnit : $tempUnit
        """.trimIndent()
    }
}
