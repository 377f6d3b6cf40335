package doab

import device.util.HexUtil
import kotlin.ExperimentalUnsignedTypes

/**
 * Bytes 0 and 1 form the software version joined by a dot, byte 2 the hardware version, the rest
 * the name; needs at least 3 bytes.
 */
@ExperimentalUnsignedTypes
class DeviceInfo2(private var bytes: ByteArray) {
    // 软件版本号
    var softwareVersion = "${HexUtil.byteToString(bytes[0])}.${HexUtil.byteToString(bytes[1])}"
        private set

    // 硬件版本号
    var hardwareVersion = HexUtil.byteToString(bytes[2])
        private set

    // 设备名称
    var deviceName = HexUtil.bytesToString(bytes.copyOfRange(3, bytes.size))
        private set

    override fun toString() = """
                softwareV : $softwareVersion
                hardwareV : $hardwareVersion
                deviceName : $deviceName
            """.trimIndent()
}
