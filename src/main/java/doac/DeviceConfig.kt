package doac

/**
 * A TMB config command: 0x10, the count of the bytes after it, command 0x1106 high byte first,
 * then the config data. The device answers 0x1100 with result code 0x1106.
 */
class DeviceConfig(data: ByteArray) {
    val bytes: ByteArray = byteArrayOf(0x10, (data.size + 2).toByte(), 0x11, 0x06) + data
}
