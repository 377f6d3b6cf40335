/*
 * Reads version data: bytes 0 and 1 are joined with a dot as the software version, byte 2 is the
 * hardware version, and every remaining byte forms the device name. The array needs at least three
 * bytes.
 */
package doab

import android.os.Parcelable
import doag.byteToDecimalString
import doag.bytesToDeviceString
import kotlinx.android.parcel.Parcelize

@Parcelize
@ExperimentalUnsignedTypes
class VersionInfo2(private val rawBytes: ByteArray) : Parcelable {
    val softwareVersion: String = "${rawBytes[0].byteToDecimalString()}.${rawBytes[1].byteToDecimalString()}"
    val hardwareVersion: String = rawBytes[2].byteToDecimalString()
    val deviceName: String = rawBytes.copyOfRange(3, rawBytes.size).bytesToDeviceString()

    override fun toString(): String = """
        softwareV : $softwareVersion
        hardwareV : $hardwareVersion
        deviceName : $deviceName
    """.trimIndent()
}
