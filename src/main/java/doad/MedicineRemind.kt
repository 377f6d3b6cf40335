/*
 * Encodes and decodes a list of reminder items: a count byte, then items of varying length. Each
 * item is 6 fixed bytes plus a UTF-8 label, whose byte length sits at the item's offset 5. The
 * constructor finds each next item from that length byte, and toBytes writes a freshly computed
 * count followed by each item's own encoding. MedicineItem unpacks a weekday bit mask into flags
 * and packs them back in toBytes.
 */
package doad

import com.welsanex.blepro.utils.HexString
import doag.ByteCodec
import doag.ByteConverter

/**
 * 服药提醒设置
 *
 */
class MedicineRemind() {
    /**
     * Holds the count as read; toBytes resets it to the list size before writing.
     */
    private var itemSize: Int = 0
    private var items: MutableList<MedicineItem> = mutableListOf()

    constructor(bytes: ByteArray) : this() {
        itemSize = ByteConverter.unsignedByte(bytes[0])
        var startIndex = 1
        // Items must follow one another with no gap. A count larger than the items actually
        // present throws once the read runs past the end of the array.
        for (i in 0 until itemSize) {
            // 每项长度为 6 Byte 加标签长度
            val itemLen = 6 + ByteConverter.unsignedByte(bytes[startIndex + 5])
            items.add(
                MedicineItem(
                    bytes.copyOfRange(
                        startIndex,
                        startIndex + itemLen,
                    )
                )
            )
            startIndex += itemLen
        }
    }

    fun toBytes(): ByteArray {
        itemSize = items.size
        var itemsBytes = byteArrayOf()
        for (i in 0 until itemSize) {
            itemsBytes += items[i].toBytes()
        }
        // The count is written as a single byte, which keeps only its low 8 bits.
        return byteArrayOf(itemSize.toByte()) + itemsBytes
    }

    override fun toString(): String {
        return """
            MedicineRemind : 
            bytes : ${HexString.bytesToHex(toBytes())}
            itemSize : $itemSize
            items : $items
        """.trimIndent()
    }

    class MedicineItem() {
        // 类型
        private var type: Int = 0

        // 每周重复 1 Byte：b0-b6 对应星期日到星期六，b7 为重复提醒开关
        private var weekRepeat: Int = 0
        // 重复提醒开关 0=off, 1=on
        private var repeat: Boolean = false
        // 周日开始，依次对应 b0-b6
        private var everySunday: Boolean = false
        private var everyMonday: Boolean = false
        private var everyTuesday: Boolean = false
        private var everyWednesday: Boolean = false
        private var everyThursday: Boolean = false
        private var everyFriday: Boolean = false
        private var everySaturday: Boolean = false

        // 小时
        private var hour: Int = 0

        // 分
        private var minute: Int = 0

        // remind switch  0=off, 1=on
        private var enabled: Boolean = false

        // 标签长度
        private var nameLen: Int = 0
        // 标签
        private var name: String = ""

        constructor(bytes: ByteArray) : this() {
            type = ByteConverter.unsignedByte(bytes[0])

            val weekRepeatByte = ByteConverter.unsignedByte(bytes[1])
            weekRepeat = weekRepeatByte
            // Bit 7 is the repeat switch and bits 0 to 6 stand for Sunday to Saturday: a mask of
            // 0xA2 gives repeat on, with Monday and Friday.
            repeat = (weekRepeatByte and 0x80).shr(7) == 1
            everySunday = (weekRepeatByte and 0x01) == 1
            everyMonday = (weekRepeatByte and 0x02).shr(1) == 1
            everyTuesday = (weekRepeatByte and 0x04).shr(2) == 1
            everyWednesday = (weekRepeatByte and 0x08).shr(3) == 1
            everyThursday = (weekRepeatByte and 0x10).shr(4) == 1
            everyFriday = (weekRepeatByte and 0x20).shr(5) == 1
            everySaturday = (weekRepeatByte and 0x40).shr(6) == 1

            hour = ByteConverter.unsignedByte(bytes[2])
            minute = ByteConverter.unsignedByte(bytes[3])
            enabled = ByteConverter.unsignedByte(bytes[4]) == 1
            nameLen = ByteConverter.unsignedByte(bytes[5])
            // The label is taken as UTF-8 from offset 6 for nameLen bytes, then passed through
            // HexString.trimStr.
            name = HexString.trimStr(String(bytes.copyOfRange(6, 6 + nameLen), Charsets.UTF_8))
        }

        fun toBytes(): ByteArray {
            // With repeat off, all seven day flags are set to true on the object itself, so a
            // weekRepeat that started at 0 becomes 0x7F below.
            if (!repeat) {
                everySunday = true
                everyMonday = true
                everyTuesday = true
                everyWednesday = true
                everyThursday = true
                everyFriday = true
                everySaturday = true
            }

            if (everySunday) weekRepeat = weekRepeat or 0x01
            if (everyMonday) weekRepeat = weekRepeat or 0x02
            if (everyTuesday) weekRepeat = weekRepeat or 0x04
            if (everyWednesday) weekRepeat = weekRepeat or 0x08
            if (everyThursday) weekRepeat = weekRepeat or 0x10
            if (everyFriday) weekRepeat = weekRepeat or 0x20
            if (everySaturday) weekRepeat = weekRepeat or 0x40
            // With repeat on plus Monday and Friday, and a starting mask of 0, the result is 0x80
            // | 0x02 | 0x20 = 0xA2.
            if (repeat) weekRepeat = weekRepeat or 0x80

            val enabledByte = if (enabled) 1.toByte() else 0.toByte()

            val nameBytes = name.toByteArray(Charsets.UTF_8)
            // This is the UTF-8 byte count, not the character count, so a three-byte character
            // counts as 3; the constructor reads the label back by the same byte count.
            nameLen = nameBytes.size

            return byteArrayOf(type.toByte()) + weekRepeat.toByte() + hour.toByte() +
                    minute.toByte() + enabledByte + nameLen.toByte() + nameBytes
        }

        /**
         * toBytes runs first inside this string, so when repeat is off, the day flags printed have
         * already been set to true.
         */
        override fun toString(): String {
            return """
                Item : 
                bytes : ${HexString.bytesToHex(toBytes())}
                type : $type
                weekRepeat : $weekRepeat
                repeat : $repeat
                everySunday : $everySunday
                everyMonday : $everyMonday
                everyTuesday : $everyTuesday
                everyWednesday : $everyWednesday
                everyThursday : $everyThursday
                everyFriday : $everyFriday
                everySaturday : $everySaturday
                hour : $hour
                minute : $minute
                switch : $enabled
                nameLen : $nameLen
                name : $name
            """.trimIndent()
        }
    }
}
