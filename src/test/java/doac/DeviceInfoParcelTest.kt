/*
 * Checks that two device info types keep their fields through a Parcel, using Robolectric's
 * Parcel. throughParcel writes the value into a fresh Parcel, rewinds it and reads it back as the
 * value's own class. The test compares toString output before and after, so a field the parcel
 * code drops or misorders shows up as a text difference.
 */
package doac

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceInfoParcelTest {

    private fun <T : Parcelable> throughParcel(info: T): Any? {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(info, 0)
        // Rewinding is needed because reading starts at the current position, which is at the end
        // of the data just written.
        parcel.setDataPosition(0)
        // The Parcel goes back to the pool only after the read, since the result is produced from
        // its data.
        return parcel.readParcelable(info.javaClass.classLoader, info.javaClass).also { parcel.recycle() }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    @Test
    fun deviceInfoKeepsItsFieldsThroughAParcel() {
        val bo = BoDeviceInfo().apply { deviceName = "O2"; sn = "2301"; softwareV = "1.2"; hardwareV = "A"; branchCode = "B7" }
        assertEquals(bo.toString(), throughParcel(bo).toString())
        val pc300 = Pc300DeviceInfo().apply { deviceId = 3; deviceName = "PC-300"; softwareV = "2.0"; hardwareV = "B"; batLevel = 2; batStatus = 1 }
        assertEquals(pc300.toString(), throughParcel(pc300).toString())
    }
}
