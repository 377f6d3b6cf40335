package doad

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class MeasureSettingTest {

    @Test
    fun measureSettingReadsBackFromItsOwnBytes() {
        // sport target 16, target remind, sitting remind 7, HR and SpO2 detect in 4-byte slots
        val bytes = ByteArray(32) { (it % 7 + 2).toByte() }
        bytes[16] = 1
        byteArrayOf(1, 30, 0, 0, 1, 60, 0, 0).copyInto(bytes, 24)
        assertArrayEquals(bytes, MeasureSetting(bytes).toBytes())
    }
}
