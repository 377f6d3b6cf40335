/*
 * Holds device measure parameters in seven groups, each a nested class that decodes from raw bytes
 * and encodes back to bytes. Decoding runs through the byte constructor, which slices a packed
 * 10-byte buffer and hands each slice to a group's constructor. Encoding runs through encode,
 * which writes a 4-byte mode header and then one or all groups, each padded to a 4-byte slot. The
 * two layouts differ, and decoding never sets mode.
 */
package alarm.settings

import doag.unsignedByte

class MeasureSetting {
    /**
     * Selects what encode writes: 0 for every group, 1 to 7 for one group in declaration order,
     * and any other value for the header alone.
     */
    var mode: Int = 0
    var humidification: Humidification = Humidification()
    var pressureReduce: PressureReduce = PressureReduce()
    var autoSwitch: AutoSwitch = AutoSwitch()
    var preHeat: PreHeat = PreHeat()
    var ramp: Ramp = Ramp()
    var tubeType: TubeType = TubeType()
    var mask: Mask = Mask()

    constructor()
    /**
     * Packed offsets are humidification 0, pressure reduce 1-2, auto switch 3, preheat 4, ramp
     * 5-6, tube type 7 and mask 8-9. A buffer shorter than 10 bytes makes copyOfRange throw
     * IndexOutOfBoundsException.
     */
    constructor(data: ByteArray) {
        this.humidification = Humidification(data.copyOfRange(0, 1))
        this.pressureReduce = PressureReduce(data.copyOfRange(1, 3))
        this.autoSwitch = AutoSwitch(data.copyOfRange(3, 4))
        this.preHeat = PreHeat(data.copyOfRange(4, 5))
        this.ramp = Ramp(data.copyOfRange(5, 7))
        this.tubeType = TubeType(data.copyOfRange(7, 8))
        this.mask = Mask(data.copyOfRange(8, 10))
    }

    fun encode(): ByteArray {
        // 字段0-3:  mode，0 为全部参数，1-7 为单项参数
        // 字段4-7:  湿化参数
        // 字段8-11: 压力泄压参数
        // 字段12-15: 自动开关参数
        // 字段16-19: 预热参数
        // 字段20-23: 爬坡参数
        // 字段24-27: 管路类型参数
        // 字段28-31: 面罩参数
        var result = byteArrayOf(mode.toByte()) + ByteArray(3)
        // toByte keeps only the low 8 bits of mode. Mode 0 yields 4 + 7 × 4 = 32 bytes, modes 1 to
        // 7 yield 8 bytes, and a mode no branch matches returns just the 4 header bytes.
        when (mode) {
            0 -> result += humidification.toBytes() + pressureReduce.toBytes() + autoSwitch.toBytes() +
                    preHeat.toBytes() + ramp.toBytes() + tubeType.toBytes() + mask.toBytes()
            1 -> result += humidification.toBytes()
            2 -> result += pressureReduce.toBytes()
            3 -> result += autoSwitch.toBytes()
            4 -> result += preHeat.toBytes()
            5 -> result += ramp.toBytes()
            6 -> result += tubeType.toBytes()
            7 -> result += mask.toBytes()
        }
        return result
    }

    class Humidification {
        var level: Int = 0
        constructor()
        constructor(data: ByteArray) {
            // The group takes one byte in the packed input but a full 4-byte slot when encoded.
            this.level = data[0].unsignedByte()
        }

        // 字段0: 湿化档位
        fun toBytes(): ByteArray {
            return byteArrayOf(level.toByte()) + ByteArray(3)
        }
    }

    class PressureReduce {
        var epr: Int = 2
        var ipr: Int = 2
        constructor()
        constructor(data: ByteArray) {
            this.epr = data[0].unsignedByte()
            this.ipr = data[1].unsignedByte()
        }

        // 字段0: EPR 泄压大小
        // 字段1: IPR 泄压大小
        fun toBytes(): ByteArray {
            // toByte keeps only the low 8 bits of each value, so 258 is written as 2.
            return byteArrayOf(epr.toByte()) + ipr.toByte() + ByteArray(2)
        }
    }
    class AutoSwitch {
        var autoStart: Boolean = true
        var autoEnd: Boolean = true

        constructor()
        constructor(data: ByteArray) {
            // A raw byte of 2 gives autoStart false and autoEnd true, and bits above bit 1 are
            // ignored.
            this.autoStart = data[0].unsignedByte() and 0b00000001 == 1
            this.autoEnd = (data[0].unsignedByte() and 0b00000010) shr 1 == 1
        }

        // 字段0: 自动开启(bit0), 自动关闭(bit1)
        fun toBytes(): ByteArray {
            // Flags are OR-ed into one byte, so both on gives 3 and both off gives 0.
            var value = 0
            if (autoStart) value = value.or(0b00000001)
            if (autoEnd) value = value.or(0b00000010)
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }
    class PreHeat {
        var enabled: Boolean = false
        constructor()
        constructor(data: ByteArray) {
            // Only a byte of exactly 1 counts as enabled, so 2 reads as disabled.
            this.enabled = data[0].unsignedByte() == 1
        }

        // 字段0: 预热开关 1/0
        fun toBytes(): ByteArray {
            return byteArrayOf((if(enabled) 1 else 0).toByte()) + ByteArray(3)
        }
    }
    class Ramp {
        var pressure: Float = 4f
        var time: Int = 15

        constructor()
        constructor(data: ByteArray) {
            // Pressure is stored in tenths, so a raw byte of 40 decodes to 4.0.
            this.pressure = data[0].unsignedByte() / 10.0f
            this.time = data[1].unsignedByte()
        }

        // 字段0: 爬坡压力 *10
        // 字段1: 爬坡时间
        fun toBytes(): ByteArray {
            // toInt truncates toward zero, so 4.26 becomes 42. From 25.6 upward the product passes
            // 255 and wraps in toByte: 30.0 gives 300, which is written as 44.
            return byteArrayOf((pressure * 10).toInt().toByte()) + time.toByte() + ByteArray(2)
        }
    }
    class TubeType {
        var type: Int = 1

        constructor()
        constructor(data: ByteArray) {
            this.type = data[0].unsignedByte()
        }

        // 字段0: 管路类型
        fun toBytes(): ByteArray {
            return byteArrayOf(type.toByte()) + ByteArray(3)
        }
    }
    class Mask {
        var type: Int = 0
        var pressure: Float = 10f

        constructor()
        constructor(data: ByteArray) {
            this.type = data[0].unsignedByte()
            // Mask pressure uses the same tenths scale as Ramp, so a raw 100 gives 10.0.
            this.pressure = data[1].unsignedByte() / 10.0f
        }

        // 字段0: 面罩类型
        // 字段1: 面罩压力 *10
        fun toBytes(): ByteArray {
            // Mask pressure gets the same truncation and 8-bit wrap as in Ramp.
            return byteArrayOf(type.toByte()) + (pressure * 10).toInt().toByte() + ByteArray(2)
        }
    }

    override fun toString(): String {
        return """
            MeasureSetting : 
            humidification : ${humidification.level}
            pressureReduce.epr : ${pressureReduce.epr}
            pressureReduce.ipr : ${pressureReduce.ipr}
            autoSwitch.autoStart : ${autoSwitch.autoStart}
            autoSwitch.autoEnd : ${autoSwitch.autoEnd}
            preHeat : ${preHeat.enabled}
            ramp.time : ${ramp.time}
            ramp.pressure : ${ramp.pressure}
            tubeType : ${tubeType.type}
            mask.type : ${mask.type}
            mask.pressure : ${mask.pressure}
        """.trimIndent()
    }
}
