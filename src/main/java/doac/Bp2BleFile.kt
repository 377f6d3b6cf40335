/*
 * Wraps a named byte content together with a device name. The file type comes from byte 1 of the
 * content and the size from its length, so content shorter than two bytes throws.
 */
package doac

class Bp2BleFile(name: String, content: ByteArray, deviceName: String) {

    val name: String
    val fileType: Int
    val fileSize: Int
    val content: ByteArray

    val deviceName: String

    init {
        this.deviceName = deviceName
        this.name = name
        // toInt keeps the byte's sign, so a byte above 0x7F gives a negative type.
        fileType = content[1].toInt()
        fileSize = content.size
        this.content = content
    }

    override fun toString(): String {
        return """
            Bp2BleFile:
            file name: $name
            file type: $fileType
            file size: $fileSize
            device name: $deviceName
        """.trimIndent()
    }
}
