package doac

import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

/**
 * Annotated with ExperimentalUnsignedTypes, so code using this class must opt in as well. Fields
 * start at zero or empty; they are constructor properties so that the parcel carries them.
 */
@ExperimentalUnsignedTypes
@Parcelize
class Pc300DeviceInfo(
    var deviceId: Int = 0,

    var deviceName: String = "",

    var softwareV: String = "",

    var hardwareV: String = "",

    var batLevel: Int = 0,

    var batStatus: Int = 0,
) : Parcelable {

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
