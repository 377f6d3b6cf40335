package doac

import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

/**
 * Annotated with ExperimentalUnsignedTypes, so code using this class must opt in as well. Fields
 * start at zero or empty.
 */
@ExperimentalUnsignedTypes
@Parcelize
class Pc300DeviceInfo : Parcelable {
    var deviceId: Int = 0

    var deviceName: String = ""

    var softwareV: String = ""

    var hardwareV: String = ""

    var batLevel: Int = 0

    var batStatus: Int = 0

    override fun toString(): String {
        return """
            Pc300DeviceInfo : 
            deviceId : $deviceId
            deviceName : $deviceName
            softwareV : $softwareV
            hardwareV : $hardwareV
            batLevel : $batLevel
            batStatus : $batStatus
        """.trimIndent()
    }
}
