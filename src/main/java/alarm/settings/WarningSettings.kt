package alarm.settings

import doag.ByteCodec
import doag.ByteConverter

/**
 * Holds nine alarm thresholds. The byte constructor decodes them from a packed 10-byte block.
 * toBytes encodes them as a 4-byte header followed by 4-byte padded fields, and selectedIndex
 * picks which fields it emits.
 */
class WarningSettings() {
    /**
     * Only toBytes reads this. The byte constructor leaves it at 0, so a freshly decoded object
     * encodes all nine settings.
     */
    var selectedIndex: Int = 0
    var apnea: ApneaSetting = ApneaSetting()
    var leak: LeakSetting = LeakSetting()
    var vt: VtSetting = VtSetting()
    var ventilation: VentilationSetting = VentilationSetting()
    var rrHigh: RrHighSetting = RrHighSetting()
    var rrLow: RrLowSetting = RrLowSetting()
    var spo2Low: Spo2LowSetting = Spo2LowSetting()
    var hrHigh: HrHighSetting = HrHighSetting()
    var hrLow: HrLowSetting = HrLowSetting()

    /**
     * Expects at least 10 bytes, because copyOfRange throws for a shorter array. Fields are packed
     * without padding: one byte each, except vt, which takes offsets 2 and 3. The read order
     * (leak, ventilation, vt, rrHigh, rrLow, spo2Low, hrHigh, hrLow, apnea) is the same order
     * toBytes uses for indexes 1..9.
     */
    constructor(bytes: ByteArray) : this() {
        leak = LeakSetting(bytes.copyOfRange(0, 1))
        ventilation = VentilationSetting(bytes.copyOfRange(1, 2))
        vt = VtSetting(bytes.copyOfRange(2, 4))
        rrHigh = RrHighSetting(bytes.copyOfRange(4, 5))
        rrLow = RrLowSetting(bytes.copyOfRange(5, 6))
        spo2Low = Spo2LowSetting(bytes.copyOfRange(6, 7))
        hrHigh = HrHighSetting(bytes.copyOfRange(7, 8))
        hrLow = HrLowSetting(bytes.copyOfRange(8, 9))
        apnea = ApneaSetting(bytes.copyOfRange(9, 10))
    }

    // Index 0 writes every setting; 1..9 write only the selected one.
    fun toBytes(): ByteArray {
        // The header is the index byte plus three zero bytes, so every result starts with 4 bytes.
        // Each setting then adds 4 bytes: index 0 gives 4 + 9*4 = 40 bytes, and indexes 1..9 give
        // 8. Any other index matches no branch and returns just the 4-byte header. toByte keeps
        // only the low 8 bits of the index.
        var bytes = byteArrayOf(selectedIndex.toByte()) + ByteArray(3)
        when (selectedIndex) {
            // The order of concatenation must match the index numbering below and the decode order
            // in the byte constructor.
            0 -> bytes += leak.toBytes() +
                ventilation.toBytes() +
                vt.toBytes() +
                rrHigh.toBytes() +
                rrLow.toBytes() +
                spo2Low.toBytes() +
                hrHigh.toBytes() +
                hrLow.toBytes() +
                apnea.toBytes()
            1 -> bytes += leak.toBytes()
            2 -> bytes += ventilation.toBytes()
            3 -> bytes += vt.toBytes()
            4 -> bytes += rrHigh.toBytes()
            5 -> bytes += rrLow.toBytes()
            6 -> bytes += spo2Low.toBytes()
            7 -> bytes += hrHigh.toBytes()
            8 -> bytes += hrLow.toBytes()
            9 -> bytes += apnea.toBytes()
        }
        return bytes
    }

    /**
     * Lists the nine values only; selectedIndex is not included.
     */
    override fun toString(): String {
        return """
            WarningSetting : 
            warningLeak : ${leak.value}
            warningVentilation : ${ventilation.value}
            warningVt : ${vt.value}
            warningRrHigh : ${rrHigh.value}
            warningRrLow : ${rrLow.value}
            warningSpo2Low : ${spo2Low.value}
            warningHrHigh : ${hrHigh.value}
            warningHrLow : ${hrLow.value}
            warningApnea : ${apnea.value}
        """.trimIndent()
    }

    class ApneaSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            // Reads just the first byte; any further bytes in the array are ignored.
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            // The value is cut to its low 8 bits, so 300 is written as 44. Three zero bytes then
            // pad it to the 4-byte field width.
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Same one-byte layout as ApneaSetting. It is written first in the full encoding and selected
     * by index 1.
     */
    class LeakSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    class VtSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            // Combines bytes 0 and 1 through bytesToShortLE, so the array passed in must hold at
            // least two bytes or indexing throws.
            value = ByteConverter.bytesToShortLE(bytes[0], bytes[1]).toInt()
        }

        fun toBytes(): ByteArray {
            // Two zero bytes follow the encoded short to pad the field out.
            return ByteCodec.intToShortBytesLE(value) + ByteArray(2)
        }
    }

    /**
     * Same one-byte layout as ApneaSetting, selected by index 2.
     */
    class VentilationSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Index 4. This and the four classes below share the one-byte read and the padded 4-byte
     * write.
     */
    class RrHighSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    class RrLowSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    class Spo2LowSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    class HrHighSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }

    /**
     * Last of the single-byte settings, selected by index 8. Index 9 is apnea, even though apnea
     * is declared first among the fields.
     */
    class HrLowSetting() {
        var value: Int = 0
        constructor(bytes: ByteArray) : this() {
            value = ByteConverter.unsignedByte(bytes.get(0))
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(value.toByte()) + ByteArray(3)
        }
    }
}
