/*
 * Converts a device configuration between a 12-byte record, where each setting takes one byte, and
 * outgoing packets, where each setting takes a four-byte slot. The byte-array constructor moves a
 * pointer through the record and passes each one-byte slice to a nested holder class, which
 * decodes it. toBytes works in the other direction and uses configId to choose which holders are
 * written. configId is never read from input and stays 0 unless the caller sets it. utc and
 * autoSwitch are parsed but never written.
 */
package doac

import doag.ByteConverter.unsignedByte as ubyte

class OxyIIConfig() {
    /**
     * Stores a reference to the array given to the parsing constructor, and is empty for an
     * instance built with no arguments.
     */
    var rawBytes = byteArrayOf()

    //    各个设置数据占用的长度
    private val fieldLength = 1

    //    PacketNumber
    var configId = 0

    /**
     * Each holder starts with its no-argument defaults, and the parsing constructor replaces it
     * with a decoded instance.
     */
    var spo2Flags: Spo2Flags = Spo2Flags()

    var spo2Low: Spo2Low = Spo2Low()

    var hrFlags: HrFlags = HrFlags()

    var hrLow: HrLow = HrLow()

    var hrHi: HrHi = HrHi()

    var motor: Motor = Motor()

    var buzzer: Buzzer = Buzzer()

    var displayMode: DisplayMode = DisplayMode()

    var brightnessMode: BrightnessMode = BrightnessMode()

    var storageInterval: StorageInterval = StorageInterval()

    var utc = 0

    var autoSwitch = 0

    /**
     * Keeps its default of 3 unless byte 11 of a parsed record overrides it, and is sent only when
     * configId is 13.
     */
    var algAvgTime = 3

