/*
 * Decodes a device-info byte array whose versions are packed as one digit per nibble, so byte 0x12
 * reads "1.2". A 4-byte array carries a four-part software version in bytes 0–1, hardware in byte
 * 2 and battery in byte 3. Any other length carries a two-part software version in byte 0,
 * hardware in byte 1 and, if present, battery in byte 2.
 */
package doab

import doag.ByteConverter

@ExperimentalUnsignedTypes
class DeviceInfo4(
    private val rawBytes: ByteArray,
) {

    val softwareV: String
    val hardwareV: String

    val batLevel: Int
    val batStatus: Int

    init {
        var index = 0
        if (rawBytes.size == 4) {
            softwareV = "${(ByteConverter.unsignedByte(rawBytes[index]) and 0xF0) shr 4}." +
                    "${ByteConverter.unsignedByte(rawBytes[index]) and 0x0F}." +
                    "${(ByteConverter.unsignedByte(rawBytes[1]) and 0xF0) shr 4}." +
                    "${ByteConverter.unsignedByte(rawBytes[1]) and 0x0F}"
            index = 2
        } else {
            softwareV = "${(ByteConverter.unsignedByte(rawBytes[index]) and 0xF0) shr 4}." +
                    "${ByteConverter.unsignedByte(rawBytes[index]) and 0x0F}"
            index = 1
        }

        hardwareV = "${(ByteConverter.unsignedByte(rawBytes[index]) and 0xF0) shr 4}." +
                "${ByteConverter.unsignedByte(rawBytes[index]) and 0x0F}"
        index++

        if (rawBytes.size < 3) {
            // With only two bytes there is no battery byte, so level and status both default to 0.
            batLevel = 0
            batStatus = 0
        } else {
            // The low nibble is the level and the high nibble the status, so 0x35 gives level 5
            // and status 3.
            batLevel = ByteConverter.unsignedByte(rawBytes[index]) and 0x0F
            batStatus = (ByteConverter.unsignedByte(rawBytes[index]) and 0xF0) shr 4
        }
    }

    override fun toString(): String {
        return """
                DeviceInfo
                softwareV : $softwareV
                hardwareV : $hardwareV
                batLevel : $batLevel
                batStatus : $batStatus
            """.trimIndent()
    }
}
