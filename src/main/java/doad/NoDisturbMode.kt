/*
 * Encodes and decodes a setting made of an on/off byte, an item count byte, and that many 4-byte
 * items holding start and stop times. The constructor slices the items at fixed 4-byte steps after
 * the two header bytes. toBytes writes the header, with a count taken from the list, followed by
 * each item's own encoding.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * 勿扰模式
 *
 */
class NoDisturbMode() {
    // 0=off, 1=on
    private var enabled = false
    private var itemSize = 0
    private var items: MutableList<NoDisturbItem> = mutableListOf()

    constructor(bytes: ByteArray) : this() {
        // Only a byte equal to 1 counts as on; any other value reads as off and is written back as
        // 0.
        enabled = ByteConverter.unsignedByte(bytes[0]) == 1
        itemSize = ByteConverter.unsignedByte(bytes[1])

        val startIndex = 2
        // Item i spans bytes 2 + 4i to 5 + 4i, so item 1 sits at bytes 6 to 9. A count larger than
        // the data present throws once a slice runs past the array end.
        for (i in 0 until itemSize) {
            items.add(
                NoDisturbItem(
                    bytes.copyOfRange(
                        startIndex + i * 4,
                        startIndex + (i + 1) * 4,
                    )
                )
            )
        }
    }

    fun toBytes(): ByteArray {
        val enabledByte = if (enabled) {
            1.toByte()
        } else {
            0.toByte()
        }

        // The count is taken from the list, so the header matches the number of items written
        // after it.
        itemSize = items.size

        var itemsBytes = byteArrayOf()
        for (i in 0 until itemSize) {
            itemsBytes += items[i].toBytes()
        }

        return byteArrayOf(enabledByte) + itemSize.toByte() + itemsBytes
    }

    override fun toString(): String {
        return """
            NoDisturbMode : 
            bytes : ${HexString.bytesToHex(toBytes())}
            switch : $enabled
            itemSize : $itemSize
            items : $items
        """.trimIndent()
    }

    /**
     * Four bytes, in the order start hour, start minute, stop hour, stop minute, the same for
     * reading and writing.
     */
    class NoDisturbItem() {
        // 起始小时
        private var startHour: Int = 0

        // 起始分钟
        private var startMin: Int = 0

        // 结束小时
        private var stopHour: Int = 0

        // 结束分钟
        private var stopMin: Int = 0

        constructor(bytes: ByteArray) : this() {
            startHour = ByteConverter.unsignedByte(bytes[0])
            startMin = ByteConverter.unsignedByte(bytes[1])
            stopHour = ByteConverter.unsignedByte(bytes[2])
            stopMin = ByteConverter.unsignedByte(bytes[3])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(startHour.toByte()) + startMin.toByte() +
                    stopHour.toByte() + stopMin.toByte()
        }

        override fun toString(): String {
            return """
                Item : 
                bytes : ${HexString.bytesToHex(toBytes())}
                startHour : $startHour
                startMin : $startMin
                stopHour : $stopHour
                stopMin : $stopMin
            """.trimIndent()
        }
    }
}
