/*
 * Packs activity goals into a fixed 16-byte record and back: three 4-byte values followed by two
 * 2-byte values. toBytes writes them in the same order the byte constructor reads them.
 */
package model

import doag.toBytes
import doag.bytesToInt as toInt
import doag.toShortBytes

class SportTarget() {
    private var step        : Int = 0   // 步数, 共4个字节
    private var distance    : Int = 0   // 距离, 共4个字节
    private var calories    : Int = 0   // 卡路里, 共4个字节
    private var sleep       : Int = 0   // 睡眠时长,共2字节
    private var sportTime   : Int = 0   // 活动时长,共2字节

    /**
     * Needs at least 16 bytes; copyOfRange throws when the array is shorter, and bytes past offset
     * 16 are ignored.
     */
    constructor(bytes: ByteArray) : this() {
        step     = bytes.copyOfRange(0, 4).toInt()
        distance = bytes.copyOfRange(4, 8).toInt()
        calories = bytes.copyOfRange(8, 12).toInt()
        sleep    = bytes.copyOfRange(12, 14).toInt()
        sportTime= bytes.copyOfRange(14, 16).toInt()
    }

    fun toBytes(): ByteArray {
        var tmp: ByteArray = byteArrayOf()
        tmp += step.toBytes()       // 步数, 共4个字节
        tmp += distance.toBytes()   // 距离, 共4个字节
        tmp += calories.toBytes()   // 卡路里, 共4个字节
        tmp += sleep.toShortBytes()// 睡眠时长,共2字节
        tmp += sportTime.toShortBytes()// 活动时长,共2字节
        return tmp
    }

    override fun toString(): String {
        return """
            SportTarget : 
            bytes : ${toBytes().toHexString()}
            step : $step
            distance : $distance
            calories : $calories
            sleep : $sleep
            sportTime : $sportTime
        """.trimIndent()
    }
}
