/*
 * Checks that a PressureRaiseDuration of 300 comes back unchanged after toBytes and the byte-array
 * constructor.
 */
package settings

import org.junit.Assert.assertEquals
import org.junit.Test

class VentilationSettingTest {

    @Test
    fun pressureRaiseDurationReadsBackItsLittleEndianBytes() {
        val duration = VentilationSetting.PressureRaiseDuration().apply { duration = 300 }
        assertEquals(300, VentilationSetting.PressureRaiseDuration(duration.toBytes()).duration)
    }
}