    /**
     * Needs at least 12 bytes, because a shorter array makes copyOfRange or the indexing throw
     * partway through.
     */
    constructor(bytes: ByteArray) : this() {
        this.rawBytes = bytes
        var pointer = 0

        //    0
        spo2Flags = Spo2Flags(bytes.copyOfRange(pointer, pointer + fieldLength))
        // The pointer does not move between these two calls because byte 0 holds both flag groups,
        // SpO2 in bits 0-1 and heart rate in bits 4-5. For 0x31, spo2Switch is true, spo2Alt is
        // false, and hrSwitch and hrAlt are both true.
        hrFlags = HrFlags(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    1
        spo2Low = Spo2Low(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    2
        hrLow = HrLow(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    3
        hrHi = HrHi(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    4
        motor = Motor(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    5
        buzzer = Buzzer(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    6
        displayMode = DisplayMode(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    7
        brightnessMode = BrightnessMode(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    8
        storageInterval = StorageInterval(bytes.copyOfRange(pointer, pointer + fieldLength))
        pointer += fieldLength

        //    9
        utc = ubyte(bytes[pointer])
        pointer += fieldLength

        //    10
        autoSwitch = ubyte(bytes[pointer])
        pointer += fieldLength

        //    11
        algAvgTime = ubyte(bytes[pointer])
    }

    /**
     * Starts with a four-byte header and appends the slots chosen by configId. configId 0 gives 4
     * + 10 × 4 = 44 bytes, ids 1 to 10 and 13 give 8 bytes, and any other id, such as 11 or 12,
     * gives only the header.
     */
    fun toBytes(): ByteArray {
        //空字节填充
        var bytes = byteArrayOf(configId.toByte()) + byteArrayOf(0, 0, 0)

        when (configId) {
            0 -> {
                // In the full packet hrFlags follows spo2Low in its own slot, unlike the parsed
                // record, where both flag groups share byte 0.
                bytes += spo2Flags.toBytes() + spo2Low.toBytes() +
                        hrFlags.toBytes() + hrLow.toBytes() +
                        hrHi.toBytes() + motor.toBytes() +
                        buzzer.toBytes() + displayMode.toBytes() +
                        brightnessMode.toBytes() + storageInterval.toBytes()
            }
            1 -> {
                bytes += (spo2Flags.toBytes())
            }
            2 -> {
                bytes += (spo2Low.toBytes())
            }
            3 -> {
                bytes += (hrFlags.toBytes())
            }
            4 -> {
                bytes += (hrLow.toBytes())
            }
            5 -> {
                bytes += (hrHi.toBytes())
            }
            6 -> {
                bytes += (motor.toBytes())
            }
            7 -> {
                bytes += (buzzer.toBytes())
            }
            8 -> {
                bytes += (displayMode.toBytes())
            }
            9 -> {
                bytes += (brightnessMode.toBytes())
            }
            10 -> {
                bytes += (storageInterval.toBytes())
            }
//            算法平均计算时间
            13 -> {
                bytes += byteArrayOf(algAvgTime.toByte()) + byteArrayOf(0, 0, 0)
            }
        }

        return bytes
    }

    //    8位，但仅使用位 0 到位 1
    class Spo2Flags() {
        var spo2Switch = false

        var spo2Alt = false

        //        初始化
        constructor(bytes: ByteArray) : this() {
            val pointer = 0
            // Bit 0 gives spo2Switch and bit 1 gives spo2Alt, so a byte of 0x02 yields false and
            // true.
            spo2Switch = (ubyte(bytes[pointer]) and 1) == 1
            spo2Alt = (ubyte(bytes[pointer]) and 2).shr(1) == 1
        }

        /**
         * Sets bit 0 for spo2Switch and bit 1 for spo2Alt, then pads to four bytes, so both true
         * gives 03 00 00 00.
         */
        fun toBytes(): ByteArray {
            var flagInteger = 0
            if (this.spo2Switch) {
                flagInteger += (1 shl 0)
            }
            if (this.spo2Alt) {
                flagInteger += (1 shl 1)
            }
            return byteArrayOf(flagInteger.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //    spo2Low 8 bits.
    class Spo2Low() {
        var spo2Low = 88

        //        初始化
        constructor(bytes: ByteArray) : this() {
            // Reads only the first byte, and the outer parsing constructor passes a one-byte
            // slice.
            spo2Low = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            // toByte keeps the low 8 bits, so 200 becomes a negative byte and 256 wraps to 0,
            // followed by three zero bytes. The other single-value holders encode the same way.
            return byteArrayOf(spo2Low.toByte()) + byteArrayOf(0, 0, 0)
        }

    }

    //    8位， 但仅使用位 4 至位 5
    class HrFlags() {
        var hrSwitch = false
        var hrAlt = false

        //        初始化
        constructor(bytes: ByteArray) : this() {
            val pointer = 0
            // Masks bits 4 and 5 and shifts them down, so 0x20 gives hrSwitch false and hrAlt
            // true.
            hrSwitch = ubyte(bytes[pointer]).and(16).shr(4) == 1
            hrAlt = ubyte(bytes[pointer]).and(32).shr(5) == 1
        }

        /**
         * Writes hrSwitch to bit 0 and hrAlt to bit 1 of this slot, not bits 4 and 5 where parsing
         * reads them, so hrAlt alone encodes as 02 00 00 00.
         */
        fun toBytes(): ByteArray {
            var flagInteger = 0
            if (this.hrSwitch) {
                flagInteger += (1 shl 0)
            }
            if (this.hrAlt) {
                flagInteger += (1 shl 1)
            }
            return byteArrayOf(flagInteger.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //    hrLow 8 bits
    class HrLow() {
        var hrLow = 50

        //        初始化
        constructor(bytes: ByteArray) : this() {
            hrLow = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(hrLow.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //    hrHi 8 bits
    class HrHi() {

        var hrHi = 120

        //        初始化
        constructor(bytes: ByteArray) : this() {
            hrHi = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(hrHi.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //        振动电机
    class Motor() {
        var motor = 20

        //        初始化
        constructor(bytes: ByteArray) : this() {
            motor = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(motor.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //        蜂鸣器
    class Buzzer() {
        var buzzer = 20

        //        初始化
        constructor(bytes: ByteArray) : this() {
            buzzer = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(buzzer.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //        显示模式
    class DisplayMode() {
        var displayMode = 0

        //        初始化
        constructor(bytes: ByteArray) : this() {
            displayMode = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(displayMode.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    class BrightnessMode() {
        var brightnessMode = 2

        //        初始化
        constructor(bytes: ByteArray) : this() {
            brightnessMode = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(brightnessMode.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    //        存储挂表结果数据频率
    class StorageInterval() {
        var storageInterval = 4

        //        初始化
        constructor(bytes: ByteArray) : this() {
            storageInterval = ubyte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(storageInterval.toByte()) + byteArrayOf(0, 0, 0)
        }
    }

    override fun toString(): String {
        return """
            OxyIIConfig : 
            spo2Switch : ${this.spo2Flags.spo2Switch}, ${this.spo2Flags.spo2Alt}
            spo2Low : ${this.spo2Low.spo2Low}
            hrSwitch : ${this.hrFlags.hrSwitch}, ${this.hrFlags.hrAlt}
            hrLow : ${this.hrLow.hrLow}
            hrHi : ${this.hrHi.hrHi}
            motor : ${this.motor.motor}
            buzzer : ${this.buzzer.buzzer}
            displayMode : ${this.displayMode.displayMode}
            brightnessMode : ${this.brightnessMode.brightnessMode}
            storageInterval : ${this.storageInterval.storageInterval}
            utc : ${this.utc}
            autoSwitch : ${this.autoSwitch}
            algAvgTime : ${this.algAvgTime}
        """.trimIndent()
    }
}
