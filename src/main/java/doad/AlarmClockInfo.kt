/*
 * Converts an alarm list to and from a byte frame: one count byte followed by 5 bytes per alarm.
 * The secondary constructor reads the count and hands each 5-byte slice to AlarmItem, which splits
 * its weekday byte into flags. toBytes runs the other way, rebuilding each item from its flags and
 * prefixing the current list size. toString calls toBytes, so printing also runs the encoding and
 * its side effects on the items.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * The no-argument constructor gives an empty list, which encodes as a single zero count byte.
 */
class AlarmClockInfo() {

    private var itemSize = 0
    private val items = mutableListOf<AlarmItem>()

    constructor(bytes: ByteArray) : this(){
        itemSize = ByteConverter.unsignedByte(bytes[0])
        (0 until itemSize).forEach {
            items.add(
                AlarmItem(
                    bytes.copyOfRange(
                        1 + it * 5,
                        1 + (it + 1) * 5
                    )
                )
            )
        }
    }

    fun toBytes():ByteArray{
        // itemSize is recomputed from the list instead of keeping the decoded count.
        itemSize = items.size
        var bytes = ByteArray(0)
        (0 until itemSize).forEach {
            bytes += items[it].toBytes()
        }
        // toByte keeps only the low 8 bits of the count.
        return byteArrayOf(itemSize.toByte()) + bytes
    }

    override fun toString(): String {
        return """
            AlarmClockInfo : 
            bytes : ${HexString.bytesToHex(toBytes())}
            itemSize : $itemSize
            items : $items
        """.trimIndent()
    }


    class AlarmItem() {

        private var type = 0
        private var weekRepeat = 0  // bit 0-6: Sunday to Saturday, bit 7: repeat
        private var repeat = false
        private var everySunday = false
        private var everyMonday = false
        private var everyTuesday = false
        private var everyWednesday = false
        private var everyThursday = false
        private var everyFriday = false
        private var everySaturday = false
        private var hour = 0
        private var minute = 0
        private var switch = false  // true:open，false:close

        constructor(bytes: ByteArray) : this(){
            type = ByteConverter.unsignedByte(bytes[0])
            weekRepeat = ByteConverter.unsignedByte(bytes[1])
            // Each mask-and-shift tests one bit. weekRepeat 0x83 sets repeat, Sunday and Monday to
            // true and the rest to false.
            repeat = (weekRepeat and 0x80) shr 7 == 1
            everySunday = weekRepeat and 0x01 == 1
            everyMonday = (weekRepeat and 0x02) shr 1 == 1
            everyTuesday = (weekRepeat and 0x04) shr 2 == 1
            everyWednesday = (weekRepeat and 0x08) shr 3 == 1
            everyThursday = (weekRepeat and 0x10) shr 4 == 1
            everyFriday = (weekRepeat and 0x20) shr 5 == 1
            everySaturday = (weekRepeat and 0x40) shr 6 == 1
            hour = ByteConverter.unsignedByte(bytes[2])
            minute = ByteConverter.unsignedByte(bytes[3])
            // Only an exact 1 means on; any other byte value reads as off.
            switch = (ByteConverter.unsignedByte(bytes[4])) == 1
        }

        fun toBytes():ByteArray{
            // For a non-repeating alarm, all seven day flags are forced true, so it encodes with
            // bits 0-6 set and bit 7 clear (0x7F). The flags stay changed on the object after the
            // call.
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
            if (repeat) weekRepeat = weekRepeat or 0x80

            return byteArrayOf(
                type.toByte(),
                weekRepeat.toByte(),
                hour.toByte(),
                minute.toByte(),
                (if (switch) 1 else 0).toByte()
            )
        }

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
                switch : $switch
            """.trimIndent()
        }
    }
}
