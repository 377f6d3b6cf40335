/*
 * Models a device's system settings as five sub-settings, each with its own one-byte-per-value
 * encoding. The secondary constructor reads one packed array of at least 9 bytes, with no padding
 * between sub-settings. toBytes writes a different layout: a 4-byte header whose first byte is the
 * selector systemSetting, followed by 4-byte blocks. Depending on the selector, those blocks are
 * either all five sub-settings or just one of them.
 */
package settings

import doag.ByteConverter

class SystemSetting() {

    // Which setting toBytes() writes: 0 writes all of them, 1..5 a single one
    var systemSetting: Int = 0

    var unitSetting: UnitSetting = UnitSetting()

    var languageSetting: LanguageSetting = LanguageSetting()

    var screenSetting: ScreenSetting = ScreenSetting()

    var replacements: Replacements = Replacements()

    var volumeSetting: VolumeSetting = VolumeSetting()

    /**
     * Offsets: unit 0, language 1, screen 2..3, replacements 4..7, volume 8; an array shorter than
     * 9 bytes makes copyOfRange throw, and systemSetting stays 0.
     */
    constructor(bytes: ByteArray) : this() {
        unitSetting = UnitSetting(bytes.copyOfRange(0, 1))
        languageSetting = LanguageSetting(bytes.copyOfRange(1, 2))
        screenSetting = ScreenSetting(bytes.copyOfRange(2, 4))
        replacements = Replacements(bytes.copyOfRange(4, 8))
        volumeSetting = VolumeSetting(bytes.copyOfRange(8, 9))
    }

    /**
     * Size follows the selector: 0 gives 4 + 5×4 = 24 bytes, 1..5 give 8 bytes, and any other
     * value matches no branch and returns only the 4-byte header. Example: systemSetting 3 with
     * defaults gives [3,0,0,0,60,30,0,0].
     */
    fun toBytes(): ByteArray {
        // Every toByte() here keeps only the low 8 bits, so 300 is sent as 44.
        var bytes = byteArrayOf(systemSetting.toByte()) + ByteArray(3)
        when(systemSetting){
            0 -> {
                bytes+=unitSetting.toBytes()+languageSetting.toBytes()+screenSetting.toBytes()+replacements.toBytes()+volumeSetting.toBytes()
            }
            1->bytes+=unitSetting.toBytes()
            2->bytes+=languageSetting.toBytes()
            3->bytes+=screenSetting.toBytes()
            4->bytes+=replacements.toBytes()
            5->bytes+=volumeSetting.toBytes()
        }
        return bytes
    }
    override fun toString(): String {
        return """
            SystemSetting : 
            unitSetting : ${unitSetting.unit}
            languageSetting : ${languageSetting.language}
            screenSetting.pressureUnit : ${screenSetting.pressureUnit}
            screenSetting.autoOff : ${screenSetting.autoOff}
            replacements.tank : ${replacements.tank}
            replacements.filter : ${replacements.filter}
            replacements.mask : ${replacements.mask}
            replacements.tube : ${replacements.tube}
            volumeSetting : ${volumeSetting.volume}
        """.trimIndent()
    }

    class UnitSetting() {
        var unit: Int = 0
        constructor(bytes: ByteArray) : this() {
            unit = ByteConverter.unsignedByte(bytes[0])
        }

        /**
         * Pads the single value to a 4-byte block like the other sub-settings.
         */
        fun toBytes(): ByteArray {
            return byteArrayOf(unit.toByte()) + ByteArray(3)
        }
    }

    class LanguageSetting() {
        var language: Int = 0
        constructor(bytes: ByteArray) : this() {
            language = ByteConverter.unsignedByte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(language.toByte()) + ByteArray(3)
        }
    }

    class ScreenSetting() {

        // unsigned
        var pressureUnit: Int = 60

        // unsigned
        var autoOff: Int = 30

        constructor(bytes: ByteArray) : this() {
            pressureUnit = ByteConverter.unsignedByte(bytes[0])
            autoOff = ByteConverter.unsignedByte(bytes[1])
        }

        fun toBytes(): ByteArray {
            // Two values plus two zero bytes keep this block at 4 bytes.
            return byteArrayOf(pressureUnit.toByte()) + autoOff.toByte() + ByteArray(2)
        }
    }

    class Replacements() {
        var tank: Int = 1

        var filter: Int = 3

        var mask: Int = 3

        var tube: Int = 6

        constructor(bytes: ByteArray) : this() {
            tank = ByteConverter.unsignedByte(bytes[0])
            filter = ByteConverter.unsignedByte(bytes[1])
            mask = ByteConverter.unsignedByte(bytes[2])
            tube = ByteConverter.unsignedByte(bytes[3])
        }

        fun toBytes(): ByteArray {
            // Four values already fill the 4-byte block, so no padding is added.
            return byteArrayOf(tank.toByte()) + filter.toByte() + mask.toByte() + tube.toByte()
        }
    }

    class VolumeSetting() {

        // unsigned
        var volume: Int = 30

        constructor(bytes: ByteArray) : this() {
            volume = ByteConverter.unsignedByte(bytes[0])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(volume.toByte()) + ByteArray(3)
        }
    }
}
