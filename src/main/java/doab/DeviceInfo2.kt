/*
 * Splits a device-info payload: bytes 0 and 1 become a dotted software version, byte 2 the
 * hardware version, and the remaining bytes the device name.
 */
package doab

import kotlin.ExperimentalUnsignedTypes
import doag.byteToDecimalString
import doag.bytesToDeviceString

@ExperimentalUnsignedTypes
class DeviceInfo2(private var bytes: ByteArray) {
    // 软件版本号
    var softwareVersion = "${bytes[0].byteToDecimalString()}.${bytes[1].byteToDecimalString()}"
        private set

    // 硬件版本号
    var hardwareVersion = bytes[2].byteToDecimalString()
        private set

    // 设备名称
    var deviceName = bytes.copyOfRange(3, bytes.size).bytesToDeviceString()
        private set

    override fun toString() = """
                softwareV : $softwareVersion
                hardwareV : $hardwareVersion
                deviceName : $deviceName
            """.trimIndent()
}
