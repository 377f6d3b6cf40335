/*
 * Renders a version packet as text: bytes 0 and 1 form the software version, byte 2 the hardware,
 * the rest the device name.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class VersionInfo(private var bytes: ByteArray) : Parcelable {
    val softwareVersion = "${bytes[0].toHexString()}.${bytes[1].toHexString()}"
    val hardwareVersion = bytes[2].toHexString()
    /**
     * Needs at least three bytes.
     */
    val deviceName = bytes.copyOfRange(3, bytes.size).toHexString()

    override fun toString(): String =
        """
            softwareV : $softwareVersion
            hardwareV : $hardwareVersion
            deviceName : $deviceName
        """.trimIndent()
}
