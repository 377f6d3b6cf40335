/*
 * Holds one device configuration built from ten setting objects, each of which decodes its own
 * slice of an input array and encodes itself as a four-byte block. The secondary constructor reads
 * a packed 12-byte layout, while encode writes a four-byte header followed by padded blocks.
 * Because of the padding, encode output is not byte-for-byte the layout the constructor reads.
 */
package doac

import doag.ByteCodec
import doag.unsignedByte
import doag.ByteConverter

class BbsmP1Config {

    private var rawBytes = byteArrayOf()

    /**
     * Chooses what encode writes: 0 writes every setting, 1 to 10 write exactly one; it starts at
     * 0.
     */
    private var type = 0

    /**
     * Each setting starts from its own no-argument defaults, so an instance made with the empty
     * constructor encodes those defaults.
     */
    private var lampSwitch = LampSwitch()
    private var beepSwitch = BeepSwitch()
    private var remindSwitch = RemindSwitch()
    private var tempLow = TempLow()
    private var tempHigh = TempHigh()
    private var rrLow = RrLow()
    private var rrHigh = RrHigh()
    private var warningSensitive = WarningSensitive()
    private var lampWorkTime = LampWorkTime()
    private var dropTemp = DropTemp()

    constructor()

    /**
     * Input layout: bytes 0–2 are one flag byte each, 3–4 and 5–6 are two-byte temperatures, and
     * 7–11 are single-byte values; fewer than 12 bytes makes copyOfRange throw.
     */
    constructor(bytes: ByteArray) {
        rawBytes = bytes
        lampSwitch = LampSwitch(bytes.copyOfRange(0, 1))
        beepSwitch = BeepSwitch(bytes.copyOfRange(1, 2))
        remindSwitch = RemindSwitch(bytes.copyOfRange(2, 3))
        tempLow = TempLow(bytes.copyOfRange(3, 5))
        tempHigh = TempHigh(bytes.copyOfRange(5, 7))
        rrLow = RrLow(bytes.copyOfRange(7, 8))
        rrHigh = RrHigh(bytes.copyOfRange(8, 9))
        warningSensitive = WarningSensitive(bytes.copyOfRange(9, 10))
        lampWorkTime = LampWorkTime(bytes.copyOfRange(10, 11))
        dropTemp = DropTemp(bytes.copyOfRange(11, 12))
    }

    fun encode(): ByteArray {
        // The header is the type byte followed by three zero bytes.
        var bytes = byteArrayOf(type.toByte()) + ByteArray(3)
        // With type 0 the result is 4 + 10 × 4 = 44 bytes, with types 1–10 it is 8 bytes, and any
        // other type returns only the 4-byte header.
        when (type) {
            0 -> {
                bytes += lampSwitch.encode() + beepSwitch.encode() + remindSwitch.encode() +
                        tempLow.encode() + tempHigh.encode() + rrLow.encode() + rrHigh.encode() +
                        warningSensitive.encode() + lampWorkTime.encode() + dropTemp.encode()
            }
            1 -> bytes += lampSwitch.encode()
            2 -> bytes += beepSwitch.encode()
            3 -> bytes += remindSwitch.encode()
            4 -> bytes += tempLow.encode()
            5 -> bytes += tempHigh.encode()
            6 -> bytes += rrLow.encode()
            7 -> bytes += rrHigh.encode()
            8 -> bytes += warningSensitive.encode()
            9 -> bytes += lampWorkTime.encode()
            10 -> bytes += dropTemp.encode()
        }
        return bytes
    }

    /**
     * Four on/off flags packed into the low four bits of one byte; the upper four bits are
     * ignored. flag4 defaults to true, so a default instance encodes as 8.
     */
    class LampSwitch {
        var flag1 = false
            private set
        var flag2 = false
            private set
        var flag3 = false
            private set
        var flag4 = true
            private set

        constructor()

        constructor(bytes: ByteArray) {
            // For example, an input byte of 0x05 sets flag1 and flag3 and clears flag2 and flag4.
            flag1 = bytes[0].unsignedByte() and 1 == 1
            flag2 = (bytes[0].unsignedByte() and 2).shr(1) == 1
            flag3 = (bytes[0].unsignedByte() and 4).shr(2) == 1
            flag4 = (bytes[0].unsignedByte() and 8).shr(3) == 1
        }

