package doac

import android.os.Parcelable
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class BoDeviceInfo : Parcelable {
    /**
     * Every field starts as an empty string and is set by assignment after construction, because
     * no constructor takes these values.
     */
    var deviceName = ""
    var sn = ""
    var softwareV = ""
    var hardwareV = ""
    var branchCode = ""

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
