package doac

import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

/**
 * Every field starts as an empty string and is set by assignment after construction. They are
 * constructor properties so that the parcel carries them.
 */
@ExperimentalUnsignedTypes
@Parcelize
class BoDeviceInfo(
    var deviceName: String = "",
    var sn: String = "",
    var softwareV: String = "",
    var hardwareV: String = "",
    var branchCode: String = "",
) : Parcelable {

    override fun toString(): String {
        return """
            BoDeviceInfo : 
            deviceName : $deviceName
            sn : $sn
            softwareV : $softwareV
            hardwareV : $hardwareV
            branchCode : $branchCode
        """.trimIndent()
    }
}
