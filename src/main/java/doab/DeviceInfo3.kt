package doab

import android.os.Parcelable
import util.HexUtil
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class DeviceInfo3(private val rawBytes: ByteArray) : Parcelable {

    val softwareV = HexUtil.byteToString(rawBytes[0])
    val hardwareV = HexUtil.byteToString(rawBytes[1])
    /**
     * With exactly two bytes, deviceName is built from an empty range.
     */
    val deviceName = HexUtil.bytesToString(rawBytes.copyOfRange(2, rawBytes.size))

    override fun toString(): String {
        return """
                softwareV : $softwareV
                hardwareV : $hardwareV
                deviceName : $deviceName 
            """.trimIndent()
    }
}