        fun encode(): ByteArray {
            var value = 0
            if (flag1)
                value = value or 1
            if (flag2)
                value = value or 2
            if (flag3)
                value = value or 4
            if (flag4)
                value = value or 8

            // Three zero bytes pad the block to the four bytes per setting that encode expects.
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Uses the same bit layout, defaults and padding as LampSwitch.
     */
    class BeepSwitch {
        var flag1 = false
            private set
        var flag2 = false
            private set
        var flag3 = false
            private set
        var flag4 = true
            private set

        constructor()

        constructor(bytes: ByteArray) {
            flag1 = bytes[0].unsignedByte() and 1 == 1
            flag2 = (bytes[0].unsignedByte() and 2).shr(1) == 1
            flag3 = (bytes[0].unsignedByte() and 4).shr(2) == 1
            flag4 = (bytes[0].unsignedByte() and 8).shr(3) == 1
        }

        fun encode(): ByteArray {
            var value = 0
            if (flag1)
                value = value or 1
            if (flag2)
                value = value or 2
            if (flag3)
                value = value or 4
            if (flag4)
                value = value or 8

            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Uses the same bit layout, defaults and padding as LampSwitch.
     */
    class RemindSwitch {
        var flag1 = false
            private set
        var flag2 = false
            private set
        var flag3 = false
            private set
        var flag4 = true
            private set

        constructor()

        constructor(bytes: ByteArray) {
            flag1 = bytes[0].unsignedByte() and 1 == 1
            flag2 = (bytes[0].unsignedByte() and 2).shr(1) == 1
            flag3 = (bytes[0].unsignedByte() and 4).shr(2) == 1
            flag4 = (bytes[0].unsignedByte() and 8).shr(3) == 1
        }

        fun encode(): ByteArray {
            var value = 0
            if (flag1)
                value = value or 1
            if (flag2)
                value = value or 2
            if (flag3)
                value = value or 4
            if (flag4)
                value = value or 8

            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Stored as a float in degrees but carried on the wire as a two-byte count of tenths.
     */
    class TempLow {
        var value = 20f
            private set

        constructor()

        constructor(bytes: ByteArray) {
            // A raw value of 200 decodes to 20.0.
            this.value = ByteConverter.bytesToShortLE(bytes[0], bytes[1]).toFloat() / 10f
        }

        fun encode(): ByteArray {
            // Multiplying by 10 and truncating with toInt drops anything finer than tenths, so
            // 20.0 goes out as 200; two zero bytes then complete the four-byte block.
            return ByteCodec.intToShortBytesLE((value * 10).toInt()) + ByteArray(2)
        }
    }

    /**
     * Uses the same tenths encoding as TempLow, with a default of 36.0.
     */
    class TempHigh {
        var value = 36f
            private set

        constructor()

        constructor(bytes: ByteArray) {
            this.value = ByteConverter.bytesToShortLE(bytes[0], bytes[1]).toFloat() / 10f
        }

        fun encode(): ByteArray {
            return ByteCodec.intToShortBytesLE((value * 10).toInt()) + ByteArray(2)
        }
    }

    /**
     * A single unsigned byte, so decoded values fall in 0–255.
     */
    class RrLow {
        var value = 25
            private set

        constructor()

        constructor(bytes: ByteArray) {
            this.value = bytes[0].unsignedByte()
        }

        fun encode(): ByteArray {
            // toByte keeps only the low eight bits: 200 is written as the signed byte -56 and
            // reads back as 200 through unsignedByte.
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Same single-byte encoding as RrLow, with a default of 60.
     */
    class RrHigh {
        var value = 60
            private set

        constructor()

        constructor(bytes: ByteArray) {
            this.value = bytes[0].unsignedByte()
        }

        fun encode(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Same single-byte encoding as RrLow, with a default of 0.
     */
    class WarningSensitive {
        var value = 0
            private set

        constructor()

        constructor(bytes: ByteArray) {
            this.value = bytes[0].unsignedByte()
        }

        fun encode(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Same single-byte encoding as RrLow, with a default of 0.
     */
    class LampWorkTime {
        var value = 0
            private set

        constructor()

        constructor(bytes: ByteArray) {
            this.value = bytes[0].unsignedByte()
        }

        fun encode(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Same single-byte encoding as RrLow, with a default of 0.
     */
    class DropTemp {
        var value = 0
            private set

        constructor()

        constructor(bytes: ByteArray) {
            this.value = bytes[0].unsignedByte()
        }

        fun encode(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    override fun toString(): String {
        return """
            BbsmP1Config : 
            lampSwitch : ${lampSwitch.flag1}, ${lampSwitch.flag2}, ${lampSwitch.flag3}, ${lampSwitch.flag4}
            beepSwitch : ${beepSwitch.flag1}, ${beepSwitch.flag2}, ${beepSwitch.flag3}, ${beepSwitch.flag4}
            remindSwitch : ${remindSwitch.flag1}, ${remindSwitch.flag2}, ${remindSwitch.flag3}, ${remindSwitch.flag4}
            tempLow : ${tempLow.value}
            tempHigh : ${tempHigh.value}
            rrLow : ${rrLow.value}
            rrHigh : ${rrHigh.value}
            warningSensitive : ${warningSensitive.value}
            lampWorkTime : ${lampWorkTime.value}
            dropTemp : ${dropTemp.value}
        """.trimIndent()
    }
}
