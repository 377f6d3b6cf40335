package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@ExperimentalUnsignedTypes
internal class VersionInfo(val bytes: ByteArray) : Parcelable{
    /**
     * Versions are hex text of the raw bytes, not decimal numbers.
     */
    val softwareVersion: String = HexUtil.byteToHex(bytes[0]) + '.' + HexUtil.byteToHex(bytes[1])
    val hardwareVersion: String = HexUtil.byteToHex(bytes[2])
    /**
     * Everything after byte 2 is rendered as hex. It is empty when exactly three bytes arrive.
     */
    val deviceName: String = HexUtil.bytesToHex(bytes.copyOfRange(3, bytes.size))
    override fun toString(): String {
        return """
                softwareV : ${softwareVersion}
                hardwareV : ${hardwareVersion}
                deviceName : ${deviceName}
            """.trimIndent()
    }
}
