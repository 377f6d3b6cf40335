/*
 * Decodes a device-info payload: bytes 0 and 1 become version strings and the rest becomes the
 * name. Parcelize lets Android pass the object between components.
 */
package doab

import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize
import doag.byteToDecimalString
import doag.bytesToDeviceString

@ExperimentalUnsignedTypes
@Parcelize
class DeviceInfo3(private val rawBytes: ByteArray) : Parcelable {

    val softwareV = rawBytes[0].byteToDecimalString()
    val hardwareV = rawBytes[1].byteToDecimalString()
    /**
     * With exactly two bytes the range is empty, so the name is built from no bytes.
     */
    val deviceName = rawBytes.copyOfRange(2, rawBytes.size).bytesToDeviceString()

    override fun toString(): String {
        return """
                softwareV : $softwareV
                hardwareV : $hardwareV
                deviceName : $deviceName 
            """.trimIndent()
    }
}
